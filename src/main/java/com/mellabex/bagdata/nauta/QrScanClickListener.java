/*
 * Opens the QR scanner from the recharge dialog. It first tries to show the app's shared loading
 * dialog, ignoring any failure. It then stores "nauta" under key "qr" in the "share_dalealscaner"
 * preferences and starts CaptureActivity.
 */
package com.mellabex.bagdata.nauta;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;
import com.mellabex.bagdata.MainActivity;

public final class QrScanClickListener implements View.OnClickListener {
    public final PortalNautaInfor.RechargeDialog owner;
    public final Context context;

    public QrScanClickListener(final PortalNautaInfor.RechargeDialog owner, final PortalNautaInfor context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(final View button) {
        try {
            // A failure to show the loading dialog is ignored so that the scanner still opens.
            MainActivity.loadingDialog.show();
        } catch (Exception ignored) {
        }
        // The marker preference is written before the scanner activity is started.
        this.owner.outer.getSharedPreferences("share_dalealscaner", Context.MODE_PRIVATE).edit().putString("qr", "nauta").apply();
        // The Context passed to the constructor builds the intent; the outer activity launches it.
        owner.outer.startActivity(new Intent(context, CaptureActivity.class));
    }
}
