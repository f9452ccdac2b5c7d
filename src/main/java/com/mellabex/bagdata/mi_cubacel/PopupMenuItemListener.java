/*
 * Handles the row popup by item title. "Eliminar" asks for confirmation before clearing the row.
 * "Editar" splits the shown value into a number and a unit, then opens an edit dialog prefilled
 * with them.
 */
package com.mellabex.bagdata.mi_cubacel;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final DataRowLongClickListener parent;
    public PopupMenuItemListener(DataRowLongClickListener parent) {
        this.parent = parent;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int spinnerPosition;
        final String quota;
        // Items are matched by their displayed title text, so changing a menu title stops its
        // branch from running.
        if (item.getTitle().equals("Eliminar")) {
            String data = this.parent.valueView.getText().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.table);
            builder.setTitle("Confirmar");
            builder.setMessage("Deseas eliminar este gasto del día");
            builder.setPositiveButton("Si", new DeleteConfirmListener(this));
            builder.setNeutralButton("No", new CancelDialogListener());
            // The dialog is built in both cases but shown only when the row has a value; an empty
            // row gets a toast instead.
            if (!data.equals("")) {
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Toast.makeText(parent.table, "Este día no tiene gasto de datos", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (item.getTitle().equals("Editar")) {
            String data = this.parent.valueView.getText().toString();
            if (data.equals("")) {
                // An empty row opens the editor at 0, with MB (spinner position 2) preselected.
                quota = "0";
                spinnerPosition = 2;
            } else {
                // stored as "<number> <unit>", e.g. "1.200 MB"
                String unit;
                // Larger units are tested first because "B" also occurs in "GB", "MB" and "KB".
                // For example, "1.200 MB" matches MB, giving position 2 and the number "1.200".
                if (data.contains("GB")) {
                    unit = "GB";
                    spinnerPosition = 3;
                } else if (data.contains("MB")) {
                    unit = "MB";
                    spinnerPosition = 2;
                } else if (data.contains("KB")) {
                    spinnerPosition = 1;
                    unit = "KB";
                } else if (data.contains("B")) {
                    unit = "B";
                    spinnerPosition = 0;
                } else {
                    // Text with no known unit falls back to MB, and only its spaces are stripped.
                    spinnerPosition = 2;
                    unit = "";
                }
                // remove the unit + remove all the spaces to get the 1.000 format
                quota = data.replace(" ", "").replace(unit, "");
            }
            parent.table.new EditDialog(parent.table, quota, spinnerPosition, parent.prefKey);
            return true;
        }
        // Other items are not handled.
        return false;
    }
}
