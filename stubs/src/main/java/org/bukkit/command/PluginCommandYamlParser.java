// Stand-in for the Bukkit API's org.bukkit.command.PluginCommandYamlParser.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {

    // Builds the commands declared in the plugin's plugin.yml.
    public static List<Command> parse(Plugin plugin) {
        List<Command> commands = new ArrayList<Command>();
        Map<String, Map<String, Object>> map = plugin.getDescription().getCommands();
        if (map == null) {
            return commands;
        }
        for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
            if (entry.getKey().contains(":")) {
                plugin.getServer().getLogger().severe("Could not load command " + entry.getKey() + " for plugin "
                        + plugin.getName() + ": Illegal Characters");
                continue;
            }
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> props = entry.getValue();
            if (props != null) {
                Object description = props.get("description");
                Object usage = props.get("usage");
                Object aliases = props.get("aliases");
                Object permission = props.get("permission");
                if (description != null) {
                    command.setDescription(description.toString());
                }
                if (usage != null) {
                    command.setUsage(usage.toString());
                }
                if (aliases != null) {
                    List<String> list = new ArrayList<String>();
                    if (aliases instanceof List) {
                        for (Object o : (List<?>) aliases) {
                            list.add(o.toString());
                        }
                    } else {
                        list.add(aliases.toString());
                    }
                    command.setAliases(list);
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
