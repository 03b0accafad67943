// Stand-in for PaperLib (served by no registry here): own code, called members only.
package io.papermc.lib;

import java.util.concurrent.CompletableFuture;
import org.bukkit.Chunk;
import org.bukkit.Location;

public final class PaperLib {
    private PaperLib() {
    }

    /** The stand-in world keeps every chunk loaded, so the future is complete at once. */
    public static CompletableFuture<Chunk> getChunkAtAsync(Location location, boolean generate) {
        return CompletableFuture.completedFuture(location.getWorld().getChunkAt(location));
    }
}
