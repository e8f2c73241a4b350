// Stand-in for the Bukkit API's org.bukkit.command.PluginCommandYamlParser.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {

    // Builds the commands declared in the plugin's plugin.yml.
    public static List<Command> parse(Plugin plugin) {
        List<Command> commands = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            // Only usage, aliases and permission are read; the real parser also reads description
            // and permission-message and skips names containing a colon.
            Map<String, Object> props = entry.getValue();
            if (props != null) {
                Object usage = props.get("usage");
                Object aliases = props.get("aliases");
                Object permission = props.get("permission");
                if (usage != null) {
                    command.setUsage(usage.toString());
                }
                if (aliases instanceof List) {
                    for (Object o : (List<?>) aliases) {
                        command.getAliases().add(o.toString());
                    }
                } else if (aliases != null) {
                    command.getAliases().add(aliases.toString());
                }
                if (permission != null) {
                    command.setPermission(permission.toString());
                }
            }
            commands.add(command);
        }
        return commands;
    }
}
