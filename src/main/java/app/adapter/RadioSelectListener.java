/*
 * Makes the clicked row the only checked option in the adapter. It saves that row's key under
 * "icono", refreshes the notification, then redraws all rows so that the other buttons show as
 * unchecked.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.View;

public final class RadioSelectListener implements View.OnClickListener {

        public final RadioAdapter adapter;
        public final RadioAdapter.RadioViewHolder holder;

        public RadioSelectListener(RadioAdapter adapter, RadioAdapter.RadioViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View view) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // The clicked row's position is read on every pass. If the holder is unbound, the
                // position is -1, so no row matches: every flag is cleared and nothing is saved.
                if(i!=holder.getBindingAdapterPosition()){
                    adapter.visibleItems.get(i).checked = false;
                }else{
                    adapter.visibleItems.get(i).checked = true;
                    adapter.prefs.edit().putString("icono", adapter.visibleItems.get(i).key).apply();
                    adapter.settings.updateNotification();
                }
            }
            // The whole list is redrawn so that each radio button reflects the new flags.
            adapter.notifyDataSetChanged();
        }
    }
