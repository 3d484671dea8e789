/*
 * Shared spawning logic for bosses: it builds a living entity at a location from the boss's
 * parameters (type, name, health, effects, and for zombies the baby flag). It also exposes the
 * parameter service through which subclasses and callers read configuration.
 */
package ru.dorvilia.lcbosses.boss;

import lombok.NonNull;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.dorvilia.lcbosses.builder.EntityBuilder;
import ru.dorvilia.lcbosses.parameter.DefaultParameterService;
import ru.dorvilia.lcbosses.parameter.ParameterService;

public abstract class AbstractBoss implements Boss {

    /**
     * Built from this instance during construction, before any subclass constructor body runs, so
     * the service already exists for everything a subclass does.
     */
    protected final ParameterService parameterService = new DefaultParameterService(this);

    protected LivingEntity createEntity(@NonNull JavaPlugin plugin, @NonNull String bossName, @NonNull Location location) {
        // Returns null when the location has no world, and the spawner treats a null entity as a
        // spawn that produced nothing.
        if (location.getWorld() == null) {
            return null;
        }
        // EntityType.valueOf is case-sensitive and throws IllegalArgumentException for a string
        // that matches no constant, such as a lowercase zombie.
        EntityType entityType = EntityType.valueOf(parameterService.getString("type").getValue());
        LivingEntity entitySpawn = (LivingEntity) location.getWorld().spawnEntity(location, entityType);
        EntityBuilder builder = EntityBuilder.builder(entitySpawn)
                .name(ChatColor.translateAlternateColorCodes('&', parameterService.getString("name").getValue()))
                .health(parameterService.getDouble("health").getValue()).ai(true)
                .metadata("lcboss", bossName, plugin).remove(false);
        // Effects are configured as "EFFECT_NAME:amplifier" and last indefinitely
        parameterService.getOptionalStringList("effects").getValue()
                .ifPresent(effectsString -> builder.effects(effectsString.stream().map(effect -> new PotionEffect(
                        PotionEffectType.getByName(effect.split(":")[0]), Integer.MAX_VALUE,
                        Integer.parseInt(effect.split(":")[1]))).toArray(PotionEffect[]::new)));
        if (entityType == EntityType.ZOMBIE) {
            builder.baby(parameterService.getBoolean("baby").getValue());
        }
        return builder.build();
    }

    @Override
    public ParameterService getParameterService() {
        return parameterService;
    }

}
