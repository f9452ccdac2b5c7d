/*
 * Click handler on the balance screen that opens TransfersaldoActivity. It reuses the activity's
 * tertiaryIntent instead of creating a new intent.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.SaldoActivity;
import com.mellabex.bagdata.TransfersaldoActivity;

public final class OpenTransferListener implements View.OnClickListener {

   public final SaldoActivity activity;

   public OpenTransferListener(SaldoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Action and target class of the shared intent are reset on every click, so the launch
      // target stays fixed.
      this.activity.tertiaryIntent.setAction("android.intent.action.VIEW");
      this.activity.tertiaryIntent.setClass(this.activity.getApplicationContext(), TransfersaldoActivity.class);
      this.activity.startActivity(this.activity.tertiaryIntent);
   }
}
