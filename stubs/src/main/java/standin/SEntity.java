// Stand-in server (not part of the Paper API): entities that are not alive.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.EvokerFangs;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.AreaEffectCloudApplyEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

class SEntity extends Meta implements Entity {
    private final int id;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private String customName;
    boolean dead;

    SEntity(int id, EntityType type, Location location) {
        this.id = id;
        this.type = type;
        this.location = location.clone();
    }

    static StandInServer server() {
        return (StandInServer) org.bukkit.Bukkit.getServer();
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public String getName() {
        // Without a custom name this gives the type constant, such as ZOMBIE, where Bukkit gives
        // the entity's display name.
        return customName != null ? customName : type.name();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        if (location.getWorld() != getWorld() && ((SWorld) getWorld()).entities.remove(this)) {
            ((SWorld) location.getWorld()).entities.add(this);
        }
        this.location = location.clone();
        return true;
    }

    @Override
    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    @Override
    public void setVelocity(Vector velocity) {
        // Only prints the vector in this stub, so the entity never moves, whereas Bukkit sets the
        // entity's motion.
        server().say("velocity of " + getName() + " set to " + velocity);
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        // Compares only the two locations' coordinates, where Bukkit searches the entity's
        // bounding box grown by x, y and z; dead entities are skipped here.
        return getWorld().getEntities().stream().filter(other -> other != this && !other.isDead()
                && Math.abs(other.getLocation().getX() - location.getX()) <= x
                && Math.abs(other.getLocation().getY() - location.getY()) <= y
                && Math.abs(other.getLocation().getZ() - location.getZ()) <= z).toList();
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public void remove() {
        dead = true;
        ((SWorld) getWorld()).entities.remove(this);
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
    }

    /**
     * Empty in this stub; Bukkit stores whether the custom name is shown.
     */
    @Override
    public void setCustomNameVisible(boolean visible) {
    }

    /**
     * Empty here; Bukkit makes the entity glow.
     */
    @Override
    public void setGlowing(boolean glowing) {
    }

    /**
     * Empty here; Bukkit sets the entity's invulnerable flag.
     */
    @Override
    public void setInvulnerable(boolean invulnerable) {
    }

    /** What the entity does in one server tick; most do nothing here. */
    void tick() {
    }

    String describe() {
        return "#" + id + " " + type + " '" + getName() + "' at " + location + " meta " + metadata.keySet();
    }

    static class Fireball extends SEntity implements org.bukkit.entity.Fireball {
        Fireball(int id, EntityType type, Location location) {
            super(id, type, location);
        }

        @Override
        public void setDirection(Vector direction) {
            teleport(getLocation().setDirection(direction));
        }

        @Override
        public ProjectileSource getShooter() {
            // Always null in this stub, while Bukkit returns whatever launched the fireball.
            return null;
        }
    }

    /** A player's arrow, named after its shooter. */
    static class Arrow extends SEntity implements org.bukkit.entity.Projectile {
        private final ProjectileSource shooter;

        Arrow(int id, org.bukkit.entity.Player shooter) {
            super(id, EntityType.ARROW, shooter.getLocation());
            this.shooter = shooter;
            setCustomName(shooter.getName() + "'s arrow");
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }
    }

    static class Fangs extends SEntity implements EvokerFangs {
        private LivingEntity owner;

        Fangs(int id, EntityType type, Location location) {
            super(id, type, location);
        }

        @Override
        public void setOwner(LivingEntity owner) {
            this.owner = owner;
        }

        @Override
        String describe() {
            return super.describe() + " owner " + (owner == null ? "-" : "#" + owner.getEntityId());
        }
    }

    static class Dropped extends SEntity implements Item {
        private final ItemStack item;

        Dropped(int id, Location location, ItemStack item) {
            super(id, EntityType.DROPPED_ITEM, location);
            this.item = item;
        }

        @Override
        public ItemStack getItemStack() {
            return item;
        }

        @Override
        String describe() {
            return super.describe() + " item " + item;
        }
    }

    /** Every 5 ticks it offers its effects to the living entities within its radius; it expires after its duration. */
    static class Cloud extends SEntity implements AreaEffectCloud {
        private final List<PotionEffect> effects = new ArrayList<>();
        private float radius = 3;
        private int duration = 600;
        private int age;

        Cloud(int id, EntityType type, Location location) {
            super(id, type, location);
        }

        @Override
        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
            // With overwrite false, a second effect of the same type is kept beside the first and
            // true is returned, whereas Bukkit refuses it and returns false.
            effects.removeIf(old -> overwrite && old.getType() == effect.getType());
            return effects.add(effect);
        }

        @Override
        public List<PotionEffect> getCustomEffects() {
            return new ArrayList<>(effects);
        }

        @Override
        public void setColor(Color color) {
        }

        @Override
        public void setRadius(float radius) {
            this.radius = radius;
        }

        @Override
        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Ignored here: each pulse in tick applies the effects again to every entity in range,
         * with no per-entity delay as in Minecraft.
         */
        @Override
        public void setReapplicationDelay(int delay) {
        }

        @Override
        void tick() {
            if (++age > duration) {
                remove();
                return;
            }
            if (age % 5 != 0) {
                return;
            }
            List<LivingEntity> affected = new ArrayList<>();
            getNearbyEntities(radius, 2, radius).stream().filter(e -> e instanceof LivingEntity)
                    .forEach(e -> affected.add((LivingEntity) e));
            AreaEffectCloudApplyEvent event = new AreaEffectCloudApplyEvent(this, affected);
            server().getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                event.getAffectedEntities().forEach(entity -> effects.forEach(entity::addPotionEffect));
            }
        }
    }
}
