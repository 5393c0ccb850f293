// Stand-in for AndroidX recyclerview FastScroller: its thumb and track drawables and host view.
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public class FadeTarget {
    public Drawable primaryLayer;
    public Drawable secondaryLayer;
    public View hostView;
}
