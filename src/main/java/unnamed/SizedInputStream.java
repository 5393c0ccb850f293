package unnamed;

import java.io.InputStream;

/**
 * An input stream that reports a caller-supplied {@link #available()} but yields no bytes.
 */
public final class SizedInputStream extends InputStream {
    public final long length;

    public SizedInputStream(long length) {
        this.length = length;
    }

    @Override
    public final int available() {
        // Lengths above Integer.MAX_VALUE are clamped, because available() returns an int.
        return (int) Math.min(length, Integer.MAX_VALUE);
    }

    @Override
    public final int read() {
        // Always reports end of stream, whatever available() claims.
        return -1;
    }

    @Override
    public final int read(byte[] b, int off, int len) {
        if (b == null) { throw new NullPointerException("b"); }
        // A null buffer throws even though nothing would be read.
        return -1;
    }
}
