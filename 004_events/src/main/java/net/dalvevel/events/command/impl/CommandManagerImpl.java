/*
 * Dispatches /events. With no arguments it lists every configured command description. Otherwise
 * it looks up the sub-command named by the first argument and runs it only after the sender-type,
 * permission and argument-count checks pass, replying with a configured message whenever a check
 * fails.
 */
package net.dalvevel.events.command.impl;

import java.util.Arrays;

import net.dalvevel.events.command.CommandManager;
import net.dalvevel.events.command.SubCommand;
import net.dalvevel.events.util.StringUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandManagerImpl extends CommandManager {

    private final JavaPlugin plugin;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 0) {
            // Iterates the keys directly under "commands" and prints each commands.<key>.desc, so
            // the help list follows the config, not the registered sub-commands.
            plugin.getConfig().getConfigurationSection("commands").getKeys(false).forEach(cmd -> sender.sendMessage(StringUtil.color(plugin.getConfig().getString(String.join(".", "commands", cmd, "desc")))));
            return true;
        }
        SubCommand subCommand = getSubCommandWithString(args[0]);
        if(subCommand == null) {
            sender.sendMessage(StringUtil.color(plugin.getConfig().getString("messages.commandNotFound")));
            return true;
        }
        if(subCommand.onlyPlayer() && !(sender instanceof Player)) {
            sender.sendMessage(StringUtil.color(plugin.getConfig().getString("messages.onlyPlayer")));
            return true;
        }
        String permission = subCommand.permission();
        // Players need both the sub-command's permission and lcevents.use. Other senders are
        // checked only against lcevents.use.
        if((sender instanceof Player && permission != null && !sender.hasPermission(permission)) || !sender.hasPermission("lcevents.use")) {
            sender.sendMessage(StringUtil.color(plugin.getConfig().getString("messages.noPerm")));
            return true;
        }
        // Drops the sub-command name, so "/events join" arrives as ["join"] and is passed on as an
        // empty array.
        String[] subCommandArgs = Arrays.copyOfRange(args, 1, args.length);
        // argsMax is matched exactly. Any other count sends the sub-command's description back as
        // usage text, and true is returned so that Bukkit adds no usage message of its own.
        if(subCommandArgs.length != subCommand.argsMax()) {
            sender.sendMessage(subCommand.description());
            return true;
        }
        return subCommand.onCommand(sender, subCommandArgs);
    }

    public CommandManagerImpl(JavaPlugin plugin) {
        this.plugin = plugin;
    }
}
