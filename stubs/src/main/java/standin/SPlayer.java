// Stand-in server (not part of the Paper API): a player, typed for at the console; what is sent to it is printed.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

class SPlayer extends SLiving implements Player {
    private final String name;
    private final boolean op;
    Inventory open;

    SPlayer(int id, String name, boolean op, Location location) {
        super(id, EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server().say("[" + name + "] " + message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** Operators hold every permission, other players none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public boolean isPermissionSet(String permission) {
        // Gives op here, while Bukkit answers whether the permission has an explicit setting for
        // this player.
        return op;
    }

    @Override
    public boolean teleport(Location location) {
        server().say(name + " teleported to " + location);
        return super.teleport(location);
    }

    @Override
    public void sendBlockChange(Location location, Material material, byte data) {
        // Only prints; no block is shown to the player, and the data byte is ignored.
        server().say("[" + name + "] sees " + material + " at " + location);
    }

    @Override
    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
        server().say(name + " opened " + ((SInventory) inventory).title);
    }

    @Override
    public void closeInventory() {
        if (open != null) {
            Inventory closing = open;
            open = null;
            server().getPluginManager().callEvent(new InventoryCloseEvent(this, closing));
            server().say(name + " closed " + ((SInventory) closing).title);
        }
    }
}
