/*
 * Cancels every damage event whose target is a dropped item entity, so no damage cause, explosions
 * included, destroys items lying on the ground.
 */
package ru.syraria.listener;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class ExplodeListener implements Listener {

    @EventHandler
    public void onExplodeItems(EntityDamageEvent e) {
        if (e.getEntity().getType().equals(EntityType.DROPPED_ITEM)) {
            e.setCancelled(true);
        }
    }

}
