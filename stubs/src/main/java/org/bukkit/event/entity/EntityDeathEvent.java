// Stand-in for Bukkit's event of a living entity's death; LivingEntity.getKiller names the player who killed it.
package org.bukkit.event.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class EntityDeathEvent extends Event {

    private final LivingEntity entity;

}
