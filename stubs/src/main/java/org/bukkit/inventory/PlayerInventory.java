// Stand-in for a player's inventory: 36 storage slots (slot 0 in the hand), 4 armour slots and the off hand.
package org.bukkit.inventory;

public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[41];

    public ItemStack[] getContents() {
        return contents.clone();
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
