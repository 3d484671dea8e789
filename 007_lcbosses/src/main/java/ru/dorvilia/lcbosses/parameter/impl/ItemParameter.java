/*
 * Holds an ItemStack deserialized by Bukkit from the section key named by the parameter; getValue
 * returns null before read and when the key is absent or not an item.
 */
package ru.dorvilia.lcbosses.parameter.impl;

import lombok.NonNull;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

import ru.dorvilia.lcbosses.parameter.AbstractParameter;

public class ItemParameter extends AbstractParameter {

    private ItemStack value;

    public ItemParameter(final String parameterName) {
        super(parameterName);
    }

    @Override
    public void read(@NonNull final ConfigurationSection section) {
        this.value = section.getItemStack(getParameterName());
    }

    @Override
    public ItemStack getValue() {
        return this.value;
    }
}
