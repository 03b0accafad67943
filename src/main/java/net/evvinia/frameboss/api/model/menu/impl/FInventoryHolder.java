/*
 * Inventory holder that tags a created inventory with a menu name and a boss, so inventory event
 * handlers can recognise their own menus by holder type and name; Lombok generates fluent
 * accessors.
 */
package net.evvinia.frameboss.api.model.menu.impl;

import lombok.Data;
import lombok.experimental.Accessors;

import net.evvinia.frameboss.api.model.impl.FBoss;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

@Data
@Accessors(fluent = true, chain = true)
public class FInventoryHolder implements InventoryHolder {

    private String name;
    private FBoss boss;

    public FInventoryHolder(String name, FBoss boss){
        this.name = name;
        this.boss = boss;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return null;
    }
}
