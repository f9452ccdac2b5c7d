/*
 * Limits the checked data options to five. When a row's checkbox turns on, the other checked rows
 * are counted. If the count is below five, the item is marked checked; otherwise the box is turned
 * off and a toast is shown. Every accepted change saves the full visible list under "amostrar" and
 * refreshes the notification.
 */
package app.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

public final class NotificationSampleCheckListener implements CompoundButton.OnCheckedChangeListener {
        public final NotificationSampleAdapter adapter;
        public final NotificationSampleAdapter.NotificationSampleViewHolder holder;

        public NotificationSampleCheckListener(NotificationSampleAdapter adapter, NotificationSampleAdapter.NotificationSampleViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            boolean shouldSave = false;
            if (isChecked) {
                int countCheck = 0;
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // The current row is skipped so that its own flag is not counted. For example,
                    // if four other rows are checked, countCheck is 4 and the row is accepted;
                    // with five others, it is rejected.
                    if (i != holder.getBindingAdapterPosition()) {
                        if (adapter.visibleItems.get(i).checked) {
                            countCheck++;
                        }
                    }
                }
                if (countCheck < 5) {
                    adapter.visibleItems.get(holder.getBindingAdapterPosition()).checked = true;
                    shouldSave=true;
                } else {
                    // Turning the box off calls onCheckedChanged again with false. That nested
                    // call clears the flag and saves, and the outer call then saves nothing.
                    holder.checkBox.setChecked(false);
                    shouldSave=false;
                    Toast.makeText(adapter.context, "Máximo 5 elementos para mostrar", Toast.LENGTH_SHORT).show();

                }
            } else {
                adapter.visibleItems.get(holder.getBindingAdapterPosition()).checked = false;
                shouldSave=true;
            }
            if (shouldSave) {
                // The whole visibleItems list is serialized, so the stored array holds every
                // visible row with both flags.
                JsonArray list = new GsonBuilder().create().toJsonTree(adapter.visibleItems).getAsJsonArray();
                adapter.prefs.edit().putString("amostrar", list.toString()).apply();
                list.toString();
                adapter.settings.updateNotification();
            }
        }
    }
