/*
 * Defines how one event is driven: a start/stop lifecycle, hooks to add and remove members, and
 * death and quit callbacks. It also exposes the member list, the winners, the quit data and the
 * phase flags that listeners read.
 */
package net.dalvevel.events.event;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.dalvevel.events.data.EventData;
import net.dalvevel.events.data.MemberData;

import org.bukkit.entity.Player;

public interface EventManager {

    void start();

    void stop();

    void addMember(Player member);

    void removeMember(Player member);

    void onDeathMember(Player member);

    void onQuitMember(Player member);

    Map<UUID, MemberData> getMembersQuitData();

    EventData getEventData();

    AtomicInteger getSecondsForStart();

    List<Player> getMembers();

    Map<Integer, Player> getWinners();

    boolean isActive();

    boolean isCountdown();

    boolean isQueue();
}
