/*
 * Shows plan entries as read-only rows of type, expiry and sale date, with no saved state.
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

import app.model.PlanItem;

public final class PlanAdapter extends RecyclerView.Adapter
        implements Filterable, PlanItemListener {

    /**
     * The same list object the caller passed in; the filter reads it to restore every row.
     */
    public final List<PlanItem> items;
    /**
     * Holds the rows that are shown. Its entries are the same PlanItem objects as those in items.
     */
    public final ArrayList<PlanItem> visibleItems;

    public PlanAdapter(ArrayList<PlanItem> itemList) {
        this.items = itemList;
        this.visibleItems = new ArrayList<>();
        this.visibleItems.addAll(itemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapterplanesnauta, viewGroup, false);
        return new PlanViewHolder(view, this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PlanViewHolder holder = (PlanViewHolder) viewHolder;
        // Reads the row through holder.getAbsoluteAdapterPosition() rather than the i argument.
        PlanItem data = visibleItems.get(holder.getAbsoluteAdapterPosition());
        // String.valueOf shows a null field as the text "null" instead of throwing.
        holder.saleDateView.setText(String.valueOf(data.saleDate));
        holder.expiryView.setText(String.valueOf(data.expiry));
        // A colon is added after the type, so a type of "A" is shown as "A:".
        holder.typeView.setText(String.valueOf(data.type) + ":");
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
                    visibleItems.addAll((List<PlanItem>) filterResults.values);
                }
                // The whole list is redrawn because no row-level changes are tracked.
                notifyDataSetChanged();
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                ArrayList<PlanItem> filtered = new ArrayList<>();
                // A null constraint keeps every item.
                if (constraint == null) {
                    filtered.addAll(items);
                } else {
                    String compare = constraint.toString().toLowerCase();
                    for (PlanItem student : items) {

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
     * Finds the three text views once per row view so that each bind can reuse them.
     */
    public static final class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView typeView;
        public TextView expiryView;
        public TextView saleDateView;
        /**
         * Holds the owning adapter, typed as the PlanItemListener interface it implements.
         */
        public PlanItemListener listener;
        public PlanViewHolder(View itemView, PlanItemListener listener) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tipo);
            expiryView = itemView.findViewById(R.id.vence);
            saleDateView = itemView.findViewById(R.id.fechaventa);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            getBindingAdapterPosition();
        }
    }

}
