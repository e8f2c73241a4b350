/*
 * Spawns an invisible, gravity-free armor stand at a location by building the server's internal
 * entity through reflection, then returns its Bukkit view. The reflected class handles are looked
 * up once in static fields and shared by every call to spawn. Spawn unwraps the world, builds the
 * entity, sets flags that depend on the server version, positions it, adds it to the world and
 * wraps it. A caught reflection failure yields null, with a stack trace only in debug mode.
 */
package me.ZenlaRix.UltimateChairs;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

public class CustomArmorStand {

    /**
     * Looked up once when the class loads, so each spawn reuses them instead of resolving the
     * classes again.
     */
    private static final Class<?> World = Util.getNMSClass("World"), CraftWorld = Util.getObjClass("CraftWorld"), Entity = Util.getNMSClass("Entity"), EntityArmorStand = Util.getNMSClass("EntityArmorStand");
    public static ArmorStand spawn(Location loc) {
        try {
            // The internal world handle is needed both as the constructor argument and as the
            // target of addEntity.
            Object worldServer = CraftWorld.getMethod("getHandle").invoke(CraftWorld.cast(loc.getWorld()));
            Object armorStand = EntityArmorStand.getConstructor(World, double.class, double.class, double.class).newInstance(worldServer, loc.getX(), loc.getY(), loc.getZ());
            // Older server versions have no marker or no-gravity setters
            if (Util.isVersion(Arrays.asList("v1_8", "v1_9"))) {
                EntityArmorStand.getMethod("setGravity", boolean.class).invoke(armorStand, false);
            } else {
                EntityArmorStand.getMethod("setMarker", boolean.class).invoke(armorStand, true);
                EntityArmorStand.getMethod("setNoGravity", boolean.class).invoke(armorStand, true);
            }
            EntityArmorStand.getMethod("setInvisible", boolean.class).invoke(armorStand, true);
            // The constructor takes only coordinates, so yaw and pitch are applied here to face
            // the stand like the location.
            Entity.getDeclaredMethod("setPositionRotation", double.class, double.class, double.class, float.class, float.class).invoke(armorStand, loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
            worldServer.getClass().getMethod("addEntity", Entity).invoke(worldServer, armorStand);
            return (ArmorStand) Entity.getDeclaredMethod("getBukkitEntity").invoke(armorStand);
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            if (UltimateChairs.debug)
                e.printStackTrace();
        }
        // Callers get null on any caught failure and must check for it.
        return null;
    }
}
