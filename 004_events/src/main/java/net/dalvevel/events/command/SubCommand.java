/*
 * Contract for one /events sub-command, which the dispatcher reads for its sender type, permission
 * and exact argument count before calling onCommand.
 */
package net.dalvevel.events.command;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface SubCommand {

    boolean onCommand(CommandSender sender, String[] args);

    List<String> aliases();

    String permission();

    String command();

    String description();

    boolean onlyPlayer();

    int argsMax();

}
