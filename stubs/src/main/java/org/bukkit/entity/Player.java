// Stand-in for the Bukkit API's org.bukkit.entity.Player.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    boolean isSneaking();

    void setSneaking(boolean sneak);

    boolean performCommand(String command);

    // Declared on OfflinePlayer in the real API.
    boolean isOnline();
}
