/*
 * Sub-command, open to console and players, that stops an active event. It first broadcasts the
 * configured eventStop lines to every online player, then confirms to the sender.
 */
package net.dalvevel.events.command.impl;

import java.util.List;

import net.dalvevel.events.command.SubCommand;
import net.dalvevel.events.event.EventManager;
import net.dalvevel.events.util.StringUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class StopEvent implements SubCommand {

    private final FileConfiguration config;
    private final EventManager eventManager;

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        if(!eventManager.isActive()) {
            sender.sendMessage(StringUtil.color(config.getString("messages.noActive")));
            return true;
        }
        // The broadcast goes out before stop is called, so players read the stop notice before the
        // manager changes any state.
        sendMessageAll(config.getStringList("messages.eventStop"));
        sender.sendMessage(StringUtil.color(config.getString("commands.stop.success")));
        // Reached only when the event is active. Without an active event the command stops earlier
        // with noActive.
        eventManager.stop();
        return false;
    }

    private void sendMessageAll(List<String> message) {
        // Sends every line to every online player, each colored separately. For example, 3 lines
        // and 10 players make 30 messages. An empty list sends nothing.
        Bukkit.getOnlinePlayers().forEach(player -> message.forEach(line -> player.sendMessage(StringUtil.color(line))));
    }

    @Override
    public List<String> aliases() {
        return null;
    }

    @Override
    public String permission() {
        return "lcevents.stop";
    }

    @Override
    public String command() {
        return "stop";
    }

    @Override
    public String description() {
        return StringUtil.color(config.getString("commands.stop.desc"));
    }

    @Override
    public boolean onlyPlayer() {
        // Not player-only, so the console can stop events. The dispatcher checks lcevents.stop
        // only for players.
        return false;
    }

    @Override
    public int argsMax() {
        return 0;
    }

    public StopEvent(FileConfiguration config, EventManager eventManager) {
        this.config = config;
        this.eventManager = eventManager;
    }
}
