package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Both overrides leave the list data unchanged.
 */
public final class WebSwipeCallback extends ItemTouchHelper.SimpleCallback {
    // No drag directions and both swipe directions; R8 had folded these constructor arguments away.
    public WebSwipeCallback() {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {
        String.valueOf(position);
    }
}
