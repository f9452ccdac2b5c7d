/*
 * Click handler that opens one fixed bank site in a custom tab through WebsActivity.openCustomTab
 * with this activity.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

public final class OpenBpaSiteListener implements View.OnClickListener {

   public final WebsActivity activity;

   public OpenBpaSiteListener(WebsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      WebsActivity.openCustomTab(this.activity, "http://www.bpa.cu/");
   }
}
