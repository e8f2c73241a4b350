package me.ZenlaRix.UltimateChairs;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Checks that differ between servers before and after 1.13.
 */
public interface ICompatibility {

    /**
     * Each server generation has its own implementation, since these checks differ before and
     * after 1.13 as the interface comment says.
     */
    boolean isChairEntity(Entity entity);

    void updatePosition(Player player, Chair chair);

    /**
     * @return false for a top or double slab and an upside-down stair, true otherwise
     */
    boolean isUpperBlockHalf(Block block);

}
