package net.evvinia.frameboss.api.model.aptitudes;

import net.evvinia.frameboss.FrameBoss;
import net.evvinia.frameboss.api.model.impl.Aptitude;
import net.evvinia.frameboss.api.model.util.BossUtil;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * <p>
 * Apply a potion effect to the player
 * With the setting you can select what eff.
 * shall be set
 * </p>
 *
 * Settings: 0. Effect name | 1. Potion level | 2. Duration <br>
 */
@SuppressWarnings("deprecation")
public class PotionAptitude implements Aptitude{
    @Override
    public void actionStart(Player player, Entity entity, String[] settings) {
        entity.getWorld().spawnParticle(Particle.SPELL_WITCH, entity.getLocation(), 10, -0.5,0.5, 0);
        // Settings are effect name, amplifier and duration in ticks. The name goes to the
        // deprecated PotionEffectType.getByName, which the class-level suppression covers.
        String potionType = settings[0];
        int amplifier = Integer.parseInt(settings[1]);
        int duration = Integer.parseInt(settings[2]);
        BossUtil.getNearbyPlayers(entity).forEach(p -> {
            // One cloud per nearby player, spawned 0.2 blocks above their feet.
            AreaEffectCloud cloud = (AreaEffectCloud) p.getWorld().spawnEntity(p.getLocation().add(0,0.2,0), EntityType.AREA_EFFECT_CLOUD);
            cloud.setMetadata("frameboss", new FixedMetadataValue(FrameBoss.instance(), "1"));
            cloud.addCustomEffect(new PotionEffect(PotionEffectType.getByName(potionType) ,duration,amplifier,false,false),false);
            cloud.setColor(Color.PURPLE);
            cloud.setGlowing(true);
            cloud.setRadius(2);
            // The cloud lasts 40 ticks, and a reapplication delay of 0 lets the effect be
            // reapplied without waiting.
            cloud.setDuration(40);
            cloud.setReapplicationDelay(0);
            // Keep the cloud on its player while both the cloud and the boss exist
            new BukkitRunnable() {

                @Override
                public void run() {
                    // The 40-tick cloud duration set above also bounds this task, because an
                    // expired cloud is dead.
                    if(!cloud.isDead() && !entity.isDead()) {
                        cloud.teleport(p);
                        return;
                    }
                    this.cancel();
                }

            }.runTaskTimer(FrameBoss.instance(), 1 ,1);
        });
    }
}
