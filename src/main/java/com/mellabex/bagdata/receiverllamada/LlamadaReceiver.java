/*
 * Overrides the base class call hooks to screen incoming calls, announce them and manage call
 * recordings. onStateChanged stores the caller in lastNumber, and a 400 ms timer started by
 * onIncomingCallStarted later runs handleIncomingCall, which checks the allowed list, then
 * shouldBlockCall, and either ends the call through endCall2 or starts the Textoavos service.
 * State is shared through static fields of Textoavos and ServiciodeGrabaciondellamada: callActive
 * and ringing gate the incoming path, and the recording service's currentRecording is filled in
 * here and saved or deleted when the call ends.
 */
package com.mellabex.bagdata.receiverllamada;

import compat.TelecomCompat;

import app.adapter.FormatHelper;
import app.birthdays.ContactLookup;
import app.raltara.AllowedContactsDb;
import app.raltara.BlockedContactsDb;
import app.raltara.CallStateReceiver;
import app.raltara.FlashlightController;
import app.storage.RecordedCallStore;

import androidx.core.content.ContextCompat;

import app.model.CallRecording;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class LlamadaReceiver extends CallStateReceiver {
	/**
	 * Latest caller number; handleIncomingCall treats the text "null" as a hidden number and an
	 * empty string as none.
	 */
	public static String lastNumber="da";
	public PowerManager.WakeLock wakeLock;
	public KeyguardManager keyguardManager;
	/**
	 * Set by onIncomingCallEnded; while true, onStateChanged treats each state change as the end
	 * of a call and tears down the alert. It is not set when an outgoing call starts.
	 */
	public boolean isOutgoing=false;
	/**
	 * Assigned in onReceive; handleIncomingCall, shouldBlockCall, endCall2 and startRecording all
	 * read it, so they need an earlier onReceive on this instance.
	 */
	public Context context;
	/**
	 * Multiplier for the incoming-call delay: 5 * 80 gives 400 ms.
	 */
	public int delayFactor = 80;


	/**
	 * One-shot delay whose 50 ms ticks do nothing; onFinish runs handleIncomingCall and only logs
	 * any exception it throws.
	 */
	public final class CheckCallTimer extends CountDownTimer {

		public CheckCallTimer(long millisInFuture) {
			super(millisInFuture, 50);
		}

		public final void onFinish() {
			try {
				handleIncomingCall();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public final void onTick(long p1) {
		}
	}

	/**
	 * Marks a call as active so handleIncomingCall may proceed, and delays that check so
	 * onStateChanged has set lastNumber by the time it runs.
	 */
	@Override
	public final void onIncomingCallStarted(Date date) {
        Textoavos.callActive=true;
		isOutgoing = false;
		new CheckCallTimer(5 * delayFactor).start();
	}

	@Override
	public final void onIncomingCallEnded(Date date, Date date2) {
		isOutgoing = true;
	}

	@Override
	public final void onStateChanged(int state,Context c, String number) {
		super.onStateChanged(state,c,number);
		if (isOutgoing) {
			// the call is over: stop the announcement, the overlay and the flashlight
			Textoavos.ringing=false;
			if(Textoavos.textToSpeech!=null){
				Textoavos.textToSpeech.stop();
				Textoavos.textToSpeech.shutdown();
			}

			// removeView throws if the view is not attached; the exception is ignored so the rest
			// of the cleanup still runs.
			if (Textoavos.mViewLlamada != null) {
				try {
					Textoavos.mWindowManagerLlamada.removeView(Textoavos.mViewLlamada);
				} catch (Exception e) {
				}
			}

			FlashlightController.blinking=false;
			new FlashlightController(c,false);
			// startRecording returns early without RECORD_AUDIO or when the keyreccall preference
			// is not "si".
			startRecording(false);
          Textoavos.callActive=false;
		} else {
			// A non-empty number arriving while an alert is already ringing is ignored: callActive
			// is cleared so the pending handleIncomingCall check does nothing, and lastNumber
			// keeps its value.
			if (number != null) {
				if (!number.equals("") && Textoavos.ringing) {
                     Textoavos.callActive=false;
                     return;
				}
			}
			lastNumber= FormatHelper.concatThree("", number, "");
			try {
				// If a recording session exists, its number is updated to the caller just
				// received.
				if (ServiciodeGrabaciondellamada.currentRecording != null && number!=null) {
					ServiciodeGrabaciondellamada.recordedNumber = number;
					ServiciodeGrabaciondellamada.currentRecording.number = number;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Full teardown for a missed call: speech engine shut down, flashlight off, wake lock released
	 * and dropped so the next call starts without one.
	 */
	@Override
	public final void onMissedCall(Context c, Date date) {
		Textoavos.callActive=false;
		Textoavos.ringing=false;
		isOutgoing = false;
		if(Textoavos.textToSpeech!=null){
			Textoavos.textToSpeech.stop();
			Textoavos.textToSpeech.shutdown();
		}
		FlashlightController.blinking=false;
		new FlashlightController(c,false);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
		SharedPreferences closePrefs = c.getSharedPreferences("share_cerralalcolgar", Context.MODE_PRIVATE);
		// The overlay is removed only when the close-on-hangup preference holds a non-empty value.
		if (!Objects.equals(closePrefs.getString("keycerraralllamar", ""), "")) {
			if (Textoavos.mViewLlamada != null) {
				try {
					Textoavos.mWindowManagerLlamada.removeView(Textoavos.mViewLlamada);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Finalizes the recording when the service reports one in progress: stamps time and date,
	 * stops the recorder, reads the duration from the call log and either saves the entry or
	 * deletes its file. The service is stopped in every case except when recording is set with no
	 * currentRecording, where the method returns early.
	 */
	@Override
	public final void onOutgoingCallEnded(Context c, Date start, Date end) {
		if (ServiciodeGrabaciondellamada.recording) {
			CallRecording rec = ServiciodeGrabaciondellamada.currentRecording;
			if (rec == null) {
				isOutgoing = false;
				return;
			}
			// "NO guardado" is the service's initial recordedNumber, so it is replaced by the
			// number recorded since.
			if (rec.number != null && rec.number.equals("NO guardado")) {
				rec.number = ServiciodeGrabaciondellamada.recordedNumber;
			}
			String hour = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			// Calendar.MONTH is zero based, hence month + 1; the text is day-month-year without
			// padding, so the fifth day of the third month starts with "5-3-".
			String day = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (month + 1) + "-" + year;
			rec.time = hour;
			rec.date = day;
			rec.timestamp = String.valueOf(calendar.getTimeInMillis());
			try {
				// If stop throws, reset and release are skipped as well, since all three share one
				// try.
				ServiciodeGrabaciondellamada.recorder.stop();
				ServiciodeGrabaciondellamada.recorder.reset();
				ServiciodeGrabaciondellamada.recorder.release();
			} catch (Exception e) {
			}
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
			}

			// the newest call log entry belongs to the call that just ended
			Cursor cursor = c.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type = 1 or type = 3 or type = 4 or 2", null, "date DESC");
			String duration = "0";
			// Only the first, newest row is read; its number fills in a missing, empty or "null"
			// recording number.
			if (cursor != null && cursor.moveToPosition(0)) {
				duration = cursor.getString(cursor.getColumnIndex("duration"));
				if (rec.number == null || rec.number.equals("null") || rec.number.equals("")) {
					rec.number = cursor.getString(cursor.getColumnIndex("number"));
				}
			}
			if (cursor != null) {
				cursor.close();
			}

			// A duration of "0", or no log row at all, deletes the recording file instead of
			// saving it.
			if (!duration.equals("0")) {
				rec.duration = duration;
				File file = new File(rec.filePath);
				NumberFormat format = new DecimalFormat("#.00");
				long length = file.length();
				String size;
				// Thresholds are 1024, 1,024,000 and 1,024,000,000 bytes with long division before
				// formatting: 5,000,000 bytes gives 5000000 / 1024000 = 4, shown as "4.00 MB".
				if (length > 1024000000L) {
					size = format.format(length / 1024000000L) + " GB";
				} else if (length > 1024000L) {
					size = format.format(length / 1024000L) + " MB";
				} else if (length > 1024L) {
					size = format.format(length / 1024L) + " KB";
				} else {
					size = "" + length + " B";
				}
				rec.size = size;

				SharedPreferences deletePrefs = c.getSharedPreferences("share_borrar_llamadas", Context.MODE_PRIVATE);
				String frequency = deletePrefs.getString("keyborrarllamdasgrabadas", "Nunca");
				// Maps the auto-delete preference to a day count; any other value leaves
				// deleteAfter as it was.
				switch (frequency) {
					case "Diariamente":
						rec.deleteAfter = "1";
						break;
					case "Semanalmente":
						rec.deleteAfter = "7";
						break;
					case "Trimestralmente":
						rec.deleteAfter = "92";
						break;
					case "Mensualmente":
						rec.deleteAfter = "31";
						break;
					case "Anualmente":
						rec.deleteAfter = "365";
						break;
					case "Nunca":
						rec.deleteAfter = "Nunca";
						break;
				}

				RecordedCallStore store = new RecordedCallStore(c);
				store.openDatabase();
				// The entry is saved only if the store reports its database open; otherwise it is
				// dropped while the file stays on disk.
				if (store.isDatabaseOpen()) {
					store.saveRecording(rec);
				}
			} else {
				// the call was never answered, the recording is useless
				try {
					new File(rec.filePath).delete();
				} catch (Exception e) {
				}
			}
			// Clearing both static fields ends the session, so a later call end does not finalize
			// it again.
			ServiciodeGrabaciondellamada.currentRecording = null;
			ServiciodeGrabaciondellamada.recording = false;
		}
		c.stopService(new Intent(c, ServiciodeGrabaciondellamada.class));
		isOutgoing = false;
	}

	@Override
	public final void onOutgoingCallStarted(String phoneNumber, Date start) {
		Textoavos.callActive=false;
		startRecording(true);
	}

	@SuppressLint("UnsafeProtectedBroadcastReceiver")
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Stored before the superclass handles the broadcast, so methods here that read context
		// during that handling see this one.
		this.context=context;
		super.onReceive(context, intent);
	}

	/**
	 * A hidden caller (lastNumber "null") is ended when the block-all or block-anonymous
	 * preference is "si"; a known caller is handled only while no alert is ringing and callActive
	 * is still set.
	 */
	public final void handleIncomingCall() {
		if(lastNumber.equals("null")){
			SharedPreferences sh = context.getSharedPreferences("share_llamdasabloquear", Context.MODE_PRIVATE);
			String s = sh.getString("share_llamdasabloqueartodas", "");
			String s2 = sh.getString("share_llamdasabloquearanonimas", "");

			if (Objects.equals(s, "si")  ||Objects.equals(s2, "si")) {
				endCall2();
			}
		}

		Context c=context;

		if (!lastNumber.equals("null") && !lastNumber.equals("") && !Textoavos.ringing && Textoavos.callActive) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// The wake lock is held for the system screen-off timeout, or 1000 ms when that
			// setting is absent.
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getPackageName());
			keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("myLock");
			keyguardLock.disableKeyguard();
			keyguardManager.exitKeyguardSecurely(null);
			long screenOffTimeout = Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1000);
			wakeLock.acquire(screenOffTimeout);

			Textoavos.phoneNumber = lastNumber;
			try {
				if (ServiciodeGrabaciondellamada.currentRecording != null) {
					ServiciodeGrabaciondellamada.recordedNumber = lastNumber;
					ServiciodeGrabaciondellamada.currentRecording.number = lastNumber;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// numbers in the allowed list skip every blocking rule
			boolean blocked;
			String phoneNumber = Textoavos.phoneNumber;
			// Labelled block: each path assigns blocked and breaks out; if the allowed-list query
			// throws, control reaches the final shouldBlockCall call after finally has closed the
			// cursor and database.
			checked:
			{
				SQLiteDatabase allowedDb = null;
				Cursor res = null;
				try {
					allowedDb = new AllowedContactsDb(context).getWritableDatabase();
					res = allowedDb.rawQuery("Select * from Contactospermitidos_table", null);
					if (res == null || res.getCount() <= 0) {
						blocked = shouldBlockCall();
						break checked;
					}
					boolean allowedContactPresent = false;
					while (res.moveToNext()) {
						// Matching is by substring: an allowed entry "12345" lets "+5312345678"
						// through. A null column becomes the text "null".
						if (phoneNumber.contains("" + res.getString(1))) {
							allowedContactPresent = true;
							break;
						}
					}
					blocked = !allowedContactPresent && shouldBlockCall();
					break checked;
				} catch (Exception e) {
				} finally {
					if (res != null) {
						res.close();
					}
					if (allowedDb != null) {
						allowedDb.close();
					}
				}
				blocked = shouldBlockCall();
			}
			// Every path in shouldBlockCall that returns true has already called endCall2.
			if (blocked) {
				return;
			}

			// Marks the call as announced, turns the flashlight on and stops then starts the
			// Textoavos service after phoneNumber is set.
			Textoavos.callActive=false;
			Textoavos.ringing=true;
			new FlashlightController(c,true);
			c.stopService(new Intent(c,Textoavos.class));
			Textoavos.phoneNumber=lastNumber;
			c.startService(new Intent(c,Textoavos.class));
		}
	}

	/**
	 * Applies the rules in a fixed order, stopping at the first match: numbers starting 9953,
	 * callers not in contacts, numbers starting neither +535 nor 9953, all calls, then the
	 * blocked-numbers table. A rule is on when its preference is "si"; each match calls endCall2
	 * and returns true.
	 */
	public final boolean shouldBlockCall() {
		SharedPreferences block = context.getSharedPreferences("share_llamdasabloquear", Context.MODE_PRIVATE);
		String blockPrimeCalls = block.getString("share_llamdasabloquear99", "");
		String blockContactCalls = block.getString("share_llamdasabloquearcontacto", "");

		String blockFixedCalls = block.getString("share_llamdasabloquearfijos", "");
		String blockAllCalls = block.getString("share_llamdasabloqueartodas", "");
		StringBuilder cod= new StringBuilder(Textoavos.phoneNumber);

		// A number shorter than four characters makes charAt throw; the exception is caught and
		// this rule is skipped.
		if (Objects.equals(blockPrimeCalls, "si")) {
			try {
				String ind1= "" + cod.charAt(0);
				String ind2= "" + cod.charAt(1);
				String ind3= "" + cod.charAt(2);
				String ind4= "" + cod.charAt(3);

				if (ind1.equals("9") && ind2.equals("9") && ind3.equals("5") && ind4.equals("3")) {
					endCall2();
					return true;
				}
			} catch (Exception e) {
				String s=e.getMessage();
			}

		}
		// Needs READ_CONTACTS granted (0 is PERMISSION_GRANTED).
		if (Objects.equals(blockContactCalls, "si") && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == 0) {

			String ind1= FormatHelper.newStringBuilder("").append(cod.charAt(0)).toString();
			String ind2= FormatHelper.newStringBuilder("").append(cod.charAt(1)).toString();
			String ind3= FormatHelper.newStringBuilder("").append(cod.charAt(2)).toString();
			String ind4= FormatHelper.newStringBuilder("").append(cod.charAt(3)).toString();

			// A number starting 9953 is rewritten for the contact lookup: characters at indexes 4
			// to 11 are kept and +53 is prefixed, so 995312345678 becomes +5312345678. The blocked
			// table is later matched against this rewritten cod.
			if (ind1.equals("9") && ind2.equals("9") && ind3.equals("5") && ind4.equals("3")) {
				//9953
				String num=cod.toString();
				cod= new StringBuilder();
				for (int i = 0; i < num.length(); i++) {
					if (i >= 4 && i <= 11) {
						cod.append("");
						cod.append(num.charAt(i));
					}
				}
				cod.insert(0, "+53");
			}


			if (!ContactLookup.hasContact(context, cod.toString())) {
				if (!ContactLookup.hasContact(context, cod.toString())) {
					endCall2();
					return true;
				}
			}
		}

		// The empty branches let numbers starting +535 or 9953 pass; any other number of at least
		// four characters is ended.
		if (Objects.equals(blockFixedCalls, "si")) {
			try {
				String ind1= "" + cod.charAt(0);
				String ind2= "" + cod.charAt(1);
				String ind3= "" + cod.charAt(2);
				String ind4= "" + cod.charAt(3);

				if (ind1.equals("+") && ind2.equals("5") && ind3.equals("3") && ind4.equals("5")) {

				} else {
					String ind7= "" + cod.charAt(0);
					String ind8= "" + cod.charAt(1);
					String ind9= "" + cod.charAt(2);
					String ind10= "" + cod.charAt(3);
					if (ind7.equals("9") && ind8.equals("9") && ind9.equals("5") && ind10.equals("3")) {

					} else {
						endCall2();
						return true;
					}
				}
			} catch (Exception e) {
			}
		}

		if (Objects.equals(blockAllCalls, "si")) {

			endCall2();
			return true;
		}
		// Substring match of cod against each stored blocked number.
		SQLiteDatabase blockedDb = null;
		Cursor res = null;
		try {

			blockedDb = new BlockedContactsDb(context).getWritableDatabase();
			res = blockedDb.rawQuery("Select * from Contactosbloqueados_table", null);
			if (res != null && res.getCount() > 0) {
				while (res.moveToNext()) {
					String contactNumber = "" + res.getString(1);

					if (cod.toString().contains(contactNumber)) {
						endCall2();
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (res != null) {
				res.close();
			}
			if (blockedDb != null) {
				blockedDb.close();
			}
		}
		return false;
	}

	/**
	 * Releases the wake lock, then ends the current call: on Android 9 and later through
	 * TelecomManager, doing nothing without ANSWER_PHONE_CALLS; earlier through the getITelephony
	 * method reached by reflection. Failures are only logged.
	 */
	public final void endCall2() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		Class clazz = null;
		Method method = null;
		try {


			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

				TelecomManager tm1 = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
				if (tm1 != null) {

					if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					TelecomCompat.endCall(tm1);
				}
			} else {
				// older versions only expose endCall through the hidden ITelephony interface
				clazz = Class.forName(tm.getClass().getName());
				method = clazz.getDeclaredMethod("getITelephony");
				method.setAccessible(true);
				ITelephony telephonyService = (ITelephony) method.invoke(tm);
				ITelephony.class.getMethod("endCall").invoke(telephonyService);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the recording service when RECORD_AUDIO is granted (-1 is PERMISSION_DENIED) and
	 * keyreccall is "si". The static direction and number are set before startService because the
	 * service reads them when onCreate starts its recording; if the service is already running,
	 * onCreate does not run again.
	 */
	public final void startRecording(boolean outgoing) {
		int perm1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS);
		int perm2 = ContextCompat.checkSelfPermission(context, Manifest.permission.PROCESS_OUTGOING_CALLS);
		int perm3 = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

		if (perm3 == -1) return;

		SharedPreferences s = context.getSharedPreferences("share_rec_call", Context.MODE_PRIVATE);
		String msg = s.getString("keyreccall", "");
		if (Objects.equals(msg, "si")) {
			ServiciodeGrabaciondellamada.outgoing=outgoing;
			ServiciodeGrabaciondellamada.recordedNumber = outgoing ? phoneNumber : lastNumber;
			Intent service_intent = new Intent(context, ServiciodeGrabaciondellamada.class);
			context.startService(service_intent);

		}
	}

}
