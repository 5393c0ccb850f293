package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/** Forwards traversal to one underlying sequence, exposed once through an atomic gate. */
public final class SingleUseSequence implements IterableSource {
    public final AtomicReference sourceRef;

    public SingleUseSequence(IterableSource sequence) {
        sourceRef = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator iterator() {
        // Atomically extract-and-null the reference
        var seq = (IterableSource) sourceRef.getAndSet(null);
        if (seq != null) {
            return seq.iterator();
        }
        // Later calls throw: the sequence is already consumed.
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
