/*
 * Turns PlayerPoints spending into cashback. Each negative points change earns the configured
 * percentage of the amount spent, which is stored through the repository. If the player is online,
 * they are told the amount in the configured message.
 */
package net.dalvevel.cashback.listener;

import net.dalvevel.cashback.repository.CashbackRepository;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.event.PlayerPointsChangeEvent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CashbackListener implements Listener {
    private final Configuration config;
    private final CashbackRepository repository;

    public CashbackListener(Configuration config, CashbackRepository repository) {
        this.config = config;
        this.repository = repository;
    }

    @EventHandler
    private void onTakePoints(PlayerPointsChangeEvent event) {
        // Only spends are handled; gains and zero changes are ignored.
        if (event.getChange() < 0) {
            // A spend larger than the player's current points balance earns nothing.
            if (event.getChange() * -1 > PlayerPoints.getInstance().getAPI().look(event.getPlayerId())) {
                return;
            }

            // The percentage comes from the cashback key and is truncated toward zero: spending
            // 250 at 10 gives 25, while spending 5 at 10 gives 0, which is still stored and
            // announced.
            int cashback = (int) (event.getChange() * -1 * config.getDouble("cashback") / 100);
            repository.changeCashback(
                    event.getPlayerId(),
                    CashbackRepository.OperationType.PLUS,
                    cashback
            );

            // Cashback is stored before this lookup, so offline players still earn it, just
            // without the message.
            Player player = Bukkit.getPlayer(event.getPlayerId());
            if (player == null) {
                return;
            }

            player.sendMessage(
                    ChatColor.translateAlternateColorCodes(
                            '&',
                            config.getString("message").replace("%cashback%", String.valueOf(cashback))
                    )
            );
        }
    }
}
