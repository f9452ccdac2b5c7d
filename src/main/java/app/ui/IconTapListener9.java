/*
 * Click handler for another icon tile of IconosappActivity: it checks the activity's purchased
 * flag and either applies the icon through the activity or launches the licence screen.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.IconosappActivity;

public final class IconTapListener9 implements View.OnClickListener {

   public final IconosappActivity activity;

   public IconTapListener9(IconosappActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Only a purchased licence may switch the launcher icon to variant 8. Otherwise the click
      // opens Escoja_licencia.
      if (this.activity.purchased) {
         this.activity.applyLauncherIcon("8");
          ToastUtil.showToast(this.activity.getApplicationContext(), "El cambio se realizará en breves segundos");
         this.activity.onBackPressed();
      } else {
         // settingsIntent is a field of the activity that may be reused, so its action and target
         // class are set again on every click.
         activity.settingsIntent.setAction("android.intent.action.VIEW");
         this.activity.settingsIntent.setClass(this.activity.getApplicationContext(), Escoja_licencia.class);
         this.activity.startActivity(this.activity.settingsIntent);
      }
   }
}
