/*
 * A panel that shows games in a grid, together with an empty-state view and a run button. The
 * constructor inflates and wires the views and creates an image-loading AppStateHolder from the
 * config's storage and scope. scheduleLoad launches at most one load coroutine at a time.
 * updateColumns derives the span count and item width from the recycler's measured width and
 * rebinds all items when either changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import vn.eldevan.kidsgamesplayer.R;
import vn.eldevan.kidsgamesplayer.ui.HoldButton;

/**
 * Panel showing a grid of games. Inflates its own layout, binds its child
 * views and fits the number of grid columns to the available width.
 */
public final class GamesPanel {
    public final View rootView;
    public final RecyclerView recyclerView;
    public final View emptyView;
    public final TextView titleView;
    public final GamesAdapter adapter;
    public final GridLayoutManager layoutManager;
    /**
     * Stays 0 until updateColumns computes it; the refresh task posts a layout runnable while it
     * is 0.
     */
    public int columnWidth;
    public final CatalogRebuilder config;
    public final CoroutineScope scope;
    public final CallbackFunction listener;
    public final AppStateHolder state;
    public long lastTimestamp;
    public long lastRefresh;
    /**
     * The last job launched by scheduleLoad, checked to avoid overlapping loads.
     */
    public Job loadJob;
    public Job pendingJob;
    public final PanelRunnable layoutRunnable;

    public GamesPanel(LayoutInflater inflater,
                      ViewGroup container,
                      CatalogRebuilder config,
                      CoroutineScope scope,
                      CallbackFunction listener,
                      final PinPadAction onActivated,
                      final PinPadAction onShortPress) {
        this.config = config;
        this.scope = scope;
        this.listener = listener;
        // Inflated without attaching, so the caller is responsible for adding rootView to a
        // parent.
        View view = inflater.inflate(
                R.layout.de_xuat, container, false);
        this.rootView = view;
        View recycler = rootView.findViewById(R.id.recycler_recent);
        this.recyclerView = (RecyclerView) recycler;
        View empty = rootView.findViewById(R.id.recent_empty);
        this.emptyView = empty;
        View title = rootView.findViewById(R.id.section_title);
        this.titleView = (TextView) title;
        View run = rootView.findViewById(R.id.btn_run_prod);
        HoldButton runButton = (HoldButton) run;
        StorageDirectory storage = config.storage;
        this.state = new AppStateHolder(storage, scope);
        this.adapter = new GamesAdapter(this);

        this.layoutManager = new GridLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Without an item animator, changes are shown without animation.
        recyclerView.setItemAnimator(null);
        runButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_run_prod, 0, 0, 0);
        runButton.setOnActivated(onActivated);
        runButton.setOnShortPress(onShortPress);
        recyclerView.addOnLayoutChangeListener(new ColumnLayoutListener(this));
        this.layoutRunnable = new PanelRunnable(this, (byte) 0);
    }

    /**
     * No new load is launched while the current job's isActive() returns true.
     */
    public final void scheduleLoad() {
        Job job = this.loadJob;
        // A finished or cancelled job does not block a new launch.
        if (job != null && job.isActive()) {
            return;
        }
        SessionCoroutine task = new SessionCoroutine(this, null, (byte) 1);
        this.loadJob = GameLibraryUtils.launch(
                this.scope, null, null, task, 3);
    }

    public final void updateColumns() {
        View recycler = recyclerView;
        // The width is 0 or less before layout, and then nothing changes.
        int available = recycler.getWidth() - recycler.getPaddingStart() - recycler.getPaddingEnd();
        if (available <= 0) return;

        View view = rootView;
        float density = view.getResources().getDisplayMetrics().density;
        // For example, 1000 px available with a 200 px item width gives 5 columns; results are
        // clamped to 2 to 6.
        int columns = RangesKt.coerceIn(
                available / view.getResources().getDimensionPixelSize(R.dimen.recent_item_width), 2, 6);

        // Column width is clamped between 72dp and the configured maximum.
        int newColumnWidth = RangesKt.coerceIn((int) (available / columns - 36.0F * density),
                (int) (72.0F * density),
                view.getResources().getDimensionPixelSize(R.dimen.de_xuat_grid_min_width));
        GridLayoutManager layoutManager = this.layoutManager;
        // Only a change in span count or width triggers a full rebind of every item.
        if (columns != layoutManager.spanCount || newColumnWidth != this.columnWidth) {
            layoutManager.setSpanCount(columns);
            columnWidth = newColumnWidth;
            GamesAdapter adapter = this.adapter;
            int count = adapter.getItemCount();
            adapter.observable.notifyItemRangeChanged(0, count);
        }
    }
}
