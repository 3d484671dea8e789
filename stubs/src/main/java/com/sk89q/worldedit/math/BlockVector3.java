// Stand-in for WorldEdit's block position.
package com.sk89q.worldedit.math;

import lombok.Value;

@Value
public class BlockVector3 {

    int x;
    int y;
    int z;

    /**
     * The block that contains the point.
     */
    public static BlockVector3 at(double x, double y, double z) {
        return new BlockVector3((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

}
