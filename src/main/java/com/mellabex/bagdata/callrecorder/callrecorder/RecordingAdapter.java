/*
 * Shows call recordings in a RecyclerView and tracks which rows are selected. The constructor
 * starts a background RecordingLoader thread, and recordings come back as messages to
 * handleMessage, which appends them to items and redraws the list when a message's what is 1.
 * onBindViewHolder fills a row from items and attaches fresh selection, long-click and details
 * listeners for that position. Those listeners change selectedItems and report to listener, and
 * getSelectedRecords maps the selected positions back to recordings.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import source.RecordingSource;
import support.Recording;
import support.RecordingLoader;

public final class RecordingAdapter extends RecyclerView.Adapter implements Handler.Callback, RecordingSource.Listener {
    public final Context context;
    public int columnCount;
    public final RecordingFragment.InteractionListener listener;
    public final Drawable incomingIcon;
    public final Drawable outgoingIcon;
    public ArrayList<Recording> items;
    /**
     * Built with no Looper argument, so it is tied to the thread that runs the constructor, and
     * messages posted from the loader thread are handled there.
     */
    public Handler handler;
    /**
     * Keys are adapter positions. The listeners either put true or delete the key, so a key is
     * present only while its row is selected.
     */
    public SparseBooleanArray selectedItems;

    @SuppressLint("UseCompatLoadingForDrawables")
    public RecordingAdapter(Context context, int columnCount, RecordingFragment.InteractionListener listener) {
        this.context = context;
        this.columnCount = columnCount;
        this.listener = listener;
        // The Handler is created before the loader thread starts at the end of the constructor.
        this.handler = new Handler(this);
        this.selectedItems = new SparseBooleanArray();
        incomingIcon = context.getResources().getDrawable(R.drawable.phone_in);
        outgoingIcon = context.getResources().getDrawable(R.drawable.phone_out);

        items = new ArrayList<>();
        selectedItems = new SparseBooleanArray();

        // The loader gets this adapter and runs off the calling thread; its results reach items
        // only through handleMessage.
        Thread thread = new Thread(new RecordingLoader(this, context, true));
        thread.start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recording, parent, false);
        return new RecordingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final RecordingViewHolder recordingViewHolder = (RecordingViewHolder) holder;
        recordingViewHolder.recording = items.get(position);
        recordingViewHolder.nameView.setText(recordingViewHolder.recording.contactName != null ? recordingViewHolder.recording.contactName : recordingViewHolder.recording.call.getPhoneNumber());
        // Locked calls show a lock icon after the name; the else branch clears it because holders
        // are reused for other rows.
        if (recordingViewHolder.recording.call.isLocked()) {
            recordingViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_black_24dp, 0);
        } else {
            recordingViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // A photo is set only when one is cached; otherwise the layout's placeholder is put back.
        if (Recording.photoCache.get(recordingViewHolder.recording.call.getPhoneNumber()) != null) {
            recordingViewHolder.photoView.setImageDrawable(Recording.photoCache.get(recordingViewHolder.recording.call.getPhoneNumber()));
        } else {
            recordingViewHolder.photoView.setImageResource(R.drawable.ic_personblanco);
        }
        Drawable drawable;
        // The "outgoing" value must be present, since a null Boolean cannot be unboxed here.
        if (recordingViewHolder.recording.call.values.getAsBoolean("outgoing")) {
            drawable = outgoingIcon;
        } else {
            drawable = incomingIcon;
        }
        recordingViewHolder.directionView.setImageDrawable(drawable);

        // Computes the duration in milliseconds; for example, 90000 ms becomes 90000 / 1000 / 60 =
        // 1.50 minutes, shown with two decimals.
        float duration = recordingViewHolder.recording.call.getEndTime().getTimeInMillis() - recordingViewHolder.recording.call.getStartTime().getTimeInMillis();
        recordingViewHolder.durationView.setText(String.format("%.2f", duration / 1000f / 60f));
        // SimpleDateFormat with no pattern uses the default locale's short date and time style.
        DateFormat dateFormat = new SimpleDateFormat();
        recordingViewHolder.dateView.setText(dateFormat.format(recordingViewHolder.recording.call.getStartTime().getTime()));
        // Listeners are recreated on each bind and capture this bind's position and holder.
        recordingViewHolder.view.setOnClickListener(new SelectionClickListener(this, position, recordingViewHolder));
        recordingViewHolder.view.setOnLongClickListener(new SelectionLongClickListener(this, position, recordingViewHolder));
        recordingViewHolder.detailsButton.setOnClickListener(new DetailsClickListener(this, recordingViewHolder));

        // Restores the highlight from selectedItems, since a recycled view may still carry another
        // row's state.
        recordingViewHolder.itemView.setSelected(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the selected keys first and then maps each one to items. SparseBooleanArray keeps
     * keys ascending, so the recordings come back in list order, and an empty selection gives an
     * empty array.
     */
    public Recording[] getSelectedRecords() {
        ArrayList<Recording> recs = new ArrayList<>();
        ArrayList<Integer> selectedItemsList = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedItemsList.add(selectedItems.keyAt(i));
        }
        for (int i : selectedItemsList) {
            recs.add(items.get(i));
        }
        return recs.toArray(new Recording[recs.size()]);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message without an object adds nothing, but it can still trigger the redraw below.
        if (msg.obj != null) {
            items.add((Recording) msg.obj);
        }
        // Only what == 1 redraws the whole list, so several recordings can be appended before a
        // single refresh.
        if (msg.what == 1) {
            notifyDataSetChanged();
        }
        return false;
    }

    public final class RecordingViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final ImageView photoView;
        public final ImageView directionView;
        public final TextView nameView;
        public final TextView durationView;
        public final TextView dateView;
        public final ImageButton detailsButton;
        public Recording recording;

        public RecordingViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            CheckBox checkBox = itemView.findViewById(R.id.checkBox);
            photoView = itemView.findViewById(R.id.imageView);
            directionView = itemView.findViewById(R.id.imageView2);
            nameView = itemView.findViewById(R.id.textView);
            durationView = itemView.findViewById(R.id.textView3);
            dateView = itemView.findViewById(R.id.textView4);
            detailsButton = itemView.findViewById(R.id.imageButton2);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
