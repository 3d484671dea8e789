/*
 * Handles the cashbackuse command. A sender holding cashback.use names an online player and an
 * amount. That amount is then taken from the player's stored cashback through the repository.
 */
package net.dalvevel.cashback.command;

import net.dalvevel.cashback.repository.CashbackRepository;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CashbackCommand implements CommandExecutor {

    private final CashbackRepository repository;

    public CashbackCommand(CashbackRepository repository) {
        this.repository = repository;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("cashback.use"))
            return false;

        // args[0] is the player name and args[1] the amount; returning false makes Bukkit show the
        // command's usage.
        if (args.length < 2) {
            sender.sendMessage("/cashbackuse ник сколько нужно снять");
            return false;
        }

        // Matches only online players, so an offline player's cashback cannot be changed here.
        Player player = Bukkit.getPlayer(args[0]);
        if (player == null)
            return false;

        try {
            // The amount is parsed while building the arguments, so a non-number throws before the
            // repository is touched; "50" takes 50.
            repository.changeCashback(
                    player.getUniqueId(),
                    CashbackRepository.OperationType.TAKE,
                    Integer.parseInt(args[1])
            );
        } catch (NumberFormatException exception) {
            // Reached for a non-numeric amount; an error of the repository is not caught here.
            sender.sendMessage("ты долбаеб число введи");
        }

        return true;
    }
}
