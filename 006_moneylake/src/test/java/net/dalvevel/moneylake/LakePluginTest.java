/*
 * Runs the money lake plugin on a test server whose WorldGuard regions file, written before
 * startup, holds a lake box at x and z 10 to 14 and a beach box beside it at x 15 to 19, both at y
 * 60 to 64. Some tests set a melt minute in Moscow time and tick until the plugin acts. Others
 * call melt to force the melted state and set LakeScheduler's private counters by reflection. The
 * tests then check block changes, PlayerPoints rewards, the PlaceholderAPI stage and time text,
 * and the TAB scoreboard shown inside the lake.
 */
package net.dalvevel.moneylake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.neznamy.tab.api.TabAPI;

import net.dalvevel.moneylake.scheduler.LakeScheduler;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LakePluginTest {

    @TempDir
    File folder;
    Server server;
    LakePlugin plugin;
    World world;
    Player a;

    @BeforeEach
    void start() throws IOException {
        // The file is written before the server is built, so WorldGuard finds both cuboids when
        // the world loads.
        File regions = new File(folder, "plugins/WorldGuard/worlds/world/regions.yml");
        regions.getParentFile().mkdirs();
        Files.writeString(regions.toPath(), String.join("\n", "regions:",
                "  lake: {type: cuboid, min: {x: 10, y: 60, z: 10}, max: {x: 14, y: 64, z: 14}}",
                "  beach: {type: cuboid, min: {x: 15, y: 60, z: 10}, max: {x: 19, y: 64, z: 14}}"));
        server = new Server(folder);
        server.loadPlugins(new File("target/classes"));
        plugin = (LakePlugin) server.getPluginManager().getPlugin("LcMoneyLake");
        world = server.getWorld("world");
        a = server.join("A");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * What the melt at its minute does, for the tests that start from a melted lake.
     */
    private void melt() throws ReflectiveOperationException {
        // Melts the blocks and sets the scheduler as a melt would: a 300 second freeze countdown
        // starting now and no time left until a melt.
        plugin.getLake().melt();
        set("timeFrozen", 300);
        set("beginTimeFrozen", System.currentTimeMillis());
        set("timeMelted", 0);
    }

    /**
     * Writes a private LakeScheduler field on the plugin's scheduler; a wrong name throws
     * NoSuchFieldException.
     */
    private void set(String name, Object value) throws ReflectiveOperationException {
        Field field = LakeScheduler.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(plugin.getLakeScheduler(), value);
    }

    private int points(Player player) {
        return PlayerPoints.getInstance().getAPI().look(player.getUniqueId());
    }

    private String inMinutes(int minutes) {
        LocalDateTime time = LocalDateTime.now(ZoneId.of("Europe/Moscow")).plusMinutes(minutes);
        // The hour;minute form carries no date, so the test is skipped rather than failed near
        // midnight; 23:59 plus one minute would give "0;0" on the next day.
        assumeTrue(time.getDayOfYear() == LocalDateTime.now(ZoneId.of("Europe/Moscow")).getDayOfYear(), "too close to midnight");
        return time.getHour() + ";" + time.getMinute();
    }

    /**
     * "HH;mm" of the Moscow minute now, with at least five seconds of it left.
     */
    private String thisMinute() throws InterruptedException {
        if (LocalDateTime.now(ZoneId.of("Europe/Moscow")).getSecond() >= 55) {
            Thread.sleep(6000);
        }
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Europe/Moscow"));
        return now.getHour() + ";" + now.getMinute();
    }

    private Material lake() {
        // The centre block of the lake's water layer at y 62.
        return world.getBlockAt(12, 62, 12).getType();
    }

    @Test
    void lakeMeltsAtTheConfiguredMoscowTimeAndFreezesAfterTimeFrozen() {
        // Fills the lake's layer with ice so the melt has something to turn into water.
        server.console("fill 10 62 10 14 62 14 ICE");
        plugin.getConfig().set("lakeSettings.timeMelt", List.of(inMinutes(1)));
        plugin.getConfig().set("lakeSettings.timeFrozen", 5);

        // Waits until A gets the melted message.
        assertTrue(server.runUntil(() -> a.getMessages().contains(plugin.getString("messages.lakeMelted")), 65 * 20));
        // Ticking on at full speed would meet the melt minute again.
        plugin.getConfig().set("lakeSettings.timeMelt", List.of());

        assertEquals(List.of(Sound.BLOCK_GLASS_BREAK), a.getSounds());
        server.tick(20);
        // One second later both corners, 10 and 14, are water, so the change has spread across the
        // box.
        assertEquals(Material.WATER, world.getBlockAt(10, 62, 10).getType());
        assertEquals(Material.WATER, world.getBlockAt(14, 62, 14).getType());
        server.tick(5 * 20);
        // Five seconds of melted time, the edited timeFrozen, bring the frozen message.
        assertEquals(plugin.getString("messages.lakeFrozen"), a.getMessages().get(a.getMessages().size() - 1));
        server.tick(20);
        assertEquals(Material.ICE, world.getBlockAt(10, 62, 10).getType());
        assertEquals(Material.ICE, world.getBlockAt(14, 62, 14).getType());
        // A block outside the lake box at 15, 62, 15 is not frozen.
        assertEquals(Material.WATER, world.getBlockAt(15, 62, 15).getType());
    }

    @Test
    void meltMinuteMeltsOnceEvenAfterItsFirstSecondAndEndsYesterdaysComeLaterText() throws ReflectiveOperationException, InterruptedException {
        // The day before ended with its last melt.
        set("isEnd", true);
        // The melt is set for the current minute, so the first ticks melt.
        plugin.getConfig().set("lakeSettings.timeMelt", List.of(thisMinute()));

        server.tick(40);
        String open = PlaceholderAPI.setPlaceholders(a, "%moneylake_stage% %moneylake_time%");
        // Right after the melt the placeholders show the freezing stage with a time starting at 0.
        assertTrue(open.startsWith("§9Замерзает 0"), open);
        server.tick(40);

        // Four seconds inside the same minute must melt only once.
        assertEquals(1, a.getMessages().stream().filter(plugin.getString("messages.lakeMelted")::equals).count());
    }

    @Test
    void playersInTheMeltedLakeWaterGetTheRewardEveryThreeSeconds() throws ReflectiveOperationException {
        melt();
        // A stands in the lake water, and each 60 ticks, three seconds, adds one point.
        a.teleport(new Location(world, 12.5, 62, 12.5));

        server.tick(60);
        assertEquals(1, points(a));
        server.tick(60);
        assertEquals(2, points(a));
    }

    @Test
    void noRewardOutsideWaterOrOutsideTheLakeOrWhenFrozen() throws ReflectiveOperationException {
        Player b = server.join("B");
        Player c = server.join("C");
        a.teleport(new Location(world, 12.5, 62, 12.5));
        server.tick(60);
        // Before the melt the lake is frozen, so A earns nothing.
        assertEquals(0, points(a));

        melt();
        // B stands above the water at y 63, and C is outside the lake at 30, 30; neither is paid.
        b.teleport(new Location(world, 11.5, 63, 11.5));
        c.teleport(new Location(world, 30.5, 62, 30.5));
        server.tick(60);

        assertEquals(1, points(a));
        assertEquals(0, points(b));
        assertEquals(0, points(c));
    }

    @Test
    void placeholdersInEachStage() throws ReflectiveOperationException {
        plugin.getConfig().set("lakeSettings.timeMelt", List.of(inMinutes(2)));
        plugin.getLakeScheduler().start();
        String frozen = PlaceholderAPI.setPlaceholders(a, "%moneylake_stage% %moneylake_time%");
        // Two minutes ahead rounded to the minute leaves between 1:00 and 2:00. For example, at
        // 12:00:30 the melt is at 12:02 and 1:30 is left, shown as 01 minutes.
        assertTrue(frozen.startsWith("§eПлавится 01мин. ") || frozen.startsWith("§eПлавится 02мин. 00сек."), frozen);

        melt();

        // The 300 seconds set by melt read as 05 minutes 00 seconds.
        assertEquals("§9Замерзает 05мин. 00сек.", PlaceholderAPI.setPlaceholders(a, "%moneylake_stage% %moneylake_time%"));
    }

    @Test
    void nearestMeltTimeAndNoneLeftToday() {
        // 0;0 has already passed today and is skipped. The nearer of the two coming times, three
        // minutes ahead, is chosen.
        plugin.getConfig().set("lakeSettings.timeMelt", List.of("0;0", inMinutes(10), inMinutes(3)));
        plugin.getLakeScheduler().start();
        // timeMelted is in seconds; seconds of the current minute are lost to the rounding, so it
        // lies above 120 and at most 180.
        assertTrue(plugin.getLakeScheduler().getTimeMelted() > 120 && plugin.getLakeScheduler().getTimeMelted() <= 180);

        plugin.getConfig().set("lakeSettings.timeMelt", List.of("0;0"));
        // When every melt time has passed, the time placeholder shows the come-later text.
        plugin.getLakeScheduler().start();
        assertEquals("§cПриходите позже", PlaceholderAPI.setPlaceholders(a, "%moneylake_time%"));
    }

    @Test
    void boardIsShownInTheLakeAndResetOnLeaving() {
        // Inside the lake at y 63 the plugin's scoreboard is set for A through TAB.
        a.teleport(new Location(world, 12.5, 63, 12.5));
        server.tick(20);
        assertEquals(plugin.getScoreboard(), TabAPI.getInstance().getPlayer(a.getUniqueId()).getScoreboard());

        // Far from the lake the board is reset to none.
        a.teleport(new Location(world, 40, 63, 40));
        server.tick(20);
        assertNull(TabAPI.getInstance().getPlayer(a.getUniqueId()).getScoreboard());
    }

    @Test
    void movingStraightFromOneRegionIntoAnother() {
        a.teleport(new Location(world, 12.5, 63, 12.5));
        server.tick(20);

        // A move straight from the lake into the beach region must still reset the board, and
        // moving back must show it again.
        a.teleport(new Location(world, 16.5, 63, 12.5));
        server.tick(20);
        assertNull(TabAPI.getInstance().getPlayer(a.getUniqueId()).getScoreboard());
        a.teleport(new Location(world, 12.5, 63, 12.5));
        server.tick(20);
        assertEquals(plugin.getScoreboard(), TabAPI.getInstance().getPlayer(a.getUniqueId()).getScoreboard());
    }

}
