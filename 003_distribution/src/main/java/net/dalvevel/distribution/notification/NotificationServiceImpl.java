/*
 * Delivers chat messages and a sound, either to one player or to everyone online. The sound plays
 * at volume 1 and pitch 1, at each player's own location.
 */
package net.dalvevel.distribution.notification;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class NotificationServiceImpl implements NotificationService {

    public void sendNotification(Player player, String message, Sound sound) {
        player.sendMessage(message);
        player.playSound(player.getLocation(), sound, 1, 1);
    }

    public void sendNotification(Player player, List<String> message, Sound sound) {
        message.forEach(player::sendMessage);
        player.playSound(player.getLocation(), sound, 1, 1);
    }

    public void sendEveryoneNotification(String message, Sound sound) {
        Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(message));
        Bukkit.getOnlinePlayers().forEach(player -> player.playSound(player.getLocation(), sound, 1, 1));
    }

    public void sendEveryoneNotification(List<String> message, Sound sound) {
        // Each player gets every line in list order before the next player is served. The sound is
        // played afterwards, in a separate pass over the online players.
        Bukkit.getOnlinePlayers().forEach(player -> message.forEach(line -> player.sendMessage(line)));
        Bukkit.getOnlinePlayers().forEach(player -> player.playSound(player.getLocation(), sound, 1, 1));
    }
}
