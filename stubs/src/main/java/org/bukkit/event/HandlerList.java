// Stand-in for the Bukkit API's org.bukkit.event.HandlerList.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    // Every HandlerList made, so a plugin's listeners can be dropped from all of them.
    private static final List<HandlerList> allLists = new ArrayList<HandlerList>();

    private final EnumMap<EventPriority, List<RegisteredListener>> slots =
            new EnumMap<EventPriority, List<RegisteredListener>>(EventPriority.class);
    // Snapshot in priority order; null after a change.
    private volatile RegisteredListener[] baked;

    public HandlerList() {
        for (EventPriority p : EventPriority.values()) {
            slots.put(p, new ArrayList<RegisteredListener>());
        }
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (allLists) {
            for (HandlerList h : allLists) {
                h.unregister(plugin);
            }
        }
    }

    public synchronized void register(RegisteredListener listener) {
        List<RegisteredListener> slot = slots.get(listener.getPriority());
        if (slot.contains(listener)) {
            throw new IllegalStateException("This listener is already registered to priority "
                    + listener.getPriority().toString());
        }
        baked = null;
        slot.add(listener);
    }

    public synchronized void unregister(Plugin plugin) {
        boolean changed = false;
        for (List<RegisteredListener> list : slots.values()) {
            for (Iterator<RegisteredListener> i = list.iterator(); i.hasNext(); ) {
                if (i.next().getPlugin().equals(plugin)) {
                    i.remove();
                    changed = true;
                }
            }
        }
        if (changed) {
            baked = null;
        }
    }

    public synchronized void unregister(Listener listener) {
        boolean changed = false;
        for (List<RegisteredListener> list : slots.values()) {
            for (Iterator<RegisteredListener> i = list.iterator(); i.hasNext(); ) {
                if (i.next().getListener().equals(listener)) {
                    i.remove();
                    changed = true;
                }
            }
        }
        if (changed) {
            baked = null;
        }
    }

    // Listeners ordered LOWEST..MONITOR, registration order within a priority.
    public RegisteredListener[] getRegisteredListeners() {
        RegisteredListener[] handlers = baked;
        if (handlers != null) {
            return handlers;
        }
        synchronized (this) {
            List<RegisteredListener> all = new ArrayList<RegisteredListener>();
            for (Map.Entry<EventPriority, List<RegisteredListener>> e : slots.entrySet()) {
                all.addAll(e.getValue());
            }
            handlers = all.toArray(new RegisteredListener[0]);
            baked = handlers;
            return handlers;
        }
    }
}
