// Stand-in for androidx.lifecycle CreationExtras.
package unnamed;
public class ExtrasSource { public final java.util.LinkedHashMap values = new java.util.LinkedHashMap(); }
