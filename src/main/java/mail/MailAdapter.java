/*
 * Adapts the caller's list of MailItem to ListView rows and reuses recycled row views. Each row's
 * check box is kept in step with its item's selected flag, and toggling the box writes directly
 * into that shared list.
 */
package mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

/**
 * List rows for the INBOX messages: sender, subject and date, with a check box that marks the
 * message for deletion.
 */
public final class MailAdapter extends BaseAdapter {
    public static int LIMIT = 100;

    public final Context context;
    public final ArrayList<MailItem> items;

    public MailAdapter(Context context, ArrayList<MailItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids hold only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when ListView offers no recycled view. With attachToRoot
            // false, the parent adds and lays out the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_correo, parent, false);
        }
        final MailItem item = items.get(position);
        ((TextView) view.findViewById(R.id.textcorreode)).setText(item.from);
        ((TextView) view.findViewById(R.id.textcorreoasunto)).setText(item.subject);
        ((TextView) view.findViewById(R.id.textcorreofecha)).setText(item.date);
        CheckBox check = view.findViewById(R.id.checkcorreo);
        // The listener is cleared before setChecked. Otherwise a recycled row's old listener would
        // write this item's state into the item it showed before.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.selected);
        check.setOnCheckedChangeListener((button, checked) -> item.selected = checked);
        return view;
    }
}
