package unnamed;

import java.io.IOException;

/** The import source could not be read; code is the issue code. */
public final class SourceException extends IOException {
    public final String code;

    public SourceException(String code, String message) {
        super(message);
        this.code = code;
    }
}
