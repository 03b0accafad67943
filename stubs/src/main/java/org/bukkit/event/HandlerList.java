// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.RegisteredListener;

/** All registered listeners; an event reaches those registered for its class or a super class, by priority. */
public class HandlerList {
    private static final List<RegisteredListener> ALL = new ArrayList<>();

    public static void register(RegisteredListener listener) {
        ALL.add(listener);
    }

    public static void unregisterAll(Listener listener) {
        ALL.removeIf(registered -> registered.getListener() == listener);
    }

    public static void unregisterAll() {
        ALL.clear();
    }

    public static List<RegisteredListener> handlersFor(Event event) {
        return ALL.stream().filter(registered -> registered.getEventClass().isInstance(event))
                .sorted(Comparator.comparing(RegisteredListener::getPriority)).toList();
    }
}
