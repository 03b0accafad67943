// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.plugin;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    /**
     * Bukkit's RegisteredListener keeps no event class; here HandlerList's shared list matches
     * events against it.
     */
    private final Class<? extends Event> eventClass;
    private final Listener listener;
    private final EventPriority priority;
    private final EventExecutor executor;
    private final Plugin plugin;
    private final boolean ignoreCancelled;

    public RegisteredListener(Class<? extends Event> eventClass, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        this.eventClass = eventClass;
        this.listener = listener;
        this.priority = priority;
        this.executor = executor;
        this.plugin = plugin;
        this.ignoreCancelled = ignoreCancelled;
    }

    public Class<? extends Event> getEventClass() {
        return eventClass;
    }

    public Listener getListener() {
        return listener;
    }

    public EventPriority getPriority() {
        return priority;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * Throws Exception, not Bukkit's EventException.
     */
    public void callEvent(Event event) throws Exception {
        if (!(ignoreCancelled && event instanceof Cancellable c && c.isCancelled())) {
            executor.execute(listener, event);
        }
    }
}
