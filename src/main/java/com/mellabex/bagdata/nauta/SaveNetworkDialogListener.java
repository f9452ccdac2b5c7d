/*
 * When its dialog button is pressed, opens a second, non-cancelable dialog asking whether to save
 * the current network. "Guardar" saves the activity's ipAddress and ssid through saveSecureWifi.
 * The other button hides connectedText and shows errorText. The dialog is shown only while the
 * login activity is not finishing.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class SaveNetworkDialogListener implements DialogInterface.OnClickListener {
    public final Login_Nauta owner;

    public SaveNetworkDialogListener(Login_Nauta loginActivity) {
        owner = loginActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner);
        dialogBuilder.setTitle("⚠Deseas guardar esta red");
        dialogBuilder.setMessage("Si la red es segura para usted puede guardarla para no ver este diálogo nuevamente");
        // A non-cancelable dialog can be closed only through one of its two buttons, so one of the
        // two outcomes always runs.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int index) {
                // ipAddress and ssid are read when the button is pressed, not when this listener
                // was created.
                owner.saveSecureWifi(owner.ipAddress, owner.ssid);
            }
        });
        dialogBuilder.setNegativeButton("No es Segura para mi", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int index) {
                owner.connectedText.setVisibility(View.GONE);
                owner.errorText.setVisibility(View.VISIBLE);
            }
        });
        try {
            // Showing a dialog for a finishing activity would fail; any other exception during
            // show is ignored.
            if (!owner.isFinishing()) {
                dialogBuilder.create().show();
            }
        } catch (Exception ignored) {
        }
    }
}
