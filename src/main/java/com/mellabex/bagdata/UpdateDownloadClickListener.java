/*
 * Starts an update download. The size string is parsed to an int, a fresh horizontal
 * ProgressDialog titled "Descargar" is stored in MainActivity's static downloadProgressDialog, and
 * an ApkDownloadTask is run with that dialog, the version, false and the size. The task is
 * executed on a URL made of a fixed prefix followed by the version. Each click replaces the static
 * dialog reference with a new one.
 */
package com.mellabex.bagdata;

import android.app.ProgressDialog;
import android.view.View;

import app.adapter.FormatHelper;

public final class UpdateDownloadClickListener implements View.OnClickListener {

    public final MainActivity.UpdateDialog owner;
    public final String version;
    public final String size;

    public UpdateDownloadClickListener(final MainActivity.UpdateDialog owner, final String version, final String size) {
        this.owner = owner;
        this.version = version;
        this.size = size;
    }

    @Override
    public void onClick(final View v) {
        MainActivity activity = owner.activity;
        String version = this.version;
        // convert size to int
        int sizeValue = Integer.parseInt(this.size);
        // create progress-dialog instance
        MainActivity.downloadProgressDialog = new ProgressDialog(activity);
        // set style
        MainActivity.downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // set dialog title
        MainActivity.downloadProgressDialog.setTitle("Descargar");
        MainActivity.downloadProgressDialog.setMessage("");
        // create and start ApkDownloadTask
        new MainActivity.ApkDownloadTask(activity, MainActivity.downloadProgressDialog, version, false, sizeValue).execute(FormatHelper.concatStrings("https://downloads.example/update/", version));
    }
}
