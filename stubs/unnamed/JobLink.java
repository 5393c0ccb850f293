// Stand-in for the kotlinx.coroutines internal JobNode that the mirror LeafNode names; compile-only, no job runs it.
package unnamed;

public abstract class JobLink {
    public JobBase job;

    public final JobBase getJob() {
        return job;
    }
}
