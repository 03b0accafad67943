// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Location getSpawnLocation();

    Block getBlockAt(int x, int y, int z);

    int getHighestBlockYAt(Location location);

    Chunk getChunkAt(Location location);

    List<Entity> getEntities();

    Entity spawnEntity(Location location, EntityType type);

    void strikeLightningEffect(Location location);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);

    boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks);

    Item dropItemNaturally(Location location, ItemStack item);
}
