// Stand-in for PlayerPoints' change event, fired before a balance changes; a negative change is a take.
package org.black_ixx.playerpoints.event;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.event.Event;

@Getter
@AllArgsConstructor
public class PlayerPointsChangeEvent extends Event {

    private final UUID playerId;
    private final int change;

}
