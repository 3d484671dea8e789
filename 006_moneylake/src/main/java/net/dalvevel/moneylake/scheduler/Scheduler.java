/*
 * Countdown contract for the lake cycle, read by placeholders and checker.
 */
package net.dalvevel.moneylake.scheduler;

public interface Scheduler {

    void start();

    void stop();

    int getTimeMelted();

    boolean isEnd();

    int getTimeFrozen();

}
