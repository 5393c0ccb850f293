/*
 * Pin states; parent actions treat any value but NONE as pinned.
 */
package unnamed;

public enum LockTaskState {
    NONE,
    PINNED,
    LOCKED
}
