/*
 * Seats a player on a block by spawning an invisible marker armor stand as the vehicle, and tracks
 * each seated player in a static map keyed by player. A chair is constructed, then validate
 * decides whether sitting is allowed (block type, space above, world, permissions, distance,
 * occupancy and region hooks), then mount spawns the stand at getPosition and teleports the player
 * onto it, and dismount removes the stand and puts the player back on solid ground. Two repeating
 * tasks share the static map: one re-validates every seat every 20 ticks, fires dismount events
 * and applies potion effects; the other asks the compatibility layer to update each seat every 2
 * ticks. Per-player on/off toggles live in memory and, optionally, in stored player data.
 */
package me.ZenlaRix.UltimateChairs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import me.ZenlaRix.UltimateChairs.API.Events.PlayerChairDismountEvent;
import me.ZenlaRix.UltimateChairs.API.Events.PlayerChairMountEvent;
import me.ZenlaRix.UltimateChairs.API.Events.PrePlayerChairDismountEvent;
import me.ZenlaRix.UltimateChairs.API.Reason;
import me.ZenlaRix.UltimateChairs.Managers.GriefPreventionManager;
import me.ZenlaRix.UltimateChairs.Managers.LandsManager;
import me.ZenlaRix.UltimateChairs.Managers.PlotSquaredManager;
import me.ZenlaRix.UltimateChairs.Managers.ResidenceManager;
import me.ZenlaRix.UltimateChairs.Managers.WorldGuardManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Chair {

    /**
     * Set only by mount, from the chair block plus a centering offset, the player's clamped x/z
     * offset and the bound's lowest height; dismount returns the player here when that spot is
     * standable.
     */
    private Location playerLocation; // location where the player is sitting
    private ArmorStand chairEntity; // encapsulating entity that the player sit on

    /**
     * True when the block bound reports any direction other than MIDDLE, for example stairs facing
     * a side.
     */
    private boolean directional;

    private boolean mounted = false; // Is player sitting?
    /**
     * Once validate succeeds this stays true, so every later validate call returns true at once
     * without rerunning any check.
     */
    private boolean validated = false; // Has player met all requirements?
    /**
     * Raised while updatePosition moves the stand; both repeating tasks skip a chair while it is
     * set.
     */
    private boolean skipChecks = false; // skip checks while updating position

    /**
     * Kept so the repeating task re-validates the seat in the same mode (command or click) it was
     * created with.
     */
    private final boolean byCommand;

    private final Player player; // player instance
    private Block block; // block on with the player is sitting on
    /**
     * Captured at construction so validate fails once the block at this spot has been changed to
     * another material.
     */
    private final Material blockType;

    private static final UltimateChairs plugin = UltimateChairs.instance;

    /**
     * Written onto every spawned stand, as a scoreboard tag or as a custom name depending on
     * server version.
     */
    private static final String identifier = "bWUuRGVtb1B1bHNlLlVsdGltYXRlQ2hhaXJzLkNoYWly"; // unique identifier

    /**
     * Starts as the block's location, but mount overwrites its yaw/pitch and updatePosition
     * replaces it with an offset position inside the new block.
     */
    protected Location blockLocation;
    protected Collection<Util.PotionEffect> potionEffects;

    // chairsList = list of active chairs
    // chairBlocks = list of blocks that are allowed to be sit on
    // chairToggledList = list of player UUID and its chair status '<UUID, status>'
    // packetListener instance
    protected static final Map<Player, Chair> chairsList = new HashMap<>();
    protected static final List<String> chairBlocks = new ArrayList<>();
    protected static final Map<UUID, Boolean> chairToggledList = new HashMap<>();
    /**
     * One map entry per player: a new chair for the same player replaces the old one when mounted.
     */
    protected static final PacketListener packetListener = new PacketListener();

    public Chair(Player player, Block block) { this(player, block, false); }

    public Chair(Player player, Block block, boolean byCommand) {
        // The supported block list is built lazily on first use; if the config yields no matches
        // it stays empty and is rebuilt on each construction.
        if (chairBlocks.isEmpty()) {
            // collect all block names on the server that contain BLOCK_NAME or are similar, ex: STEP & STAIR
            collectChairBlocks();
        }

        this.player = player;
        this.block = block;
        this.blockType = block.getType();
        this.blockLocation = block.getLocation();
        this.byCommand = byCommand;
        this.potionEffects = Util.potionEffects();

        // Only the old stand is removed here; its map entry stays until mount puts this chair in
        // its place.
        Chair chair = getPlayerChair(player);
        if (chair != null && chair.chairEntity != null) {
            // player already sits on a chair
            chair.chairEntity.remove();
        }
    }

    // getter instances
    public Player getPlayer() { return player; }
    public ArmorStand getChairEntity() { return chairEntity; }
    public boolean isDirectional() { return directional; }
    public boolean isMounted() { return mounted; }
    public Block getBlock() { return block; }

    /**
     * Order matters: the stand is spawned and tagged first, the player is teleported before being
     * set as passenger, the chair is registered before the mount event fires, and mounted is
     * flipped last so an early return leaves the chair unmounted.
     */
    public void mount() {
        // existing status
        if (mounted)
            return;

        // player is gliding
        if (!Util.is1o8() && player.isGliding()) {
            player.setGliding(false);
        }

        blockLocation.setPitch(player.getLocation().getPitch());
        blockLocation.setYaw(player.getLocation().getYaw());

        // Offset in whole blocks from the chair block to the block the player stands in.
        Location l = player.getLocation().getBlock().getLocation().subtract(blockLocation);

        int blockX = l.getBlockX();
        int blockZ = l.getBlockZ();

        // player sitting on blockbound
        blockX = blockX > 1 ? 1 : Math.max(blockX, -1);
        blockZ = blockZ > 1 ? 1 : Math.max(blockZ, -1);

        BlockBoundBox bound = new BlockBoundBox(block);
        // A seat with no floor under it has no position, so no stand is spawned for it.
        ArmorStand armorStand = bound.isOutOfBounds() ? null : UltimateChairs.instance.legacy.spawnArmorStand(getPosition());

        // invalid chair position
        if (armorStand == null || armorStand.isDead()) {
            Util.sendMessage(player, I18n.tl("invalid_sit_location"));
            return;
        }

        armorStand.setVisible(false);
        armorStand.setGravity(false);

        // add scoreboard tag on 1.13 or newer, else set custom name
        if (!Util.isPre13()) {
            armorStand.addScoreboardTag(identifier);
        } else {
            armorStand.setCustomName(identifier);
        }

        armorStand.setCustomNameVisible(false);
        armorStand.setMarker(true);

        chairEntity = armorStand;
        directional = !bound.getDirection().equals(BlockBoundBox.CardinalDirection.MIDDLE);
        // Example: chair block at (10, 64, 20), player one block west (blockX -1, blockZ 0),
        // lowest height 0.5 gives (9.5, 64.5, 20.5).
        playerLocation = blockLocation.clone().add(0.5, 0.0, 0.5).add(blockX, bound.getLowestPosition(), blockZ);

        // When centering is off the player keeps their own x/z and only the height is snapped to
        // the seat surface.
        if (Settings.getSettings().getBoolean("center_on_block")) {
            player.teleport(playerLocation);
        } else {
            Location pl = player.getLocation().clone();
            pl.setY(blockLocation.getY() + bound.getLowestPosition());
            player.teleport(pl);
        }

        UltimateChairs.instance.legacy.setPassenger(armorStand, player);

        chairsList.put(player, this);

        // not a 1.8 server
        if (!Util.is1o8()) {
            AttributeInstance attribute = armorStand.getAttribute(Attribute.GENERIC_MAX_HEALTH);
            if (attribute != null) {
                attribute.setBaseValue(1.0);
            }
        }

        packetListener.injectPlayer(player);
        Util.getPluginManager().callEvent(new PlayerChairMountEvent(this));

        mounted = true;
    }

    /**
     * Picks a standing spot, then removes the stand, teleports the player and unregisters the
     * packet listener before firing the dismount event.
     */
    public void dismount() {
        if (!mounted)
            return;

        Block block = this.playerLocation.getBlock();
        Block blockBelow = block.getLocation().clone().add(0, -1, 0).getBlock();
        // Fallback spot: centre of the block on top of the chair block, e.g. chair at (10, 64, 20)
        // gives (10.5, 65, 20.5).
        Location location = blockLocation.clone().add(0.5, 1, 0.5);

        // validating dismount, user aware of surrounding
        if (block.getType().name().equals("AIR")
                && !blockBelow.getType().name().equals("AIR")
                && !block.isLiquid()
                && !blockBelow.isLiquid()) {

            location = playerLocation;
        }

        location.setYaw(player.getLocation().getYaw());
        location.setPitch(player.getLocation().getPitch());

        chairEntity.remove();
        player.teleport(location, PlayerTeleportEvent.TeleportCause.PLUGIN);
        player.setSneaking(false);
        packetListener.removePlayer(player);

        Util.getPluginManager().callEvent(new PlayerChairDismountEvent(this));

        mounted = false;
    }

    /**
     * Keeps the fractional x/z of the seated spot and drops y by 0.25: playerLocation (10.5, 64.5,
     * 20.5) moved to block (12, 70, 3) gives (12.5, 70.25, 3.5).
     */
    public void updatePosition(Location position) {
        skipChecks = true;
        double blockX = playerLocation.getX() - Math.floor(playerLocation.getX());
        double blockY = playerLocation.getY() - Math.floor(playerLocation.getY()) - 0.25;
        double blockZ = playerLocation.getZ() - Math.floor(playerLocation.getZ());
        Location newPosition = position.getBlock().getLocation().clone().add(blockX, blockY, blockZ);

        block = position.getBlock();
        blockLocation = newPosition;

        UltimateChairs.instance.legacy.teleport(chairEntity, newPosition);

        skipChecks = false;
    }

    /**
     * Computes the stand spawn point: the block bound's lowest height minus 0.25, shifted 0.15
     * toward the facing side and with a fixed yaw per direction; MIDDLE keeps the centre and the
     * player's own yaw.
     */
    public Location getPosition() {
        BlockBoundBox bound = new BlockBoundBox(block);

        // Example: a slab-like bound with lowest height 0.5 gives offSetY 0.25, and a NORTH facing
        // then gives z 0.35 and yaw 180.
        float offSetY = (float) bound.getLowestPosition() - 0.25f;
        float offSetX = 0.5f;
        float offSetZ = 0.5f;
        float yaw = player.getLocation().getYaw();

        switch (bound.getDirection()) {
            case NORTH:
                offSetZ = 0.35f;
                yaw = 180.0f;
                break;
            case EAST:
                offSetX = 0.65f;
                yaw = -90.0f;
                break;
            case SOUTH:
                offSetZ = 0.65f;
                yaw = 0.0f;
                break;
            case WEST:
                offSetX = 0.35f;
                yaw = 90.0f;
                break;
            case SOUTH_EAST:
                offSetX = 0.65f;
                offSetZ = 0.65f;
                yaw = -45.0f;
                break;
            case SOUTH_WEST:
                offSetX = 0.35f;
                offSetZ = 0.65f;
                yaw = 45.0f;
                break;
            case NORTH_WEST:
                offSetX = 0.35f;
                offSetZ = 0.35f;
                yaw = 145.0f;
                break;
            case NORTH_EAST:
                offSetX = 0.65f;
                offSetZ = 0.35f;
                yaw = -145.0f;
                break;
        }

        // block lowest pos is '1'
        if (bound.getLowestPosition() == 1) {
            offSetY = 0f;
        }
        Location location = block.getLocation().clone().add(offSetX, offSetY, offSetZ);

        // called by command
        if (byCommand) {
            Location l = player.getLocation().clone();

            // keep player's x/z, use the chair's y pos
            l.setY(location.getY());
            location = l;
        }

        location.setYaw(yaw);
        return location;
    }

    /**
     * Validates player against several checks to see
     * if sitting is allowed on various conditions.
     *
     * @param byCommand - was this sit triggered by a command
     * @param silent - suppress messages to the player
     * @return true if player meets the requirements
     */
    public boolean validate(boolean byCommand, boolean silent) {
        // previously validated status
        if (validated)
            return true;

        // !flying or (on | near) ground
        if (player.getVelocity().getY() < -0.5 || player.getVelocity().getY() > 0) {
            return false;
        }

        // valid chair block
        if (!block.getType().equals(blockType))
            return false;

        // sitting underwater not allowed
        Block blockAbove = this.blockLocation.clone().add(0, 1, 0).getBlock();
        if (!Settings.getSettings().getBoolean("allow_sit_underwater", true) && blockAbove.isLiquid()) {
            return false;
        }

        // Underscores become spaces so the word-boundary regex matches whole words; for example
        // STONE_BUTTON is tested as STONE BUTTON, so an entry AIR never matches inside STAIRS.
        String blockAboveName = blockAbove.getType().name().replace("_", " ");
        // block above is accessible
        if (Util.passableBlocks().stream().noneMatch(b -> blockAboveName.matches(".*\\b" + Pattern.quote(b.replace("_", " ")) + "\\b.*")))
            return false;

        Location location = player.getLocation().clone();
        Object worlds = Settings.getSettings().get("disabled_worlds");

        // chairs enabled in player's world
        if (worlds != null && !(worlds instanceof String) && !(worlds instanceof Boolean)) {
            if (Settings.getSettings().getStringList("disabled_worlds").stream().anyMatch(w -> player.getWorld().getName().equalsIgnoreCase(w)))
                return false;
        }

        // was triggered by command
        if (!byCommand) {
            String name = blockType.name();
            // supported block || permission has block permission
            if (!chairBlocks.contains(name) && !Util.hasPermissionNode(player, "ultimatechairs.use." + name.toLowerCase())) {
                return false;
            }
            if (!UltimateChairs.instance.compatibility.isUpperBlockHalf(block)) {
                return false;
            }
            // block requires signs
            if (name.contains("STAIR") || name.contains("STEP") || name.contains("SLAB")) {
                if (Settings.getSettings().getBoolean("chair_requires_signs", false) && !Util.hasSigns(block))
                    return false;
            } else if (name.contains("CARPET") && Settings.getSettings().getBoolean("carpet_chair_requires_fence", false)) {
                if (!block.getRelative(0, -1, 0).getType().name().contains("FENCE"))
                    return false;
            }

            // player has access
            if (!playerAccess(player)) {
                if (!silent && Util.hasPermission(player, "ultimatechairs.toggle"))
                    Util.sendMessage(player, I18n.tl("chair_disabled_for_player"));
                return false;
            }

            // player within max allowed distance in settings
            float maxDistance = (float) Settings.getSettings().getDouble("max_interaction_distance", 4.0);
            // Values below 1 are treated as 20 blocks.
            if (maxDistance < 1) {
                maxDistance = 20f;
            }

            if (location.distance(block.getLocation()) > maxDistance) {
                if (!silent)
                    Util.sendMessage(player, I18n.tl("chair_too_far_away"));
                return false;
            }
        } else if (Util.passableBlocks().contains(location.add(0.0, -1.0, 0.0).getBlock().getType().name())) {
            if (!silent)
                Util.sendMessage(player, I18n.tl("invalid_sit_location"));
            return false;
        }

        // not already occupied
        if (chairsList.values().stream().filter(chair -> chair.block.getLocation().equals(block.getLocation())).anyMatch(chair -> !chair.player.equals(player))) {
            if (!Util.hasPermission(player, "ultimatechairs.occupied.exempt")) {
                if (!silent)
                    Util.sendMessage(player, I18n.tl("chair_occupied_message"));
                return false;
            }
        }

        // has bypass permission
        if (Util.hasPermission(player, "ultimatechairs.bypass.*")) {
            validated = true;
            return true;
        }

        // worldguard support && has region permission
        if (plugin.worldGuardHooked && Settings.getSettings().getBoolean("worldguard_support", true)) {
            if (!Util.hasPermission(player, "ultimatechairs.bypass.worldguard")) {
                if (!WorldGuardManager.isValidSeat(blockLocation, player)) {
                    if (!silent)
                        Util.sendMessage(player, I18n.tl("worldguard_no_sitting"));
                    return false;
                }
            }
        }

        if (plugin.griefPreventionHooked) {
            if (!Util.hasPermission(player, "ultimatechairs.bypass.griefprevention")) {
                if (!GriefPreventionManager.isValidSeat(blockLocation, player)) {
                    if (!silent)
                        Util.sendMessage(player, I18n.tl("griefprevention_no_sitting"));
                    return false;
                }
            }
        }

        if (plugin.residenceHooked) {
            if (!Util.hasPermission(player, "ultimatechairs.bypass.residence")) {
                if (!ResidenceManager.isValidSeat(blockLocation, player)) {
                    if (!silent)
                        Util.sendMessage(player, I18n.tl("residence_no_sitting"));
                    return false;
                }
            }
        }

        if (plugin.plotSquaredHooked) {
            if (!Util.hasPermission(player, "ultimatechairs.bypass.plotsquared")) {
                if (!PlotSquaredManager.isValidSeat(blockLocation)) {
                    if (!silent)
                        Util.sendMessage(player, I18n.tl("plotsquared_no_sitting"));
                    return false;
                }
            }
        }

        if (plugin.landsHooked) {
            if (!Util.hasPermission(player, "ultimatechairs.bypass.lands")) {
                if (!LandsManager.isValidSeat(blockLocation, player)) {
                    if (!silent)
                        Util.sendMessage(player, I18n.tl("lands_no_sitting"));
                    return false;
                }
            }
        }

        validated = true;
        return true;
    }

    /**
     * Fetches material values from version-dependent Material enum
     */
    protected static void collectChairBlocks() {
        // Rebuilt from scratch, so any later call reflects the current supported_blocks setting.
        chairBlocks.clear();
        Object supportedBlocks = Settings.getSettings().get("supported_blocks");

        // supported blocks is a list
        if (supportedBlocks != null && !(supportedBlocks instanceof String) && !(supportedBlocks instanceof Boolean)) {
            List<String> blocks = Settings.getSettings().getStringList("supported_blocks");
            blocks.replaceAll(String::toUpperCase);

            // 'slabs' supported
            if (blocks.contains("SLAB")) {
                // account for 1.12 or lower
                blocks.add("STEP");
            }

            // 'head' supported
            if (blocks.contains("HEAD")) {
                blocks.add("SKULL");
            }

            // Each entry matches by substring against every material name, so STAIR adds every
            // stairs material; a material matching two entries is added twice.
            Arrays.stream(Material.values()).forEach(m -> blocks.forEach(b -> {

                // skip piston heads and the generic HEAD entry
                if (!m.name().contains("PISTON_HEAD") && !b.equals("HEAD") && m.name().contains(b)) {
                    // add blocks that are supported & version dependent
                    chairBlocks.add(m.name());
                }
            }));

        }
    }

    /**
     * Returns the in-memory toggle if present, otherwise true unless default_chairs_off is set.
     */
    public static boolean playerAccess(Player player) {
        // keeping player records
        if (Settings.getSettings().getBoolean("keep_player_records", true)) {
            // A stored status is kept the first time it is read; without one, default_chairs_off
            // decides. An in-memory toggle always wins over the record.
            boolean status = PlayerData.getPlayerDataBoolean(player.getUniqueId().toString(), "status");

            if (!chairToggledList.containsKey(player.getUniqueId())
                    && PlayerData.getPlayerData(player.getUniqueId().toString(), "status") != null) {
                chairToggledList.put(player.getUniqueId(), status);
            }
        }

        // toggled list has player
        if (chairToggledList.containsKey(player.getUniqueId()))
            return chairToggledList.get(player.getUniqueId());
        return !Settings.getSettings().getBoolean("default_chairs_off", false);
    }

    /**
     * Stores the toggle in memory and, when records are kept, persists it with a timestamp; the
     * final read returns the value just stored because the in-memory entry now exists.
     */
    public static boolean playerAccess(Player player, boolean status) {
        chairToggledList.put(player.getUniqueId(), status);

        // keeping player records
        if (Settings.getSettings().getBoolean("keep_player_records", true)) {
            Map<String, Object> info = new HashMap<>();

            info.put("status", status);
            info.put("update", System.currentTimeMillis());
            PlayerData.setPlayerData(player.getUniqueId().toString(), info);
        }

        return playerAccess(player);
    }

    /**
     * Will identify if an entity is a chair
     * @param entity - entity instance
     * @return true if entity identifies as chair
     */
    public static boolean isChairEntity(Entity entity) {
        return UltimateChairs.instance.compatibility.isChairEntity(entity);
    }

    // getter instance, returns Chair instance based on player
    public static Chair getPlayerChair(Player player) {
        return chairsList.get(player);
    }

    public static Map<Player, Chair> getChairs() {
        return chairsList;
    }

    /**
     * Fires a pre-dismount event with COMMAND reason for each registered chair, then removes every
     * entity in loaded chunks of every world that the compatibility layer identifies as a chair.
     */
    public static void removeChairs() {
        chairsList.values().forEach(chair -> Util.getPluginManager().callEvent(new PrePlayerChairDismountEvent(chair, Reason.COMMAND)));

        UltimateChairs.instance.getServer().getWorlds().stream()

                .flatMap(world -> Arrays.stream(world.getLoadedChunks()))
                .flatMap(chunk -> Arrays.stream(chunk.getEntities()))

                .filter(Chair::isChairEntity)
                .forEach(Entity::remove);
    }

    /**
     * Runs every 20 ticks starting immediately.
     */
    protected static BukkitTask runnable() {
        return new BukkitRunnable() {
            @Override
            public void run() {
                // Drops entries whose stand is no longer recognised as a chair before the
                // remaining ones are checked.
                chairsList.values().removeIf(chair -> !isChairEntity(chair.getChairEntity()));

                chairsList.values().forEach(chair -> {
                    if (chair.skipChecks)
                        return;

                    Player player = chair.getPlayer();

                    // player still passes validation
                    if (!chair.validate(chair.byCommand, false)) {
                        Util.getPluginManager().callEvent(new PrePlayerChairDismountEvent(chair, Reason.PLAYER));
                        return;
                    }

                    // chair entity is in another world than the player
                    if (!chair.getChairEntity().getWorld().equals(player.getWorld())) {
                        chair.chairEntity.remove();
                        chair.mounted = false;
                        Util.getPluginManager().callEvent(new PlayerChairDismountEvent(chair));
                    }
                    else if (chair.getChairEntity().getLocation().distance(player.getLocation()) > 2) {
                        Util.getPluginManager().callEvent(new PrePlayerChairDismountEvent(chair, Reason.PLAYER));
                    }

                    // player has chair effects enabled
                    if (Util.hasPermission(chair.getPlayer(), "ultimatechairs.effects")) {

                        // Each effect is applied only when its next-apply time has arrived, then
                        // rescheduled effectDelay milliseconds later.
                        chair.potionEffects.stream().filter(Util.PotionEffect::isNextEffectApply).forEach(e -> {
                            e.potionEffect.apply(chair.getPlayer());
                            e.nextEffectApply = System.currentTimeMillis() + e.effectDelay;
                        });

                    }
                });
            }
        }.runTaskTimer(UltimateChairs.instance, 0L, 20L);
    }

    /**
     * Runs every 2 ticks, handing each chair not mid-update to the compatibility layer to refresh
     * its position.
     */
    protected static BukkitTask chairRotation() {
        return new BukkitRunnable() {
            @Override
            public void run() {
                chairsList.values().forEach(chair -> {

                    if (!chair.skipChecks) {
                        UltimateChairs.instance.compatibility.updatePosition(chair.player, chair);
                    }

                });
            }
        }.runTaskTimer(UltimateChairs.instance, 0L, 2L);
    }
}
