// Stand-in for the Bukkit API's org.bukkit.command.SimpleCommandMap.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;

public class SimpleCommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();

    /**
     * Registers no built-in commands and ignores the server, unlike the real map.
     */
    public SimpleCommandMap(Server server) {
    }

    // Registers label, aliases and prefix:label; an alias never takes a label another command holds.
    public void registerAll(String fallbackPrefix, List<Command> commands) {
        String prefix = fallbackPrefix.toLowerCase().trim();
        for (Command command : commands) {
            register(command.getName().toLowerCase().trim(), command, false, prefix);
            for (String alias : command.getAliases()) {
                // An alias that loses a clash stays in getAliases; the real map removes it from
                // the command's active aliases.
                register(alias.toLowerCase().trim(), command, true, prefix);
            }
        }
    }

    private void register(String label, Command command, boolean isAlias, String fallbackPrefix) {
        knownCommands.put(fallbackPrefix + ":" + label, command);
        Command conflict = knownCommands.get(label);
        if (conflict == null || !isAlias && !conflict.getLabel().equals(label)) {
            knownCommands.put(label, command);
        }
    }

    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] args = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ");
        String sentCommandLabel = args.length == 0 ? "" : args[0].toLowerCase();
        Command target = getCommand(sentCommandLabel);
        if (target == null) {
            return false;
        }
        try {
            target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
        }
        return true;
    }

    public Command getCommand(String name) {
        // Strips a leading slash, which the real getCommand does not do.
        return knownCommands.get((name.startsWith("/") ? name.substring(1) : name).toLowerCase());
    }

    // Completes a command name, or the command's arguments once the line holds a space.
    public List<String> tabComplete(CommandSender sender, String cmdLine) throws IllegalArgumentException {
        String prefix = cmdLine.startsWith("/") ? "/" : "";
        cmdLine = cmdLine.substring(prefix.length());
        int spaceIndex = cmdLine.indexOf(' ');
        if (spaceIndex == -1) {
            List<String> completions = new ArrayList<>();
            for (Map.Entry<String, Command> e : knownCommands.entrySet()) {
                if (e.getKey().startsWith(cmdLine.toLowerCase()) && mayUse(sender, e.getValue())) {
                    completions.add(prefix + e.getKey());
                }
            }
            completions.sort(String.CASE_INSENSITIVE_ORDER);
            return completions;
        }
        String commandName = cmdLine.substring(0, spaceIndex);
        Command target = getCommand(commandName);
        if (target == null || !mayUse(sender, target)) {
            return null;
        }
        try {
            return target.tabComplete(sender, commandName, cmdLine.substring(spaceIndex + 1).split(" ", -1));
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing tab-completer for '" + cmdLine + "' in "
                    + target, ex);
        }
    }

    private static boolean mayUse(CommandSender sender, Command command) {
        String perm = command.getPermission();
        if (perm == null || perm.isEmpty()) {
            return true;
        }
        for (String p : perm.split(";")) {
            if (sender.hasPermission(p)) {
                return true;
            }
        }
        return false;
    }
}
