// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Damageable, ProjectileSource {
    AttributeInstance getAttribute(Attribute attribute);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    EntityEquipment getEquipment();

    Player getKiller();

    double getLastDamage();

    void setRemoveWhenFarAway(boolean remove);

    void setCollidable(boolean collidable);

    void setCanPickupItems(boolean pickup);
}
