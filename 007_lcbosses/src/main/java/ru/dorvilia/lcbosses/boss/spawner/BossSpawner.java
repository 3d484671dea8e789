/*
 * A configurable source of boss spawns that begins its work once started.
 */
package ru.dorvilia.lcbosses.boss.spawner;

import ru.dorvilia.lcbosses.parameter.ParameterizedObject;

public interface BossSpawner extends ParameterizedObject {

    void start();

}
