/*
 * Runs off the UI thread and sends every text through runOnUiThread. It waits for the activity's
 * testThread, repeats the ping on this thread if the result is negative, then reads the test URL
 * in 16 KB chunks while it computes the speed. The finally block restores the start button on
 * every path, including the early return when there is no ping.
 */
package com.mellabex.bagdata.herramientas.Tesdevelocidad;

import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import speedtest.Birthday;
import speedtest.SpeedTestThread;

/**
 * One speed test: waits for the ping of the test thread, then downloads the test URL for up to
 * ten seconds, showing the speed as it goes and the average in Mbps at the end.
 */
public final class TestRunnable implements Runnable {

    /**
     * Checked only between reads, so a read held up by the 5 s timeout can run past this limit.
     */
    public static final long MAX_MILLIS = 10000;
    public final TesDeVelocidad activity;

    public TestRunnable(TesDeVelocidad activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            SpeedTestThread pinger = activity.testThread;
            // join returns at once if the thread was never started or has already ended.
            pinger.join();
            if (pinger.pingMs < 0) {
                // The thread from onResume ran before a URL was set: measure again now.
                pinger = new SpeedTestThread(activity);
                // run is called directly, so this second ping blocks the current thread.
                pinger.run();
            }
            double ping = pinger.pingMs;
            show(R.id.pingTextView, ping < 0 ? "Sin respuesta" : activity.decimalFormat.format(ping) + " ms");
            if (ping < 0) {
                return;
            }
            // A new list on each run drops the samples of earlier runs.
            activity.samples = new java.util.ArrayList<>();
            HttpURLConnection connection = (HttpURLConnection) new URL(Birthday.testUrl(activity)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            long start = System.nanoTime();
            long lastShown = start;
            long total = 0;
            byte[] buffer = new byte[16384];
            try (InputStream in = connection.getInputStream()) {
                int n;
                // Time is checked after each read, so the chunk just read is counted even when it
                // crosses the limit.
                while ((n = in.read(buffer)) != -1 && (System.nanoTime() - start) / 1000000 < MAX_MILLIS) {
                    total += n;
                    long now = System.nanoTime();
                    // Screen updates come at most every 250 ms, that is 250,000,000 ns.
                    if (now - lastShown > 250000000L) {
                        // For example, 2,500,000 bytes after 2 s give 20,000,000 bits / 2 / 1e6 =
                        // 10 Mbps.
                        double mbps = total * 8 / ((now - start) / 1e9) / 1e6;
                        activity.samples.add(mbps);
                        show(R.id.downloadTextView, activity.decimalFormat.format(mbps) + " Mbps");
                        lastShown = now;
                    }
                }
            }
            // The 1 ms floor keeps the division finite when almost no time has passed.
            double seconds = Math.max((System.nanoTime() - start) / 1e9, 1e-3);
            double average = total * 8 / seconds / 1e6;
            show(R.id.downloadTextView, activity.decimalFormat.format(average) + " Mbps");
            // Counts 1,048,576 bytes as one MB, so 5,242,880 bytes show as 5.
            show(R.id.downloadTextView2, "Descargados " + activity.decimalFormat.format(total / 1048576.0) + " MB");
        } catch (Exception e) {
            show(R.id.downloadTextView, "Error: " + e.getMessage());
        } finally {
            // Inside finally, so it runs after success, after an error and after the no-ping
            // return.
            activity.runOnUiThread(() -> {
                activity.startButton.setEnabled(true);
                activity.startButton.setText("Iniciar Test");
            });
        }
    }

    private void show(int id, String text) {
        activity.runOnUiThread(() -> ((TextView) activity.findViewById(id)).setText(text));
    }
}
