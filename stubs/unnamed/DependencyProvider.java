// Stand-in for androidx.startup Initializer.
package unnamed;
public interface DependencyProvider { java.util.List dependencies(); Object create(android.content.Context context); }
