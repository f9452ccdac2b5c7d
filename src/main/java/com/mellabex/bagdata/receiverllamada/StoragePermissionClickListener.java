/*
 * Looks up the clicked number in a local database once write access to external storage is
 * granted. Without the permission it only requests it with code 2385 and returns, so the user must
 * click again after granting. With the permission, a new BagDatabase is opened on every click, and
 * the dialog is dismissed only when the lookup runs.
 */
package com.mellabex.bagdata.receiverllamada;

import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import app.birthdays.BagDatabase;
import androidx.core.content.ContextCompat;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final LlamadaPerdida.CallOptionsDialog owner;
    public final String number;

    public StoragePermissionClickListener(LlamadaPerdida.CallOptionsDialog owner, String number) {
        this.owner = owner;
        this.number = number;
    }


    @Override
    public final void onClick(View view) {
        if (ContextCompat.checkSelfPermission(owner.outer, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(owner.outer, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2385);
        } else {
            LlamadaPerdida perdida = owner.outer;
            (perdida.directory = new BagDatabase(perdida)).openDatabase();
            LlamadaPerdida perdida1 = owner.outer;
            // The flag is set before the open check, so it stays true even when the toast path is
            // taken.
            perdida1.searchPending = true;
            if (!perdida1.directory.isDatabaseOpen()) {
                Toast.makeText(owner.outer, "No a seleccionado ninguna base de datos en la Guía de Etecsa", 1).show();
            } else {
                owner.outer.lookupNumber(number);
                owner.outer.optionsDialog.dismiss();
            }
        }
    }
}
