// Stand-in server (not part of the Paper API): a flat world with its blocks and entities.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

class SWorld implements World {
    final List<Entity> entities = new ArrayList<>();
    private final Map<String, SBlock> blocks = new HashMap<>();
    private final StandInServer server;
    private final String name;

    SWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getSpawnLocation() {
        // Fixed at 0.5, 4, 0.5, just above the grass layer; Bukkit gives the world's configured
        // spawn point.
        return new Location(this, 0.5, 4, 0.5);
    }

    /** Bedrock at y 0, dirt at 1 and 2, grass at 3, air above and below, until a block is changed. */
    @Override
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new SBlock(this, x, y, z,
                y == 0 ? Material.BEDROCK : y == 1 || y == 2 ? Material.DIRT : y == 3 ? Material.GRASS_BLOCK : Material.AIR));
    }

    @Override
    public int getHighestBlockYAt(Location location) {
        for (int y = 319; y > 0; y--) {
            if (getBlockAt(location.getBlockX(), y, location.getBlockZ()).getType() != Material.AIR) {
                return y;
            }
        }
        return 0;
    }

    @Override
    public Chunk getChunkAt(Location location) {
        return () -> true;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        int id = nextEntityId();
        SEntity entity = switch (type) {
            case PLAYER -> throw new IllegalArgumentException("Cannot spawn a player");
            case FIREBALL -> new SEntity.Fireball(id, type, location);
            case EVOKER_FANGS -> new SEntity.Fangs(id, type, location);
            case AREA_EFFECT_CLOUD -> new SEntity.Cloud(id, type, location);
            case DROPPED_ITEM -> throw new IllegalArgumentException("Use dropItemNaturally");
            case ZOMBIE, HUSK, PIGLIN_BRUTE -> new SLiving.Adult(id, type, location);
            // Every other type, even one that is not alive such as an arrow, becomes a plain
            // living entity, unlike Bukkit, which spawns the matching entity class.
            default -> new SLiving(id, type, location);
        };
        entities.add(entity);
        server.say("spawned " + type + " #" + id + " at " + location);
        return entity;
    }

    Entity spawn(SEntity entity) {
        entities.add(entity);
        return entity;
    }

    int nextEntityId() {
        return server.nextEntityId++;
    }

    @Override
    public void strikeLightningEffect(Location location) {
        server.say("lightning effect at " + location);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        server.say("particles " + particle + " x" + count + " at " + location);
    }

    @Override
    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        // Only prints and returns true; no blocks break, no fire is set and nothing is damaged,
        // unlike Bukkit.
        server.say("explosion of power " + power + " at " + location + (setFire ? ", fire" : "") + (breakBlocks ? ", breaking blocks" : ""));
        return true;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        server.say("dropped " + item + " at " + location);
        return (Item) spawn(new SEntity.Dropped(nextEntityId(), location, item));
    }

    /** Blocks keep their type and metadata; a block state reads and writes the block's metadata. */
    static class SBlock extends Meta implements Block {
        private final SWorld world;
        private final int x;
        private final int y;
        private final int z;
        private Material type;

        SBlock(SWorld world, int x, int y, int z, Material type) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
            this.type = type;
        }

        @Override
        public Location getLocation() {
            return new Location(world, x, y, z);
        }

        @Override
        public World getWorld() {
            return world;
        }

        @Override
        public Material getType() {
            return type;
        }

        @Override
        public void setType(Material type) {
            this.type = type;
        }

        @Override
        public org.bukkit.block.BlockState getState() {
            return type == Material.CHEST ? new ChestState(this) : new State(this);
        }

        @Override
        public byte getData() {
            // Always 0 here, where Bukkit gives the block's legacy data value.
            return 0;
        }
    }

    static class State extends Meta implements org.bukkit.block.BlockState {
        private final SBlock block;

        State(SBlock block) {
            super(block.metadata);
            this.block = block;
        }

        @Override
        public Block getBlock() {
            return block;
        }
    }

    static class ChestState extends State implements org.bukkit.block.Chest {
        ChestState(SBlock block) {
            super(block);
        }
    }
}
