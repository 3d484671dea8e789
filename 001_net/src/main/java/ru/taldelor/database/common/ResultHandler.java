package ru.taldelor.database.common;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads a query's result set into a value.
 */
@FunctionalInterface
public interface ResultHandler<T> {

    T handle(ResultSet resultSet) throws SQLException;

}
