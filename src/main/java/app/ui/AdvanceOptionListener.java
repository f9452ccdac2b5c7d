/*
 * Turns a row picked in the advance-balance list into a USSD request. Row 0 uses the code ending
 * in 25 and row 1 the code ending in 50. Any other row, such as the third "Cancelar" row, fails
 * both checks and does nothing. The listener reads owner.dualsim at click time: when it is true, a
 * second dialog is built in owner.dialogBuilder whose two buttons share this listener's intent;
 * otherwise the call is placed at once. The intent is changed in place, so its action and data are
 * both set before every startActivity.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Handles a selection from the "Adelantar Saldo" list (options 25 / 50 CUP) and dials the matching USSD code, asking which SIM to use when dual SIM is enabled.
public final class AdvanceOptionListener implements DialogInterface.OnClickListener {

    // SaldoFragment that shows the list
    public final SaldoFragment owner;
    /**
     * Blank Intent that SaldoFragment creates each time it shows the list; every path here sets
     * both its action and its data before use.
     */
    public final Intent intent;

    /**
     * which is the adapter position of the tapped row; the list SaldoFragment builds has three
     * rows, and only positions 0 and 1 are handled.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Option 0: adelantar 25 CUP
        if (which == 0) {
            if (owner.dualsim) {
                // Writes the fragment's builder field instead of a local, so owner.dialogBuilder
                // ends up holding the latest SIM dialog from either this class or the fragment.
                owner.dialogBuilder = new AlertDialog.Builder(owner.getActivity());
                owner.dialogBuilder
                        .setTitle("Escoja SIM");
                owner.dialogBuilder
                        .setMessage("Seleccione con que SIM desea realizar dicha operación");
                owner.dialogBuilder
                        .setPositiveButton("Predeterminada",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {

                                        // Predeterminada places the call directly with
                                        // ACTION_CALL.
                                        intent.setAction(
                                                "android.intent.action.CALL");

                                        // %23 is the URL-encoded '#', so Uri.parse does not read
                                        // the rest as a fragment and the dialled text is
                                        // *234*3*1*25#.
                                        intent.setData(Uri.parse(
                                                "tel:*234*3*1*25%23"));
                                        owner.startActivity(intent,
                                                null);
                                    }
                                });
                owner.dialogBuilder
                        .setNegativeButton("Escoja",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        // Escoja uses ACTION_DIAL, which only opens the dialer
                                        // with the code filled in and leaves pressing call to the
                                        // user.
                                        intent.setAction(
                                                "android.intent.action.DIAL");
                                        intent.setData(Uri.parse(
                                                "tel:*234*3*1*25%23"));
                                        owner.startActivity(intent,
                                                null);
                                    }
                                });
                // show() returns at once; the request is sent only from one of the two button
                // callbacks.
                owner.dialogBuilder
                        .create().show();
            } else {
                // Single-SIM path: there is no prompt, and the 25 code is called straight away.
                intent.setAction(
                        "android.intent.action.CALL");

                intent.setData(Uri.parse(
                        "tel:*234*3*1*25%23"));
                owner.startActivity(intent,
                        null);
            }
        }
        // Option 1: adelantar 50 CUP
        if (which == 1) {
            // Same flow as row 0 with 50 in the code; a change to one branch has to be copied to
            // the other, because the two differ only in that amount.
            if (owner.dualsim) {
                owner.dialogBuilder = new AlertDialog.Builder(owner.getActivity());
                owner.dialogBuilder
                        .setTitle("Escoja SIM");
                owner.dialogBuilder
                        .setMessage("Seleccione con que SIM desea realizar dicha operación");
                owner.dialogBuilder
                        .setPositiveButton("Predeterminada",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {

                                        intent.setAction(
                                                "android.intent.action.CALL");

                                        intent.setData(Uri.parse(
                                                "tel:*234*3*1*50%23"));
                                        owner.startActivity(intent,
                                                null);
                                    }
                                });
                owner.dialogBuilder
                        .setNegativeButton("Escoja",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        intent.setAction(
                                                "android.intent.action.DIAL");
                                        intent.setData(Uri.parse(
                                                "tel:*234*3*1*50%23"));
                                        owner.startActivity(intent,
                                                null);
                                    }
                                });
                owner.dialogBuilder
                        .create().show();
            } else {
                intent.setAction(
                        "android.intent.action.CALL");

                intent.setData(Uri.parse(
                        "tel:*234*3*1*50%23"));
                owner.startActivity(intent,
                        null);
            }
        }


    }

    /**
     * Stores the fragment and the intent; the listener keeps no other state of its own.
     */
    public AdvanceOptionListener(SaldoFragment saldoFragment, Intent intent) {
        this.owner = saldoFragment;
        this.intent = intent;
    }
}
