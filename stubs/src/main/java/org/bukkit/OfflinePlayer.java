// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}
