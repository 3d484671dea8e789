/*
 * Checks the Crystal plug-in on a test server. Ender crystal damage to players is replaced by the
 * configured crystal-damage outside the crystal period and left alone inside it. /crystal reports
 * the coming switch and the time left, and TimeUtility formats durations. The start and end of a
 * period are announced and the next period is scheduled. Tests move the period by calling setTime
 * on the Dates of the CrystalManager that the /crystal executor holds, which is reached by
 * reflection; the checks hold only if those Dates are the manager's own.
 */
package net.dalvevel.crystal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

import net.dalvevel.crystal.command.CrystalCommand;
import net.dalvevel.crystal.manager.CrystalManager;
import net.dalvevel.crystal.utility.TimeUtility;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CrystalPluginTest {

    @TempDir
    File folder;
    Server server;
    JavaPlugin plugin;
    Player steve;
    EnderCrystal crystal;

    @BeforeEach
    void start() {
        server = new Server(folder);
        server.loadPlugins(new File("target/classes"));
        plugin = (JavaPlugin) server.getPluginManager().getPlugin("Crystal");
        steve = server.join("Steve");
        // The crystal stands two blocks beside Steve and is the damager in each damage call.
        crystal = (EnderCrystal) steve.getWorld().spawnEntity(steve.getLocation().add(2, 0, 0), EntityType.ENDER_CRYSTAL);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * The manager the plug-in made on enable, as its command holds it.
     */
    private CrystalManager manager() throws ReflectiveOperationException {
        // The manager is a private field of the /crystal executor. It is read by reflection so the
        // test works on the plug-in's own instance.
        Field field = CrystalCommand.class.getDeclaredField("crystalManager");
        field.setAccessible(true);
        return (CrystalManager) field.get(plugin.getCommand("crystal").getExecutor());
    }

    private void startPeriod() throws ReflectiveOperationException {
        // Starts the period a second ago and ends it 7,199,000 ms from now, two hours less a
        // second. /crystal then shows 1 h 59 min and some seconds left.
        manager().getStartDate().setTime(System.currentTimeMillis() - 1000);
        manager().getEndDate().setTime(System.currentTimeMillis() + 7_199_000);
    }

    @Test
    void crystalDamageToPlayerIsReplacedOutsideThePeriod() {
        steve.damage(12, crystal);

        // Steve starts at 20 health, so only the configured damage comes off, not the 12 dealt.
        assertEquals(20 - plugin.getConfig().getInt("crystal-damage"), steve.getHealth());
    }

    @Test
    void crystalDamageIsLeftAloneInsideThePeriod() throws ReflectiveOperationException {
        startPeriod();

        steve.damage(12, crystal);

        // 20 minus the full 12 leaves 8.
        assertEquals(8, steve.getHealth());
    }

    @Test
    void otherDamageIsLeftAlone() {
        Player alex = server.join("Alex");
        Item item = steve.getWorld().dropItem(steve.getLocation(), new ItemStack(Material.DIAMOND));

        steve.damage(7, alex);
        item.damage(3, crystal);

        // 13 is 20 minus Alex's 7. The item's 2 means the crystal's whole 3 came off.
        assertEquals(13, steve.getHealth());
        assertEquals(2, item.getHealth());
    }

    @Test
    void crystalCommandShowsTheComingChangeAndTimeLeft() throws ReflectiveOperationException {
        server.console("Steve: /crystal");

        assertTrue(steve.getMessages().get(1).contains("§aвключения"), steve.getMessages().toString());
        // Each /crystal reply is expected to be two lines, the second holding the coming change
        // and the time left, hence indices 1 and 3. Before startPeriod the enable is expected just
        // under three hours away.
        assertTrue(steve.getMessages().get(1).contains("2 ч. 59 мин. 5"), steve.getMessages().toString());

        startPeriod();
        server.console("Steve: /crystal");

        assertTrue(steve.getMessages().get(3).contains("§cвыключения"), steve.getMessages().toString());
        assertTrue(steve.getMessages().get(3).contains("1 ч. 59 мин. 5"), steve.getMessages().toString());
    }

    @Test
    void timeLeftUnits() {
        assertEquals("1 мин. 0 сек.", TimeUtility.getTimeLeft(60));
        assertEquals("1 мин. 1 сек.", TimeUtility.getTimeLeft(61));
        // Units that are zero are left out, except seconds, which always show: 86400 is one day
        // and 0 seconds.
        assertEquals("1 дн. 0 сек.", TimeUtility.getTimeLeft(86400));
        // 90061 is 86400 + 3600 + 60 + 1.
        assertEquals("1 дн. 1 ч. 1 мин. 1 сек.", TimeUtility.getTimeLeft(90061));
    }

    @Test
    void periodStartAndEndAreBroadcastAndTheNextPeriodIsScheduled() throws ReflectiveOperationException {
        Date start = manager().getStartDate();
        Date end = manager().getEndDate();
        // On whole seconds, so that every run within the start's second sees it.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // The period starts two seconds on and lasts one second.
        start.setTime(now + 2000);
        end.setTime(now + 3000);

        // Ticks up to 100 times, until the level-up sound that marks the end reaches Steve.
        assertTrue(server.runUntil(() -> steve.getSounds().contains(Sound.ENTITY_PLAYER_LEVELUP), 100));

        assertTrue(steve.getMessages().get(0).contains("включён"), steve.getMessages().toString());
        // The start is announced exactly once, though several ticks fall within its second.
        assertEquals(1, steve.getMessages().stream().filter(message -> message.contains("включён")).count(), steve.getMessages().toString());
        assertTrue(steve.getMessages().get(steve.getMessages().size() - 1).contains("выключен"), steve.getMessages().toString());
        assertEquals(Sound.ENTITY_LIGHTNING_BOLT_THUNDER, steve.getSounds().get(0));
        // The configured hours are converted to milliseconds. After the end, the next start is
        // expected one such span from now and the next end two spans from now, each within 2
        // seconds.
        long hours = plugin.getConfig().getInt("hours") * 3_600_000L;
        assertTrue(Math.abs(manager().getStartDate().getTime() - System.currentTimeMillis() - hours) < 2000);
        assertTrue(Math.abs(manager().getEndDate().getTime() - System.currentTimeMillis() - 2 * hours) < 2000);
    }

    @Test
    void anEndWhoseSecondWasMissedIsStillAnnouncedAndTheNextPeriodScheduled() throws ReflectiveOperationException {
        // Both dates lie in the past, so the end's second has gone by before any tick runs.
        manager().getStartDate().setTime(System.currentTimeMillis() - 3000);
        manager().getEndDate().setTime(System.currentTimeMillis() - 1000);

        server.tick(5);

        assertTrue(steve.getSounds().contains(Sound.ENTITY_PLAYER_LEVELUP));
        // The rescheduled start lies in the future.
        assertTrue(manager().getStartDate().after(new Date()));
    }

}
