package net.dalvevel.events.zone;

/**
 * Lifecycle of a moving zone: start, stop, and restore normal size.
 */
public interface ZoneManager {

    /**
     * Start zone moving
     */
    void startMove();

    /**
     * Stop zone moving
     */
    void stopMove();

    /**
     * Reset zone to normal size
     */
    void resetZone();
}
