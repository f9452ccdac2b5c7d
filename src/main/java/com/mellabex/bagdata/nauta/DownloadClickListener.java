/*
 * On a click, builds a horizontal progress dialog for the owning dialog's WifiNautaTime activity,
 * stores it in the shared static WifiNautaTime.progressDialog, and runs an ApkDownloadTask that
 * fetches the fixed update base URL plus updatePath, handing it the same dialog, the path and the
 * parsed size.
 */
package com.mellabex.bagdata.nauta;

import app.adapter.FormatHelper;

import android.app.ProgressDialog;
import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {

    public final WifiNautaTime.UpdateDialog owner;

    public final String updatePath;

    public final String size;

    public DownloadClickListener(WifiNautaTime.UpdateDialog owner, String updatePath, String size) {
        this.owner = owner; this.updatePath = updatePath; this.size = size;
    }

    @Override public void onClick(View v) {
        WifiNautaTime activity = owner.activity;
        String path = this.updatePath;
        // Parsed before any UI is created, so a null or non-numeric size throws
        // NumberFormatException and neither the dialog nor the download starts.
        int parsedSize = Integer.parseInt(size);
        (WifiNautaTime.progressDialog = new ProgressDialog(activity)).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        WifiNautaTime.progressDialog.setTitle("Descargar");
        WifiNautaTime.progressDialog.setMessage("");
        new WifiNautaTime.ApkDownloadTask(activity, WifiNautaTime.progressDialog, path, Boolean.FALSE, parsedSize)
                .execute(new String[]{FormatHelper.concatStrings("https://updates.example/update/", path)});
    }
}
