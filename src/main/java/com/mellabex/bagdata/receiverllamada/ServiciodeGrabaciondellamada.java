/*
 * Service that records call audio to a 3GP file and exposes the session through static fields.
 * Callers set outgoing and recordedNumber before starting it; onCreate starts a self-renewing
 * timer and then startCallRecording, which fills currentRecording, sets recording on success and
 * leaves the MediaRecorder in recorder. LlamadaReceiver later stops that recorder, saves or
 * deletes the entry and stops the service.
 */
package com.mellabex.bagdata.receiverllamada;

import androidx.core.content.ContextCompat;

import app.model.CallRecording;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

public class ServiciodeGrabaciondellamada extends Service {

	public static String recordedNumber = "NO guardado";
	public static boolean outgoing;
	public int restartFactor = 40;
	public boolean running = false;
	public RestartTimer restartTimer;
	public static boolean recording = false;
	public static MediaRecorder recorder = null;
	public static CallRecording currentRecording;

	/**
	 * Four-second timer (40 * 100 ms) that re-arms itself on finish while running is true;
	 * onDestroy clears running, ending the chain after the current period.
	 */
	public final class RestartTimer extends CountDownTimer {

		public RestartTimer(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		public final void onFinish() {
			if (running) {
				restartTimer = new RestartTimer(restartFactor * 100);
				restartTimer.start();
			}
		}

		public final void onTick(long p1) {
		}
	}

	/**
	 * Binding is not supported; the service is only started and stopped.
	 */
	@Override
	public final IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		running = true;
		restartTimer = new RestartTimer(restartFactor * 100);
		restartTimer.start();
		startCallRecording(getApplicationContext());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		running = false;
	}

	public static void startCallRecording(Context cxt) {
		// currentRecording is created before any check, so it exists even when permission or the
		// direction preference stops recording; recording is not set to true on those paths.
		currentRecording = new CallRecording();
		currentRecording.number = recordedNumber;

		int perm8 = ContextCompat.checkSelfPermission(cxt, Manifest.permission.RECORD_AUDIO);

		if (perm8 != PackageManager.PERMISSION_GRANTED) return;
		SharedPreferences prefs = cxt.getSharedPreferences("share_grabenrastesaliente", Context.MODE_PRIVATE);

		// Each direction is recorded only when its preference is "si", which is also the default
		// when unset.
		if (outgoing) {
			String realizadas = prefs.getString("keyrealizadasgrabacion", "si");
			if (Objects.equals(realizadas, "si")) {
				currentRecording.direction = "Saliente";
			} else {
				return;
			}
		} else {
			String recividas = prefs.getString("keyrecividasgrabacion", "si");
			if (Objects.equals(recividas, "si")) {
				currentRecording.direction = "Entrante";
			} else return;

		}
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(12200);

			File fp = new File(Environment.getExternalStorageDirectory(), "BAGData/Grabaciones");

			if (!fp.exists()) fp.mkdirs();
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss_ddMMyyyy");
			String simpleDate = sdf.format(Calendar.getInstance().getTime());

			// characters that are not allowed in file names are replaced
			String file = "CALL_" + recordedNumber + "_" + simpleDate + ".3gp";
			file = file.replaceAll("[\\\\/:*?\"<>|]", "_");

			File output = new File(fp, file);
			recorder.setOutputFile(output.getAbsolutePath());
			currentRecording.filePath = output.getAbsolutePath();

			recorder.prepare();
			recorder.start();

			recording = true;
		} catch (Exception e) {
			recording = false;
			if (recorder != null) {
				recorder.reset();
				recorder.release();
				recorder = null;
			}
		}
	}
}
