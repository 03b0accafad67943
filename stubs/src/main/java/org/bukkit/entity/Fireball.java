// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Fireball extends Projectile {
    void setDirection(Vector direction);
}
