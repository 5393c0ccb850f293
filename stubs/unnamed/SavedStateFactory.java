// Stand-in for androidx.lifecycle SavedStateViewModelFactory.
package unnamed;
public abstract class SavedStateFactory implements ModelFactory { public androidx.lifecycle.Lifecycle lifecycle; public StorageDirectory registry; }
