// Stand-in server (not part of the Paper API): metadata by key, one value for each owning plug-in.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

class Meta implements Metadatable {
    final Map<String, List<MetadataValue>> metadata;

    Meta() {
        this(new HashMap<>());
    }

    Meta(Map<String, List<MetadataValue>> metadata) {
        this.metadata = metadata;
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        // The caller can change this copy, while Bukkit returns an unmodifiable list.
        return new ArrayList<>(metadata.getOrDefault(key, List.of()));
    }

    @Override
    public boolean hasMetadata(String key) {
        return !metadata.getOrDefault(key, List.of()).isEmpty();
    }

    @Override
    public void removeMetadata(String key, Plugin owner) {
        metadata.getOrDefault(key, new ArrayList<>()).removeIf(value -> value.getOwningPlugin() == owner);
    }
}
