/*
 * Opens the about screen by pointing MainActivity's shared guideIntent at AcercadeActivity,
 * starting it, and then closing every open drawer of the activity's drawerLayout.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.AcercadeActivity;
import com.mellabex.bagdata.MainActivity;

public final class AboutClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AboutClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // guideIntent is a MainActivity field, so setClass overwrites whatever target it held
        // before this tap.
        activity.guideIntent.setClass(activity.getApplicationContext(), AcercadeActivity.class);
        activity.startActivity(activity.guideIntent);
        activity.drawerLayout.closeDrawers();
    }
}
