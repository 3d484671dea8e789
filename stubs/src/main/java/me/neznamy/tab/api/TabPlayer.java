// Stand-in for a TAB player: the scoreboard the player sees, null for none.
package me.neznamy.tab.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import me.neznamy.tab.api.scoreboard.Scoreboard;

import org.bukkit.entity.Player;

@Getter
@RequiredArgsConstructor
public class TabPlayer {

    private final Player player;
    @Setter
    private Scoreboard scoreboard;

}
