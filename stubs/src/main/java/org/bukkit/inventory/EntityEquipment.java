// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.inventory;

public interface EntityEquipment {
    void setHelmet(ItemStack helmet);

    void setChestplate(ItemStack chestplate);

    void setLeggings(ItemStack leggings);

    void setBoots(ItemStack boots);

    ItemStack[] getArmorContents();
}
