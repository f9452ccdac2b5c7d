package app.ui;

import android.media.MediaPlayer;

/**
 * Nothing happens on prepare, so playback is not started here.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer player) {
    }
}
