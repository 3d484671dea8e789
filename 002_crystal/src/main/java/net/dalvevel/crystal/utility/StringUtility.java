/*
 * Turns '&'-prefixed colour codes in configured text into the section-sign form used in chat.
 */
package net.dalvevel.crystal.utility;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.bukkit.ChatColor;

@UtilityClass
public class StringUtility {

    @NonNull
    public String color(@NonNull String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

}
