/*
 * Deferred work for a ReceiverHost, chosen by mode. Mode 0 flushes pending panel invalidations.
 * Any other mode shows the popup window anchored to the mode view at the top, full width, then
 * fades the mode view in or shows it at once.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

public final class PopupRunnable implements Runnable {
    public final byte mode;
    public final ReceiverHost host;

    public PopupRunnable(ReceiverHost host, byte mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        ReceiverHost host = this.host;
        switch(this.mode) {
            case 0: {
                // pendingPanelFeatures is a bit set: bit 0x1 invalidates panel 0 and bit 0x1000
                // invalidates panel 108, so a value of 0x1001 invalidates both.
                if((host.pendingPanelFeatures & 1) != 0) {
                    host.invalidatePanel(0);
                }
                if((host.pendingPanelFeatures & 0x1000) != 0) {
                    host.invalidatePanel(108);
                }
                // Resets the posted flag and the mask so a later request can post a fresh run.
                host.panelInvalidatePosted = false;
                host.pendingPanelFeatures = 0;
                return;
            }
            default: {
                host.popupWindow.showAtLocation(host.modeView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                ViewAnimation runningAnimation = host.fadeAnimation;
                if(runningAnimation != null) {
                    // Cancels any earlier fade so it stops driving the mode view's alpha.
                    runningAnimation.cancel();
                }
                // The fade runs only when the decor is installed and its view is laid out;
                // otherwise the view is shown at full opacity immediately.
                if(host.decorInstalled) {
                    View decor = host.decorView;
                    if(decor != null && decor.isLaidOut()) {
                        host.modeView.setAlpha(0.0f);
                        ViewAnimation fadeIn = ViewCompat.animate(host.modeView);
                        fadeIn.alpha(1.0f);
                        host.fadeAnimation = fadeIn;
                        // From here the listener handles the end of the fade, and the return skips
                        // the immediate show below.
                        fadeIn.setListener(new FadeInListener(this, (byte) 0));
                        return;
                    }
                }
                host.modeView.setAlpha(1.0f);
                host.modeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
