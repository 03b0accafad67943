/*
 * Models one configured boss. The constructor reads a ConfigurationSection into fields: potion
 * effects, boss bar colour and style, and attribute modifiers. spawn() creates the living entity
 * at location() and starts a once-per-second task that drives the boss bar. spawnChest() places a
 * reward chest and starts a per-tick task that counts down on a hologram. The two tasks are linked
 * through the chest's "FBossChestCooldown" metadata stamp, which spawnChest() writes and which
 * spawn()'s task reads from chestLocation() once the entity is dead. unwrapVersion chooses between
 * the Bukkit BossBar fields (bossbar, bossbarColor, bossbarStyle) and the Adventure fields
 * (newBossbar, stringBossbarColor, stringBossbarStyle), and spawnChest() reads boss(), so spawn()
 * must run first.
 */
package net.evvinia.frameboss.api.model.impl;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Data;
import lombok.experimental.Accessors;

import net.evvinia.frameboss.FrameBoss;
import net.evvinia.frameboss.api.model.util.BossUtil;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Chest;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import static net.evvinia.frameboss.FrameBoss.configSectionBoss;
import static net.evvinia.frameboss.api.model.util.BossUtil.activeBosses;
import static net.evvinia.frameboss.api.model.util.BossUtil.buildChestPlatform;
import static net.evvinia.frameboss.api.model.util.BossUtil.chestBossLocation;
import static net.evvinia.frameboss.api.model.util.BossUtil.f;
import static net.evvinia.frameboss.api.model.util.BossUtil.formatTimeUnit;
import static net.evvinia.frameboss.api.model.util.BossUtil.setArmorForTag;
import static net.evvinia.frameboss.api.model.util.BossUtil.storageNamespacedKeysBoss;
import static net.evvinia.frameboss.api.model.util.BossUtil.unwrapChestCooldown;
import static net.evvinia.frameboss.api.model.util.BossUtil.unwrapVersion;
import static net.kyori.adventure.text.Component.text;

/**
 * Lombok generates the accessors used throughout. With fluent accessors they are named after the
 * field, so name() reads the value and name(value) sets it.
 */
@Data
@Accessors(fluent = true)
public class FBoss {

    private String id;
    private String name;
    private String armor;
    private String chestName;
    private String bossBarName;
    private String bossbarChestName;
    private EntityType type;
    private int health;
    private int itemsInChest;
    private boolean spawned;
    private int chance;
    private List<PotionEffect> effects = new ArrayList<>();
    private List<String> aptitudes = new ArrayList<>();
    /**
     * Keyed by Attribute, so at most one modifier is kept per attribute. A later config line for
     * the same attribute replaces the earlier one.
     */
    private HashMap<Attribute, AttributeModifier> attributes = new HashMap<>();
    /**
     * Null until spawn() runs. After that it holds the spawned entity for both timer tasks.
     */
    private LivingEntity boss;
    private BossBar bossbar;
    /**
     * Adventure bar used on the new-version path of unwrapVersion. It is created in spawn() and
     * shown to players through FrameBoss.audiences().
     */
    private net.kyori.adventure.bossbar.BossBar newBossbar;
    private Location chestLocation;
    private Location location;
    private ConfigurationSection configSection;
    private BarColor bossbarColor;
    private BarStyle bossbarStyle;
    private String stringBossbarColor;
    private String stringBossbarStyle;
    /**
     * Holds this instance so the anonymous BukkitRunnable can test activeBosses membership. Inside
     * the runnable, this refers to the runnable itself.
     */
    private FBoss self;

