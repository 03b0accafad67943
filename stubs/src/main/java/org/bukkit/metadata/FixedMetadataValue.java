// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owner;
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public int asInt() {
        // Here, and in asLong, a non-numeric value throws NumberFormatException, where Bukkit's
        // conversion gives 0.
        return value instanceof Number n ? n.intValue() : Integer.parseInt(asString());
    }

    @Override
    public long asLong() {
        return value instanceof Number n ? n.longValue() : Long.parseLong(asString());
    }

    @Override
    public String asString() {
        return String.valueOf(value);
    }

    @Override
    public Plugin getOwningPlugin() {
        return owner;
    }
}
