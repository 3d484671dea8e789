package net.dalvevel.events.data;

import lombok.Data;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * What a member had before joining the event: inventory contents and location, restored when
 * they leave it.
 */
@Data
public class MemberData {
    private final ItemStack[] inventoryContents;
    private final Location location;
}
