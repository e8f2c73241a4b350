// Stand-in for Lands 6's me.angeschossen.lands.api.land.Area.
package me.angeschossen.lands.api.land;

import me.angeschossen.lands.api.flags.types.RoleFlag;
import org.bukkit.entity.Player;

public interface Area {
    boolean hasFlag(Player player, RoleFlag flag, boolean sendMessage);
}
