// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private Map<String, Object> tags = new HashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** Stand-in only: the item's NBT tags, read and written by the NBT-API stand-in. */
    public Map<String, Object> standInTags() {
        return tags;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        // The tags go into a new map, but the tag values themselves are shared with the original
        // item.
        copy.tags = new HashMap<>(tags);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack item && item.type == type && item.amount == amount && item.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, tags);
    }

    @Override
    public String toString() {
        return type + " x" + amount + (tags.isEmpty() ? "" : " " + tags);
    }
}
