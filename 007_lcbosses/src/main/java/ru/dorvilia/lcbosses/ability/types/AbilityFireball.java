/*
 * Spawns a fireball at the damaged entity and gives it the damager's velocity. It tags the
 * fireball with this ability's section name and seats the damager on it.
 */
package ru.dorvilia.lcbosses.ability.types;

import lombok.NonNull;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.metadata.FixedMetadataValue;

import ru.dorvilia.lcbosses.BossesPlugin;
import ru.dorvilia.lcbosses.ability.AbstractAbility;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;
import ru.dorvilia.lcbosses.parameter.impl.DoubleParameter;

@SingleParameter(parameterName = "damageMultiplier", type = DoubleParameter.class)
public class AbilityFireball extends AbstractAbility {

    // The key of this ability's section under "abilities", which AbilityListener looks it up by.
    private String name;

    @Override
    public void initParameters(@NonNull ConfigurationSection section) {
        // The name is taken before the parameters are applied; getName gives the last path part,
        // such as "fire" for abilities.fire.
        name = section.getName();
        super.initParameters(section);
    }

    @Override
    public void execute(@NonNull EntityDamageByEntityEvent e) {
        Entity fireball = e.getEntity().getWorld().spawnEntity(e.getEntity().getLocation(), EntityType.FIREBALL);
        fireball.setVelocity(e.getDamager().getVelocity());
        // A FixedMetadataValue stores the name under the plugin that owns it.
        fireball.setMetadata("lcability", new FixedMetadataValue(BossesPlugin.getInstance(), name));
        // The damager rides the fireball as its passenger and so moves with it.
        fireball.setPassenger(e.getDamager());
    }

}
