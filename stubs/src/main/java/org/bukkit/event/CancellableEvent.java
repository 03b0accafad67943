// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.event;

/** Stand-in helper, not in the real API: the cancelled flag that the cancellable events share. */
public abstract class CancellableEvent extends Event implements Cancellable {
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
