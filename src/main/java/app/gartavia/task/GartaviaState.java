/*
 * The five stages a hunt can be in, listed from starting to finishing.
 */
package app.gartavia.task;

public enum GartaviaState {
    STARTING,
    PATHING,
    HARVESTING,
    INSPECTING,
    FINISHING
}
