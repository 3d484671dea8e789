// Stand-in for Bukkit's item stack: a material and an amount.
package org.bukkit.inventory;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.bukkit.Material;

@Data
@AllArgsConstructor
public class ItemStack {

    private Material type;
    private int amount;

    public ItemStack(Material type) {
        this(type, 1);
    }

}
