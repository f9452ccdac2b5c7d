/*
 * RecyclerView adapter for whitelisted contacts, filled in the background. The constructor starts
 * a WhitelistLoader thread, and handleMessage appends each item that arrives as a message, on the
 * thread that built the adapter. Each bind attaches click and long-click listeners that get the
 * adapter, the position and the holder, and selectedItems marks the selected rows by position.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

import support.WhitelistItem;
import support.WhitelistLoader;

/**
 * Holds the whitelisted contacts. A loader thread posts them one at a time through the handler
 * (what == 1 redraws), and selection is kept as positions, as in RecordingAdapter.
 */
public final class WhitelistAdapter extends RecyclerView.Adapter implements Handler.Callback {
    public final Context context;
    public final Listener listener;
    public ArrayList<WhitelistItem> items = new ArrayList<>();
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Handler(callback) binds to the looper of the thread that constructs the adapter, which must
     * have one; handleMessage runs on that thread.
     */
    public final Handler handler = new Handler(this);

    public WhitelistAdapter(Context context, WhitelistFragment fragment) {
        this.context = context;
        this.listener = fragment;
        // Rows can arrive at any time after construction; getItemCount stays 0 until the first
        // item is added.
        new Thread(new WhitelistLoader(this, context)).start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_whitelist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WhitelistItem item = items.get(position);
        viewHolder.nameView.setText(item.contact.getName());
        viewHolder.numberView.setText(item.contact.getPhoneNumber());
        // The listeners are built again on every bind, so each one has the position and holder of
        // the current bind.
        viewHolder.itemView.setOnClickListener(new WhitelistClickListener(this, position, viewHolder));
        viewHolder.itemView.setOnLongClickListener(new WhitelistLongClickListener(this, position, viewHolder));
        // Selection is looked up by position, with false as the default, so a recycled view does
        // not keep another row's highlight.
        viewHolder.itemView.setSelected(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The selected entries in ascending position order. */
    public WhitelistItem[] getSelectedItems() {
        ArrayList<WhitelistItem> selected = new ArrayList<>();
        // SparseBooleanArray keeps its keys sorted, so keyAt goes through the positions in
        // ascending order.
        for (int i = 0; i < selectedItems.size(); i++) {
            selected.add(items.get(selectedItems.keyAt(i)));
        }
        return selected.toArray(new WhitelistItem[0]);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message without obj adds nothing, so a what == 1 message with no obj only redraws.
        if (msg.obj != null) {
            items.add((WhitelistItem) msg.obj);
        }
        // Items sent with any other what are added, but they do not appear until a later what == 1
        // message.
        if (msg.what == 1) {
            notifyDataSetChanged();
        }
        // Returning false lets Handler also call its own handleMessage, which does nothing in a
        // plain Handler.
        return false;
    }

    /** Receives the row actions; WhitelistFragment is the one listener. */
    public interface Listener {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView numberView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textView);
            numberView = itemView.findViewById(R.id.textView3);
        }
    }
}
