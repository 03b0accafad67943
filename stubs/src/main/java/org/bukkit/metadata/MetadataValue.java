// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    int asInt();

    long asLong();

    String asString();

    Plugin getOwningPlugin();
}
