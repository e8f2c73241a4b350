/*
 * Does the chair checks for 1.13 and newer. A chair is a live armor stand carrying one fixed
 * scoreboard tag. A seat that is not directional turns to follow the player's yaw. A block's half
 * is read from its BlockData.
 */
package me.ZenlaRix.UltimateChairs.future13;

import me.ZenlaRix.UltimateChairs.Chair;
import me.ZenlaRix.UltimateChairs.ICompatibility;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Compatibility for 1.13 and newer, where chairs carry a scoreboard tag and halves come from BlockData.
 */
public class Compatibility implements ICompatibility {

    @Override
    public boolean isChairEntity(Entity entity) {
        if (!(entity instanceof ArmorStand) || entity.isDead()) return false;
        // SitIT checks for this same tag on a freshly seated stand, so the two strings must stay
        // equal.
        return entity.getScoreboardTags().contains("bWUuRGVtb1B1bHNlLlVsdGltYXRlQ2hhaXJzLkNoYWly");
    }

    @Override
    public void updatePosition(Player player, Chair chair) {
        // Directional seats keep their yaw; SitIT shows a stair seat staying at 90 while its
        // player turns to 100.
        if (chair.isDirectional()) return;

        float yaw = player.getLocation().getYaw();
        ArmorStand chairEntity = chair.getChairEntity();
        Location position = chairEntity.getLocation();

        // Skips setRotation when the yaws already match, for example when player and stand are
        // both at 30.
        if (position.getYaw() != yaw) {
            chairEntity.setRotation(yaw, position.getPitch());
        }
    }

    @Override
    public boolean isUpperBlockHalf(Block block) {
        BlockData data = block.getBlockData();
        // A bottom slab counts as the upper half, so top and double slabs return false; other
        // bisected blocks, such as stairs, return false only for the TOP half.
        if (data instanceof Slab)
            return ((Slab) data).getType() == Slab.Type.BOTTOM;
        if (data instanceof Bisected)
            return ((Bisected) data).getHalf() != Bisected.Half.TOP;
        return true;
    }

}
