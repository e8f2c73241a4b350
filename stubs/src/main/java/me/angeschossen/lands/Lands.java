// Stand-in for Lands 6's plugin class me.angeschossen.lands.Lands. A land here is one area: a
// rectangle of blocks (all heights) in one world with three roles: owner, member (trusted), visitor.
package me.angeschossen.lands;

import me.angeschossen.lands.api.flags.Flag;
import me.angeschossen.lands.api.flags.types.RoleFlag;
import me.angeschossen.lands.api.land.Area;
import me.angeschossen.lands.api.role.Role;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Lands extends JavaPlugin {
    private static Lands instance;
    private final Map<String, Flag> flags = new ConcurrentHashMap<>();
    private final Map<String, LandArea> lands = new LinkedHashMap<>();

    public Lands() {
        instance = this;
    }

    public static Lands getInstance() {
        return instance;
    }

    // Flags come from other plugins while they load; once Lands is enabled it takes no more.
    public void registerFlag(Flag flag) {
        if (isEnabled()) throw new IllegalStateException("Flags can only be registered while plugins load (onLoad)");
        if (flags.putIfAbsent(flag.getName(), flag) != null) {
            throw new IllegalArgumentException("A flag named " + flag.getName() + " is already registered");
        }
    }

    public synchronized Area getAreaByLoc(Location location) {
        for (LandArea land : lands.values()) {
            if (land.contains(location)) return land;
        }
        return null;
    }

    // Host: a land owned by owner between two block corners; null when the name is taken or it overlaps a land.
    public synchronized Area createLand(String name, UUID owner, World world, int x1, int z1, int x2, int z2) {
        LandArea land = new LandArea(name, owner, world.getName(), x1, z1, x2, z2);
        if (lands.containsKey(name.toLowerCase(Locale.ROOT))) return null;
        for (LandArea other : lands.values()) {
            if (other.overlaps(land)) return null;
        }
        lands.put(name.toLowerCase(Locale.ROOT), land);
        return land;
    }

    // Host: make the player a trusted member of the land.
    public synchronized boolean trustPlayer(String land, UUID player) {
        LandArea area = lands.get(land.toLowerCase(Locale.ROOT));
        return area != null && area.trusted.add(player);
    }

    // Host: set a role flag of a land's role ("member" or "trusted", "visitor"); the owner role keeps every flag.
    public synchronized boolean setRoleFlag(String land, String role, String flag, boolean value) {
        LandArea area = lands.get(land.toLowerCase(Locale.ROOT));
        LandRole landRole = area == null ? null : area.roles.get(role.equalsIgnoreCase("trusted") ? "member" : role.toLowerCase(Locale.ROOT));
        if (landRole == null || landRole == area.roles.get("owner") || !(flags.get(flag) instanceof RoleFlag)) return false;
        landRole.flags.put(flag, value);
        return true;
    }

    // lands create <name> <owner> <world> x1 z1 x2 z2, lands trust <land> <player>,
    // lands flag <land> <role> <flag> <true|false>
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 8 && args[0].equalsIgnoreCase("create")) {
            World world = getServer().getWorld(args[3]);
            if (world == null) {
                sender.sendMessage("No world named " + args[3] + ".");
                return true;
            }
            int[] c = new int[4];
            try {
                for (int i = 0; i < 4; i++) c[i] = Integer.parseInt(args[4 + i]);
            } catch (NumberFormatException e) {
                sender.sendMessage("Coordinates must be whole numbers.");
                return true;
            }
            Area land = createLand(args[1], uuidOf(args[2]), world, c[0], c[1], c[2], c[3]);
            sender.sendMessage(land != null ? "Land " + args[1] + " created for " + args[2] + "."
                    : "Land " + args[1] + " not created: the name is taken or it overlaps another land.");
            return true;
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("trust")) {
            sender.sendMessage(trustPlayer(args[1], uuidOf(args[2])) ? args[2] + " is now trusted in " + args[1] + "."
                    : "No land " + args[1] + ", or " + args[2] + " is trusted there already.");
            return true;
        }
        if (args.length == 5 && args[0].equalsIgnoreCase("flag")
                && (args[4].equalsIgnoreCase("true") || args[4].equalsIgnoreCase("false"))) {
            boolean value = Boolean.parseBoolean(args[4]);
            sender.sendMessage(setRoleFlag(args[1], args[2], args[3], value)
                    ? "Flag " + args[3] + " of role " + args[2] + " in " + args[1] + " set to " + value + "."
                    : "No such land, editable role (member, trusted, visitor) or role flag.");
            return true;
        }
        return false;
    }

    // An online player's UUID, else the offline-mode UUID for the name.
    private UUID uuidOf(String name) {
        Player player = getServer().getPlayer(name);
        if (player != null && player.getName().equalsIgnoreCase(name)) return player.getUniqueId();
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static final class LandRole implements Role {
        private final String name;
        private final boolean owner;
        private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

        LandRole(String name, boolean owner) {
            this.name = name;
            this.owner = owner;
        }

        @Override
        public String getName() {
            return name;
        }

        // Owners may do everything; other roles use what the land set, else the flag's default for the role.
        @Override
        public boolean hasFlag(RoleFlag flag) {
            if (owner) return true;
            Boolean value = flags.get(flag.getName());
            return value != null ? value : flag.getDefaultState(this);
        }
    }

    private static final class LandArea implements Area {
        private final String name;
        private final UUID owner;
        private final String world;
        private final int minX, minZ, maxX, maxZ;
        private final Set<UUID> trusted = ConcurrentHashMap.newKeySet();
        private final Map<String, LandRole> roles = new LinkedHashMap<>();

        LandArea(String name, UUID owner, String world, int x1, int z1, int x2, int z2) {
            this.name = name;
            this.owner = owner;
            this.world = world;
            minX = Math.min(x1, x2);
            minZ = Math.min(z1, z2);
            maxX = Math.max(x1, x2);
            maxZ = Math.max(z1, z2);
            roles.put("owner", new LandRole("Owner", true));
            roles.put("member", new LandRole("Member", false));
            roles.put("visitor", new LandRole("Visitor", false));
        }

        boolean contains(Location loc) {
            return loc.getWorld() != null && loc.getWorld().getName().equals(world) && loc.getBlockX() >= minX
                    && loc.getBlockX() <= maxX && loc.getBlockZ() >= minZ && loc.getBlockZ() <= maxZ;
        }

        boolean overlaps(LandArea o) {
            return world.equals(o.world) && minX <= o.maxX && o.minX <= maxX && minZ <= o.maxZ && o.minZ <= maxZ;
        }

        @Override
        public boolean hasFlag(Player player, RoleFlag flag, boolean sendMessage) {
            UUID id = player.getUniqueId();
            LandRole role = roles.get(id.equals(owner) ? "owner" : trusted.contains(id) ? "member" : "visitor");
            boolean allowed = role.hasFlag(flag);
            if (!allowed && sendMessage) {
                player.sendMessage("You're not allowed to " + flag.getDisplayName() + " in the land " + name + ".");
            }
            return allowed;
        }
    }
}
