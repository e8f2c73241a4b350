// Stand-in for the Bukkit API's org.bukkit.Material (a subset of the 1.19.3 materials).
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, STONE, GRASS_BLOCK, DIRT, COBBLESTONE, BEDROCK, GLASS, NETHERRACK, OAK_PLANKS, WATER, LAVA,
    OAK_STAIRS, SPRUCE_STAIRS, BIRCH_STAIRS, STONE_STAIRS, QUARTZ_STAIRS,
    OAK_SLAB, SPRUCE_SLAB, BIRCH_SLAB, STONE_SLAB,
    WHITE_CARPET, RED_CARPET, BLUE_CARPET, BLACK_CARPET, WHITE_WOOL,
    OAK_FENCE, SPRUCE_FENCE, OAK_FENCE_GATE, OAK_SIGN, OAK_WALL_SIGN, SPRUCE_SIGN, SPRUCE_WALL_SIGN,
    CHEST, TRAPPED_CHEST, SKELETON_SKULL, SKELETON_WALL_SKULL, PLAYER_HEAD, PLAYER_WALL_HEAD,
    TORCH, GRASS, POPPY, LADDER, RAIL, SNOW, OAK_DOOR, OAK_TRAPDOOR,
    PISTON, STICKY_PISTON, PISTON_HEAD, MOVING_PISTON,
    STICK(false), DIAMOND_SWORD(false), APPLE(false), BREAD(false);

    private final boolean block;

    Material() {
        this(true);
    }

    Material(boolean block) {
        this.block = block;
    }

    // True for materials that can be placed as blocks.
    public boolean isBlock() {
        return block;
    }
}
