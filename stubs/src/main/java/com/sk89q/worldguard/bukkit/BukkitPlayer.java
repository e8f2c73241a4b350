// Stand-in for WorldGuard 7's com.sk89q.worldguard.bukkit.BukkitPlayer.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import org.bukkit.entity.Player;

public class BukkitPlayer implements LocalPlayer {
    private final Player player;

    public BukkitPlayer(WorldGuardPlugin plugin, Player player) {
        this.player = player;
    }
}
