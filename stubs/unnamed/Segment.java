// Stand-in for the kotlinx.coroutines internal Segment that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public abstract class Segment {
}
