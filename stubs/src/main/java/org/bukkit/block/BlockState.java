// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.block;

import org.bukkit.metadata.Metadatable;

public interface BlockState extends Metadatable {
    Block getBlock();
}
