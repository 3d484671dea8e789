/*
 * Keeps abilities in a HashMap keyed by their section key; loadAbilities fills it and getAbility
 * reads it.
 */
package ru.dorvilia.lcbosses.ability.manager;

import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import org.bukkit.configuration.ConfigurationSection;

import ru.dorvilia.lcbosses.ability.Ability;
import ru.dorvilia.lcbosses.ability.AbilityFactory;
import ru.dorvilia.lcbosses.ability.types.AbilityType;

public class SimpleAbilityManager implements AbilityManager {
    private final Map<String, Ability> abilities;

    public SimpleAbilityManager() {
        abilities = new HashMap<>();
    }

    @Override
    public Ability getAbility(@NonNull String abilityName) {
        // Returns null for a name that was never loaded.
        return abilities.get(abilityName);
    }

    @Override
    public void loadAbilities(@NonNull ConfigurationSection section) {
        // Only the direct child keys are read, and each one becomes an ability name.
        section.getKeys(false)
                .forEach(abilityName -> {
                    // valueOf needs an exact constant name. An unknown name throws
                    // IllegalArgumentException and a missing type key throws NullPointerException,
                    // either of which stops the loop, so later abilities are not loaded.
                    AbilityType abilityType = AbilityType.valueOf(section.getString(abilityName + ".type"));
                    Ability ability = AbilityFactory.createAbility(abilityType);
                    if (ability != null) {
                        ability.initParameters(section.getConfigurationSection(abilityName));
                        // A key loaded again replaces the earlier ability.
                        abilities.put(abilityName, ability);
                    }

                });
    }
}
