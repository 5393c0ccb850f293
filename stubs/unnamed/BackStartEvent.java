// Stand-in for androidx.navigationevent NavigationEventInput start event.
package unnamed;
public final class BackStartEvent { public final BackEventInfo event; public BackStartEvent(BackEventInfo event) { this.event = event; } }
