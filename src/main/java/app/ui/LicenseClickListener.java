/*
 * Handles a click that changes the launcher icon when the activity reports a purchase, and
 * otherwise sends the user to the Escoja_licencia screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.IconosappActivity;

public final class LicenseClickListener implements View.OnClickListener {

  public final IconosappActivity activity;

  public LicenseClickListener(IconosappActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // With purchased set, icon "9" is applied, a toast says the change follows shortly, and the
    // screen closes through onBackPressed.
    if (this.activity.purchased) {
      IconosappActivity iconosappActivity = this.activity;
      iconosappActivity.applyLauncherIcon("9");
      ToastUtil.showToast(this.activity.getApplicationContext(),
            "El cambio se realizará en breves segundos");
      this.activity.onBackPressed();
    } else {
      IconosappActivity iconosappActivity = this.activity;
      // Reuses the activity's shared settingsIntent, overwriting its action and target class on
      // every click before starting it.
      iconosappActivity.settingsIntent.setAction(Intent.ACTION_VIEW);
      IconosappActivity iconosappActivity2 = this.activity;
      iconosappActivity2.settingsIntent.setClass(iconosappActivity2.getApplicationContext(),
            Escoja_licencia.class);
      IconosappActivity iconosappActivity3 = this.activity;
      iconosappActivity3.startActivity(iconosappActivity3.settingsIntent);
    }
  }
}
