/*
 * Shows profile fields as read-only rows, each holding a key and its value, with no saved state.
 * visibleItems starts as a copy of items and is what both binding and the item count use. The
 * Filter refills it in place and redraws the list.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ProfileField;

public final class ProfileAdapter extends RecyclerView.Adapter
        implements Filterable, ProfileItemListener {

    /**
     * The same list object the caller passed in; the filter reads it to restore every row.
     */
    public final List<ProfileField> items;
    /**
     * Holds the rows that are shown. Its entries are the same ProfileField objects as those in
     * items.
     */
    public final ArrayList<ProfileField> visibleItems;

    public ProfileAdapter(ArrayList<ProfileField> itemList) {
        this.items = itemList;
        this.visibleItems = new ArrayList<>();
        this.visibleItems.addAll(itemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapterperfilnauta, viewGroup, false);
        return new ProfileViewHolder(view, this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProfileViewHolder holder = (ProfileViewHolder) viewHolder;
        // Reads the row through holder.getAbsoluteAdapterPosition() rather than the i argument.
        ProfileField data = visibleItems.get(holder.getAbsoluteAdapterPosition());
        // Key and value both pass through String.valueOf before display.
        holder.idView.setText(String.valueOf(data.key));
        holder.valueView.setText(String.valueOf(data.value));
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
                // The list is cleared and refilled in place, so getItemCount and binding keep
                // using the same list object.
                visibleItems.clear();
                // Null results bring back every item.
                if (filterResults == null) {
                    visibleItems.addAll(items);
                } else {
                    visibleItems.addAll((List<ProfileField>) filterResults.values);
                }
                // The whole list is redrawn because no row-level changes are tracked.
                notifyDataSetChanged();
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                ArrayList<ProfileField> filtered = new ArrayList<>();
                // A null constraint keeps every item.
                if (constraint == null) {
                    filtered.addAll(items);
                } else {
                    String compare = constraint.toString().toLowerCase();
                    for (ProfileField student : items) {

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
     * Finds the key and value text views once per row view so that each bind can reuse them.
     */
    public static final class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView idView;
        public TextView valueView;
        /**
         * Holds the owning adapter, typed as the ProfileItemListener interface it implements.
         */
        public ProfileItemListener listener;
        public ProfileViewHolder(View itemView, ProfileItemListener listener) {
            super(itemView);
            idView = itemView.findViewById(R.id.id);
            valueView = itemView.findViewById(R.id.value);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            getBindingAdapterPosition();
        }
    }
}
