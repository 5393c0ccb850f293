// Stand-in for androidx.fragment FragmentManager (state and fragment store).
package unnamed;
public class ChildManager { public int state; public ChildManager store; public java.util.List getItems() { return java.util.Collections.emptyList(); } }
