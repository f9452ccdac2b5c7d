/*
 * Drawer item listener that closes the drawers and then starts InfoutilActivity through
 * MainActivity's shared infoIntent.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.InfoutilActivity;
import com.mellabex.bagdata.MainActivity;

public final class MainInfoutilListener implements View.OnClickListener {
	 public final MainActivity activity;


		public MainInfoutilListener(MainActivity epavc) {
			this.activity = epavc;
		}
	    @Override
	    public void onClick(final View v) {
	    	 // No action is set, so an ACTION_VIEW left on infoIntent by the other drawer
	    	 // listeners is kept.
	    	 activity.infoIntent.setClass(activity.getApplicationContext(),InfoutilActivity.class);;
	    	 activity.drawerLayout.closeDrawers();
	    	 activity.startActivity(activity.infoIntent);
	    }
	    
	}
