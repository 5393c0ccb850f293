// Stand-in for androidx.navigationevent dispatcher entry.
package unnamed;
public class HandlerEntry { }
