/*
 * Exercises the bosses plugin on a test server. Bosses come either from the plugin's config, where
 * zombie_king is used throughout, or from small YAML strings loaded into a separate
 * SimpleBossManager. A boss spawns at a configured Moscow minute or by hand through spawnBoss. The
 * tests check the spawned entity's stats and metadata, boss bars, each ability, damage rules, kill
 * rewards, the /boss itemadd command and how missing or unknown config values are handled.
 */
package ru.dorvilia.lcbosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.stream.Collectors;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dorvilia.lcbosses.boss.Boss;
import ru.dorvilia.lcbosses.boss.SimpleBossManager;
import ru.dorvilia.lcbosses.parameter.exception.ParameterValueNullException;

class BossesPluginTest {

    @TempDir
    File folder;
    Server server;
    BossesPlugin plugin;
    World world;
    Player a;

    @BeforeEach
    void start() {
        server = new Server(folder);
        server.loadPlugins(new File("target/classes"));
        plugin = (BossesPlugin) server.getPluginManager().getPlugin("LcBosses");
        world = server.getWorld("world");
        a = server.join("A");
        // A is op, so the /boss commands run from A are allowed.
        a.setOp(true);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * What the spawner does at its minute, for the tests that start from a spawned boss.
     */
    private LivingEntity spawnBoss() {
        // Spawns at 2, 63, 0 rather than the configured 0, 63, 10, and creates the bar with the
        // boss's display name.
        Boss boss = plugin.getBossManager().getBoss("zombie_king");
        boss.spawn(new Location(world, 2, 63, 0));
        plugin.getBossbarManager().create(boss.getEntity(), "§4Король зомби");
        return boss.getEntity();
    }

    /**
     * "HH;mm" of the Moscow minute now, with at least five seconds of it left.
     */
    private String thisMinute() throws InterruptedException {
        if (LocalDateTime.now(ZoneId.of("Europe/Moscow")).getSecond() >= 55) {
            Thread.sleep(6000);
        }
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Europe/Moscow"));
        return now.getHour() + ";" + now.getMinute();
    }

    /**
     * A melee hit from A on the boss for 1 damage, handed straight to abilities without firing it
     * as an event.
     */
    private EntityDamageByEntityEvent hit(LivingEntity boss) {
        return new EntityDamageByEntityEvent(a, boss, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1);
    }

    /**
     * Every entity of the given class in the main world.
     */
    private <T extends Entity> List<T> entities(Class<T> type) {
        return world.getEntities().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    @Test
    void bossSpawnsAtTheConfiguredMoscowTime() {
        LocalDateTime next = LocalDateTime.now(ZoneId.of("Europe/Moscow")).plusMinutes(1);
        // Spawn entries take the form hour;minute;bossId. initParameters is called again so the
        // spawner reads the edited list.
        plugin.getConfig().set("bossSpawner.time", List.of(next.getHour() + ";" + next.getMinute() + ";zombie_king"));
        plugin.getBossSpawner().initParameters(plugin.getConfig().getConfigurationSection("bossSpawner"));

        assertTrue(server.runUntil(() -> !a.getMessages().isEmpty(), 65 * 20));

        assertEquals("§cБосс §4Король зомби §cпоявился!", a.getMessages().get(0));
        LivingEntity boss = plugin.getBossManager().getBoss("zombie_king").getEntity();
        // A timed spawn uses the configured spot, 0, 63, 10.
        assertEquals(new Location(world, 0, 63, 10), boss.getLocation());
        assertEquals("§4Король зомби", boss.getCustomName());
        assertTrue(boss.isCustomNameVisible());
        // The boss has 300 health, endless speed II and resistance I, the lcboss metadata with its
        // id, and is not removed when far away.
        assertEquals(300, boss.getHealth());
        assertEquals(List.of(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1),
                new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 0)), boss.getActivePotionEffects());
        assertEquals("zombie_king", boss.getMetadata("lcboss").get(0).asString());
        assertFalse(boss.isRemoveWhenFarAway());
        assertEquals("§c§4Король зомби", a.getBossBars().get(0).getTitle());
    }

    @Test
    void spawnMinuteSpawnsOnceEvenAfterItsFirstSecond() throws InterruptedException {
        String minute = thisMinute();
        // ghost names no boss, so its entry spawns nothing while zombie_king in the same minute
        // does.
        plugin.getConfig().set("bossSpawner.time", List.of(minute + ";ghost", minute + ";zombie_king"));
        plugin.getBossSpawner().initParameters(plugin.getConfig().getConfigurationSection("bossSpawner"));

        // Four seconds inside the minute must give exactly one spawn message.
        server.tick(80);

        assertEquals(List.of("§cБосс §4Король зомби §cпоявился!"), a.getMessages());
    }

