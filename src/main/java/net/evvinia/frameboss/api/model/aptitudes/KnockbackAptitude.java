/*
 * Pushes players along their own facing direction after showing end-rod particles at the boss.
 */
package net.evvinia.frameboss.api.model.aptitudes;

import net.evvinia.frameboss.api.model.impl.Aptitude;
import net.evvinia.frameboss.api.model.util.BossUtil;

import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Simple Knockback aptitude
 */
public class KnockbackAptitude implements Aptitude {
    @Override
    public void actionStart(Player player, Entity entity, String[] settings) {
        entity.getWorld().spawnParticle(Particle.END_ROD, entity.getLocation(), 50, 0, 1, 0);
        // settings[0] scales the push; for example 1.5 gives 1.5 times the unit look vector.
        // settings[1] picks targets: "true", any case, pushes every nearby player, anything else
        // only the given player.
        double multiply = Double.parseDouble(settings[0]);
        boolean force = Boolean.parseBoolean(settings[1]);
        if(!force) {
            player.setVelocity(player.getLocation().getDirection().multiply(multiply));
        } else {
            BossUtil.getNearbyPlayers(entity).forEach(p -> {
                p.setVelocity(p.getLocation().getDirection().multiply(multiply));
            });
        }
    }
}
