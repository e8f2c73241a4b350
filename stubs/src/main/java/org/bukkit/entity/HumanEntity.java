// Stand-in for the Bukkit API's org.bukkit.entity.HumanEntity.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity {
}
