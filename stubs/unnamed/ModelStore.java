// Stand-in for androidx.lifecycle ViewModelStore.
package unnamed;
public class ModelStore { public final java.util.LinkedHashMap entries = new java.util.LinkedHashMap(); }
