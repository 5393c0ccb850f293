/*
 * A clickable text span that, when tapped, asks its host node to perform the stored accessibility
 * action, passing the span's id in the arguments bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickableSpan extends ClickableSpan {
    public final int accessibilityId;
    public final NodeInfoWrapper host;
    public final int actionId;

    public AccessibleClickableSpan(int accessibilityId, NodeInfoWrapper host, int actionId) {
        this.accessibilityId = accessibilityId;
        this.host = host;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.accessibilityId);
        // The result of performAction is ignored, so a refused action fails silently.
        this.host.info.performAction(this.actionId, args);
    }
}
