/*
 * Click handler on the themes screen that opens the system APN settings screen through
 * startActivityForResult.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.TemasyApariencias;

public final class TemasyApnSettingsListener
        implements View.OnClickListener {
    public final TemasyApariencias activity;

    public TemasyApnSettingsListener(TemasyApariencias temasy) {
        this.activity = temasy;
    }

    @Override
    public final void onClick(View view) {
        // Request code 0 is the code the themes activity's onActivityResult receives on return.
        this.activity.startActivityForResult(new Intent("android.settings.APN_SETTINGS"), 0);
    }
}
