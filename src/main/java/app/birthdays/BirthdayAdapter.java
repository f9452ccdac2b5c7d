/*
 * Turns BirthdayRecord items into list rows for BirthdaysActivity. getView reads one record,
 * formats its countdown and date text, and fills a freshly inflated birthday_list_item layout with
 * them.
 */
package app.birthdays;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.bagdata.R;
import com.mellabex.bagdata.guiaEtecsa.BirthdaysActivity;

import java.util.ArrayList;

public final class BirthdayAdapter extends ArrayAdapter<BirthdayRecord> {
    public BirthdaysActivity activity;

    /**
     * The activity is kept as well as passed to the superclass because getView uses it to obtain
     * the layout inflater.
     */
    public BirthdayAdapter(BirthdaysActivity context, int resource, ArrayList<BirthdayRecord> objects) {
        super(context, resource, objects);
        this.activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BirthdayRecord birthday = this.getItem(position);
        String contactName = birthday.contact;
        String personName = birthday.name;
        // The countdown defaults to the day count with a suffix, so daysUntil 5 gives "5 días",
        // and is replaced below for 0 and 1. The date joins the day and the month name, so day 15
        // and month 3 give "15 de marzo".
        String daysLeft = String.valueOf(birthday.daysUntil) + " días";
        String date = String.valueOf(birthday.day) + " de " + BirthdayUtils.monthName(String.valueOf(birthday.month));

        if(birthday.daysUntil == 1)
            daysLeft = "mañana";
        else if(birthday.daysUntil == 0)
            daysLeft = "hoy";

        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call, and the four text fields are filled from the
        // values prepared above.
        View convertView1 = inflater.inflate(R.layout.birthday_list_item, null, true);

            TextView txtContactName = convertView1.findViewById(R.id.txtContactName);
            TextView txtPersonName = convertView1.findViewById(R.id.txtName);
            TextView txtDaysLeft = convertView1.findViewById(R.id.txtDays);
            TextView txtDate = convertView1.findViewById(R.id.txtDate);
            ImageView imgPhoto = convertView1.findViewById(R.id.imgPhoto);
            imgPhoto.getDrawable();
            txtContactName.setText(contactName);
            txtPersonName.setText(personName);
            txtDaysLeft.setText(daysLeft);
            txtDate.setText(date);

        return convertView1;
    }

}
