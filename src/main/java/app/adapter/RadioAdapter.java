/*
 * Shows icon options as a single-choice list of radio buttons. The chosen option's key is saved
 * under "icono" in the "share_radio_datos_micubacel" preference file. The constructor saves the
 * key of the item that is checked at the start. After that, RadioSelectListener makes the clicked
 * row the only checked item, saves its key, asks the shared DataNotifier to refresh and redraws
 * every row. visibleItems starts as a copy of items, and the filter refills it in place.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.List;

import app.model.IconOption;

public final class RadioAdapter extends RecyclerView.Adapter
        implements Filterable, ItemMarker {

    /**
     * The same list object the caller passed in; the filter reads it to restore every row.
     */
    public final List<IconOption> items;
    /**
     * Holds the rows that are shown. Its entries are the same IconOption objects as those in
     * items, so changes to checked flags reach both lists.
     */
    public final ArrayList<IconOption> visibleItems;
    /**
     * RadioSelectListener writes the chosen key through this reference.
     */
    public SharedPreferences prefs;
    /**
     * RadioSelectListener calls this after it saves a new choice.
     */
    public DataNotifier settings;
    public RadioAdapter(Context context, ArrayList<IconOption> itemList) {
        settings = new DataNotifier(context);
        this.items = itemList;
        this.visibleItems = new ArrayList<>();
        this.visibleItems.addAll(itemList);
        prefs = context.getSharedPreferences("share_radio_datos_micubacel", Context.MODE_PRIVATE);

        try {
            if(itemList.size()>0){
                // getItemCount() counts visibleItems, which matches itemList in size at this point.
                for (int i = 0; i < getItemCount(); i++) {

                    // Each checked item writes its key in turn, so the last one wins. For example,
                    // with indexes 1 and 3 checked, index 3's key is kept. With none checked,
                    // nothing is written, and any exception is ignored.
                    if(visibleItems.get(i).checked){
                        prefs.edit().putString("icono", visibleItems.get(i).key).apply();
                    }
                }
        }}catch (Exception ignored){}

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapterradiobuttonreciclernotificacion, viewGroup, false);
        return new RadioViewHolder(view, this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RadioViewHolder holder = (RadioViewHolder) viewHolder;
        // Reads the row through holder.getAbsoluteAdapterPosition() rather than the i argument.
        IconOption data = visibleItems.get(holder.getAbsoluteAdapterPosition());
        holder.radioButton.setText(data.label);
        holder.radioButton.setChecked(data.checked);
        // A click listener is used instead of a checked-change listener, so a new choice goes
        // through RadioSelectListener, which resets every other row.
        holder.radioButton.setOnClickListener(new RadioSelectListener(this, holder));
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
                // The list is cleared and refilled in place, so RadioSelectListener, which reads
                // adapter.visibleItems, sees the new rows.
                visibleItems.clear();
                // Null results bring back every item.
                if (filterResults == null) {
                    visibleItems.addAll(items);
                } else {
                    visibleItems.addAll((List<IconOption>) filterResults.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                ArrayList<IconOption> filtered = new ArrayList<>();
                // A null constraint keeps every item.
                if (constraint == null) {
                    filtered.addAll(items);
                } else {
                    String compare = constraint.toString().toLowerCase();
                    for (IconOption student : items) {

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
     * Finds the radio button once per row view so that each bind can reuse it.
     */
    public static final class RadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemMarker listener;
        public RadioButton radioButton;
        public RadioViewHolder(View itemView, ItemMarker listener) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            getBindingAdapterPosition();
        }
    }
}
