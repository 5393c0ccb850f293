/*
 * Holds the suspended state of GameScanner.runScan: its fields keep the locals and the resume
 * label between suspensions.
 */
package unnamed;

public final class SuspendStateMachine extends ContinuationBase {
   public ScanSession session;
   public ScanQueue queue;
   public ScanItem item;
   public int count;
   public Object result;
   public int label;
   public final GameScanner scanner;

   public SuspendStateMachine(GameScanner scanner, ContinuationBase completion) {
      super(completion);
      this.scanner = scanner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit tells runScan that it is resuming this state machine rather than starting a
      // new one.
      this.label |= Integer.MIN_VALUE;
      return this.scanner.runScan(null, this);
   }
}
