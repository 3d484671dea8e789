/*
 * Checks that dropped items take no damage while players still do, each test on a fresh server in
 * a temporary folder that start() builds and stop() shuts down. Before each test the plug-in is
 * loaded from the compiled classes, Steve joins, and a diamond is dropped at his feet.
 */
package ru.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExplodePluginTest {

    @TempDir
    File folder;
    Server server;
    Player steve;
    Item item;

    @BeforeEach
    void start() {
        server = new Server(folder);
        // Reads target/classes, so the main code must be compiled before the tests run.
        server.loadPlugins(new File("target/classes"));
        steve = server.join("Steve");
        item = steve.getWorld().dropItem(steve.getLocation(), new ItemStack(Material.DIAMOND));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void droppedItemsTakeNoDamageOfAnyKind() {
        EnderCrystal crystal = (EnderCrystal) steve.getWorld().spawnEntity(steve.getLocation(), EntityType.ENDER_CRYSTAL);
        EntityDamageEvent fire = new EntityDamageEvent(item, EntityDamageEvent.DamageCause.FIRE, 10);

        item.damage(10, steve);
        crystal.damage(1, steve);
        Bukkit.getPluginManager().callEvent(fire);

        // The event was fired through the plugin manager, so only a listener could have cancelled
        // it.
        assertTrue(fire.isCancelled());
        assertEquals(5, item.getHealth());
        assertFalse(item.isDead());
    }

    @Test
    void otherEntitiesStillTakeDamage() {
        Player alex = server.join("Alex");

        steve.damage(5, alex);

        // A player's full 20 health less the 5 damage gives 15, so the hit went through.
        assertEquals(15, steve.getHealth());
    }

}
