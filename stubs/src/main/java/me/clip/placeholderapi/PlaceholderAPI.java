// Stand-in for the PlaceholderAPI plug-in: fills %identifier_params% through the registered expansions.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^_%\\s]+)_([^%\\s]+)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new HashMap<>();

    private PlaceholderAPI() {
    }

    /**
     * Replaces each placeholder that an expansion answers; %server_online% is the online count,
     * as the server expansion gives it. Any other placeholder stays as it is.
     */
    public static String setPlaceholders(Player player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String identifier = matcher.group(1).toLowerCase();
            String value;
            if (identifier.equals("server") && matcher.group(2).equals("online")) {
                value = String.valueOf(Bukkit.getOnlinePlayers().size());
            } else {
                PlaceholderExpansion expansion = EXPANSIONS.get(identifier);
                value = expansion == null ? null : expansion.onPlaceholderRequest(player, matcher.group(2));
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
        return true;
    }

    /**
     * Each server starts with no expansions.
     */
    public static void unregisterAll() {
        EXPANSIONS.clear();
    }

}
