// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;

public interface AreaEffectCloud extends Entity {
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    void setColor(Color color);

    void setRadius(float radius);

    void setDuration(int duration);

    void setReapplicationDelay(int delay);
}
