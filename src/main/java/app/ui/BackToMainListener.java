/*
 * Leaves the balance-transfer screen for MainActivity. It reuses the activity's resultIntent as a
 * VIEW intent, starts it and finishes the current activity.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.TransfersaldoActivity;

public final class BackToMainListener implements View.OnClickListener {

    public final TransfersaldoActivity activity;

    public BackToMainListener(TransfersaldoActivity transfersaldoActivity) {
        this.activity = transfersaldoActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resultIntent.setAction("android.intent.action.VIEW");
        this.activity.resultIntent.setClass(this.activity.getApplicationContext(), MainActivity.class);
        this.activity.startActivity(this.activity.resultIntent);
        // finish removes TransfersaldoActivity, so going back from MainActivity does not return to
        // it.
        this.activity.finish();
    }
}
