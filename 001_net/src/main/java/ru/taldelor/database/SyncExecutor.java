package ru.taldelor.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import lombok.AllArgsConstructor;

import ru.taldelor.database.common.ResultHandler;
import ru.taldelor.database.common.UncheckedSupplier;

/**
 * Runs statements on the calling thread. Parameters are bound in order; failures are rethrown
 * unchecked.
 */
@AllArgsConstructor
public class SyncExecutor {

    private final Database database;

    /**
     * Returns the number of rows changed.
     */
    public int update(String sql, Object... params) {
        return ((UncheckedSupplier<Integer>) () -> {
            try (Connection connection = database.getConnection();
                 PreparedStatement statement = prepare(connection, sql, params)) {
                return statement.executeUpdate();
            }
        }).get();
    }

    /**
     * Hands the result set to the handler and returns what it returns.
     */
    public <T> T query(String sql, ResultHandler<T> handler, Object... params) {
        return ((UncheckedSupplier<T>) () -> {
            try (Connection connection = database.getConnection();
                 PreparedStatement statement = prepare(connection, sql, params);
                 ResultSet resultSet = statement.executeQuery()) {
                return handler.handle(resultSet);
            }
        }).get();
    }

    private PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // A UUID is bound as its text, since the columns that hold one are VARCHAR.
            statement.setObject(i + 1, params[i] instanceof UUID ? params[i].toString() : params[i]);
        }
        return statement;
    }

}
