/*
 * Answers the crystal command by sending each line of the configured message-info list to the
 * sender, with colour codes translated and placeholders filled from the manager's schedule.
 */
package net.dalvevel.crystal.command;

import java.util.Date;

import lombok.AllArgsConstructor;

import net.dalvevel.crystal.manager.CrystalManager;
import net.dalvevel.crystal.utility.StringUtility;
import net.dalvevel.crystal.utility.TimeUtility;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;

@AllArgsConstructor
public class CrystalCommand implements CommandExecutor {

    private final Configuration config;
    private final CrystalManager crystalManager;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // One timestamp is taken for all lines so every line shows the same remaining time.
        Date nowDate = new Date();

        // While the period is active, the red wording is used and the time counts down to the end;
        // otherwise the green wording is used and it counts to the start. For example, a start
        // 90000 ms away gives 90 and "1 мин. 30 сек.".
        sender.sendMessage(this.config.getStringList("message-info").stream()
                .map(str -> StringUtility.color(str.replace("%mode-change%",
                        crystalManager.isEnable() ? "§cвыключения" : "§aвключения")
                        .replace("%time-left%", TimeUtility.getTimeLeft((int) (((crystalManager.isEnable() ? crystalManager.getEndDate().getTime() :
                                crystalManager.getStartDate().getTime()) - nowDate.getTime()) / 1000L))))).toArray(String[]::new));

        // Returning true tells Bukkit the command was handled, so no usage text is shown.
        return true;
    }

}
