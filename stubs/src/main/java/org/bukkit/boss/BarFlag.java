// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG
}
