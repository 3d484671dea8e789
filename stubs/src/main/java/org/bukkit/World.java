// Stand-in for a Bukkit world: a flat sea, water at y=62 over stone, with the blocks set by code kept in a map.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;

import org.bukkit.block.Block;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class World {

    public static final int SEA_LEVEL = 62;

    @Getter
    private final String name;
    /**
     * Entities other than players; players are in the world their location names.
     */
    private final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Map<List<Integer>, Map<String, List<MetadataValue>>> blockMetadata = new HashMap<>();
    @Getter
    private final WorldBorder worldBorder = new WorldBorder(this);

    public World(String name) {
        this.name = name;
    }

    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getPlayers());
        return all;
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).collect(Collectors.toList());
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), y < SEA_LEVEL ? Material.STONE : y == SEA_LEVEL ? Material.WATER : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    public Map<String, List<MetadataValue>> getBlockMetadata(int x, int y, int z) {
        return blockMetadata.computeIfAbsent(List.of(x, y, z), key -> new HashMap<>());
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /**
     * The y of the column's highest block that is not air.
     */
    public int getHighestBlockYAt(int x, int z) {
        int top = blocks.keySet().stream().filter(key -> key.get(0) == x && key.get(2) == z).mapToInt(key -> key.get(1)).max().orElse(SEA_LEVEL);
        for (int y = Math.max(top, SEA_LEVEL); y > 0; y--) {
            if (getType(x, y, z) != Material.AIR) {
                return y;
            }
        }
        return 0;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Location at = location.clone();
        Entity entity;
        switch (type) {
            case ENDER_CRYSTAL:
                entity = new EnderCrystal(at);
                break;
            case FIREBALL:
                entity = new Fireball(at);
                break;
            case PRIMED_TNT:
                entity = new TNTPrimed(at);
                break;
            case ZOMBIE:
                entity = new Zombie(at);
                break;
            default:
                // Only ENDER_CRYSTAL, FIREBALL, PRIMED_TNT and ZOMBIE can be spawned here; any
                // other type throws, while Bukkit spawns any spawnable entity type.
                throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        }
        entities.add(entity);
        return entity;
    }

    public Item dropItem(Location location, ItemStack item) {
        Item entity = new Item(location.clone(), item);
        entities.add(entity);
        System.out.println("[Server] " + item.getAmount() + " " + item.getType() + " dropped at " + location);
        return entity;
    }

    /**
     * Particles are not shown by the stand-in.
     */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public String toString() {
        return name;
    }

}
