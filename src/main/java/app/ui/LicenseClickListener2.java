package app.ui;

import android.view.View;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.MainActivity;

public final class LicenseClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public LicenseClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Acts only when keylicencia is not comprada, and a missing key counts as not. Opens
        // Escoja_licencia and then calls drawerLayout.closeDrawers().
        if (!activity.licensePrefs.getString("keylicencia", "").equals("comprada")) {
            this.activity.viewIntent.setAction("android.intent.action.VIEW");
            this.activity.viewIntent.setClass(this.activity.getApplicationContext(), Escoja_licencia.class);
            this.activity.startActivity(this.activity.viewIntent);
            this.activity.drawerLayout.closeDrawers();
        }
    }
}
