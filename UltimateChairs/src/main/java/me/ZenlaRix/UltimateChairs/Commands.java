/*
 * Registers the executors for the "chair" and "sit" plugin commands and supplies tab completion
 * for the chair subcommands. The chair executor picks a subcommand from the first argument
 * (reload, kick or toggle). Kick and sit do not move anyone themselves: they fire the plugin's
 * pre-dismount and pre-mount events, and EventsListener mounts or dismounts unless the event is
 * cancelled. The static helpers at the bottom send the console or permission message themselves
 * and return true when the caller should stop.
 */
package me.ZenlaRix.UltimateChairs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import me.ZenlaRix.UltimateChairs.API.Events.PrePlayerChairDismountEvent;
import me.ZenlaRix.UltimateChairs.API.Events.PrePlayerChairMountEvent;
import me.ZenlaRix.UltimateChairs.API.Reason;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("NullableProblems")
public class Commands implements TabCompleter {


    /**
     * getPluginCommand returns null for a command not declared by the plugin, so requireNonNull
     * makes construction throw instead of failing later; each executor keeps the plugin instance
     * for the reload path.
     */
    Commands(UltimateChairs i) {

        Objects.requireNonNull(Bukkit.getServer().getPluginCommand("chair")).setExecutor(new CommandChair(i));
        Objects.requireNonNull(Bukkit.getServer().getPluginCommand("sit")).setExecutor(new CommandSit(i));

    }

    static class CommandChair implements CommandExecutor {

        UltimateChairs instance;

        CommandChair(UltimateChairs i) {
            instance = i;
        }

        @Override
        public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {

            // This check must come before the toggle default: a console sender with no arguments
            // gets reload, and a player with no arguments gets toggle.
            if (!(sender instanceof Player) && args.length == 0) args = new String[]{"reload"};

            if (args.length == 0) args = new String[]{"toggle"};

            // An unknown subcommand matches no case and falls through to return true, so the
            // sender gets no reply.
            switch (args[0].toLowerCase()) {

                case "reload":
                    if (hasNoPermission(sender, "ultimatechairs.reload"))
                        return true;

                    //Load new config
                    Settings.getSettings(true);

                    //Reload Messages
                    I18n.setupLocale();

                    //Reset runnable
                    instance.runnable.cancel();
                    // Each old task is cancelled before its field is replaced; without the cancel
                    // the old and new copies would both keep running. The config and locale are
                    // reloaded first, so the new tasks and the recollected chair blocks read the
                    // new settings.
                    instance.runnable = Chair.runnable();

                    instance.chairRotation.cancel();
                    instance.chairRotation = Chair.chairRotation();

                    //Reload chairs
                    Chair.removeChairs();
                    Chair.collectChairBlocks();

                    Util.sendMessage(sender, I18n.tl("reload_config"));
                    return true;

                case "kick":
                    if (hasNoPermission(sender, "ultimatechairs.kick"))
                        return true;

                    // A missing player name gets the same reply as an offline player.
                    if (args.length < 2) {
                        Util.sendMessage(sender, I18n.tl("player_not_found"), true);
                        return true;
                    }
                    Player target = Bukkit.getServer().getPlayer(args[1]);
                    if (target == null) {
                        Util.sendMessage(sender, I18n.tl("player_not_found"), true);
                        return true;
                    }
                    if (Util.hasPermission(target, "ultimatechairs.kick.exempt")) {
                        Util.sendMessage(sender, I18n.tl("player_kick_exempt"), true);
                        return true;
                    }
                    Chair c = Chair.getPlayerChair(target);
                    if (c == null) {
                        Util.sendMessage(sender, I18n.tl("player_not_sitting"), true);
                        return true;
                    }
                    // The KICK reason goes to the dismount listener, which dismounts only if no
                    // other listener cancels the event; %s in the reply becomes the target's name.
                    Util.getPluginManager().callEvent(new PrePlayerChairDismountEvent(c, Reason.KICK));
                    Util.sendMessage(sender, I18n.tl("player_kicked").replace("%s", target.getName()), true);
                    return true;

                case "toggle":
                    // With check_permissions off (it defaults to on), anyone may toggle their own
                    // access.
                    if (Settings.getSettings().getBoolean("check_permissions", true) && hasNoPermission(sender, "ultimatechairs.toggle"))
                        return true;

                    Player player = null;
                    if (sender instanceof Player) player = (Player) sender;
                    // The target is the sender by default. A second argument replaces it only for
                    // senders with toggle.others; a name that is not online gives null, so the
                    // reply is "player not found". A console sender without a second argument also
                    // ends there.
                    if (args.length > 1 && Util.hasPermission(sender, "ultimatechairs.toggle.others"))
                        player = Bukkit.getServer().getPlayer(args[1]);
                    if (player == null) {
                        Util.sendMessage(sender, I18n.tl("player_not_found"), true);
                        return true;
                    }
                    // The current access is read and inverted, and the value the two-argument call
                    // returns picks the message. For example, access true → status false → key
                    // chair_toggle_off_message, which goes to the toggled player, not to the
                    // sender.
                    boolean status = !Chair.playerAccess(player);
                    status = Chair.playerAccess(player, status);

                    String message = I18n.tl("chair_toggle_" + (status ? "on" : "off") + "_message");

                    Util.sendMessage(player, message);
                    return true;

            }
            return true;
        }

    }

