package net.dalvevel.goldevent.utility;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.bukkit.ChatColor;

/**
 * A class containing utilities for {@link java.lang.String Strings}.
 */
@UtilityClass
public class StringUtility {

    /**
     * Applies colors to a string. & characters represent symbols denoting color, see {@link ChatColor} for values.
     *
     * @param str the string to apply the colors to
     * @return the colored string
     */
    public String color(@NonNull String str) {
        // Only '&' followed by a valid code character is converted, e.g. "&cHi" becomes red; other
        // '&' stay.
        return ChatColor.translateAlternateColorCodes('&', str);
    }
}
