// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public final class PluginDescriptionFile {
    private static final Pattern VALID_NAME = Pattern.compile("^[A-Za-z0-9 _.-]+$");

    private String name;
    private String main;
    private String version;
    private String apiVersion;
    private List<String> depend = Collections.emptyList();
    private List<String> softDepend = Collections.emptyList();
    private Map<String, Map<String, Object>> commands = Collections.emptyMap();
    private Map<?, ?> lazyPermissions;
    private List<Permission> permissions;
    private PermissionDefault defaultPerm = Permission.DEFAULT_PERMISSION;

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        this(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        Object data;
        try {
            data = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        } catch (YAMLException ex) {
            throw new InvalidDescriptionException("Invalid plugin.yml", ex);
        }
        if (!(data instanceof Map)) {
            throw new InvalidDescriptionException("Plugin description file is empty or not properly structured. Is "
                    + data + ".");
        }
        loadMap((Map<?, ?>) data);
    }

    private void loadMap(Map<?, ?> map) throws InvalidDescriptionException {
        Object n = map.get("name");
        if (n == null) {
            throw new InvalidDescriptionException("name is not defined");
        }
        name = n.toString();
        if (!VALID_NAME.matcher(name).matches()) {
            throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
        }
        name = name.replace(' ', '_');

        Object v = map.get("version");
        if (v == null) {
            throw new InvalidDescriptionException("version is not defined");
        }
        version = v.toString();

        Object m = map.get("main");
        if (m == null) {
            throw new InvalidDescriptionException("main is not defined");
        }
        main = m.toString();
        if (main.startsWith("org.bukkit.")) {
            throw new InvalidDescriptionException("main may not be within the org.bukkit namespace");
        }

        Object cmds = map.get("commands");
        if (cmds != null) {
            if (!(cmds instanceof Map)) {
                throw new InvalidDescriptionException("commands are of wrong type");
            }
            Map<String, Map<String, Object>> built = new LinkedHashMap<String, Map<String, Object>>();
            for (Map.Entry<?, ?> command : ((Map<?, ?>) cmds).entrySet()) {
                Map<String, Object> props = new LinkedHashMap<String, Object>();
                if (command.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) command.getValue()).entrySet()) {
                        props.put(e.getKey().toString(), e.getValue());
                    }
                } else if (command.getValue() != null) {
                    throw new InvalidDescriptionException("command " + command.getKey() + " is of wrong type");
                }
                built.put(command.getKey().toString(), Collections.unmodifiableMap(props));
            }
            commands = Collections.unmodifiableMap(built);
        }

        depend = stringList(map, "depend");
        softDepend = stringList(map, "softdepend");

        Object api = map.get("api-version");
        apiVersion = api == null ? null : api.toString();

        Object defPerm = map.get("default-permission");
        if (defPerm != null) {
            defaultPerm = PermissionDefault.getByName(defPerm.toString());
            if (defaultPerm == null) {
                throw new InvalidDescriptionException("default-permission is not a valid choice");
            }
        }

        Object perms = map.get("permissions");
        if (perms != null) {
            if (!(perms instanceof Map)) {
                throw new InvalidDescriptionException("permissions are of the wrong type");
            }
            lazyPermissions = (Map<?, ?>) perms;
        }
    }

    private static List<String> stringList(Map<?, ?> map, String key) throws InvalidDescriptionException {
        Object value = map.get(key);
        if (value == null) {
            return Collections.emptyList();
        }
        if (!(value instanceof Iterable)) {
            throw new InvalidDescriptionException(key + " is of wrong type");
        }
        List<String> list = new ArrayList<String>();
        for (Object o : (Iterable<?>) value) {
            list.add(o.toString().replace(' ', '_'));
        }
        return Collections.unmodifiableList(list);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    // Nodes from plugin.yml; each takes its `default:` or else the file's default-permission (OP).
    public List<Permission> getPermissions() {
        if (permissions == null) {
            List<Permission> list = new ArrayList<Permission>();
            if (lazyPermissions != null) {
                for (Map.Entry<?, ?> e : lazyPermissions.entrySet()) {
                    String node = e.getKey().toString();
                    PermissionDefault def = defaultPerm;
                    String description = null;
                    if (e.getValue() instanceof Map) {
                        Map<?, ?> props = (Map<?, ?>) e.getValue();
                        Object d = props.get("default");
                        if (d != null) {
                            def = PermissionDefault.getByName(d.toString());
                            if (def == null) {
                                throw new IllegalArgumentException("'default' key contained unknown value in "
                                        + "permission node '" + node + "' of " + getFullName());
                            }
                        }
                        Object desc = props.get("description");
                        description = desc == null ? null : desc.toString();
                    }
                    list.add(new Permission(node, description, def));
                }
            }
            permissions = Collections.unmodifiableList(list);
        }
        return permissions;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public String getAPIVersion() {
        return apiVersion;
    }
}