    static class CommandSit implements CommandExecutor {

        UltimateChairs instance;

        CommandSit(UltimateChairs i) {
            instance = i;
        }

        @Override
        public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {

            // The console check runs first and short-circuits, so the cast below only runs for
            // players.
            if (isSenderConsole(sender) || hasNoPermission(sender, "ultimatechairs.sit")) return true;

            Player player = (Player) sender;

            // The chair is built at the block containing the player's feet. The COMMAND reason
            // makes the mount listener pass true as validate's first flag.
            Util.getPluginManager().callEvent(new PrePlayerChairMountEvent(new Chair(player, player.getLocation().getBlock(), true), Reason.COMMAND));
            return true;
        }

    }


    //Utility Functions
    static boolean isSenderConsole(CommandSender sender) {
        // Any sender that is not a Player counts as console; an empty only_in_game translation
        // suppresses the reply but still returns true.
        if (sender instanceof Player) return false;

        String message = I18n.tl("only_in_game");
        if (!message.equals("")) sender.sendMessage(message);
        return true;
    }

    /**
     * Returns true on denial after sending the colour-translated no_permission message, so callers
     * can simply return.
     */
    static boolean hasNoPermission(CommandSender sender, String permission) {
        if (!Util.hasPermission(sender, permission)) {
            sender.sendMessage(Util.translateColorCodes(I18n.tl("no_permission")));
            return true;
        }
        return false;
    }

    @Nullable
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String alias, @NotNull String[] args) {

        List<String> list = new ArrayList<>();
        if (args.length == 1) {
            if (Util.hasPermission(sender, "ultimatechairs.toggle")) list.add("toggle");
            if (Util.hasPermission(sender, "ultimatechairs.kick")) list.add("kick");
            if (Util.hasPermission(sender, "ultimatechairs.reload")) list.add("reload");
        } else if (args.length == 2) {
            boolean toggle = args[0].equalsIgnoreCase("toggle") && Util.hasPermission(sender, "ultimatechairs.toggle.others");
            boolean kick = args[0].equalsIgnoreCase("kick") && Util.hasPermission(sender, "ultimatechairs.kick");
            if (toggle || kick) list.addAll(Bukkit.getServer().getOnlinePlayers().stream().map(Player::getName).collect(Collectors.toList()));

        }
        return list.stream().filter(c -> c.toLowerCase().startsWith(args[args.length-1].toLowerCase())).collect(Collectors.toList());
    }


}
