package unnamed;

import java.io.IOException;

/** A capped copy went over its limit. */
public final class ReadException extends IOException {
    public ReadException(String message) {
        super(message);
    }
}
