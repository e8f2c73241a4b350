/*
 * Measures the top surface of a block to find a height and a direction for it. The constructor
 * samples five points just above the block's top face, the centre and four corners. For each it
 * finds the surface height below: on newer servers with a downward ray trace, on older ones by
 * reading the block's bounding box by reflection in legacyGetY. It then compares the four corner
 * heights to choose a lowest height and a direction, which the getters return. On older servers,
 * stair blocks take their values from block data instead.
 */
package me.ZenlaRix.UltimateChairs;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class BlockBoundBox {

    /**
     * Starts at 1 and stays 1 if the world is null, a ray misses, or the fallback loop finds no
     * corner below 1.
     */
    private double lowest = 1;
    private boolean outOfBounds;
    /**
     * Stays null in the same cases that leave lowest at 1.
     */
    private CardinalDirection direction;

    private final Block block;
    private final Location blockLocation;

    public enum CardinalDirection {
        MIDDLE,
        NORTH,
        EAST,
        SOUTH,
        WEST,
        NORTH_WEST,
        NORTH_EAST,
        SOUTH_WEST,
        SOUTH_EAST
    }

    public BlockBoundBox(Block b) {
        block = b;
        blockLocation = b.getLocation();
        World w = b.getLocation().getWorld();
        // With no world the box keeps its defaults: lowest 1, direction null, not out of bounds.
        if (w == null) return;

        LinkedHashMap<CardinalDirection, Double> positions = new LinkedHashMap<>();

        for (CardinalDirection direction : locations().keySet()) {
            double y;
            // locations() builds a new map on each call; its order is MIDDLE, NORTH_WEST,
            // NORTH_EAST, SOUTH_WEST, SOUTH_EAST, and positions keeps that order.
            if (Util.isPre13()) {
                Vector v = locations().get(direction).toVector();
                // Dropping y by 1 moves the sample from the air above back to the block's own
                // position.
                y = legacyGetY(new Vector(v.getX(), v.getY() - 1, v.getZ()));
            } else {
                // A ray of length 3 cast straight down from one block above the block's origin; no
                // hit sets outOfBounds and leaves lowest and direction at their defaults.
                RayTraceResult result = w.rayTraceBlocks(locations().get(direction), new Vector(0, -1, 0), 3);
                if (result == null) {
                    outOfBounds = true;
                    return;
                }
                // Keeps only the fraction of the hit height: a hit at 64.5 gives 0.5 and a hit at
                // 65.0 gives 0.0; because the int cast truncates toward zero, a hit at -3.5 gives
                // -0.5.
                y = result.getHitPosition().getY() - (int) result.getHitPosition().getY();
            }
            positions.put(direction, y);
        }
        double southEast = positions.get(CardinalDirection.SOUTH_EAST);
        double southWest = positions.get(CardinalDirection.SOUTH_WEST);
        double northWest = positions.get(CardinalDirection.NORTH_WEST);
        double northEast = positions.get(CardinalDirection.NORTH_EAST);

        // The first four branches fire when one side's two corners are equal and sum to less than
        // the opposite pair; for example NE=SE=0.0 and NW=SW=0.5 gives lowest 0.0 and direction
        // EAST.
        if (northEast == southEast && (northEast + southEast) < (northWest + southWest)) {
            lowest = positions.get(CardinalDirection.NORTH_EAST);
            direction = CardinalDirection.EAST;
        } else if (northWest == southWest && (northWest + southWest) < (northEast + southEast)) {
            lowest = positions.get(CardinalDirection.NORTH_WEST);
            direction = CardinalDirection.WEST;
        } else if (northEast == northWest && (northEast + northWest) < (southWest + southEast)) {
            lowest = positions.get(CardinalDirection.NORTH_EAST);
            direction = CardinalDirection.NORTH;
        } else if (southWest == southEast && (southWest + southEast) < (northEast + northWest)) {
            lowest = positions.get(CardinalDirection.SOUTH_WEST);
            direction = CardinalDirection.SOUTH;
        } else if (southEast == northWest && northEast == southWest) {
            lowest = positions.get(CardinalDirection.MIDDLE);
            direction = CardinalDirection.MIDDLE;
        } else {
            // Otherwise the smallest corner below 1 wins; on a tie the first one in map order is
            // kept, because the comparison is strict.
            double low = 1;
            for (CardinalDirection dir : positions.keySet()) {
                if (!dir.equals(CardinalDirection.MIDDLE) && positions.get(dir) < low) {
                    low = positions.get(dir);
                    lowest = low;
                    direction = dir;
                }
            }
        }
    }

    public boolean isOutOfBounds() {
        return outOfBounds;
    }

    public double getLowestPosition() {
        if (Util.isPre13()) {
            // Older servers give every stair a fixed height of 0.5.
            if (block.getType().name().contains("STAIR")) return 0.5;
            return lowest;
        } else {
            // Shifts negative fractions from negative coordinates back into range, so -0.5 becomes
            // 0.5.
            return lowest < 0 ? lowest + 1 : lowest;
        }
    }

    public CardinalDirection getDirection() {
        if (Util.isPre13()) {
            if (block.getType().name().contains("STAIR")) {
                // Only data values 0 to 3 are mapped; any other value falls through to the
                // computed direction.
                switch (String.valueOf(block.getData())) {
                    case "0":
                        return CardinalDirection.WEST;
                    case "1":
                        return CardinalDirection.EAST;
                    case "2":
                        return CardinalDirection.NORTH;
                    case "3":
                        return CardinalDirection.SOUTH;
                }
            }
        }
        return direction;
    }

    // Sample points just above the block's top face: centre and four corners
    private LinkedHashMap<CardinalDirection, Location> locations(){
        LinkedHashMap<CardinalDirection, Location> list = new LinkedHashMap<>();
        list.put(CardinalDirection.MIDDLE, blockLocation.clone().add(0.5, 1, 0.5));
        list.put(CardinalDirection.NORTH_WEST, blockLocation.clone().add(0.2, 1, 0.2));
        list.put(CardinalDirection.NORTH_EAST, blockLocation.clone().add(0.8, 1, 0.2));
        list.put(CardinalDirection.SOUTH_WEST, blockLocation.clone().add(0.2, 1, 0.8));
        list.put(CardinalDirection.SOUTH_EAST, blockLocation.clone().add(0.8, 1, 0.8));
        return list;
    }

    /**
     * Instance field initializers run before the constructor body, so these classes are already
     * resolved when the constructor calls legacyGetY.
     */
    private final Class<?> CraftWorld = Util.getObjClass("org.bukkit.craftbukkit.@version.CraftWorld");
    private final Class<?> BlockPositionClass = Util.getNMSClass("BlockPosition");
    private final Class<?> IBlockAccess = Util.getNMSClass("IBlockAccess");
    private final Class<?> IBlockData = Util.getNMSClass("IBlockData");

    // Reads the block's bounding box height through server internals on versions without ray tracing
    private double legacyGetY(Vector v) {
        try {
            Object worldObject = CraftWorld.getMethod("getHandle").invoke(blockLocation.getWorld());
            Object blockPosition = BlockPositionClass
                    .getConstructor(double.class, double.class, double.class)
                    .newInstance(v.getX(), v.getY(), v.getZ());
            Object blockData = worldObject.getClass()
                    .getMethod("getType", blockPosition.getClass())
                    .invoke(worldObject, blockPosition);
            Object blockNative = blockData
                    .getClass()
                    .getSuperclass()
                    .getMethod("getBlock")
                    .invoke(blockData);

            if (Util.is1o8()) {
                blockNative.getClass()
                        .getMethod("updateShape", IBlockAccess, blockPosition.getClass())
                        .invoke(blockNative, worldObject, blockPosition);
                double y = (double) blockNative.getClass()
                        .getMethod("E")
                        .invoke(blockNative);
                // The caller passes v with the block's own y, so the two y terms cancel and this
                // returns the height read through "E".
                return v.getY() + y - blockLocation.getY();
            } else {
                String methodName = "b";
                // The name of the bounding box method differs by server version.
                if (Util.isVersion("v1_9", "v1_10")) methodName = "a";

                Object axisAlignedBB = blockNative.getClass()
                        .getMethod(methodName, IBlockData, IBlockAccess, blockPosition.getClass())
                        .invoke(blockNative, blockData, worldObject, blockPosition);

                return (double) axisAlignedBB.getClass().getField("e").get(axisAlignedBB);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException | NoSuchFieldException ignored) {}
        // Any reflection failure ends up here and reports a height of 0.
        return 0;
    }
}
