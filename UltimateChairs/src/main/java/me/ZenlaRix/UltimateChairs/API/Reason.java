package me.ZenlaRix.UltimateChairs.API;

/**
 * Enum class responsible for handling reasons why a player dismounts from a chair.
 */
public enum Reason {
    /**
     * Values are the causes a dismount can be attributed to; adding one means handling it wherever
     * a Reason is switched on.
     */
    COMMAND,
    PLAYER,
    KICK,
    DAMAGE
}
