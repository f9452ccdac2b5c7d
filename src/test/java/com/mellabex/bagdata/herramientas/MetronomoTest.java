/*
 * Drives the metronome activity under Robolectric. It clicks the beat and tempo buttons past their
 * limits to check that each count stops at a bound, then turns the metronome on and polls until
 * both its beat and downbeat players have played. The click helper repeats a button press, and
 * played reads a player's shadow state.
 */
package com.mellabex.bagdata.herramientas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MetronomoTest {

    /**
     * Performs the click the given number of times in order; with zero or a negative count nothing
     * is clicked.
     */
    static void click(Metronomo m, int id, int times) {
        for (int i = 0; i < times; i++) m.findViewById(id).performClick();
    }

    static boolean played(MediaPlayer player) {
        // A player whose asset is missing never gets a data source; started, it only seems to play.
        ShadowMediaPlayer.State state = shadowOf(player).getState();
        // PLAYBACK_COMPLETED counts as played as well as STARTED, since a short clip may already
        // have finished when the poll looks.
        return shadowOf(player).getDataSource() != null
                && (state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
    }

    @Test
    public void beatsAndTempoStayInBoundsAndTheBarClicksWithItsDownbeat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Every data source gets a 50 ms duration and no preparation delay, so a started player
        // soon reaches PLAYBACK_COMPLETED, which played accepts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        Metronomo m = Robolectric.buildActivity(Metronomo.class).setup().get();

        click(m, R.id.buttonIncreaseBeats, 6);
        assertEquals("8", ((TextView) m.findViewById(R.id.textViewBeats)).getText().toString());
        // Nine decreases from 8 are more than the seven steps down to 1, so ending at 1 shows the
        // lower bound.
        click(m, R.id.buttonDecreaseBeats, 9);
        assertEquals("1", ((TextView) m.findViewById(R.id.textViewBeats)).getText().toString());
        click(m, R.id.buttonDecreaseTempo, 31);
        assertEquals("30", ((TextView) m.findViewById(R.id.textViewTempo)).getText().toString());
        // From 30, 151 increases of at least one step each would pass 180, so ending at 180 shows
        // the upper bound.
        click(m, R.id.buttonIncreaseTempo, 151);
        assertEquals("180", ((TextView) m.findViewById(R.id.textViewTempo)).getText().toString());
        // One increase from 1 gives the two beats a bar that the click check below relies on.
        click(m, R.id.buttonIncreaseBeats, 1);

        // Two beats a bar at 180 BPM: a click every third of a second, the bar's first one on the other sound.
        m.findViewById(R.id.toggleButtonOnOff).performClick();
        // Polls at most 60 times, advancing 40 ms of real time and 40 ms of main-looper time each
        // round (about 2.4 s in all), and stops early once both players count as played.
        for (int i = 0; i < 60 && !(played(m.beatSound) && played(m.downbeatSound)); i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        assertTrue("beat click", played(m.beatSound));
        assertTrue("downbeat click", played(m.downbeatSound));
        // The second toggle click turns the metronome back off.
        m.findViewById(R.id.toggleButtonOnOff).performClick();
    }
}
