/*
 * Drawer item listener that starts AjustesActivity using MainActivity's shared launchIntent and
 * then closes the drawers.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.AjustesActivity;
import com.mellabex.bagdata.MainActivity;

public final class MainAjustesListener implements View.OnClickListener {
	 public final MainActivity activity;


		public MainAjustesListener(MainActivity epavc) {
			this.activity = epavc;
		}
	    @Override
	    public void onClick(final View v) {
	    	 // Only the component changes, so any action or data already on launchIntent goes
	    	 // along.
	    	 activity.launchIntent.setClass(activity.getApplicationContext(),AjustesActivity.class);;
	    	 activity.startActivity(activity.launchIntent);
	    	 activity.drawerLayout.closeDrawers();
	    	
	    }
	    
	}
