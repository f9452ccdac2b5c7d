package speedtest;

import android.content.Context;

import com.mellabex.bagdata.herramientas.Tesdevelocidad.TesDeVelocidad;

/**
 * Loads the test URL the user saved (preferences "urltext", key "url") into
 * TesDeVelocidad.defaultUrl. Started from a click, it then runs the test, or opens the URL dialog
 * while no URL is set.
 */
public final class Birthday implements Runnable {

    public final TesDeVelocidad activity;
    public final boolean start;

    public Birthday(TesDeVelocidad activity, boolean start) {
        this.activity = activity;
        this.start = start;
    }

    /** The saved URL, or defaultUrl while none is saved. */
    public static String testUrl(Context context) {
        return context.getSharedPreferences("urltext", Context.MODE_PRIVATE).getString("url", TesDeVelocidad.defaultUrl);
    }

    @Override
    public void run() {
        String url = testUrl(activity);
        if (!url.equals("")) {
            TesDeVelocidad.defaultUrl = url;
        }
        if (start) {
            activity.runOnUiThread(() -> {
                if (TesDeVelocidad.defaultUrl.equals("")) {
                    activity.new UrlDialog(activity);
                } else {
                    activity.runTest();
                }
            });
        }
    }
}
