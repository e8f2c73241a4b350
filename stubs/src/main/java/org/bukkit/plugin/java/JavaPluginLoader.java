// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPluginLoader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredListener;

public final class JavaPluginLoader {
    final Server server;
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();

    // Parent-first class loading, then the plugin's own jar, then the other loaded plugins' jars, as on a server;
    // resources come from the plugin's own jar only.
    private final class PluginClassLoader extends URLClassLoader {
        PluginClassLoader(File file, ClassLoader parent) throws MalformedURLException {
            super(new URL[] {file.toURI().toURL()}, parent);
            loaders.add(this);
        }

        @Override
        public URL getResource(String name) {
            return findResource(name);
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return ownClass(name);
            } catch (ClassNotFoundException ex) {
                for (PluginClassLoader other : loaders) {
                    try {
                        if (other != this) return other.ownClass(name);
                    } catch (ClassNotFoundException ignored) {
                    }
                }
                throw ex;
            }
        }

        private Class<?> ownClass(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }

    @Deprecated
    public JavaPluginLoader(Server instance) {
        server = instance;
    }

    // Reads plugin.yml, makes a class loader over the jar and constructs the main class.
    public Plugin loadPlugin(File file) throws InvalidPluginException {
        try {
            PluginDescriptionFile description;
            // Without plugin.yml this fails as a NullPointerException inside
            // InvalidPluginException, where Bukkit throws InvalidDescriptionException.
            try (JarFile jar = new JarFile(file); InputStream in = jar.getInputStream(jar.getJarEntry("plugin.yml"))) {
                description = new PluginDescriptionFile(in);
            }
            ClassLoader loader = new PluginClassLoader(file, getClass().getClassLoader());
            JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
                    .getDeclaredConstructor().newInstance();
            plugin.init(server, description, new File(file.getParentFile(), description.getName()), file, loader);
            return plugin;
        } catch (InvocationTargetException ex) {
            throw new InvalidPluginException(ex.getCause());
        } catch (Exception ex) {
            throw new InvalidPluginException(ex);
        }
    }

    // One RegisteredListener per @EventHandler method, keyed by its event class.
    public Map<Class<? extends Event>, Set<RegisteredListener>> createRegisteredListeners(Listener listener,
            final Plugin plugin) {
        // Nothing checks that the plugin is enabled, while Bukkit throws
        // IllegalPluginAccessException for a disabled one.
        Map<Class<? extends Event>, Set<RegisteredListener>> ret = new HashMap<>();
        Set<Method> methods = new HashSet<>();
        for (Method m : listener.getClass().getMethods()) {
            methods.add(m);
        }
        for (Method m : listener.getClass().getDeclaredMethods()) {
            methods.add(m);
        }
        for (final Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            // A handler without exactly one parameter is skipped silently, while Bukkit logs a
            // severe error for it.
            if (eh == null || method.isBridge() || method.isSynthetic() || method.getParameterTypes().length != 1) {
                continue;
            }
            // A non-Event parameter makes asSubclass throw ClassCastException out of this method,
            // while Bukkit logs it and skips the handler.
            final Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
            method.setAccessible(true);
            EventExecutor executor = (l, event) -> {
                if (eventClass.isAssignableFrom(event.getClass())) {
                    try {
                        method.invoke(l, event);
                    } catch (InvocationTargetException ex) {
                        throw new EventException(ex.getCause());
                    } catch (Throwable t) {
                        throw new EventException(t);
                    }
                }
            };
            ret.computeIfAbsent(eventClass, k -> new HashSet<>())
                    .add(new RegisteredListener(listener, executor, eh.priority(), plugin, eh.ignoreCancelled()));
        }
        return ret;
    }

    // Logs "Enabling <name> v<version>", then onEnable; a throwable there disables the plugin again.
    public void enablePlugin(final Plugin plugin) {
        // No PluginEnableEvent is called afterwards, unlike Bukkit.
        if (!plugin.isEnabled() && !setEnabled(plugin, true, "Enabling ")) {
            server.getPluginManager().disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        // No PluginDisableEvent is called, and the class loader stays in loaders, so its classes
        // stay visible to other plugins; Bukkit does both.
        if (plugin.isEnabled()) {
            setEnabled(plugin, false, "Disabling ");
        }
    }

    private boolean setEnabled(Plugin plugin, boolean enabled, String verb) {
        plugin.getLogger().info(verb + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(enabled);
            return true;
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while " + verb.trim().toLowerCase() + " "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            return false;
        }
    }
}
