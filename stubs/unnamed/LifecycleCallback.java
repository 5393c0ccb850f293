// Stand-in for AndroidX lifecycle DefaultLifecycleObserver: called members only.
package unnamed;

public interface LifecycleCallback {
}