    /**
     * "type" must name an EntityType constant, otherwise valueOf throws. The other keys fall back
     * to the defaults given in each getString or getInt call.
     */
    public FBoss(ConfigurationSection configSection) {
        configSection(configSection);
        self(this);
        chance(configSection().getInt("chance"));
        name(configSection().getString("name"));
        type(EntityType.valueOf(configSection().getString("type")));
        health(configSection().getInt("health"));
        armor(configSection().getString("armor",null));
        // If no bar name is configured, both bar names default to the formatted boss name.
        bossBarName(configSection().getString("bossbarName", f(name())));
        bossbarChestName(configSection().getString("bossbarChestName", f(name())));
        aptitudes(configSection().getStringList("aptitudes"));
        chestName(configSection().getString("chestName", "&7Обычный сундук"));
        itemsInChest(configSection().getInt("itemsInChest", 5));

        // Add potion effects
        if (configSection().contains("effects")) {
            // Each entry is "TYPE;amplifier;duration". The string puts the amplifier before the
            // duration, while PotionEffect takes duration first. For example, "SPEED;1;200" gives
            // 200 ticks at amplifier 1.
            configSection().getStringList("effects").forEach(eff -> {
                String[] s = eff.split(";");
                PotionEffectType eft = PotionEffectType.getByName(s[0]);
                int amplifier = Integer.parseInt(s[1]);
                int duration = Integer.parseInt(s[2]);
                effects().add(new PotionEffect(eft, duration, amplifier));
            });
        }

        // Add BossBar Settings
        if (configSection().contains("bossbarSettings")) {
            // Expects "COLOR:STYLE". On the old path the parts become BarColor and BarStyle enums
            // right away. On the new path they are kept as strings and converted to Adventure
            // enums in spawn().
            String[] settings = configSection().getString("bossbarSettings", null).split(":");
            unwrapVersion(oldVersion -> {
                bossbarColor(BarColor.valueOf(settings[0]));
                bossbarStyle(BarStyle.valueOf(settings[1]));
            }, newVersion -> {
                stringBossbarColor(settings[0]);
                stringBossbarStyle(settings[1]);
            });
        }

        // Add attributes
        if (configSection().contains("attributes")) {
            configSection().getStringList("attributes").forEach(attr -> {
                String[] s = attr.split(":");
                // Every modifier gets a fresh random UUID and a random numeric name from 10 to
                // 999.
                UUID uuid = UUID.randomUUID();
                Attribute attribute = Attribute.valueOf(s[0]);
                // The value is parsed as an integer and added to the attribute's base. For
                // example, "GENERIC_ARMOR:4" adds 4 armour points.
                AttributeModifier modifier = new AttributeModifier(uuid, ThreadLocalRandom.current().nextInt(10, 1000) + "",
                        Integer.parseInt(s[1]), AttributeModifier.Operation.ADD_NUMBER);
                attributes().put(attribute, modifier);
            });
        }
    }

