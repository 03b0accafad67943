/*
 * Sets off settings[0] small explosions at each player that BossUtil.getNearbyPlayers returns for
 * the boss.
 */
package net.evvinia.frameboss.api.model.aptitudes;

import net.evvinia.frameboss.api.model.impl.Aptitude;
import net.evvinia.frameboss.api.model.util.BossUtil;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Simple TNT Aptitude, creates explosions at every nearby player.
 */
public class TNTAptitude implements Aptitude {
    @Override
    public void actionStart(Player player, Entity entity, String[] settings) {
        int count = Integer.parseInt(settings[0]);
        BossUtil.getNearbyPlayers(entity).forEach(p -> {
            if(entity.isDead()) return;
            for (int i = 0; i < count; i++) {
                // Each blast has power 0.5, lights no fire and breaks no blocks, half a block
                // above the player's feet; the boss death check above runs once per player, before
                // that player's blasts.
                p.getLocation().getWorld().createExplosion(p.getLocation().add(0,0.5,0),0.5f,false,false);
            }
        });
    }
}
