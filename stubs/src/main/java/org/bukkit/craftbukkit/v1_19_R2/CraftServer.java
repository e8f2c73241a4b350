// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.CraftServer (Spigot 1.19.3): the server, plus host-side controls.
package org.bukkit.craftbukkit.v1_19_R2;

import io.netty.channel.*;
import io.netty.channel.embedded.EmbeddedChannel;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.jar.*;
import java.util.logging.*;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.level.*;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Entity;
import org.bukkit.*;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R2.entity.*;
import org.bukkit.craftbukkit.v1_19_R2.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.player.*;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.*;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Adds controls the real CraftServer lacks: plugin install and start, manual ticks, joining and
 * removing players, and console lines; its two worlds are built in, not loaded from disk.
 */
public final class CraftServer implements Server {

    private final File pluginFolder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
    private final SimplePluginManager pluginManager = new SimplePluginManager(this, commandMap);
    private final CraftScheduler scheduler = new CraftScheduler();
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final List<CraftPlayer> players = new ArrayList<>();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, Map<String, Boolean>> hostPermissions = new HashMap<>();
    private final Map<UUID, PermissionAttachment> hostAttachments = new HashMap<>();
    private int currentTick;

    // folder holds plugins/; worlds "world" (stone up to y 63) and "world_nether" (netherrack)
    public CraftServer(File folder) {
        pluginFolder = new File(folder, "plugins");
        pluginFolder.mkdirs();
        for (Handler h : logger.getHandlers()) logger.removeHandler(h);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                System.out.printf("[%tT %s]: %s%n", r.getMillis(), r.getLevel(), new SimpleFormatter().formatMessage(r));
                if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
            }

