// Stand-in for the kotlinx.coroutines internal ChildHandleNode that the mirror LeafNode names; compile-only, no job runs it.
package unnamed;

public final class ChildLink extends JobLink implements ParentLink {
}
