// Stand-in for Lands 6's me.angeschossen.lands.api.role.Role.
package me.angeschossen.lands.api.role;

import me.angeschossen.lands.api.flags.types.RoleFlag;

public interface Role {
    boolean hasFlag(RoleFlag flag);
}
