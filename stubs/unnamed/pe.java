// Stand-in for androidx.emoji2 InputConnection batch-edit hooks.
package unnamed;
public interface pe { boolean beginBatchEdit(); boolean endBatchEdit(); }
