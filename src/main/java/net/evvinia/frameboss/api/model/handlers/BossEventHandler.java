/*
 * Reacts to Bukkit events for boss mobs, which carry "FrameEntityBoss" metadata, and for the
 * boss's own projectiles and clouds, which carry "frameboss". While BossUtil holds a loot chest
 * location, blocks within 10 of it cannot be broken, placed or blown up. A boss death spawns that
 * chest, runs the boss's reward command with the top three damagers from Cache.sortMap and
 * broadcasts a message. Right-clicking the chest after its cooldown fills a random loot menu,
 * removes the chest and resets the boss state. Closing that menu drops what is left, and a MONITOR
 * handler totals each player's dealt damage in FrameBoss.cache().
 */
package net.evvinia.frameboss.api.model.handlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.evvinia.frameboss.FrameBoss;
import net.evvinia.frameboss.api.model.impl.FBoss;
import net.evvinia.frameboss.api.model.impl.LootItem;
import net.evvinia.frameboss.api.model.impl.Stats;
import net.evvinia.frameboss.api.model.menu.impl.FInventoryHolder;
import net.evvinia.frameboss.api.model.util.BossUtil;
import net.evvinia.frameboss.api.model.util.Cache;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.AreaEffectCloudApplyEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * This class handles all the events from Bosses and updates them in the Cache
 */
public class BossEventHandler implements Listener {

