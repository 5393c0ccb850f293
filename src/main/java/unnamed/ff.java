package unnamed;

import java.util.Collections;
import java.util.List;

/** The shared empty list (kotlin EmptyList). */
public final class ff {
    public static final List EMPTY = Collections.emptyList();

    private ff() {
    }
}
