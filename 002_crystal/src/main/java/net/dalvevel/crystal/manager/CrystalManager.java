/*
 * Exposes the crystal period's bounds, whether it is active now, and crystal damage.
 */
package net.dalvevel.crystal.manager;

import java.util.Date;

import lombok.NonNull;

public interface CrystalManager {

    @NonNull
    Date getStartDate();

    @NonNull
    Date getEndDate();

    boolean isEnable();

    int getCrystalDamage();

}
