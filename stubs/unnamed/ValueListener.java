// Stand-in for AndroidX core Consumer: called members only.
package unnamed;

public interface ValueListener {
    void accept(Object value);
}
