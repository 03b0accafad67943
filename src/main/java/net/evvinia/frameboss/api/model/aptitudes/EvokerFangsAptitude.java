package net.evvinia.frameboss.api.model.aptitudes;

import net.evvinia.frameboss.api.model.impl.Aptitude;
import net.evvinia.frameboss.api.model.util.BossUtil;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.EvokerFangs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Evoker fangs aptitude class
 * <p>
 * Spawns evoker fangs in a circle around the boss, owned by the boss.
 * </p>
 */
public class EvokerFangsAptitude implements Aptitude {
    @Override
    public void actionStart(Player player, Entity entity, String[] settings) {
        // The ring comes from BossUtil.circle around a point 0.2 blocks above the boss's location,
        // so each fang spawns just above the boss's feet.
        BossUtil.circle(entity.getLocation().add(0, 0.2, 0)).forEach(location -> {
            EvokerFangs fangs = (EvokerFangs) entity.getWorld().spawnEntity(location, EntityType.EVOKER_FANGS);
            // The cast requires the boss to be a LivingEntity; making it the owner ties each
            // fang's bite to the boss.
            fangs.setOwner((LivingEntity) entity);
        });
    }
}
