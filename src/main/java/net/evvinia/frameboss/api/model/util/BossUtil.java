/*
 * Keeps the running event's state in static fields: the active bosses, the loot chest spot, the
 * last spawn spot found and a key list, shared by every caller. Alongside it sit the helpers the
 * plug-in calls. These cover colour codes, weighted draws of bosses and loot, the eight-point
 * ring, the hit-range check and aptitude dispatch by name. Others switch on the server version,
 * rank damage, fake a chest platform, pick Russian plural endings and fit armour. LocationFinder
 * writes lastGeneratedLocation when its chunk future completes.
 */
package net.evvinia.frameboss.api.model.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import net.evvinia.frameboss.FrameBoss;
import net.evvinia.frameboss.api.model.aptitudes.EvokerFangsAptitude;
import net.evvinia.frameboss.api.model.aptitudes.FireballAptitude;
import net.evvinia.frameboss.api.model.aptitudes.KnockbackAptitude;
import net.evvinia.frameboss.api.model.aptitudes.PotionAptitude;
import net.evvinia.frameboss.api.model.aptitudes.TNTAptitude;
import net.evvinia.frameboss.api.model.impl.Aptitude;
import net.evvinia.frameboss.api.model.impl.FBoss;
import net.evvinia.frameboss.api.model.impl.LootItem;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

/**
 * Shared state of the running event and helpers used across the plug-in.
 */
@Accessors(fluent = true)
public class BossUtil {

    // Farthest a player may stand from the boss for a hit to count
    private static final double MAX_HIT_DISTANCE = 10;

    private static final List<FBoss> activeBosses = new ArrayList<>();
    // null while there is no loot chest
    private static Location chestBossLocation;
    @Getter
    @Setter
    private static Location lastGeneratedLocation;
    private static final List<NamespacedKey> storageNamespacedKeysBoss = new ArrayList<>();

    // Written out: FBoss imports these statically, which Lombok-made methods do not allow
    public static List<FBoss> activeBosses() {
        return activeBosses;
    }

    public static Location chestBossLocation() {
        return chestBossLocation;
    }

    public static void chestBossLocation(Location location) {
        chestBossLocation = location;
    }

    public static List<NamespacedKey> storageNamespacedKeysBoss() {
        return storageNamespacedKeysBoss;
    }

    // As Bukkit's ChatColor.translateAlternateColorCodes('&', text)
    public static String f(String text) {
        // Edits a char array in place; the loop stops one short of the end because a trailing &
        // has no code after it.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            // Example: "&Ahi" becomes "§ahi", while "&zhi" is left alone because z is not in the
            // code list.
            if (chars[i] == '&' && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) > -1) {
                chars[i] = '§';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static FBoss getRandomBoss(List<FBoss> bosses) {
        return random(bosses, FBoss::chance);
    }

    public static LootItem getRandomItem(List<LootItem> items) {
        return random(items, LootItem::chance);
    }

    // Weighted draw; entries with weight <= 0 are never drawn
    private static <T> T random(List<T> list, ToIntFunction<T> weight) {
        // Picks a point in [0, sum of positive weights); nextInt throws IllegalArgumentException
        // when that sum is 0, as with an empty list or all weights <= 0.
        int left = ThreadLocalRandom.current().nextInt(list.stream().mapToInt(weight).filter(w -> w > 0).sum());
        for (T t : list) {
            int w = weight.applyAsInt(t);
            // Subtracts each positive weight until the point drops below zero. With weights 3 and
            // 1, left=2 gives 2-3=-1, so the first wins; left=3 gives 0 and then -1, so the second
            // wins. Each entry therefore wins with chance weight/sum.
            if (w > 0 && (left -= w) < 0) {
                return t;
            }
        }
        // Not reached while the weights stay the same between the sum and the loop, since left is
        // always below their total.
        return null;
    }

    public static List<Player> getNearbyPlayers(Entity entity) {
        // The box reaches 10 blocks each way on every axis, a cube rather than a sphere;
        // getNearbyEntities leaves out the entity itself.
        return entity.getNearbyEntities(10, 10, 10).stream().filter(e -> e instanceof Player).map(e -> (Player) e).collect(Collectors.toList());
    }

    public static List<Location> circle(Location center) {
        List<Location> locations = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight steps of 45 degrees at radius 2: i=0 gives x+2, i=2 gives z+2 and i=4 gives
            // x-2, with Y unchanged.
            double angle = Math.PI / 4 * i;
            // Cloning keeps the caller's center from moving as each offset is added.
            locations.add(center.clone().add(2 * Math.cos(angle), 0, 2 * Math.sin(angle)));
        }
        return locations;
    }

