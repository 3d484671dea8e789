/*
 * A boss driven entirely by its parameter section. spawn builds the entity through the shared
 * helper and keeps it; spawnMinions spawns other registered bosses around that entity; destroy
 * runs reward commands, drops random items and removes the entity. The entity field is the state
 * these three calls share, so spawn has to come first. Minions are the same Boss objects the
 * manager holds, not copies made for each spawn.
 */
package ru.dorvilia.lcbosses.boss.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import lombok.NonNull;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import ru.dorvilia.lcbosses.ability.Ability;
import ru.dorvilia.lcbosses.boss.AbstractBoss;
import ru.dorvilia.lcbosses.boss.Boss;
import ru.dorvilia.lcbosses.boss.BossManager;
import ru.dorvilia.lcbosses.parameter.annotation.MultipleParameters;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;
import ru.dorvilia.lcbosses.parameter.impl.BooleanParameter;
import ru.dorvilia.lcbosses.parameter.impl.DoubleParameter;
import ru.dorvilia.lcbosses.parameter.impl.StringParameter;
import ru.dorvilia.lcbosses.parameter.impl.optional.OptionalStringListParameter;

@MultipleParameters(parameters = {
        @SingleParameter(parameterName = "name", type = StringParameter.class),
        @SingleParameter(parameterName = "type", type = StringParameter.class),
        @SingleParameter(parameterName = "baby", type = BooleanParameter.class),
        @SingleParameter(parameterName = "health", type = DoubleParameter.class),
        @SingleParameter(parameterName = "rewards", type = OptionalStringListParameter.class),
        @SingleParameter(parameterName = "abilities", type = OptionalStringListParameter.class),
        @SingleParameter(parameterName = "effects", type = OptionalStringListParameter.class),
        @SingleParameter(parameterName = "minions", type = OptionalStringListParameter.class)
})
public class DefaultBoss extends AbstractBoss {

    // Null until spawn runs, and it stays null if the spawn location had no world.
    private LivingEntity entity;

    private final JavaPlugin plugin;
    private final BossManager bossManager;

    private final String name;
    private final List<Boss> minions;
    private final List<Ability> abilities;

    public DefaultBoss(@NonNull JavaPlugin plugin, @NonNull String name, @NonNull BossManager bossManager) {
        this.name = name;
        this.plugin = plugin;
        this.bossManager = bossManager;
        this.minions = new ArrayList<>();
        this.abilities = new ArrayList<>();
    }

    @Override
    public void spawn(@NonNull Location location) {
        // Replaces any entity from an earlier spawn without removing that entity.
        this.entity = createEntity(plugin, name, location);
    }

    @Override
    public void spawnMinions() {
        // Cleared first so that repeated calls do not keep minions from earlier spawns. A name with
        // no loaded boss is skipped.
        minions.clear();
        parameterService.getOptionalStringList("minions").getValue().ifPresent(bossNames ->
                bossNames.stream().map(bossManager::getBoss).filter(Objects::nonNull).forEach(minions::add));
        // Each minion lands up to two blocks off on x and z: rand(2, -2) draws nextInt(5), which
        // gives 0..4, and adds -2, giving -2..2. Because a minion is the manager's shared
        // instance, spawning the same name twice leaves that boss holding only the second entity.
        minions.forEach(minion -> minion.spawn(entity.getLocation().add(rand(2, -2), 0.0, rand(2, -2))));
    }

    @Override
    public void destroy(Player killer) {
        // Each reward is run by the console with %player% replaced by the killer's name, so when
        // rewards are configured the killer must not be null.
        parameterService.getOptionalStringList("rewards").getValue()
                .ifPresent(cmdList -> cmdList.forEach(cmd -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", killer.getName()))));
        // Item drops come from the plugin's main config under bosses.<name>.items, not from the
        // boss's parameter section.
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("bosses." + name + ".items");
        if (section != null) {
            // Drops five items picked at random from the configured item pool
            for (int i = 0; i < 5; i++) {
                // Each of the five draws is independent, so the same item can drop more than once.
                List<String> items = new ArrayList<>(section.getKeys(false));
                if (items.size() == 0) {
                    return;
                }
                String itemString = getRandom(items);
                ItemStack item = plugin.getConfig().getItemStack("bosses." + name + ".items." + itemString);
                if (item == null) {
                    return;
                }
                if (entity != null) {
                    entity.getWorld().dropItem(entity.getLocation(), item);
                }
            }
        }
        // Only a live entity is removed; an entity that is already dead is left as is.
        if (entity != null && !entity.isDead()) {
            System.out.println("removed");
            entity.setHealth(0d);
            entity.remove();
        }
    }

    private String getRandom(List<String> list) {
        return list.get(new Random().nextInt(list.size()));
    }

    @Override
    public LivingEntity getEntity() {
        return entity;
    }

    private int rand(int max, int min) {
        // Returns an int from min to max inclusive; max must be at least min, or nextInt throws.
        return new Random().nextInt(max - min + 1) + min;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public BossManager getBossManager() {
        return bossManager;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Boss> getMinions() {
        return minions;
    }

    @Override
    public List<Ability> getAbilities() {
        // Returns the live list, and the manager adds resolved abilities to it directly.
        return abilities;
    }

}
