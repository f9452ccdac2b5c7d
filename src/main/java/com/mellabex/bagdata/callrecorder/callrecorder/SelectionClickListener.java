/*
 * Toggles a row's selection in the recording adapter on tap, redraws that row and reports the new
 * set of selected recordings to the adapter's listener.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    public final int position;
    public final RecordingAdapter adapter;
    public final RecordingAdapter.RecordingViewHolder holder;

    public SelectionClickListener(RecordingAdapter adapter, int position, RecordingAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Selection changes only while a listener is attached; otherwise the tap does nothing.
        if (adapter.listener != null) {
            if (adapter.selectedItems.get(position, false)) {
                adapter.selectedItems.delete(position);
            } else {
                adapter.selectedItems.put(position, true);
            }
            adapter.notifyItemChanged(position);
            // Sets the highlight on this holder directly, in addition to requesting the rebind
            // above.
            holder.itemView.setSelected(adapter.selectedItems.get(position, false));
            adapter.listener.onSelectionChanged(adapter.getSelectedRecords());
        }
    }
}
