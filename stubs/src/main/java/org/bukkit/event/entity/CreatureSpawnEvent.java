// Stand-in for the Bukkit API's org.bukkit.event.entity.CreatureSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

// Shares EntitySpawnEvent's handler list, as in the real API.
public class CreatureSpawnEvent extends EntitySpawnEvent {
    /**
     * Drops the reason, unlike Bukkit's getSpawnReason.
     */
    public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason spawnReason) {
        super(spawnee);
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public enum SpawnReason {
        NATURAL, SPAWNER, SPAWNER_EGG, COMMAND, CUSTOM, DEFAULT
    }
}
