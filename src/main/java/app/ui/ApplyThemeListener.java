/*
 * Handles a click by showing a progress dialog stored on the activity, applying the "red" color
 * through TemasyApariencias.applyColor, enabling the bubble when its preference reads "activa",
 * and then finishing the activity.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.mellabex.bagdata.TemasyApariencias;

public final class ApplyThemeListener implements View.OnClickListener {

    public final TemasyApariencias activity;

    public ApplyThemeListener(TemasyApariencias activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogoProgreso = new ProgressDialog(activity);
        activity.dialogoProgreso.setMessage("Cargando..");
        // Touches outside the dialog do not close it while the theme is being applied.
        activity.dialogoProgreso.setCanceledOnTouchOutside(false);
        activity.dialogoProgreso.show();

        // Aplicar el tema
        TemasyApariencias.applyColor(activity, "red");

        if (activity.prefsBurbuja.getString("burbukey", "").equals("activa")) {
            activity.enableBubble();
        }

        activity.finish();
    }
}
