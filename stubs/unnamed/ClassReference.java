// Stand-in for the kotlin.jvm.internal ClassBasedDeclarationContainer that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public interface ClassReference {
    Class javaClass();
}
