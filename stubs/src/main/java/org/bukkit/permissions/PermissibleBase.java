// Stand-in for the Bukkit API's org.bukkit.permissions.PermissibleBase.
package org.bukkit.permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PermissibleBase implements Permissible {
    private final ServerOperator opable;
    private Permissible parent = this;
    private final List<PermissionAttachment> attachments = new ArrayList<PermissionAttachment>();
    // Nodes set by attachments; a later attachment wins.
    private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();

    public PermissibleBase(ServerOperator opable) {
        this.opable = opable;
        if (opable instanceof Permissible) {
            this.parent = (Permissible) opable;
        }
        recalculatePermissions();
    }

    @Override
    public boolean isOp() {
        return opable != null && opable.isOp();
    }

    @Override
    public void setOp(boolean value) {
        if (opable == null) {
            throw new UnsupportedOperationException("Cannot change op value as no ServerOperator is set");
        }
        opable.setOp(value);
    }

    @Override
    public boolean isPermissionSet(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Permission name cannot be null");
        }
        return permissions.containsKey(name.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public boolean isPermissionSet(Permission perm) {
        if (perm == null) {
            throw new IllegalArgumentException("Permission cannot be null");
        }
        return isPermissionSet(perm.getName());
    }

    @Override
    public boolean hasPermission(String inName) {
        if (inName == null) {
            throw new IllegalArgumentException("Permission name cannot be null");
        }
        String name = inName.toLowerCase(Locale.ENGLISH);
        Boolean set = permissions.get(name);
        if (set != null) {
            return set;
        }
        Permission perm = Bukkit.getServer() == null ? null : Bukkit.getServer().getPluginManager().getPermission(name);
        if (perm != null) {
            return perm.getDefault().getValue(isOp());
        }
        return Permission.DEFAULT_PERMISSION.getValue(isOp());
    }

    @Override
    public boolean hasPermission(Permission perm) {
        if (perm == null) {
            throw new IllegalArgumentException("Permission cannot be null");
        }
        Boolean set = permissions.get(perm.getName().toLowerCase(Locale.ENGLISH));
        if (set != null) {
            return set;
        }
        return perm.getDefault().getValue(isOp());
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        if (name == null) {
            throw new IllegalArgumentException("Permission name cannot be null");
        }
        PermissionAttachment result = addAttachment(plugin);
        result.setPermission(name, value);
        return result;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        } else if (!plugin.isEnabled()) {
            throw new IllegalArgumentException("Plugin " + plugin.getDescription().getFullName() + " is disabled");
        }
        PermissionAttachment result = new PermissionAttachment(plugin, parent);
        attachments.add(result);
        recalculatePermissions();
        return result;
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        if (attachment == null) {
            throw new IllegalArgumentException("Attachment cannot be null");
        }
        if (!attachments.remove(attachment)) {
            throw new IllegalArgumentException("Given attachment is not part of Permissible object " + parent);
        }
        recalculatePermissions();
    }

    @Override
    public synchronized void recalculatePermissions() {
        permissions.clear();
        for (PermissionAttachment attachment : attachments) {
            permissions.putAll(attachment.getPermissions());
        }
    }
}
