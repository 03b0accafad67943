// Stand-in server (not part of the Paper API): loads the plug-ins of a folder and plays a Paper server for them,
// driven by console lines; time passes only through `tick`.
package standin;

import eu.decentsoftware.holograms.api.DHAPI;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private final PrintStream out;
    private final String version;
    private final File folder;
    private final SWorld world = new SWorld(this, "world");
    private final SWorld nether = new SWorld(this, "world_nether");
    int nextEntityId = 1;
    private final Scheduler scheduler = new Scheduler(this);
    private final Events events = new Events(this);
    private final Map<String, SPlayer> players = new LinkedHashMap<>();
    private final List<SBossBar> bars = new ArrayList<>();
    private final ConsoleCommandSender console = new Console();

    /** A server over a folder whose plugins/ holds the plug-in jars; version is what getBukkitVersion reports, e.g. 1.20.4. */
    public StandInServer(File folder, String version, PrintStream out) {
        this.folder = folder;
        this.version = version;
        this.out = out;
        HandlerList.unregisterAll();
        DHAPI.getHolograms().clear();
        Bukkit.setServer(this);
    }

    /** Usage: java -jar standin-server-1.20.4-server.jar [--version 1.20.4] [folder]; then console lines on standard input. */
    public static void main(String[] args) throws Exception {
        List<String> list = new ArrayList<>(Arrays.asList(args));
        String version = "1.20.4";
        if (list.size() > 1 && list.get(0).equals("--version")) {
            version = list.get(1);
            list = list.subList(2, list.size());
        }
        StandInServer server = new StandInServer(new File(list.isEmpty() ? "." : list.get(0)), version, System.out);
        File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
            server.load(loader);
        }
        server.say("Done! Type console lines; `stop` ends.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.stop();
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds (a jar's, or the class path's in tests). */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
        events.plugins.put(description.getName(), plugin);
        say("Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            report("Error occurred while enabling " + description.getName(), e);
        }
        return plugin;
    }

    public void stop() {
        events.plugins.values().forEach(plugin -> ((JavaPlugin) plugin).setEnabled(false));
        say("Stopped.");
    }

    void say(String line) {
        out.println(line);
    }

    void report(String what, Throwable e) {
        say(what + ": " + e);
        e.printStackTrace();
    }

    /** One console line, as the README lists them. */
    public void console(String line) {
        String[] a = line.trim().split(" ");
        try {
            switch (a[0]) {
                case "" -> { }
                case "join" -> {
                    SPlayer player = new SPlayer(world.nextEntityId(), a[1], a.length > 2 && a[2].equals("op"), world.getSpawnLocation());
                    players.put(a[1], player);
                    world.spawn(player);
                    say(a[1] + " joined the game");
                    events.callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    SPlayer player = player(a[1]);
                    player.closeInventory();
                    events.callEvent(new PlayerQuitEvent(player));
                    players.remove(a[1]);
                    player.remove();
                    say(a[1] + " left the game");
                }
                case "as" -> dispatchCommand(player(a[1]), line.trim().split(" ", 3)[2].substring(1));
                case "tab" -> {
                    String[] args = a.length > 3 ? Arrays.copyOfRange(a, 3, a.length) : new String[] {""};
                    PluginCommand command = command(a[2]);
                    say("[" + a[1] + "] tab " + (command == null ? List.of() : command.tabComplete(player(a[1]), a[2], args)));
                }
                case "tick" -> {
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                        entities().forEach(entity -> ((SEntity) entity).tick());
                        scheduler.tick();
                    }
                }
                case "tp" -> player(a[1]).teleport(at(a.length > 5 ? getWorld(a[5]) : world, a, 2));
                case "hit" -> hit(a[1].startsWith("#") ? entity(a[1].substring(1)) : player(a[1]), entity(a[2]), Double.parseDouble(a[3]), DamageCause.ENTITY_ATTACK);
                case "shoot" -> hit(a[1].startsWith("#") ? entity(a[1].substring(1)) : world.spawn(new SEntity.Arrow(world.nextEntityId(), player(a[1]))),
                        entity(a[2]), Double.parseDouble(a[3]), DamageCause.PROJECTILE);
                case "click" -> {
                    PlayerInteractEvent event = new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_BLOCK, at(player(a[1]).getWorld(), a, 2).getBlock());
                    events.callEvent(event);
                    say(a[1] + " right-clicked " + event.getClickedBlock().getType() + (event.isCancelled() ? " (its own use cancelled)" : ""));
                }
                case "put" -> player(a[1]).open.setItem(Integer.parseInt(a[2]), new ItemStack(Material.valueOf(a[3]), a.length > 4 ? Integer.parseInt(a[4]) : 1));
                case "close" -> player(a[1]).closeInventory();
                case "break" -> {
                    BlockBreakEvent event = new BlockBreakEvent(at(player(a[1]).getWorld(), a, 2).getBlock(), player(a[1]));
                    events.callEvent(event);
                    if (!event.isCancelled()) {
                        // The block turns to air without dropping anything, where a survival break
                        // in Minecraft drops the block's items.
                        event.getBlock().setType(Material.AIR);
                    }
                    say(a[1] + (event.isCancelled() ? " may not break " : " broke ") + "the block at " + event.getBlock().getLocation());
                }
                case "place" -> {
                    BlockPlaceEvent event = new BlockPlaceEvent(at(player(a[1]).getWorld(), a, 2).getBlock(), player(a[1]));
                    events.callEvent(event);
                    if (!event.isCancelled()) {
                        event.getBlock().setType(Material.valueOf(a[5]));
                    }
                    say(a[1] + (event.isCancelled() ? " may not place " : " placed ") + a[5] + " at " + event.getBlock().getLocation());
                }
                case "explode" -> explode(entity(a[1]));
                case "target" -> {
                    EntityTargetEvent event = new EntityTargetEvent(entity(a[1]), entity(a[2]));
                    events.callEvent(event);
                    say("#" + a[1] + (event.isCancelled() ? " may not target #" + a[2] : " targets " + event.getTarget().getName()));
                }
                case "entities" -> entities().forEach(entity -> say(((SEntity) entity).describe()));
                case "block" -> {
                    Block block = at(world, a, 1).getBlock();
                    say(block.getType() + " at " + block.getLocation() + " meta " + ((SWorld.SBlock) block).metadata.keySet());
                }
                case "inv" -> {
                    SInventory inventory = (SInventory) player(a[1]).open;
                    say(inventory == null ? a[1] + " has no inventory open" : a[1] + "'s inventory: holder "
                            + inventory.getHolder().getClass().getSimpleName() + ", title " + inventory.title + ", items " + items(inventory));
                }
                case "bars" -> bars.forEach(bar -> say("bar " + bar));
                case "holograms" -> DHAPI.getHolograms().forEach(h -> say("hologram " + h.getName() + " at " + h.getLocation() + " lines " + h.getLines()));
                default -> {
                    if (a[0].startsWith("/")) {
                        dispatchCommand(console, line.trim().substring(1));
                    } else {
                        say("Unknown console line: " + line);
                    }
                }
            }
        } catch (Exception e) {
            report("Console line failed: " + line, e);
        }
    }

    private static String items(Inventory inventory) {
        Map<Integer, ItemStack> items = new LinkedHashMap<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                items.put(slot, inventory.getItem(slot));
            }
        }
        return items.toString();
    }

    private Location at(World world, String[] a, int from) {
        return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }

    private SPlayer player(String name) {
        SPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private List<Entity> entities() {
        List<Entity> entities = world.getEntities();
        entities.addAll(nether.getEntities());
        return entities;
    }

    private Entity entity(String id) {
        return entities().stream().filter(entity -> entity.getEntityId() == Integer.parseInt(id)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no entity #" + id));
    }

    /**
     * A strike fires EntityDamageByEntityEvent; unless cancelled its damage is dealt to a living target. A player, or the
     * player who shot the projectile, is the killer; an arrow is gone after its hit.
     */
    private void hit(Entity damager, Entity target, double damage, DamageCause cause) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, cause, damage);
        events.callEvent(event);
        if (damager instanceof SEntity.Arrow) {
            damager.remove();
        }
        if (event.isCancelled() || !(target instanceof SLiving living)) {
            say(damager.getName() + (event.isCancelled() ? "'s hit on #" + target.getEntityId() + " is cancelled" : " hit #" + target.getEntityId()));
            return;
        }
        // The event's damage is dealt as it stands, without the armor and potion-effect reductions
        // Minecraft applies.
        living.damage(event.getDamage(), damager instanceof Player p ? p
                : damager instanceof Projectile projectile && projectile.getShooter() instanceof Player p ? p : null);
        say(damager.getName() + " hit #" + target.getEntityId() + " for " + event.getDamage() + ", health " + living.getHealth() + "/" + living.getMaxHealth());
    }

    /** Fires EntityExplodeEvent with the blocks within 3; unless cancelled, those left in its list break. */
    private void explode(Entity entity) {
        Location center = entity.getLocation();
        List<Block> blocks = new ArrayList<>();
        // Blocks are picked by a distance of 3 from the center whatever the entity, unlike a
        // Minecraft explosion, whose power, rays and block resistance decide what breaks.
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -3; z <= 3; z++) {
                    Block block = center.clone().add(x, y, z).getBlock();
                    if (block.getType() != Material.AIR && block.getLocation().toCenterLocation().distance(center) <= 3) {
                        blocks.add(block);
                    }
                }
            }
        }
        EntityExplodeEvent event = new EntityExplodeEvent(entity, center, blocks);
        events.callEvent(event);
        if (!(entity instanceof Player)) {
            entity.remove();
        }
        if (!event.isCancelled()) {
            event.blockList().forEach(block -> block.setType(Material.AIR));
        }
        say("#" + entity.getEntityId() + " exploded" + (event.isCancelled() ? ", cancelled" : ", " + event.blockList().size() + " blocks broken"));
    }

    private PluginCommand command(String name) {
        return events.plugins.values().stream().map(plugin -> ((JavaPlugin) plugin).getCommand(name))
                .filter(command -> command != null).findFirst().orElse(null);
    }

    /** Runs a plug-in's command; one that no plug-in owns is printed (a player is told it is unknown). */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = command(parts[0]);
        if (command == null) {
            if (sender instanceof Player) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            } else {
                say("dispatched, no plug-in owns it: /" + commandLine);
            }
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            report("Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public Player getPlayer(String name) {
        // Matches the exact name only; Bukkit's getPlayer also matches names case-insensitively
        // and by prefix.
        return players.get(name);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : nether.getName().equals(name) ? nether : null;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Events getPluginManager() {
        return events;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        SBossBar bar = new SBossBar(title, color, style, flags);
        bars.add(bar);
        return bar;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted here, while Bukkit throws IllegalArgumentException for a size that
        // is not a multiple of 9.
        return new SInventory(owner, size, title);
    }

    @Override
    public String getBukkitVersion() {
        return version + "-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("Server");
    }

    private final class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            say("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isPermissionSet(String name) {
            return true;
        }
    }
}
