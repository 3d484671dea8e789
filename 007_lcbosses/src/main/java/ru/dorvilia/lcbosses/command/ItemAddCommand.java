/*
 * Handles "itemadd <boss>" for players with lcbosses.use: it copies the item in the main hand into
 * the plugin config under that boss and saves the file. Senders that are not players or lack the
 * permission get no reply.
 */
package ru.dorvilia.lcbosses.command;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.dorvilia.lcbosses.BossesPlugin;
import ru.dorvilia.lcbosses.boss.Boss;
import ru.dorvilia.lcbosses.boss.BossManager;

public class ItemAddCommand implements CommandExecutor {

    private final BossManager bossManager;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            return true;
        }
        if (!sender.hasPermission("lcbosses.use")) {
            return true;
        }
        // Both the subcommand and the boss name are needed before anything is looked up.
        if (args.length < 2) {
            sender.sendMessage("boss itemadd ник_босаа");
            return true;
        }
        // Any other first word returns false, which lets Bukkit show the command's usage text.
        if (args[0].equalsIgnoreCase("itemadd")) {
            // The lookup uses the name as typed; no match stops here with an error message.
            Boss boss = bossManager.getBoss(args[1]);
            if (boss == null) {
                sender.sendMessage(ChatColor.RED + "босс не найден.");
                return true;
            }
            ItemStack itemHand = ((Player) sender).getInventory().getItemInMainHand();
            // An empty main hand, reported as null or AIR, cannot be stored.
            if (itemHand == null || itemHand.getType() == Material.AIR) {
                sender.sendMessage(ChatColor.RED + "предмет не в руке.");
                return true;
            }
            // A fresh random UUID makes each call add a new entry under bosses.<name>.items, so
            // the same item added twice is stored twice.
            BossesPlugin.getInstance().getConfig().set("bosses." + boss.getName() + ".items." + UUID.randomUUID(), itemHand);
            // Saving right away writes the change to disk, not only to the loaded config.
            BossesPlugin.getInstance().saveConfig();
            sender.sendMessage(ChatColor.GREEN + "предмет добавлен.");
            return true;
        }
        return false;
    }

    public ItemAddCommand(BossManager bossManager) {
        this.bossManager = bossManager;
    }
}
