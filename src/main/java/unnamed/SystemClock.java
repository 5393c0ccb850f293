package unnamed;

/** The wall clock as a shared instance (PackageInstaller's clock). */
public final class SystemClock extends TimeSource {
    public static final SystemClock INSTANCE = new SystemClock();
}
