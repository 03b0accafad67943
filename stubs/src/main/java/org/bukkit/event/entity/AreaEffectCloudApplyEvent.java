// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.CancellableEvent;

public class AreaEffectCloudApplyEvent extends CancellableEvent {
    private final AreaEffectCloud cloud;
    private final List<LivingEntity> affected;

    public AreaEffectCloudApplyEvent(AreaEffectCloud cloud, List<LivingEntity> affected) {
        this.cloud = cloud;
        this.affected = affected;
    }

    public AreaEffectCloud getEntity() {
        return cloud;
    }

    public List<LivingEntity> getAffectedEntities() {
        return affected;
    }
}
