/*
 * Keeps cashback in a SQL table with one row per player UUID, going through the database's sync()
 * accessor. createTable must run before any reads or writes.
 */
package net.dalvevel.cashback.repository;

import java.util.UUID;

import lombok.NonNull;

import ru.taldelor.database.Database;

public class SimpleCashbackRepository implements CashbackRepository {

    private final Database database;

    public SimpleCashbackRepository(Database database) {
        this.database = database;
    }

    @Override
    public void createTable() {
        database.sync().update("CREATE TABLE IF NOT EXISTS cashback (uuid VARCHAR(128) PRIMARY KEY," +
                "cashback INT)");
    }

    @Override
    public int getCashback(@NonNull UUID uuid) {
        // A player with no row reads as 0.
        return database.sync().query(
                "SELECT cashback FROM cashback WHERE uuid = ?",
                rs -> rs.next() ? rs.getInt("cashback") : 0,
                uuid
        );
    }

    /**
     * The operation's symbol becomes the SQL operator while the sum is bound as a parameter: TAKE
     * 30 on a row holding 100 leaves 70.
     */
    @Override
    public void changeCashback(@NonNull UUID uuid, @NonNull OperationType type, int sum) {
        // A new row starts from zero, so taking must store a negative value
        database.sync().update(
                "INSERT INTO cashback (uuid, cashback) VALUES (?, ?) ON DUPLICATE KEY UPDATE cashback = cashback " +
                        type.getSymbol() + " ?",
                uuid, type == OperationType.TAKE ? -sum : sum, sum
        );
    }

}
