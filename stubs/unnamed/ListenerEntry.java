// Stand-in for androidx.fragment FragmentLifecycleCallbacksDispatcher entry.
package unnamed;
public final class ListenerEntry { public ChildManager manager; }
