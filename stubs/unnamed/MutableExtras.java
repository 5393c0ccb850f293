// Stand-in for androidx.lifecycle MutableCreationExtras.
package unnamed;
public final class MutableExtras extends ExtrasSource { public MutableExtras(ExtrasSource initial) { if (initial != null) values.putAll(initial.values); } }
