/*
 * Click listener that switches the app to the green color theme. It shows a progress dialog stored
 * in dialogoProgreso and applies the color. It turns the bubble back on when its preference says
 * so, then finishes the activity.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.mellabex.bagdata.TemasyApariencias;

public final class ThemeGreenListener implements View.OnClickListener {

	public final TemasyApariencias activity;
	
	public ThemeGreenListener(TemasyApariencias temasyApariencias) {
		this.activity = temasyApariencias;
	}
	

	public void onClick(View v) {
				activity.dialogoProgreso = new ProgressDialog(activity);
				activity.dialogoProgreso.setMessage("Cargando..");
				activity.dialogoProgreso.setCanceledOnTouchOutside(false);
				activity.dialogoProgreso.show();
	    		TemasyApariencias.applyColor(activity,"green");
	    		// A missing burbukey yields "", which never equals "activa", so the bubble is not
	    		// enabled.
	    		if(activity.prefsBurbuja.getString("burbukey", "").equals("activa")){
	    			activity.enableBubble();
	    		}
	    		activity.finish();
			    		
	}
}
