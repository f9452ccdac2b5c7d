/*
 * Click listener that applies launcher icon "0", tells the user the change takes a few seconds and
 * goes back; unlike choices 1 to 3 it needs no purchase.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.IconosappActivity;

public final class IconChoice0Listener implements View.OnClickListener {

	 public final IconosappActivity epavc;


	public IconChoice0Listener(IconosappActivity epavc) {
		this.epavc = epavc;
	}
    @Override
    public void onClick(View v) {
    		
    	epavc.applyLauncherIcon("0");
        ToastUtil.showToast(epavc.getApplicationContext(),
                    "El cambio se realizará en breves segundos");
        epavc.onBackPressed();
    	
    }
}
