// Stand-in for Bukkit's metadata value: a value set by a plug-in.
package org.bukkit.metadata;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.plugin.Plugin;

@Getter
@AllArgsConstructor
public class MetadataValue {

    private final Plugin owningPlugin;
    private final Object value;

    public String asString() {
        return String.valueOf(value);
    }

}
