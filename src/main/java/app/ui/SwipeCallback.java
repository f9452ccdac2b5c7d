package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch-helper callback whose move and swipe overrides leave the list unchanged.
 */
public final class SwipeCallback extends androidx.recyclerview.widget.n_2.g_2 {


    @Override
    public final void d(RecyclerView.b0_2 viewHolder, RecyclerView.b0_2 target) {
    }

    @Override
    public final void e(int value) {
        final int direction = value;
        String.valueOf(direction);
    }
}
