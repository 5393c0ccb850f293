// Stand-in for AndroidX appcompat ForwardingListener: DisallowIntercept/TriggerLongPress runnables.
package unnamed;

public class ForwardingRunnable implements Runnable {
    public final PopupTouchListener2 owner;
    public final byte kind;

    public ForwardingRunnable(PopupTouchListener2 owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void run() {
    }
}
