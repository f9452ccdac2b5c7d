/*
 * Click listener for launcher icon "2". When the activity's purchased flag is set, it applies the
 * icon, shows a toast and goes back; otherwise it opens Escoja_licencia through the shared
 * settingsIntent.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.IconosappActivity;

public final class IconChoice2Listener implements View.OnClickListener {

	 public final IconosappActivity epavc;


	public IconChoice2Listener(IconosappActivity epavc) {
		this.epavc = epavc;
	}
    @Override
    public void onClick(View v) {
        if (epavc.purchased) {
        	
            	epavc.applyLauncherIcon("2");
                ToastUtil.showToast(epavc.getApplicationContext(),
                            "El cambio se realizará en breves segundos");
                epavc.onBackPressed();
            }

         else {        	
        	// Both action and class are reset because settingsIntent is shared and may still hold
        	// earlier values.
        	epavc.settingsIntent.setAction(Intent.ACTION_VIEW);
        	epavc.settingsIntent.setClass(epavc.getApplicationContext(),Escoja_licencia.class);
        	epavc.startActivity (epavc.settingsIntent);
        }
        
    }
}
