/*
 * Plays a birthday sound as a started service. onCreate prepares a MediaPlayer from the URI saved
 * under keyaudio in the audiobirthday preferences, or from a fixed mp3 path on external storage
 * when that is empty. onStartCommand starts it, and onDestroy stops and releases it. When starting
 * fails, the saved URI is cleared and the default notification sound plays instead, so later runs
 * use the fixed path.
 */
package com.mellabex.bagdata.guiaEtecsa;

import app.adapter.FormatHelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.Objects;

public class sonidobirdayservice extends Service {

    public MediaPlayer player;
    @Override
    public void onCreate() {
        super.onCreate();
        Uri ewe = Uri.parse(FormatHelper.newStringBuilder("").append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("un año/Un Año.mp3").toString());
        SharedPreferences preferences1 = getSharedPreferences("audiobirthday", Context.MODE_PRIVATE);
        // MediaPlayer.create returns null when the source can't be opened, which surfaces as the
        // exception caught in onStartCommand.
        player = MediaPlayer.create(this, !Objects.equals(preferences1.getString("keyaudio", ""), "") ? Uri.parse(preferences1.getString("keyaudio", "")) :ewe);
    }

    @Override
    public IBinder onBind(Intent intent) {

        throw new UnsupportedOperationException("Not jhgihgi");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Stop is guarded because player may be null or in a state where stop throws.
            player.stop();

        }catch (Exception ignelo){

        }
        if (player != null) {
            player.release();
            player = null;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            player.start();
        }catch (Exception e){
            e.printStackTrace();
            SharedPreferences preferences = getSharedPreferences("audiobirthday", Context.MODE_PRIVATE);
            preferences.edit().putString("keyaudio","").apply();
            player = MediaPlayer.create
                    (this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            player.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
