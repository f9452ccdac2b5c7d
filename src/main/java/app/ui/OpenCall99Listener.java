/*
 * Click handler that opens Llamada_99Activity from TelefutilesActivity. It reuses that activity's
 * spareIntent12 rather than building a new intent.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.Llamada_99Activity;
import com.mellabex.bagdata.TelefutilesActivity;

public final class OpenCall99Listener implements View.OnClickListener {
    public final TelefutilesActivity activity;

    public OpenCall99Listener(TelefutilesActivity telefutilesActivity) {
        this.activity = telefutilesActivity;
    }

    @Override
    public final void onClick(View view) {
        // Action and component are overwritten on each click, so earlier uses of the shared intent
        // do not change the target.
        this.activity.spareIntent12.setAction("android.intent.action.VIEW");
        this.activity.spareIntent12.setClass(this.activity.getApplicationContext(), Llamada_99Activity.class);
        this.activity.startActivity(this.activity.spareIntent12);
    }
}
