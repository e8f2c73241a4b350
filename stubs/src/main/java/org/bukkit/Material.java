// Stand-in for the Bukkit API's org.bukkit.Material (a subset of the 1.19.3 materials).
package org.bukkit;

public enum Material {
    AIR(true), CAVE_AIR(true), STONE(true), GRASS_BLOCK(true),
    DIRT(true), COBBLESTONE(true), BEDROCK(true), SAND(true),
    GLASS(true), OAK_PLANKS(true), OAK_LOG(true), WATER(true),
    LAVA(true), OAK_STAIRS(true), SPRUCE_STAIRS(true), BIRCH_STAIRS(true),
    JUNGLE_STAIRS(true), ACACIA_STAIRS(true), DARK_OAK_STAIRS(true), OAK_SLAB(true),
    SPRUCE_SLAB(true), BIRCH_SLAB(true), JUNGLE_SLAB(true), ACACIA_SLAB(true),
    DARK_OAK_SLAB(true), OAK_FENCE(true), SPRUCE_FENCE(true), BIRCH_FENCE(true),
    JUNGLE_FENCE(true), ACACIA_FENCE(true), DARK_OAK_FENCE(true), OAK_FENCE_GATE(true),
    SPRUCE_FENCE_GATE(true), BIRCH_FENCE_GATE(true), JUNGLE_FENCE_GATE(true), ACACIA_FENCE_GATE(true),
    DARK_OAK_FENCE_GATE(true), OAK_SIGN(true), SPRUCE_SIGN(true), BIRCH_SIGN(true),
    JUNGLE_SIGN(true), ACACIA_SIGN(true), DARK_OAK_SIGN(true), OAK_WALL_SIGN(true),
    SPRUCE_WALL_SIGN(true), BIRCH_WALL_SIGN(true), JUNGLE_WALL_SIGN(true), ACACIA_WALL_SIGN(true),
    DARK_OAK_WALL_SIGN(true), STONE_STAIRS(true), COBBLESTONE_STAIRS(true), STONE_BRICK_STAIRS(true),
    BRICK_STAIRS(true), SANDSTONE_STAIRS(true), QUARTZ_STAIRS(true), STONE_SLAB(true),
    SMOOTH_STONE_SLAB(true), COBBLESTONE_SLAB(true), BRICK_SLAB(true), SANDSTONE_SLAB(true),
    NETHER_BRICK_FENCE(true), WHITE_CARPET(true), ORANGE_CARPET(true), MAGENTA_CARPET(true),
    LIGHT_BLUE_CARPET(true), YELLOW_CARPET(true), LIME_CARPET(true), PINK_CARPET(true),
    GRAY_CARPET(true), LIGHT_GRAY_CARPET(true), CYAN_CARPET(true), PURPLE_CARPET(true),
    BLUE_CARPET(true), BROWN_CARPET(true), GREEN_CARPET(true), RED_CARPET(true),
    BLACK_CARPET(true), WHITE_WOOL(true), ORANGE_WOOL(true), MAGENTA_WOOL(true),
    LIGHT_BLUE_WOOL(true), YELLOW_WOOL(true), LIME_WOOL(true), PINK_WOOL(true),
    GRAY_WOOL(true), LIGHT_GRAY_WOOL(true), CYAN_WOOL(true), PURPLE_WOOL(true),
    BLUE_WOOL(true), BROWN_WOOL(true), GREEN_WOOL(true), RED_WOOL(true),
    BLACK_WOOL(true), CHEST(true), TRAPPED_CHEST(true), ENDER_CHEST(true),
    SKELETON_SKULL(true), SKELETON_WALL_SKULL(true), WITHER_SKELETON_SKULL(true), ZOMBIE_HEAD(true),
    ZOMBIE_WALL_HEAD(true), PLAYER_HEAD(true), PLAYER_WALL_HEAD(true), CREEPER_HEAD(true),
    DRAGON_HEAD(true), TORCH(true), WALL_TORCH(true), OAK_DOOR(true),
    OAK_TRAPDOOR(true), GRASS(true), TALL_GRASS(true), FERN(true),
    POPPY(true), DANDELION(true), SEAGRASS(true), VINE(true),
    LADDER(true), RAIL(true), SNOW(true), COBWEB(true),
    PISTON(true), STICKY_PISTON(true), PISTON_HEAD(true), MOVING_PISTON(true),
    NETHERRACK(true), OAK_BUTTON(true), LEVER(true), STICK(false),
    DIAMOND_SWORD(false), APPLE(false), BOOK(false), BOW(false),
    BREAD(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    // True for materials that can be placed as blocks.
    public boolean isBlock() {
        return block;
    }
}
