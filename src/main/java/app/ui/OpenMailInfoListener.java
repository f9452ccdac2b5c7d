/*
 * Drawer menu click handler on the main screen that opens InfoMailNauta and closes the navigation
 * drawer.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.nauta.InfoMailNauta;

public final class OpenMailInfoListener implements View.OnClickListener {

   public final MainActivity activity;

   public OpenMailInfoListener(MainActivity mainActivity) {
      this.activity = mainActivity;
   }

   @Override
   public final void onClick(View view) {
      // Reuses viewIntent with its action and class reset for InfoMailNauta, then calls
      // drawerLayout.closeDrawers().
      this.activity.viewIntent.setAction("android.intent.action.VIEW");
      this.activity.viewIntent.setClass(this.activity.getApplicationContext(), InfoMailNauta.class);
      this.activity.startActivity(this.activity.viewIntent);
      // Closing the drawer after the launch means it is already shut when the user comes back to
      // the main screen.
      this.activity.drawerLayout.closeDrawers();
   }
}
