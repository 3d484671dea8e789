/*
 * Boss health bar contract, also a parameterized object and event listener: create shows the bar
 * for an entity, remove ends it.
 */
package ru.dorvilia.lcbosses.bossbar;

import lombok.NonNull;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Listener;

import ru.dorvilia.lcbosses.parameter.ParameterizedObject;

public interface BossbarManager extends ParameterizedObject, Listener {

    void create(@NonNull LivingEntity entity, @NonNull String name);

    void remove();

}
