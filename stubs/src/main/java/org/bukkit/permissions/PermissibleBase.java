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
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    // Nodes set by attachments; a later attachment wins.
    private final Map<String, Boolean> permissions = new HashMap<>();

    public PermissibleBase(ServerOperator opable) {
        this.opable = opable;
        if (opable instanceof Permissible) {
            this.parent = (Permissible) opable;
        }
    }

    @Override
    public boolean isOp() {
        return opable != null && opable.isOp();
    }

    @Override
    public void setOp(boolean value) {
        // With no operator this throws NullPointerException; Bukkit throws
        // UnsupportedOperationException.
        opable.setOp(value);
    }

    @Override
    public boolean isPermissionSet(String name) {
        return permissions.containsKey(name.toLowerCase(Locale.ENGLISH)) || isDefault(name);
    }

    // As on a server, a registered permission whose default holds for this op status counts as set (true).
    private boolean isDefault(String name) {
        Permission perm = Bukkit.getServer() == null ? null : Bukkit.getServer().getPluginManager().getPermission(name);
        return perm != null && perm.getDefault().getValue(isOp());
    }

    @Override
    public boolean isPermissionSet(Permission perm) {
        return isPermissionSet(perm.getName());
    }

    // A node set by an attachment wins; else a registered permission's default; else the given one's (OP for a bare name).
    @Override
    public boolean hasPermission(String name) {
        Permission perm = Bukkit.getServer() == null ? null : Bukkit.getServer().getPluginManager().getPermission(name);
        return hasPermission(perm != null ? perm : new Permission(name));
    }

    @Override
    public boolean hasPermission(Permission perm) {
        Boolean set = permissions.get(perm.getName().toLowerCase(Locale.ENGLISH));
        return set != null ? set : isDefault(perm.getName()) || perm.getDefault().getValue(isOp());
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment result = addAttachment(plugin);
        result.setPermission(name, value);
        return result;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment result = new PermissionAttachment(plugin, parent);
        attachments.add(result);
        return result;
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        // An attachment that is not held is silently ignored here; Bukkit throws
        // IllegalArgumentException.
        attachments.remove(attachment);
        recalculatePermissions();
    }

    @Override
    public synchronized void recalculatePermissions() {
        permissions.clear();
        for (PermissionAttachment attachment : attachments) {
            permissions.putAll(attachment.permissions);
        }
    }
}
