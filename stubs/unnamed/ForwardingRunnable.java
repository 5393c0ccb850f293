// Stand-in for AndroidX appcompat ForwardingListener: DisallowIntercept/TriggerLongPress runnables.
package unnamed;

public class ForwardingRunnable implements Runnable {
    public final ForwardingListener owner;
    public final byte kind;

    public ForwardingRunnable(ForwardingListener owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Empty, whereas AndroidX's runnables stop parent intercepts or fire the long press.
     */
    public void run() {
    }
}
