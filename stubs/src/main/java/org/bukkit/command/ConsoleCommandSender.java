// Stand-in for Bukkit's console sender: holds every permission and prints what it receives.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class ConsoleCommandSender implements CommandSender {

    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[CONSOLE] " + message);
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        // Always true here; in Bukkit the console lacks any permission whose default is false.
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

}
