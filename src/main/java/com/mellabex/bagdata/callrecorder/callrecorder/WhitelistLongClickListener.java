/*
 * On a long press, selects the pressed whitelist row if it is not already selected. It then opens
 * a popup menu anchored at the pressed view, and the menu's item clicks go to a
 * WhitelistPopupListener for the fragment.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.mellabex.bagdata.R;

import support.WhitelistPopupListener;

public final class WhitelistLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final WhitelistAdapter adapter;
    public final WhitelistAdapter.ViewHolder holder;

    public WhitelistLongClickListener(WhitelistAdapter adapter, int position, WhitelistAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            // A long press never deselects; a row that is already selected is left unchanged.
            if (!adapter.selectedItems.get(position, false)) {
                if (adapter.selectedItems.get(position, false)) {
                    adapter.selectedItems.delete(position);
                } else {
                    adapter.selectedItems.put(position, true);
                }
                adapter.notifyItemChanged(position);
            }
            // The adapter's listener must be the WhitelistFragment, whose context the popup needs.
            WhitelistFragment fragment = (WhitelistFragment) adapter.listener;
            Context context = fragment.getContext();
            PopupMenu popup = new PopupMenu(context, v);
            popup.getMenuInflater().inflate(R.menu.menu_whitelist_popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new WhitelistPopupListener(fragment));
            popup.show();
            // Returning true consumes the long press; with no listener, false lets it pass on.
            return true;
        }
        return false;
    }
}
