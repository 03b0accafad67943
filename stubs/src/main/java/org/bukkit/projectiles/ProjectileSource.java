// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
