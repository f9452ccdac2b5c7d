/*
 * Resets the color to "defecto" from the themes screen. It shows a "Cargando.." dialog that a
 * touch outside cannot dismiss, applies the color with applyColor, calls enableBubble when
 * "burbukey" is "activa", then finishes the themes activity.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.mellabex.bagdata.TemasyApariencias;

public final class ResetThemeDefaultListener implements View.OnClickListener {

   public final TemasyApariencias activity;

   public ResetThemeDefaultListener(TemasyApariencias temasy) {
      this.activity = temasy;
   }

   @Override
   public final void onClick(View view) {
      // The dialog is stored in the activity's dialogoProgreso field and replaces any earlier one.
      this.activity.dialogoProgreso = new ProgressDialog(this.activity);
      this.activity.dialogoProgreso.setMessage("Cargando..");
      this.activity.dialogoProgreso.setCanceledOnTouchOutside(false);
      this.activity.dialogoProgreso.show();
      TemasyApariencias.applyColor(this.activity, "defecto");

      // A missing "burbukey" reads as "" and skips enableBubble.
      if (this.activity.prefsBurbuja.getString("burbukey", "").equals("activa")) {
         this.activity.enableBubble();
      }
      this.activity.finish();
   }
}