    public static boolean distanceEntity(Location boss, Location player) {
        // true means farther than MAX_HIT_DISTANCE; Location.distance throws
        // IllegalArgumentException when the two locations are in different worlds.
        return boss.distance(player) > MAX_HIT_DISTANCE;
    }

    // aptitude is an "aptitudes" entry "Name;arg1;arg2..."; null settings means its own args
    public static void unwrapAptitude(Player player, Entity entity, String aptitude, String[] settings) {
        // "PotionAptitude;POISON;1;100" splits into the name plus three args; an entry with no ';'
        // leaves an empty args array.
        String[] entry = aptitude.split(";");
        Aptitude action = switch (entry[0]) {
            case "FireballAptitude" -> new FireballAptitude();
            case "KnockbackAptitude" -> new KnockbackAptitude();
            case "PotionAptitude" -> new PotionAptitude();
            case "TNTAptitude" -> new TNTAptitude();
            case "EvokerFangsAptitude" -> new EvokerFangsAptitude();
            default -> throw new IllegalArgumentException("Unknown aptitude " + entry[0]);
        };
        // copyOfRange from index 1 drops the name, so "EvokerFangsAptitude" passes a zero-length
        // array.
        action.actionStart(player, entity, settings != null ? settings : Arrays.copyOfRange(entry, 1, entry.length));
    }

    // Below 1.16 the Bukkit boss bar (first), else Adventure (second)
    public static void unwrapVersion(Consumer<String> oldVersion, Consumer<String> newVersion) {
        String version = Bukkit.getBukkitVersion();
        // Splits on '.' or '-', so "1.20.4-R0.1-SNAPSHOT" gives 20 and "1.12.2-R0.1-SNAPSHOT"
        // gives 12; the second part must be numeric.
        if (Integer.parseInt(version.split("[.-]")[1]) < 16) {
            oldVersion.accept(version);
        } else {
            newVersion.accept(version);
        }
    }

    public static int unwrapChestCooldown() {
        // getInt gives 0 when settings.chestCooldown is missing.
        return FrameBoss.configSectionBoss().getInt("settings.chestCooldown");
    }

    public static Map<String, Integer> sortUp(Map<String, Integer> map) {
        // Sorts by damage from highest to lowest and collects into a LinkedHashMap so the ranking
        // order survives; the merge lambda is needed only to name the map type, since the keys are
        // already unique.
        return map.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new));
    }

    /**
     * The Material-and-byte overload of sendBlockChange is deprecated in Bukkit.
     */
    @SuppressWarnings("deprecation")
    public static Map<Location, Material> buildChestPlatform(Location center, Material material, int size) {
        Map<Location, Material> platform = new HashMap<>();
        // A size of n covers a (2n+1) by (2n+1) square, so size 1 fakes 9 blocks.
        for (int x = -size; x <= size; x++) {
            for (int z = -size; z <= size; z++) {
                Location location = center.clone().add(x, 0, z);
                platform.put(location, material);
                // Only players online at this moment see the change; the world's real blocks stay
                // as they were.
                Bukkit.getOnlinePlayers().forEach(player -> player.sendBlockChange(location, material, (byte) 0));
            }
        }
        return platform;
    }

    // Russian plural: stem + one for 1, 21..; few for 2-4, 22-24..; many otherwise (also 11-14)
    public static String formatTimeUnit(String stem, String one, String few, String many, int n) {
        // n=21 gives 21%10=1 and 21%100=21, so the ending is one; n=11 fails the second test and
        // falls through to many.
        if (n % 10 == 1 && n % 100 != 11) {
            return stem + one;
        }
        // n=24 gives few; n=12 has 12%10=2 but 12%100 lies in 12..14, so it gets many.
        if (n % 10 >= 2 && n % 10 <= 4 && (n % 100 < 12 || n % 100 > 14)) {
            return stem + few;
        }
        return stem + many;
    }

    // tag is a material prefix such as DIAMOND
    public static void setArmorForTag(String tag, LivingEntity entity) {
        EntityEquipment equipment = entity.getEquipment();
        // Material.valueOf throws IllegalArgumentException when tag plus suffix names no material;
        // each piece replaces whatever the entity wore.
        equipment.setHelmet(new ItemStack(Material.valueOf(tag + "_HELMET")));
        equipment.setChestplate(new ItemStack(Material.valueOf(tag + "_CHESTPLATE")));
        equipment.setLeggings(new ItemStack(Material.valueOf(tag + "_LEGGINGS")));
        equipment.setBoots(new ItemStack(Material.valueOf(tag + "_BOOTS")));
    }
}
