/*
 * Drawer item listener that starts CargarMiMovil with ACTION_VIEW, reusing MainActivity's shared
 * infoIntent, then closes the drawers.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.mi_movil.CargarMiMovil;

public final class MainMiMovilListener implements View.OnClickListener {
	 public final MainActivity activity;


		public MainMiMovilListener(MainActivity epavc) {
			this.activity = epavc;
		}
	    @Override
	    public void onClick(final View v) {
	    	// The action is set explicitly because infoIntent is shared with other drawer
	    	// listeners, one of which sets no action.
	    	activity.infoIntent.setAction(Intent.ACTION_VIEW);
    		activity.infoIntent.setClass(activity.getApplicationContext(),CargarMiMovil.class);;
    		activity.startActivity(activity.infoIntent);
    		activity.drawerLayout.closeDrawers();
	    	
	    }
	    
	}
