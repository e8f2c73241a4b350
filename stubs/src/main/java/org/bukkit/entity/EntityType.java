// Stand-in for the Bukkit API's org.bukkit.entity.EntityType (the types the host spawns).
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND,
    PLAYER
}
