// Stand-in for Bukkit's event of a player starting to break a block; a cancelled one leaves the block.
package org.bukkit.event.block;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public class BlockDamageEvent extends Event {

    private final Player player;
    private final Block block;
    @Setter
    private boolean cancelled;

}
