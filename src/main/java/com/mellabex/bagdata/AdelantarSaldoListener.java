/*
 * Shows a list dialog with two balance-advance amounts and a cancel entry, and turns the chosen
 * amount into a USSD request sent through an Intent. All state belongs to SaldoActivity. The
 * shared dialogBuilder and the pendingItems list build the first dialog, secondDialogBuilder
 * builds the SIM-choice dialog, and the single lastIntent is reset before each startActivity. On
 * dual-SIM devices the user chooses between an immediate call and opening the dialer; on other
 * devices the call starts at once. Entries 0 and 1 differ only in the tel: URI they dial.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

public final class AdelantarSaldoListener implements View.OnClickListener {
    /**
     * Host activity whose builders, item list, intent and isDualSim flag this listener reads and
     * overwrites on every click.
     */
    public final SaldoActivity saldoActivity;

    public AdelantarSaldoListener(SaldoActivity activity) {
        this.saldoActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // dialogBuilder is shared, so the title and icon are set again on each click to replace
        // whatever an earlier dialog left on it.
        saldoActivity.dialogBuilder.setTitle("Adelantar Saldo");
        saldoActivity.dialogBuilder.setIcon(R.drawable.ic_adelanta_saldo);
        // A message would replace the list in the dialog, so it is cleared on the shared builder.
        saldoActivity.dialogBuilder.setMessage(null);
        // The list is cleared first because the ArrayAdapter below reads it directly; without the
        // clear, every earlier click would leave its three entries in the list and the dialog
        // would show them repeated.
        saldoActivity.pendingItems.clear();
        saldoActivity.pendingItems.add("Adelantar 1 CUC");
        saldoActivity.pendingItems.add("Adelantar 2 CUC");
        saldoActivity.pendingItems.add("Cancelar");
        saldoActivity.dialogBuilder.
                // adaptador para desplegar opciones en el Dialog
                setAdapter(new ArrayAdapter<String>(saldoActivity, android.R.layout.simple_list_item_1, saldoActivity.pendingItems),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped entry in pendingItems: 0 is the 1
                        // CUC entry and 1 the 2 CUC entry; 2 (Cancelar) matches no branch, so
                        // tapping it only closes the list, as any item tap in an AlertDialog list
                        // does.
                        if (which == 0) {
                            if (saldoActivity.isDualSim) {
                                // The SIM-choice builder is shared too, so both buttons are
                                // reassigned here; otherwise they would still dial the code of
                                // whichever entry was chosen last.
                                saldoActivity.secondDialogBuilder.setTitle("Escoja SIM");
                                saldoActivity.secondDialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
                                saldoActivity.secondDialogBuilder.setPositiveButton("Predeterminada",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog, int which) {
                                                // ACTION_CALL places the call at once on the default
                                                // SIM; the same lastIntent object is changed and
                                                // sent each time.
                                                saldoActivity.lastIntent.setAction("android.intent.action.CALL");
                                                // %23 is the percent-encoded '#', which has to be
                                                // escaped inside a tel: URI.
                                                saldoActivity.lastIntent.setData(Uri.parse("tel:*234*3*1%23"));
                                                saldoActivity.startActivity(saldoActivity.lastIntent);
                                            }
                                        });
                                saldoActivity.secondDialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // ACTION_DIAL only opens the dialer with the code filled
                                        // in, so the user picks the SIM there and presses call.
                                        saldoActivity.lastIntent.setAction("android.intent.action.DIAL");
                                        saldoActivity.lastIntent.setData(Uri.parse("tel:*234*3*1%23"));
                                        saldoActivity.startActivity(saldoActivity.lastIntent);
                                    }
                                });
                                saldoActivity.secondDialogBuilder.create().show();
                            } else {
                                // Devices without dual SIM skip the choice and call directly.
                                saldoActivity.lastIntent.setAction("android.intent.action.CALL");
                                saldoActivity.lastIntent.setData(Uri.parse("tel:*234*3*1%23"));
                                saldoActivity.startActivity(saldoActivity.lastIntent);
                            }
                        }
                        // Same flow as entry 0, but with the code for the second amount.
                        if (which == 1) {
                            if (saldoActivity.isDualSim) {
                                saldoActivity.secondDialogBuilder.setTitle("Escoja SIM");
                                saldoActivity.secondDialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
                                saldoActivity.secondDialogBuilder.setPositiveButton("Predeterminada",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog, int which) {
                                                saldoActivity.lastIntent.setAction("android.intent.action.CALL");
                                                saldoActivity.lastIntent.setData(Uri.parse("tel:*234*3*2%23"));
                                                saldoActivity.startActivity(saldoActivity.lastIntent);
                                            }
                                        });
                                saldoActivity.secondDialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        saldoActivity.lastIntent.setAction("android.intent.action.DIAL");
                                        saldoActivity.lastIntent.setData(Uri.parse("tel:*234*3*2%23"));
                                        saldoActivity.startActivity(saldoActivity.lastIntent);
                                    }
                                });
                                saldoActivity.secondDialogBuilder.create().show();
                            } else {
                                saldoActivity.lastIntent.setAction("android.intent.action.CALL");
                                saldoActivity.lastIntent.setData(Uri.parse("tel:*234*3*2%23"));
                                saldoActivity.startActivity(saldoActivity.lastIntent);
                            }
                        }
                    }
                });
        // The dialog is created from the shared builder, so it picks up everything set above,
        // including the adapter and its item listener.
        saldoActivity.dialogBuilder.create().show();
    }
}
