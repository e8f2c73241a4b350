// Stand-in for the Bukkit API's org.bukkit.permissions.PermissionAttachment.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    final Map<String, Boolean> permissions = new LinkedHashMap<>();
    private final Permissible permissible;

    /**
     * The plugin is ignored here; Bukkit checks that it is enabled and keeps it.
     */
    public PermissionAttachment(Plugin plugin, Permissible permissible) {
        this.permissible = permissible;
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name.toLowerCase(Locale.ENGLISH), value);
        permissible.recalculatePermissions();
    }

    public boolean remove() {
        permissible.removeAttachment(this);
        return true;
    }
}
