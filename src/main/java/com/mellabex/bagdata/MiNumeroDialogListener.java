/*
 * Rebuilds MainActivity's shared dialog builder with a two-entry list and, when an entry is
 * tapped, sends a call intent for the USSD code that matches the chosen line type. The list lives
 * in mainActivity.extraOptions and the intent in reserveIntent. Both are reused across clicks, so
 * they are reset or reassigned here before use. The icon depends on whether the "a" theme
 * preference equals "1", and the drawer closes once the dialog is shown.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

/** Muestra el diálogo "Mi Número" y marca el código USSD de la opción elegida. **/
public final class MiNumeroDialogListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public MiNumeroDialogListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clearing first keeps the list at exactly two entries; without it, every click would add
        // two more to the adapter's backing list.
        mainActivity.extraOptions.clear();
        mainActivity.extraOptions.add("   • Opción 1 (líneas prepago)");
        mainActivity.extraOptions.add("   • Opción 2 (líneas postpago)");
        mainActivity.defaultDialogBuilder.setTitle("Mi Número");
        AlertDialog.Builder builder;
        int icon;
        // With the "" default, a missing preference selects the ic_sim_negro icon.
        if (mainActivity.themePrefs.getString("a", "").equals("1")) {
            builder = mainActivity.defaultDialogBuilder;
            icon = R.drawable.ic_sim;
        } else {
            builder = mainActivity.defaultDialogBuilder;
            icon = R.drawable.ic_sim_negro;
        }
        builder.setIcon(icon);
        mainActivity.defaultDialogBuilder.setAdapter(new ArrayAdapter<String>(mainActivity, android.R.layout.simple_list_item_1, mainActivity.extraOptions),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                            // which is the tapped position: 0 for the prepaid entry and 1 for the
                            // postpaid entry. The two branches differ only in the code dialled.
                            if (which == 0) {
                                mainActivity.reserveIntent.setAction("android.intent.action.CALL");
                                mainActivity.reserveIntent.setData(Uri.parse("tel:*111*7%23"));
                                mainActivity.startActivity(mainActivity.reserveIntent);
                            }
                            if (which == 1) {
                                mainActivity.reserveIntent.setAction("android.intent.action.CALL");
                                mainActivity.reserveIntent.setData(Uri.parse("tel:*120*7%23"));
                                mainActivity.startActivity(mainActivity.reserveIntent);
                            }
                    }
                });
        mainActivity.defaultDialogBuilder.create().show();
        mainActivity.drawerLayout.closeDrawers();
    }
}
