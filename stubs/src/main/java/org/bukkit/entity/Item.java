// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
