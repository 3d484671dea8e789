// Stand-in for a WorldGuard region: an id, a box of blocks, a priority and flags.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
public abstract class ProtectedRegion {

    private final String id;
    private final BlockVector3 minimumPoint;
    private final BlockVector3 maximumPoint;
    @Setter
    private int priority;
    /**
     * Whether the region has changes that are not saved yet.
     */
    @Setter
    private boolean dirty;
    private final Map<Flag<?>, Object> flags = new HashMap<>();

    protected ProtectedRegion(String id, BlockVector3 minimumPoint, BlockVector3 maximumPoint) {
        this.id = id;
        this.minimumPoint = minimumPoint;
        this.maximumPoint = maximumPoint;
    }

    public boolean contains(BlockVector3 position) {
        return position.getX() >= minimumPoint.getX() && position.getX() <= maximumPoint.getX()
                && position.getY() >= minimumPoint.getY() && position.getY() <= maximumPoint.getY()
                && position.getZ() >= minimumPoint.getZ() && position.getZ() <= maximumPoint.getZ();
    }

    /**
     * Leaves dirty unset, unlike WorldGuard, where setting a flag also marks the region dirty.
     */
    public <V> void setFlag(Flag<V> flag, V value) {
        flags.put(flag, value);
    }

    @SuppressWarnings("unchecked")
    public <V> V getFlag(Flag<V> flag) {
        return (V) flags.get(flag);
    }

}
