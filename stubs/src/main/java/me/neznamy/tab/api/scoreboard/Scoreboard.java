// Stand-in for a TAB scoreboard: a name, a title and lines.
package me.neznamy.tab.api.scoreboard;

import java.util.List;

import lombok.Value;

@Value
public class Scoreboard {

    String name;
    String title;
    List<String> lines;

}
