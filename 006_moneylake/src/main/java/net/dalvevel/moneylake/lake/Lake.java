/*
 * Two-state contract the scheduler drives: melt the lake, then freeze it.
 */
package net.dalvevel.moneylake.lake;

public interface Lake {

    void melt();

    void frozen();

}
