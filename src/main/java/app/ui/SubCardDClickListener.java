package app.ui;

import android.view.View;

import com.mellabex.bagdata.WebsActivity;

/** Opens the Ministerio de Salud Pública site, the address the Webs tab lists for it, in a Custom Tab. */
public final class SubCardDClickListener implements View.OnClickListener {

    public final WebsActivity activity;

    public SubCardDClickListener(WebsActivity websActivity) {
        this.activity = websActivity;
    }

    @Override
    public final void onClick(View view) {
        WebsActivity.openCustomTab(activity, "http://salud.msp.gob.cu/");
    }
}
