// Stand-in for Lands 6's plugin class me.angeschossen.lands.Lands. A land here is one area (all
// heights) in one world; its owner has every flag, trusted players the member role, others the visitor role.
package me.angeschossen.lands;

import me.angeschossen.lands.api.flags.Flag;
import me.angeschossen.lands.api.flags.types.RoleFlag;
import me.angeschossen.lands.api.land.Area;
import me.angeschossen.lands.api.role.Role;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Lands extends JavaPlugin {
    private static Lands instance;
    private final Map<String, Flag> flags = new ConcurrentHashMap<>();
    private final Map<String, LandArea> lands = new ConcurrentHashMap<>();

    public Lands() {
        instance = this;
    }

    public static Lands getInstance() {
        return instance;
    }

    // Flags come from other plugins while they load; once Lands is enabled it takes no more.
    public void registerFlag(Flag flag) {
        if (isEnabled()) throw new IllegalStateException("Flags can only be registered while plugins load");
        flags.put(flag.getName(), flag);
    }

    public Area getAreaByLoc(Location location) {
        for (LandArea land : lands.values()) {
            if (land.contains(location)) return land;
        }
        return null;
    }

    // Host: a land owned by owner between two block corners.
    public Area createLand(String name, UUID owner, World world, int x1, int z1, int x2, int z2) {
        LandArea land = new LandArea();
        land.owner = owner;
        land.corner1 = new Location(world, x1, 0, z1);
        land.corner2 = new Location(world, x2, 0, z2);
        lands.put(name.toLowerCase(), land);
        return land;
    }

    public boolean trustPlayer(String land, UUID player) {
        return lands.get(land.toLowerCase()).trusted.add(player);
    }

    // Host: set a role flag for the land's "visitor" role, or else its member role; false for no such role flag.
    public boolean setRoleFlag(String land, String role, String flag, boolean value) {
        LandArea area = lands.get(land.toLowerCase());
        if (!(flags.get(flag) instanceof RoleFlag)) return false;
        (role.equalsIgnoreCase("visitor") ? area.visitor : area.member).flags.put(flag, value);
        return true;
    }

    // Console commands: see the usage in standins/*.yml.
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] a) {
        if (a.length == 8 && a[0].equals("create")) {
            int[] c = new int[4];
            for (int i = 0; i < 4; i++) c[i] = Integer.parseInt(a[4 + i]);
            createLand(a[1], uuidOf(a[2]), getServer().getWorld(a[3]), c[0], c[1], c[2], c[3]);
        } else if (a.length == 3 && a[0].equals("trust")) {
            trustPlayer(a[1], uuidOf(a[2]));
        } else if (a.length == 5 && a[0].equals("flag")) {
            setRoleFlag(a[1], a[2], a[3], Boolean.parseBoolean(a[4]));
        } else {
            return false;
        }
        sender.sendMessage("Land " + a[1] + " updated.");
        return true;
    }

    private static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    // What the land set for the role, else the flag's default for it.
    private static final class LandRole implements Role {
        final Map<String, Boolean> flags = new ConcurrentHashMap<>();

        @Override
        public boolean hasFlag(RoleFlag flag) {
            return flags.getOrDefault(flag.getName(), flag.getDefaultState(this));
        }
    }

    private static final class LandArea implements Area {
        UUID owner;
        Location corner1, corner2;
        final Set<UUID> trusted = ConcurrentHashMap.newKeySet();
        final LandRole member = new LandRole(), visitor = new LandRole();

        boolean contains(Location l) {
            return l.getWorld() == corner1.getWorld() && in(l.getBlockX(), corner1.getBlockX(), corner2.getBlockX())
                    && in(l.getBlockZ(), corner1.getBlockZ(), corner2.getBlockZ());
        }

        private static boolean in(int v, int p, int q) {
            return v >= Math.min(p, q) && v <= Math.max(p, q);
        }

        /**
         * sendMessage is ignored here; in Lands, true sends the player the denial message.
         */
        @Override
        public boolean hasFlag(org.bukkit.entity.Player player, RoleFlag flag, boolean sendMessage) {
            UUID id = player.getUniqueId();
            return id.equals(owner) || (trusted.contains(id) ? member : visitor).hasFlag(flag);
        }
    }
}
