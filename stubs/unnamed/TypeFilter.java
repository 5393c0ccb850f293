// Stand-in for the kotlinx.coroutines internal hasCopyableElements fold that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CopyableThreadContextElement;

public final class TypeFilter implements Function2 {
    public final byte kind;

    public TypeFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object found, Object element) {
        return (Boolean) found || element instanceof CopyableThreadContextElement;
    }
}
