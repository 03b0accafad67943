// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {
    Location getLocation();

    World getWorld();

    Material getType();

    void setType(Material type);

    BlockState getState();

    @Deprecated
    byte getData();
}
