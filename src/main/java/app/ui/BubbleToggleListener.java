/*
 * Handles the bubble switch. Turning it on asks the themes activity for the overlay permission.
 * Turning it off stores "deshabilitado" under "burbukey" and then refreshes the bubble service.
 */
package app.ui;

import android.widget.CompoundButton;

import app.qr.AppUtils;
import com.mellabex.bagdata.TemasyApariencias;

public final class BubbleToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final TemasyApariencias themesActivity;

   public BubbleToggleListener(TemasyApariencias themesActivity) {
      this.themesActivity = themesActivity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if (isChecked) {
         this.themesActivity.requestOverlayPermission();
      } else {
         // Only the off path writes the preference here, and it writes it before
         // refreshBubbleService is called. The on path writes nothing in this class.
         AppUtils.savePreferenceNow(this.themesActivity.prefsBurbuja, "burbukey", "deshabilitado");
         this.themesActivity.refreshBubbleService();
      }
   }
}
