package net.dalvevel.goldevent.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The leading player, the income paid to them each second, and the helmet they wore before the
 * gold block, given back when they stop leading.
 */
@Getter
@AllArgsConstructor
public final class EventLeader {

    private final Player player;
    private int income;
    private final ItemStack helmet;

    public void addIncome(int income) {
        this.income += income;
    }
}
