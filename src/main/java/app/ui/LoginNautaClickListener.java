package app.ui;

import android.view.View;

import com.mellabex.bagdata.LoginNautaActivity;

public final class LoginNautaClickListener implements View.OnClickListener {
    public final LoginNautaActivity activity;
    public LoginNautaClickListener(LoginNautaActivity activity) { this.activity = activity; }
    /**
     * Loads the portal, highlights loginLayout over portalLayout and sets the login state.
     * checkWifiConnection runs last, after those fields are set.
     */
    @Override public final void onClick(View v) {

        activity.webView.loadUrl("https://secure.etecsa.net:8443");

        activity.loginLayout.setBackgroundColor(0xFF4CAF50);
        activity.portalLayout.setBackgroundColor(0xFFFFFFFF);

        activity.loginSelected = true;

        activity.statusText.setTextSize(12f);

        activity.setTitle("Login Nauta");

        activity.checkWifiConnection();
    }
}
