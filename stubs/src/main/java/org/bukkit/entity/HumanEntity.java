// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity extends LivingEntity {
    void openInventory(Inventory inventory);

    void closeInventory();
}
