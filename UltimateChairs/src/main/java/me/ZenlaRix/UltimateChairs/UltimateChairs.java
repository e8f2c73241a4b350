/*
 * Bukkit plugin entry point that wires the chair plugin together across two lifecycle phases.
 * onLoad prunes superseded jars and runs the WorldGuard and Lands setup early. onEnable publishes
 * the static instance, loads settings, player data and locale, reports or sets up land-protection
 * hooks, starts the chair tasks and listener, and then picks version-specific helpers. Other
 * classes read the hook flags and the legacy and compatibility helpers through instance, so these
 * fields must be set before anything uses them.
 */
package me.ZenlaRix.UltimateChairs;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.Objects;
import java.util.logging.Level;

import me.ZenlaRix.UltimateChairs.Managers.GriefPreventionManager;
import me.ZenlaRix.UltimateChairs.Managers.LandsManager;
import me.ZenlaRix.UltimateChairs.Managers.PlotSquaredManager;
import me.ZenlaRix.UltimateChairs.Managers.ResidenceManager;
import me.ZenlaRix.UltimateChairs.Managers.WorldGuardManager;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

@SuppressWarnings("unused")
public class UltimateChairs extends JavaPlugin {

    /**
     * Update, Util and others reach the plugin through this field, so it stays null until the
     * first line of onEnable runs.
     */
    public static UltimateChairs instance;

    /**
     * Nothing in this class sets the WorldGuard or Lands flag to true; registerHooks only reads
     * them to choose its log line.
     */
    public boolean worldGuardHooked = false;
    public boolean residenceHooked = false;
    public boolean landsHooked = false;
    public boolean griefPreventionHooked = false;
    public boolean plotSquaredHooked = false;

    /**
     * Set to true by Update.sendUpdateMessage once a newer release is found.
     */
    protected boolean hasUpdate = false;

    protected ILegacy legacy;
    protected ICompatibility compatibility;
    protected BukkitTask runnable;

    protected BukkitTask chairRotation;

    @Override
    public void onLoad() {
        Update.removeOldPluginVersions(this);
        // WorldGuard and Lands are set up here in the load phase; registerHooks later only logs
        // their outcome.
        if (isWorldGuardEnabled()) {
            try {
                //skip the WorldGuard setup when its flag registry API is missing
                Class.forName("com.sk89q.worldguard.protection.flags.registry.FlagConflictException");
                WorldGuardManager.setup(this);
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (isLandsEnabled()) {
            LandsManager.setup(this);
        }
    }

    @Override
    public void onEnable() {
        // Must come first, because Update, Util and the hooks all reach the plugin through this
        // static field.
        instance = this;

        // Settings load before Update starts, because its background thread reads auto_update, and
        // before registerHooks reads the *_support switches.
        Settings.getSettings(true);
        new Update();
        PlayerData.reload();

        I18n.setupLocale();
        registerHooks();

        Commands commands = new Commands(this);
        // requireNonNull fails the enable with a NullPointerException if the command is not
        // declared for this plugin.
        Objects.requireNonNull(getServer().getPluginCommand("chair")).setTabCompleter(commands);
        Objects.requireNonNull(getServer().getPluginCommand("sit")).setTabCompleter(commands);

        runnable = Chair.runnable();
        chairRotation = Chair.chairRotation();

        new EventsListener(this);

        // Servers before 1.18 use the built-in Legacy class; newer ones load the Version class
        // from the package named after the server version.
        if(Util.isPre18())
            legacy = new Legacy();
        else if(Util.getServerVersion().equals("v1_19_R2"))
            legacy = (ILegacy) Util.getPackageObject("Version","v1_19_R2");
        else
            legacy = (ILegacy) Util.getPackageObject("Version",  Util.getServerVersion());

        // getPackageObject returns null on any reflection failure, so an unknown version logs an
        // error and falls back to Legacy instead of leaving legacy null for Util.sendMessage.
        if(legacy == null){
            getLogger().severe("You are running an unsupported server version!");
            legacy = new Legacy();
        }

        if(!Util.isPre13())
            compatibility = (ICompatibility) Util.getPackageObject("Compatibility", "future13");
        else
            compatibility = new Compatibility();

        Chair.removeChairs();
    }


    //====== Hooks ======//
    private void registerHooks() {
        // Each hook needs its plugin present and its *_support setting, which defaults to true;
        // for WorldGuard this only reports worldGuardHooked.
        if (isWorldGuardEnabled() && Settings.getSettings().getBoolean("worldguard_support", true)) {
            String version = Util.getPluginVersion("WorldGuard");

            if (worldGuardHooked)
                this.getLogger().info("WorldGuard v" + version + " hooked.");
            else
                this.getLogger().log(Level.WARNING, "Skipped WorldGuard v" + version + " hook. Unsupported version.");
        }

        if (isResidenceEnabled() && Settings.getSettings().getBoolean("residence_support", true)) {
            this.getLogger().info("Residence v" + Util.getPluginVersion("Residence") + " hooked.");
            ResidenceManager.setup();
        }

        if (isGriefPreventionEnabled() && Settings.getSettings().getBoolean("griefprevention_support", true)) {
            GriefPreventionManager.setup();
            this.getLogger().info("GriefPrevention v" + Util.getPluginVersion("GriefPrevention") + " hooked.");
        }

        if (isPlotSquaredEnabled() && Settings.getSettings().getBoolean("plotsquared_support", true)) {
            String version = Util.getPluginVersion("PlotSquared");

            // Only PlotSquared major version 6 is hooked: "6.10.1" passes, while "5.13" is skipped
            // without a log line.
            if (version.startsWith("6")) {
                PlotSquaredManager.setup();
                this.getLogger().info("PlotSquared v" + version + " hooked.");
            }
        }

        // Lands has no *_support setting; this only logs when landsHooked is true.
        if (landsHooked)
            this.getLogger().info("Lands v" + Util.getPluginVersion("Lands") + " hooked.");
    }

    boolean isGriefPreventionEnabled() {
        // instanceof is also false when getPlugin returns null, so this checks both presence and
        // type; the Residence, PlotSquared and Lands checks test presence only.
        return this.getServer().getPluginManager().getPlugin("GriefPrevention") instanceof GriefPrevention;
    }

    boolean isResidenceEnabled() {
        return this.getServer().getPluginManager().getPlugin("Residence") != null;
    }

    boolean isWorldGuardEnabled() {
        return this.getServer().getPluginManager().getPlugin("WorldGuard") instanceof WorldGuardPlugin;
    }

    boolean isPlotSquaredEnabled() {
        return this.getServer().getPluginManager().getPlugin("PlotSquared") != null;
    }

    boolean isLandsEnabled() {
        return this.getServer().getPluginManager().getPlugin("Lands") != null;
    }

}
