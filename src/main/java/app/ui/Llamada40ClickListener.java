/*
 * Opens LlamadaOcultoActivity when tapped, reusing the CallPanel's fireIntent and context instead
 * of building a new intent.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.LlamadaOcultoActivity;

/** Hidden-number row: opens the contact pick that dials #31#. */
public final class Llamada40ClickListener implements View.OnClickListener {

    public final CallPanel menu;

    public Llamada40ClickListener(CallPanel callPanel) {
        this.menu = callPanel;
    }

    @Override
    public final void onClick(View view) {
        this.menu.fireIntent.setAction("android.intent.action.VIEW");
        // setClass makes the intent explicit, so it goes to LlamadaOcultoActivity whatever else
        // the VIEW action could match.
        this.menu.fireIntent.setClass(this.menu.context, LlamadaOcultoActivity.class);
        this.menu.context.startActivity(this.menu.fireIntent);
    }
}
