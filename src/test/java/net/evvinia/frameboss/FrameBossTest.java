/*
 * Loads the plug-in into a StandInServer built in a temp folder and drives it with console lines
 * such as join, as, tick, hit, tab and bars, then checks the text the server prints. start can
 * patch the shipped config.yml before loading. run returns only what its own lines printed. id
 * pulls an entity number out of a "spawned TYPE #n" line, and stop shuts the server after each
 * test.
 */
package net.evvinia.frameboss;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.evvinia.frameboss.api.model.impl.LootItem;
import net.evvinia.frameboss.api.model.util.BossUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job as an admin runs it: the stand-in server loads the plug-in from plugin.yml and takes console lines.
 */
class FrameBossTest {

    /**
     * Each test gets a fresh folder, so a patched config.yml never carries over to the next test.
     */
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    /** Starts the server; pairs of strings replace text in the shipped config.yml first. */
    private void start(String version, String... replace) throws Exception {
        // With no replacements nothing is written, so the plug-in's saveDefaultConfig copies the
        // shipped config.yml itself.
        if (replace.length > 0) {
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
            // Arguments come in pairs of old text and new text, and String.replace changes every
            // occurrence; an odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < replace.length; i += 2) {
                config = config.replace(replace[i], replace[i + 1]);
            }
            // The file goes where saveDefaultConfig looks, and because that call does not
            // overwrite an existing file, the patched file is kept.
            Files.createDirectories(dir.resolve("plugins/FrameBoss"));
            Files.writeString(dir.resolve("plugins/FrameBoss/config.yml"), config);
        }
        server = new StandInServer(dir.toFile(), version, new PrintStream(out, true, UTF_8));
        server.load(getClass().getClassLoader());
    }

    private String run(String... lines) {
        // The reset keeps output from earlier commands out of the returned text.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString(UTF_8);
    }

    private static String id(String output, String type) {
        Matcher matcher = Pattern.compile("spawned " + type + " #(\\d+)").matcher(output);
        // Fails with the whole output as its message, and only the first match is used.
        assertTrue(matcher.find(), output);
        return matcher.group(1);
    }

    private static int count(String output, String text) {
        // The -1 limit keeps trailing empty parts, so a match at the very end still counts: "a,b,"
        // split on "," gives 3 parts, which counts 2; Pattern.quote makes characters such as "#"
        // literal.
        return output.split(Pattern.quote(text), -1).length - 1;
    }

    @AfterEach
    void stop() {
        // Null when start threw before the server was built.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void usageAndPermissions() throws Exception {
        start("1.20.4");
        // Steve is an op and Alex is not; the bare "/frameboss" and "/frameboss spawn" lines come
        // from the console.
        String output = run("join Steve op", "join Alex", "as Steve /frameboss", "/frameboss", "/frameboss spawn zombie_king", "as Alex /frameboss spawn zombie_king");
        assertTrue(output.contains("[Steve] §e/frameboss spawn <id> §7- заспавнить босса"), output);
        assertTrue(output.contains("[console] §6FrameBoss §7- команды:"), output);
        assertTrue(output.contains("[console] §cТолько для игроков!"), output);
        assertTrue(output.contains("[Alex] §cУ вас нет прав на это"), output);
        // No spawn happens from the help, console or permission-denied paths.
        assertFalse(output.contains("spawned"), output);
    }

    @Test
    void tabCompletion() throws Exception {
        start("1.20.4");
        // Non-ops get an empty list at the first level but still get boss ids after spawn.
        String output = run("join Steve op", "join Alex", "tab Steve frameboss", "tab Alex frameboss", "tab Alex frameboss spawn z");
        assertTrue(output.contains("[Steve] tab [spawnRandom, spawn, force, tpLocation, editorBoss]"), output);
        assertTrue(output.contains("[Alex] tab []"), output);
        // skeleton_lord is expected after the typed "z", so this completion is not narrowed by the
        // prefix.
        assertTrue(output.contains("[Alex] tab [zombie_king, skeleton_lord]"), output);
    }

    @Test
    void spawnAnnouncesTheBossAndShowsItsBar() throws Exception {
        start("1.20.4");
        String output = run("join Steve op", "join Alex", "as Steve /frameboss spawn zombie_king", "entities", "as Steve /frameboss spawn zombie_king",
                "as Steve /frameboss spawn nobody", "tick 20", "bars");
        assertEquals(4, count(output, "lightning effect"), output);
        assertTrue(output.contains("[Alex] §c§lБосс §2§lКороль зомби §cпоявился!"), output);
        // Matches the boss's full state: 500 health, two effects, the four diamond pieces from
        // setArmorForTag and two attributes.
        assertTrue(output.contains("ZOMBIE '§2§lКороль зомби' at world 0.5 4.0 0.5 meta [FrameEntityBoss] health 500.0/500.0 "
                + "effects [SPEED:1:999999, DAMAGE_RESISTANCE:1:999999] armor [DIAMOND_BOOTS x1, DIAMOND_LEGGINGS x1, DIAMOND_CHESTPLATE x1, "
                + "DIAMOND_HELMET x1] attributes {GENERIC_ATTACK_DAMAGE=11.0, GENERIC_ARMOR=10.0}"), output);
        assertTrue(output.contains("[Steve] §cБосс уже заспавлен!"), output);
        assertTrue(output.contains("[Steve] §cБосс не найден!"), output);
        // Adventure bars, one for each player
        assertTrue(output.contains("bar '§2§lКороль зомби §c500§7/§c500 §7(0.0, 4.0, 0.0)' RED SOLID [] progress 1.00 visible true players [Alex]"), output);
        // Empties the active list so the next check can see the bar drop its players.
        BossUtil.activeBosses().clear();
        output = run("tick 40", "bars");
        assertFalse(output.contains("players [Alex]"), output);
    }

    @Test
    void bukkitBarsBelowVersion116() throws Exception {
        // The shipped config uses Adventure overlay names (PROGRESS, NOTCHED_n); these pairs swap
        // them for names that Bukkit's BarStyle has, since 1.12.2 takes the Bukkit bar path.
        start("1.12.2", "RED:PROGRESS", "RED:SOLID", "YELLOW:NOTCHED_10", "YELLOW:SEGMENTED_10", "PURPLE:NOTCHED_6", "PURPLE:SOLID",
                "GREEN:NOTCHED_20", "GREEN:SOLID");
        String output = run("join Steve op", "join Alex", "as Steve /frameboss spawnRandom", "tick 20", "bars");
        assertTrue(output.contains("§cпоявился!"), output);
        // spawnRandom may pick either boss, so the pattern takes RED or PURPLE; one Bukkit bar
        // lists both players.
        assertTrue(Pattern.compile("bar '.*' (RED|PURPLE) SOLID \\[] progress 1.00 visible true players \\[Steve, Alex]").matcher(output).find(), output);
    }

    @Test
    void timedSpawnCountsDownAndSpawnsOnce() throws Exception {
        // The spawn task runs once every 20 ticks, so "tick 400" means 20 runs. A 12-second period
        // would need 24 runs for a second spawn, so exactly one spawn is expected.
        start("1.20.4", "period: 600", "period: 12");
        String output = run("join Steve", "tick 400");
        assertTrue(output.contains("[Steve] §eЧерез §f10 §eсекунд появится босс"), output);
        assertTrue(output.contains("[Steve] §cЧерез §f5 §cсекунд появится босс"), output);
        assertTrue(output.contains("скоро появится около"), output);
        assertEquals(1, count(output, "§cпоявился!"), output);
        assertEquals(1, count(output, "spawned "), output);
    }

    @Test
    void forceSpawnsNowAndTpLocationGoesToTheNextSpot() throws Exception {
        start("1.20.4");
        String output = run("join Steve op", "as Steve /frameboss force", "tick 40", "as Steve /frameboss tpLocation");
        // force spawns at once; both Steve's force and tpLocation lines are expected to end in
        // teleports.
        assertTrue(output.contains("[Steve] Подажди!") && output.contains("[Steve] Бум!") && output.contains("[Steve] Босс заспавнен!"), output);
        assertEquals(1, count(output, "§cпоявился!"), output);
        assertEquals(2, count(output, "Steve teleported to"), output);
    }

    @Test
    void eachAptitudeActs() throws Exception {
        start("1.20.4");
        run("join Steve op", "as Steve /frameboss spawn skeleton_lord");
        // Takes the entity at index 1 of the world's list as the boss, with Steve expected first.
        Entity boss = Bukkit.getWorld("world").getEntities().get(1);
        out.reset();
        for (String entry : List.of("FireballAptitude;2", "KnockbackAptitude;2;true", "PotionAptitude;POISON;1;100", "TNTAptitude;1", "EvokerFangsAptitude")) {
            // With null settings, each aptitude uses the args after its name in the entry.
            BossUtil.unwrapAptitude(Bukkit.getPlayer("Steve"), boss, entry, null);
        }
        // Joins what the calls printed directly with what the next ticks print; the "entities"
        // line between the ticks shows Steve's poison.
        String output = out.toString(UTF_8) + run("tick 10", "entities", "tick 10");
        // Expected counts: 2 fireballs from "FireballAptitude;2", 1 explosion from TNT and 8
        // fangs, one for each point that BossUtil.circle returns.
        assertEquals(2, count(output, "spawned FIREBALL"), output);
        assertTrue(output.contains("velocity of Steve set to"), output);
        assertTrue(output.contains("'Steve' at world 0.5 4.0 0.5 meta [] health 20.0/20.0 effects [POISON:1:100]"), output);
        assertEquals(1, count(output, "explosion of power 0.5"), output);
        assertEquals(8, count(output, "spawned EVOKER_FANGS"), output);
        // Steve's hit on a fang is expected to go through rather than be reported as cancelled.
        output = run("hit Steve " + id(output, "EVOKER_FANGS") + " 1");
        assertTrue(output.startsWith("Steve hit #"), output);
    }

    /** Alex strikes for 300, Bob for 210 and the last blow; returns what the death printed. */
    private String killZombieKing() {
        String boss = id(run("join Steve op", "join Alex", "join Bob", "as Steve /frameboss spawn zombie_king"), "ZOMBIE");
        // 300+150+60 = 510, which is at least the boss's 500 health, so Bob's 60 is the killing
        // blow; Alex deals 300 in total and Bob 210.
        return run("hit Alex " + boss + " 300", "hit Bob " + boss + " 150", "hit Bob " + boss + " 60");
    }

    @Test
    void deathRewardsTopDamagersAndLeavesAChestThatOpens() throws Exception {
        start("1.20.4", "chestCooldown: 30", "chestCooldown: 2");
        String output = killZombieKing();
        // Alex comes before Bob because he dealt more damage; no plug-in owns give-reward, so the
        // server reports the dispatch.
        assertTrue(Pattern.compile("dispatched, no plug-in owns it: /give-reward Alex Bob \\S+ zombie_king").matcher(output).find(), output);
        assertFalse(output.contains("skeleton_lord"), output);
        assertTrue(output.contains("[Alex] §aБосс §2§lКороль зомби §aубит игроком §fBob§a!"), output);
        // Steve dealt no damage yet still sees the fake platform, because buildChestPlatform sends
        // it to every online player.
        assertTrue(output.contains("[Steve] sees GOLD_BLOCK at world 2.0 5.0 2.0"), output);
        assertTrue(output.contains("drops [], experience 0, death sound off"), output);
        output = run("block 0 6 0", "tick 20", "holograms");
        assertTrue(output.contains("CHEST at world 0.0 6.0 0.0 meta [FBossChestCooldown, FBossChest]"), output);
        // With the cooldown patched to 2, the hologram shows one or two seconds left, depending on
        // timing.
        assertTrue(Pattern.compile("lines \\[§6Сундук короля зомби, §7Откроется через §f(1 секунду|2 секунды)]").matcher(output).find(), output);
        // Sleeps 3 seconds of real time, past the 2-second cooldown, and then ticks so the
        // hologram updates.
        Thread.sleep(3000);
        output = run("tick 20", "holograms", "click Alex 0 6 0", "inv Alex", "block 0 6 0", "close Alex");
        assertTrue(output.contains("lines [§6Сундук короля зомби §fоткрыт..]"), output);
        assertTrue(output.contains("Alex's inventory: holder FInventoryHolder, title Лут §2§lКороль зомби, items {"), output);
        // Opening the chest turns its block to AIR; closing the inventory then drops items.
        assertTrue(output.contains("AIR at world 0.0 6.0 0.0"), output);
        assertTrue(output.contains("dropped "), output);
    }

    @Test
    void deathWithNoPlayersBlowNorRewardsIsAnnounced() throws Exception {
        // Renames the zombie_king key so its rewards no longer apply, and turns every "
        // rewards:" key into note, so no boss has rewards.
        start("1.20.4", "  zombie_king:\n", "  zombie_queen:\n", "    rewards:", "    note:");
        String zombie = id(run("join Steve op", "as Steve /frameboss spawn zombie_queen"), "ZOMBIE");
        String skeleton = id(run("as Steve /frameboss spawn skeleton_lord"), "WITHER_SKELETON");
        // The skeleton boss deals the killing blow, so no player is the killer and the message
        // shows the fallback name.
        String output = run("hit #" + skeleton + " " + zombie + " 500");
        assertTrue(output.contains("[Steve] §aБосс §2§lКороль зомби §aубит игроком §fникто§a!"), output);
    }

    @Test
    void chestSurroundingsAreProtected() throws Exception {
        start("1.20.4");
        killZombieKing();
        // The same block coordinates are tried in world and in world_nether, and breaking at
        // 30,3,30 is far from the chest.
        String output = run("break Bob 1 3 1", "place Bob 2 4 2 STONE", "break Bob 30 3 30", "explode 3", "tp Bob 1 4 1 world_nether",
                "break Bob 1 3 1", "place Bob 2 4 2 STONE", "explode 3");
        assertTrue(output.contains("Bob may not break the block at world 1.0 3.0 1.0"), output);
        assertTrue(output.contains("Bob may not place STONE at world 2.0 4.0 2.0"), output);
        assertTrue(output.contains("Bob broke the block at world 30.0 3.0 30.0"), output);
        assertTrue(output.contains("#3 exploded, 0 blocks broken"), output);
        // Protection applies only in the chest's world, so the same spot in world_nether can be
        // broken.
        assertTrue(output.contains("Bob broke the block at world_nether 1.0 3.0 1.0"), output);
        // The absence of this line means no listener threw while handling these events.
        assertFalse(output.contains("Could not pass event"), output);
    }

    @Test
    void strikeFiresAnAptitudeAndBossProjectilesAndTargetsAreKeptInCheck() throws Exception {
        start("1.20.4");
        // Steve is moved away from the origin before the spawn, and the boss appears near him.
        String boss = id(run("join Steve op", "tp Steve 100 4 100", "as Steve /frameboss spawn zombie_king"), "ZOMBIE");
        for (String strike : List.of("hit", "shoot")) {
            String output = run(strike + " Steve " + boss + " 1");
            // Any of the three outputs passes, so the test does not depend on which aptitude is
            // chosen.
            assertTrue(Pattern.compile("particles FLAME|particles END_ROD|explosion of power").matcher(output).find(), output);
        }
        BossUtil.unwrapAptitude(Bukkit.getPlayer("Steve"), Bukkit.getWorld("world").getEntities().get(1), "FireballAptitude;1", null);
        String fireball = id(run("tick 10"), "FIREBALL");
        // Steve is entity 1. Moving him from 100,4,100 to 200,4,200 puts him about 141 blocks from
        // the boss, well beyond the 10-block hit range.
        String output = run("shoot #" + fireball + " " + boss + " 1", "target " + boss + " " + fireball, "target " + boss + " 1", "explode " + fireball, "tp Steve 200 4 200", "hit Steve " + boss + " 1");
        assertTrue(output.contains("FIREBALL's hit on #" + boss + " is cancelled"), output);
        assertTrue(output.contains("#" + boss + " may not target #" + fireball), output);
        assertTrue(output.contains("#" + boss + " targets Steve"), output);
        assertTrue(output.contains("#" + fireball + " exploded, cancelled"), output);
        assertTrue(output.contains("Steve's hit on #" + boss + " is cancelled"), output);
    }

    @Test
    void lootEditorSavesItsItems() throws Exception {
        // 56 entries, of which the editor shows 54; a new item takes the first one's place
        start("1.20.4", "amount: 16\n", "amount: 16\n" + IntStream.rangeClosed(4, 56).mapToObj(i -> "      '" + i + "':\n        chance: " + i + "\n").collect(Collectors.joining()));
        // Puts five emeralds in slot 0, and closing the editor saves the loot to config.yml.
        String output = run("join Steve op", "as Steve /frameboss editorBoss zombie_king", "inv Steve", "put Steve 0 EMERALD 5", "close Steve");
        assertTrue(output.contains("title §0Редактирования лута у боссаzombie_king, items {0=DIAMOND x3 {"), output);
        String saved = Files.readString(dir.resolve("plugins/FrameBoss/config.yml"));
        // The new item is saved with a chance of -999, so weighted draws never pick it.
        assertTrue(saved.contains("chance: -999\n        part:\n          ==: org.bukkit.inventory.ItemStack\n          type: EMERALD\n          amount: 5"), saved);
        // Entry 56 survives and DIAMOND is gone, because the emerald took the first entry's place.
        assertTrue(saved.contains("'56':\n        chance: 56\n") && !saved.contains("type: DIAMOND"), saved);
    }

    @Test
    void rules() {
        assertEquals(List.of("секунду", "секунды", "секунд", "секунд", "секунду", "секунды", "секунд"),
                List.of(1, 3, 5, 12, 21, 24, 0).stream().map(n -> BossUtil.formatTimeUnit("секунд", "у", "ы", "", n)).toList());
        LootItem kept = new LootItem(new ItemStack(Material.DIAMOND), 1);
        List<LootItem> items = List.of(new LootItem(new ItemStack(Material.EMERALD), -999), kept);
        for (int i = 0; i < 100; i++) {
            // Weight -999 is skipped, so the sum is 1 and nextInt(1) is always 0, which means
            // every draw returns kept.
            assertEquals(kept, BossUtil.getRandomItem(items));
        }
    }
}
