// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;
import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    String getName();

    String getCurrentPath();

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    List<String> getStringList(String path);

    ItemStack getItemStack(String path);

    ItemStack getItemStack(String path, ItemStack def);
}
