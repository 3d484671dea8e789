// Stand-in for Bukkit's event of a player opening an inventory; a cancelled one stays closed.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public class InventoryOpenEvent extends Event {

    private final Player player;
    @Setter
    private boolean cancelled;

}