    public void spawn() {
        // Runs four times, for i from 1 to 4. strikeLightningEffect only shows lightning and deals
        // no damage.
        for (int i = 1; i < 5; i++) {
            location().getWorld().strikeLightningEffect(location());
        }
        boss((LivingEntity) location().getWorld().spawnEntity(location(), type()));
        boss().setRemoveWhenFarAway(false);
        AttributeInstance attribute = boss().getAttribute(Attribute.GENERIC_MAX_HEALTH);
        // The max-health base is raised before setHealth, because Bukkit rejects a health value
        // above the current maximum.
        attribute.setBaseValue(health());
        boss().setHealth(attribute.getBaseValue());
        attributes().forEach((att, modifier) -> {
            // Attributes the entity type does not have return null and are skipped rather than
            // failing.
            if (boss().getAttribute(att) != null)
                boss().getAttribute(att).addModifier(modifier);
        });
        boss().setCustomNameVisible(true);
        boss().setCustomName(f(name()));
        boss().setCollidable(false);
        boss().setCanPickupItems(false);
        if (boss() instanceof Ageable) {
            Ageable ageable = (Ageable) boss();
            ageable.setAdult();
        }
        // Tags the entity with this boss's id under the key "FrameEntityBoss".
        boss().setMetadata("FrameEntityBoss", new FixedMetadataValue(FrameBoss.instance(), id()));
        if (armor() != null)
            setArmorForTag(armor(), boss());
        effects().forEach(pot -> boss().addPotionEffect(pot));
        // The bar task below checks membership here on every run. Removing this boss from
        // activeBosses stops its bar.
        activeBosses().add(this);
        UUID uuid = UUID.randomUUID();
        NamespacedKey namespacedKey = new NamespacedKey(FrameBoss.instance(), uuid + "");
        storageNamespacedKeysBoss().add(namespacedKey);
        // The bar is created only once per FBoss and reused on later spawns. The new-version path
        // needs "bossbarSettings" to have been set, or Color.valueOf receives null.
        if (bossbar() == null) {
            unwrapVersion(s -> {
                // PLAY_BOSS_MUSIC is removed right after creation, and the bar stays hidden until
                // the first timer run fills it in.
                bossbar(Bukkit.createBossBar("&7", bossbarColor(), bossbarStyle(), BarFlag.PLAY_BOSS_MUSIC));
                bossbar().removeFlag(BarFlag.PLAY_BOSS_MUSIC);
                bossbar().setVisible(false);
            }, s -> {
                Component title = LegacyComponentSerializer.legacyAmpersand().deserialize("&6");
                newBossbar(net.kyori.adventure.bossbar.BossBar.bossBar(title, 1,
                        net.kyori.adventure.bossbar.BossBar.Color.valueOf(stringBossbarColor),
                        net.kyori.adventure.bossbar.BossBar.Overlay.valueOf(stringBossbarStyle)));
            });
        }
        // Runs right away and then every 20 ticks. While the entity lives it shows a health bar;
        // after death it shows the chest cooldown bar.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!(boss().isDead())) {
                    // A boss removed from activeBosses hides its bar. cancel() only prevents later
                    // runs, so this run returns too.
                    if (!activeBosses().contains(self())) {
                        unwrapVersion(s -> bossbar().removeAll(), s -> {
                            newBossbar().progress(0f);
                            Bukkit.getOnlinePlayers().forEach(player -> {
                                FrameBoss.audiences().player(player).hideBossBar(newBossbar());
                            });
                        });
                        cancel();
                        return;
                    }
                    // The template is formatted with f before substitution, so the inserted values
                    // are not passed through f, except the name, which is formatted on its own.
                    String bossbarText = configSectionBoss().getString("settings.bossbar");
                    bossbarText = f(bossbarText);
                    bossbarText = bossbarText.replace("%name%", f(bossBarName));
                    // DecimalFormat("#") rounds to a whole number, so 37.6 health shows as "38".
                    bossbarText = bossbarText.replace("%hp%", new DecimalFormat("#").format(boss().getHealth()).replace(".0", ""));
                    bossbarText = bossbarText.replace("%max%", health() + "");
                    // The block coordinates are stored as doubles, so the text shows them with a
                    // decimal. For example, block 100, 64, -20 appears as "100.0", "64.0" and
                    // "-20.0".
                    double x = location.getBlockX();
                    double z = location.getBlockZ();
                    double y = location.getBlockY();
                    bossbarText = bossbarText.replace("%x%", x + "");
                    bossbarText = bossbarText.replace("%y%", y + "");
                    bossbarText = bossbarText.replace("%z%", z + "");
                    String finalBossbarText = bossbarText;
                    unwrapVersion(s -> {
                        Bukkit.getOnlinePlayers().forEach(player -> {
                            // Players who joined since the last run are added. The contains check
                            // avoids adding anyone twice.
                            if (!bossbar().getPlayers().contains(player))
                                bossbar().addPlayer(player);
                        });
                        bossbar().setTitle(finalBossbarText);
                        // Progress is the fraction of health left. For example, 150 of 300 gives
                        // 0.5.
                        bossbar().setProgress(boss.getHealth() / boss.getMaxHealth());
                        bossbar().setVisible(true);
                    }, s -> {
                        Component title = LegacyComponentSerializer.legacyAmpersand().deserialize(finalBossbarText);
                        newBossbar().name(title);
                        newBossbar().progress((float) (boss.getHealth() / boss.getMaxHealth()));
                        Bukkit.getOnlinePlayers().forEach(player -> {
                            // Hiding and then showing every second resends the bar to all online
                            // players, including those who just joined.
                            FrameBoss.audiences().player(player).hideBossBar(newBossbar());
                            FrameBoss.audiences().player(player).showBossBar(newBossbar());
                        });
                    });
                } else {
                    // This branch runs once the entity is dead. If the boss has also left
                    // activeBosses, its bar is hidden and cancel() stops later runs, but this run
                    // carries on below.
                    if (!activeBosses().contains(self()))
                        unwrapVersion(s -> {
                            bossbar().removeAll();
                            cancel();
                        },s -> {
                            newBossbar().progress(0f);
                            Bukkit.getOnlinePlayers().forEach(player -> {
                                FrameBoss.audiences().player(player).hideBossBar(newBossbar());
                                cancel();
                            });
                        });
                    // The health bar is hidden each second while the entity is dead, before the
                    // chest state is checked.
                    unwrapVersion(s -> bossbar().setVisible(false), s -> FrameBoss.audiences().players().hideBossBar(newBossbar()));
                    // Once the block at chestLocation() is no longer a chest, the bar is hidden
                    // and this task stops for good.
                    if (!(chestLocation().getBlock().getState() instanceof Chest)) {
                        unwrapVersion(s -> {
                            bossbar().setVisible(false);
                            bossbar().removeAll();
                            cancel();
                        }, s -> {
                            FrameBoss.audiences().players().hideBossBar(newBossbar());
                            cancel();
                        });
                        return;
                    }
                    double x = location.getBlockX();
                    double z = location.getBlockZ();
                    double y = location.getBlockY();

                    Chest chest = (Chest) chestLocation().getBlock().getState();
                    // Takes the first metadata value, which spawnChest() stored as a millisecond
                    // timestamp when it placed the chest.
                    long cool = chest.getMetadata("FBossChestCooldown").get(0).asLong();
                    // Seconds left on the chest cooldown. For example, with a stamp of 10 500 ms,
                    // a cooldown of 30 and a current time of 22 500 ms: 10.5 + 30 - 22.5 = 18
                    // seconds left, so progress = 0.6.
                    double time = (double) cool / 1000 + unwrapChestCooldown() - System.currentTimeMillis() / 1000d;
                    // The remaining fraction of the cooldown. It starts at 1 right after the chest
                    // is placed and falls towards 0.
                    double progress = time / unwrapChestCooldown();
                    if (time == 29){
                        unwrapVersion(s -> bossbar().setProgress(1), s -> newBossbar().progress(1f));
                    }
                        // Each run adds new players to the Bukkit bar, or resends the Adventure
                        // bar, so late joiners see the countdown.
                        unwrapVersion(s -> {
                            Bukkit.getOnlinePlayers().forEach(player -> {
                                if (!bossbar().getPlayers().contains(player))
                                    bossbar().addPlayer(player);
                            });
                        }, s -> {
                            FrameBoss.audiences().players().hideBossBar(newBossbar());
                            FrameBoss.audiences().players().showBossBar(newBossbar());
                        });
                        // In the last second, removal is scheduled 80 ticks (4 seconds) later.
                        // Inside that lambda, cancel() belongs to the enclosing timer task and
                        // stops it.
                        if (time < 1) {
                            Bukkit.getScheduler().runTaskLater(FrameBoss.instance(), () -> {
                                unwrapVersion(s -> bossbar().removeAll(), s -> {
                                    Bukkit.getOnlinePlayers().forEach(player -> {
                                        FrameBoss.audiences().player(player).hideBossBar(newBossbar());
                                    });
                                });
                                cancel();
                            }, 80);
                        } else {
                            // Unlike the health bar, f runs after substitution here, so colour
                            // codes inside the chest name and boss name are translated too.
                            String bossbarText = configSectionBoss().getString("settings.chestBossbar");
                            bossbarText = bossbarText.replace("%chestName%", bossbarChestName);
                            bossbarText = bossbarText.replace("%name%", name);
                            // Seconds are rounded for display. For example, 18.4 shows as "18".
                            bossbarText = bossbarText.replace("%seconds%", new DecimalFormat("#").format(time).replace(".0", ""));
                            bossbarText = bossbarText.replace("%x%", x + "");
                            bossbarText = bossbarText.replace("%y%", y + "");
                            bossbarText = bossbarText.replace("%z%", z + "");
                            bossbarText = f(bossbarText);
                            String finalBossbarText = bossbarText;
                            unwrapVersion(s -> {
                                bossbar().setTitle(finalBossbarText);
                                // When configured, the "bossbarAirDropSettings" value
                                // ("COLOR:STYLE") overrides the bar's colour and style for the
                                // cooldown display. It is applied again on every run.
                                if (configSection().contains("bossbarAirDropSettings")){
                                    String[] settings = configSection().getString("bossbarAirDropSettings",null).split(":");
                                    unwrapVersion(oldVersion -> {
                                        bossbarColor(BarColor.valueOf(settings[0]));
                                        bossbarStyle(BarStyle.valueOf(settings[1]));
                                        bossbar().setColor(bossbarColor());
                                        bossbar().setStyle(bossbarStyle());
                                    },newVersion -> {
                                        stringBossbarColor(settings[0]);
                                        stringBossbarStyle(settings[1]);
                                    });
                                }
                                bossbar().setProgress(progress);
                                bossbar().setVisible(true);
                            }, s -> {
                                Component title = LegacyComponentSerializer.legacyAmpersand().deserialize(finalBossbarText);
                                newBossbar().name(title);
                                if (configSection().contains("bossbarAirDropSettings")){
                                    String[] settings = configSection().getString("bossbarAirDropSettings",null).split(":");
                                    unwrapVersion(oldVersion -> {
                                        bossbarColor(BarColor.valueOf(settings[0]));
                                        bossbarStyle(BarStyle.valueOf(settings[1]));
                                    },newVersion -> {
                                        stringBossbarColor(settings[0]);
                                        stringBossbarStyle(settings[1]);
                                        // On this path the parts must match Adventure constants,
                                        // such as RED for the colour and PROGRESS for the overlay.
                                        newBossbar().color(net.kyori.adventure.bossbar.BossBar.Color.valueOf(settings[0]));
                                        newBossbar().overlay(net.kyori.adventure.bossbar.BossBar.Overlay.valueOf(settings[1]));
                                    });
                                }
                                newBossbar().progress((float) progress);
                            });
                        }
                    }
            }

        }.runTaskTimer(FrameBoss.instance(),0L,20L);
    }

    public void spawnChest() {
        // The chest goes in the boss's block column, three blocks above the highest block there.
        // For example, a highest block at y 70 puts the chest at y 73.
        Location loc = boss().getLocation().toBlockLocation();
        loc.setY(boss().getLocation().getWorld().getHighestBlockYAt(boss().getLocation()) + 3);
        chestLocation(loc);
        // Also records the chest location with BossUtil, then turns the block into a chest before
        // its state is read.
        chestBossLocation(chestLocation());
        chestLocation().getBlock().setType(Material.CHEST);
        Chest chest = (Chest) chestLocation().getBlock().getState();
        List<Map<Location, Material>> platform = new ArrayList<>();
        if (configSection().contains("chestPlatform")) {
            // Each entry is "offset;MATERIAL;size". The offset is a vertical shift from the chest,
            // and size is passed through to buildChestPlatform. The returned maps are kept so their
            // locations can be resent later.
            configSection().getStringList("chestPlatform").forEach(chestPlat -> {
                String[] settings = chestPlat.split(";");
                // The offset is parsed as a double. For example, "-1;STONE;2" centres a platform
                // one block below the chest.
                double level = Double.parseDouble(settings[0]);
                Material material = Material.valueOf(settings[1]);
                int size = Integer.parseInt(settings[2]);
                Map<Location, Material> map = buildChestPlatform(chestLocation().clone().add(0, level, 0), material, size);
                platform.add(map);
            });
        }
        // The cooldown start in milliseconds. Both timer tasks compute the seconds left from this
        // stamp and unwrapChestCooldown().
        long now = System.currentTimeMillis();
        chest.setMetadata("FBossChest", new FixedMetadataValue(FrameBoss.instance(), id()));
        chest.setMetadata("FBossChestCooldown", new FixedMetadataValue(FrameBoss.instance(), now));
        String holoName = id() + ThreadLocalRandom.current().nextInt(0, 1000);
        // Placed at the centre of the chest block, one block up. The one-line placeholder is
        // replaced on the first tick.
        Hologram hologram = DHAPI.createHologram(holoName, chest.getBlock().getLocation().toCenterLocation().add(0, 1, 0), Collections.singletonList("&7"));
        // Runs every tick, starting one tick after it is scheduled.
        new BukkitRunnable() {
            @Override
            public void run() {
                long cool = chest.getMetadata("FBossChestCooldown").get(0).asLong();
                // Integer division truncates both parts. For example, a stamp of 10 500 ms, a
                // cooldown of 30 and a current time of 22 900 ms give 10 + 30 - 22 = 18.
                long time = cool / 1000 + unwrapChestCooldown() - System.currentTimeMillis() / 1000;
                if (time > 0) {
                    // The list from the config is rewritten in place. The chest name is
                    // substituted before f runs, and the seconds value after.
                    List<String> hologramLines = configSectionBoss().getStringList("settings.openHologramLines");
                    hologramLines.replaceAll(str -> str.replace("%chestName%", chestName()));
                    hologramLines.replaceAll(BossUtil::f);
                    String sek = formatTimeUnit("секунд", "у", "ы", "", (int) time);
                    hologramLines.replaceAll(str -> str.replace("%seconds%", time + " " + sek));
                    DHAPI.setHologramLines(hologram, hologramLines);
                    DHAPI.updateHologram(holoName);
                } else {
                    // When the cooldown has run out, the bar gets a fixed title at full progress.
                    // This is repeated every tick while the chest stays.
                    unwrapVersion(s -> {
                        bossbar().setTitle("Сундук открыт....");
                        if (configSection().contains("bossbarAirDropSettings")){
                            String[] settings = configSection().getString("bossbarAirDropSettings",null).split(":");
                            unwrapVersion(oldVersion -> {
                                bossbarColor(BarColor.valueOf(settings[0]));
                                bossbarStyle(BarStyle.valueOf(settings[1]));
                                bossbar().setColor(bossbarColor());
                                bossbar().setStyle(bossbarStyle());
                            },newVersion -> {
                                stringBossbarColor(settings[0]);
                                stringBossbarStyle(settings[1]);
                            });
                        }
                        bossbar().setVisible(true);
                        bossbar().setProgress(1);
                    }, s -> {
                        newBossbar().name(text("Сундук открыт..."));
                        newBossbar().progress(1f);
                    });

                    // The countdown lines are replaced by a single line: the chest name with a
                    // fixed suffix.
                    DHAPI.setHologramLines(hologram, Collections.singletonList(f(chestName() + " &fоткрыт..")));
                    // Once the chest block is gone, every online player is sent the block the
                    // world actually holds at each recorded platform location. The hologram is
                    // then removed and the task stops.
                    if (!(chestLocation().getBlock().getState() instanceof Chest)) {
                        platform.forEach(map -> map.forEach((loc, mat) -> {
                            Bukkit.getOnlinePlayers().forEach(player -> player.sendBlockChange(loc, loc.getBlock().getType(), loc.getBlock().getData()));
                        }));
                        DHAPI.removeHologram(holoName);
                        cancel();
                    }
                }
            }
        }.runTaskTimer(FrameBoss.instance(), 1, 1);
    }

}
