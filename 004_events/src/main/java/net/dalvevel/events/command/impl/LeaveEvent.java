/*
 * Player-only sub-command that removes the sender from the running event, and only while its queue
 * is still open.
 */
package net.dalvevel.events.command.impl;

import java.util.List;

import net.dalvevel.events.command.SubCommand;
import net.dalvevel.events.event.EventManager;
import net.dalvevel.events.util.StringUtil;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class LeaveEvent implements SubCommand {

    private final FileConfiguration config;
    private final EventManager eventManager;

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // The cast depends on onlyPlayer returning true, which makes the dispatcher reject
        // non-player senders first.
        Player member = (Player) sender;
        if(!eventManager.isActive()) {
            sender.sendMessage(StringUtil.color(config.getString("messages.noActive")));
            return true;
        }
        // Non-members get noMember whether or not the queue is open, because this check comes
        // before the queue check.
        if(!eventManager.getMembers().contains(member)) {
            sender.sendMessage(StringUtil.color(config.getString("messages.noMember")));
            return true;
        }
        // Once isQueue turns false, members can no longer leave and receive noLeave instead.
        if(!eventManager.isQueue()) {
            sender.sendMessage(StringUtil.color(config.getString("messages.noLeave")));
            return true;
        }
        // Removal happens only after confirming the event is active, the sender is a member, and
        // the queue is open.
        eventManager.removeMember(member);
        sender.sendMessage(StringUtil.color(config.getString("commands.leave.success")));
        return false;
    }

    @Override
    public List<String> aliases() {
        return null;
    }

    @Override
    public String permission() {
        return "lcevents.leave";
    }

    @Override
    public String command() {
        return "leave";
    }

    @Override
    public String description() {
        return StringUtil.color(config.getString("commands.leave.desc"));
    }

    @Override
    public boolean onlyPlayer() {
        return true;
    }

    @Override
    public int argsMax() {
        return 0;
    }

    public LeaveEvent(FileConfiguration config, EventManager eventManager) {
        this.config = config;
        this.eventManager = eventManager;
    }
}
