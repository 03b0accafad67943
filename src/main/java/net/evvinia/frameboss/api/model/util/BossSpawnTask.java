/*
 * Runs a repeating countdown that spawns a randomly chosen boss at a location found inside the
 * configured X and Z bounds of one world. Each run first needs a location: while none is set, it
 * starts an asynchronous search that also picks the next boss. Once a location exists, each run
 * with at least minOnline players online counts tick down from period and sends configured
 * broadcast messages at chosen counts. At zero the spawn is scheduled 20 server ticks later, old
 * bosses are removed, and a new location and boss are searched for the next cycle; Lombok
 * generates fluent accessors for this state.
 */
package net.evvinia.frameboss.api.model.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import lombok.Data;
import lombok.experimental.Accessors;

import net.evvinia.frameboss.FrameBoss;
import net.evvinia.frameboss.api.model.impl.FBoss;
import io.papermc.lib.PaperLib;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

@Data
@Accessors(fluent = true, chain = true)
public class BossSpawnTask implements Runnable {

    private World world;
    private int period;
    private int minOnline;
    private int minX;
    private int maxX;
    private int minZ;
    private int maxZ;
    /**
     * Null until the first search completes; run() treats null as the signal to search instead of
     * counting down.
     */
    private Location location;
    /**
     * Counted runs left before the spawn; it starts at period and is reset to period when the
     * spawn is scheduled. With period 5, runs see 5, 4, 3, 2 and 1, and the sixth counted run,
     * with tick 0, schedules the spawn.
     */
    private int tick;
    private FBoss nextBoss;
    private int taskID;

    /**
     * Location and next boss are left unset, so the first run starts a search.
     */
    public BossSpawnTask(World world, int period, int minOnline, int minX, int maxX, int minZ, int maxZ){
        this.world = world;
        this.period = period;
        this.minOnline = minOnline;
        this.minX = minX;
        this.maxX = maxX;
        this.minZ = minZ;
        this.maxZ = maxZ;
        this.tick = period;
    }

    public CompletableFuture<Location> findLocation(){
        return LocationFinder.findLocation(world,minX,maxX,minZ,maxZ);
    }

    /**
     * The returned future completes only after the location field and nextBoss are set, and the
     * boss gets the same Location object; the random boss is drawn from a copy of all values in
     * FrameBoss.bosses().
     */
    public CompletableFuture<Location> findAndSetLocation(){
        CompletableFuture<Location> future = new CompletableFuture<>();
        findLocation().thenAccept(nextLocation ->{
            location(nextLocation);
            nextBoss(BossUtil.getRandomBoss(new ArrayList<>(FrameBoss.bosses().values())));
            nextBoss().location(nextLocation);
            future.complete(nextLocation);
        });
        return future;
    }

