/*
 * Registry that loads bosses from a configuration section and finds them by name.
 */
package ru.dorvilia.lcbosses.boss;

import org.bukkit.configuration.ConfigurationSection;

public interface BossManager {

    Boss getBoss(String bossName);
    void loadBosses(ConfigurationSection section);

}
