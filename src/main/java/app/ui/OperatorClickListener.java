package app.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.mellabex.bagdata.MainActivity;

/** A tap on the operator name of the signal meter opens the system's network operator settings. */
public final class OperatorClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OperatorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS));
    }
}
