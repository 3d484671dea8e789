/*
 * Keeps bosses in a map keyed by their section name. Loading creates a DefaultBoss for each key,
 * fills in its parameters, then resolves its ability names through the ability manager.
 */
package ru.dorvilia.lcbosses.boss;

import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

import ru.dorvilia.lcbosses.ability.Ability;
import ru.dorvilia.lcbosses.ability.manager.AbilityManager;
import ru.dorvilia.lcbosses.boss.impl.DefaultBoss;

public class SimpleBossManager implements BossManager {

    private final JavaPlugin plugin;
    private final AbilityManager abilityManager;
    private final Map<String, Boss> bosses;

    public SimpleBossManager(JavaPlugin plugin, AbilityManager abilityManager) {
        this.plugin = plugin;
        this.abilityManager = abilityManager;
        this.bosses = new HashMap<>();
    }

    @Override
    public Boss getBoss(@NonNull String bossName) {
        // Returns null for a name that was never loaded.
        return bosses.get(bossName);
    }

    @Override
    public void loadBosses(@NonNull ConfigurationSection section) {
        // Only direct child keys are taken. A later load with the same name replaces the earlier
        // boss, and bosses missing from the new section stay in the map.
        section.getKeys(false).forEach(bossName -> {
            DefaultBoss boss = new DefaultBoss(plugin, bossName, this);
            boss.initParameters(section.getConfigurationSection(bossName));
            // Abilities are resolved here, so they must already be loaded in the ability manager,
            // and unknown names are dropped. Minions, by contrast, are looked up only when
            // spawned.
            boss.parameterService.getOptionalStringList("abilities").getValue().ifPresent(abilityNames -> abilityNames.forEach(abilityName -> {
                Ability ability = abilityManager.getAbility(abilityName);
                if (ability != null) {
                    boss.getAbilities().add(ability);
                }
            }));
            bosses.put(bossName, boss);
        });
    }
}
