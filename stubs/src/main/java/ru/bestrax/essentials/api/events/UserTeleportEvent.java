// Stand-in for Essentials' teleport event, fired before its teleports; a cancelled one does not happen.
package ru.bestrax.essentials.api.events;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.event.Event;

import ru.bestrax.essentials.api.User;

@Getter
@RequiredArgsConstructor
public class UserTeleportEvent extends Event {

    private final User user;
    private final Location from;
    private final Location to;
    @Setter
    private boolean cancelled;

}
