/*
 * Turns an AbilityType into a new, unconfigured Ability, which callers then configure through
 * initParameters.
 */
package ru.dorvilia.lcbosses.ability;

import lombok.NonNull;

import ru.dorvilia.lcbosses.BossesPlugin;
import ru.dorvilia.lcbosses.ability.types.AbilityEffectRadius;
import ru.dorvilia.lcbosses.ability.types.AbilityFireball;
import ru.dorvilia.lcbosses.ability.types.AbilityTnt;
import ru.dorvilia.lcbosses.ability.types.AbilityType;
import ru.dorvilia.lcbosses.ability.types.AbilityWeb;

public final class AbilityFactory {

    /**
     * Each call builds a new object. WEB reads the plugin through the static instance, so onEnable
     * must have set it. The default branch returns null, and SimpleAbilityManager skips a null
     * ability.
     */
    public static Ability createAbility(@NonNull AbilityType abilityType) {
        switch(abilityType) {
            case FIREBALL:
                return new AbilityFireball();
            case TNT:
                return new AbilityTnt();
            case EFFECT_RADIUS:
                return new AbilityEffectRadius();
            case WEB:
                return new AbilityWeb(BossesPlugin.getInstance());
            default:
                return null;
        }
    }

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private AbilityFactory() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
