/*
 * Lists data options as rows, each with a checkbox and a switch, and saves the whole visible list
 * as a JSON array under "amostrar" in its own preference file. The constructor stores the starting
 * list. After that, the per-row NotificationSampleCheckListener and NotificationSwitchListener
 * change flags on entries of visibleItems, rewrite the same key and ask the shared DataNotifier to
 * refresh the notification. visibleItems starts as a copy of items, and rows, counts and saves all
 * read it; the filter replaces its contents in place.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.List;

import app.model.DataOption;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

public final class NotificationSampleAdapter extends RecyclerView.Adapter
        implements Filterable, SelectionMarker {

    /**
     * The full list is the same list object the caller passed in, so later changes the caller
     * makes to it appear when the filter restores the rows.
     */
    public final List<DataOption> items;
    /**
     * Holds the rows that are shown. Its entries are the same DataOption objects as those in
     * items, so flags set through it also change items.
     */
    public final ArrayList<DataOption> visibleItems;

    public final Context context;
    /**
     * The listeners write the saved list through this reference, which points to the
     * "share_Datosmostrar_micubacel" file.
     */
    public SharedPreferences prefs;

    /**
     * The check and switch listeners call this after each save.
     */
    public DataNotifier settings;
    public NotificationSampleAdapter(Context context, ArrayList<DataOption> itemList) {
        this.context = context;
        settings = new DataNotifier(context);
        this.items = itemList;
        this.visibleItems = new ArrayList<>();
        this.visibleItems.addAll(itemList);
        prefs = context.getSharedPreferences("share_Datosmostrar_micubacel", Context.MODE_PRIVATE);
        try {
            // An empty list writes nothing, so any value saved earlier stays in place. Any
            // exception during serialization is ignored.
            if(itemList.size()>0){
                // Gson turns the DataOption objects in visibleItems into a JSON array, which is
                // stored as one string.
                JsonArray list = new GsonBuilder().create().toJsonTree(visibleItems).getAsJsonArray();
                prefs.edit().putString("amostrar", list.toString()).apply();
                list.toString();
            }}catch (Exception ignored){}


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapterradiobuttonreciclernotificaciondatos, viewGroup, false);
        return new NotificationSampleViewHolder(view, this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NotificationSampleViewHolder holder = (NotificationSampleViewHolder) viewHolder;
        // Reads the row through holder.getAbsoluteAdapterPosition() rather than the i argument.
        DataOption data = visibleItems.get(holder.getAbsoluteAdapterPosition());
        holder.checkBox.setText(data.label);
        holder.checkBox.setChecked(data.checked);
        holder.switchView.setChecked(data.switchChecked);
        // New listeners are attached on every bind. Each keeps the holder, not an index, so it
        // finds the row's current position when the event fires.
        holder.checkBox.setOnCheckedChangeListener(new NotificationSampleCheckListener(this, holder));
        holder.switchView.setOnCheckedChangeListener(new NotificationSwitchListener(this, holder));
    }



    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is cleared and refilled in place instead of being replaced, so the
                // listeners, which read adapter.visibleItems, see the new contents.
                visibleItems.clear();
                // Null results bring back every item.
                if (filterResults == null) {
                    visibleItems.addAll(items);
                } else {
                    visibleItems.addAll((List<DataOption>) filterResults.values);
                }
                // The whole list is redrawn because no row-level changes are tracked.
                notifyDataSetChanged();
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                ArrayList<DataOption> filtered = new ArrayList<>();
                // A null constraint keeps every item.
                if (constraint == null) {
                    filtered.addAll(items);
                } else {
                    String compare = constraint.toString().toLowerCase();
                    for (DataOption student : items) {

                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                filterResults.count = filtered.size();

                return filterResults;
            }

        };
    }

    /**
     * Finds the switch and checkbox views once per row view so that each bind can reuse them.
     */
    public static final class NotificationSampleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Switch switchView;
        public CheckBox checkBox;
        /**
         * Holds the owning adapter, typed as the SelectionMarker interface it implements.
         */
        public SelectionMarker listener;
        public NotificationSampleViewHolder(View itemView, SelectionMarker listener) {
            super(itemView);
            switchView = itemView.findViewById(R.id.switcharod);
            checkBox = itemView.findViewById(R.id.checkBox3);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            getBindingAdapterPosition();
        }
    }

}
