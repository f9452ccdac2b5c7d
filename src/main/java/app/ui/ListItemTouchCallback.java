package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Both overrides leave the list data unchanged.
 */
public final class ListItemTouchCallback extends androidx.recyclerview.widget.n_2.g_2 {

    @Override
    public final void d(RecyclerView.b0_2 viewHolder, RecyclerView.b0_2 target) {
    }

    @Override
    public final void e(int position) {
        String.valueOf(position);
    }
}
