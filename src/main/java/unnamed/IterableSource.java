package unnamed;

import java.util.Iterator;

/** A sequence: something that hands out an iterator. */
public interface IterableSource {
    Iterator iterator();
}
