/*
 * Places a cobweb at the head block of each player near the damaged entity, but only where that
 * block is air. It records each changed block, and a task run 100 ticks later writes the recorded
 * material back.
 */
package ru.dorvilia.lcbosses.ability.types;

import java.util.ArrayList;

import lombok.NonNull;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ru.dorvilia.lcbosses.ability.AbstractAbility;
import ru.dorvilia.lcbosses.ability.data.WebData;
import ru.dorvilia.lcbosses.parameter.annotation.MultipleParameters;
import ru.dorvilia.lcbosses.parameter.annotation.SingleParameter;
import ru.dorvilia.lcbosses.parameter.impl.IntParameter;

@MultipleParameters(parameters = {@SingleParameter(parameterName = "radius", type = IntParameter.class)})
public class AbilityWeb extends AbstractAbility {
    // The plugin owns the delayed restore task.
    private final JavaPlugin plugin;

    public AbilityWeb(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(@NonNull EntityDamageByEntityEvent e) {
        // The radius applies on all three axes around the damaged entity.
        Integer radius = parameterService.getInt("radius").getValue();
        ArrayList<WebData> webs = new ArrayList<>();

        e.getEntity().getNearbyEntities(radius, radius, radius)
                .forEach(entity -> {
                    if (entity instanceof Player) {
                        // The block one above the player's feet is at head height.
                        Block block = entity.getLocation().add(0, 1, 0).getBlock();

                        Material material = block.getType();
                        // Only air is replaced, so every recorded material is AIR and no other
                        // block is ever overwritten.
                        if (material == Material.AIR) {
                            block.setType(Material.COBWEB);
                            webs.add(new WebData(block, material));
                        }
                    }
                });

        // restore the replaced blocks after 100 ticks
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Each recorded block is reset whatever it holds by then. With no player in range, the
            // task still runs over an empty list.
            webs.forEach(webData -> webData.getBlock().setType(webData.getPrevBlock()));
        }, 100L);
    }
}
