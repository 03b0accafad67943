// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.inventory.ItemStack;

/** A section of values by key; a dotted path walks into nested sections. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String path;
    private ConfigurationSection defaults;

    protected MemorySection() {
        this.root = this;
        this.path = "";
    }

    protected MemorySection(MemorySection parent, String name) {
        this.root = parent.root;
        this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    @Override
    public String getName() {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    @Override
    public String getCurrentPath() {
        return path;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
            }
        });
        return keys;
    }

    private Object own(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        return map.get(path.substring(0, dot)) instanceof MemorySection section ? section.own(path.substring(dot + 1)) : null;
    }

    @Override
    public Object get(String path) {
        Object value = own(path);
        if (value == null && root.defaults != null) {
            return root.defaults.get(this.path.isEmpty() ? path : this.path + "." + path);
        }
        return value;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        // Missing sections along the path are created even when the value is null, while Bukkit's
        // set returns without creating them.
        if (dot >= 0) {
            String head = path.substring(0, dot);
            MemorySection section = map.get(head) instanceof MemorySection s ? s : (MemorySection) createSection(head);
            section.set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map<?, ?> values) {
            MemorySection section = (MemorySection) createSection(path);
            values.forEach((key, sub) -> section.set(String.valueOf(key), sub));
        } else {
            map.put(path, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            MemorySection section = map.get(head) instanceof MemorySection s ? s : (MemorySection) createSection(head);
            return section.createSection(path.substring(dot + 1));
        }
        MemorySection section = new MemorySection(this, path);
        map.put(path, section);
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = own(path);
        if (value == null && get(path) instanceof ConfigurationSection) {
            return createSection(path);
        }
        return value instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            // Every item becomes a string here, and null becomes "null", while Bukkit keeps only
            // strings and primitive wrappers.
            list.forEach(item -> result.add(String.valueOf(item)));
        }
        return result;
    }

    @Override
    public ItemStack getItemStack(String path) {
        return getItemStack(path, null);
    }

    @Override
    public ItemStack getItemStack(String path, ItemStack def) {
        return get(path) instanceof ItemStack item ? item : def;
    }
}
