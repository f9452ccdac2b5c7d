/*
 * Click handler that shows the Plan Amigo info dialog, whose two buttons send one of two USSD
 * codes: HABILITAR sends the one ending 1*1 and DESHABILITAR the one ending 1*2. Both
 * PlanamigoActivity builders and auxIntent1 are shared state that is reconfigured on every click.
 * Each button follows the same path: with dualSimEnabled a second dialog asks how to place the
 * code, otherwise it is called at once.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlanAmigoActivateListener implements View.OnClickListener {
    public final PlanamigoActivity activity;

    public PlanAmigoActivateListener(PlanamigoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // dialogBuilder belongs to the activity and outlives this click, so its title, icon,
        // message and both buttons are set again each time before create().
        activity.dialogBuilder.setTitle("Plan Amigo");
        activity.dialogBuilder.setIcon(R.drawable.ic_thumbs_up_down_white);
        activity.setTheme(android.R.style.Theme_Material);
        activity.dialogBuilder.setMessage("El pago de la cuota de activaci\u00f3n es de 25 CUP, por \u00fanica vez, descontada del saldo de la cuenta principal. Una vez activado el Plan Amigos no vence, no tiene renta mensual. Una vez que el cliente active el servicio, recibir\u00e1 una notificaci\u00f3n si la operaci\u00f3n ha sido exitosa.\n- Podr\u00e1 desactivar el servicio cuando lo desee de manera gratuita.\n- El orden de descuento siempre ser\u00e1: Bonos promocionales, Planes y Saldo Principal.\u00a0");

        activity.dialogBuilder.setPositiveButton("HABILITAR", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                PlanamigoActivity host = PlanAmigoActivateListener.this.activity;
                // With two SIMs the code is not sent yet. A second dialog built from the shared
                // confirmDialogBuilder lets the user decide how, and the return skips the direct
                // call below.
                if (host.dualSimEnabled) {
                    host.confirmDialogBuilder.setTitle("Escoja SIM");
                    host.confirmDialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
                    host.confirmDialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // ACTION_CALL places the call straight away without further input and
                            // needs the CALL_PHONE permission.
                            host.auxIntent1.setAction("android.intent.action.CALL");
                            // The # of the USSD code is written as %23 so that Uri.parse keeps it
                            // in the number instead of reading it as a fragment.
                            host.auxIntent1.setData(Uri.parse("tel:*133*4*1*1%23"));
                            host.startActivity(host.auxIntent1);
                        }
                    });
                    host.confirmDialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // ACTION_DIAL only opens the dialer with the code filled in, so the
                            // user picks the SIM and presses call there.
                            host.auxIntent1.setAction("android.intent.action.DIAL");
                            host.auxIntent1.setData(Uri.parse("tel:*133*4*1*1%23"));
                            host.startActivity(host.auxIntent1);
                        }
                    });
                    host.confirmDialogBuilder.create().show();
                    return;
                }
                // Single-SIM path: same intent and code as the Predeterminada choice.
                host.auxIntent1.setAction("android.intent.action.CALL");
                host.auxIntent1.setData(Uri.parse("tel:*133*4*1*1%23"));
                host.startActivity(host.auxIntent1);
            }
        });

        // Mirror of the positive handler. The only difference is the code, ending 1*2 instead of
        // 1*1, sent on the same shared auxIntent1.
        activity.dialogBuilder.setNegativeButton("DESHABILITAR", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                PlanamigoActivity host = PlanAmigoActivateListener.this.activity;
                if (host.dualSimEnabled) {
                    host.confirmDialogBuilder.setTitle("Escoja SIM");
                    host.confirmDialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
                    host.confirmDialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            host.auxIntent1.setAction("android.intent.action.CALL");
                            host.auxIntent1.setData(Uri.parse("tel:*133*4*1*2%23"));
                            host.startActivity(host.auxIntent1);
                        }
                    });
                    host.confirmDialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            host.auxIntent1.setAction("android.intent.action.DIAL");
                            host.auxIntent1.setData(Uri.parse("tel:*133*4*1*2%23"));
                            host.startActivity(host.auxIntent1);
                        }
                    });
                    host.confirmDialogBuilder.create().show();
                    return;
                }
                host.auxIntent1.setAction("android.intent.action.CALL");
                host.auxIntent1.setData(Uri.parse("tel:*133*4*1*2%23"));
                host.startActivity(host.auxIntent1);
            }
        });
        // create() builds a new dialog from the builder's current settings, so the buttons set
        // above are the ones shown.
        activity.dialogBuilder.create().show();
    }
}
