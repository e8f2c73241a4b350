// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.CraftServer (Spigot 1.19.3): the server, plus host-side controls.
package org.bukkit.craftbukkit.v1_19_R2;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.embedded.EmbeddedChannel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Entity;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_19_R2.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.UnknownDependencyException;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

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

    public CraftServer(File folder) {
        pluginFolder = new File(folder, "plugins");
        pluginFolder.mkdirs();
        for (Handler h : logger.getHandlers()) {
            logger.removeHandler(h);
        }
        logger.setUseParentHandlers(false);
        StreamHandler out = new StreamHandler(System.out, new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringBuilder sb = new StringBuilder("[").append(new SimpleDateFormat("HH:mm:ss").format(new Date(record.getMillis())))
                        .append(' ').append(record.getLevel().getName()).append("]: ").append(formatMessage(record)).append('\n');
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    sb.append(trace);
                }
                return sb.toString();
            }
        }) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        };
        out.setLevel(Level.ALL);
        logger.addHandler(out);
        Bukkit.setServer(this);
        for (Object[] w : new Object[][]{{"world", Material.STONE}, {"world_nether", Material.NETHERRACK}}) {
            worlds.put((String) w[0], new WorldServer(this, (String) w[0], (Material) w[1]).getWorld());
        }
    }

    // --- Server ---

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    // exact name first (any case), else the shortest name starting with it
    @Override
    public Player getPlayer(String name) {
        Player found = null;
        int delta = Integer.MAX_VALUE;
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (CraftPlayer p : players) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
            if (p.getName().toLowerCase(Locale.ENGLISH).startsWith(lower) && p.getName().length() - lower.length() < delta) {
                found = p;
                delta = p.getName().length() - lower.length();
            }
        }
        return found;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<World>(worlds.values());
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BlockData createBlockData(String data) throws IllegalArgumentException {
        return CraftBlockData.newData(null, data);
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    public boolean isOp(UUID uuid) {
        return ops.contains(uuid);
    }

    public void setOp(UUID uuid, boolean op) {
        if (op) {
            ops.add(uuid);
        } else {
            ops.remove(uuid);
        }
    }

    // --- host side ---

    // writes plugins/<name>.jar holding only plugin.yml from the classpath resource standins/<name>.yml
    public void installPlugin(String name) {
        try (InputStream in = CraftServer.class.getClassLoader().getResourceAsStream("standins/" + name + ".yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No stand-in plugin named " + name);
            }
            try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(pluginFolder, name + ".jar")))) {
                jar.putNextEntry(new JarEntry("plugin.yml"));
                copy(in, jar);
                jar.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not install " + name, e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    // loads plugins/*.jar (dependencies first), calls onLoad on each, then enables each
    public void start() {
        long started = System.currentTimeMillis();
        File[] files = pluginFolder.listFiles((dir, n) -> n.endsWith(".jar"));
        Arrays.sort(files == null ? new File[0] : files);
        Map<String, File> jars = new LinkedHashMap<>();
        Map<String, PluginDescriptionFile> descriptions = new HashMap<>();
        for (File file : files == null ? new File[0] : files) {
            try (JarFile jar = new JarFile(file)) {
                JarEntry entry = jar.getJarEntry("plugin.yml");
                if (entry == null) {
                    throw new IOException("Jar does not contain plugin.yml");
                }
                PluginDescriptionFile description;
                try (InputStream in = jar.getInputStream(entry)) {
                    description = new PluginDescriptionFile(in);
                }
                jars.put(description.getName(), file);
                descriptions.put(description.getName(), description);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Could not load '" + file.getPath() + "' in folder '" + pluginFolder.getPath() + "'", e);
            }
        }
        List<Plugin> loaded = new ArrayList<>();
        while (!jars.isEmpty()) {
            String next = null;
            for (String name : jars.keySet()) {
                if (ready(name, descriptions, jars, true)) {
                    next = name;
                    break;
                }
            }
            if (next == null) {
                for (String name : jars.keySet()) {
                    if (ready(name, descriptions, jars, false)) {
                        next = name;
                        break;
                    }
                }
            }
            if (next == null) {
                next = jars.keySet().iterator().next();
            }
            File file = jars.remove(next);
            try {
                List<String> missing = new ArrayList<>();
                for (String dep : descriptions.get(next).getDepend()) {
                    if (pluginManager.getPlugin(dep) == null) {
                        missing.add(dep);
                    }
                }
                if (!missing.isEmpty()) {
                    throw new UnknownDependencyException("Unknown/missing dependency plugins: " + missing + ". Please download and install these plugins to run '" + next + "'.");
                }
                Plugin plugin = pluginManager.loadPlugin(file);
                if (plugin != null) {
                    loaded.add(plugin);
                }
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Could not load '" + file.getPath() + "' in folder '" + pluginFolder.getPath() + "'", e);
            }
        }
        for (Plugin plugin : loaded) {
            try {
                plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
                plugin.onLoad();
            } catch (Throwable e) {
                logger.log(Level.SEVERE, e.getMessage() + " initializing " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
            }
        }
        for (Plugin plugin : loaded) {
            pluginManager.enablePlugin(plugin);
        }
        logger.info(String.format("Done (%.3fs)! For help, type \"help\"", (System.currentTimeMillis() - started) / 1000.0));
    }

    // a plugin is ready when none of its (soft) dependencies is still waiting to load
    private static boolean ready(String name, Map<String, PluginDescriptionFile> descriptions, Map<String, File> waiting, boolean withSoft) {
        List<String> deps = new ArrayList<>(descriptions.get(name).getDepend());
        if (withSoft) {
            deps.addAll(descriptions.get(name).getSoftDepend());
        }
        for (String dep : deps) {
            if (waiting.containsKey(dep)) {
                return false;
            }
        }
        return true;
    }

    // one tick: scheduled tasks, each connection's pending work, entity ticks (riding), then clients read their packets
    public void tick() {
        currentTick++;
        scheduler.mainThreadHeartbeat(currentTick);
        for (CraftPlayer player : new ArrayList<>(players)) {
            Channel channel = player.getHandle().b == null ? null : player.getHandle().b.a().m;
            if (channel instanceof EmbeddedChannel) {
                ((EmbeddedChannel) channel).runPendingTasks();
            }
        }
        for (CraftWorld world : worlds.values()) {
            world.getHandle().tick();
        }
        for (CraftPlayer player : new ArrayList<>(players)) {
            player.receive();
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    // a player joins "world" at (0.5, 64, 0.5) over an embedded netty channel
    public CraftPlayer addPlayer(String name) {
        for (CraftPlayer p : players) {
            if (p.getName().equalsIgnoreCase(name)) {
                throw new IllegalArgumentException(name + " is already online");
            }
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        WorldServer world = worlds.get("world").getHandle();
        EntityPlayer handle = new EntityPlayer(world, uuid, name);
        handle.e(0.5, 64, 0.5);
        NetworkManager network = new NetworkManager();
        new EmbeddedChannel(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                ch.pipeline().addLast("packet_handler", network);
            }
        });
        new PlayerConnection(network, handle);
        world.addFreshEntity(handle, org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason.DEFAULT);
        CraftPlayer player = handle.getBukkitEntity();
        players.add(player);
        applyHostPermissions(player);
        logger.info(name + "[/127.0.0.1:" + (50000 + players.size()) + "] logged in with entity id " + handle.getId() + " at ([world]0.5, 64.0, 0.5)");
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        broadcast(event.getJoinMessage());
        return player;
    }

    // fires PlayerQuitEvent, then the player (and a vehicle carrying only them) leaves
    public void removePlayer(Player player) {
        CraftPlayer p = (CraftPlayer) player;
        if (!players.contains(p)) {
            return;
        }
        PlayerQuitEvent event = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
        pluginManager.callEvent(event);
        EntityPlayer handle = p.getHandle();
        if (handle.isPassenger()) {
            Entity root = handle.getVehicle();
            while (root.isPassenger()) {
                root = root.getVehicle();
            }
            handle.stopRiding();
            if (!hasPlayerPassenger(root)) {
                root.discard();
            }
        }
        p.receive();
        players.remove(p);
        handle.discard();
        handle.b.a().close();
        handle.b = null;
        hostAttachments.remove(p.getUniqueId());
        logger.info(p.getName() + " lost connection: Disconnected");
        broadcast(event.getQuitMessage());
    }

    private static boolean hasPlayerPassenger(Entity vehicle) {
        for (Entity passenger : vehicle.getPassengers()) {
            if (passenger instanceof EntityPlayer || hasPlayerPassenger(passenger)) {
                return true;
            }
        }
        return false;
    }

    private void broadcast(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        for (CraftPlayer p : new ArrayList<>(players)) {
            p.sendMessage(message);
        }
        console.sendMessage(message);
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        List<String> result = commandMap.tabComplete(sender, line);
        return result == null ? Collections.<String>emptyList() : result;
    }

    // disables the plugins (last loaded first) and closes the connections
    public void stop() {
        logger.info("Stopping server");
        List<Plugin> plugins = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
        Collections.reverse(plugins);
        for (Plugin plugin : plugins) {
            pluginManager.disablePlugin(plugin);
        }
        for (CraftPlayer p : new ArrayList<>(players)) {
            p.receive();
            p.getHandle().b.a().close();
        }
    }

    // console permissions are held by an attachment of the first enabled plugin, as a permissions plugin would
    private boolean applyHostPermissions(CraftPlayer player) {
        Map<String, Boolean> perms = hostPermissions.get(player.getUniqueId());
        PermissionAttachment old = hostAttachments.remove(player.getUniqueId());
        if (old != null) {
            old.remove();
        }
        if (perms == null || perms.isEmpty()) {
            return true;
        }
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin.isEnabled()) {
                PermissionAttachment attachment = player.addAttachment(plugin);
                for (Map.Entry<String, Boolean> e : perms.entrySet()) {
                    attachment.setPermission(e.getKey(), e.getValue());
                }
                hostAttachments.put(player.getUniqueId(), attachment);
                return true;
            }
        }
        logger.warning("No enabled plugin can hold permissions for " + player.getName());
        return false;
    }

    // --- console ---

    private static final String HELP = "Console lines: <plugin command line> | join <name> | quit <name> | op <name> | deop <name> | "
            + "perm <name> <node> [true|false] | unperm <name> <node> | setblock [world] x y z <blockdata> | click <name> x y z [item] | "
            + "sneak <name> | damage <name> [amount] [by <other>] | tp <name> [world] x y z [yaw pitch] | look <name> yaw pitch | "
            + "move <name> x y z | say <name> <text or /command> | tab <name|console> <line> | piston x y z <direction> [retract] | "
            + "wait <ticks> | show <name> | stands | stop | help";

    // runs one console line; false when it could not be carried out
    public boolean runConsoleLine(String line) {
        line = line.replaceAll("^\\s+", "");
        if (line.trim().isEmpty()) {
            return true;
        }
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0].toLowerCase(Locale.ROOT)) {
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
                case "deop": {
                    UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[1]).getBytes(StandardCharsets.UTF_8));
                    setOp(uuid, a[0].equalsIgnoreCase("op"));
                    Player p = getPlayer(a[1]);
                    if (p != null) {
                        p.recalculatePermissions();
                    }
                    logger.info(a[0].equalsIgnoreCase("op") ? "Made " + a[1] + " a server operator" : "Made " + a[1] + " no longer a server operator");
                    return true;
                }
                case "perm":
                case "unperm": {
                    CraftPlayer p = player(a[1]);
                    Map<String, Boolean> perms = hostPermissions.computeIfAbsent(p.getUniqueId(), k -> new LinkedHashMap<>());
                    if (a[0].equalsIgnoreCase("perm")) {
                        perms.put(a[2], a.length < 4 || Boolean.parseBoolean(a[3]));
                    } else {
                        perms.remove(a[2]);
                    }
                    return applyHostPermissions(p);
                }
                case "setblock": {
                    int i = isNumber(a[1]) ? 1 : 2;
                    CraftWorld world = i == 1 ? worlds.get("world") : world(a[1]);
                    world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]))
                            .setBlockData(createBlockData(a[i + 3]));
                    return true;
                }
                case "click": {
                    CraftPlayer p = player(a[1]);
                    ItemStack item = a.length > 5 ? new ItemStack(Material.valueOf(a[5].toUpperCase(Locale.ROOT))) : null;
                    p.rightClick(p.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])), item);
                    return true;
                }
                case "sneak":
                    player(a[1]).sneak();
                    return true;
                case "damage": {
                    CraftPlayer p = player(a[1]);
                    double amount = a.length > 2 && isNumber(a[2]) ? Double.parseDouble(a[2]) : 1;
                    int by = Arrays.asList(a).indexOf("by");
                    if (by > 0) {
                        p.damage(amount, player(a[by + 1]));
                    } else {
                        p.damage(amount);
                    }
                    return true;
                }
                case "tp": {
                    CraftPlayer p = player(a[1]);
                    int i = isNumber(a[2]) ? 2 : 3;
                    World world = i == 2 ? p.getWorld() : world(a[2]);
                    Location to = new Location(world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]),
                            a.length > i + 4 ? Float.parseFloat(a[i + 3]) : p.getLocation().getYaw(),
                            a.length > i + 4 ? Float.parseFloat(a[i + 4]) : p.getLocation().getPitch());
                    return p.teleport(to, PlayerTeleportEvent.TeleportCause.COMMAND);
                }
                case "look": {
                    CraftPlayer p = player(a[1]);
                    Location l = p.getLocation();
                    l.setYaw(Float.parseFloat(a[2]));
                    l.setPitch(Float.parseFloat(a[3]));
                    p.move(l);
                    return true;
                }
                case "move": {
                    CraftPlayer p = player(a[1]);
                    Location l = p.getLocation();
                    p.move(new Location(l.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), l.getYaw(), l.getPitch()));
                    return true;
                }
                case "say":
                    player(a[1]).chat(line.substring(line.indexOf(a[1], 3) + a[1].length()).trim());
                    return true;
                case "tab": {
                    CommandSender sender = a[1].equalsIgnoreCase("console") ? console : player(a[1]);
                    String rest = line.substring(line.indexOf(a[1], 3) + a[1].length());
                    logger.info("Completions: " + tabComplete(sender, rest.startsWith(" ") ? rest.substring(1) : rest));
                    return true;
                }
                case "piston": {
                    CraftWorld world = worlds.get("world");
                    BlockFace face = BlockFace.valueOf(a[4].toUpperCase(Locale.ROOT));
                    org.bukkit.block.Block piston = world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    boolean done = a.length > 5 && a[5].equalsIgnoreCase("retract") ? world.pistonRetract(piston, face) : world.pistonExtend(piston, face);
                    logger.info(done ? "Piston moved" : "Piston did not move");
                    return done;
                }
                case "wait":
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                        tick();
                        Thread.sleep(50);
                    }
                    return true;
                case "show":
                    show(player(a[1]));
                    return true;
                case "stands":
                    for (CraftWorld world : worlds.values()) {
                        for (org.bukkit.entity.Entity e : world.getEntities()) {
                            if (e instanceof CraftArmorStand) {
                                logger.info("Armor stand " + e.getUniqueId() + " at " + describe(e.getLocation()) + " passengers=" + names(e.getPassengers())
                                        + " tags=" + e.getScoreboardTags() + " marker=" + ((CraftArmorStand) e).isMarker() + " visible=" + ((CraftArmorStand) e).isVisible());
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
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            logger.info("Bad line '" + line + "'. " + HELP);
            return false;
        } catch (IllegalArgumentException | CommandException e) {
            logger.log(Level.WARNING, "Could not run '" + line + "': " + e.getMessage(), e instanceof CommandException ? e : null);
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private CraftPlayer player(String name) {
        Player p = getPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException("No player named " + name);
        }
        return (CraftPlayer) p;
    }

    private CraftWorld world(String name) {
        World w = getWorld(name);
        if (w == null) {
            throw new IllegalArgumentException("No world named " + name);
        }
        return (CraftWorld) w;
    }

    private static boolean isNumber(String s) {
        return s.matches("-?\\d+(\\.\\d+)?");
    }

    private static String describe(Location l) {
        return String.format(Locale.ROOT, "%s (%.3f, %.3f, %.3f) yaw %.1f pitch %.1f", l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }

    private static List<String> names(List<org.bukkit.entity.Entity> entities) {
        List<String> names = new ArrayList<>();
        for (org.bukkit.entity.Entity e : entities) {
            names.add(e.getName());
        }
        return names;
    }

    private void show(CraftPlayer p) {
        List<String> effects = new ArrayList<>();
        for (PotionEffect e : p.getActivePotionEffects()) {
            effects.add(e.getType().getName() + ":" + e.getAmplifier() + ":" + e.getDuration());
        }
        logger.info(p.getName() + " at " + describe(p.getLocation()) + " vehicle=" + (p.getVehicle() == null ? "none" : p.getVehicle().getName() + " at " + describe(p.getVehicle().getLocation()))
                + " sneaking=" + p.isSneaking() + " health=" + p.getHealth() + " op=" + p.isOp() + " effects=" + effects
                + " opened=" + (p.getOpenedBlock() == null ? "none" : p.getOpenedBlock().getType()));
    }
}
