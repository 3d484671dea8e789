// Stand-in for Bukkit's item stack: a material and an amount.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

import org.bukkit.Material;

@Data
public class ItemStack {

    /**
     * The key that marks an item stack written into a configuration.
     */
    public static final String SERIALIZED_TYPE = "==";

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

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(SERIALIZED_TYPE, ItemStack.class.getName());
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("durability", (int) durability);
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
        item.setDurability(((Number) map.get("durability")).shortValue());
        return item;
    }

}
