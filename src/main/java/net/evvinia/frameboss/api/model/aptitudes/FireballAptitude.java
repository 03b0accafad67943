/*
 * Fires a configured number of homing fireballs from the boss at one player. An outer timer
 * launches one fireball every 10 ticks until the count runs out, the boss dies or the player
 * leaves. Each fireball gets its own 1-tick timer that turns it toward the player's current
 * position for up to 35 ticks, then removes it.
 */
package net.evvinia.frameboss.api.model.aptitudes;

import java.util.concurrent.atomic.AtomicInteger;

import net.evvinia.frameboss.FrameBoss;
import net.evvinia.frameboss.api.model.impl.Aptitude;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class FireballAptitude implements Aptitude {
    @Override
    public void actionStart(Player player, Entity entity, String[] settings) {
        entity.getWorld().spawnParticle(Particle.FLAME, entity.getLocation(), 50, 0, 1, 0);
        String playerName = player.getName();
        // settings[0] is the number of fireballs, held in an AtomicInteger so the anonymous task
        // can change the captured counter; for example "3" launches at ticks 10, 20 and 30, and
        // the fourth run cancels.
        AtomicInteger iter = new AtomicInteger(Integer.parseInt(settings[0]));
        new BukkitRunnable() {

            @Override
            public void run() {
                if (iter.get() == 0) {
                    this.cancel();
                    return;
                }
                if(entity.isDead()) {
                    cancel();
                    return;
                }
                Player p = Bukkit.getPlayer(playerName);
                // The target player may have left the server
                if(p == null) {
                    cancel();
                    return;
                }
                // Spawned 0.7 blocks above the boss, first facing against the player's look
                // direction; the homing task below then corrects the heading.
                Fireball fireball = (Fireball) p.getWorld().spawnEntity(entity.getLocation().add(0,0.7,0).setDirection(p.getLocation().getDirection().multiply(-1)), EntityType.FIREBALL);
                AtomicInteger countdown = new AtomicInteger(35);
                new BukkitRunnable() {

                    @Override
                    public void run() {
                        if(countdown.get() < 1) {
                            fireball.remove();
                            countdown.set(0);
                            this.cancel();
                        }
                        if(fireball.isDead()) {
                            fireball.remove();
                            countdown.set(0);
                            this.cancel();
                        }
                        Location loc = p.getLocation();
                        // The vector from fireball to player is recomputed on every tick, so the
                        // fireball follows a moving player.
                        Vector v = loc.toVector().subtract(fireball.getLocation().toVector());
                        fireball.setDirection(v);
                        countdown.decrementAndGet();
                    }

                }.runTaskTimer(FrameBoss.instance(), 1 ,1);

                // The "frameboss" metadata tags the fireball as this plugin's, and invulnerability
                // keeps hits from damaging it.
                fireball.setMetadata("frameboss", new FixedMetadataValue(FrameBoss.instance(), "1"));
                fireball.setInvulnerable(true);
                iter.decrementAndGet();
            }
        }.runTaskTimer(FrameBoss.instance(), 10 ,10);
    }
}
