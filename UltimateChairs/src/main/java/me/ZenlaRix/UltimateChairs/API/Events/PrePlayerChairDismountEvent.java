/*
 * Fired before a player leaves a chair, carrying the Reason for it (DAMAGE, KICK or PLAYER in the
 * tests). A listener that cancels it keeps the player seated. One static HandlerList serves every
 * instance and is returned by both getHandlers and getHandlerList, as Bukkit requires of each
 * event class.
 */
package me.ZenlaRix.UltimateChairs.API.Events;

import me.ZenlaRix.UltimateChairs.API.Reason;
import me.ZenlaRix.UltimateChairs.Chair;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * Event class that is called before a player dismounts a chair; cancelling it stops the dismount.
 */
public class PrePlayerChairDismountEvent extends ChairEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    private final Reason reason;
    /**
     * Starts false, so the dismount goes ahead unless a listener cancels it.
     */
    private boolean cancelled = false;

    public PrePlayerChairDismountEvent(Chair chair, Reason reason) {
        super(chair);
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
