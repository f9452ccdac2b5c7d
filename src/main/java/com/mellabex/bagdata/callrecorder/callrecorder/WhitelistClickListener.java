/*
 * Toggles a whitelist row's selection on tap, redraws that row and sends the adapter's selected
 * items to the SelectionListener held by the fragment.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.view.View;

public final class WhitelistClickListener implements View.OnClickListener {
    public final int position;
    public final WhitelistAdapter adapter;
    public final WhitelistAdapter.ViewHolder holder;

    public WhitelistClickListener(WhitelistAdapter adapter, int position, WhitelistAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be a WhitelistFragment, because it is cast below; when the
        // listener is null, the tap does nothing at all.
        if (adapter.listener != null) {
            if (adapter.selectedItems.get(position, false)) {
                adapter.selectedItems.delete(position);
            } else {
                adapter.selectedItems.put(position, true);
            }
            adapter.notifyItemChanged(position);
            holder.itemView.setSelected(this.adapter.selectedItems.get(position, false));
            ((WhitelistFragment) adapter.listener).listener.onSelectionChanged(this.adapter.getSelectedItems());
        }
    }
}