    @Test
    void bossRemovedWithHealthLeftLosesItsBarAndTheNextSpawnGetsOne() {
        // A boss removed while still alive loses its bar within two seconds.
        spawnBoss().remove();
        server.tick(40);
        assertTrue(a.getBossBars().isEmpty());

        spawnBoss();

        // The next spawn shows exactly one bar, not the old one plus a new one.
        assertEquals(1, a.getBossBars().size());
    }

    @Test
    void minionNamesWithoutABossAreSkipped() {
        SimpleBossManager manager = new SimpleBossManager(plugin, plugin.getAbilityManager());
        // The minion list names ghost, which is not a boss, and pawn, which is. Only pawn is
        // spawned and tagged.
        manager.loadBosses(FileConfiguration.load(new StringReader(
                "king: {name: King, type: ZOMBIE, health: 10, minions: [ghost, pawn]}\npawn: {name: Pawn, type: ZOMBIE, health: 5}")));
        manager.getBoss("king").spawn(new Location(world, 2, 63, 0));

        manager.getBoss("king").spawnMinions();

        assertEquals(List.of(manager.getBoss("pawn")), manager.getBoss("king").getMinions());
        assertTrue(manager.getBoss("pawn").getEntity().hasMetadata("lcboss"));
    }

    @Test
    void hitsSometimesRunAnAbilityOrSpawnMinions() {
        LivingEntity boss = spawnBoss();

        // 1000 hits of 0.01 deal 10 damage in all, leaving the 300-health boss alive while giving
        // the random triggers many chances.
        for (int i = 0; i < 1000; i++) {
            boss.damage(0.01, a);
        }

        assertTrue(entities(LivingEntity.class).stream().anyMatch(entity -> entity.hasMetadata("lcboss") && entity != boss));
        // At least one of TNT, a fireball or a potion effect on A must have come from an ability.
        assertFalse(entities(TNTPrimed.class).isEmpty() && entities(Fireball.class).isEmpty() && a.getActivePotionEffects().isEmpty());
    }

    @Test
    void nonMeleeDamageToABossIsZeroed() {
        LivingEntity boss = spawnBoss();
        // Fire damage is set to 0, while melee damage of 10 is kept.
        EntityDamageEvent fire = new EntityDamageEvent(boss, EntityDamageEvent.DamageCause.FIRE, 10);
        EntityDamageEvent melee = new EntityDamageEvent(boss, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 10);

        Bukkit.getPluginManager().callEvent(fire);
        Bukkit.getPluginManager().callEvent(melee);

        assertEquals(0, fire.getDamage());
        assertEquals(10, melee.getDamage());
    }

    @Test
    void eachAbilityActsOnNearbyPlayers() {
        LivingEntity boss = spawnBoss();
        // Far stands at 40, 63, 40, out of the abilities' reach.
        Player far = server.join("Far");
        far.teleport(new Location(world, 40, 63, 40));
        // A's upward velocity is what the fireball is expected to carry.
        a.setVelocity(new Vector(0, 1, 0));

        plugin.getAbilityManager().getAbility("fireball").execute(hit(boss));
        plugin.getAbilityManager().getAbility("tnt").execute(hit(boss));
        plugin.getAbilityManager().getAbility("poison").execute(hit(boss));
        plugin.getAbilityManager().getAbility("web").execute(hit(boss));

        Fireball fireball = entities(Fireball.class).get(0);
        assertEquals(a, fireball.getPassenger());
        assertEquals(new Vector(0, 1, 0), fireball.getVelocity());
        // The tnt ability primes 3 TNT with 40-tick fuses.
        assertEquals(3, entities(TNTPrimed.class).size());
        assertEquals(40, entities(TNTPrimed.class).get(0).getFuseTicks());
        assertEquals(List.of(new PotionEffect(PotionEffectType.SLOW, 100, 1), new PotionEffect(PotionEffectType.POISON, 60, 0)), a.getActivePotionEffects());
        assertTrue(far.getActivePotionEffects().isEmpty());
        // The web ability puts a cobweb at A's head height but not at Far's. After 100 ticks it is
        // gone.
        assertEquals(Material.COBWEB, a.getLocation().add(0, 1, 0).getBlock().getType());
        assertEquals(Material.AIR, far.getLocation().add(0, 1, 0).getBlock().getType());
        server.tick(100);
        assertEquals(Material.AIR, a.getLocation().add(0, 1, 0).getBlock().getType());
    }

