/*
 * Lifecycle contract for the event: starting it over a region and a set of locations, stopping it,
 * and reading or changing the session, state, shared task and elapsed-time counter.
 */
package net.dalvevel.goldevent.manager;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Set;

import net.dalvevel.goldevent.model.EventLocation;
import net.dalvevel.goldevent.model.EventSession;
import net.dalvevel.goldevent.model.EventState;
import net.dalvevel.goldevent.task.EventTask;

public interface EventManager {
    void start(ProtectedRegion region, Set<EventLocation> locations);

    void stop();

    EventSession getSession();

    EventState getState();

    EventTask getTask();

    void setState(EventState state);

    int getCurrentTime();

    void setCurrentTime(int currentTime);

    void addCurrentTime(int currentTime);
}
