// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

public interface Damageable extends Entity {
    double getHealth();

    void setHealth(double health);

    @Deprecated
    double getMaxHealth();
}
