// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML text to sections and back; an item is kept as a map marked "==: org.bukkit.inventory.ItemStack". */
public class YamlConfiguration extends FileConfiguration {
    private static final String ITEM = "org.bukkit.inventory.ItemStack";

    /**
     * Takes YAML text, while Bukkit's loadConfiguration takes a File or Reader.
     */
    public static YamlConfiguration loadConfiguration(String contents) {
        YamlConfiguration config = new YamlConfiguration();
        config.loadFromString(contents);
        return config;
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object loaded = new Yaml().load(contents);
        // A top level that is not a mapping leaves this stub empty, while Bukkit throws
        // InvalidConfigurationException.
        if (loaded instanceof Map<?, ?> values) {
            values.forEach((key, value) -> set(String.valueOf(key), read(value)));
        }
    }

    private static Object read(Object value) {
        if (value instanceof Map<?, ?> values) {
            if (ITEM.equals(values.get("=="))) {
                Object amount = values.get("amount");
                return new ItemStack(Material.valueOf(String.valueOf(values.get("type"))), amount instanceof Number n ? n.intValue() : 1);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            values.forEach((key, sub) -> result.put(String.valueOf(key), read(sub)));
            return result;
        }
        return value instanceof List<?> list ? list.stream().map(YamlConfiguration::read).toList() : value;
    }

    private static Object write(Object value) {
        if (value instanceof MemorySection section) {
            Map<String, Object> result = new LinkedHashMap<>();
            section.getKeys(false).forEach(key -> result.put(key, write(section.get(key))));
            return result;
        }
        // Only type and amount are written here, while Bukkit's form also stores a data version
        // and any item meta.
        if (value instanceof ItemStack item) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("==", ITEM);
            result.put("type", item.getType().name());
            if (item.getAmount() != 1) {
                result.put("amount", item.getAmount());
            }
            return result;
        }
        return value instanceof List<?> list ? list.stream().map(YamlConfiguration::write).toList() : value;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options).dump(write(this));
    }
}
