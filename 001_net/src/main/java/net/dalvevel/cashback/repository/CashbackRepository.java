/*
 * Defines storage of per-player cashback balances keyed by UUID. A change either takes or adds a
 * sum, and each operation carries an arithmetic sign.
 */
package net.dalvevel.cashback.repository;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

public interface CashbackRepository {

    void createTable();

    int getCashback(@NonNull UUID uuid);

    void changeCashback(@NonNull UUID uuid, @NonNull OperationType type, int sum);

    @Getter @AllArgsConstructor
    enum OperationType {
        TAKE('-'),
        PLUS('+');

        private final char symbol;
    }

}
