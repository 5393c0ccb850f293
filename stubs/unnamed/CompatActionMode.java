// Stand-in for androidx.appcompat ActionMode.
package unnamed;
public class CompatActionMode { }
