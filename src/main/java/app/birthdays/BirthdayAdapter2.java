/*
 * Binds each BirthdayRecord into a row, reusing the row the list passes back when it has one.
 */
package app.birthdays;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

/**
 * Lists the user's own birthdays: name, number (the id without its "mis" suffix) and date, in
 * birthday_list_item rows.
 */
public final class BirthdayAdapter2 extends ArrayAdapter<BirthdayRecord> {

    public BirthdayAdapter2(Context context, ArrayList<BirthdayRecord> birthdays) {
        super(context, R.layout.birthday_list_item, birthdays);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The number shown is the id with every "mis" removed, not only a trailing one: "5355mis"
        // shows as "5355".
        BirthdayRecord birthday = getItem(position);
        // Inflating with attachToRoot false applies the parent's layout params and leaves adding
        // the row to the ListView.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.birthday_list_item, parent, false);
        ((TextView) row.findViewById(R.id.txtName)).setText(birthday.name);
        ((TextView) row.findViewById(R.id.txtContactName)).setText(birthday.id.replace("mis", ""));
        ((TextView) row.findViewById(R.id.txtDate)).setText(birthday.day + " de "
                + BirthdayUtils.monthName(String.valueOf(birthday.month)));
        // Every bind hides the days-left field, so a reused row never keeps it visible.
        row.findViewById(R.id.txtDays).setVisibility(View.GONE);
        return row;
    }
}
