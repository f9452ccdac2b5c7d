/*
 * Robolectric test of the stopwatch screen. It advances the main looper's fake clock instead of
 * sleeping, so the stopwatch's scheduled ticks run at once. While the stopwatch runs, the
 * reiniciar button records laps. After iniciarpause pauses it, the same reiniciar button clears
 * the display and the lap list.
 */
package com.mellabex.bagdata.herramientas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CronometroTest {

    /**
     * Moves the main looper's clock forward by millis and runs every task due in that span, with
     * no real waiting.
     */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Cronometroactivity c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    @Test
    public void startLapPauseAndReset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Cronometroactivity c = Robolectric.buildActivity(Cronometroactivity.class).setup().get();

        c.findViewById(R.id.buttoniniciarpause).performClick();
        wait(2500);
        c.findViewById(R.id.buttonreiniciar).performClick();
        wait(1000);
        c.findViewById(R.id.buttonreiniciar).performClick();
        // The display shows whole seconds, so 3.5 s of running time reads 00:00:03.
        assertEquals("00:00:03", text(c, R.id.cronometro));
        // Each lap line: number, previous lap time, this lap time (the milliseconds follow the 10 ms ticks).
        String[] laps = text(c, R.id.textViewrondas).trim().split("\n");
        assertEquals(2, laps.length);
        // The two free digits accept the few extra milliseconds that 10 ms ticks can add past 2.5
        // s.
        assertTrue(laps[0], laps[0].matches("1 - 00:00:00\\.000 - 00:00:02\\.5\\d\\d"));
        // substring(19) skips "1 - " (4 chars), "00:00:00.000" (12) and " - " (3), which leaves
        // lap 1's own time. Lap 2's previous time must equal it.
        assertTrue(laps[1], laps[1].matches("2 - " + laps[0].substring(19) + " - 00:00:03\\.5\\d\\d"));

        // Paused, the time stands still; the same button then resets everything.
        c.findViewById(R.id.buttoniniciarpause).performClick();
        wait(2000);
        assertEquals("00:00:03", text(c, R.id.cronometro));
        // While paused, reiniciar resets instead of adding a lap.
        c.findViewById(R.id.buttonreiniciar).performClick();
        assertEquals("00:00:00", text(c, R.id.cronometro));
        assertEquals("", text(c, R.id.textViewrondas));
    }
}
