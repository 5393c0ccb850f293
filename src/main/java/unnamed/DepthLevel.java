/*
 * Three scan depths; the parent menu's rescan button passes DEEP.
 */
package unnamed;

public enum DepthLevel {
    SHALLOW,
    FULL,
    DEEP
}
