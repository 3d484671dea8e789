/*
 * Stateless static helpers used across the plugin for '&' color translation, per-line text
 * replacement, mm:ss countdown formatting and random choices. The private constructor throws, so
 * the class is only used through its static methods.
 */
package net.dalvevel.events.util;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import lombok.NonNull;

import net.md_5.bungee.api.ChatColor;

public final class StringUtil {

    /**
     * Translate '&' color codes
     */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Translate '&' color codes in every line
     */
    public static List<String> color(@NonNull Collection<String> text) {
        return text.stream()
                .map(StringUtil::color)
                .collect(Collectors.toList());
    }

    /**
     * Replace strings
     */
    public static List<String> replace(@NonNull Collection<String> text, String target, String replacement) {
        return text.stream()
                .map(line -> line.replace(target, replacement))
                .collect(Collectors.toList());
    }

    /**
     * Time format (mm:ss)
     */
    public static String timeFormat(int seconds) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3600 gives "60:00". The % 3600
        // only matters past 3600 minutes.
        return String.format("%02d:%02d", seconds / 60 % 3600, seconds % 60);
    }

    /**
     * Get random int number between min and max, both inclusive
     */
    public static int random(int min, int max) {
        // Shifts the range to start at zero. Trace for random(-2, 2): max becomes 4, then 5 after
        // the increment, and Math.random() * 5 truncates to 0..4, plus -2 gives -2..2.
        max -= min;
        return (int) (Math.random() * ++max) + min;
    }

    /**
     * Get random element from collection
     */
    public static <E> Optional<E> getRandomElement(Collection<E> collection) {
        // Skips a random count in [0, size) and takes the first element left. An empty collection
        // makes nextInt throw IllegalArgumentException, because its bound must be positive.
        return collection.stream()
                .skip(ThreadLocalRandom.current().nextInt(collection.size()))
                .findAny();
    }

    private StringUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
