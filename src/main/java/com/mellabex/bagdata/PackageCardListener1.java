/*
 * Shows an information dialog about the consumption tariff. Its HABILITAR and DESHABILITAR buttons
 * send two different USSD codes through the activity's shared intentG. Both buttons follow the
 * same path: check call permission, then on dual-SIM devices open a second dialog from
 * dialogBuilder4 offering a direct CALL or a DIAL, and on single SIM call directly. dialogBuilder1
 * is reused from the activity and gets its title, icon, message and two buttons set again on each
 * click. dialogBuilder4 is replaced with a fresh builder before the buttons use it.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener1 implements View.OnClickListener {
    public final PaquetesActivity activity;
    public PackageCardListener1(PaquetesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogBuilder1.setTitle("Tarifa por Consumo");
        activity.dialogBuilder1.setIcon(R.drawable.ic_network_locked_white);
        // Created here, before the tariff dialog is shown, so the SIM prompt starts from a new
        // builder instead of one another card set up.
        activity.dialogBuilder4 = new AlertDialog.Builder(activity);
        activity.dialogBuilder1.setMessage("Si usted tiene activada esta modalidad, después que se le agote el Plan que haya adquirido, el consumo de datos se le cobrará de su saldo principal a un mayor costo.\n\n• Opción Recomendada: (Tarifa Desactivada)");
        activity.dialogBuilder1.setPositiveButton("HABILITAR", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The check comes before the SIM prompt. Without permission neither choice is
                // offered, so the DIAL path is gated here too, unlike listeners that check only at
                // the CALL button.
                if(!activity.checkCallPermission()){return;}
                if(activity.dualSim){
                    activity.dialogBuilder4.setTitle("Escoja SIM");
                    activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
                    activity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            activity.intentG.setAction(Intent.ACTION_CALL);
                            // %23 is the encoded '#'. Left raw, Uri.parse would treat it as the
                            // start of a fragment and drop it from the number.
                            activity.intentG.setData(Uri.parse("tel:*133*1*1*1%23"));
                            activity.startActivity(activity.intentG);
                        }
                    });
                    activity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // DIAL only opens the dialer with the code filled in, leaving the user
                            // to place the call and choose the SIM.
                            activity.intentG.setAction(Intent.ACTION_DIAL);
                            activity.intentG.setData(Uri.parse("tel:*133*1*1*1%23"));
                            activity.startActivity(activity.intentG);
                        }
                    });
                    activity.dialogBuilder4.create().show();
                }
                else {
                    // Single SIM: the code is called at once with no prompt.
                    activity.intentG.setAction(Intent.ACTION_CALL);
                    activity.intentG.setData(Uri.parse("tel:*133*1*1*1%23"));
                    activity.startActivity(activity.intentG);
                }
            }
        });
        activity.dialogBuilder1.setNeutralButton("DESHABILITAR", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Same flow as HABILITAR. Only the last digit before %23 differs, 2 instead of 1.
                if(!activity.checkCallPermission()){return;}
                if(activity.dualSim){
                    activity.dialogBuilder4.setTitle("Escoja SIM");
                    activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
                    activity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            activity.intentG.setAction(Intent.ACTION_CALL);
                            activity.intentG.setData(Uri.parse("tel:*133*1*1*2%23"));
                            activity.startActivity(activity.intentG);
                        }
                    });
                    activity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            activity.intentG.setAction(Intent.ACTION_DIAL);
                            activity.intentG.setData(Uri.parse("tel:*133*1*1*2%23"));
                            activity.startActivity(activity.intentG);
                        }
                    });
                    activity.dialogBuilder4.create().show();
                }
                else {
                    activity.intentG.setAction(Intent.ACTION_CALL);
                    activity.intentG.setData(Uri.parse("tel:*133*1*1*2%23"));
                    activity.startActivity(activity.intentG);
                }
            }
        });
        // Only the tariff dialog appears now; the SIM prompt is built and shown after a button
        // press.
        activity.dialogBuilder1.create().show();
    }
}
