// Stand-in for Bukkit's vector: an entity's velocity.
package org.bukkit.util;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Vector {

    private double x;
    private double y;
    private double z;

}
