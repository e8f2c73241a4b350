package me.ZenlaRix.UltimateChairs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ZenlaRix.UltimateChairs.Managers.GriefPreventionManager;
import me.ZenlaRix.UltimateChairs.Managers.ResidenceManager;
import me.ZenlaRix.UltimateChairs.Managers.WorldGuardManager;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Slab;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Suppresses warnings for the legacy calls (getData, setPassenger) that are still needed on older
 * server versions.
 */
@SuppressWarnings({"deprecation", "ConstantConditions"})
public class Chair {

    private final Player player;
    private final Block block;
    private final Location blockLocation;
    // Stays -1 until an armor stand is spawned, so a Chair that never seated anyone reports no
    // sitting time.
    private Long duration = -1L;
    // Null when the constructor returned early. Callers must check it before calling remove().
    protected ArmorStand chair;

    // Custom name that marks an armor stand as a chair
    private static final String identifier = "bWUuRGVtb1B1bHNlLlVsdGltYXRlQ2hhaXJzLkNoYWly";
    // A list of valid chair block types initialized on runtime
    protected static final List<Material> chairBlocks = new ArrayList<>();
    // Holds at most one chair per player. A new Chair removes the player's previous armor stand
    // before anything else runs.
    public static final Map<Player, Chair> chairsList = new HashMap<>();
    // A true value means the player has switched chairs off. A missing entry counts as switched
    // on.
    public static final Map<Player, Boolean> chairToggledList = new HashMap<>();

    // Every early return leaves the chair field null and keeps this instance out of chairsList, so
    // a rejected click has no lasting effect.
    public Chair(Player player, Block block)
    {
        this.player = player;
        this.block = block;
        this.blockLocation = block.getLocation();

        // Runs before any validation, so clicking any block removes an existing seat, even when
        // the new click is rejected.
        if(chairsList.get(player) != null && chairsList.get(player).getChair() != null )
            chairsList.get(player).getChair().remove();

        // Fills the block list lazily on first use, because the Material set depends on the
        // running server version.
        if (chairBlocks.isEmpty())
            collectChairBlocks();

        if (!chairBlocks.contains(block.getType()))
            return;

        // The toggle message is shown only to players who are allowed to turn chairs back on.
        if(hasChairsToggledOff(player))
        {
            if(player.hasPermission("ultimatechairs.toggle"))
                Util.sendMessage(player, UltimateChairs.getSettings().getString("chair_disabled_for_player", "To enable chairs type: /chair"));
            return;
        }

        if (UltimateChairs.getSettings().getBoolean("realistic_interaction", false))
        {
            // A pitch above 20 degrees means the player is looking down. Only then is the
            // proximity check run.
            boolean lookingAtBlock = player.getLocation().getPitch() > 20;
            //noinspection ConstantConditions
            if(lookingAtBlock)
            {
                lookingAtBlock = false;
                // Requires the player's own block to be within the 3x3x3 cube centred on the
                // chair, including the chair block itself.
                for(Integer[] face : getRelativeBlocks(true))
                {
                    if(block.getRelative(face[0], face[1], face[2]).getLocation().equals(player.getLocation().getBlock().getLocation()))
                    {
                        lookingAtBlock = true;
                        break;
                    }
                }
            }
            if(!lookingAtBlock)
                return;
        }

        // if the block is a valid chair seat and a player seat
        if (isBlockValid() && isChairAccessible())
        {
            // load disabled world settings
            List<String> disabledWorlds = UltimateChairs.getSettings().getStringList("disabled_worlds");

            // World names are compared ignoring case, so "World" in the config also blocks
            // "world".
            for(String world : disabledWorlds)
                if (player.getWorld().getName().equalsIgnoreCase(world))
                {
                    Util.sendMessage(player, UltimateChairs.getSettings().getString("chairs_in_world_disabled"));
                    return;
                }

            // The region plugin checks run in order. The first one that refuses sends its message
            // and stops, so only one denial message is ever shown.
            if(UltimateChairs.instance.isWorldGuardEnabled() && UltimateChairs.getSettings().getBoolean("worldguard_support", true))
            {
                if(!WorldGuardManager.isValidSeat(block.getLocation(), player)) {
                    Util.sendMessage(player, UltimateChairs.getSettings().getString("worldguard_no_sitting_flag", "You can't use chairs in this region"));
                    return;
                }
            }

            if(UltimateChairs.instance.griefPreventionHooked)
            {
                if (!GriefPreventionManager.isValidSeat(block.getLocation(), player)) {
                    Util.sendMessage(player, UltimateChairs.getSettings().getString("griefprevention_no_sitting", "You can't use chairs in this claim"));
                    return;
                }
            }

            if(UltimateChairs.instance.residenceHooked)
            {
                if(!ResidenceManager.isValidSeat(block.getLocation(), player))
                {
                    Util.sendMessage(player, UltimateChairs.getSettings().getString("residence_no_sitting_flag", "You can't use chairs in this residence"));
                    return;
                }
            }

            // if the chair is occupied by a player
            if (isChairOccupied()){
                // Checked last, so a player who is also denied by a region gets that message
                // instead of the occupied one.
                Util.sendMessage(player, UltimateChairs.getSettings().getString("chair_occupied_message"));
                return;
            }

            // creates an invisible armor stand to represent the chair
            ArmorStand chair = Util.spawnArmorStand(getChairPosition());
            // Marker plus small keeps the stand from colliding or being hit. Gravity off holds it
            // at the computed seat height.
            chair.setVisible(false);
            chair.setGravity(false);
            // This custom name is how isEntityChair tells plugin seats apart from other armor
            // stands, including in removeChairs.
            chair.setCustomName(identifier);
            chair.setCustomNameVisible(false);
            chair.setSmall(true);
            chair.setMarker(true);
            // The start time for the effect delay in the runnable.
            this.duration = System.currentTimeMillis();
            this.chair = chair;

            // adding the chair to the chairs list
            chairsList.put(player, this);

            // add the player to the chair
            if(Util.isVersion(Arrays.asList("v1_8", "v1_9")))
                chair.setPassenger(player);
            else
                chair.addPassenger(player);

            // The attribute API does not exist on 1.8, so the health change is skipped there.
            if(!Util.isVersion(Collections.singletonList("v1_8")))
                chair.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(1);
        }
    }

