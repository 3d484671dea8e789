// Stand-in for a Bukkit player: what the player would see is kept on it and printed as "[NAME] ...".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

@Getter
public class Player extends LivingEntity implements CommandSender {

    public static final double MAX_HEALTH = 20;

    private final String name;
    @Setter
    private boolean op;
    @Setter
    private boolean online;
    /**
     * The player's own permissions, before plugin.yml's defaults.
     */
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();

    public Player(String name, Location location) {
        // The offline-mode id, so a name keeps its id across joins and restarts.
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER, location, MAX_HEALTH);
        this.name = name;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        System.out.println("[" + name + "] sound " + sound);
    }

    /**
     * The player's own permission, else the default a plugin.yml gives it, else ops only.
     */
    @Override
    public boolean hasPermission(String permission) {
        Boolean own = permissions.get(permission);
        if (own != null) {
            return own;
        }
        String defaultValue = Bukkit.getPluginManager().getPermissionDefault(permission);
        if (defaultValue == null || defaultValue.equals("op")) {
            return op;
        }
        return defaultValue.equals("not op") ? !op : Boolean.parseBoolean(defaultValue);
    }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    /**
     * A dead player respawns where they are, with full health.
     */
    @Override
    protected void die(Entity killer) {
        System.out.println("[Server] " + name + " died and respawned");
        setHealth(MAX_HEALTH);
    }

    @Override
    public String toString() {
        return name;
    }

}
