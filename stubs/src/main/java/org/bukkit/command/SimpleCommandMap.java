// Stand-in for the Bukkit API's org.bukkit.command.SimpleCommandMap.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;

public class SimpleCommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<String, Command>();
    private final Server server;

    public SimpleCommandMap(Server server) {
        this.server = server;
    }

    public void registerAll(String fallbackPrefix, List<Command> commands) {
        if (commands != null) {
            for (Command c : commands) {
                register(fallbackPrefix, c);
            }
        }
    }

    public boolean register(String fallbackPrefix, Command command) {
        return register(command.getName(), fallbackPrefix, command);
    }

    // Registers label and prefix:label; returns false when the plain label was taken.
    public boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase().trim();
        fallbackPrefix = fallbackPrefix.toLowerCase().trim();
        boolean registered = register(label, command, false, fallbackPrefix);
        for (String alias : command.getAliases()) {
            register(alias.toLowerCase().trim(), command, true, fallbackPrefix);
        }
        return registered;
    }

    private boolean register(String label, Command command, boolean isAlias, String fallbackPrefix) {
        knownCommands.put(fallbackPrefix + ":" + label, command);
        Command conflict = knownCommands.get(label);
        if (conflict != null && (isAlias || conflict.getLabel().equals(label))) {
            return false;
        }
        knownCommands.put(label, command);
        return true;
    }

    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        if (commandLine.startsWith("/")) {
            commandLine = commandLine.substring(1);
        }
        String[] args = commandLine.split(" ");
        if (args.length == 0) {
            return false;
        }
        String sentCommandLabel = args[0].toLowerCase();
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
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        return knownCommands.get(name.toLowerCase());
    }

    // Completes a command name, or the command's arguments once the line holds a space.
    public List<String> tabComplete(CommandSender sender, String cmdLine) throws IllegalArgumentException {
        String prefix = "";
        if (cmdLine.startsWith("/")) {
            prefix = "/";
            cmdLine = cmdLine.substring(1);
        }
        int spaceIndex = cmdLine.indexOf(' ');
        if (spaceIndex == -1) {
            List<String> completions = new ArrayList<String>();
            String typed = cmdLine.toLowerCase();
            for (Map.Entry<String, Command> e : knownCommands.entrySet()) {
                if (e.getKey().startsWith(typed) && silentPermission(sender, e.getValue())) {
                    completions.add(prefix + e.getKey());
                }
            }
            Collections.sort(completions, String.CASE_INSENSITIVE_ORDER);
            return completions;
        }
        String commandName = cmdLine.substring(0, spaceIndex);
        Command target = getCommand(commandName);
        if (target == null || !silentPermission(sender, target)) {
            return null;
        }
        String[] args = cmdLine.substring(spaceIndex + 1).split(" ", -1);
        try {
            return target.tabComplete(sender, commandName, args);
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing tab-completer for '" + cmdLine + "' in "
                    + target, ex);
        }
    }

    private static boolean silentPermission(CommandSender sender, Command command) {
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
