package me.ZenlaRix.UltimateChairs.API.Events;

import me.ZenlaRix.UltimateChairs.Chair;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Base of the chair events; holds the chair they are about.
 */
public abstract class ChairEvent extends Event {
    /**
     * The chair is fixed at construction; every getter reads through it.
     */
    private final Chair chair;

    public ChairEvent(Chair chair) {
        this.chair = chair;
    }

    public Chair getChair() {
        return chair;
    }

    /**
     * Always the chair's player; these events carry no player of their own.
     */
    public Player getPlayer() {
        return chair.getPlayer();
    }
}
