/*
 * Contract for sending one message or several lines to one player or to every online player, each
 * paired with a sound.
 */
package net.dalvevel.distribution.notification;

import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public interface NotificationService {

    public void sendNotification(Player player, String message, Sound sound);

    public void sendNotification(Player player, List<String> message, Sound sound);

    public void sendEveryoneNotification(String message, Sound sound);

    public void sendEveryoneNotification(List<String> message, Sound sound);
}
