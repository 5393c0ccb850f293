/*
 * Three stage constants; ordinals 0, 1 and 2 follow declaration order.
 */
package unnamed;

public enum PinStage {
   VERIFY,
   CREATE_FIRST,
   CREATE_CONFIRM;
}
