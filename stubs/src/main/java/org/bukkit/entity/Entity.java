// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable {
    int getEntityId();

    UUID getUniqueId();

    EntityType getType();

    String getName();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    void setVelocity(Vector velocity);

    List<Entity> getNearbyEntities(double x, double y, double z);

    boolean isDead();

    void remove();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    void setGlowing(boolean glowing);

    void setInvulnerable(boolean invulnerable);
}
