package ru.taldelor.database;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A JDBC driver and the form of its connection URL, filled with the host and the database name.
 */
@Getter
@AllArgsConstructor
public enum DatabaseDriver {
    MARIADB("org.mariadb.jdbc.Driver", "jdbc:mariadb://%s/%s");

    private final String driverClass;
    private final String urlFormat;
}
