/*
 * Starts the plug-in: it saves the default config if none exists and rebuilds the boss map from
 * each key under bosses. It then wires the frameboss command and two listeners, opens the
 * Adventure audiences and schedules a BossSpawnTask built from settings.spawnTask. The static
 * fields hand the instance, bosses, audiences and task to other classes. onDisable closes the
 * audiences that onEnable opened.
 */
package net.evvinia.frameboss;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.experimental.Accessors;

import net.evvinia.frameboss.api.model.commands.BossCommands;
import net.evvinia.frameboss.api.model.handlers.BossEventHandler;
import net.evvinia.frameboss.api.model.impl.FBoss;
import net.evvinia.frameboss.api.model.menu.BossLootEditor;
import net.evvinia.frameboss.api.model.util.BossSpawnTask;
import net.evvinia.frameboss.api.model.util.Cache;
import net.kyori.adventure.platform.bukkit.BukkitAudiences;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plug-in entry point: loads the bosses from config.yml and starts the spawn countdown.
 */
@Accessors(fluent = true)
public class FrameBoss extends JavaPlugin {

    @Getter
    public static FrameBoss instance;
    // Bosses by their id under "bosses" in config.yml
    @Getter
    public static Map<String, FBoss> bosses = new HashMap<>();
    @Getter
    private static BukkitAudiences audiences;
    @Getter
    private static BossSpawnTask bossSpawnTask;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        // The map is static, so clearing it keeps a boss id that is no longer in config.yml from
        // surviving a second onEnable in the same JVM.
        bosses.clear();
        // Precondition: config.yml must have a bosses section; otherwise this is null and the next
        // line throws a NullPointerException.
        ConfigurationSection section = getConfig().getConfigurationSection("bosses");
        // getKeys(false) yields only the direct child ids, not their nested keys, so each id maps
        // to one FBoss.
        section.getKeys(false).forEach(id -> bosses.put(id, new FBoss(section.getConfigurationSection(id)).id(id)));
        BossCommands commands = new BossCommands();
        // getCommand gives null unless plugin.yml declares frameboss.
        getCommand("frameboss").setExecutor(commands);
        getCommand("frameboss").setTabCompleter(commands);
        Bukkit.getPluginManager().registerEvents(new BossEventHandler(), this);
        Bukkit.getPluginManager().registerEvents(new BossLootEditor(), this);
        audiences = BukkitAudiences.create(this);
        String path = "settings.spawnTask.";
        // A missing integer key reads as 0 through getInt, which makes an empty spawn box.
        bossSpawnTask = new BossSpawnTask(Bukkit.getWorld(getConfig().getString(path + "world")), getConfig().getInt(path + "period"),
                getConfig().getInt(path + "minOnline"), getConfig().getInt(path + "minX"), getConfig().getInt(path + "maxX"),
                getConfig().getInt(path + "minZ"), getConfig().getInt(path + "maxZ"));
        // Runs once a second, so the countdown counts seconds
        bossSpawnTask.taskID(Bukkit.getScheduler().runTaskTimer(this, bossSpawnTask, 20, 20).getTaskId());
    }

    // Adventure keeps one audiences object for each plug-in name until it is closed
    @Override
    public void onDisable() {
        audiences.close();
    }

    // settings.* and bosses.* share the one config.yml
    public static FileConfiguration configSectionBoss() {
        // instance is set only in onEnable, so a call before that throws a NullPointerException.
        return instance.getConfig();
    }

    public static Map<String, Integer> cache() {
        // Gives the live static map rather than a copy, so callers share one damage table.
        return Cache.sortMap;
    }

    public void saveBosses() {
        // Writes the in-memory config, including edits made through configSectionBoss, back to
        // config.yml.
        saveConfig();
    }
}
