/*
 * Single-method contract called with a player, an entity and string arguments.
 */
package net.evvinia.frameboss.api.model.impl;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface Aptitude {

    void actionStart(Player player, Entity entity, String[] args);

}
