/*
 * Forwards a tap on a row's details button to the adapter's interaction listener, passing the
 * recording currently bound to that row's holder.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.view.View;

public final class DetailsClickListener implements View.OnClickListener {
    public final RecordingAdapter adapter;
    public final RecordingAdapter.RecordingViewHolder holder;

    public DetailsClickListener(RecordingAdapter adapter, RecordingAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        RecordingFragment.InteractionListener listener = adapter.listener;
        // With no listener attached, the tap is ignored.
        if (listener != null) {
            listener.onDetailsClicked(holder.recording);
        }
    }
}
