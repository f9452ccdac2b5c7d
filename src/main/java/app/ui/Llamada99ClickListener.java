/*
 * Opens Llamada_99Activity when tapped, reusing the CallPanel's policeIntent and starting it from
 * the panel's context.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.Llamada_99Activity;

public final class Llamada99ClickListener implements View.OnClickListener {

    public final CallPanel menu;

    public Llamada99ClickListener(CallPanel callPanel) {
        this.menu = callPanel;
    }

    @Override
    public final void onClick(View view) {
        this.menu.policeIntent.setAction("android.intent.action.VIEW");
        // setClass makes the intent explicit, so the VIEW action cannot route it to any other
        // activity.
        this.menu.policeIntent.setClass(this.menu.context, Llamada_99Activity.class);
        this.menu.context.startActivity(this.menu.policeIntent);
    }
}
