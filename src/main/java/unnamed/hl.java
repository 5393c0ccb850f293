package unnamed;

/** Base of a job completion handler: {@link #n} receives the cause. */
public abstract class hl {
    public abstract void n(Throwable cause);

    public abstract boolean m();
}
