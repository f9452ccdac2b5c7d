package appstate;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mellabex.bagdata.R;

/** The drawer's toolbar toggle, with the app's name as its open and close description. */
public class DrawerToggle extends ActionBarDrawerToggle {
    public DrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        super(activity, drawer, toolbar, R.string.app_name, R.string.app_name);
    }
}
