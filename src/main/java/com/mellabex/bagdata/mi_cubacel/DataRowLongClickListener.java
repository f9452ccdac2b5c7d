/*
 * On a long press of a data row, shows a popup menu anchored to the row's value text, using the
 * table as context. The chosen item goes to PopupMenuItemListener, which reads this listener's
 * value view, preference key and table.
 */
package com.mellabex.bagdata.mi_cubacel;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mellabex.bagdata.R;

public final class DataRowLongClickListener implements View.OnLongClickListener {
    public final TextView valueView;
    public final String prefKey;
    public final TablaDeConsumoDeDatos table;
    public DataRowLongClickListener(TablaDeConsumoDeDatos analysis, TextView valueView, String prefKey) {
        this.table = analysis;
        this.valueView = valueView;
        this.prefKey = prefKey;
    }
    @Override
    public boolean onLongClick(final View v) {
        PopupMenu popup = new PopupMenu(table, valueView);
        popup.getMenuInflater().inflate(R.menu.popmennu_tabladedatos, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        popup.show();
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
