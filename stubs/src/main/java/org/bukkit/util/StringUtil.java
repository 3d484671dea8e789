// Stand-in for Bukkit's string utilities.
package org.bukkit.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean startsWithIgnoreCase(String string, String prefix) {
        // A null argument throws NullPointerException here, not Bukkit's IllegalArgumentException.
        return string.length() >= prefix.length() && string.regionMatches(true, 0, prefix, 0, prefix.length());
    }

}
