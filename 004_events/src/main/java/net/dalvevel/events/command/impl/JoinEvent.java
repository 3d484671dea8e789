/*
 * Player-only sub-command that adds the sender to the running event after checking that the event
 * is active, that the sender is not already a member, that places are open, and that the sender
 * has no TCCR session.
 */
package net.dalvevel.events.command.impl;

import java.util.List;

import me.qamulex.tccr.TCCR;

import net.dalvevel.events.command.SubCommand;
import net.dalvevel.events.event.EventManager;
import net.dalvevel.events.util.StringUtil;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class JoinEvent implements SubCommand {

    private final FileConfiguration config;
    private final EventManager eventManager;

    @Override
    public boolean onCommand(CommandSender sender, String[] args) {
        // The cast relies on onlyPlayer returning true, because the dispatcher turns non-players
        // away before this method runs.
        Player member = (Player) sender;
        if(!eventManager.isActive()) {
            sender.sendMessage(StringUtil.color(config.getString("messages.noActive")));
            return true;
        }
        // Membership is checked before the queue, so a player who is already in sees alreadyMember
        // even after joining has closed.
        if(eventManager.getMembers().contains(member)) {
            sender.sendMessage(StringUtil.color(config.getString("messages.alreadyMember")));
            return true;
        }
        if(!eventManager.isQueue()) {
            sender.sendMessage(StringUtil.color(config.getString("messages.noPlaces")));
            return true;
        }
        // Refuses any player whose TCCR user has a non-null session. This reply is hardcoded
        // rather than read from config like the other messages.
        if (TCCR.getStorage().getUser(member).getSession() != null) {
            member.sendMessage("пошёл нахуй багоюзер");
            return true;
        }
        // Reached only after all four checks pass.
        eventManager.addMember(member);
        sender.sendMessage(StringUtil.color(config.getString("commands.join.success")));
        return false;
    }

    @Override
    public List<String> aliases() {
        return null;
    }

    @Override
    public String permission() {
        return "lcevents.join";
    }

    @Override
    public String command() {
        return "join";
    }

    @Override
    public String description() {
        return StringUtil.color(config.getString("commands.join.desc"));
    }

    @Override
    public boolean onlyPlayer() {
        return true;
    }

    @Override
    public int argsMax() {
        // Zero arguments: "/events join extra" gets the description instead of joining.
        return 0;
    }

    public JoinEvent(FileConfiguration config, EventManager eventManager) {
        this.config = config;
        this.eventManager = eventManager;
    }
}
