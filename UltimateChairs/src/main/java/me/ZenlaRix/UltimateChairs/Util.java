/*
 * Shared helpers for message formatting and delivery, server-version checks, permission checks,
 * reading potion effects from settings, and reflective class loading. Messages pass through
 * sendMessage, which adds the configured prefix. For players it turns color codes and hex tags
 * into a JSON component through messageToChatComponentText and hands that to the selected legacy
 * helper, while other senders get plain translated text. The version checks and sendMessage reach
 * the server through the static plugin instance, so they need onEnable to have set it.
 * PotionEffect wraps a Bukkit effect with its own repeat-delay timer.
 */
package me.ZenlaRix.UltimateChairs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffectType;

@SuppressWarnings({"deprecation", "BooleanMethodIsAlwaysInverted"})
public class Util {

    //regex to match hex color tags
    private static final String regex = "(?<!\\\\)(<#([a-fA-F\\d]{6})>)|(&#[a-fA-F\\d]{6})";

    // passableBlocks returns this same fixed-size list, so callers cannot add or remove entries.
    private static final List<String> passableBlocks = Arrays.asList("AIR", "WATER", "LAVA", "DOOR", "TRAPDOOR", "GRASS", "COBWEB", "SAPLING", "VINE", "LADDER", "RAIL", "BANNER", "SIGN", "FENCE_GATE", "TRIPWIRE", "PRESSURE_PLATE",
            "BUTTON", "LEVER", "TORCH", "MUSHROOM", "REDSTONE_WIRE", "BUSH", "SNOW", "SEAGRASS", "SUGAR_CANE", "FERN", "FUNGUS",
            "KELP", "SPROUTS", "ROSE", "DANDELION", "POPPY", "ORCHID", "ALLIUM", "AZURE_BLUET", "TULIP", "OXEYE_DAISY", "CORNFLOWER",
            "LILY_OF_THE_VALLEY", "LILAC", "PEONY", "CORAL", "SUNFLOWER", "SMALL_DRIPLEAF", "GLOW_LICHEN", "SCULK_VEIN", "FIRE","MANGROVE_PROPAGULE");

    /*
    legacy color codes and their named color tags,
    used to turn tags back into color codes before building components
     */
    private static final HashMap<String, String> colorTags = new HashMap<>();

    static {
        colorTags.put("&0", "<black>");
        colorTags.put("&1", "<dark_blue>");
        colorTags.put("&2", "<dark_green>");
        colorTags.put("&3", "<dark_aqua>");
        colorTags.put("&4", "<dark_red>");
        colorTags.put("&5", "<dark_purple>");
        colorTags.put("&6", "<gold>");
        colorTags.put("&7", "<gray>");
        colorTags.put("&8", "<dark_gray>");
        colorTags.put("&9", "<blue>");
        colorTags.put("&a", "<green>");
        colorTags.put("&b", "<aqua>");
        colorTags.put("&c", "<red>");
        colorTags.put("&d", "<light_purple>");
        colorTags.put("&e", "<yellow>");
        colorTags.put("&f", "<white>");
        colorTags.put("&k", "<obfuscated>");
        colorTags.put("&l", "<bold>");
        colorTags.put("&m", "<strikethrough>");
        colorTags.put("&n", "<underlined>");
        colorTags.put("&o", "<italic>");
        colorTags.put("&r", "<reset>");
    }


    public static String translateColorCodes(String s) {
        // The inner call turns & codes into section-sign codes; a second pass then runs with the
        // section sign itself as the alternate char.
        return ChatColor.translateAlternateColorCodes(ChatColor.COLOR_CHAR, ChatColor.translateAlternateColorCodes('&', s));
    }

    static void sendMessage(CommandSender cs, String s) {
        // Messages sent this way go to the action bar when messages_in_action_bar is on.
        sendMessage(cs, s, false);
    }

    static void sendMessage(CommandSender receiver, String message, boolean toChat) {
        // Null or empty messages are dropped, and then not even the prefix is sent.
        if (message == null || message.equals("")) return;

        String prefix = Settings.getSettings().getString("prefix");
        if (prefix == null)
            prefix = "";

        // Every %prefix% placeholder is replaced in place; without one the prefix is prepended, so
        // prefix "[C] " and "Hi" gives "[C] Hi".
        if (message.contains("%prefix%"))
            message = message.replace("%prefix%", prefix);
        else
            message = prefix + message;

        if (receiver instanceof Player) {
            // messages_in_action_bar applies only when toChat is false; both paths send the same
            // JSON component through the version-specific legacy helper.
            if (Settings.getSettings().getBoolean("messages_in_action_bar") && !toChat)
                UltimateChairs.instance.legacy.sendActionBar((Player) receiver, messageToChatComponentText(message));
            else
                UltimateChairs.instance.legacy.sendJsonMessage((Player) receiver, messageToChatComponentText(message));
        } else {
            //no component, remove hex color tags (if present) and translate colors
            //so you don't get garbled text in console
            receiver.sendMessage(translateColorCodes(message.replaceAll(regex, "")));
        }
    }

