package me.ZenlaRix.UltimateChairs.API;

import java.util.Collection;

import me.ZenlaRix.UltimateChairs.Chair;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * UltimateChairs API class
 */

public class UltimateChairsAPI {

    /**
     * Private so the API is used only through its static methods.
     */
    private UltimateChairsAPI() {

    }

    /**
     * This method is used to create a seat at any block
     *
     * @param player     the player
     * @param location   the block at which to create the chair
     * @return {@link Chair} this method will return a new Chair object
     */
    public static Chair createChair(Player player, Block location) {
        return new Chair(player, location);
    }

    /**
     * This method removes a chair just like if the player itself dismounted
     *
     * @param chair the chair
     */
    public static void removeChair(Chair chair) {
        // Goes through the same dismount path as a player leaving the seat.
        chair.dismount();
    }

    /**
     * Gets the chair based on if the current player is sitting in a chair.
     *
     * @param player the player
     * @return Chair the chair that the player is in.
     */
    public static Chair getChair(Player player) {
        // Looks up the seat the player currently occupies; the API adds no check of its own.
        return Chair.getPlayerChair(player);
    }

    /**
     * This method can be used to get all the chairs in the server. It returns a collection of chairs that can be converted to a list.
     * You can also loop through the collection by using a for loop.
     * @return a collection of all the chairs.
     */
    public static Collection<Chair> getChairs() {
        // Returns the map's live values view, not a copy.
        return Chair.getChairs().values();
    }
}
