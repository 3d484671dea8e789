/*
 * Reacts to players hitting entities tagged "lcboss": a killing hit hands the boss to destroy with
 * the player, other hits may spawn minions or fire a random ability. A second handler cancels the
 * damage of any non-melee cause on such entities, so bosses are hurt only by direct attacks.
 */
package ru.dorvilia.lcbosses.listener;

import java.util.List;
import java.util.Random;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

import ru.dorvilia.lcbosses.ability.Ability;
import ru.dorvilia.lcbosses.boss.Boss;
import ru.dorvilia.lcbosses.boss.BossManager;

public class BossListener implements Listener {

    private final BossManager bossManager;

    @EventHandler
    public void onDamageByEntity(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof LivingEntity)) {
            return;
        }
        if (!(e.getDamager() instanceof Player)) {
            return;
        }
        LivingEntity entity = (LivingEntity) e.getEntity();
        if (!entity.hasMetadata("lcboss")) {
            return;
        }
        // The first metadata value is the boss name used to look up the boss.
        String bossName = entity.getMetadata("lcboss").get(0).asString();
        Boss boss = bossManager.getBoss(bossName);
        Random random = new Random();
        // If this hit would kill the boss, it is destroyed and the hitting player is passed on;
        // a destroyed boss neither spawns minions nor uses an ability.
        if (e.getFinalDamage() >= entity.getHealth()) {
            boss.destroy((Player) e.getDamager());
            return;
        }
        // nextInt(100) gives 0 to 99, and only 98 and 99 pass, so minions spawn on about 2% of
        // hits.
        if (new Random().nextInt(100) > 97) {
            boss.spawnMinions();
        }
        // Values 86 to 99 pass, so an ability fires on about 14% of hits; this is rolled apart
        // from the minion roll, so both can happen on one hit.
        if (new Random().nextInt(100) > 85) {
            List<Ability> abilities = boss.getAbilities();
            // A boss with no abilities skips the roll's effect.
            if (abilities.size() == 0) return;
            // Each ability is equally likely; the damage event is passed on so the ability can use
            // its attacker and target.
            Ability ability = abilities.get(random.nextInt(abilities.size()));
            ability.execute(e);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof LivingEntity)) {
            return;
        }
        LivingEntity entity = (LivingEntity) e.getEntity();
        if (!entity.hasMetadata("lcboss")) {
            return;
        }
        // Fall, fire, projectile and every other cause except melee attack deal no damage to a
        // boss.
        if (e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
            e.setDamage(0);
        }
    }

    public BossListener(BossManager bossManager) {
        this.bossManager = bossManager;
    }

}
