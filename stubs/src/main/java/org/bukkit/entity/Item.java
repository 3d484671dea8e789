// Stand-in for Bukkit's dropped item: an item stack lying in the world, with 5 health.
package org.bukkit.entity;

import java.util.UUID;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

@Getter
public class Item extends Entity {

    private final ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        super(UUID.randomUUID(), EntityType.DROPPED_ITEM, location, 5);
        this.itemStack = itemStack;
    }

}
