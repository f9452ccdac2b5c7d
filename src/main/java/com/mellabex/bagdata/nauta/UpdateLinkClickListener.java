/*
 * On a click, builds the update page address from the fixed base URL with updatePath appended
 * as-is, puts it on an ACTION_VIEW intent from AppUtils.intentWithAction, and starts it from the
 * owning dialog's activity so whichever app handles that link opens it.
 */
package com.mellabex.bagdata.nauta;

import app.adapter.FormatHelper;
import app.qr.AppUtils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UpdateLinkClickListener implements View.OnClickListener {
    public final WifiNautaTime.UpdateDialog owner;

 public final String updatePath;

    public UpdateLinkClickListener(WifiNautaTime.UpdateDialog owner, String updatePath) {
        this.owner = owner; this.updatePath = updatePath;
    }

    @Override public void onClick(View v) {
        Intent i = AppUtils.intentWithAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(FormatHelper.newStringBuilder(
                "https://updates.example/update/").append(updatePath).toString()));
        owner.activity.startActivity(i);
    }
}
