// Stand-in for NBT-API's NBTItem (served by no registry here): own code, called members only; tags live on the stand-in ItemStack.
package de.tr7zw.nbtapi;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.inventory.ItemStack;

public class NBTItem {
    private final Map<String, Object> tags;

    public NBTItem(ItemStack item) {
        this.tags = new HashMap<>(item.standInTags());
    }

    public void setString(String key, String value) {
        tags.put(key, value);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public void setInteger(String key, Integer value) {
        tags.put(key, value);
    }

    public Integer getInteger(String key) {
        return tags.get(key) instanceof Integer value ? value : 0;
    }

    public boolean hasTag(String key) {
        return tags.containsKey(key);
    }

    public void applyNBT(ItemStack item) {
        item.standInTags().clear();
        item.standInTags().putAll(tags);
    }
}
