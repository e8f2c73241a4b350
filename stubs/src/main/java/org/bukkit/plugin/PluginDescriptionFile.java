// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final Map<?, ?> map;
    private final String name;
    private List<Permission> permissions;

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Object data = new Yaml(new SafeConstructor(new LoaderOptions()))
                .load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        // Only name is checked here; Bukkit also rejects a missing version or main, and invalid
        // name characters.
        if (!(data instanceof Map) || ((Map<?, ?>) data).get("name") == null) {
            throw new InvalidDescriptionException("name is not defined");
        }
        map = (Map<?, ?>) data;
        name = map.get("name").toString().replace(' ', '_');
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    public List<String> getDepend() {
        return stringList("depend");
    }

    public List<String> getSoftDepend() {
        return stringList("softdepend");
    }

    private List<String> stringList(String key) {
        List<String> list = new ArrayList<>();
        // A value that is not a list gives an empty list here; Bukkit rejects the file.
        if (map.get(key) instanceof Iterable) {
            for (Object o : (Iterable<?>) map.get(key)) {
                list.add(o.toString().replace(' ', '_'));
            }
        }
        return list;
    }

    // Each command's properties (description, usage, aliases, permission) by command name.
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands
                : Collections.<String, Map<String, Object>>emptyMap();
    }

    // Nodes from plugin.yml; each takes its `default:` or else the file's default-permission (OP).
    public List<Permission> getPermissions() {
        if (permissions == null) {
            permissions = new ArrayList<>();
            Object defPerm = map.get("default-permission");
            // An unknown value falls back to OP here, as Permission maps null to OP; Bukkit
            // rejects it.
            PermissionDefault fileDefault = defPerm == null ? Permission.DEFAULT_PERMISSION
                    : PermissionDefault.getByName(defPerm.toString());
            Object perms = map.get("permissions");
            for (Map.Entry<?, ?> e : (perms instanceof Map ? (Map<?, ?>) perms : new LinkedHashMap<>()).entrySet()) {
                Object d = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("default") : null;
                permissions.add(new Permission(e.getKey().toString(),
                        d == null ? fileDefault : PermissionDefault.getByName(d.toString())));
            }
        }
        return permissions;
    }

    public String getFullName() {
        return name + " v" + getVersion();
    }
}
