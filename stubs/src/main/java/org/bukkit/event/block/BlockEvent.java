// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/** In the stand-in, a player's act on a block; the break and place events share it. */
public abstract class BlockEvent extends CancellableEvent {
    private final Block block;
    private final Player player;

    protected BlockEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public final Block getBlock() {
        return block;
    }

    public final Player getPlayer() {
        return player;
    }
}
