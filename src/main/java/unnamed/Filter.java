/*
 * A single-method predicate deciding whether a MenuItemModel is accepted.
 */
package unnamed;

public interface Filter {
    boolean accept(MenuItemModel item);
}
