/*
 * Names two directions, top-down and bottom-up, with no behavior attached.
 */
package unnamed;

public enum Direction {
    TOP_DOWN, BOTTOM_UP;
}