            @Override public void flush() { }
            @Override public void close() { }
        });
        Bukkit.setServer(this);
        worlds.put("world", new WorldServer(this, "world", Material.STONE).getWorld());
        worlds.put("world_nether", new WorldServer(this, "world_nether", Material.NETHERRACK).getWorld());
    }

    @Override public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(players); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    @Override public World getWorld(String name) { return worlds.get(name.toLowerCase(Locale.ROOT)); }
    @Override public Logger getLogger() { return logger; }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public BlockData createBlockData(String data) { return CraftBlockData.newData(null, data); }
    public SimpleCommandMap getCommandMap() { return commandMap; }
    public boolean isOp(UUID uuid) { return ops.contains(uuid); }

    // exact name first (any case), else the shortest name starting with it
    @Override
    public Player getPlayer(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        Player found = null;
        for (CraftPlayer p : players) {
            String n = p.getName().toLowerCase(Locale.ROOT);
            if (n.equals(lower)) return p;
            if (n.startsWith(lower) && (found == null || n.length() < found.getName().length())) found = p;
        }
        return found;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        // The text is fixed here; the real server takes it from its Spigot configuration.
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public void setOp(UUID uuid, boolean op) { if (op) ops.add(uuid); else ops.remove(uuid); }
    private static UUID uuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    // --- host side ---

    // writes plugins/<name>.jar holding only plugin.yml, from the resource standins/<name>.yml
    public void installPlugin(String name) {
        try (InputStream in = CraftServer.class.getClassLoader().getResourceAsStream("standins/" + name + ".yml")) {
            if (in == null) throw new IllegalArgumentException("No stand-in plugin named " + name);
            try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(pluginFolder, name + ".jar")))) {
                jar.putNextEntry(new JarEntry("plugin.yml"));
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) jar.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // loads plugins/*.jar (after their dependencies, and soft ones if possible), calls onLoad on each, then enables each
    public void start() {
        long started = System.currentTimeMillis();
        Map<String, File> jars = new LinkedHashMap<>();
        Map<String, PluginDescriptionFile> descriptions = new HashMap<>();
        // in directory order, as a server lists them: of two jars with one name the later is loaded
        for (File file : pluginFolder.listFiles((dir, n) -> n.endsWith(".jar"))) {
            try (JarFile jar = new JarFile(file); InputStream in = jar.getInputStream(jar.getJarEntry("plugin.yml"))) {
                PluginDescriptionFile description = new PluginDescriptionFile(in);
                File replaced = jars.put(description.getName(), file);
                if (replaced != null) logger.severe(String.format("Ambiguous plugin name `%s' for files `%s' and `%s' in `%s'",
                        description.getName(), file.getPath(), replaced.getPath(), pluginFolder.getPath()));
                descriptions.put(description.getName(), description);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Could not load '" + file + "'", e);
            }
        }
        List<Plugin> loaded = new ArrayList<>();
        while (!jars.isEmpty()) {
            String next = jars.keySet().iterator().next();
            search:
            for (int pass = 0; pass < 2; pass++) {
                for (String name : jars.keySet()) {
                    List<String> deps = new ArrayList<>(descriptions.get(name).getDepend());
                    if (pass == 0) deps.addAll(descriptions.get(name).getSoftDepend());
                    if (Collections.disjoint(deps, jars.keySet())) {
                        next = name;
                        break search;
                    }
                }
            }
            File file = jars.remove(next);
            try {
                loaded.add(pluginManager.loadPlugin(file));
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not load '" + file + "'", e);
            }
        }
        for (Plugin plugin : loaded) {
            plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
            plugin.onLoad();
        }
        // All plugins are enabled in one pass; the real server enables STARTUP plugins before the
        // worlds and POSTWORLD ones after.
        for (Plugin plugin : loaded) pluginManager.enablePlugin(plugin);
        logger.info(String.format("Done (%.3fs)! For help, type \"help\"", (System.currentTimeMillis() - started) / 1000.0));
    }

    // one tick: scheduled tasks, connections' pending work, entity ticks (riding), clients read their packets
    public void tick() {
        scheduler.mainThreadHeartbeat(++currentTick);
        // These EmbeddedChannels run queued tasks only when runPendingTasks is called, so each
        // tick drains them here.
        for (CraftPlayer p : new ArrayList<>(players)) ((EmbeddedChannel) p.getHandle().b.a().m).runPendingTasks();
        for (CraftWorld world : worlds.values()) world.getHandle().tick();
        for (CraftPlayer p : new ArrayList<>(players)) p.receive();
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    // a player joins "world" at (0.5, 64, 0.5); the channel's handler "packet_handler" is the connection
    public CraftPlayer addPlayer(String name) {
        WorldServer world = worlds.get("world").getHandle();
        EntityPlayer handle = new EntityPlayer(world, uuid(name), name);
        handle.e(0.5, 64, 0.5);
        NetworkManager network = new NetworkManager();
        new EmbeddedChannel(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                ch.pipeline().addLast("packet_handler", network);
            }
        });
        new PlayerConnection(network, handle);
        world.addFreshEntity(handle, SpawnReason.DEFAULT);
        CraftPlayer player = handle.getBukkitEntity();
        players.add(player);
        applyHostPermissions(player);
        pluginManager.callEvent(new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game"));
        logger.info(name + " joined the game");
        return player;
    }

    // fires PlayerQuitEvent, then the player leaves, and a vehicle left empty goes with them; the handle keeps its
    // closed connection, as on a server, so packets sent to the player later are dropped
    public void removePlayer(Player player) {
        CraftPlayer p = (CraftPlayer) player;
        if (!players.contains(p)) {
            return;
        }
        pluginManager.callEvent(new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game"));
        EntityPlayer handle = p.getHandle();
        Entity vehicle = handle.getVehicle();
        handle.discard();
        if (vehicle != null && vehicle.getPassengers().isEmpty()) vehicle.discard();
        p.receive();
        players.remove(p);
        handle.b.a().close();
        // Only the attachment goes; the stored console permissions stay under the UUID, which
        // uuid(name) gives again on a later join, so they return then.
        hostAttachments.remove(p.getUniqueId());
        logger.info(p.getName() + " left the game");
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        List<String> result = commandMap.tabComplete(sender, line);
        return result == null ? Collections.<String>emptyList() : result;
    }

    // disables the plugins (last loaded first) and closes the connections
    public void stop() {
        List<Plugin> plugins = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
        Collections.reverse(plugins);
        for (Plugin plugin : plugins) pluginManager.disablePlugin(plugin);
        for (CraftPlayer p : players) {
            p.receive();
            p.getHandle().b.a().close();
        }
    }

    // console permissions: an attachment of the first enabled plugin, as a permissions plugin would do
    private boolean applyHostPermissions(CraftPlayer player) {
        PermissionAttachment old = hostAttachments.remove(player.getUniqueId());
        if (old != null) old.remove();
        Map<String, Boolean> perms = hostPermissions.get(player.getUniqueId());
        if (perms == null || perms.isEmpty()) {
            return true;
        }
        // With permissions stored but no plugin enabled, this gives false; they stay stored for
        // the next join or perm line.
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin.isEnabled()) {
                PermissionAttachment attachment = player.addAttachment(plugin);
                perms.forEach(attachment::setPermission);
                hostAttachments.put(player.getUniqueId(), attachment);
                return true;
            }
        }
        return false;
    }

    // --- console ---

    private static final String HELP = "Lines: <plugin command> | join|quit|op|deop|sneak|show <name> | perm <name> <node> [true|false] | unperm <name> <node>"
            + " | setblock [world] x y z <data> | click <name> x y z [item] | damage <name> [amount] [by <name>] | tp <name> [world] x y z [yaw pitch]"
            + " | look <name> yaw pitch | move <name> x y z | say <name> <line> | tab <name|console> <line> | piston x y z <face> [retract] | wait <ticks> | stands | stop";

    // runs one console line; false when it could not be carried out
    public boolean runConsoleLine(String line) {
        // Leading blanks go first so r, split in at most three, keeps all after the second word as
        // rest, spacing included: say Alex hi  there gives hi  there.
        line = line.replaceFirst("^\\s+", "");
        String[] a = line.trim().split("\\s+"), r = line.split("\\s+", 3);
        String cmd = a[0].toLowerCase(Locale.ROOT), rest = r.length > 2 ? r[2] : "";
        Location origin = new Location(worlds.get("world"), 0, 0, 0);
        try {
            switch (cmd) {
                case "":
                    return true;
                case "help":
                    logger.info(HELP);
                    return true;
                case "join":
                    addPlayer(a[1]);
                    return true;
                case "quit":
                    removePlayer(player(a[1]));
                    return true;
                case "op":
                case "deop":
                    setOp(uuid(a[1]), cmd.equals("op"));
                    if (getPlayer(a[1]) != null) getPlayer(a[1]).recalculatePermissions();
                    logger.info("Made " + a[1] + (cmd.equals("op") ? " a server operator" : " no longer a server operator"));
                    return true;
                case "perm":
                case "unperm": {
                    CraftPlayer p = player(a[1]);
                    Map<String, Boolean> perms = hostPermissions.computeIfAbsent(p.getUniqueId(), k -> new LinkedHashMap<>());
                    // A missing value means true; any word other than true, in any case, means
                    // false, so perm Alex a.b yes stores false.
                    if (cmd.equals("perm")) perms.put(a[2], a.length < 4 || Boolean.parseBoolean(a[3])); else perms.remove(a[2]);
                    return applyHostPermissions(p);
                }
                case "setblock":
                    at(a, 1, origin).getBlock().setBlockData(createBlockData(a[a.length - 1]));
                    return true;
                case "click": {
                    String item = a[a.length - 1];
                    // The last word is the item unless it is numeric, so click Alex 1 64 2 uses
                    // none; an unknown material throws, giving false.
                    player(a[1]).rightClick(at(a, 2, player(a[1]).getLocation()).getBlock(), isNumber(item) ? null : new ItemStack(Material.valueOf(item.toUpperCase(Locale.ROOT))));
                    return true;
                }
                case "sneak":
                    player(a[1]).sneak();
                    return true;
                case "damage": {
                    double amount = a.length > 2 && isNumber(a[2]) ? Double.parseDouble(a[2]) : 1;
                    int by = Arrays.asList(a).indexOf("by");
                    player(a[1]).damage(amount, by > 0 ? player(a[by + 1]) : null);
                    return true;
                }
                case "tp":
                    return player(a[1]).teleport(at(a, 2, player(a[1]).getLocation()), TeleportCause.COMMAND);
                case "move":
                case "look": {
                    CraftPlayer p = player(a[1]);
                    Location l = p.getLocation();
                    if (cmd.equals("move")) {
                        l = at(a, 2, l);
                    } else {
                        l.setYaw(Float.parseFloat(a[2]));
                        l.setPitch(Float.parseFloat(a[3]));
                    }
                    p.move(l);
                    return true;
                }
                case "say":
                    player(a[1]).chat(rest);
                    return true;
                case "tab":
                    logger.info("Completions: " + tabComplete(a[1].equalsIgnoreCase("console") ? console : player(a[1]), rest));
                    return true;
                case "piston": {
                    CraftWorld world = worlds.get("world");
                    org.bukkit.block.Block piston = at(a, 1, origin).getBlock();
                    BlockFace face = BlockFace.valueOf(a[4].toUpperCase(Locale.ROOT));
                    boolean done = a.length > 5 && a[5].equalsIgnoreCase("retract") ? world.pistonRetract(piston, face) : world.pistonExtend(piston, face);
                    logger.info(done ? "Piston moved" : "Piston did not move");
                    return done;
                }
                case "wait":
                    // Ticks here with 50 ms pauses; the Main loop reads no more lines until the
                    // wait ends.
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                        tick();
                        LockSupport.parkNanos(50_000_000L);
                    }
                    return true;
                case "show": {
                    CraftPlayer p = player(a[1]);
                    List<String> effects = new ArrayList<>();
                    for (PotionEffect e : p.getActivePotionEffects()) effects.add(e.getType().getName() + ":" + e.getAmplifier());
                    logger.info(p.getName() + " at " + describe(p.getLocation()) + " vehicle=" + (p.getVehicle() == null ? "none" : describe(p.getVehicle().getLocation()))
                            + " sneaking=" + p.isSneaking() + " health=" + p.getHealth() + " op=" + p.isOp() + " effects=" + effects
                            + " opened=" + (p.getOpenedBlock() == null ? "none" : p.getOpenedBlock().getType()));
                    return true;
                }
                case "stands":
                    for (CraftWorld world : worlds.values()) {
                        for (org.bukkit.entity.Entity e : world.getEntities()) {
                            if (e instanceof CraftArmorStand) {
                                List<String> riders = new ArrayList<>();
                                for (org.bukkit.entity.Entity rider : e.getPassengers()) riders.add(rider.getName());
                                logger.info("Armor stand at " + describe(e.getLocation()) + " passengers=" + riders + " tags=" + e.getScoreboardTags() + " marker=" + ((CraftArmorStand) e).isMarker());
                            }
                        }
                    }
                    return true;
                case "stop":
                    stop();
                    return true;
                default:
                    return dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            // Missing words and bad numbers land here as false; only a CommandException gets its
            // stack trace logged.
            logger.log(Level.WARNING, "Could not run '" + line + "': " + e, e instanceof CommandException ? e : null);
            return false;
        }
    }

    private CraftPlayer player(String name) {
        Player p = getPlayer(name);
        if (p == null) throw new IllegalArgumentException("No player named " + name);
        return (CraftPlayer) p;
    }

    private static boolean isNumber(String s) { return s.matches("-?\\d+(\\.\\d+)?"); }

    // [world] x y z [yaw pitch] from a[k]; what is left out comes from def
    private Location at(String[] a, int k, Location def) {
        // E.g. tp Alex world_nether 1 2 3 90 0 with k 2: a[2] is no number, so world_nether is
        // used and k becomes 3; a.length 8 > 7 and a[6] is a number, so yaw 90 and pitch 0 are
        // read. tp Alex 1 2 3 keeps def's world, yaw and pitch.
        World w = isNumber(a[k]) ? def.getWorld() : getWorld(a[k++]);
        boolean rot = a.length > k + 4 && isNumber(a[k + 3]);
        return new Location(w, Double.parseDouble(a[k]), Double.parseDouble(a[k + 1]), Double.parseDouble(a[k + 2]),
                rot ? Float.parseFloat(a[k + 3]) : def.getYaw(), rot ? Float.parseFloat(a[k + 4]) : def.getPitch());
    }

    private static String describe(Location l) {
        return String.format(Locale.ROOT, "%s (%.3f, %.3f, %.3f) yaw %.1f pitch %.1f", l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }
}
