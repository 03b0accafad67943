package net.evvinia.frameboss.api.model.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.evvinia.frameboss.FrameBoss;
import net.evvinia.frameboss.api.model.impl.FBoss;
import net.evvinia.frameboss.api.model.menu.BossLootEditor;
import net.evvinia.frameboss.api.model.util.BossUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles the spawnRandom, spawn, force, tpLocation and editorBoss subcommands, each behind its
 * own frameboss.<name> permission.
 */
public class BossCommands implements TabExecutor {

    /**
     * Executes the given command, returning its success.
     * <br>
     * If false is returned, then the "usage" plugin.yml entry for this command
     * (if defined) will be sent to the player.
     *
     * @param sender  Source of the command
     * @param command Command which was executed
     * @param label   Alias of the command which was used
     * @param args    Passed command arguments
     * @return true if a valid command, otherwise false
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // With no arguments the configured usage lines are sent. This is the only branch that
        // serves a non-player sender; the subcommands are refused to it.
        if(args.length == 0) {
            FrameBoss.instance().getConfig().getStringList("settings.messages.usage").stream()
                    .map(BossUtil::f)
                    .forEach(sender::sendMessage);
            return true;
        }
        if(!(sender instanceof Player player)) {
            sender.sendMessage(BossUtil.f("&cТолько для игроков!"));
            return true;
        }
        switch (args[0]) {
            case "spawnRandom" -> {
                if(!player.hasPermission("frameboss.spawnRandom")) {
                    player.sendMessage(BossUtil.f("&cУ вас нет прав на это"));
                    return true;
                }
                // Picks among all registered bosses, spawned or not. If the pick is already
                // spawned the command refuses rather than picking again.
                FBoss boss = BossUtil.getRandomBoss(new ArrayList<>(FrameBoss.bosses().values()));
                if(boss.spawned()) {
                    player.sendMessage(BossUtil.f("&cБосс уже заспавлен!"));
                    return true;
                }
                boss.location(player.getLocation());
                boss.spawn();
                // spawned(true) is what makes the spawned() checks refuse a second spawn of the
                // same boss.
                boss.spawned(true);
                Location spawnLocation = boss.location().clone();
                List<String> bossSpawnMessage = FrameBoss.configSectionBoss().getStringList("settings.messages.bossSpawnMessage");
                // Block coordinates are widened to double, so the placeholders print with a
                // decimal; block 12 becomes "12.0".
                double x = spawnLocation.getBlockX();
                double z = spawnLocation.getBlockZ();
                double y = spawnLocation.getBlockY();
                bossSpawnMessage.replaceAll((s)-> s.replace("%x%", String.valueOf(x)));
                bossSpawnMessage.replaceAll((s)-> s.replace("%y%", String.valueOf(y)));
                bossSpawnMessage.replaceAll((s)-> s.replace("%z%", String.valueOf(z)));
                bossSpawnMessage.replaceAll((s)-> s.replace("%name%", boss.name()));
                bossSpawnMessage.replaceAll((s)-> s.replace("%hp%", (boss.health())+""));
                // Colour codes are translated only after every placeholder is filled, so codes
                // inside the boss name are translated too.
                bossSpawnMessage.replaceAll(BossUtil::f);
                // The finished message goes to every online player, not only the sender.
                Bukkit.getOnlinePlayers().forEach(players -> bossSpawnMessage.forEach(s -> players.sendMessage(s)));
            }
            case "spawn" -> {
                if (!player.hasPermission("frameboss.spawn")) {
                    player.sendMessage(BossUtil.f("&cУ вас нет прав на это"));
                    return true;
                }
                if (args.length > 1) {
                    // args[1] must be a key of the boss map, the same keys offered by tab
                    // completion.
                    if (FrameBoss.bosses().containsKey(args[1])) {
                        FBoss boss = FrameBoss.bosses().get(args[1]);
                        if(boss.spawned()) {
                            player.sendMessage(BossUtil.f("&cБосс уже заспавлен!"));
                            return true;
                        }
                        boss.location(player.getLocation());
                        boss.spawn();
                        boss.spawned(true);
                        Location spawnLocation = boss.location().clone();
                        List<String> bossSpawnMessage = FrameBoss.configSectionBoss().getStringList("settings.messages.bossSpawnMessage");
                        double x = spawnLocation.getBlockX();
                        double z = spawnLocation.getBlockZ();
                        double y = spawnLocation.getBlockY();
                        bossSpawnMessage.replaceAll((s)-> s.replace("%x%", String.valueOf(x)));
                        bossSpawnMessage.replaceAll((s)-> s.replace("%y%", String.valueOf(y)));
                        bossSpawnMessage.replaceAll((s)-> s.replace("%z%", String.valueOf(z)));
                        bossSpawnMessage.replaceAll((s)-> s.replace("%name%", boss.name()));
                        bossSpawnMessage.replaceAll((s)-> s.replace("%hp%", (boss.health())+""));
                        bossSpawnMessage.replaceAll(BossUtil::f);
                        Bukkit.getOnlinePlayers().forEach(players -> bossSpawnMessage.forEach(s -> players.sendMessage(s)));
                    } else {
                        player.sendMessage(BossUtil.f("&cБосс не найден!"));
                    }
                } else {
                    player.sendMessage(BossUtil.f("&cНет аргументов"));
                }
            }
            case "force" -> {
                if (!player.hasPermission("frameboss.force")) {
                    player.sendMessage(BossUtil.f("&cУ вас нет прав на это"));
                    return true;
                }
                player.sendMessage("Подажди!");
                // Runs 20 ticks later. findAndSetLocation returns a future, and the teleport and
                // spawn run only once it completes.
                Bukkit.getScheduler().runTaskLater(FrameBoss.instance(), () -> {
                    FrameBoss.bossSpawnTask().findAndSetLocation().thenAccept((completed) -> {
                        FrameBoss.bossSpawnTask().tick(0);
                        player.teleport(FrameBoss.bossSpawnTask().location());
                        player.sendMessage("Бум!");
                        FrameBoss.bossSpawnTask().run();
                        player.sendMessage("Босс заспавнен!");
                    });
                },20);


            }
            case "tpLocation" -> {
                if (!player.hasPermission("frameboss.tpLocation")) {
                    player.sendMessage(BossUtil.f("&cУ вас нет прав на это"));
                    return true;
                }
                player.teleport(BossUtil.lastGeneratedLocation());

            }
            case "editorBoss" -> {
                if(!player.hasPermission("frameboss.editorBoss")) {
                    player.sendMessage(BossUtil.f("&cУ вас нет прав на это"));
                    return true;
                }
                // editorBoss needs a boss ID in args[1]; an unknown ID gets a message instead of
                // an editor.
                if(args.length == 1) {
                    FrameBoss.instance.getConfig().getStringList("settings.messages.usage").forEach(s -> player.sendMessage(BossUtil.f(s)));
                    return true;
                }
                String bossID = args[1];
                FBoss boss = FrameBoss.bosses().get(bossID);
                if(boss == null) {
                    player.sendMessage("Босс не найден!");return true;
                }
                player.openInventory(new BossLootEditor().createEditor(boss));
            }
            // Unknown subcommands return false, so Bukkit also sends the plugin.yml usage entry.
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests a list of possible completions for a command argument.
     *
     * @param sender  Source of the command.  For players tab-completing a
     *                command inside a command block, this will be the player, not
     *                the command block.
     * @param command Command which was executed
     * @param alias   The alias used
     * @param args    The arguments passed to the command, including final
     *                partial argument to be completed and command label
     * @return A List of possible completions for the final argument, or null
     * to default to the command executor
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // Subcommand names are offered only to operators. Boss IDs are offered to any sender once
        // the first argument matches spawn or editorBoss, ignoring case.
        if(args.length == 1 && sender.isOp()) {
            return Arrays.asList("spawnRandom", "spawn", "force", "tpLocation", "editorBoss");
        } else if(args.length == 2 && (args[0].equalsIgnoreCase("spawn") || args[0].equalsIgnoreCase("editorBoss"))) {
            return new ArrayList<>(FrameBoss.bosses.keySet());
        }
        return Collections.emptyList();
    }
}
