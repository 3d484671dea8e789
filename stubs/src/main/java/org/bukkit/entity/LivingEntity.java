// Stand-in for Bukkit's living entity: an entity that a player can hit in melee.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

    private final Map<PotionEffectType, PotionEffect> potionEffects = new LinkedHashMap<>();
    /**
     * The player who killed it last, or null.
     */
    @Getter
    private Player killer;
    private final AttributeInstance maxHealth;
    @Getter
    @Setter
    private boolean AI = true;
    @Getter
    @Setter
    private boolean removeWhenFarAway = true;

    public LivingEntity(UUID uniqueId, EntityType type, Location location, double health) {
        super(uniqueId, type, location, health);
        // The max health starts at the health given, so a later setHealth can never go above the
        // starting health.
        maxHealth = new AttributeInstance(health);
    }

    /**
     * Only the max health here.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        // The argument is ignored, so a call for any attribute reads and changes this one
        // max-health value.
        return maxHealth;
    }

    /**
     * Health must lie between 0 and the max health.
     */
    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth.getBaseValue()) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth.getBaseValue() + ", but was " + health);
        }
        super.setHealth(health);
    }

    /**
     * EntityDeathEvent, with the killer when a player killed it.
     */
    protected void fireDeath(Entity killer) {
        this.killer = killer instanceof Player ? (Player) killer : null;
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
    }

    @Override
    protected void die(Entity killer) {
        fireDeath(killer);
        super.die(killer);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        potionEffects.put(effect.getType(), effect);
        return true;
    }

    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        effects.forEach(this::addPotionEffect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        potionEffects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(potionEffects.values());
    }

}
