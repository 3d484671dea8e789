/*
 * Checks the Distribution plug-in on a test server with a start-online of 2 and a
 * distribution-online of 1. A notification goes out at once and then every five minutes. Every
 * online player gets 10 points each time the online count reaches the next threshold, and the next
 * threshold follows from the marks already paid.
 */
package net.dalvevel.distribution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.dalvevel.distribution.config.ConfigServiceImpl;
import net.dalvevel.distribution.distribution.DistributionServiceImpl;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DistributionPluginTest {

    @TempDir
    File folder;
    Server server;
    FileConfiguration config;

    @BeforeEach
    void start() {
        server = new Server(folder);
        server.loadPlugins(new File("target/classes"));
        config = ((JavaPlugin) server.getPluginManager().getPlugin("Distribution")).getConfig();
        // These are set after loading. The tests rely on the plug-in reading its thresholds from
        // this same config object.
        config.set("settings.start-online", 2);
        config.set("settings.distribution-online", 1);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private int points(Player player) {
        return PlayerPoints.getInstance().getAPI().look(player.getUniqueId());
    }

    @Test
    void notificationAtOnceThenEveryDelay() {
        Player a = server.join("A");

        server.tick();

        assertEquals(List.of("§6Раздача поинтов", "§7При онлайне §e2 §7каждый получит §e10 §7поинтов. Сейчас онлайн: §e1"), a.getMessages());
        assertEquals(List.of(Sound.ENTITY_PLAYER_LEVELUP), a.getSounds());
        // 5 * 60 * 20 - 1 ticks is one tick short of five minutes at 20 ticks a second, so no new
        // lines arrive. The next tick brings the second notification's two lines.
        server.tick(5 * 60 * 20 - 1);
        assertEquals(2, a.getMessages().size());
        server.tick();
        assertEquals(4, a.getMessages().size());
    }

    @Test
    void reachingTheNextThresholdPaysEveryone() {
        Player a = server.join("A");
        server.tick(21);
        Player b = server.join("B");

        // With two online, the threshold of 2 is met, and the next one is 2 + 1 = 3.
        server.tick(20);

        assertEquals(10, points(a));
        assertEquals(10, points(b));
        assertEquals("§aОнлайн §e2§a: каждый получил §e10 §aпоинтов! Следующая раздача при онлайне §e3", b.getMessages().get(1));
    }

    @Test
    void nextThresholdFromTheMarks() {
        // The service is built directly on the plug-in's config. The second argument is not needed
        // to find the threshold.
        DistributionServiceImpl service = new DistributionServiceImpl(new ConfigServiceImpl(config), null);
        HashMap<String, Boolean> marks = new HashMap<>();

        assertEquals(2, service.getNextDistributionOnline(marks));
        marks.put("2", true);
        marks.put("5", true);
        // With marks 2 and 5 the next threshold is 6, which fits the highest mark plus the step of
        // 1.
        assertEquals(6, service.getNextDistributionOnline(marks));
    }

    @Test
    void jumpPastSeveralThresholdsPaysOncePerRun() {
        Player a = server.join("A");
        server.join("B");
        server.join("C");
        server.join("D");

        // Four online pass thresholds 2, 3 and 4, yet each run pays only 10, so A's points climb
        // 10, 20, 30.
        server.tick(21);
        assertEquals(10, points(a));
        server.tick(20);
        assertEquals(20, points(a));
        server.tick(40);
        assertEquals(30, points(a));
    }

    @Test
    void emptyServerCountsZero() {
        config.set("settings.start-online", 0);
        // With a start of 0, the empty server meets the first threshold, pays nobody and makes the
        // next threshold 1. A alone then meets it, gets 10, and the next threshold becomes 2.
        server.tick(21);
        Player a = server.join("A");

        server.tick(20);

        assertEquals(10, points(a));
        assertTrue(a.getMessages().get(1).endsWith("Следующая раздача при онлайне §e2"), a.getMessages().toString());
    }

}
