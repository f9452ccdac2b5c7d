package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch-helper callback whose move and swipe overrides leave the list unchanged.
 */
public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    // No drag directions and both swipe directions; R8 had folded these constructor arguments away.
    public SwipeCallback() {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }


    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int value) {
        final int direction = value;
        String.valueOf(direction);
    }
}
