/*
 * Serves as the base for abilities, giving each instance its own DefaultParameterService built
 * around that instance and returned by getParameterService.
 */
package ru.dorvilia.lcbosses.ability;

import ru.dorvilia.lcbosses.parameter.DefaultParameterService;
import ru.dorvilia.lcbosses.parameter.ParameterService;

public abstract class AbstractAbility implements Ability {
    protected final ParameterService parameterService;

    protected AbstractAbility() {
        parameterService = new DefaultParameterService(this);
    }

    @Override
    public ParameterService getParameterService() {
        return parameterService;
    }

}
