// Stand-in for Bukkit's command: a name that commands are looked up by.
package org.bukkit.command;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Command {

    private final String name;

}
