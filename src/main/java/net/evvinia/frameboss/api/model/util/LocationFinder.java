/*
 * Picks a random x and z inside the configured box and loads or generates that chunk through
 * PaperLib. It then sets Y to one above the highest block and stores the spot in
 * BossUtil.lastGeneratedLocation. approximateLocation shifts a spot by up to 50 blocks on x and z.
 */
package net.evvinia.frameboss.api.model.util;

import io.papermc.lib.PaperLib;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Picks random spawn spots inside the configured box.
 */
public class LocationFinder {

    public static CompletableFuture<Location> findLocation(World world, int minX, int maxX, int minZ, int maxZ) {
        // The +1 makes maxX and maxZ inclusive; nextInt throws when a max is below its min.
        Location location = new Location(world, ThreadLocalRandom.current().nextInt(minX, maxX + 1), 0,
                ThreadLocalRandom.current().nextInt(minZ, maxZ + 1));
        return PaperLib.getChunkAtAsync(location, true).thenApply(chunk -> {
            location.setY(world.getHighestBlockYAt(location) + 1);
            BossUtil.lastGeneratedLocation(location);
            return location;
        });
    }

    public static Location approximateLocation(Location location) {
        return location.clone().add(ThreadLocalRandom.current().nextInt(-50, 51), 0, ThreadLocalRandom.current().nextInt(-50, 51));
    }
}
