package unnamed;

import kotlin.jvm.functions.Function1;

/** A sort key of one element (compareBy). */
public interface Selector extends Function1<Object, Object> {
}
