// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(true), ZOMBIE(true), HUSK(true), SKELETON(true), WITHER_SKELETON(true), PIGLIN_BRUTE(true), RAVAGER(true),
    FIREBALL(false), EVOKER_FANGS(false), AREA_EFFECT_CLOUD(false), DROPPED_ITEM(false), ARROW(false);

    private final boolean alive;

    EntityType(boolean alive) {
        this.alive = alive;
    }

    public boolean isAlive() {
        return alive;
    }
}
