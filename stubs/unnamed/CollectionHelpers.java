// Stand-in for AndroidX emoji2 EmojiExclusions: default set.
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class CollectionHelpers {
    public static Set defaultExclusions() {
        return Collections.emptySet();
    }
}
