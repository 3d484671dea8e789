/*
 * Loads named abilities from a configuration section and finds them again by that name.
 */
package ru.dorvilia.lcbosses.ability.manager;

import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.ability.Ability;

public interface AbilityManager {

    void loadAbilities(ConfigurationSection config);

    Ability getAbility(String name);

}
