// Stand-in for AndroidX fragment FragmentContainerView: called members only.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentHostView extends FrameLayout {
    public FragmentHostView(Context context, AttributeSet attrs, FragmentManager fragmentManager) {
        super(context, attrs);
    }
}
