// Stand-in for androidx.lifecycle SavedStateViewModelFactory.
package unnamed;
public abstract class SavedStateFactory implements ModelFactory { public gm lifecycle; public StorageDirectory registry; }
