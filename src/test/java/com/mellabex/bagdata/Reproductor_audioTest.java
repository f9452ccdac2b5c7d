/*
 * Drives the player activity through Robolectric's ShadowMediaPlayer. A path registered with media
 * info starts playing, with the seek bar sized to its length, and the play button then pauses it.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The audio player plays the file named by "audiokey"; one it cannot play closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class Reproductor_audioTest {

    static Reproductor_audio play(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Reproductor_audio.class).putExtra("audiokey", path);
        return Robolectric.buildActivity(Reproductor_audio.class, intent).setup().get();
    }

    @Test
    public void playsAndPausesTheGivenFile() {
        String path = "/sdcard/BAGData/Grabaciones/CALL_51234567_100000_03042024.3gp";
        // Registers 65000 ms of media with no preparation delay, so the player can prepare and
        // start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Reproductor_audio activity = play(path);
        assertEquals(DataSource.toDataSource(path), shadowOf(activity.player).getDataSource());
        assertTrue(activity.player.isPlaying());
        // The seek bar's maximum is the duration in milliseconds, 65000.
        assertEquals(65000, activity.seekBar.getMax());
        ((Button) activity.findViewById(R.id.botonreproducir)).performClick();
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void unplayableFileClosesThePlayer() {
        // No media info is registered for this path, so the player cannot load it and the screen
        // finishes.
        assertTrue(play("/sdcard/missing.3gp").isFinishing());
    }
}
