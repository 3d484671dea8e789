/*
 * Lists the ability kinds that a section's type key can name, and which AbilityFactory maps to
 * classes.
 */
package ru.dorvilia.lcbosses.ability.types;

public enum AbilityType {

    FIREBALL, TNT, EFFECT_RADIUS, WEB

}
