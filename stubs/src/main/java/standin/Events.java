// Stand-in server (not part of the Paper API): registers listeners and calls events, by priority.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;

class Events implements PluginManager {
    final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final StandInServer server;

    Events(StandInServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class count here; Bukkit also registers
        // public handlers inherited from superclasses.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            registerEvent((Class<? extends Event>) method.getParameterTypes()[0], listener, handler.priority(),
                    (l, event) -> method.invoke(l, event), plugin, handler.ignoreCancelled());
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        HandlerList.register(new RegisteredListener(event, listener, priority, executor, plugin, ignoreCancelled));
    }

    /** A listener that throws is reported, and the event goes on to the next one. */
    @Override
    public void callEvent(Event event) {
        // Listeners of disabled plug-ins still run here, while Bukkit skips them.
        for (RegisteredListener registered : HandlerList.handlersFor(event)) {
            try {
                registered.callEvent(event);
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
                server.report("Could not pass event " + event.getEventName() + " to " + registered.getPlugin().getName(), cause);
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
