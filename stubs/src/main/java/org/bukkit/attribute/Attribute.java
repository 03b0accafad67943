// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH, GENERIC_ATTACK_DAMAGE, GENERIC_ARMOR, GENERIC_MOVEMENT_SPEED, GENERIC_KNOCKBACK_RESISTANCE
}
