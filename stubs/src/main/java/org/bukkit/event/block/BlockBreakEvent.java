// Stand-in for Bukkit's event of a player breaking a block; a cancelled one leaves the block.
package org.bukkit.event.block;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public class BlockBreakEvent extends Event {

    private final Block block;
    private final Player player;
    @Setter
    private boolean cancelled;

}
