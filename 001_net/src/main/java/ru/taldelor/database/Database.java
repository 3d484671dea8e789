package ru.taldelor.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import ru.taldelor.database.common.UncheckedSupplier;

/**
 * A database reached through JDBC. Each statement opens its own connection.
 */
public class Database {

    private final String url;
    private final String user;
    private final String password;
    private final SyncExecutor sync = new SyncExecutor(this);

    public Database(String host, String database, String user, String password, DatabaseDriver driver) {
        this.url = String.format(driver.getUrlFormat(), host, database);
        this.user = user;
        this.password = password;
        // The driver is packed into the plug-in's jar, so it is loaded from there: DriverManager
        // alone looks only at the server's class path.
        ((UncheckedSupplier<Class<?>>) () -> Class.forName(driver.getDriverClass())).get();
    }

    /**
     * Runs statements on the calling thread.
     */
    public SyncExecutor sync() {
        return sync;
    }

    Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

}