    public Player getPlayer()
    {
        return player;
    }

    public ArmorStand getChair()
    {
        return chair;
    }

    public Location getBlock()
    {
        return block.getLocation();
    }

    public long getDuration()
    {
        // Returns -1 once the stand is gone, so a removed seat never passes the runnable's time
        // check.
        return (chair == null || chair.isDead() ? -1L : duration);
    }

    public void resetDuration()
    {
        this.duration = System.currentTimeMillis();
    }

    public boolean isChairAccessible()
    {
        // Only the block directly above must be non-solid. Anything above that is not checked
        // here.
        return !blockLocation.clone().add(0, 1, 0).getBlock().getType().isSolid();
    }

    /**
     * Checks if the block is a valid chair seat
     * @return true if it is, and false otherwise
     */
    public boolean isBlockValid()
    {
        boolean isChair = false;
        // From 1.13 on, slab and stair halves come from BlockData. Older versions encode them in
        // the data byte.
        if(!Util.isVersion(Arrays.asList("v1_8", "v1_9", "v1_10", "v1_11", "v1_12")))
        {
            if(block.getBlockData() instanceof Slab && ((Slab) block.getBlockData()).getType().name().equals("DOUBLE"))
                return false;
            else if(block.getBlockData() instanceof Slab && ((Slab) block.getBlockData()).getType().name().equals("TOP"))
                return false;
            else if(block.getBlockData() instanceof Bisected && ((Bisected) block.getBlockData()).getHalf().name().equals("TOP"))
                return false;
        }
        else
        {
            // On legacy versions, stair data above 3 means upside-down and slab data above 7 means
            // the top half. Double slabs are rejected by name.
            if((block.getType().name().contains("STAIR") && block.getData() > 3) || (block.getType().name().contains("STEP") && block.getData() > 7) || (block.getType().name().contains("SLAB") && block.getData() > 7) || block.getType().name().contains("DOUBLE"))
                return false;
        }

        // The list returned by the config is extended in place with legacy aliases, so "SLAB" also
        // matches old STEP blocks and "HEAD" also matches SKULL.
        List<String> supportedBlocks = UltimateChairs.getSettings().getStringList("supported_blocks");

        if(supportedBlocks.contains("SLAB"))
            supportedBlocks.add("STEP");

        if(supportedBlocks.contains("HEAD"))
            supportedBlocks.add("SKULL");

        // check if the block type is defined in the settings
        for(String supported : supportedBlocks)
        {
            // This is a case-insensitive substring match. For example, "stair" matches OAK_STAIRS.
            if (block.getType().name().toLowerCase().contains(supported.toLowerCase()))
            {
                isChair = true;
                break;
            }
        }


        // For heads, any earlier result is discarded. A plain "HEAD" entry allows every head.
        // Otherwise an entry must equal "HEAD[<owner uuid>]".
        if(!Util.isVersion(Arrays.asList("v1_8", "v1_9")) && (block.getType().name().contains("HEAD") || block.getType().name().contains("SKULL")))
        {
            Skull skull = (Skull) block.getState();

            // Stays empty for heads with no owner, so only a plain "HEAD" entry can allow them.
            String headMeta = "";

            if(skull.getOwningPlayer() != null)
                headMeta = "HEAD[" + skull.getOwningPlayer().getUniqueId() + "]";

            isChair = false;

            for(String supported : supportedBlocks)
            {
                if(supported.toUpperCase().equals("HEAD"))
                {
                    isChair = true;
                    break;
                }
                else if(headMeta.toLowerCase().equals(supported.toLowerCase()))
                    isChair = true;
            }
        }

        // if signs are required and the chair has no signs next to it, return false
        if(UltimateChairs.getSettings().getBoolean("chair_requires_signs", false) && (!block.getType().name().contains("CARPET") && !block.getType().name().contains("HEAD") && !block.getType().name().contains("SKULL") && !hasChairSigns()))
            return false;

        // Carpets skip the sign rule above and use this fence rule instead.
        if(UltimateChairs.getSettings().getBoolean("carpet_chair_requires_fence", false) && block.getType().name().contains("CARPET") && !hasChairFence())
            return false;

        return isChair;
    }

