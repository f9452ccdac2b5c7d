package session;

import android.os.CountDownTimer;

import com.mellabex.bagdata.nauta.WifiNautaTime;

/**
 * WifiNautaTime's countdown of the session time left: each second it shows the time and the
 * progress, and keeps the time in SessionData.remainingTime so the screen resumes from it.
 */
public class CountdownTimerThread extends CountDownTimer {
    public final WifiNautaTime activity;

    public CountdownTimerThread(WifiNautaTime activity, long millis) {
        super(millis, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        SessionData.remainingTime = WifiNautaTime.formatHms(activity, millisUntilFinished);
        activity.texto_tiempo_conexion.setText(SessionData.remainingTime);
        activity.progressBar.setProgress((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        SessionData.remainingTime = "00:00:00";
        activity.texto_tiempo_conexion.setText(SessionData.remainingTime);
        activity.progressBar.setProgress(0);
    }
}
