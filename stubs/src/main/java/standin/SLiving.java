// Stand-in server (not part of the Paper API): living entities, with health, attributes, potion effects and armor.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

class SLiving extends SEntity implements LivingEntity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final ItemStack[] armor = new ItemStack[4];
    private double health = 20;
    private double lastDamage;
    private Player killer;

    SLiving(int id, EntityType type, Location location) {
        super(id, type, location);
        for (Attribute attribute : Attribute.values()) {
            // Every attribute exists with base 0, except max health 20 and attack damage 3,
            // whatever the type; Bukkit gives per-type bases and null for attributes the entity
            // lacks.
            attributes.put(attribute, new Value(attribute == Attribute.GENERIC_MAX_HEALTH ? 20 : attribute == Attribute.GENERIC_ATTACK_DAMAGE ? 3 : 0));
        }
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
        }
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    @Override
    public EntityEquipment getEquipment() {
        return new EntityEquipment() {
            @Override
            public void setHelmet(ItemStack helmet) {
                armor[3] = helmet;
            }

            @Override
            public void setChestplate(ItemStack chestplate) {
                armor[2] = chestplate;
            }

            @Override
            public void setLeggings(ItemStack leggings) {
                armor[1] = leggings;
            }

            @Override
            public void setBoots(ItemStack boots) {
                armor[0] = boots;
            }

            @Override
            public ItemStack[] getArmorContents() {
                return armor.clone();
            }
        };
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public double getLastDamage() {
        return lastDamage;
    }

    /**
     * Ignored in this stub; Bukkit keeps the flag that decides despawning at a distance.
     */
    @Override
    public void setRemoveWhenFarAway(boolean remove) {
    }

    /**
     * Ignored here; Bukkit stores whether the entity collides.
     */
    @Override
    public void setCollidable(boolean collidable) {
    }

    @Override
    public void setCanPickupItems(boolean pickup) {
    }

    /** Damage dealt by a strike; at 0 health the entity dies with the player who struck, if any, as its killer. */
    void damage(double amount, Player striker) {
        lastDamage = amount;
        health = Math.max(0, health - amount);
        if (health > 0) {
            return;
        }
        killer = striker;
        dead = true;
        // Drops start empty and experience at 5 for every type, rather than coming from the
        // entity's loot and experience as in Minecraft.
        EntityDeathEvent event = new EntityDeathEvent(this, new ArrayList<>(), 5);
        server().getPluginManager().callEvent(event);
        server().say(getName() + " #" + getEntityId() + " died, killed by " + (striker == null ? "no player" : striker.getName()) + "; drops " + event.getDrops()
                + ", experience " + event.getDroppedExp() + ", death sound " + (event.shouldPlayDeathSound() ? "on" : "off"));
        event.getDrops().forEach(item -> getWorld().dropItemNaturally(getLocation(), item));
        remove();
    }

    @Override
    String describe() {
        Map<Attribute, Double> modified = new EnumMap<>(Attribute.class);
        attributes.forEach((attribute, value) -> {
            if (!value.getModifiers().isEmpty()) {
                modified.put(attribute, value.getValue());
            }
        });
        return super.describe() + " health " + health + "/" + getMaxHealth() + " effects " + effects.values()
                + " armor " + java.util.Arrays.toString(armor) + " attributes " + modified;
    }

    static class Adult extends SLiving implements Ageable {
        private boolean adult;

        Adult(int id, EntityType type, Location location) {
            super(id, type, location);
        }

        @Override
        public void setAdult() {
            adult = true;
        }

        @Override
        public boolean isAdult() {
            return adult;
        }
    }

    /** An attribute's base value plus its ADD_NUMBER modifiers; a modifier's UUID may be applied once. */
    private static final class Value implements AttributeInstance {
        private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
        private double base;

        private Value(double base) {
            this.base = base;
        }

        @Override
        public double getBaseValue() {
            return base;
        }

        @Override
        public void setBaseValue(double value) {
            base = value;
        }

        @Override
        public void addModifier(AttributeModifier modifier) {
            if (modifiers.putIfAbsent(modifier.getUniqueId(), modifier) != null) {
                throw new IllegalArgumentException("Modifier is already applied on this attribute!");
            }
        }

        @Override
        public Collection<AttributeModifier> getModifiers() {
            return List.copyOf(modifiers.values());
        }

        @Override
        public double getValue() {
            // Each modifier's amount is added whatever its operation, and the sum is not clamped,
            // unlike Bukkit, which applies the multiplying operations and keeps the value within
            // the attribute's range.
            return base + modifiers.values().stream().mapToDouble(AttributeModifier::getAmount).sum();
        }
    }
}
