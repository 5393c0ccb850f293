// Stand-in for the kotlin.jvm.internal ClassReference that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public final class ClassReferenceImpl implements ClassReference {
    public final Class jClass;

    public ClassReferenceImpl(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class javaClass() {
        return jClass;
    }
}
