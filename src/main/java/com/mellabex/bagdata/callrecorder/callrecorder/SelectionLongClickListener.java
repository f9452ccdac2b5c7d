/*
 * On a long press, makes sure the pressed row is selected, then hands the pressed view and the
 * full selection to the adapter's listener.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.view.View;

public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final RecordingAdapter adapter;
    public final RecordingAdapter.RecordingViewHolder holder;

    public SelectionLongClickListener(RecordingAdapter adapter, int position, RecordingAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            // A row that is already selected is left as it is, so a long press never clears a
            // selection.
            if (!adapter.selectedItems.get(position, false)) {
                if (adapter.selectedItems.get(position, false)) {
                    adapter.selectedItems.delete(position);
                } else {
                    adapter.selectedItems.put(position, true);
                }
                adapter.notifyItemChanged(position);
            }
            adapter.listener.onItemsLongClicked(v, adapter.getSelectedRecords());
            // Returning true consumes the long press, so no click follows it; with no listener,
            // false lets the press pass on.
            return true;
        }
        return false;
    }
}
