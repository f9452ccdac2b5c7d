package app.ui;

import android.view.View;

import com.mellabex.bagdata.LoginNautaActivity;

public final class LoginNautaClickListener implements View.OnClickListener {
    public final LoginNautaActivity activity;
    public LoginNautaClickListener(LoginNautaActivity activity) { this.activity = activity; }
    /**
     * Loads the portal, highlights the login tab over the portal tab and sets the login state.
     * checkWifiConnection runs last, after those fields are set.
     */
    @Override public final void onClick(View v) {

        activity.web.loadUrl("https://secure.etecsa.net:8443");

        activity.login.setBackgroundColor(0xFF4CAF50);
        activity.portal.setBackgroundColor(0xFFFFFFFF);

        activity.isPortalPage = true;

        activity.texto.setTextSize(12f);

        activity.setTitle("Login Nauta");

        activity.checkWifiConnection();
    }
}
