/*
 * Shows each string in rows as one padded TextView, binding by position and counting items from
 * the same list.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** One card per detail row (the row's cells joined by line breaks), laid out side by side. */
public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.RowHolder> {
    /**
     * The caller's list is kept by reference, so later edits to it appear only after the adapter
     * is notified.
     */
    public final ArrayList<String> rows;

    public DetailsAdapter(ArrayList<String> rows) {
        this.rows = rows;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is a bare TextView built in code, padded in pixels: 24 at the sides, 16
        // above and below.
        TextView text = new TextView(parent.getContext());
        text.setPadding(24, 16, 24, 16);
        return new RowHolder(text);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.text.setText(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
