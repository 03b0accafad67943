// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(java.util.Locale.ROOT);
        this.key = key.toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
