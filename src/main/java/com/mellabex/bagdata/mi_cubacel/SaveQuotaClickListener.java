/*
 * Saves the edit dialog's value. It reads the typed number, checks its dot format, and stores it
 * under the row's key with the unit chosen in the spinner. It then closes the dialog and redraws
 * the table. Empty input closes the dialog without saving.
 */
package com.mellabex.bagdata.mi_cubacel;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.qr.AppUtils;

public final class SaveQuotaClickListener implements View.OnClickListener {
    public final TablaDeConsumoDeDatos.EditDialog owner;
    public final EditText input;
    public final String prefKey;
    public SaveQuotaClickListener(TablaDeConsumoDeDatos.EditDialog owner, EditText input, String prefKey) {
        this.owner = owner;
        this.input = input;
        this.prefKey = prefKey;
    }
    @Override
    public void onClick(View v) {
        if (!AppUtils.textEquals(input, "")) {
            // Spaces are removed so the stored value has the form "<number> <unit>" with one
            // space, which the popup menu splits apart again.
            String quota = input.getText().toString().replace(" ", "");
            int dotPosition = quota.indexOf(".");
            // Any dot, including one at index 0, goes through both checks below.
            if (dotPosition >= 0) {
                // Exactly three characters must follow the dot. For "1.200", the length is 5 and
                // the dot is at 1, giving 4, so it is accepted; "1.20" gives 3 and is rejected.
                if (quota.length() - dotPosition != 4) {
                    input.setError("Ponga tres cifras despues del punto");
                    Toast.makeText(owner.table, "Ponga tres cifras despues del punto \n Ej 1.200", Toast.LENGTH_SHORT).show();
                } else if (owner.table.selectedUnit.equals("B")) {
                    input.setError("No puede utilizar la unidad de Bytes con punto");
                    Toast.makeText(owner.table, "No puede utilizar la unidad de Bytes con punto", Toast.LENGTH_SHORT).show();
                } else {
                    owner.table.dataPrefs.edit()
                            .putString(prefKey, quota + " " + owner.table.selectedUnit)
                            .apply();
                    owner.table.editDialog.dismiss();
                    owner.table.refreshTable();
                }
            } else {
                // Input without a dot is saved as typed, whatever the unit.
                owner.table.dataPrefs.edit()
                        .putString(prefKey, quota + " " + owner.table.selectedUnit)
                        .apply();
                owner.table.editDialog.dismiss();
                owner.table.refreshTable();
            }

        } else {
            owner.table.editDialog.dismiss();
        }
    }
}
