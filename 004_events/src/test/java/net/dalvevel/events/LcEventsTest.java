/*
 * Runs LcEvents on a test server with an events world and players A and B. It checks the whole
 * event: the /events sub-commands and their refusals, the Moscow-time scheduler, the join queue,
 * the countdown, the fight, the shrinking zone, places and point rewards, and how members are kept
 * in and restored afterwards. Before the plug-in loads, a copy of the shipped config with a
 * 5-second queue and 3 places is saved into the plug-in folder. The worlds property names the
 * extra world and is cleared on stop.
 */
package net.dalvevel.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.qamulex.tccr.Session;
import me.qamulex.tccr.TCCR;

import net.dalvevel.events.event.EventManager;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.bestrax.essentials.api.EssentialsApi;

class LcEventsTest {

    @TempDir
    File folder;
    Server server;
    LcEvents plugin;
    EventManager manager;
    World events;
    Player a;
    Player b;

    @BeforeEach
    void start() throws IOException {
        // A shorter queue and fewer places than shipped, written before the start as an admin would.
        FileConfiguration config = FileConfiguration.loadConfiguration(new File("target/classes/config.yml"));
        config.set("eventSettings.secondsForStart", 5);
        config.set("eventSettings.maxMembers", 3);
        config.save(new File(folder, "plugins/LcEvents/config.yml"));
        // The server is expected to read this on construction to make the events world, hence it
        // is set before new Server.
        System.setProperty("worlds", "events");
        server = new Server(folder);
        server.loadPlugins(new File("target/classes"));
        plugin = (LcEvents) server.getPluginManager().getPlugin("LcEvents");
        manager = plugin.getEventManager();
        events = server.getWorld("events");
        a = server.join("A");
        b = server.join("B");
        // B stands at 5, 63, 5 of the main world, away from A, so B's restored location can be
        // told apart after the event.
        b.teleport(new Location(a.getWorld(), 5, 63, 5));
    }

    @AfterEach
    void stop() {
        server.stop();
        System.clearProperty("worlds");
    }

