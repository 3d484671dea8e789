// Stand-in for Vault's economy provider: balances in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    /**
     * Returns nothing, unlike Vault, whose depositPlayer returns an EconomyResponse.
     */
    public void depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        System.out.println("[Server] " + player.getName() + " got " + amount + ", balance " + getBalance(player));
    }

}
