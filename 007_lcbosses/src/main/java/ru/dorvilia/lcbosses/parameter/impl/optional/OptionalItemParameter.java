/*
 * Optional variant of the item parameter: reads an ItemStack from the section key named by the
 * parameter and exposes it through Optional, marked with OptionalParameter.
 */
package ru.dorvilia.lcbosses.parameter.impl.optional;

import java.util.Optional;

import lombok.NonNull;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

import ru.dorvilia.lcbosses.parameter.AbstractParameter;
import ru.dorvilia.lcbosses.parameter.annotation.OptionalParameter;

@OptionalParameter
public class OptionalItemParameter extends AbstractParameter {

    private ItemStack value;

    public OptionalItemParameter(final String parameterName) {
        super(parameterName);
    }

    @Override
    public void read(@NonNull final ConfigurationSection section) {
        this.value = section.getItemStack(getParameterName());
    }

    @Override
    public Optional<ItemStack> getValue() {
        // Empty before read and whenever Bukkit found no item at the key.
        return Optional.ofNullable(this.value);
    }
}
