/*
 * Boots the events plugin by reading the arena location and the event size limits from config into
 * EventData, then building one event manager that the placeholders, the /events sub-commands and
 * the listener all share. A one-second asynchronous timer compares the current Europe/Moscow time
 * with each "hours;minutes" entry under eventScheduler, and on a match it starts the event on the
 * main server thread. On disable, listeners are unregistered before the manager is stopped. The
 * getters return the components built in onEnable, so they return null if called before it runs.
 */
package net.dalvevel.events;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import net.dalvevel.events.command.CommandManager;
import net.dalvevel.events.command.impl.CommandManagerImpl;
import net.dalvevel.events.command.impl.JoinEvent;
import net.dalvevel.events.command.impl.LeaveEvent;
import net.dalvevel.events.command.impl.StartEvent;
import net.dalvevel.events.command.impl.StopEvent;
import net.dalvevel.events.data.EventData;
import net.dalvevel.events.event.EventListener;
import net.dalvevel.events.event.EventManager;
import net.dalvevel.events.event.EventScheduler;
import net.dalvevel.events.event.impl.SimpleEventManager;
import net.dalvevel.events.event.impl.SimpleEventScheduler;
import net.dalvevel.events.placeholder.PlaceholderEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class LcEvents extends JavaPlugin {

    private PlaceholderEvent placeholderEvent;
    private CommandManager commandManager;
    private EventScheduler eventScheduler;
    private EventManager eventManager;
    private EventData eventData;
    // The Moscow minute of the last scheduled start, so each scheduled minute starts the event once.
    private LocalDateTime lastStart;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The location is stored as "world;x;y;z", so "world;0;64;0" gives a world name and three
        // doubles. A value with fewer parts or a non-number throws here and aborts the enable.
        String[] eventLocationString = getConfig().getString("eventSettings.location").split(";");
        this.eventData = new EventData(
                new Location(
                        Bukkit.getWorld(eventLocationString[0]),
                        Double.parseDouble(eventLocationString[1]),
                        Double.parseDouble(eventLocationString[2]),
                        Double.parseDouble(eventLocationString[3])
                ),
                getConfig().getInt("eventSettings.borderSize"),
                getConfig().getInt("eventSettings.secondsForStart"),
                getConfig().getInt("eventSettings.maxMembers"),
                getConfig().getInt("eventSettings.minMembers")
        );
        // The manager is built before the placeholder, commands and listener because each of them
        // is given this same instance.
        this.eventManager = new SimpleEventManager(this, eventData);
        this.eventScheduler = new SimpleEventScheduler();
        this.placeholderEvent = new PlaceholderEvent(this, eventManager);
        placeholderEvent.register();
        registerCommands();
        registerListeners();
        eventScheduler.start();
        // The timer first fires after 20 ticks and then every 20 ticks, which is about once a
        // second. It runs off the main thread, so it only reads config and time and leaves the
        // start call to the main thread.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
            getConfig().getStringList("eventScheduler").forEach(timeString -> {
                String[] timeStringArray = timeString.split(";");
                int hours = Integer.parseInt(timeStringArray[0]);
                int minutes = Integer.parseInt(timeStringArray[1]);
                LocalDateTime date = LocalDateTime.now(ZoneId.of("Europe/Moscow"));
                // Because the check runs every second, an entry such as "18;30" matches about
                // sixty times during 18:30. Comparing the truncated minute with lastStart lets
                // only the first match through.
                if (date.getHour() == hours && date.getMinute() == minutes && !date.truncatedTo(ChronoUnit.MINUTES).equals(lastStart)) {
                    lastStart = date.truncatedTo(ChronoUnit.MINUTES);
                    // callSyncMethod runs eventManager.start on the main server thread, since the
                    // manager works with game state.
                    Bukkit.getScheduler().callSyncMethod(this, () -> {
                        eventManager.start();
                        return true;
                    });
                }
            });
        }, 20L, 20L);
    }

    @Override
    public void onDisable() {
        // Listeners are unregistered first, so no event handler reacts while the manager is
        // shutting down.
        HandlerList.unregisterAll(this);
        eventManager.stop();
    }

    private void registerListeners() {
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new EventListener(this, eventManager), this);
    }

    private void registerCommands() {
        commandManager = new CommandManagerImpl(this);

        commandManager.registerSub(new JoinEvent(getConfig(), eventManager));
        commandManager.registerSub(new LeaveEvent(getConfig(), eventManager));
        commandManager.registerSub(new StartEvent(getConfig(), eventManager));
        commandManager.registerSub(new StopEvent(getConfig(), eventManager));

        // Bukkit's getCommand returns null when "events" is not declared in the plugin descriptor,
        // and this line would then throw.
        getCommand("events").setExecutor(commandManager);
    }

    public PlaceholderEvent getPlaceholderEvent() {
        return placeholderEvent;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public EventScheduler getEventScheduler() {
        return eventScheduler;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public EventData getEventData() {
        return eventData;
    }
}
