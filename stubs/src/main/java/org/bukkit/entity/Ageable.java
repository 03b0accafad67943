// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

public interface Ageable extends LivingEntity {
    void setAdult();

    boolean isAdult();
}
