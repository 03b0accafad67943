// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
}
