// Stand-in for a kotlin KClass of a ViewModel.
package unnamed;
public final class ModelClassRef { public static final java.util.Map ARITIES = new java.util.HashMap(); public final Class javaType; public ModelClassRef(Class javaType) { this.javaType = javaType; } }
