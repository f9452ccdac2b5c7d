package speedtest;

import com.mellabex.bagdata.herramientas.Tesdevelocidad.TesDeVelocidad;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the ping to the test URL: the shortest of three HEAD round trips, in milliseconds.
 * pingMs stays -1 when no URL is set or the server cannot be reached.
 */
public final class SpeedTestThread extends Thread {

    public final TesDeVelocidad activity;
    public volatile double pingMs = -1;

    public SpeedTestThread(TesDeVelocidad activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = Birthday.testUrl(activity);
        if (url.equals("")) {
            return;
        }
        double best = -1;
        for (int i = 0; i < 3; i++) {
            try {
                long start = System.nanoTime();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.getResponseCode();
                connection.disconnect();
                double ms = (System.nanoTime() - start) / 1e6;
                if (best < 0 || ms < best) {
                    best = ms;
                }
            } catch (IOException ignored) {
            }
        }
        pingMs = best;
    }
}
