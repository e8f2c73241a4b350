// Stand-in for the Bukkit API's org.bukkit.entity.ArmorStand.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    boolean isVisible();

    void setVisible(boolean visible);

    boolean isMarker();

    void setMarker(boolean marker);
}
