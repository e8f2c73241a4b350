// Stand-in for the Bukkit API's org.bukkit.util.BoundingBox.
package org.bukkit.util;

import org.bukkit.block.BlockFace;

public class BoundingBox implements Cloneable {
    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMinZ() {
        return minZ;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getMaxZ() {
        return maxZ;
    }

    public BoundingBox shift(double shiftX, double shiftY, double shiftZ) {
        minX += shiftX;
        minY += shiftY;
        minZ += shiftZ;
        maxX += shiftX;
        maxY += shiftY;
        maxZ += shiftZ;
        return this;
    }

    // Min faces inclusive, max faces exclusive.
    public boolean contains(Vector position) {
        double x = position.getX();
        double y = position.getY();
        double z = position.getZ();
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    // Slab intersection of the segment start..start+dir*maxDistance; a start inside hits at the start.
    public RayTraceResult rayTrace(Vector start, Vector direction, double maxDistance) {
        if (start == null || direction == null) {
            throw new IllegalArgumentException("Start and direction cannot be null");
        }
        if (direction.lengthSquared() <= 0) {
            throw new IllegalArgumentException("Direction's magnitude is 0!");
        }
        if (maxDistance < 0) {
            return null;
        }
        Vector dir = direction.clone().normalize();
        double[] s = {start.getX(), start.getY(), start.getZ()};
        double[] d = {dir.getX(), dir.getY(), dir.getZ()};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        BlockFace[] minFaces = {BlockFace.WEST, BlockFace.DOWN, BlockFace.NORTH};
        BlockFace[] maxFaces = {BlockFace.EAST, BlockFace.UP, BlockFace.SOUTH};

        double tMin = Double.NEGATIVE_INFINITY;
        double tMax = Double.POSITIVE_INFINITY;
        BlockFace entryFace = null;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (s[i] < min[i] || s[i] > max[i]) {
                    return null;
                }
                continue;
            }
            double tNear;
            double tFar;
            BlockFace nearFace;
            if (d[i] > 0) {
                tNear = (min[i] - s[i]) / d[i];
                tFar = (max[i] - s[i]) / d[i];
                nearFace = minFaces[i];
            } else {
                tNear = (max[i] - s[i]) / d[i];
                tFar = (min[i] - s[i]) / d[i];
                nearFace = maxFaces[i];
            }
            if (tNear > tMin) {
                tMin = tNear;
                entryFace = nearFace;
            }
            if (tFar < tMax) {
                tMax = tFar;
            }
        }
        if (tMax < tMin || tMax < 0 || tMin > maxDistance) {
            return null;
        }
        if (tMin < 0) {
            // Start inside the box: the face is the one the ray points away from, as Minecraft reports it.
            return new RayTraceResult(start.clone(), dominantOpposite(d));
        }
        return new RayTraceResult(dir.multiply(tMin).add(start), entryFace);
    }

    private static BlockFace dominantOpposite(double[] d) {
        double ax = Math.abs(d[0]);
        double ay = Math.abs(d[1]);
        double az = Math.abs(d[2]);
        if (ax >= ay && ax >= az) {
            return d[0] > 0 ? BlockFace.WEST : BlockFace.EAST;
        } else if (ay >= az) {
            return d[1] > 0 ? BlockFace.DOWN : BlockFace.UP;
        }
        return d[2] > 0 ? BlockFace.NORTH : BlockFace.SOUTH;
    }

    @Override
    public BoundingBox clone() {
        try {
            return (BoundingBox) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return "BoundingBox [minX=" + minX + ", minY=" + minY + ", minZ=" + minZ + ", maxX=" + maxX + ", maxY="
                + maxY + ", maxZ=" + maxZ + "]";
    }
}
