/*
 * Click listener that switches the app to the pink color theme. It shows a progress dialog stored
 * in dialogoProgreso and applies the color. It turns the bubble back on when its preference says
 * so, then finishes the activity.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.mellabex.bagdata.TemasyApariencias;

public final class ThemePinkListener implements View.OnClickListener {
	public final TemasyApariencias activity;
	
	public ThemePinkListener(TemasyApariencias temasyApariencias) {
		this.activity = temasyApariencias;
	}
	
	public void onClick(View v) {
		activity.dialogoProgreso = new ProgressDialog(activity);
		activity.dialogoProgreso.setMessage("Cargando..");
		activity.dialogoProgreso.setCanceledOnTouchOutside(false);
		try {
		    activity.dialogoProgreso.show();
		} catch ( Exception e ) {
		    // The theme is applied even if the progress dialog cannot be shown.
		}
		
    		TemasyApariencias.applyColor(activity,"pink");
    		// A missing burbukey yields "", which never equals "activa", so the bubble is not
    		// enabled.
    		if(activity.prefsBurbuja.getString("burbukey", "").equals("activa")){
    			activity.enableBubble();
    		}
    		// Finishing comes last, after the color and bubble preference have both been handled.
    		activity.finish();
		    		
}
	
}
