// Stand-in for Bukkit's item stack: a material and an amount.
package org.bukkit.inventory;

import lombok.Data;

import org.bukkit.Material;

@Data
public class ItemStack {

    private Material type;
    private int amount;
    /**
     * The damage taken; 0 is undamaged.
     */
    private short durability;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(Material type) {
        this(type, 1);
    }

}
