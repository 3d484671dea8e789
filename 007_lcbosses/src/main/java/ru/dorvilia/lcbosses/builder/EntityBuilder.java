/*
 * Chains setup calls onto an existing living entity, changing it in place, so each step acts on
 * the live entity at once and build hands back that same instance.
 */
package ru.dorvilia.lcbosses.builder;

import java.util.Arrays;

import lombok.NonNull;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class EntityBuilder {

    private LivingEntity entity;

    private EntityBuilder(@NonNull LivingEntity entity) {
        this.entity = entity;
    }

    @NonNull
    public static EntityBuilder builder(@NonNull LivingEntity entity) {
        return new EntityBuilder(entity);
    }

    /**
     * Makes the name show above the entity as well as setting it.
     */
    public EntityBuilder name(@NonNull String name) {
        entity.setCustomNameVisible(true);
        entity.setCustomName(name);
        return this;
    }

    /**
     * Stores the value under the key owned by the given plugin; the listeners read such tags back,
     * as in "lcboss".
     */
    public EntityBuilder metadata(@NonNull String key, @NonNull String value, @NonNull JavaPlugin plugin) {
        entity.setMetadata(key, new FixedMetadataValue(plugin, value));
        return this;
    }

    /**
     * Max health is raised first so that setHealth stays within the entity's maximum, e.g. 500 on
     * a mob whose max was 20.
     */
    public EntityBuilder health(double health) {
        entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(health);
        entity.setHealth(health);
        return this;
    }

    public EntityBuilder effect(@NonNull PotionEffect effect) {
        entity.addPotionEffect(effect);
        return this;
    }

    public EntityBuilder effects(@NonNull PotionEffect... effects) {
        Arrays.stream(effects).forEach(this::effect);
        return this;
    }

    public EntityBuilder ai(boolean ai) {
        entity.setAI(ai);
        return this;
    }

    /**
     * The entity must be a Zombie; any other type makes this cast throw ClassCastException.
     */
    public EntityBuilder baby(boolean baby) {
        ((Zombie) entity).setBaby(baby);
        return this;
    }

    /**
     * Controls whether the entity may despawn when no player is near.
     */
    public EntityBuilder remove(boolean remove) {
        entity.setRemoveWhenFarAway(remove);
        return this;
    }

    public LivingEntity build() {
        return entity;
    }

}
