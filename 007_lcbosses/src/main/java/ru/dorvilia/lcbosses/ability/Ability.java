/*
 * Defines a configurable boss ability that acts on an entity-damaged-by-entity event.
 */
package ru.dorvilia.lcbosses.ability;

import org.bukkit.event.entity.EntityDamageByEntityEvent;

import ru.dorvilia.lcbosses.parameter.ParameterizedObject;

public interface Ability extends ParameterizedObject {

    void execute(EntityDamageByEntityEvent e);

}
