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

import lombok.AccessLevel;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;

@Getter
public class Player extends LivingEntity implements CommandSender, OfflinePlayer {

    public static final double MAX_HEALTH = 20;

    private final String name;
    @Setter
    private boolean op;
    @Setter
    private boolean online;
    @Setter
    private GameMode gameMode = GameMode.SURVIVAL;
    @Setter
    private boolean flying;
    @Setter
    private int fireTicks;
    /**
     * The name shown in chat, e.g. with a rank before it; the name when none was set.
     */
    @Setter
    @Getter(AccessLevel.NONE)
    private String displayName;
    /**
     * The player's own permissions, before plugin.yml's defaults.
     */
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();
    @Getter(AccessLevel.NONE)
    private final Spigot spigot = new Spigot();

    public Player(String name, Location location) {
        // The offline-mode id, so a name keeps its id across joins and restarts.
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER, location, MAX_HEALTH);
        this.name = name;
    }

    public String getDisplayName() {
        return displayName == null ? name : displayName;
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

    public Spigot spigot() {
        return spigot;
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(title);
        System.out.println("[" + name + "] title " + title + " " + subtitle);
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

    /**
     * Fires PlayerTeleportEvent; a cancelled teleport leaves the player where they are.
     */
    public boolean teleport(Location location) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone());
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        this.location = location.clone();
        System.out.println("[Server] " + name + " teleported to " + location);
        return true;
    }

    /**
     * A dead player respawns where they are, with full health.
     */
    @Override
    protected void die(Entity killer) {
        fireDeath(killer);
        System.out.println("[Server] " + name + " died and respawned");
        setHealth(MAX_HEALTH);
    }

    public class Spigot {

        /**
         * An action-bar line is kept apart from the chat messages.
         */
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            if (type != ChatMessageType.ACTION_BAR) {
                Player.this.sendMessage(text);
                return;
            }
            actionBar.add(text);
            System.out.println("[" + name + "] action bar " + text);
        }

    }

    @Override
    public String toString() {
        return name;
    }

}
