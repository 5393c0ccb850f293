/*
 * Three state constants; ordinals 0 to 2 follow declaration order.
 */
package unnamed;

public enum ServiceState {
   INITIALIZING,
   READY,
   UNAVAILABLE;
}
