/*
 * Declares the nested-scroll callbacks that an implementer receives, each with a type argument;
 * onNestedPreScroll also receives a consumed array.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface NestedScrollCallbacks {
    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedScroll(ViewGroup target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedPreScroll(int dx, int dy, int[] consumed, int type);
}
