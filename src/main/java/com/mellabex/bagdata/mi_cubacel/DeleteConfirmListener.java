/*
 * Runs once deletion is confirmed: it clears the row's stored value, redraws the table and shows a
 * toast.
 */
package com.mellabex.bagdata.mi_cubacel;

import android.content.DialogInterface;
import android.widget.Toast;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final PopupMenuItemListener parent;

    public DeleteConfirmListener(PopupMenuItemListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Writes an empty string instead of removing the key; an empty value is what the popup
        // menu treats as a day with no usage.
        parent.parent.table.dataPrefs.edit()
                .putString(parent.parent.prefKey, "")
                .apply();
        parent.parent.table.refreshTable();
        Toast.makeText(parent.parent.table, "Eliminado", Toast.LENGTH_SHORT).show();
    }
}
