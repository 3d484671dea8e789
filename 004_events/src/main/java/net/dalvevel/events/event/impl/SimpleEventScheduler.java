/*
 * Implements the scheduler contract, with start and stop bodies that perform no actions.
 */
package net.dalvevel.events.event.impl;

import net.dalvevel.events.event.EventScheduler;

public class SimpleEventScheduler implements EventScheduler {
    @Override
    public void start() {

    }
    @Override
    public void stop() {

    }
}
