// Stand-in for the Bukkit API's org.bukkit.command.PluginCommand.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    protected PluginCommand(String name, Plugin owner) {
        super(name);
        this.executor = owner;
        this.owningPlugin = owner;
        this.usageMessage = "";
    }

    // On false from the executor the usage is sent, with <command> replaced by the label.
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            throw new CommandException("Cannot execute command '" + commandLabel + "' in plugin "
                    + owningPlugin.getDescription().getFullName() + " - plugin is disabled.");
        }
        if (!testPermission(sender)) {
            return true;
        }
        boolean success;
        try {
            success = executor.onCommand(sender, this, commandLabel, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin "
                    + owningPlugin.getDescription().getFullName(), ex);
        }
        if (!success && usageMessage.length() > 0) {
            for (String line : usageMessage.replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor == null ? owningPlugin : executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    // The completer first, then an executor that completes, else player names.
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Completer exceptions pass through unwrapped here; the real PluginCommand wraps them in a
        // CommandException.
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if (completions == null && executor instanceof TabCompleter) {
            completions = ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
        }
        return completions == null ? super.tabComplete(sender, alias, args) : completions;
    }
}