    @Override
    public void run() {
        if(location() == null){
            findAndSetLocation();
        } else {
            // With fewer than minOnline players online nothing happens and tick keeps its value,
            // so the countdown pauses rather than restarts.
            if(Bukkit.getOnlinePlayers().size() >= minOnline){
                // Logs the remaining count to standard output on every counted run.
                System.out.println("До айрдропа " + tick);
                if (tick == 0) {

                    // The chunk is fetched through PaperLib, generated if absent, and this run
                    // blocks on get() until it arrives; an interrupt or failure is rethrown
                    // unchecked.
                    if(location.getBlock() == null) {
                        try {
                            PaperLib.getChunkAtAsync(location, true).get().load();
                        } catch (InterruptedException | ExecutionException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // The spawn runs 20 server ticks later. Tick is reset to period now, so the run
                    // in between does not schedule a second spawn.
                    tick = period;
                    Bukkit.getScheduler().runTaskLater(FrameBoss.instance(), () -> {
                        // A copy is taken so the spawn and its messages keep this point even after
                        // the location field is replaced by the next search.
                        Location spawnLocation = location().clone();

                        List<String> bossSpawnMessage = FrameBoss.configSectionBoss().getStringList("settings.messages.bossSpawnMessage");

                        // Block coordinates are widened to double, so block X 120 appears as
                        // "120.0" in the message.
                        double x = spawnLocation.getBlockX();
                        double z = spawnLocation.getBlockZ();
                        double y = spawnLocation.getBlockY();
                        bossSpawnMessage.replaceAll(s -> s.replace("%name%", nextBoss().name()));
                        bossSpawnMessage.replaceAll(s -> s.replace("%x%", String.valueOf(x)));
                        bossSpawnMessage.replaceAll(s -> s.replace("%y%", String.valueOf(y)));
                        bossSpawnMessage.replaceAll(s -> s.replace("%z%", String.valueOf(z)));
                        bossSpawnMessage.replaceAll(s -> s.replace("%hp%", nextBoss().health() + ""));
                        bossSpawnMessage.replaceAll(BossUtil::f);
                        Bukkit.getOnlinePlayers().forEach(player -> bossSpawnMessage.forEach(player::sendMessage));

                        // Clearing old boss
                        if(!BossUtil.activeBosses().isEmpty()){
                            // Only bosses still alive are removed and have their bars hidden; the
                            // first callback clears bossbar() of all viewers, the second hides
                            // newBossbar() from each online player through FrameBoss.audiences().
                            BossUtil.activeBosses().forEach(fBoss -> {
                                if(!fBoss.boss().isDead()) {
                                    fBoss.boss().remove();
                                    BossUtil.unwrapVersion(oldVersion -> Bukkit.getOnlinePlayers().forEach(player -> fBoss.bossbar().removeAll()), newVersion -> Bukkit.getOnlinePlayers().forEach(player -> FrameBoss.audiences().player(player).hideBossBar(fBoss.newBossbar())));
                                }
                            });
                            // Clearing after the loop drops dead bosses from the list as well, so
                            // the list holds only the boss about to spawn.
                            BossUtil.activeBosses().clear();
                        }

                        // Spawn New
                        nextBoss().location(spawnLocation);
                        // The boss is placed at the copied location before spawn(), so it appears
                        // at the announced point.
                        nextBoss().spawn();

                        // The next cycle's location and boss are chosen only after this spawn;
                        // until the search completes, the location field still holds the point
                        // just used.
                        findLocation().thenAccept(newLocation -> {
                            // Set New Location
                            location(newLocation);

                            // Set New Boss
                            nextBoss(BossUtil.getRandomBoss( new ArrayList<>(FrameBoss.bosses().values())));
                            nextBoss().location(newLocation);
                        });
                    }, 20L);

                } else {

                    // Sent once per cycle, when three counted runs remain, with coordinates from
                    // LocationFinder.approximateLocation rather than the exact point.
                    if(tick == 3){
                        Location approximateLocation = LocationFinder.approximateLocation(location());
                        List<String> bossSpawnApproximateMessage = FrameBoss.configSectionBoss().getStringList("settings.messages.bossSpawnApproximateMessage");

                        double x = approximateLocation.getBlockX();
                        double z = approximateLocation.getBlockZ();
                        double y = approximateLocation.getBlockY();
                        bossSpawnApproximateMessage.replaceAll(s -> s.replace("%x%", String.valueOf(x)));
                        bossSpawnApproximateMessage.replaceAll(s -> s.replace("%y%", String.valueOf(y)));
                        bossSpawnApproximateMessage.replaceAll(s -> s.replace("%z%", String.valueOf(z)));
                        bossSpawnApproximateMessage.replaceAll(s -> s.replace("%name%", nextBoss().name()));
                        bossSpawnApproximateMessage.replaceAll(s -> s.replace("%hp%", nextBoss().health() + ""));
                        bossSpawnApproximateMessage.replaceAll(BossUtil::f);
                        Bukkit.getOnlinePlayers().forEach(player -> bossSpawnApproximateMessage.forEach(player::sendMessage));
                    }

                    // Optional per-count messages: with tick 10, the list under
                    // settings.messages.toSpawnActionSeconds_10 is sent if present, with %time%
                    // replaced by 10.
                    if(FrameBoss.configSectionBoss().contains( "settings.messages.toSpawnActionSeconds_" + tick)){
                        Location approximateLocation = LocationFinder.approximateLocation(location());
                        Location spawnLocation = location().clone();

                        List<String> toSpawnActionSeconds = FrameBoss.configSectionBoss().getStringList( "settings.messages.toSpawnActionSeconds_" + tick);

                        // DecimalFormat("#") prints whole numbers with no fraction, so X 120.4
                        // becomes "120" and %approximate_cords% reads like "X:120, Z:-45".
                        String xA = new DecimalFormat("#").format(approximateLocation.getX());
                        String zA = new DecimalFormat("#").format(approximateLocation.getZ());

                        String formatedApproximateLocation = String.format("X:%s, Z:%s",
                                xA.replace(".0", ""),
                                zA.replace(".0", ""));

                        // %cords% gives the exact spawn point in the same format, alongside the
                        // approximate one.
                        String x = new DecimalFormat("#").format(spawnLocation.getX());
                        String z = new DecimalFormat("#").format(spawnLocation.getZ());

                        String formatedSpawnLocation = String.format("X:%s, Z:%s",
                                x.replace(".0", ""),
                                z.replace(".0", ""));

                        toSpawnActionSeconds.replaceAll(s -> s.replace("%name%", nextBoss().name()));
                        toSpawnActionSeconds.replaceAll(s -> s.replace("%approximate_cords%", formatedApproximateLocation));
                        toSpawnActionSeconds.replaceAll(s -> s.replace("%cords%", formatedSpawnLocation));
                        toSpawnActionSeconds.replaceAll(s -> s.replace("%time%", tick + ""));
                        toSpawnActionSeconds.replaceAll(s -> s.replace("%hp%", nextBoss().health() + ""));
                        toSpawnActionSeconds.replaceAll(BossUtil::f);

                        Bukkit.getOnlinePlayers().forEach(player -> toSpawnActionSeconds.forEach(player::sendMessage));
                    }

                    // Reached only when the count was above zero and enough players were online; a
                    // count of zero goes to the spawn branch, which resets it instead.
                    tick--;
                }
            }
        }
    }
}
