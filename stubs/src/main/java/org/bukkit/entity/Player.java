// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getDisplayName();

    @Deprecated
    void sendBlockChange(Location location, Material material, byte data);
}
