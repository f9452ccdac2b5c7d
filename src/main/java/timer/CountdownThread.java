package timer;

import android.os.CountDownTimer;

import com.mellabex.bagdata.nauta.service_timer_burbuja;

import session.SessionData;

/**
 * The time bubble's countdown: each second it writes the time left to SessionData.remainingTime,
 * which the bubble shows.
 */
public class CountdownThread extends CountDownTimer {
    public final service_timer_burbuja service;

    public CountdownThread(service_timer_burbuja service, long millis) {
        super(millis, 1000);
        this.service = service;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        SessionData.remainingTime = service_timer_burbuja.formatMillis(service, millisUntilFinished);
    }

    @Override
    public void onFinish() {
        SessionData.remainingTime = "00:00:00";
    }
}
