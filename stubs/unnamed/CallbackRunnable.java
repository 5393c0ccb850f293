// Stand-in for androidx.core ResourcesCompat.FontCallback runnable.
package unnamed;
public final class CallbackRunnable implements Runnable {
    public final FontApplier applier; public final Object value; public final byte kind;
    public CallbackRunnable(FontApplier applier, Object value, byte kind) { this.applier = applier; this.value = value; this.kind = kind; }
    /**
     * Does nothing, unlike the library's runnable, which reports the font.
     */
    @Override public void run() { }
}
