/*
 * Shows NameCount entries as list rows, each with an icon and a name. getView inflates a new
 * file_list_item row on every call and picks the icon from the entry: count 1 gets the file icon,
 * or folderIcon if its name contains a filter word, and any other count gets the directory icon.
 * Positions for which a recycled view was passed in are recorded once in selectedPositions.
 */
package app.birthdays;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

public final class FileListAdapter extends ArrayAdapter<NameCount> {

    public int itemLayout = R.layout.file_list_item;
    public final ArrayList<Integer> selectedPositions;
    /**
     * May be null, in which case no entry gets folderIcon.
     */
    public ArrayList filterWords;
    public Drawable folderIcon;
    public Context context;
    public final ArrayList entries;

    public FileListAdapter(Context context, ArrayList values,
                           ArrayList words, Drawable icon) {
        super(context, R.layout.file_list_item, values);
        this.context = context;
        entries = values;
        selectedPositions = new ArrayList<Integer>();
        filterWords = words;
        folderIcon = icon;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public final View getView(int position, View convertView, ViewGroup parent) {
        NameCount values = null;
        try {
            values = getItem(position);
        } catch (Exception ignored) {
        }
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(getContext());
            String mInflaterI = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi =
                    (LayoutInflater) getContext().getSystemService(mInflaterI);
            vi.inflate(itemLayout, layout, true);
        } else if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        }

        String iflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(iflater);
        // The row is always inflated fresh; convertView is never returned.
        View rowView = inflater.inflate(R.layout.file_list_item,
                null, true);

        ImageView imageView = rowView.findViewById(R.id.imgIcon);
        TextView fileName = rowView.findViewById(R.id.txtName);

        // Only entries with a count of exactly 1 can get the file icon or folderIcon; zero, two or
        // more show the directory icon.
        if (values.count == 1) {

            // Items whose name contains one of the filter words get the special icon.
            if (filterWords != null) {
                for (int index = 0; index < filterWords.size(); ++index) {
                    // The match is a case-insensitive substring test. For example, the name
                    // "Photos 2" matches the filter word "PHOTO", and the first word that matches
                    // ends the loop.
                    if (values.name.toLowerCase().contains(
                            filterWords.get(index)
                                    .toString().toLowerCase())) {
                        imageView.setImageDrawable(folderIcon);
                        fileName.setText(values.name);
                        return rowView;
                    }
                }
            }

            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.icon_file));
        } else {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.icon_dir));
        }

        fileName.setText(values.name);

        return rowView;
    }
}
