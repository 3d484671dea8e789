/*
 * Runs the Cashback plug-in on a test server with a real MariaDB. Through PlayerPoints, console
 * commands and PlaceholderAPI it checks that spent points earn stored cashback, that /cashbackuse
 * takes cashback away, and that the placeholders and error lines come out as expected. Each test
 * starts from an emptied cashback table and a Steve holding 1000 points. Results are read back
 * through the test's own SimpleCashbackRepository, built on the plug-in's database settings.
 */
package net.dalvevel.cashback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.dalvevel.cashback.repository.CashbackRepository;
import net.dalvevel.cashback.repository.SimpleCashbackRepository;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.taldelor.database.Database;
import ru.taldelor.database.DatabaseDriver;

/**
 * Needs the MariaDB of the shipped config.yml, as .ci/run starts it.
 */
class CashbackPluginTest {

    @TempDir
    File folder;
    Server server;
    Player steve;
    PlayerPointsAPI points;
    CashbackRepository repository;

    @BeforeEach
    void start() {
        server = new Server(folder);
        server.loadPlugins(new File("target/classes"));
        // The database settings come from the loaded plug-in's config, so the test reaches the
        // same database the plug-in writes to.
        Configuration config = ((JavaPlugin) server.getPluginManager().getPlugin("Cashback")).getConfig();
        Database database = new Database(config.getString("database.host"), config.getString("database.database"),
                config.getString("database.user"), config.getString("database.password"), DatabaseDriver.MARIADB);
        // The table is emptied before each test so that amounts stored by earlier tests cannot add
        // to the expected ones.
        database.sync().update("DELETE FROM cashback");
        repository = new SimpleCashbackRepository(database);
        steve = server.join("Steve");
        points = PlayerPoints.getInstance().getAPI();
        // Steve gets enough points that the takes below come out of his balance.
        points.give(steve.getUniqueId(), 1000);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void spentPointsGiveCashback() {
        points.take(steve.getUniqueId(), 250);

        // The expectations fit five percent rounded down: 250 spent gives 12.5, stored as 12, and
        // 100 spent gives 5.
        assertEquals(12, repository.getCashback(steve.getUniqueId()));
        assertEquals(List.of("§aВам начислен кэшбэк: §e12"), steve.getMessages());
    }

    @Test
    void cashbackUseTakesFromStoredCashback() {
        points.take(steve.getUniqueId(), 250);

        server.console("cashbackuse Steve 5");

        // The 12 earned minus the 5 taken leaves 7.
        assertEquals(7, repository.getCashback(steve.getUniqueId()));
    }

    @Test
    void cashbackPlaceholderGivesStoredCashback() {
        points.take(steve.getUniqueId(), 100);

        assertEquals("cashback: 5", PlaceholderAPI.setPlaceholders(steve, "cashback: %cashback_balance%"));
    }

    @Test
    void groupPlaceholdersGivePrefixWithoutColoursAndItsColours() {
        Bukkit.getServicesManager().getRegistration(Permission.class).getProvider().playerAddGroup(steve, "admin");
        Bukkit.getServicesManager().getRegistration(Chat.class).getProvider().setGroupPrefix("world", "admin", "&c&lAdmin&f");

        // The prefix &c&lAdmin&f gives the name with every colour code removed, and only the first
        // code &c as the colour. With no player the name is empty.
        assertEquals("Admin &c", PlaceholderAPI.setPlaceholders(steve, "%group_name% %group_color%"));
        assertEquals("[]", PlaceholderAPI.setPlaceholders(null, "[%group_name%]"));
    }

    @Test
    void gainsAndDecreasesLargerThanTheBalanceGiveNothing() {
        points.give(steve.getUniqueId(), 500);
        // The give of 500 earns nothing, and taking 5000 exceeds the balance of 1500. Neither
        // stores cashback or sends a message.
        points.take(steve.getUniqueId(), 5000);

        assertEquals(0, repository.getCashback(steve.getUniqueId()));
        assertTrue(steve.getMessages().isEmpty());
    }

    @Test
    void takingFromPlayerWithoutRowStoresNegativeCashback() {
        server.console("cashbackuse Steve 5");

        // With no row yet, the take is stored as 0 minus 5.
        assertEquals(-5, repository.getCashback(steve.getUniqueId()));
    }

    @Test
    void nonNumericAmountGetsTheErrorLine() {
        points.take(steve.getUniqueId(), 250);
        Player admin = server.join("Admin");
        admin.setOp(true);

        // The name before the colon makes Admin send the command, so the reply lands in Admin's
        // messages.
        server.console("Admin: /cashbackuse Steve five");

        assertEquals(List.of("ты долбаеб число введи"), admin.getMessages());
        // The bad amount leaves the 12 earned earlier untouched.
        assertEquals(12, repository.getCashback(steve.getUniqueId()));
    }

    @Test
    void tooFewArgumentsGetTheUsageLine() {
        Player admin = server.join("Admin");
        admin.setOp(true);

        server.console("Admin: /cashbackuse Steve");

        // Too few arguments get two usage lines, in this order.
        assertEquals(List.of("/cashbackuse ник сколько нужно снять", "/cashbackuse <ник> <сумма>"), admin.getMessages());
    }

}