    //check if the block has wall signs on more than one side
    static boolean hasSigns(Block block) {
        // A lambda cannot change a local int, so the count goes through an AtomicInteger.
        AtomicInteger i = new AtomicInteger();
        new ArrayList<Integer[]>() {{
            add(new Integer[]{1, 0, 0}); //sides
            add(new Integer[]{-1, 0, 0});
            add(new Integer[]{0, 0, 1});
            add(new Integer[]{0, 0, -1});
        }}.stream().filter(face -> block.getRelative(face[0], face[1], face[2]).getType().name().contains("WALL_SIGN")).forEach(face -> i.getAndIncrement());

        // Two, three or four signed sides give true; one or none give false.
        return i.get() > 1;
    }

    public static List<String> passableBlocks() {
        return passableBlocks;
    }

    /*
    turns color tags into color codes and translates them,
    then builds a json component array where each part
    takes the hex color of the tag before it.
    before 1.16 the hex tags are just removed.
     */
    static String messageToChatComponentText(String text) {
        // The reference lets the lambda below reassign the string.
        AtomicReference<String> message = new AtomicReference<>(text);

        //replace each <tag> with its color code
        colorTags.forEach((key, value) -> message.set(message.get().replace(value, key)));
        // From here on all named tags and & codes are section-sign codes, so only the hex tags
        // still need handling.
        message.set(Util.translateColorCodes(message.get()));

        // Before 1.16 chat has no hex colors, so the tags are stripped and plain coded text is
        // returned instead of JSON.
        if(Util.isPre16())
            return message.get().replaceAll(regex,"");

        // For example, "<red>Hi <#00FF00>there" becomes "§cHi <#00FF00>there" and splits into
        // "§cHi " and "there"; a message that starts with a hex tag yields an empty first part.
        String[] array = message.get().split(regex); //split on hex color tags
        StringBuilder builder = new StringBuilder().append("[\"\",");
        int i = 1;
        for (String s: array) {
            //backslashes and quotes are escaped so the part stays a JSON string
            builder.append("{\"text\":\"").append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append("\",\"color\":\"#{HexColorCode}\"}");
            // Commas go only between parts, so the array does not end with a trailing comma.
            if (i != array.length) {
                builder.append(",");
            }
            i += 1;
        }
        builder.append("]");

        //first part defaults to white
        String formatted = builder.toString().replaceFirst("#\\{HexColorCode}", "#FFFFFF");

        //replace colors
        Matcher matcher = Pattern.compile(regex).matcher(message.get());
        // Each tag fills the next placeholder, stripped to its #RRGGBB form, so "<#00FF00>" gives
        // "there" the color "#00FF00"; the nth tag colors part n+1.
        while (matcher.find()) {
            formatted = formatted.replaceFirst("#\\{HexColorCode}", message.get().substring(matcher.start(), matcher.end())
                    .replace("&", "").replace("<", "").replace(">", ""));
        }

        return formatted;
    }

    public static boolean isVersion(String... versions) {
        // This is a substring test: "v1_19_R2" contains "v1_19", so one entry covers every R
        // revision of a minor version.
        return Arrays.stream(versions).anyMatch(v -> getServerVersion().contains(v));
    }

    static boolean isPre18() {
        // Each isPre check lists every minor version below its bound, starting at 1.8.
        return isVersion("v1_8", "v1_9", "v1_10", "v1_11", "v1_12", "v1_13", "v1_14", "v1_15", "v1_16", "v1_17");
    }

    static boolean isPre17() {
        return isVersion("v1_8", "v1_9", "v1_10", "v1_11", "v1_12", "v1_13", "v1_14", "v1_15", "v1_16");
    }

    static boolean isPre16() {
        return isVersion("v1_8", "v1_9", "v1_10", "v1_11", "v1_12", "v1_13", "v1_14", "v1_15");
    }

    static boolean isPre13() {
        return isVersion("v1_8", "v1_9", "v1_10", "v1_11", "v1_12");
    }

    static boolean isPre12() {
        return isVersion("v1_8", "v1_9", "v1_10", "v1_11");
    }

    static boolean isPre10() {
        return isVersion("v1_8", "v1_9");
    }

    static boolean is1o8() {
        return isVersion("v1_8");
    }

    static String getServerVersion(){
        // Takes the fourth segment of the server class's package, such as v1_19_R2 in
        // org.bukkit.craftbukkit.v1_19_R2.
        return UltimateChairs.instance.getServer().getClass().getPackage().getName().split("\\.")[3];
    }

