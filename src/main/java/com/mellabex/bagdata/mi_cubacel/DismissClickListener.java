/*
 * Closes the edit dialog by reaching it through the owning table's editDialog field, not through
 * the owner itself.
 */
package com.mellabex.bagdata.mi_cubacel;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final TablaDeConsumoDeDatos.EditDialog owner;
    public DismissClickListener(TablaDeConsumoDeDatos.EditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.table.editDialog.dismiss();
    }
}
