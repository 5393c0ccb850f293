package unnamed;

/** The wall clock as a shared instance (PackageInstaller's clock): invoke() is the time in epoch ms. */
public final class SystemClock implements Action {
    public static final SystemClock INSTANCE = new SystemClock();

    @Override
    public Object invoke() { return System.currentTimeMillis(); }

    public long now() { return System.currentTimeMillis(); }
}
