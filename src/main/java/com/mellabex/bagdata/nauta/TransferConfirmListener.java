package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Dialog confirmation that reloads transfer details by starting a new TransferDetailTask.
 */
public final class TransferConfirmListener implements DialogInterface.OnClickListener {

    public final TransferenciasNauta.DatosTransferencias host;

    public TransferConfirmListener(TransferenciasNauta.DatosTransferencias host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On page 0 the month code is rebuilt from the spinner's current label, and page "1" is
        // requested for this task's trasnid. On other pages the stored month code is reused
        // with the spinner position plus one, since positions start at 0 and pages at 1.
        if (host.owner.paginaMostrar == 0) {
            host.owner.spinnerMeses.setSelection(host.owner.spinnerMeses.getSelectedItemPosition());
            String selectedLabel = host.owner.spinnerMeses.getSelectedItem().toString();
            String monthCode = TransferenciasNauta.monthToNumber(host.owner, selectedLabel);
            // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind other
            // AsyncTasks on the default serial executor.
            host.owner.new DatosTransferencias(monthCode, "1", host.trasnid).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            host.owner.new DatosTransferencias(host.owner.codigoMes,
                    String.valueOf(1 + host.owner.spinnerPaginar.getSelectedItemPosition()),
                    host.owner.recc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
