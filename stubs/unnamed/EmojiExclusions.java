// Stand-in for AndroidX emoji2 EmojiExclusions: API 34.
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmojiExclusions {
    public static Set getExclusions() {
        return Collections.emptySet();
    }
}
