/*
 * Reacts to a dialog button by starting a new RechargeDetailTask on the thread pool. It reads the
 * month, page and records from the outer RecargasNauta screen, reached through the stored task.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.AdapterView;

public final class RecargasNautaDialogListener implements DialogInterface.OnClickListener {
    public final RecargasNauta.RechargeDetailTask task;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RecargasNauta outerClass = this.task.outer;
        // On page 0 the selected month name goes through monthToNumber and page "1" is requested.
        // On any other page the stored monthName is kept and the page spinner position plus one is
        // sent, so position 2 asks for "3".
        if (outerClass.currentPage == 0) {
            AdapterView spinner = outerClass.monthSpinner;
            spinner.setSelection(spinner.getSelectedItemPosition());
            outerClass = this.task.outer;
            this.task.outer.new RechargeDetailTask(RecargasNauta.monthToNumber(outerClass.monthSpinner.getSelectedItem().toString()), "1", this.task.records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        outerClass.new RechargeDetailTask(outerClass.monthName, new StringBuilder("").append(this.task.outer.pageSpinner.getSelectedItemPosition() + 1).append("").toString(), this.task.outer.records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public RecargasNautaDialogListener(RecargasNauta.RechargeDetailTask sa_task) {
        this.task = sa_task;
    }
}
