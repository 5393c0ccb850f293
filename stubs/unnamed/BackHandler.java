// Stand-in for androidx.navigationevent NavigationEventHandler.
package unnamed;
public class BackHandler { }
