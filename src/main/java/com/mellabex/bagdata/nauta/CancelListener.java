/*
 * Dialog button handler whose onClick is empty; InfoMailNauta binds it to the Cancelar button of
 * the delete confirmation.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //solo se cierra el dialogo
    }
}
