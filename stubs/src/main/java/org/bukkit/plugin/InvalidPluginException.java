// Stand-in for the Bukkit API's org.bukkit.plugin.InvalidPluginException.
package org.bukkit.plugin;

public class InvalidPluginException extends Exception {
    public InvalidPluginException(Throwable cause) {
        super(cause);
    }
}
