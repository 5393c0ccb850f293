package unnamed;

import java.io.File;

/** File -> bytes usable on its volume. */
public final class DiskSpaceProbe implements ContextKey {
    @Override
    public Object apply(Object file) {
        return ((File) file).getUsableSpace();
    }
}
