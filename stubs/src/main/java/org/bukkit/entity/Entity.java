// Stand-in for a Bukkit entity: its type, its place in its world, health, metadata, velocity and passenger.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

@Getter
public class Entity implements Metadatable {

    private final UUID uniqueId;
    private final EntityType type;
    @Getter(AccessLevel.NONE)
    protected Location location;
    @Setter
    private double health;
    @Setter
    private boolean invulnerable;
    @Setter
    private String customName;
    @Setter
    private boolean customNameVisible;
    @Setter
    private Vector velocity = new Vector();
    private Entity passenger;
    private boolean removed;
    private final Map<String, List<MetadataValue>> metadataMap = new HashMap<>();

    public Entity(UUID uniqueId, EntityType type, Location location, double health) {
        this.uniqueId = uniqueId;
        this.type = type;
        this.location = location;
        this.health = health;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean isDead() {
        return removed || health <= 0;
    }

    public void remove() {
        removed = true;
        getWorld().removeEntity(this);
    }

    public boolean setPassenger(Entity passenger) {
        this.passenger = passenger;
        return true;
    }

    /**
     * Every other entity of this world inside the box reaching x, y and z blocks from this one.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream().filter(entity -> entity != this
                && Math.abs(entity.location.getX() - location.getX()) <= x
                && Math.abs(entity.location.getY() - location.getY()) <= y
                && Math.abs(entity.location.getZ() - location.getZ()) <= z).collect(Collectors.toList());
    }

    /**
     * A hit by the source: EntityDamageByEntityEvent first, then the damage applies unless the
     * event was cancelled, and the entity dies when no health is left.
     */
    public void damage(double amount, Entity source) {
        // Every hit is ignored here and fires no event, while Bukkit lets players in creative mode
        // still damage an invulnerable entity.
        if (invulnerable) {
            System.out.println("[Server] " + this + " is invulnerable to " + source);
            return;
        }
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this,
                source instanceof EnderCrystal ? DamageCause.ENTITY_EXPLOSION : DamageCause.ENTITY_ATTACK, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            System.out.println("[Server] " + this + " took no damage from " + source + ", health " + health);
            return;
        }
        health = Math.max(0, health - event.getFinalDamage());
        System.out.println("[Server] " + this + " took " + event.getFinalDamage() + " damage from " + source + ", health " + health);
        if (health <= 0) {
            die(source);
        }
    }

    protected void die(Entity killer) {
        System.out.println("[Server] " + this + " died");
        remove();
    }

    @Override
    public String toString() {
        return customName == null ? type.name() : type + " " + customName;
    }

}
