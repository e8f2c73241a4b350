// Stand-in for the Bukkit API's org.bukkit.plugin.SimplePluginManager.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final SimpleCommandMap commandMap;
    private final JavaPluginLoader loader;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();

    @SuppressWarnings("deprecation")
    public SimplePluginManager(Server instance, SimpleCommandMap commandMap) {
        this.server = instance;
        this.commandMap = commandMap;
        this.loader = new JavaPluginLoader(instance);
    }

    // Loads one plugin jar (not enabled, onLoad not called).
    @Override
    public synchronized Plugin loadPlugin(File file) throws InvalidPluginException {
        // Dependencies are not checked here; Bukkit throws UnknownDependencyException for a
        // missing depend.
        Plugin result = loader.loadPlugin(file);
        plugins.add(result);
        return result;
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        for (Plugin p : plugins) {
            if (p.getName().equals(name.replace(' ', '_'))) {
                return p;
            }
        }
        return null;
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    // Registers the plugin.yml commands and permissions, then enables through the loader.
    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        commandMap.registerAll(plugin.getDescription().getName(), PluginCommandYamlParser.parse(plugin));
        for (Permission perm : plugin.getDescription().getPermissions()) {
            // A name already present keeps its first Permission; Bukkit's addPermission throws on
            // a duplicate, and the server logs that as a warning.
            permissions.putIfAbsent(perm.getName().toLowerCase(Locale.ENGLISH), perm);
        }
        // Errors from enabling propagate here; Bukkit catches them and logs them as severe.
        loader.enablePlugin(plugin);
    }

    // Disables through the loader, then drops the plugin's tasks and listeners.
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            // No errors are caught here, and services and plugin channels stay registered; Bukkit
            // catches the errors and unregisters both.
            loader.disablePlugin(plugin);
            server.getScheduler().cancelTasks(plugin);
            HandlerList.unregisterAll(plugin);
        }
    }

    // Calls every listener in priority order; one failing listener is logged and the rest still run.
    @Override
    public synchronized void callEvent(Event event) {
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (registration.getPlugin().isEnabled()) {
                try {
                    registration.callEvent(event);
                } catch (Throwable ex) {
                    server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                            + registration.getPlugin().getDescription().getFullName(), ex);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        for (Map.Entry<Class<? extends Event>, Set<RegisteredListener>> entry
                : loader.createRegisteredListeners(listener, plugin).entrySet()) {
            HandlerList handlers = getEventListeners(entry.getKey());
            for (RegisteredListener registered : entry.getValue()) {
                handlers.register(registered);
            }
        }
    }

    // The static getHandlerList() of the event class or of the nearest superclass that declares one.
    private HandlerList getEventListeners(Class<?> type) {
        for (Class<?> c = type; c != null && c != Event.class; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (Exception e) {
                throw new IllegalPluginAccessException(e.toString());
            }
        }
        throw new IllegalPluginAccessException("Unable to find handler list for event " + type.getName()
                + ". Static getHandlerList method required!");
    }

    @Override
    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase(Locale.ENGLISH));
    }
}
