// Stand-in for androidx.lifecycle ViewModel.
package unnamed;
public class ManagedModel { public void clear() { } }
