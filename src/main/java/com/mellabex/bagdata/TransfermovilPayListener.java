/*
 * Shows a dialog with payment instructions built from the activity's card number, amount and phone
 * number. Its "Pagar" button copies the card number to the clipboard, then tries to open a
 * separate payment app through its launch intent, looked up by a hardcoded package id. If that app
 * has no launch intent, or any step throws, a toast says the app is not installed.
 */
package com.mellabex.bagdata;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class TransfermovilPayListener implements View.OnClickListener {
    /**
     * Activity whose tarjeta, mooo and numeroMovil fill the message and whose context opens the
     * dialog, clipboard and package manager.
     */
    public final LicenciaActivity licenciaActivity;

    public TransfermovilPayListener(LicenciaActivity licenciaActivity) {
        this.licenciaActivity = licenciaActivity;
    }

    @Override
    @TargetApi(23)
    public final void onClick(View view) {
        // tarjeta, mooo and numeroMovil are read when the dialog is built; a null one appears
        // as "null" in the text. "Cancelar" only closes the dialog.
        new AlertDialog.Builder(this.licenciaActivity).setTitle("Realizar por Transfermóvil").setMessage("Para completar dicho pago realice la transferencia a la tarjeta " + this.licenciaActivity.tarjeta + " con un monto mínimo de " + this.licenciaActivity.mooo + " y recuerde la confirmación al número " + this.licenciaActivity.numeroMovil + "\nAl tocar el botón \"Pagar\" se copiará el número de la tarjeta al portapapeles para que solo tenga que pegar").setNeutralButton("Cancelar", new CancelClickListener()).setPositiveButton("Pagar", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                try {
                    ((ClipboardManager) TransfermovilPayListener.this.licenciaActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(TransfermovilPayListener.this.licenciaActivity.tarjeta, TransfermovilPayListener.this.licenciaActivity.tarjeta));
                    // Duration 0 is Toast.LENGTH_SHORT; the copy is confirmed before the app
                    // lookup, so this toast appears even if the launch then fails.
                    Toast.makeText(TransfermovilPayListener.this.licenciaActivity, "Tarjeta copiada", 0).show();
                    new Intent("android.intent.action.MAIN");
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, which the else branch reports.
                    Intent launchIntentForPackage = TransfermovilPayListener.this.licenciaActivity.getPackageManager().getLaunchIntentForPackage("cu.etecsa.cubacel.tr.tm");
                    if (launchIntentForPackage != null) {
                        launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                        TransfermovilPayListener.this.licenciaActivity.startActivity(launchIntentForPackage);
                    } else {
                        Toast.makeText(TransfermovilPayListener.this.licenciaActivity, "Transfermóvil no está instalado en su móvil", 0).show();
                    }
                } catch (Exception e) {
                    // Any exception in the block, the clipboard step included, produces the same
                    // "not installed" toast.
                    Toast.makeText(TransfermovilPayListener.this.licenciaActivity, "Transfermóvil no está instalado en su móvil", 0).show();
                }
            }
        }).create().show();
    }
}
