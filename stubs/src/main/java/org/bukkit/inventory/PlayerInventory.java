// Stand-in for a player's inventory: 36 storage slots (slot 0 in the hand), 4 armour slots and the off hand.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory {

    private static final int ARMOR = 36;
    private static final int OFF_HAND = 40;

    private final ItemStack[] contents = new ItemStack[41];

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        clear();
        System.arraycopy(items, 0, contents, 0, Math.min(items.length, contents.length));
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    /**
     * Boots, leggings, chestplate and helmet.
     */
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(contents, ARMOR, OFF_HAND);
    }

    public void setArmorContents(ItemStack[] items) {
        System.arraycopy(items, 0, contents, ARMOR, OFF_HAND - ARMOR);
    }

    public ItemStack getHelmet() {
        return contents[OFF_HAND - 1];
    }

    public void setHelmet(ItemStack helmet) {
        contents[OFF_HAND - 1] = helmet;
    }

    /**
     * An empty hand holds AIR.
     */
    public ItemStack getItemInMainHand() {
        return contents[0] == null ? new ItemStack(Material.AIR) : contents[0];
    }

    public ItemStack getItemInOffHand() {
        return contents[OFF_HAND] == null ? new ItemStack(Material.AIR) : contents[OFF_HAND];
    }

    /**
     * Puts each item into the first empty storage slot.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int slot = 0; slot < 36; slot++) {
                if (contents[slot] == null) {
                    contents[slot] = item;
                    break;
                }
            }
        }
    }

}
