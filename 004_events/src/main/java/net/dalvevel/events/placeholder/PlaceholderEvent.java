/*
 * Exposes the running event to PlaceholderAPI under the "event" identifier, answering two
 * parameters, matched case-insensitively, with colored text read from the plugin config on every
 * request. "status" picks a queue, active or inactive message from the EventManager state, and
 * "members" fills in the current and maximum member counts. Any other parameter yields null.
 */
package net.dalvevel.events.placeholder;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.dalvevel.events.event.EventManager;
import net.dalvevel.events.util.StringUtil;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

@RequiredArgsConstructor
public class PlaceholderEvent extends PlaceholderExpansion {

    private final JavaPlugin plugin;
    private final EventManager eventManager;

    @NotNull
    @Override
    public String getIdentifier() {
        return "event";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "LcEvents";
    }

    @NotNull
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String onPlaceholderRequest(Player player, @NonNull String params) {
        if (params.equalsIgnoreCase("status")) {
            // The queue check comes first, so the countdown text wins even if isActive is also
            // true. For example, 75 seconds left renders %time% as "01:15".
            if (eventManager.isQueue()) {
                return StringUtil.color(plugin.getConfig().getString("placeholder.status.queue")
                .replace("%time%", StringUtil.timeFormat(eventManager.getSecondsForStart().get())));
            }
            return eventManager.isActive()
                    ? StringUtil.color(plugin.getConfig().getString("placeholder.status.active"))
                    : StringUtil.color(plugin.getConfig().getString("placeholder.status.inactive"));
        }
        if (params.equalsIgnoreCase("members")) {
            // %members% becomes the size of the member collection, e.g. 5, and %max_members% the
            // event's cap, e.g. 20.
            return StringUtil.color(plugin.getConfig().getString("placeholder.members")
            .replace("%members%", String.valueOf(eventManager.getMembers().size())).replace("%max_members%",
                            String.valueOf(eventManager.getEventData().getMaxMembers())));
        }
        return null;
    }
}