    @Test
    void fireballAbilityHitsOnPlayersAreMultiplied() {
        LivingEntity boss = spawnBoss();
        plugin.getAbilityManager().getAbility("fireball").execute(hit(boss));
        // A fireball spawned directly, not by the ability, for comparison.
        Entity plain = world.spawnEntity(boss.getLocation(), EntityType.FIREBALL);

        a.damage(4, entities(Fireball.class).get(0));
        // 4 damage from the ability's fireball costs double: 20 - 8 = 12. The plain fireball costs
        // the normal 4, from 12 to 8.
        assertEquals(12, a.getHealth());
        a.damage(4, plain);
        assertEquals(8, a.getHealth());
    }

    @Test
    void killingHitRewardsDropsFromTheItemPoolAndRemovesTheBoss() {
        a.getInventory().addItem(new ItemStack(Material.DIAMOND));
        // The diamond in A's hand joins zombie_king's item pool.
        server.console("A: /boss itemadd zombie_king");
        LivingEntity boss = spawnBoss();

        // A 1000-damage hit kills the boss in one blow.
        server.attack(a, 1000);

        assertEquals(50, PlayerPoints.getInstance().getAPI().look(a.getUniqueId()));
        // The kill pays 50 points and drops 5 items, all from the pool, which holds only the
        // diamond.
        assertEquals(5, entities(Item.class).size());
        assertTrue(entities(Item.class).stream().allMatch(item -> item.getItemStack().getType() == Material.DIAMOND));
        assertTrue(boss.isDead());
        assertFalse(world.getEntities().contains(boss));
        server.tick(40);
        // Two seconds later the bar is gone.
        assertTrue(a.getBossBars().isEmpty());
    }

    @Test
    void itemAddStoresTheItemInHandInConfig() {
        // A stack of 3, so the saved item must keep its count.
        a.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));

        server.console("A: /boss itemadd zombie_king");

        assertEquals("§aпредмет добавлен.", a.getMessages().get(0));
        FileConfiguration saved = FileConfiguration.loadConfiguration(new File(folder, "plugins/LcBosses/config.yml"));
        // Items are stored under keys chosen by the plugin, so the test reads the first key it
        // finds.
        String key = saved.getConfigurationSection("bosses.zombie_king.items").getKeys(false).iterator().next();
        assertEquals(new ItemStack(Material.DIAMOND, 3), saved.getItemStack("bosses.zombie_king.items." + key));
    }

    @Test
    void itemAddRefusesAnUnknownBossAndTooFewArguments() {
        server.console("A: /boss itemadd zombie_queen");
        server.console("A: /boss itemadd");

        // An unknown boss gets the not-found message. A missing boss name gets the usage line.
        assertEquals(List.of("§cбосс не найден.", "boss itemadd ник_босаа"), a.getMessages());
    }

    @Test
    void requiredParameterMissingThrowsWhileOptionalOnesMayBeMissing() {
        SimpleBossManager manager = new SimpleBossManager(plugin, plugin.getAbilityManager());

        // A boss without abilities or minions loads, while a missing name throws, with a message
        // naming the boss id.
        manager.loadBosses(FileConfiguration.load(new StringReader("plain: {name: Plain, type: ZOMBIE, health: 10}")));
        ParameterValueNullException exception = assertThrows(ParameterValueNullException.class,
                () -> manager.loadBosses(FileConfiguration.load(new StringReader("nameless: {type: ZOMBIE, health: 10}"))));

        assertTrue(manager.getBoss("plain").getAbilities().isEmpty());
        assertTrue(exception.getMessage().contains("nameless"), exception.getMessage());
    }

    @Test
    void unknownAbilityNameIsSkipped() {
        SimpleBossManager manager = new SimpleBossManager(plugin, plugin.getAbilityManager());

        // thunder is not a known ability, so only fireball is kept.
        manager.loadBosses(FileConfiguration.load(new StringReader("boss: {name: Boss, type: ZOMBIE, health: 10, abilities: [fireball, thunder]}")));

        assertEquals(List.of(plugin.getAbilityManager().getAbility("fireball")), manager.getBoss("boss").getAbilities());
    }

}
