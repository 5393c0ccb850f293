package unnamed;

import kotlin.jvm.functions.Function1;

/** A sort key of a list element; kind 5 is a game's title. */
public final class SelectorFunction implements Function1<Object, Object> {
    public final byte kind;

    public SelectorFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        return ((GameItem) item).title;
    }
}
