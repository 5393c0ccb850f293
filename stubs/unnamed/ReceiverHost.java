// Stand-in for AndroidX appcompat AppCompatDelegateImpl: what its runnables and receivers read.
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class ReceiverHost {
    public Context context;
    public int pendingPanelFeatures;
    public boolean panelInvalidatePosted;
    public PopupWindow popupWindow;
    public View modeView;
    public ViewAnimation fadeAnimation;
    public boolean decorInstalled;
    public View decorView;

    public void invalidatePanel(int featureId) {
    }
}
