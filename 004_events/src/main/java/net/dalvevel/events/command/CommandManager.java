package net.dalvevel.events.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandExecutor;

/**
 * The executor of /events: holds the registered sub-commands, which the implementation runs.
 */
public abstract class CommandManager implements CommandExecutor {

    private final List<SubCommand> subCommands = new ArrayList<>();

    public void registerSub(SubCommand subCommand) {
        subCommands.add(subCommand);
    }

    /**
     * The sub-command whose command() or one of whose aliases() is the name, ignoring case, or
     * null when none is.
     */
    public SubCommand getSubCommandWithString(String name) {
        return subCommands.stream()
                .filter(subCommand -> subCommand.command().equalsIgnoreCase(name)
                        || subCommand.aliases() != null && subCommand.aliases().stream().anyMatch(name::equalsIgnoreCase))
                .findFirst().orElse(null);
    }
}
