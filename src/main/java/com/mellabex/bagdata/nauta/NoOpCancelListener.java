package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // NO-OP: Botón Cancelar del diálogo de salida
    }
}
