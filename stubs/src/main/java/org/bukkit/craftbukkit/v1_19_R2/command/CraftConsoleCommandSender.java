// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.command.CraftConsoleCommandSender (Spigot 1.19.3): the server console.
package org.bukkit.craftbukkit.v1_19_R2.command;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.*;
import org.bukkit.plugin.Plugin;

public class CraftConsoleCommandSender implements ConsoleCommandSender {

    private final Server server;
    private final PermissibleBase perm = new PermissibleBase(this);
    private final List<String> received = new ArrayList<>();

    public CraftConsoleCommandSender(Server server) { this.server = server; }

    // printed through the server log and kept (host: getReceived()), colours stripped
    @Override
    public void sendMessage(String message) {
        String plain = ChatColor.stripColor(message);
        received.add(plain);
        server.getLogger().info(plain);
    }

    public List<String> getReceived() { return received; }
    @Override public Server getServer() { return server; }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean isOp() { return true; }
    @Override public void setOp(boolean value) { throw new UnsupportedOperationException(); }
    @Override public boolean isPermissionSet(String name) { return perm.isPermissionSet(name); }
    @Override public boolean isPermissionSet(Permission permission) { return perm.isPermissionSet(permission); }
    @Override public boolean hasPermission(String name) { return perm.hasPermission(name); }
    @Override public boolean hasPermission(Permission permission) { return perm.hasPermission(permission); }
    @Override public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { return perm.addAttachment(plugin, name, value); }
    @Override public PermissionAttachment addAttachment(Plugin plugin) { return perm.addAttachment(plugin); }
    @Override public void removeAttachment(PermissionAttachment attachment) { perm.removeAttachment(attachment); }
    @Override public void recalculatePermissions() { perm.recalculatePermissions(); }
}
