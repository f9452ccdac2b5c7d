/*
 * Runs the contact lookup for one recording row off the UI thread; RecordingAdapter starts it on
 * an executor each time the row is bound.
 */
package app.adapter2;

import app.birthdays.ContactLookup;
import app.model.CallRecording;

public final class ContactNameTask implements Runnable {
    public final RecordingAdapter adapter;
    public final CallRecording item;
    public final RecordingAdapter.RecordingViewHolder holder;

    public ContactNameTask(RecordingAdapter adapter, CallRecording item, RecordingAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void run() {
        RecordingAdapter adapter = this.adapter;
        final CallRecording item = this.item;
        final RecordingAdapter.RecordingViewHolder holder = this.holder;
        // The lookup runs on the calling background thread. The title is then set through
        // View.post, so the view is only touched on the UI thread. An empty name keeps the phone
        // number as the title.
        final String contactName = ContactLookup.findContactName(adapter.context, item.number);
        holder.titleView.post(new Runnable() {
            @Override
            public void run() {
                if (contactName.equals("")) {
                    holder.titleView.setText(item.number);
                } else {
                    holder.titleView.setText(contactName);
                }
            }
        });
    }
}
