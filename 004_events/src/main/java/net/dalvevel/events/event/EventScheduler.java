/*
 * A contract with only a start call and a stop call.
 */
package net.dalvevel.events.event;

public interface EventScheduler {
    void start();
    void stop();
}
