/*
 * Keeps the table's selected unit in step with the edit dialog's unit spinner;
 * SaveQuotaClickListener appends this unit when saving.
 */
package com.mellabex.bagdata.mi_cubacel;

import android.view.View;
import android.widget.AdapterView;

public final class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TablaDeConsumoDeDatos.EditDialog owner;
    public UnitSpinnerListener(TablaDeConsumoDeDatos.EditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 map to B, KB, MB and GB, the order the popup menu uses to preselect a
        // unit. Any other position leaves the previous unit.
        if (position == 0) {
            owner.table.selectedUnit = "B";
        } else if (position == 1) {
            owner.table.selectedUnit = "KB";
        } else if (position == 2) {
            owner.table.selectedUnit = "MB";
        } else if (position == 3) {
            owner.table.selectedUnit = "GB";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
