/*
 * Plugin entry point: loads config.yml, registers with Residence and GriefPrevention when they are
 * installed and allowed by the settings, starts the chair task and handles the command.
 * WorldGuard's flag is registered in onLoad whatever the setting says. onEnable sets the static
 * instance that getSettings and the managers read, so settings are readable only after that. A
 * reload swaps the configuration and restarts the chair task. An optional asynchronous request
 * compares the published version with the installed one and sets hasUpdate.
 */
package me.ZenlaRix.UltimateChairs;

import com.bekvon.bukkit.residence.Residence;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import me.ZenlaRix.UltimateChairs.Managers.GriefPreventionManager;
import me.ZenlaRix.UltimateChairs.Managers.ResidenceManager;
import me.ZenlaRix.UltimateChairs.Managers.WorldGuardManager;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class UltimateChairs extends JavaPlugin implements CommandExecutor, TabCompleter {
    /**
     * Set at the start of onEnable; static helpers such as getSettings dereference it, so they
     * fail before then.
     */
    public static UltimateChairs instance;
    /**
     * Refreshed from the debug key on every configuration load; here it only gates the
     * update-check error log.
     */
    public static boolean debug;
    private FileConfiguration config;

    /**
     * worldGuardHooked and residenceHooked are set to true by the managers' setup methods rather
     * than here.
     */
    public boolean worldGuardHooked = false;
    public boolean residenceHooked = false;
    public boolean griefPreventionHooked = false;

    /**
     * Written from the asynchronous update check, so it stays false until that request finishes
     * and finds a newer version.
     */
    public boolean hasUpdate = false;
    /**
     * Handle of the chair task, kept so reload and onDisable can cancel it.
     */
    private BukkitTask runnable;

    @Override
    public void onLoad() {
        // WorldGuard flags must be registered before WorldGuard is enabled
        if(isWorldGuardEnabled()) WorldGuardManager.setup(this);
    }

    @Override
    public void onEnable() {
        instance = this;
        config = loadConfiguration();
        // A config.yml that failed to load has disabled the plugin, so nothing more is started.
        if(!isEnabled()) return;
        getServer().getPluginManager().registerEvents(new EventsListener(), this);

        // worldGuardHooked comes from onLoad, so this setting only decides whether the hook is
        // logged; the flag is already registered.
        if(worldGuardHooked && getSettings().getBoolean("worldguard_support", true)) {
            getLogger().info("WorldGuard hooked.");
        }
        if(isResidenceEnabled() && getSettings().getBoolean("residence_support", true)) {
            getLogger().info("Residence hooked.");
            ResidenceManager.setup();
        }
        if(isGriefPreventionEnabled() && getSettings().getBoolean("griefprevention_support", true)) {
            getLogger().info("GriefPrevention hooked.");
            GriefPreventionManager.setup();
        }

        runnable = Chair.runnable();
        Chair.removeChairs();
        new Metrics(this, 7909);

        // No default is given, so a missing key reads as false and no request is made.
        if(getSettings().getBoolean("check_for_updates")) checkForUpdates();
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped at a config.yml that failed to load.
        if(runnable != null) runnable.cancel();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console can only reload the configuration
        if(!(sender instanceof Player)) {
            // A console sender with any argument gets nothing, not even a reload.
            if(args.length != 0) return true;
            args = new String[]{"reload"};
        }
        // A bare command from a player means toggle.
        if(args.length == 0) args = new String[]{"toggle"};
        // Unknown subcommands fall through with no reply but still return true, so Bukkit never
        // shows the command's usage text.
        switch(args[0].toLowerCase()) {
            case "toggle":
                if(hasNoPermission(sender, "ultimatechairs.toggle")) return true;
                // The sender is a Player here, since non-players were rewritten to reload above.
                Player player = (Player) sender;
                // Flips the stored state, so a player whose chairs were on becomes off and the
                // message key becomes chair_toggle_off_message, with a fixed fallback text.
                boolean toggledOff = !Chair.hasChairsToggledOff(player);
                Chair.setChairsToggledOff(player, toggledOff);
                Util.sendMessage(player, getSettings().getString("chair_toggle_"+ (toggledOff? "off" : "on") +"_message", "You have toggled chair behavior"));
                break;
            case "reload":
                if(hasNoPermission(sender, "ultimatechairs.reload")) return true;
                // A failed load disables the plugin, and the next check catches that before the
                // task is touched.
                config = loadConfiguration();
                if(!isEnabled()) return true;
                // The old task is cancelled before the field is overwritten, so onDisable cancels
                // the latest one.
                runnable.cancel();
                runnable = Chair.runnable();
                String message = getSettings().getString("reload_config", "Configuration reloaded.");
                // An empty reload_config setting sends no reply.
                if(message != null && !message.equals("")) sender.sendMessage(message);
                break;
            case "info":
                if(hasNoPermission(sender, "ultimatechairs.info")) return true;
                // Sends the held item's type name as raw chat JSON: clicking it copies the name
                // and hovering shows a yellow hint.
                Util.sendJsonMessage((Player) sender, "["+
                        "{\"text\":\"Block: "+((Player)sender).getItemInHand().getType().name()+"\","+
                        "\"clickEvent\":{\"action\":\"copy_to_clipboard\",\"value\":\""+((Player)sender).getItemInHand().getType().name()+"\"},"+
                        "\"hoverEvent\":{"+
                            "\"action\":\"show_text\",\"value\":[\"\"," +
                            "{\"text\":\"Copy to clipboard\",\"color\":\"yellow\"}" +
                        "]" +
                        "}"+
                        "}" +
                "]");
                break;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Suggestions are offered only for the first argument and only for subcommands the sender
        // has permission for; they are not filtered by what was already typed.
        if(args.length == 1) {
            if(sender.hasPermission("ultimatechairs.toggle")) completions.add("toggle");
            if(sender.hasPermission("ultimatechairs.reload")) completions.add("reload");
            if(sender.hasPermission("ultimatechairs.info")) completions.add("info");
            return completions;
        }
        return Collections.emptyList();
    }

    public boolean isGriefPreventionEnabled() {
        // getPlugin gives null for a missing plugin, and instanceof is false for null, so this
        // check also tests presence.
        return getServer().getPluginManager().getPlugin("GriefPrevention") instanceof GriefPrevention;
    }

    public boolean isResidenceEnabled() {
        return getServer().getPluginManager().getPlugin("Residence") instanceof Residence;
    }

    public boolean isWorldGuardEnabled() {
        return getServer().getPluginManager().getPlugin("WorldGuard") instanceof WorldGuardPlugin;
    }

    public static FileConfiguration getSettings() {
        // Reads the instance's current configuration, so callers see a reload at once.
        return instance.config;
    }

    private FileConfiguration loadConfiguration() {
        File file = new File(getDataFolder(), "config.yml");
        YamlConfiguration configuration = new YamlConfiguration();
        if(!file.exists()) {
            // Copies the bundled default only when no file exists, so an existing file is kept.
            saveResource("config.yml", false);
        }
        try {
            configuration.load(file);

            String version = configuration.getString("config_version");
            // Anything other than exactly 2.1, including a missing key, only logs a notice, and
            // loading goes on with the old file.
            if(version == null || !version.equals("2.1"))
                getLogger().info("Current config.yml file is out of date. Please generate a new one.");

        } catch (IOException | InvalidConfigurationException e) {
            getLogger().severe("Failed to load config.yml file!");
            // Execution continues after disabling, and onEnable stops once this returns. The
            // returned configuration holds whatever loaded, and debug falls back to false.
            getServer().getPluginManager().disablePlugin(this);
            e.printStackTrace();
        }
        // Read outside the try, so it is refreshed on every load, successful or not.
        debug = configuration.getBoolean("debug", false);
        return configuration;
    }

    private void checkForUpdates() {
        // The HTTP request runs off the main thread so a slow or unreachable site doesn't stall
        // the server; the result is only logged and stored in hasUpdate.
        getServer().getScheduler().runTaskAsynchronously(this, () -> {
            try (Scanner scanner = new Scanner(new URL("https://api.spigotmc.org/legacy/update.php?resource=80434").openStream())) {
                // Only the first whitespace-separated token of the response is taken as the
                // version, and an empty response counts as up to date.
                if (scanner.hasNext() && !isLatest(scanner.next())) {
                    getLogger().info("There is a new update available.");
                    getLogger().info("Download it from here: https://www.spigotmc.org/resources/ultimatechairs.80434/");
                    hasUpdate = true;
                }
            } catch (IOException ex) {
                // Network failures stay silent unless debug is on.
                if(debug) getLogger().info("Cannot look for updates: " + ex.getMessage());
            }
        });
    }

    // Compares versions part by part, the parts separated by dots
    private boolean isLatest(String version) {
        try {
            // "2.1.1" against an installed "2.1.0" differs first in the third part, 1 > 0, so an
            // update is reported; "3" against "2.9.1" differs in the first, and a missing part
            // counts as 0. A version that fails to parse also counts as not latest.
            String[] latest = version.split("\\."), installed = getDescription().getVersion().split("\\.");
            for (int i = 0; i < Math.max(latest.length, installed.length); i++) {
                int part = i < latest.length ? Integer.parseInt(latest[i]) : 0, installedPart = i < installed.length ? Integer.parseInt(installed[i]) : 0;
                // The first differing part decides, and the install counts as latest only when the
                // published part is lower.
                if (part != installedPart) return part < installedPart;
            }
            // All parts equal means up to date.
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean hasNoPermission(CommandSender sender, String permission) {
        if(!sender.hasPermission(permission)) {
            // Sends the no_permission message, and returning true tells the caller to stop.
            sender.sendMessage(Util.translateColorCodes(getSettings().getString("no_permission")));
            return true;
        }
        return false;
    }
}
