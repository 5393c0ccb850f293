// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX recyclerview), members the app calls only.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.IdentityHashMap;

/**
 * A scrolling grid: the framework GridView lays the adapter's item views out in the layout
 * manager's number of columns and scrolls them; views are created and bound through the adapter.
 */
public class RecyclerView extends GridView {
    Adapter adapter;
    GridLayoutManager layoutManager;
    final IdentityHashMap<View, ViewHolder> holders = new IdentityHashMap<>();
    final BaseAdapter bridge = new BaseAdapter() {
        @Override public int getCount() { return adapter == null ? 0 : adapter.getItemCount(); }
        @Override public Object getItem(int position) { return null; }
        @Override public long getItemId(int position) { return position; }
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? null : holders.get(convertView);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(parent, 0);
                holders.put(holder.itemView, holder);
            }
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(1);
    }

    public void setLayoutManager(GridLayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        setNumColumns(layout.spanCount);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.observable.recyclerView = this;
        super.setAdapter(bridge);
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Item change animations; the grid has none. */
    public abstract static class ItemAnimator {
    }

    /** One item view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Observable of adapter changes: every change rebinds the visible views. */
    public static final class AdapterDataObservable {
        RecyclerView recyclerView;

        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recyclerView != null) recyclerView.bridge.notifyDataSetChanged();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** The change observable (AndroidX's mObservable). */
        public final AdapterDataObservable observable = new AdapterDataObservable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            observable.notifyItemRangeChanged(0, getItemCount());
        }
    }
}
