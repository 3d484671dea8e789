/*
 * Phases of the event lifecycle that EventTask switches on during each run.
 */
package net.dalvevel.goldevent.model;

public enum EventState {
    NONE, WAITING, IN_GAME
}
