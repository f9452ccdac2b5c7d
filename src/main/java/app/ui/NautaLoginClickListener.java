/*
 * Click handler that ignores the clicked view and calls LoginNautaActivity's static showPortalPage
 * with the activity given at construction.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.LoginNautaActivity;

public final class NautaLoginClickListener implements View.OnClickListener {
    public final LoginNautaActivity activity;
    public NautaLoginClickListener(LoginNautaActivity loginNautaActivity) {
        this.activity = loginNautaActivity;
    }
    @Override
    public final void onClick(View view) {
        LoginNautaActivity.showPortalPage(this.activity);
    }
}
