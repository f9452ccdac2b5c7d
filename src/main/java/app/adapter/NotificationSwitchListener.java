/*
 * Copies a row switch's state into the item's switchChecked flag. It then saves the full visible
 * list under "amostrar" and refreshes the notification, with no limit on how many switches are on.
 */
package app.adapter;

import android.widget.CompoundButton;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public final NotificationSampleAdapter adapter;
        public final NotificationSampleAdapter.NotificationSampleViewHolder holder;

        public NotificationSwitchListener(NotificationSampleAdapter adapter, NotificationSampleAdapter.NotificationSampleViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // The position is read when the event fires, so a recycled holder updates
                // whichever item it is bound to at that moment.
                adapter.visibleItems.get(holder.getBindingAdapterPosition()).switchChecked = true;
            } else {
                adapter.visibleItems.get(holder.getBindingAdapterPosition()).switchChecked = false;
            }
            JsonArray list = new GsonBuilder().create().toJsonTree(adapter.visibleItems).getAsJsonArray();
            adapter.prefs.edit().putString("amostrar", list.toString()).apply();
            list.toString();
            adapter.settings.updateNotification();
        }
    }
