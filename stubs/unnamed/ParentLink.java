// Stand-in for the kotlinx.coroutines internal ChildHandle that the mirror LeafNode names; compile-only, no job runs it.
package unnamed;

public interface ParentLink {
}
