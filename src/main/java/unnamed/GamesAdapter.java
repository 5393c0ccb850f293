/*
 * Shows the differ's current game list as grid cells, each an icon above a title of at most two
 * lines. Cells are built without a size and get it in onBindViewHolder from the panel's
 * columnWidth, so a new column width takes effect on the next bind. The icon comes from the panel
 * state's loadImageInto. A tap hands the bound GameItem to the panel's listener, and the panel's
 * lastTimestamp debounces taps across all cells.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The menu grid's adapter: one item view per game (icon over title), sized to the panel's column
 * width. A tap opens the game through the panel's listener.
 */
public final class GamesAdapter extends RecyclerView.Adapter<GamesAdapter.Holder> {
    public final GamesPanel panel;
    public final ListDiffer differ;

    public GamesAdapter(GamesPanel panel) {
        this.panel = panel;
        // The differ is given the main thread's executor, taken from the panel root view's
        // context.
        this.differ = new ListDiffer(this, panel.rootView.getContext().getMainExecutor());
    }

    @Override
    public int getItemCount() {
        // Counts the differ's readOnlyList, which starts empty, so the grid shows nothing until a
        // first list arrives.
        return differ.readOnlyList.size();
    }

    /** The first list is inserted directly; every change rebinds the grid. */
    public void onInserted(int position, int count) {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is 6 dp in pixels: at density 2.0 that is 12 px on each side.
        int pad = (int) (6f * density);
        item.setPadding(pad, pad, pad, pad);
        item.setClickable(true);
        ImageView icon = new ImageView(parent.getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A zero size here is only a placeholder, because onBindViewHolder sets the real square
        // size on every bind.
        item.addView(icon, new LinearLayout.LayoutParams(0, 0));
        TextView title = new TextView(parent.getContext());
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setMaxLines(2);
        title.setTextSize(16f);
        item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Holder holder = new Holder(item, icon, title);
        item.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GameItem game = (GameItem) differ.readOnlyList.get(position);
        holder.game = game;
        int width = panel.columnWidth;
        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
        // The icon is a square of the column width, and the title is capped to the same width:
        // columnWidth 240 gives a 240 by 240 icon and titles wrapping within 240 px.
        params.width = width;
        params.height = width;
        holder.icon.setLayoutParams(params);
        holder.title.setMaxWidth(width);
        holder.title.setText(game.title);
        holder.itemView.setContentDescription(game.title);
        panel.state.loadImageInto(game, width, holder.icon);
    }

    /** One grid cell; a tap opens its game, taps within 600 ms of the last one are ignored. */
    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView title;
        public GameItem game;

        Holder(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            // game is null until the holder is first bound. lastTimestamp lives on the panel, so a
            // tap on any cell also blocks taps on every other cell for the next 600 ms.
            if (game == null || now - panel.lastTimestamp < 600L) return;
            panel.lastTimestamp = now;
            panel.listener.apply(game);
        }
    }
}
