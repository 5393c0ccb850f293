// Stand-in for AndroidX core TraceCompat: called members only.
package unnamed;

import java.lang.reflect.Method;

public final class TraceUtil {
    public static Method traceMethod;
}
