// Stand-in for AndroidX fragment R.styleable.Fragment: name, id, tag.
package unnamed;

public final class FragmentAttrs {
    public static final int[] FRAGMENT = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
}
