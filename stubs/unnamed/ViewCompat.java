// Stand-in for AndroidX core ViewCompat: the view map, animate() and saveAttributeDataForStyleable.
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompat {

    public static ViewAnimation animate(View view) {
        return new ViewAnimation();
    }

    public static void saveAttributes(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray values, int defStyleAttr) {
        view.saveAttributeDataForStyleable(context, styleable, attrs, values, defStyleAttr, 0);
    }
}
