package net.evvinia.frameboss.api.model.impl;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;

import org.bukkit.inventory.ItemStack;

/**
 * One entry of a boss's loot chest and its drop weight.
 */
@Data
@AllArgsConstructor
@Accessors(fluent = true)
public class LootItem {

    private ItemStack item;
    private int chance;

}