    /**
     * Checks if the chair is occupied by another player
     * @return true if it occupied or false if it's not.
     */
    public boolean isChairOccupied()
    {
        //noinspection ConstantConditions
        for (Chair chair : chairsList.values())
            if(chair.getBlock().equals(block.getLocation()))
                return true;
        // The block location is compared against every tracked chair, including this player's own
        // entry.
        return false;
    }

    /**
     * Gets the position of the chair point based on numerous factors
     * @return The location of the chair point
     */
    public Location getChairPosition()
    {

        String direction = getDirection(player);
        float offSetX = 0.5f;
        float offSetY = 0.25f;
        float offSetZ = 0.5f;
        float yaw = 0.0f;

        // Carpets are thin, so the seat is lowered below the block's top surface.
        if(block.getType().name().contains("CARPET"))
            offSetY = -0.25f;

        if(block.getType().name().contains("STAIR"))
        {
            // For stairs, the block's own facing replaces the player's direction. Legacy data
            // values 0 to 3 map onto the same cases.
            if(Util.isVersion(Arrays.asList("v1_8", "v1_9", "v1_10", "v1_11", "v1_12")))
                direction = String.valueOf(block.getData());
            else
            {
                BlockData blockData = block.getBlockData();
                if(blockData instanceof Directional)
                {
                    Directional directional = (Directional) blockData;
                    direction = directional.getFacing().toString();
                }
            }
        }

        switch (direction)
        {
            case "EAST": case "0": case "SOUTH_EAST":
                // The seat is moved 0.15 toward the stair's back and turned to face out. For
                // example, EAST gives x+0.35 and yaw 90.
                offSetX = 0.35f;
                yaw = 90.0f;
                break;
            case "WEST": case "1": case "NORTH_WEST":
                offSetX = 0.65f;
                yaw = -90.0f;
                break;
            case "SOUTH": case "2": case "SOUTH_WEST":
                offSetZ = 0.35f;
                yaw = 180.0f;
                break;
            case "NORTH": case "3": case "NORTH_EAST":
                offSetZ = 0.65f;
                yaw = 0.0f;
                break;
            default: break;
        }

        // Heads are always centred, whatever the direction.
        if(block.getType().name().contains("HEAD") || block.getType().name().contains("SKULL"))
        {
            offSetX = 0.5f;
            offSetZ = 0.5f;
        }

        Location location = block.getLocation().add(offSetX, offSetY, offSetZ);
        location.setYaw(yaw);
        return location;
    }

