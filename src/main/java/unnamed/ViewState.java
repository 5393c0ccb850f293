/*
 * Mutable per-item layout state: a row range, cache, lane, adapter, presenter, two views, status
 * flags, ordering and a saved Bundle. It has no behaviour of its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class ViewState {
    public int startRow;
    public ItemCache cache;
    public LaneInfo laneInfo;
    public ItemAdapter holder;
    public ItemPresenter presenter;
    public View primaryView;
    public View secondaryView;

    public byte flags;

    public boolean measured;

    public boolean hidden;

    public boolean dirty;

    public boolean attached;

    public boolean expanded;

    public int endRow;

    public int order;

    public Bundle savedState;
}
