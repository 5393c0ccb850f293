// Stand-in for androidx.navigationevent NavigationEventHandler with a priority.
package unnamed;
public class PriorityBackHandler extends BackHandler { }
