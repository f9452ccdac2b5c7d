package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Dialog confirmation that reloads transfer details by starting a new TransferDetailTask.
 */
public final class TransferConfirmListener implements DialogInterface.OnClickListener {

    public final TransferenciasNauta.TransferDetailTask host;

    public TransferConfirmListener(TransferenciasNauta.TransferDetailTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On page 0 the month code is rebuilt from the spinner's current label, and page "1" is
        // requested for this task's transferId. On other pages the stored month code is reused
        // with the spinner position plus one, since positions start at 0 and pages at 1.
        if (host.owner.currentPage == 0) {
            host.owner.monthSpinner.setSelection(host.owner.monthSpinner.getSelectedItemPosition());
            String selectedLabel = host.owner.monthSpinner.getSelectedItem().toString();
            String monthCode = TransferenciasNauta.monthToNumber(host.owner, selectedLabel);
            // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind other
            // AsyncTasks on the default serial executor.
            host.owner.new TransferDetailTask(monthCode, "1", host.transferId).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            host.owner.new TransferDetailTask(host.owner.monthCode,
                    String.valueOf(1 + host.owner.pageSpinner.getSelectedItemPosition()),
                    host.owner.records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
