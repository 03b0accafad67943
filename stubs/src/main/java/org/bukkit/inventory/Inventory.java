// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    InventoryHolder getHolder();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();
}
