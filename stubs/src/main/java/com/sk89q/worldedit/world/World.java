// Stand-in for WorldEdit's world: a Bukkit world, by name.
package com.sk89q.worldedit.world;

import lombok.Value;

@Value
public class World {

    String name;

}
