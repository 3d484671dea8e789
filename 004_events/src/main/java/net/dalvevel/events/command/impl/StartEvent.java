/*
 * Sub-command, open to console and players, that starts the event unless one is already active,
 * then confirms to the sender.
 */
package net.dalvevel.events.command.impl;

import java.util.List;

import net.dalvevel.events.command.SubCommand;
import net.dalvevel.events.event.EventManager;
import net.dalvevel.events.util.StringUtil;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class StartEvent implements SubCommand {

    private final FileConfiguration config;
    private final EventManager eventManager;

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // This isActive guard belongs to the command alone. The scheduled start in LcEvents calls
        // eventManager.start without it.
        if(eventManager.isActive()) {
            sender.sendMessage(StringUtil.color(config.getString("messages.alreadyActive")));
            return true;
        }
        eventManager.start();
        sender.sendMessage(StringUtil.color(config.getString("commands.start.success")));
        return false;
    }

    @Override
    public List<String> aliases() {
        return null;
    }

    @Override
    public String permission() {
        return "lcevents.start";
    }

    @Override
    public String command() {
        return "start";
    }

    @Override
    public String description() {
        return StringUtil.color(config.getString("commands.start.desc"));
    }

    @Override
    public boolean onlyPlayer() {
        // Not player-only, so the console can run it. The dispatcher then checks only
        // lcevents.use, because it applies lcevents.start to players only.
        return false;
    }

    @Override
    public int argsMax() {
        // Takes no arguments, so "/events start" with any extra word prints the description
        // instead.
        return 0;
    }

    public StartEvent(FileConfiguration config, EventManager eventManager) {
        this.config = config;
        this.eventManager = eventManager;
    }
}
