/*
 * Immutable value pairing a block location with a material, with value-based equality.
 */
package net.dalvevel.goldevent.model;

import lombok.Value;

import org.bukkit.Location;
import org.bukkit.Material;

@Value
public class EventLocation {

    Location location;
    Material lastType;
}