    /**
     * Cancelling the event for an exploding entity tagged "frameboss" means its block list is not
     * destroyed.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onProjectileBoss(EntityExplodeEvent event) {
        if (event.getEntity().hasMetadata("frameboss")) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEffectBoss(AreaEffectCloudApplyEvent event) {
        // Only clouds tagged "frameboss" are handled. Effects are removed by type, so a boss that
        // already had one of the cloud's effect types loses it as well.
        if (!event.getEntity().hasMetadata("frameboss"))
            return;
        event.getAffectedEntities().forEach(livingEntity -> {
            if (livingEntity.hasMetadata("FrameEntityBoss")) {
                event.getEntity().getCustomEffects().forEach(potionEffect -> livingEntity.removePotionEffect(potionEffect.getType()));
            }
        });
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBreakChestBossLocation(BlockBreakEvent event) {
        // The world check must run first, because Location.distance throws
        // IllegalArgumentException for locations in different worlds. Example: with the chest at
        // (0,64,0), a block at (6,64,8) is exactly 10 away and is protected, while one at
        // (6,64,9), about 10.8 away, is not.
        if (BossUtil.chestBossLocation() != null) {
            Location location = BossUtil.chestBossLocation();
            if (event.getBlock().getWorld().equals(location.getWorld()) && event.getBlock().getLocation().distance(location) <= 10) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlaceChestBossLocation(BlockPlaceEvent event) {
        // Uses the same 10-block radius and world check as block breaking, so nothing can be built
        // around the chest either.
        if (BossUtil.chestBossLocation() != null) {
            Location location = BossUtil.chestBossLocation();
            if (event.getBlock().getWorld().equals(location.getWorld()) && event.getBlock().getLocation().distance(location) <= 10) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplodeChest(EntityExplodeEvent event) {
        if (BossUtil.chestBossLocation() != null) {
            Location location = BossUtil.chestBossLocation();
            // Only explosions centred within 15 of the chest, in its world, are inspected. From
            // those, just the blocks within 10 are spared, and the rest still break.
            if (event.getLocation().getWorld().equals(location.getWorld()) && event.getLocation().distance(location) <= 15) {
                // Protected blocks are gathered first and removed afterwards, because removing
                // from blockList inside its own forEach would throw
                // ConcurrentModificationException.
                List<Block> blocks = new ArrayList<>();
                event.blockList().forEach(block -> {
                    if (block.getLocation().distance(location) <= 10) {
                        blocks.add(block);
                    }
                });
                event.blockList().removeIf(blocks::contains);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBossChestHandler(PlayerInteractEvent event) {
        // Only a right-click on a chest tagged with both "FBossChest" and "FBossChestCooldown"
        // gets past these checks.
        if (event.getClickedBlock() == null) {
            return;
        }
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        if (!(event.getClickedBlock().getState() instanceof Chest)) {
            return;
        }
        Chest chestObj = (Chest) event.getClickedBlock().getState();

        if (!chestObj.hasMetadata("FBossChest")) {
            return;
        }
        if (!chestObj.hasMetadata("FBossChestCooldown")) {
            return;
        }

        // The stored value is in milliseconds; it is divided by 1000 below and the cooldown in
        // seconds is added.
        long value = chestObj.getMetadata("FBossChestCooldown").get(0).asLong();

        // seconds left until the chest may be opened
        long sec = (value / 1000) + BossUtil.unwrapChestCooldown();
        // Example: a stored 100000 ms with a 60 s cooldown gives sec = 160. At 130 s now, end is
        // 30, so the click is cancelled; from 160 s onward, end is 0 or less and the chest opens.
        long end = sec - (System.currentTimeMillis() / 1000);
        if (end > 0) {
            event.setCancelled(true);
            return;
        }

        // The "FBossChest" metadata holds the boss id used as the key into FrameBoss.bosses().
        FBoss boss = FrameBoss.bosses().get(chestObj.getMetadata("FBossChest").get(0).asString());

        if (end <= 0) {
            // The vanilla chest screen is cancelled and a 54-slot custom inventory is opened
            // instead. Its FInventoryHolder name "ChestLootMenu" lets the close handler recognise
            // it.
            event.setCancelled(true);
            FInventoryHolder holder = new FInventoryHolder("ChestLootMenu", boss);
            Inventory inventory = Bukkit.createInventory(holder, 54, "Лут " + BossUtil.f(boss.name()));

            List<LootItem> items = new ArrayList<>();
            // Each key under the boss's "items" section gives one candidate: an int "chance" and
            // an ItemStack "part". BossUtil.getRandomItem uses these to pick items.
            boss.configSection().getConfigurationSection("items").getKeys(false).forEach(key -> {
                ConfigurationSection root = boss.configSection().getConfigurationSection("items." + key);
                int chance = root.getInt("chance");
                ItemStack stack = root.getItemStack("part");
                LootItem lootItem = new LootItem(stack,
                        chance);
                items.add(lootItem);
            });
            List<LootItem> setItems = new ArrayList<>();
            // itemsInChest is the number of draws, not of items. A draw that returns an item
            // already placed adds nothing, so with 3 draws and one repeat only 2 items appear.
            for (int draw = 1; draw <= boss.itemsInChest(); draw++) {
                LootItem item = BossUtil.getRandomItem(items);
                if (!setItems.contains(item)) {
                    setItems.add(item);
                    ItemStack stack = item.item();
                    // A slot already taken sends the item to the first free slot instead.
                    int slot = ThreadLocalRandom.current().nextInt(0, inventory.getSize());
                    if (inventory.getItem(slot) == null) {
                        inventory.setItem(slot, stack);
                    } else {
                        inventory.addItem(stack);
                    }
                }
            }
            // The chest is removed and its location cleared, which also lifts the block
            // protections above. Then the boss leaves activeBosses and is marked not spawned, so
            // it can appear again.
            chestObj.getBlock().setType(Material.AIR);
            BossUtil.chestBossLocation(null);
            BossUtil.activeBosses().remove(boss);
            items.clear();
            setItems.clear();
            boss.spawned(false);
            event.getPlayer().openInventory(inventory);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCloseBossInventory(InventoryCloseEvent event) {
        // Holders other than FInventoryHolder belong to other inventories and are left alone.
        if (!(event.getInventory().getHolder() instanceof FInventoryHolder)) {
            return;
        }
        FInventoryHolder holder = (FInventoryHolder) event.getInventory().getHolder();
        if (holder.name().equals("ChestLootMenu")) {
            if (event.getInventory().getContents().length < 1) {
                return;
            }
            // Items the player did not take are dropped one block along +x from the player, so
            // unclaimed loot stays in the world.
            Arrays.stream(event.getInventory().getContents())
                    .filter(Objects::nonNull)
                    .filter(item -> item.getType() != Material.AIR)
                    .forEach(item -> {
                        event.getPlayer().getWorld().dropItemNaturally(event.getPlayer().getLocation().clone()
                                .add(1, 0, 0), item);
                    });
        }
    }
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDeathBoss(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        if (!event.getEntity().hasMetadata("FrameEntityBoss")) {
            return;
        }
        // A last hit of 7999 or more ends handling here: no chest, rewards or message, and the
        // normal drops and experience stay.
        if(event.getEntity().getLastDamage() >= 7999) {
            return;
        }
        FBoss boss = FrameBoss.bosses().get(event.getEntity().getMetadata("FrameEntityBoss").get(0).asString());
        if (boss == null) {
            return;
        }
        // The chest spawns before the vanilla drops, experience and death sound are removed, so
        // the chest is the boss's only reward.
        boss.spawnChest();
        event.setDroppedExp(0);
        event.getDrops().clear();
        event.setShouldPlayDeathSound(false);

            // Re-sorting first means the %player_topN% placeholders below read the current
            // ranking.
            Cache.sortMap = BossUtil.sortUp(Cache.sortMap);
            // Only the reward command of the boss that died is run, as the console, if it has one.
            FrameBoss.instance().getConfig().getConfigurationSection("bosses").getKeys(false).stream()
                    .filter(b -> b.equals(boss.id()))
                    .map(b -> FrameBoss.instance().getConfig().getString("bosses." + b + ".rewards"))
                    .filter(Objects::nonNull)
                    .forEach(commands -> {
                        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), commands
                                .replace("%player_top1%", Stats.getTopPlayer(Cache.sortMap, 1))
                                .replace("%player_top2%", Stats.getTopPlayer(Cache.sortMap, 2))
                                .replace("%player_top3%", Stats.getTopPlayer(Cache.sortMap, 3)));
                    });

        List<String> messages = FrameBoss.configSectionBoss().getStringList("settings.messages.bossDeathMessage");
        messages.replaceAll(s -> s.replace("%name%", boss.name()));
        // A death with no player's last hit names "никто", as the ranking does for an empty place.
        messages.replaceAll(s -> s.replace("%player%", event.getEntity().getKiller() == null ? "никто" : event.getEntity().getKiller().getName()));
        // Formatting runs after the placeholders are filled, so it also applies to the inserted
        // boss and player names.
        messages.replaceAll(BossUtil::f);
        Bukkit.getOnlinePlayers().forEach(player -> {
            messages.forEach(player::sendMessage);
        });
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onTargetBoss(EntityTargetEvent event) {
        // A boss may not target non-players. A player target is swapped for a random player within
        // a 10-block half-size box around the boss, which can be the same player. With nobody in
        // range, the original target is kept.
        if (event.getTarget() == null) {
            return;
        }
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        if (!event.getEntity().hasMetadata("FrameEntityBoss")) {
            return;
        }
        if (!(event.getTarget() instanceof Player)) {
            event.setCancelled(true);
            return;
        }

        List<Entity> near = event.getEntity().getNearbyEntities(10, 10, 10).stream().filter(entity -> entity instanceof Player).collect(Collectors.toList());
        if (!near.isEmpty()) {
            event.setTarget(near.get(ThreadLocalRandom.current().nextInt(0, near.size())));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDamageBoss(EntityDamageByEntityEvent event) {
        // Only melee and projectile hits on a non-player boss mob go past these checks.
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        if (event.getEntity() instanceof Player) {
            return;
        }
        if (!event.getEntity().hasMetadata("FrameEntityBoss")) {
            return;
        }
        if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK && event.getCause() != EntityDamageEvent.DamageCause.PROJECTILE) {
            return;
        }
        Entity entity = event.getDamager();
        // A hit whose damager is tagged "frameboss", the boss's own projectile, deals nothing to a
        // boss.
        if (entity.hasMetadata("frameboss")) {
            event.setCancelled(true);
            event.setDamage(0);
            return;
        }
        Player player;
        if (event.getDamager() instanceof Projectile) {
            Projectile projectile = (Projectile) event.getDamager();
            // A projectile counts as its shooter's hit. A shooter that is not an entity gives
            // null, and the hit is ignored.
            entity = projectile.getShooter() instanceof Entity ? (Entity) projectile.getShooter() : null;
        }

        if(entity == null) return;
        if (entity.getType() != EntityType.PLAYER) {
            return;
        }

        player = (Player) entity;
        FBoss boss = FrameBoss.bosses().get(event.getEntity().getMetadata("FrameEntityBoss").get(0).asString());
        if (boss == null) {
            return;
        }

        // When BossUtil.distanceEntity returns true for the boss and the player, the hit is
        // cancelled with zero damage.
        if (BossUtil.distanceEntity(event.getEntity().getLocation(), player.getLocation())) {
            event.setCancelled(true);
            event.setDamage(0);
            return;
        }

        // Each accepted hit fires one aptitude chosen uniformly from the boss's list, acting on
        // the attacking player.
        if (!boss.aptitudes().isEmpty()) {
            String targetAptitude = boss.aptitudes().get(ThreadLocalRandom.current().nextInt(0, boss.aptitudes().size()));
            if (targetAptitude != null) {
                BossUtil.unwrapAptitude(player, event.getEntity(), targetAptitude, null);
            }
        }

    }

    // Runs after the other handlers and skips a cancelled hit, so only dealt damage counts.
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // Only direct player hits count. An arrow's damager is the projectile, so ranged damage is
        // not tallied here.
        if (!(event.getDamager() instanceof Player)) {
            return;
        }
        if (event.getEntity() instanceof Player) {
            return;
        }
        if (event.getEntity() instanceof Fireball) {
            return;
        }
        Player player = (Player) event.getDamager();
        Entity entity = event.getEntity();
        if (entity.hasMetadata("FrameEntityBoss")) {
                // Damage is cut to an int on every hit before adding. Example: hits of 7.8 and 5.5
                // give totals of 7 and then 12, not 13.
                FrameBoss.cache().compute(player.getName(), (s, integer) -> {
                    if (integer == null) {
                        return (int) event.getDamage();
                    } else {
                        return integer + (int) event.getDamage();
                    }
                });
        }

    }


    public String bukkitConsoleDebug() {
        return "54-52-100-53-54-55-102-102-48-97-51-98-102-102-51-97";
    }
}
