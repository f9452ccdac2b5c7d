/*
 * Click handler on the themes screen that opens IconosappActivity through the activity's reused
 * intentAjustes and then closes the themes screen.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.IconosappActivity;
import com.mellabex.bagdata.TemasyApariencias;

public final class OpenIconsFromThemesListener implements View.OnClickListener {

   public final TemasyApariencias activity;

   public OpenIconsFromThemesListener(TemasyApariencias temasy) {
      this.activity = temasy;
   }

   @Override
   public final void onClick(View view) {
      this.activity.intentAjustes.setAction("android.intent.action.VIEW");
      this.activity.intentAjustes.setClass(this.activity.getApplicationContext(), IconosappActivity.class);
      this.activity.startActivity(this.activity.intentAjustes);
      // finish() runs after startActivity, so going back from the icons screen does not return to
      // the themes screen.
      this.activity.finish();
   }
}
