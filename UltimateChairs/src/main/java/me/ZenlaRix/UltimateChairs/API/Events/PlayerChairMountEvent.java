/*
 * Bukkit event carrying the Chair a player has just sat in; like the dismount event, it keeps one
 * static handler list that both accessors return, so listeners register against this exact class.
 */
package me.ZenlaRix.UltimateChairs.API.Events;

import me.ZenlaRix.UltimateChairs.Chair;

import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * Event class that is called when a player mounts a chair
 */
public class PlayerChairMountEvent extends ChairEvent{
    private static final HandlerList handlers = new HandlerList();

    public PlayerChairMountEvent(Chair chair) {
        super(chair);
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
