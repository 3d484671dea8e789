/*
 * Sets up cashback when the plugin is enabled. It builds one MariaDB-backed repository from the
 * database.* config keys and makes sure its table exists. That same repository is then shared by
 * the points listener, the cashbackuse command and the cashback placeholder. A second placeholder
 * gets the Vault chat and permission providers.
 */
package net.dalvevel.cashback;

import net.dalvevel.cashback.command.CashbackCommand;
import net.dalvevel.cashback.listener.CashbackListener;
import net.dalvevel.cashback.placeholder.CashbackPlaceholder;
import net.dalvevel.cashback.placeholder.GroupPlaceholder;
import net.dalvevel.cashback.repository.SimpleCashbackRepository;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.taldelor.database.Database;
import ru.taldelor.database.DatabaseDriver;

public class CashbackPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if none exists, so the getConfig() reads below find
        // the database and cashback keys.
        saveDefaultConfig();

        var repo = new SimpleCashbackRepository(
                new Database(
                        getConfig().getString("database.host"),
                        getConfig().getString("database.database"),
                        getConfig().getString("database.user"),
                        getConfig().getString("database.password"),
                        DatabaseDriver.MARIADB
                )
        );
        // Runs before the listener and command are registered, so their first write finds the
        // table.
        repo.createTable();

        Bukkit.getPluginManager().registerEvents(new CashbackListener(getConfig(), repo), this);
        getCommand("cashbackuse").setExecutor(new CashbackCommand(repo));

        new CashbackPlaceholder(repo).register();
        final ServicesManager servicesManager = Bukkit.getServicesManager();
        // Needs Vault Chat and Permission providers to be registered by the time this plugin
        // enables.
        new GroupPlaceholder (
                servicesManager.getRegistration(Chat.class).getProvider(),
                servicesManager.getRegistration(Permission.class).getProvider()
        ).register();
    }
}
