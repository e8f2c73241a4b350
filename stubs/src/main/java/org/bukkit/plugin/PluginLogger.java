// Stand-in for the Bukkit API's org.bukkit.plugin.PluginLogger.
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

// A plugin's logger: each message gets "[<plugin name>] " in front and goes to the server's logger.
public class PluginLogger extends Logger {
    private final String pluginName;

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        // Bukkit prefers the plugin.yml prefix; ignored here.
        pluginName = "[" + context.getDescription().getName() + "] ";
        setParent(context.getServer().getLogger());
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(pluginName + logRecord.getMessage());
        super.log(logRecord);
    }
}
