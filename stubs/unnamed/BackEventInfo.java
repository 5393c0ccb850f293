// Stand-in for androidx.navigationevent NavigationEvent.
package unnamed;
public class BackEventInfo { }
