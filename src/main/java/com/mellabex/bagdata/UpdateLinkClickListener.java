/*
 * On click, opens the update URL for the given version with ACTION_VIEW from the update dialog's
 * activity. The URL is a fixed prefix with the version appended as it stands, so version "2.1"
 * simply ends the URL with 2.1.
 */
package com.mellabex.bagdata;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.adapter.FormatHelper;
import app.qr.AppUtils;

public final class UpdateLinkClickListener implements View.OnClickListener {
    public final MainActivity.UpdateDialog owner;
    public final String version;

    public UpdateLinkClickListener(final MainActivity.UpdateDialog owner, final String version) {
        this.owner = owner;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        // set uri
        Intent intent = AppUtils.intentWithAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(FormatHelper.newStringBuilder("https://downloads.example/update/").append(version).toString()));
        // start intent
        owner.activity.startActivity(intent);
    }
}