    /**
     * Checks if the chair has signs next to it.
     * @return  true if there are signs next to it, false otherwise.
     */
    public boolean hasChairSigns()
    {
        int i = 0;
        for(Integer[] face : getRelativeBlocks(false))
            if(block.getRelative(face[0], face[1], face[2]).getType().name().contains("SIGN"))
                i++;
        // At least two signs among the four horizontal neighbours are needed. One sign is not
        // enough.
        return i > 1;
    }

    // With around true, returns the 27 offsets of the 3x3x3 cube. Otherwise it returns the four
    // horizontal sides.
    private List<Integer[]> getRelativeBlocks(boolean around)
    {
        List<Integer[]> faceList = new ArrayList<>();
        if(around)
        {
            for(int x = -1; x<2; x++)
            {
                for(int y = -1;y<2; y++)
                {
                    for(int z = -1;z<2; z++)
                    {
                        faceList.add(new Integer[]{x, y, z});
                    }
                }
            }
        }
        else
        {
            faceList.add(new Integer[]{1, 0, 0});
            faceList.add(new Integer[]{-1, 0, 0});
            faceList.add(new Integer[]{0, 0, 1});
            faceList.add(new Integer[]{0, 0, -1});
        }
        return faceList;
    }

    /**
     * Checks if the carpet chair has a fence block under it.
     * @return true if it does, false otherwise.
     */
    public boolean hasChairFence()
    {
        return block.getRelative(0, -1, 0).getType().name().contains("FENCE");
    }

    protected static void collectChairBlocks()
    {
        // Every Material whose name contains one of these parts is added, so new variants are
        // picked up without listing them.
        for (Material material : Material.values())
            for (String part : Arrays.asList("STAIR", "SLAB", "STEP", "CARPET", "HEAD", "SKULL"))
                if(material.name().contains(part))
                    chairBlocks.add(material);
    }

    /**
     * Sets whether the player has toggled chairs off
     * @param player The player to change the check status
     * @param toggledOff The boolean value to set the check status to
     */
    public static void setChairsToggledOff(Player player, boolean toggledOff)
    {
        chairToggledList.put(player, toggledOff);
    }

    /**
     * Checks whether the player has toggled chairs off
     * @param player The player to check
     * @return True if the player has chairs toggled off, false otherwise
     */
    public static boolean hasChairsToggledOff(Player player)
    {
        // Players with no entry count as having chairs switched on.
        if (chairToggledList.containsKey(player))
            return chairToggledList.get(player);
        return false;
    }

    public static void removeFromChair(Player player)
    {
        //noinspection ConstantConditions
        Chair chair = chairsList.get(player);
        // Nothing is done for players who are not seated. This covers every sneak and damage
        // event.
        if(chair == null || chair.getChair() == null)
            return;

        // removes a player from a chair
        chair.getChair().remove();
        // get the location above the chair block
        Location location = chair.blockLocation.clone().add(0, 1, 0);
        // if there is room above the chair block for the player to stand
        if(location.clone().add(0, 1, 0).getBlock().getType() == Material.AIR && location.getBlock().getType() == Material.AIR)
        {
            // set the new location to the player's location
            Location l = player.getLocation();
            // set the x value to the actual chair x + the 0.5
            l.setX(location.getX() + 0.5);
            // set the y value to the actual chair y + 0
            l.setY(location.getY());
            // set the z value to the actual chair z + the 0.5
            l.setZ(location.getZ() + 0.5);
            // Keeps the player's current view direction and only centres them on top of the chair
            // block.
            player.teleport(l, PlayerTeleportEvent.TeleportCause.PLUGIN);
        }
    }

