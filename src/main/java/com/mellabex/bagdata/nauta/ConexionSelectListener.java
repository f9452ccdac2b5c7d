/*
 * Reloads the connection details when an item of the owner's dialog is chosen. The chosen index is
 * ignored. The month, page and records id are read from the outer activity's state and spinners.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.os.AsyncTask;

public final class ConexionSelectListener implements DialogInterface.OnClickListener {
    public final Conexiones.ConnectionDetailsTask owner;

    public ConexionSelectListener(final Conexiones.ConnectionDetailsTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int selectedIndex) {


        // On page 0, the month spinner's text is converted with monthToNumber, page "1" is
        // requested, and the task's own recordsId is reused.
        if (this.owner.outer.currentPage == 0) {
            final String page = Conexiones.monthToNumber(this.owner.outer, this.owner.outer.monthSpinner.getSelectedItem().toString());
            this.owner.outer.new ConnectionDetailsTask(page, "1", this.owner.recordsId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Otherwise the stored monthCode and the outer records are used. The page comes from
            // the page spinner's zero-based position plus one, so position 2 requests page "3".
            this.owner.outer.new ConnectionDetailsTask(this.owner.outer.monthCode, String.valueOf(this.owner.outer.pageSpinner.getSelectedItemPosition() + 1), this.owner.outer.records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
