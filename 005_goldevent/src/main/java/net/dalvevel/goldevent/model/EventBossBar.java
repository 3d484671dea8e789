/*
 * Immutable pairing of a Bukkit boss bar with its title template, read through generated getters.
 */
package net.dalvevel.goldevent.model;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.boss.BossBar;

@Getter
@RequiredArgsConstructor
public final class EventBossBar {

    private final BossBar bukkitBossBar;

    private final String title;
}