    /**
     * Checks if the chair belongs to UltimateChairs
     * @param entity The entity to check
     * @return boolean
     */
    public static boolean isEntityChair(Entity entity)
    {
        // Stands that are already dead are not treated as chairs, so removed seats drop out of
        // chairsList.
        if(!(entity instanceof ArmorStand) || entity.isDead() || entity.getCustomName() == null)
            return false;
        return entity.getCustomName().equals(identifier);
    }

    // Only loaded chunks are scanned. Stands in unloaded chunks stay until their chunk is loaded
    // and scanned again.
    public static void removeChairs()
    {
        for(World world : UltimateChairs.instance.getServer().getWorlds())
        {
            for(Chunk chunk : world.getLoadedChunks())
            {
                for (Entity entity : chunk.getEntities())
                {
                    if(isEntityChair(entity))
                    {
                        entity.remove();
                    }
                }
            }
        }
    }

    private static String getDirection(Player player)
    {
        // adding 180 to the player yaw because NORTH is -180
        int bearing = (int) (player.getLocation().getYaw() + 180 + 360) % 360;
        String direction;
        // There are eight sectors about 45 degrees wide. Both ends of the range map to NORTH.
        if(bearing < 23)
            direction = "NORTH";
        else if(bearing < 68)
            direction = "NORTH_EAST";
        else if(bearing < 113)
            direction = "EAST";
        else if(bearing < 158)
            direction = "SOUTH_EAST";
        else if(bearing < 203)
            direction = "SOUTH";
        else if (bearing < 248)
            direction = "SOUTH_WEST";
        else if(bearing < 293)
            direction = "WEST";
        else if(bearing < 338)
            direction = "NORTH_WEST";
        else
            direction = "NORTH";
        return direction;
    }

    /**
     * Runnable that checks for chairs
     * Removes chairs that are not in use
     * Applies effects to sitting players
     * @return BukkitRunnable
     */
    static BukkitTask runnable()
    {
        // create a run-able to check if a player is sitting
        return new BukkitRunnable() {

            // The settings are read once when the task is created. Later config changes need a new
            // task.
            final boolean applyPotionEffects = UltimateChairs.getSettings().getBoolean("chair_apply_potion_effects");
            final long timeWait = (long) (UltimateChairs.getSettings().getDouble("apply_effect_after_seconds") * 1000);
            final List<String> potionEffects = UltimateChairs.getSettings().getStringList("applied_potion_effects_list");

            @Override
            public void run() {
                for (Chair chair : chairsList.values()) {
                    if(!chair.isChairOccupied())
                        chair.getChair().remove();

                    // Effects are applied at most once per timeWait interval, because
                    // resetDuration restarts the count after each application.
                    if (!chair.getPlayer().hasPermission("ultimatechairs.effects") || !isEntityChair(chair.getChair()) || System.currentTimeMillis() <= chair.getDuration() + timeWait)
                        continue;

                    if (applyPotionEffects)
                    {
                        for (String effect : potionEffects)
                        {
                            String[] data = effect.split(":");
                            // Entries have the form name:amplifier:seconds. Shorter entries are
                            // skipped.
                            if (data.length < 3)
                                continue;
                            int amplifier = (int) Float.parseFloat(data[1]);
                            // Seconds are converted to ticks at 20 per second.
                            int duration = (int) (Float.parseFloat(data[2]) * 20);
                            try {
                                // An unknown effect name makes the effect creation fail. That
                                // entry is ignored and the rest are still applied.
                                new PotionEffect(PotionEffectType.getByName(data[0].toUpperCase()), duration, amplifier).apply(chair.getPlayer());
                            } catch (NullPointerException | IllegalArgumentException ignored)
                            {
                            }
                        }
                    }

                    chair.resetDuration();

                }
                // This runs after the loop, so the map is never changed while it is being
                // iterated. Seats whose stand is gone are dropped here.
                chairsList.entrySet().removeIf(e -> !isEntityChair(e.getValue().getChair()));
            }

        }.runTaskTimer(UltimateChairs.instance, 20, 20);
    }
}
