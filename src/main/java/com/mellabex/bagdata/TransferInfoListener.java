/*
 * Fills TransfersaldoActivity's dialog fields with the information texts and icon for the transfer
 * screen, then constructs its inner ConfirmDialog with actividadPropia. The fields are assigned
 * before construction, so anything the dialog reads from them when it is built holds this screen's
 * values. prefijo is set to a fixed key string.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class TransferInfoListener implements View.OnClickListener {
    public final TransfersaldoActivity transferActivity;

    public TransferInfoListener(TransfersaldoActivity activity) {
        this.transferActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        transferActivity.iconoDialogo = R.drawable.informacion;
        transferActivity.dialogTitulo = "Información de Transferencia de Saldo";
        transferActivity.dialogMensaje = "En esta pantalla usted tendrá la posibilidad de enviar saldo al usuario que usted decida, para ello usted debe ingresar los datos que se le solicitan. Tenga en cuenta que BAGData para la prevención de acciones fraudulentas no almacena sus contraseñas.";
        transferActivity.dialogAceptar = "Aceptar";
        transferActivity.prefijo = "transferencia_activityinfo";
        transferActivity.new ConfirmDialog(transferActivity.actividadPropia);
    }
}
