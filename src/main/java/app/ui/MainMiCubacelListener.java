/*
 * Drawer item listener that sets ACTION_VIEW and a target activity class on MainActivity's shared
 * infoIntent, starts it and then closes the drawers.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;

public final class MainMiCubacelListener implements View.OnClickListener {
	 public final MainActivity activity;


		public MainMiCubacelListener(MainActivity epavc) {
			this.activity = epavc;
		}
	    @Override
	    public void onClick(final View v) {
	    	 // The action is set explicitly because infoIntent is shared with other drawer
	    	 // listeners, one of which sets no action.
	    	 activity.infoIntent.setAction(Intent.ACTION_VIEW);
	    	 activity.infoIntent.setClass(activity.getApplicationContext(),MiCubacel.class);;
	    	 activity.startActivity(activity.infoIntent);
	    	 activity.drawerLayout.closeDrawers();
	    	
	    }
	    
	}
