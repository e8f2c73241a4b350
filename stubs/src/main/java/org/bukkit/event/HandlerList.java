// Stand-in for the Bukkit API's org.bukkit.event.HandlerList.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    // Every HandlerList made, so a plugin's listeners can be dropped from all of them.
    private static final List<HandlerList> allLists = new ArrayList<>();

    private final List<RegisteredListener> listeners = new ArrayList<>();

    public HandlerList() {
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (allLists) {
            for (HandlerList h : allLists) {
                synchronized (h) {
                    h.listeners.removeIf(l -> l.getPlugin().equals(plugin));
                }
            }
        }
    }

    /**
     * Accepts the same listener twice, unlike Bukkit, which throws IllegalStateException.
     */
    public synchronized void register(RegisteredListener listener) {
        listeners.add(listener);
    }

    // Listeners ordered LOWEST..MONITOR, registration order within a priority.
    public synchronized RegisteredListener[] getRegisteredListeners() {
        List<RegisteredListener> sorted = new ArrayList<>(listeners);
        sorted.sort(Comparator.comparing(RegisteredListener::getPriority));
        return sorted.toArray(new RegisteredListener[0]);
    }
}
