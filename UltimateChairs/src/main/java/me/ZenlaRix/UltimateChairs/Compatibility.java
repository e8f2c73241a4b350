/*
 * Implements ICompatibility for servers reached through the internal Entity class. It recognises
 * chair armor stands by a fixed custom name. It turns a non-directional chair's stand to match its
 * rider's yaw through reflection. It also judges a stair or slab's half from its type name and
 * legacy data value.
 */
package me.ZenlaRix.UltimateChairs;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

@SuppressWarnings("JavaReflectionInvocation")
public class Compatibility implements ICompatibility {

    /**
     * Resolved once when the class loads and shared by every updatePosition call.
     */
    private static final Class<?> Entity = Util.getNMSClass("Entity");

    @Override
    public boolean isChairEntity(Entity entity) {
        // Dead entities, other entity types and unnamed stands are never chairs.
        if (!(entity instanceof ArmorStand) || entity.isDead()) return false;
        if(entity.getCustomName() != null)
            return entity.getCustomName().equals("bWUuRGVtb1B1bHNlLlVsdGltYXRlQ2hhaXJzLkNoYWly");
        return false;
    }

    @Override
    public void updatePosition(Player player, Chair chair) {
        if(chair.isDirectional()) return;

        float yaw = player.getLocation().getYaw();

        ArmorStand chairEntity = chair.getChairEntity();
        Location position = chairEntity.getLocation();

        // Only a changed yaw triggers the reflective call, which keeps x, y, z and pitch and
        // replaces the yaw; any reflection failure is swallowed, leaving the stand unrotated.
        if (position.getYaw() != yaw) {
            try {
                //Update Yaw
                Object armorStandEntity = chairEntity.getClass().getMethod("getHandle").invoke(chairEntity);
                Entity.getDeclaredMethod("setPositionRotation", double.class, double.class, double.class, float.class, float.class)
                        .invoke(armorStandEntity, position.getX(), position.getY(), position.getZ(), yaw, position.getPitch());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isUpperBlockHalf(Block block) {
        String name = block.getType().name();
        // Each type-name check applies only when the name contains that word. Stairs with data
        // above 3 and steps or slabs with data above 7 give false, and any name containing DOUBLE
        // gives false. For example, a stair with data 2 gives true and one with data 5 gives
        // false.
        return (!name.contains("STAIR") || block.getData() <= 3) && (!name.contains("STEP") || block.getData() <= 7) && (!name.contains("SLAB") || block.getData() <= 7) && !name.contains("DOUBLE");
    }

}