    private String message(String path) {
        // Configured lines use & colour codes; translating them gives the § form that players
        // receive.
        return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(path));
    }

    private String firstLine(String path) {
        return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getStringList(path).get(0));
    }

    /**
     * "HH;mm" of the Moscow minute now, with at least five seconds of it left.
     */
    private String thisMinute() throws InterruptedException {
        // With five or fewer seconds of the minute left, waiting six seconds moves into the next
        // minute, so the returned minute still holds while the test ticks. Hour and minute are not
        // zero-padded.
        if (LocalDateTime.now(ZoneId.of("Europe/Moscow")).getSecond() >= 55) {
            Thread.sleep(6000);
        }
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Europe/Moscow"));
        return now.getHour() + ";" + now.getMinute();
    }

    private String last(Player player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    private void events(Player player, String args) {
        // The name before the colon makes that player send the command.
        server.console(player.getName() + ": /events " + args);
    }

    /**
     * Starts the event, lets the players join and ticks through the queue and the countdown.
     */
    private void startFight(Player... members) {
        server.console("events start");
        for (Player member : members) {
            events(member, "join");
        }
        // At 20 ticks a second, 6 seconds cover the 5-second queue, 10 seconds the countdown, and
        // 1 more second the start of the fight.
        server.tick(6 * 20 + 11 * 20);
        assertFalse(manager.isQueue() || manager.isCountdown());
    }

    @Test
    void eventsCommandListsAndEachSubCommandSucceeds() {
        events(a, "");
        // With no sub-command, all four descriptions are sent in this order.
        assertEquals(List.of(message("commands.join.desc"), message("commands.leave.desc"), message("commands.start.desc"),
                message("commands.stop.desc")), a.getMessages());

        server.console("events start");
        // Console replies collect in one list over the whole test, hence index 0 here and index 1
        // for stop.
        assertEquals(message("commands.start.success"), server.getConsoleSender().getMessages().get(0));
        events(a, "join");
        assertEquals(message("commands.join.success"), last(a));
        events(a, "leave");
        assertEquals(message("commands.leave.success"), last(a));
        server.console("events stop");
        assertEquals(message("commands.stop.success"), server.getConsoleSender().getMessages().get(1));
        assertFalse(manager.isActive());
    }

    @Test
    void subCommandRefusals() {
        events(a, "dance");
        assertEquals(message("messages.commandNotFound"), last(a));
        server.console("events join");
        assertEquals(message("messages.onlyPlayer"), server.getConsoleSender().getMessages().get(0));
        // The general permission does not stand in for a sub-command's own.
        a.getPermissions().put("lcevents.use", true);
        events(a, "start");
        assertEquals(message("messages.noPerm"), last(a));
        events(a, "join now");
        // An extra argument gets the join description instead of a join.
        assertEquals(message("commands.join.desc"), last(a));
        events(a, "join");
        assertEquals(message("messages.noActive"), last(a));
        events(a, "leave");
        assertEquals(message("messages.noActive"), last(a));
        server.console("events stop");
        assertEquals(message("messages.noActive"), server.getConsoleSender().getMessages().get(1));
    }

    @Test
    void joinAndLeaveRefusals() {
        server.console("events start");
        server.console("events start");
        assertEquals(message("messages.alreadyActive"), server.getConsoleSender().getMessages().get(1));
        events(a, "leave");
        assertEquals(message("messages.noMember"), last(a));
        events(a, "join");
        events(a, "join");
        assertEquals(message("messages.alreadyMember"), last(a));
        // An open TCCR session on B makes join refuse B. Clearing the session lets B join.
        TCCR.getStorage().getUser(b).setSession(new Session());
        events(b, "join");
        assertEquals("пошёл нахуй багоюзер", last(b));
        assertFalse(manager.getMembers().contains(b));
        TCCR.getStorage().getUser(b).setSession(null);
        events(b, "join");
        // Once the queue is over, leaving is refused. C is told there are no places, though only A
        // and B hold two of the three.
        server.tick(6 * 20);
        events(a, "leave");
        assertEquals(message("messages.noLeave"), last(a));
        events(server.join("C"), "join");
        assertEquals(message("messages.noPlaces"), last(server.getPlayer("C")));
    }

    @Test
    void scheduledStartAtTheConfiguredMoscowTime() {
        LocalDateTime next = LocalDateTime.now(ZoneId.of("Europe/Moscow")).plusMinutes(1);
        plugin.getConfig().set("eventScheduler", List.of(next.getHour() + ";" + next.getMinute()));

        // The scheduled minute is the next Moscow minute, so up to 65 seconds of ticks are allowed
        // for it to come.
        assertTrue(server.runUntil(manager::isActive, 65 * 20));
        assertEquals(firstLine("messages.eventStartQueue"), a.getMessages().get(0));
    }

    @Test
    void scheduledMinuteStartsOnceEvenAfterItsFirstSecond() throws InterruptedException {
        plugin.getConfig().set("eventScheduler", List.of(thisMinute()));

        // The event starts within the scheduled minute even though its first second has gone.
        server.tick(40);
        assertTrue(manager.isActive());
        server.console("events stop");
        // Still in the same minute, the stopped event is not started again.
        server.tick(40);

        assertFalse(manager.isActive());
    }

    @Test
    void eventRunsFromQueueToRewardedWinnersAndRestoresMembers() {
        a.getInventory().addItem(new ItemStack(Material.DIAMOND));
        server.console("events start");
        events(a, "join");
        events(b, "join");
        // B sees A's boss bar, which all members share.
        assertTrue(a.getBossBars().get(0).getPlayers().contains(b));
        assertEquals(events, a.getWorld());
        // Joining moves A to the events world with the inventory emptied; the diamond comes back
        // at the end.
        assertNull(a.getInventory().getContents()[0]);

        server.tick(6 * 20);
        // Two of three places filled when the queue ends gives the start line for fewer members.
        assertTrue(a.getMessages().contains(firstLine("messages.eventStartLess")));
        server.tick(10 * 20);
        // One title a second counts down from 10 to 1.
        assertEquals(List.of("§a10", "§a9", "§a8", "§a7", "§a6", "§a5", "§a4", "§a3", "§a2", "§a1"), a.getTitles());
        server.tick(20);
        assertEquals(message("messages.pvpStarted"), last(a));
        assertEquals(Material.IRON_SWORD, a.getInventory().getContents()[0].getType());
        server.tick(5 * 20);
        // Five seconds into the fight, the zone has shrunk from 100 to 99.
        assertEquals(99, events.getWorldBorder().getSize(), 0.01);

        // B's death leaves A last: A takes first place and 100 points, and B takes second place
        // and 50.
        b.damage(100, a);

        assertTrue(a.getMessages().contains("§e1 место: §fA"));
        assertTrue(b.getMessages().contains("§e2 место: §fB"));
        assertEquals(100, PlayerPoints.getInstance().getAPI().look(a.getUniqueId()));
        assertEquals(50, PlayerPoints.getInstance().getAPI().look(b.getUniqueId()));
        assertFalse(manager.isActive());
        // Each member returns to where they stood before joining: A to A's join spot, and B to 5,
        // 63, 5.
        assertEquals(new Location(server.getWorld("world"), 0.5, 63, 0.5), a.getLocation());
        assertEquals(new Location(server.getWorld("world"), 5, 63, 5), b.getLocation());
        assertEquals(new ItemStack(Material.DIAMOND), a.getInventory().getContents()[0]);
        assertTrue(a.getBossBars().isEmpty());
        // The border goes back to 100 once the event ends.
        assertEquals(100, events.getWorldBorder().getSize());
    }

    @Test
    void fullQueueStartsAtOnce() {
        server.console("events start");
        events(a, "join");
        events(b, "join");
        events(server.join("C"), "join");

        // With all three places filled, the queue ends within one second instead of five, with the
        // normal start line.
        server.tick(20);

        assertFalse(manager.isQueue());
        assertEquals(firstLine("messages.eventStartNormal"), last(a));
    }

    @Test
    void tooFewMembersStopTheEvent() {
        server.console("events start");
        events(a, "join");

        // With a single member at the queue's end, the event stops. B, who never joined, also gets
        // the stop line, and A is back in the main world.
        server.tick(6 * 20);

        assertFalse(manager.isActive());
        assertEquals(firstLine("messages.eventStopLessMembers"), last(b));
        assertEquals(server.getWorld("world"), a.getWorld());
    }

    @Test
    void membersTakePlacesAsTheyDieAndTheLastTwoSettleFirstAndSecond() {
        Player c = server.join("C");
        startFight(a, b, c);

        c.damage(100, a);
        // C, the first to die, goes back to the main world at once while the fight goes on.
        assertEquals(server.getWorld("world"), c.getWorld());
        assertTrue(manager.isActive());
        // B's death by fire, with no killer, still counts. It ends the fight with places in order
        // of survival and 25 points for third.
        Bukkit.getPluginManager().callEvent(new EntityDamageEvent(b, EntityDamageEvent.DamageCause.FIRE, 100));

        assertTrue(a.getMessages().containsAll(List.of("§e1 место: §fA", "§e2 место: §fB", "§e3 место: §fC")));
        assertEquals(25, PlayerPoints.getInstance().getAPI().look(c.getUniqueId()));
        assertFalse(manager.isActive());
    }

    @Test
    void memberKilledByAMobIsEliminated() {
        Player c = server.join("C");
        startFight(a, b, c);
        Entity zombie = events.spawnEntity(c.getLocation(), EntityType.ZOMBIE);

        // A death dealt by a mob also removes the member and sends them back.
        c.damage(100, zombie);

        assertFalse(manager.getMembers().contains(c));
        assertEquals(server.getWorld("world"), c.getWorld());
    }

    @Test
    void memberWhoQuitsInTheQueueLeavesItRunning() {
        server.console("events start");
        events(a, "join");
        events(b, "join");

        // A quit during the queue only drops B from the members.
        server.quit("B");

        assertTrue(manager.isQueue());
        assertEquals(List.of(a), manager.getMembers());
    }

    @Test
    void memberWhoQuitsLeavesTheOtherTheWinnerAndIsRestoredOnRejoin() {
        b.getInventory().addItem(new ItemStack(Material.DIAMOND));
        startFight(a, b);

        // B quitting mid-fight makes A the winner. B stays in the events world while offline and
        // is restored on joining again.
        server.quit("B");
        assertTrue(a.getMessages().contains("§e1 место: §fA"));
        assertFalse(manager.isActive());
        assertEquals(events, b.getWorld());

        server.join("B");
        assertEquals(new Location(server.getWorld("world"), 5, 63, 5), b.getLocation());
        assertEquals(new ItemStack(Material.DIAMOND), b.getInventory().getContents()[0]);
    }

    @Test
    void membersAreKeptInTheEvent() {
        startFight(a, b);
        Location spawn = new Location(server.getWorld("world"), 0, 63, 0);
        InventoryOpenEvent open = new InventoryOpenEvent(a);

        // Commands, teleports (including those through Essentials) and menus are all blocked for
        // members, each with its own line, and A stays in the events world.
        server.console("A: /spawn");
        assertEquals(message("messages.noCommands"), last(a));
        assertFalse(a.teleport(spawn));
        assertEquals(message("messages.noTeleport"), last(a));
        assertFalse(EssentialsApi.getUserManager().getUser(b).teleport(spawn));
        assertEquals(message("messages.noTeleport"), last(b));
        Bukkit.getPluginManager().callEvent(open);
        assertTrue(open.isCancelled());
        assertEquals(message("messages.noMenu"), last(a));
        assertEquals(events, a.getWorld());
    }

    @Test
    void allowedCommandsAndBypassPass() {
        startFight(a, b);
        Player admin = server.join("Admin");
        admin.setOp(true);
        admin.teleport(new Location(events, 1, 63, 1));

        // /events leave gets past the command block but is refused as leaving mid-fight. An op in
        // the events world who is not a member is not blocked, so /spawn reaches the server, which
        // has no such command.
        server.console("A: /events leave");
        server.console("Admin: /spawn");

        assertEquals(message("messages.noLeave"), last(a));
        assertEquals("Unknown command: spawn", last(admin));
    }

    @Test
    void teleportsWithinTheEventWorldPassInsideTheZone() {
        startFight(a, b);

        assertTrue(a.teleport(new Location(events, 10, 63, 10)));
        // 10, 10 lies inside the zone. 500, 500 is outside it and is refused, leaving A where the
        // first teleport put A.
        assertFalse(a.teleport(new Location(events, 500, 63, 500)));
        assertEquals(new Location(events, 10, 63, 10), a.getLocation());
    }

    @Test
    void playerJoiningInTheEventWorldIsSentToSpawn() {
        b.setDisplayName("[VIP] B");
        // B quits while standing in the events world with no event running. On joining again, B is
        // told and sent to the main world.
        b.teleport(new Location(events, 0, 63, 0));
        server.quit("B");

        server.join("B");

        assertEquals(message("messages.noWorld"), last(b));
        assertEquals(server.getWorld("world"), b.getWorld());
    }

    @Test
    void zoneShrinksWithoutMovingTheEventLocation() {
        startFight(a, b);

        // 500 seconds of fight shrink the zone to about 2, while the stored event location stays
        // at 0, 63, 0.
        server.tick(500 * 20);

        assertEquals(2, events.getWorldBorder().getSize(), 0.2);
        assertEquals(new Location(events, 0, 63, 0), plugin.getEventData().getLocation());
    }

    @Test
    void eventPlaceholders() {
        // Inactive shows the inactive status and 0 of the 3 places.
        assertEquals(message("placeholder.status.inactive") + " §f0/3", PlaceholderAPI.setPlaceholders(a, "%event_status% %event_members%"));
        server.console("events start");
        events(a, "join");
        // During the queue, the status shows the time left of the 5-second queue as minutes and
        // seconds.
        assertEquals("§eНабор: 00:05 §f1/3", PlaceholderAPI.setPlaceholders(a, "%event_status% %event_members%"));
        events(b, "join");
        server.tick(6 * 20);
        assertEquals(message("placeholder.status.active") + " §f2/3", PlaceholderAPI.setPlaceholders(a, "%event_status% %event_members%"));
    }

}
