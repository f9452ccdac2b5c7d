/*
 * Dialog button handler on the main screen that opens the system accessibility settings through
 * startActivityForResult.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.mellabex.bagdata.MainActivity;

public final class OpenAccessibilitySettingsListener implements DialogInterface.OnClickListener {

   public final MainActivity activity;

   public OpenAccessibilitySettingsListener(MainActivity mainActivity) {
      this.activity = mainActivity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Request code 4123 lets the main activity tell this return apart in onActivityResult.
      this.activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 4123);
   }
}
