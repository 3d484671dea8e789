// Stand-in for Bukkit's plug-in command: a command of plugin.yml with its usage and executor.
package org.bukkit.command;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.plugin.Plugin;

@Getter
public class PluginCommand extends Command {

    private final Plugin plugin;
    private final String usage;
    @Setter
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin plugin, String usage) {
        super(name);
        this.plugin = plugin;
        this.usage = usage;
    }

    /**
     * Runs the executor; a false return sends the usage, with <command> replaced by the label.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean result = false;
        try {
            result = executor != null && executor.onCommand(sender, this, label, args);
        } catch (RuntimeException exception) {
            System.out.println("[Server] Unhandled exception executing command '" + label + "' in plugin " + plugin.getName());
            exception.printStackTrace(System.out);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!result && usage != null && !usage.isEmpty()) {
            sender.sendMessage(usage.replace("<command>", label).split("\n"));
        }
        return result;
    }

}
