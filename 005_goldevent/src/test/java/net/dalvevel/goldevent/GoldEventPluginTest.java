/*
 * Runs the gold event plugin end to end on a test server rooted in a temporary folder. Each test
 * starts from a short, edited copy of the shipped config, with the plugin loaded and its event
 * manager pulled out by reflection, and with two players joined. Some tests wait, by ticking, for
 * a launch minute set in Moscow time. Others call launch and startGame to build the same launched
 * or running state by hand. They then tick seconds of play and check leader choice, income,
 * helmets, block protection, the region and cleanup. Several tests edit plugin.getConfig() mid-run
 * and expect the running plugin to see the new values.
 */
package net.dalvevel.goldevent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.internal.flywaydb.core.internal.util.Pair;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.dalvevel.goldevent.manager.EventManager;
import net.dalvevel.goldevent.model.EventBossBar;
import net.dalvevel.goldevent.model.EventLocation;
import net.dalvevel.goldevent.model.EventState;
import net.dalvevel.goldevent.task.AreaGenerationTask;
import net.dalvevel.goldevent.task.EventTask;
import net.dalvevel.goldevent.utility.BossBarUtility;
import net.dalvevel.goldevent.utility.RandomLocationUtility;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GoldEventPluginTest {

    /**
     * JUnit gives each test its own fresh folder as the server root, so configs and regions
     * written in one test do not reach the next.
     */
    @TempDir
    File folder;
    Server server;
    JavaPlugin plugin;
    FileConfiguration config;
    EventManager manager;
    World world;
    RegionManager regions;
    Player a;
    Player b;

    /**
     * The edited config is saved into the plugin's folder before the server is built, so the
     * plugin loads with these values from the start.
     */
    @BeforeEach
    void start() throws IOException, ReflectiveOperationException {
        // A small, quick event, written before the start as an admin would.
        FileConfiguration shipped = FileConfiguration.loadConfiguration(new File("target/classes/config.yml"));
        // With one player required, either of the two joined players is enough;
        // tooFewPlayersOnlineLaunchNothing raises this to 3 to exceed them.
        shipped.set("min.players", 1);
        // The wait and duration are counted in seconds, as startGame ticks time.wait * 20 and the
        // stop test ticks time.duration * 20.
        shipped.set("time.wait", 5);
        shipped.set("time.duration", 20);
        shipped.set("size", 2);
        // The folder name must match the plugin name it is looked up by below, LcGoldEvent.
        shipped.save(new File(folder, "plugins/LcGoldEvent/config.yml"));
        server = new Server(folder);
        // The plugin is loaded together with class output from a sibling project; both paths are
        // relative to the directory the tests run from.
        server.loadPlugins(new File("../002_crystal/target/classes"), new File("target/classes"));
        plugin = (JavaPlugin) server.getPluginManager().getPlugin("LcGoldEvent");
        config = plugin.getConfig();
        // eventManager is a private field of GoldEventPlugin, so reflection is the way the tests
        // reach the manager's state, task and session.
        Field field = GoldEventPlugin.class.getDeclaredField("eventManager");
        field.setAccessible(true);
        manager = (EventManager) field.get(plugin);
        world = server.getWorld("world");
        // WorldGuard's region manager for the main world, used to add the event region by hand and
        // to check that it is added and later removed.
        regions = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
        // A usually becomes the leader, and B plays the rival, the killer or the block breaker.
        a = server.join("A");
        b = server.join("B");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * What a launch does at its minute, for the tests that start from a launched event.
     */
    private void launch() {
        // Repeats the launch steps without waiting for a clock minute: reset the time counter,
        // enter WAITING, pick random corners, record the blocks, register the region, choose the
        // announced spot, build the wait bar and start placing gold.
        EventTask task = manager.getTask();
        manager.setCurrentTime(0);
        manager.setState(EventState.WAITING);
        Pair<Location, Location> corners = RandomLocationUtility.getMinMaxLocations(config);
        // Each EventLocation keeps the block type found there before gold replaces it; the stop
        // test expects that water to come back.
        task.locations = RandomLocationUtility.getLocations(corners.getLeft(), corners.getRight(), config).stream()
                .map(location -> new EventLocation(location, location.getBlock().getType())).collect(Collectors.toSet());
        // The region spans y 62 to 66, covering the gold layer at 62 and the height 63 where
        // area() puts players.
        task.region = new ProtectedCuboidRegion("goldevent_1", BlockVector3.at(corners.getLeft().getBlockX(), 62, corners.getLeft().getBlockZ()),
                BlockVector3.at(corners.getRight().getBlockX(), 66, corners.getRight().getBlockZ()));
        regions.addRegion(task.region);
        // Taking the first element of a Set gives an arbitrary location, so the announced spot can
        // be any one of them.
        task.initialLocation = task.locations.iterator().next().getLocation();
        task.bossBar = new EventBossBar(BossBarUtility.parse(config.getConfigurationSection("bossbar.wait")), config.getString("bossbar.wait.title"));
        // Placement starts after 10 ticks and repeats every 10 ticks; the launch test sees only
        // some of the 9 blocks after one second, so gold is laid over several runs.
        new AreaGenerationTask(task.locations).runTaskTimer(plugin, 10, 10);
    }

    /**
     * The launched event's game, started after its wait.
     */
    private void startGame() {
        launch();
        // The time.wait of 5 seconds is 100 ticks, which must carry the state from WAITING to
        // IN_GAME.
        server.tick(config.getInt("time.wait") * 20);
        assertEquals(EventState.IN_GAME, manager.getState());
    }

    /**
     * A standing spot one block in from the region's minimum corner, centred in the block and one
     * above the gold layer; a minimum x of 100 gives x 101.5.
     */
    private Location area() {
        BlockVector3 min = manager.getTask().region.getMinimumPoint();
        return new Location(world, min.getX() + 1.5, 63, min.getZ() + 1.5);
    }

    /**
     * "HH;mm" of the Moscow minute now, with at least five seconds of it left.
     */
    private String thisMinute() throws InterruptedException {
        // When fewer than 5 seconds of the minute remain, it sleeps 6 seconds of real time so the
        // minute returned is still current for the ticks that follow.
        if (LocalDateTime.now(ZoneId.of("Europe/Moscow")).getSecond() >= 55) {
            Thread.sleep(6000);
        }
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Europe/Moscow"));
        // Hour and minute are not zero-padded, so 9:05 gives "9;5", in the same form the launch
        // tests write by hand.
        return now.getHour() + ";" + now.getMinute();
    }

    private double balance(Player player) {
        // Reads the balance through whichever Economy provider Vault has registered on the server.
        return Bukkit.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(player);
    }

    private long goldBlocks() {
        // Counts only the task's own locations that hold a gold block right now.
        return manager.getTask().locations.stream().filter(location -> location.getLocation().getBlock().getType() == Material.GOLD_BLOCK).count();
    }

    @Test
    void launchAtTheConfiguredMoscowTimeMakesTheGoldArea() {
        // The launch is set one minute ahead in Moscow time as hour;minute, and runUntil is given
        // at most 65 * 20 ticks to reach WAITING.
        LocalDateTime next = LocalDateTime.now(ZoneId.of("Europe/Moscow")).plusMinutes(1);
        config.set("time.launch", List.of(next.getHour() + ";" + next.getMinute()));

        assertTrue(server.runUntil(() -> manager.getState() == EventState.WAITING, 65 * 20));
        // Ticking on at full speed would meet the launch minute again.
        config.set("time.launch", List.of());

        Location initial = manager.getTask().initialLocation;
        // The first chat message announces the area at the initial spot's x, layer 62 and z.
        assertEquals("§6Золотая лихорадка! §eЗолотая зона появляется на §f" + initial.getBlockX() + " 62 " + initial.getBlockZ(), a.getMessages().get(0));
        // The edited size of 2 yields 9 locations.
        assertEquals(9, manager.getTask().locations.size());
        var region = manager.getTask().region;
        assertEquals(region, regions.getRegion(region.getId()));
        // The region gets priority 11 and allows PVP, lightning and potion splash inside it.
        assertEquals(11, region.getPriority());
        assertEquals(StateFlag.State.ALLOW, region.getFlag(Flags.PVP));
        assertEquals(StateFlag.State.ALLOW, region.getFlag(Flags.LIGHTNING));
        assertEquals(StateFlag.State.ALLOW, region.getFlag(Flags.POTION_SPLASH));
        server.tick(20);
        // One second in, placement has begun but is not finished.
        assertTrue(goldBlocks() > 0 && goldBlocks() < 9, "gold blocks: " + goldBlocks());
        assertTrue(a.getBossBars().get(0).getTitle().contains(initial.getBlockX() + " 62 " + initial.getBlockZ()));
        server.tick(4 * 20);
        // Four seconds later all 9 blocks are gold, and the announced spot carries the "golden"
        // metadata.
        assertEquals(9, goldBlocks());
        assertTrue(initial.getBlock().hasMetadata("golden"));
    }

    @Test
    void launchMinuteLaunchesOnceEvenAfterItsFirstSecond() throws InterruptedException {
        // The launch minute is the current one, so the first ticks launch. Stopping and then
        // ticking two more seconds inside the same minute must not launch again.
        config.set("time.launch", List.of(thisMinute()));

        server.tick(40);
        assertEquals(EventState.WAITING, manager.getState());
        manager.stop();
        server.tick(40);

        assertEquals(EventState.NONE, manager.getState());
    }

    @Test
    void launchThatFailsLeavesNoWaitingEvent() throws InterruptedException {
        // "golden" is not a boss bar color, so the wait bar cannot be built. The state must end at
        // NONE rather than stay WAITING.
        config.set("bossbar.wait.color", "golden");
        config.set("time.launch", List.of(thisMinute()));

        server.tick(40);

        assertEquals(EventState.NONE, manager.getState());
    }

    @Test
    void tooFewPlayersOnlineLaunchNothing() {
        // Three players are required, but only A and B are online.
        config.set("min.players", 3);
        LocalDateTime next = LocalDateTime.now(ZoneId.of("Europe/Moscow")).plusMinutes(1);
        config.set("time.launch", List.of(next.getHour() + ";" + next.getMinute()));
        // A one-element array lets the lambda keep the last counter value between ticks.
        int[] last = {0};

        // The launch resets the clock that counts on while nothing runs.
        assertTrue(server.runUntil(() -> {
            boolean reset = manager.getCurrentTime() < last[0];
            last[0] = manager.getCurrentTime();
            return reset;
        }, 65 * 20));
        // One more second, so anything the launch started would be visible.
        server.tick(20);

        assertEquals(EventState.NONE, manager.getState());
        // No announcement is sent to A.
        assertTrue(a.getMessages().isEmpty());
    }

    @Test
    void gameStartsAfterTheWaitAndTheLeaderWearsGoldAndIsPaid() {
        // A golden helmet worn beforehand must give way to the gold block while A leads.
        a.getInventory().setHelmet(new ItemStack(Material.GOLDEN_HELMET));
        startGame();
        assertEquals("§6Золотая лихорадка началась на §f" + manager.getTask().initialLocation.getBlockX() + " 62 "
                + manager.getTask().initialLocation.getBlockZ() + "§6! Стойте в зоне, чтобы стать лидером.", a.getMessages().get(0));

        a.teleport(area());
        // Two seconds in the area make A the leader and pay the first second of income, 1.
        server.tick(40);

        assertEquals(a, manager.getSession().getLeader().getPlayer());
        assertEquals(Material.GOLD_BLOCK, a.getInventory().getHelmet().getType());
        assertEquals("§6Вы лидер! §e+1$", a.getActionBar().get(0));
        assertEquals(1, balance(a));
        // The boss bar switches from the wait text to the time left until the end.
        assertTrue(a.getBossBars().get(0).getTitle().contains("до конца"));
    }

    @Test
    void incomeGrowsByOneEachSecond() {
        startGame();
        a.teleport(area());
        server.tick(40);

        server.tick(40);

        // Each second pays one more than the last, so the first four seconds give one action bar
        // for each of +1, +2 and +3.
        assertEquals(List.of("§6Вы лидер! §e+1$", "§6Вы лидер! §e+2$", "§6Вы лидер! §e+3$"), a.getActionBar());
        // The balance is the sum of the payments, 1 + 2 + 3 = 6.
        assertEquals(6, balance(a));
    }

    @Test
    void stopRestoresBlocksHelmetAndRegion() {
        // A non-helmet item, so the restore is checked against this exact stack.
        ItemStack cap = new ItemStack(Material.DIAMOND);
        a.getInventory().setHelmet(cap);
        startGame();
        String regionId = manager.getTask().region.getId();
        a.teleport(area());

        // Ticking the full 20 second duration ends the event.
        server.tick(config.getInt("time.duration") * 20);

        assertEquals(EventState.NONE, manager.getState());
        assertEquals(0, goldBlocks());
        // The block under the standing spot reverts to the water recorded at launch and loses its
        // metadata.
        assertEquals(Material.WATER, area().add(0, -1, 0).getBlock().getType());
        assertFalse(area().add(0, -1, 0).getBlock().hasMetadata("golden"));
        assertEquals(cap, a.getInventory().getHelmet());
        // The region registered at launch is gone from WorldGuard.
        assertNull(regions.getRegion(regionId));
        assertEquals("§6Золотая лихорадка окончена.", a.getMessages().get(a.getMessages().size() - 1));
        assertTrue(a.getBossBars().isEmpty());
    }

    @Test
    void goldBlocksAreKeptAndTheLeaderKeepsTheGoldBlock() {
        startGame();
        a.teleport(area());
        server.tick(40);
        // This is the gold block directly under A.
        Location gold = area().add(0, -1, 0);
        BlockDamageEvent damage = new BlockDamageEvent(b, gold.getBlock());
        // The leader clicking the gold helmet must be cancelled, while B clicking a gold block
        // item is left alone.
        InventoryClickEvent leaderClick = new InventoryClickEvent(a, a.getInventory().getHelmet());
        InventoryClickEvent otherClick = new InventoryClickEvent(b, new ItemStack(Material.GOLD_BLOCK));

        // B's attempt to break the event gold fails, while a block outside the area at 0, 62, 0
        // still breaks normally.
        server.breakBlock(b, gold.getBlock());
        Bukkit.getPluginManager().callEvent(damage);
        Bukkit.getPluginManager().callEvent(leaderClick);
        Bukkit.getPluginManager().callEvent(otherClick);

        assertEquals(Material.GOLD_BLOCK, gold.getBlock().getType());
        assertTrue(damage.isCancelled());
        assertTrue(leaderClick.isCancelled());
        assertFalse(otherClick.isCancelled());
        server.breakBlock(b, new Location(world, 0, 62, 0).getBlock());
        assertEquals(Material.AIR, new Location(world, 0, 62, 0).getBlock().getType());
    }

    @Test
    void leaderLeavingTheAreaGivesTheLeadToAnother() {
        startGame();
        a.teleport(area());
        server.tick(40);
        // B stands in the area half a block off A's spot and, after a second, is a candidate.
        b.teleport(area().add(0.5, 0, 0.5));
        server.tick(20);

        a.teleport(new Location(world, 0, 63, 0));
        // Three seconds after A leaves for 0, 63, 0, B leads and A's helmet slot is empty again,
        // as A wore nothing before.
        server.tick(60);

        assertEquals(b, manager.getSession().getLeader().getPlayer());
        assertNull(a.getInventory().getHelmet());
    }

    @Test
    void leaderKilledByAPlayerLosesTheLeadToTheKiller() {
        startGame();
        a.teleport(area());
        server.tick(40);

        // 100 damage from B kills A, and the kill passes the lead to B.
        a.damage(100, b);

        assertEquals(b, manager.getSession().getLeader().getPlayer());
        assertNull(a.getInventory().getHelmet());
    }

    @Test
    void leaderDyingWithoutKillerStartsAnewLead() {
        startGame();
        a.teleport(area());
        server.tick(80);
        // After four seconds the income has grown past 1.
        assertTrue(manager.getSession().getLeader().getIncome() > 1);

        // A death event with no killer restarts the lead, bringing the income back to 1.
        Bukkit.getPluginManager().callEvent(new EntityDeathEvent(a));

        assertEquals(1, manager.getSession().getLeader().getIncome());
    }

    @Test
    void leaderQuittingGivesTheLeadToAnother() {
        startGame();
        a.teleport(area());
        server.tick(40);
        b.teleport(area().add(0.5, 0, 0.5));
        server.tick(20);

        // A quitting while B is in the area hands the lead to B at once.
        server.quit("A");

        assertEquals(b, manager.getSession().getLeader().getPlayer());
    }

    @Test
    void playerWhoQuitsIsNotPickedAsLeader() {
        startGame();
        a.teleport(area());
        server.tick(40);
        b.teleport(area().add(0.5, 0, 0.5));
        server.tick(20);
        // B quits before A leaves, so nobody online is left in the area and the leader becomes
        // null.
        server.quit("B");

        a.teleport(new Location(world, 0, 63, 0));
        server.tick(60);

        assertNull(manager.getSession().getLeader());
    }

    @Test
    void locationInsideAnotherRegionIsRefused() {
        // The random range is x and z 0 to 20. A spawn region covering x 0 to 15 at every height
        // leaves only x above 15 for the event.
        config.set("min.x", 0);
        config.set("min.z", 0);
        config.set("max.x", 20);
        config.set("max.z", 20);
        regions.addRegion(new ProtectedCuboidRegion("spawn", BlockVector3.at(0, 0, 0), BlockVector3.at(15, 255, 30)));

        // Picks are random, so they are repeated 20 times to catch a location inside spawn.
        for (int i = 0; i < 20; i++) {
            Pair<Location, Location> corners = RandomLocationUtility.getMinMaxLocations(config);
            RandomLocationUtility.getLocations(corners.getLeft(), corners.getRight(), config)
                    .forEach(location -> assertTrue(location.getBlockX() > 15, location.toString()));
        }
        // A range reaching into it keeps the columns of the range outside it.
        assertEquals(Set.of(new Location(world, 16, 62, 0), new Location(world, 17, 62, 0), new Location(world, 16, 62, 1), new Location(world, 17, 62, 1)),
                RandomLocationUtility.getLocations(new Location(world, 14, 62, 0), new Location(world, 17, 62, 1), config));
    }

}
