// Stand-in for Vault's chat provider: group prefixes per world, kept in memory.
package net.milkbowl.vault.chat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chat {

    private final Map<List<String>, String> prefixes = new HashMap<>();

    /**
     * The prefix, or "" for a group without one.
     */
    public String getGroupPrefix(String world, String group) {
        return prefixes.getOrDefault(List.of(world, group), "");
    }

    public void setGroupPrefix(String world, String group, String prefix) {
        prefixes.put(List.of(world, group), prefix);
    }

}
