/*
 * Holds one event's fixed settings: arena center, border size, queue seconds and member limits.
 */
package net.dalvevel.events.data;

import lombok.Data;

import org.bukkit.Location;

@Data
public class EventData {
    private final Location location;
    private final int borderSize;
    private final int secondsForStart;
    private final int maxMembers;
    private final int minMembers;
}
