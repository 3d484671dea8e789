package net.dalvevel.cashback.placeholder;

import java.util.Objects;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Expansion "group": %group_name% gives the primary group's prefix without colors, and
 * %group_color% gives only its color codes.
 */
public class GroupPlaceholder extends PlaceholderExpansion {
    private final Chat chat;
    private final Permission permission;

    public GroupPlaceholder(Chat chat, Permission permission) {
        this.chat = chat;
        this.permission = permission;
    }

    @Override
    @NotNull
    public String getIdentifier() {
        return "group";
    }

    @Override
    @NotNull
    public String getAuthor() {
        return "plugin-author";
    }

    @NotNull
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Nullable
    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Without a player there is no group, so nothing is shown.
        if (player == null) return "";
        // The prefix is always looked up in the world named "world", whatever world the player is
        // in; a group without one has "".
        final String prefix = Objects.toString(chat.getGroupPrefix("world", permission.getPrimaryGroup(player)), "");
        // Turns '&' into '§' so that stripColor recognizes the codes and removes them.
        final String stripColor = ChatColor.stripColor(prefix.replace("&", "§"));
        return switch (params.toLowerCase()) {
            case "name" -> stripColor;
            case "color" -> extractColorCodes(prefix);
            default -> "пошел нахуй";
        };
    }

    // Collects the '&' color codes of the prefix, skipping white and formatting codes
    private String extractColorCodes(String input) {
        StringBuilder result = new StringBuilder();
        // Each pair is read at i and i+1, so the last character never starts a pair. For example,
        // "&c&lAdmin&f" yields "&c".
        for (int i = 0; i < input.length() - 1; i++) {
            char char1 = input.charAt(i);
            char char2 = input.charAt(i + 1);
            if (char1 == '&' && ChatColor.getByChar(char2) != null && char2 != 'f' && ChatColor.getByChar(char2).isColor()) {
                result.append(char1).append(char2);
            }
        }
        return result.toString();
    }
}
