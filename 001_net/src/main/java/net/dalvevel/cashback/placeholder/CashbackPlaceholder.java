/*
 * Exposes stored cashback to PlaceholderAPI. The expansion is registered under cashback, and each
 * request looks the player up by UUID in the repository handed in at construction.
 */
package net.dalvevel.cashback.placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.dalvevel.cashback.repository.CashbackRepository;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Expansion "cashback": %cashback_...% gives the player's stored cashback, whatever the params.
 */
public class CashbackPlaceholder extends PlaceholderExpansion {
    private final CashbackRepository repository;

    public CashbackPlaceholder(CashbackRepository repository) {
        this.repository = repository;
    }

    @Override
    @NotNull
    public String getIdentifier() {
        // The identifier is the part before the first underscore, so %cashback_balance% reaches
        // this expansion.
        return "cashback";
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
        // The repository is read on every request, and the stored number is printed with
        // String.valueOf.
        return String.valueOf(repository.getCashback(player.getUniqueId()));
    }
}
