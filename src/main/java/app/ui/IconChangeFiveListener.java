/*
 * Click handler for launcher icon option 5. With a purchase it applies the icon, shows a toast and
 * goes back; without one it opens the license selection screen.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.IconosappActivity;

public final class IconChangeFiveListener implements View.OnClickListener {

    public final IconosappActivity activity;

    public IconChangeFiveListener(IconosappActivity iconosappActivity) {
        this.activity = iconosappActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.purchased) {
            activity.applyLauncherIcon("5");
            ToastUtil.showToast(activity.getApplicationContext(), "El cambio se realizará en breves segundos");
            activity.onBackPressed();
        } else {
            // settingsIntent is a shared activity field, so its action and class are overwritten
            // on every unlicensed tap before it is started.
            activity.settingsIntent.setAction("android.intent.action.VIEW");
            activity.settingsIntent.setClass(activity.getApplicationContext(), Escoja_licencia.class);
            activity.startActivity(activity.settingsIntent);
        }
    }
}