    static PluginManager getPluginManager() {
        return UltimateChairs.instance.getServer().getPluginManager();
    }

    static String getPluginVersion(String plugin) {
        // Throws NullPointerException if the plugin is not loaded, so callers check presence
        // first.
        return Objects.requireNonNull(getPluginManager().getPlugin(plugin)).getDescription().getVersion();
    }

    static int parseNumber(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Any non-integer input, such as "3.5" or "abc", gives def instead of an exception.
            return def;
        }
    }

    static boolean hasPermission(CommandSender sender, String permission) {
        // The console always passes, and an explicitly granted ultimatechairs.admin passes every
        // check.
        if(sender instanceof ConsoleCommandSender) return true;

        if(hasPermissionNode(sender, "ultimatechairs.admin")) return true;

        //when enabled, ops need the permission granted explicitly
        boolean opPermissions = Settings.getSettings().getBoolean("op_need_permissions", false);

        // With op_need_permissions on, ops without an explicit grant fail; otherwise the
        // permission's normal default applies to them.
        if(opPermissions)
            return hasPermissionNode(sender,permission);
        else
            return sender.hasPermission(permission);
    }

    static boolean hasPermissionNode(CommandSender sender, String permission) {
        // A Permission object with default FALSE makes an unset node deny even ops.
        return sender.hasPermission(new Permission(permission, PermissionDefault.FALSE));
    }

    static Collection<PotionEffect> potionEffects(){
        // The raw value is read first: a missing, string or boolean setting means no effects, so
        // getStringList is used only on a list.
        Object potionList = Settings.getSettings().get("applied_potion_effects_list");
        if(potionList == null || potionList instanceof String || potionList instanceof Boolean)
           return new ArrayList<>();

        Collection<PotionEffect> potionEffects = new ArrayList<>();
        Settings.getSettings().getStringList("applied_potion_effects_list").forEach(e -> {
            boolean ambient = true;
            int amplifier = 0;
            int duration = 60;
            long delay = 10000;
            // Entries read NAME:amplifier:seconds:ambient:delaySeconds with trailing fields
            // optional; "SPEED:1:5:false:30" gives amplifier 1, 100 ticks, not ambient, and 30000
            // ms between applications.
            String[] data = e.split(":");
            if(data.length == 0)
                return;

            // The name is upper-cased first, so "speed" works; an unknown effect name skips the
            // entry.
            PotionEffectType potion = PotionEffectType.getByName(data[0].toUpperCase());
            if(potion == null)
                return;
            if(data.length > 1)
                amplifier = Util.parseNumber(data[1], 0);
            if(data.length > 2)
                duration = Util.parseNumber(data[2], 3)*20;
            if(data.length > 3)
                ambient = Boolean.parseBoolean(data[3]);
            if(data.length > 4)
                delay = Util.parseNumber(data[4], 10)*1000L;
            potionEffects.add(new PotionEffect(new org.bukkit.potion.PotionEffect(potion, duration, amplifier, ambient), delay));

        });
        return potionEffects;
    }

    public static Class<?> getNMSClass(String name) {
        String fullName = "net.minecraft.server.@version." + name;
        return getObjClass(fullName);
    }

    public static Class<?> getObjClass(String name){
        String version = getServerVersion();

        // The @version marker is replaced with the server package version; a missing class gives
        // null instead of an exception.
        name = name.replace("@version", version);
        try{
            return Class.forName(name);
        } catch(ClassNotFoundException e){
            return null;
        }
    }

    static Object getPackageObject(String className, String version) {
        try {
            // Loads className from the sub-package named by version and calls its public
            // no-argument constructor; any failure gives null, which onEnable checks for the
            // legacy helper.
            Class<?> classObject = Class.forName("me.ZenlaRix.UltimateChairs." + version + "." + className);
            return classObject.getConstructor().newInstance();
        } catch (Exception ignored){
            return null;
        }
    }

    public static class PotionEffect {
        public final org.bukkit.potion.PotionEffect potionEffect;
        public final long effectDelay; //delay between adding this potion effect.
        /**
         * -1 means the delay has not started yet.
         */
        public long nextEffectApply = -1L;

        public PotionEffect (org.bukkit.potion.PotionEffect potionEffect, long effectDelay) {
            this.potionEffect = potionEffect;
            this.effectDelay = effectDelay;
        }

        /**
         * The first call starts the delay and returns false; later calls return true once the
         * delay has passed. Nothing here resets nextEffectApply, so it keeps returning true unless
         * a caller changes the field.
         */
        public boolean isNextEffectApply() {
            if (nextEffectApply == -1) { //first check, start the delay
                nextEffectApply = System.currentTimeMillis() + effectDelay;
            }
            return System.currentTimeMillis() > nextEffectApply;
        }
    }

}
