/*
 * Starts the QR scanner from the recharge dialog, first showing the main loading dialog and
 * storing a qr marker in shared preferences.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;
import com.mellabex.bagdata.MainActivity;

public final class QrScanClickListener implements View.OnClickListener {

    public final SaldoFragment.RechargeDialog owner;
    public final Context context;

    public QrScanClickListener(SaldoFragment.RechargeDialog owner, androidx.fragment.app.FragmentActivity context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Any exception from showing the dialog is ignored so the scanner still starts.
            MainActivity.loadingDialog.show();
        } catch (Exception ignored) {
        }

        // The marker is stored before the scanner launches, so it is already in memory when that
        // activity starts.
        owner.fragment.getActivity()
                .getSharedPreferences("share_dalealscaner", Context.MODE_PRIVATE)
                .edit()
                .putString("qr", "nauta")
                .apply();

        owner.fragment.startActivity(new Intent(context, CaptureActivity.class), null);
    }
}
