/*
 * Contract for a configurable boss: spawning its entity at a location, spawning its minions around
 * it, and tearing it down with rewards for a killer.
 */
package ru.dorvilia.lcbosses.boss;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import ru.dorvilia.lcbosses.ability.Ability;
import ru.dorvilia.lcbosses.parameter.ParameterizedObject;

public interface Boss extends ParameterizedObject {

    void spawn(Location location);

    void spawnMinions();

    void destroy(Player killer);

    String getName();

    List<Boss> getMinions();

    List<Ability> getAbilities();

    LivingEntity getEntity();

}
