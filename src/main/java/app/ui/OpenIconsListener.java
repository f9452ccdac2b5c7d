package app.ui;

import android.view.View;

import com.mellabex.bagdata.AjustesActivity;
import com.mellabex.bagdata.IconosappActivity;

public final class OpenIconsListener implements View.OnClickListener {

   public final AjustesActivity activity;

   public OpenIconsListener(AjustesActivity ajustesActivity) {
      this.activity = ajustesActivity;
   }

   @Override
   public final void onClick(View view) {
      // Reuses secondaryIntent with its action and class reset. This activity then finishes, so back
      // does not return to it.
      this.activity.secondaryIntent.setAction("android.intent.action.VIEW");
      this.activity.secondaryIntent.setClass(this.activity.getApplicationContext(), IconosappActivity.class);
      this.activity.startActivity(this.activity.secondaryIntent);
      this.activity.finish();
   }
}
