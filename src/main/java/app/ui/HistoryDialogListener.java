/*
 * Click handler on the about screen that inflates the history layout into a new AlertDialog and
 * shows it; each tap builds a fresh dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.mellabex.bagdata.AcercadeActivity;
import com.mellabex.bagdata.R;

public final class HistoryDialogListener implements View.OnClickListener {

    public final AcercadeActivity activity;

    public HistoryDialogListener(AcercadeActivity acercadeActivity) {
        this.activity = acercadeActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // No title or buttons are set, so the inflated layout is the dialog's whole content.
        dialog.setView(activity.getLayoutInflater().inflate(R.layout.historyapp, null));
        dialog.show();
    }
}
