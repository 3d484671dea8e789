/*
 * Replaces the damage that end crystals deal to players with a configured value whenever the
 * manager reports the period as inactive; all other damage is left as it is.
 */
package net.dalvevel.crystal.listener;

import lombok.AllArgsConstructor;

import net.dalvevel.crystal.manager.CrystalManager;

import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

@AllArgsConstructor
public class CrystalListener implements Listener {

    private final CrystalManager crystalManager;

    /**
     * The lowest priority runs first, so handlers at higher priorities see the replaced damage and
     * can still change or cancel it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private void onDamage(EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();
        Entity entity = event.getEntity();

        // Outside the crystal period, crystal damage to players is replaced by the configured value
        if (damager instanceof EnderCrystal && entity instanceof Player && !crystalManager.isEnable()) {
            event.setDamage(crystalManager.getCrystalDamage());
            return;
        }
    }

}
