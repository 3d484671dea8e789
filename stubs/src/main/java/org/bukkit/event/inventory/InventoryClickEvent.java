// Stand-in for Bukkit's event of a player clicking an item in an inventory; a cancelled click moves nothing.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

@Getter
@RequiredArgsConstructor
public class InventoryClickEvent extends Event {

    private final Player whoClicked;
    private final ItemStack currentItem;
    @Setter
    private boolean cancelled;

}
