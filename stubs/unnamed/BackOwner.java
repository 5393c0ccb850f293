// Stand-in for androidx.navigationevent NavigationEventDispatcherOwner.
package unnamed;
public interface BackOwner { }
