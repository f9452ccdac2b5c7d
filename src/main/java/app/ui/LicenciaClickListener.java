/*
 * Checks a licence code typed into LicenciaActivity. On success it marks the licence as bought,
 * sends an update to three home-screen widget providers and opens MainActivity. A code equal to
 * the activity's androidId, or to one of two fixed literal codes, takes the short branch at the
 * end. Any other code is decoded character by character: its third character picks a code set and
 * digit map, selected characters must rebuild eight digits of the device's own code, and triplets
 * give an expiry date that must not be past.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import app.qr.AppUtils;
import telephony.DeviceIdHelper;

import com.mellabex.bagdata.LicenciaActivity;
import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.MiWidget;
import com.mellabex.bagdata.MiWidgetMICubacel;

import java.util.Calendar;

/**
 * Holds only the activity; every field it reads or writes (codeInput, androidId, digitMap, codeSet
 * and the preferences) belongs to that activity.
 */
public final class LicenciaClickListener implements View.OnClickListener {
    public final LicenciaActivity activity;

    public LicenciaClickListener(LicenciaActivity licenciaActivity) {
        this.activity = licenciaActivity;
    }

    @Override
    @SuppressLint({"HardwareIds", "ShowToast"})
    @TargetApi(23)
    public final void onClick(View view) {
        // obj is read once; the later checks read the input field again, which holds the same text
        // during this click.
        String obj = this.activity.codeInput.getText().toString();
        // Empty input stops here with an error on the field and a toast, and nothing is stored.
        if (obj.equals("")) {
            this.activity.codeInput.setError("Debe de escribir un código");
            Toast.makeText(this.activity, "Debe de escribir un código", Toast.LENGTH_LONG).show();
            return;
        }
        LicenciaActivity licenciaActivity = this.activity;
        // The decoding path runs only when the input differs from androidId and from both literal
        // codes.
        if (!licenciaActivity.androidId.equals(licenciaActivity.codeInput.getText().toString())
                && !"224570619621884510673687".equals(this.activity.codeInput.getText().toString())
                && !"710528900410920511981031".equals(this.activity.codeInput.getText().toString())) {
            try {
                // The first two characters form a number. A non-digit there, or a code shorter
                // than two characters, throws into the outer catch, which reports "Código
                // erróneo".
                int prefix = Integer.parseInt("" + obj.charAt(0) + obj.charAt(1));
                // A prefix above 50 is rejected at once, so "51..." fails while "50..." goes on.
                if (prefix > 50) {
                    ToastUtil.showToast(this.activity.getApplicationContext(), "Código erróneo");
                    this.activity.codeInput.setError("Código erróneo");
                    this.activity.codeInput.setText("");
                    return;
                }
                // A prefix from 40 to 50 skips the length rule; below 40 the code must be 35 to 37
                // characters long.
                boolean lengthUnchecked = prefix >= 40;
                if ((obj.length() < 35 || obj.length() > 37) && !lengthUnchecked) {
                    ToastUtil.showToast(this.activity.getApplicationContext(), "Código erróneo");
                    this.activity.codeInput.setError("Código erróneo");
                    this.activity.codeInput.setText("");
                    return;
                }
                // Splits the code into one-character strings so they can be read by index and
                // joined into triplets.
                String[] chars = new String[obj.length()];
                for (int i = 0; i < obj.length(); i++) {
                    chars[i] = "" + obj.charAt(i);
                }
                // Character 2 selects which of ten code sets and digit maps the activity loads
                // into codeSet and digitMap. A non-digit throws into the outer catch.
                int setIndex = Integer.parseInt(chars[2]);
                if (setIndex == 0) {
                    this.activity.loadCodeSet1();
                    this.activity.loadDigitMap1();
                } else if (setIndex == 1) {
                    this.activity.loadCodeSet2();
                    this.activity.loadDigitMap2();
                } else if (setIndex == 2) {
                    this.activity.loadCodeSet3();
                    this.activity.loadDigitMap3();
                } else if (setIndex == 3) {
                    this.activity.loadCodeSet4();
                    this.activity.loadDigitMap4();
                } else if (setIndex == 4) {
                    this.activity.loadCodeSet5();
                    this.activity.loadDigitMap5();
                } else if (setIndex == 5) {
                    this.activity.loadCodeSet6();
                    this.activity.loadDigitMap6();
                } else if (setIndex == 6) {
                    this.activity.loadCodeSet7();
                    this.activity.loadDigitMap7();
                } else if (setIndex == 7) {
                    this.activity.loadCodeSet8();
                    this.activity.loadDigitMap8();
                } else if (setIndex == 8) {
                    this.activity.loadCodeSet9();
                    this.activity.loadDigitMap9();
                } else if (setIndex == 9) {
                    this.activity.loadCodeSet10();
                    this.activity.loadDigitMap10();
                }
                // Every fourth character from index 6 selects a digit of the expected device code
                StringBuilder digitIndices = new StringBuilder();
                // Indices 6, 10, 14 and so on up to 34 give eight characters. A code shorter than
                // 35 characters, possible only when the length rule was skipped, throws here and
                // is reported as erroneous.
                for (int i = 6; i <= 35; i += 4) {
                    digitIndices.append(chars[i]);
                }
                int[] indices = new int[8];
                for (int i = 0; i <= 7; i++) {
                    // Each selected character must be a digit and becomes an index into digitMap;
                    // a '4', for example, appends digitMap[4].
                    indices[i] = Integer.parseInt("" + digitIndices.charAt(i));
                }
                StringBuilder expectedCode = new StringBuilder();
                for (int i = 0; i <= 7; i++) {
                    // expectedCode is the eight digitMap entries in order, and the device's own
                    // code must equal it.
                    expectedCode.append(this.activity.digitMap[indices[i]]);
                }
                String deviceCode;
                // From API 29 the device code is built from the Android ID; below that it comes
                // from the telephony helper.
                if (Build.VERSION.SDK_INT >= 29) {
                    // The id is lower-cased so that letter conversion sees a single case.
                    String androidId = Settings.Secure.getString(
                            this.activity.getApplicationContext().getContentResolver(), "android_id").toLowerCase();
                    // An id shorter than eight characters gets a fixed suffix, and spaces and dots
                    // are removed, so enough characters remain for the eight-character slice taken
                    // later.
                    String cleanId = (androidId.length() < 8 ? androidId + "ie5v8f1sv" : androidId)
                            .replace(" ", "").replace(".", "");
                    // Letters of the id are turned into digits, digits are kept
                    StringBuilder numericId = new StringBuilder();
                    for (int i = 0; i < cleanId.length(); i++) {
                        try {
                            String character = "" + cleanId.charAt(i) + "";
                            // Characters other than '0' to '9' go through the activity's
                            // letterToDigit; digits are copied as they are.
                            if (!character.equals("0") && !character.equals("1") && !character.equals("2")
                                    && !character.equals("3") && !character.equals("4") && !character.equals("5")
                                    && !character.equals("6") && !character.equals("7") && !character.equals("8")
                                    && !character.equals("9")) {
                                String converted = "" + this.activity.letterToDigit(character) + "";
                                numericId.append("");
                                numericId.append(converted);
                            } else {
                                numericId.append("");
                                numericId.append(cleanId.charAt(i));
                            }
                        } catch (Exception e) {
                            Toast.makeText(this.activity, "Error 236548", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    // Four leading characters are added so that the slice from 4 to 11 below
                    // starts at the first converted character.
                    deviceCode = "1234" + numericId;
                } else {
                    // Characters 4 to 11 of the helper's id are compared, so the id must be at
                    // least 12 characters long, or charAt throws into the outer catch.
                    deviceCode = DeviceIdHelper.getDeviceId(
                            (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE));
                }
                StringBuilder actualCode = new StringBuilder();
                // Characters 4 to 11 of deviceCode give the eight characters compared with
                // expectedCode; on API 29 and above these are the first eight of the converted id.
                for (int i = 4; i < 12; i++) {
                    actualCode.append("");
                    actualCode.append(deviceCode.charAt(i));
                }
                // A mismatch clears the input and stops; no preference has been written at this
                // point.
                if (!actualCode.toString().equals("" + expectedCode)) {
                    ToastUtil.showToast(this.activity.getApplicationContext(), "Código erróneo");
                    this.activity.codeInput.setError("Código erróneo");
                    this.activity.codeInput.setText("");
                    return;
                }
                // Triplets starting at index 3 encode the expiry date digits (ddMMyyyy)
                String[] triplets = new String[8];
                // Triplets start at 3, 7, 11 and so on up to 31, each three characters long, so
                // they sit between the index characters read at 6, 10, 14 and onward.
                int position = 3;
                for (int i = 0; i < 8; i++) {
                    triplets[i] = chars[position] + chars[position + 1] + chars[position + 2];
                    position += 4;
                }
                StringBuilder expiryDigits = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    // Each triplet is looked up in the ten-entry codeSet, and the index of a
                    // matching entry becomes a digit. A triplet with no match adds nothing, and
                    // one that matches several entries adds several digits, so expiryDigits is not
                    // always eight characters long.
                    for (int digit = 0; digit < 10; digit++) {
                        if (this.activity.codeSet[digit].equals(triplets[i])) {
                            expiryDigits.append(digit);
                        }
                    }
                }
                // The decoded date and the bought flag are stored before the expiry checks; the
                // checks below clear both if the date has passed.
                this.activity.expiryPrefs.edit().putString("keyfechavence", expiryDigits.toString()).apply();
                this.activity.licensePrefs.edit().putString("keylicencia", "comprada").apply();
                Calendar instance = Calendar.getInstance();
                int year = instance.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, hence the plus one to match the stored month.
                int month = instance.get(Calendar.MONTH) + 1;
                int day = instance.get(Calendar.DAY_OF_MONTH);
                String expiry = this.activity.expiryPrefs.getString("keyfechavence", "");
                // The stored date reads as ddMMyyyy, so "05072030" gives day 5, month 7 and year
                // 2030. With fewer than eight decoded digits, charAt throws and the outer catch
                // reports an erroneous code.
                String dayText = "" + expiry.charAt(0) + expiry.charAt(1);
                String expiryDayText = "0".equals("" + dayText.charAt(0)) ? "" + expiry.charAt(1) : dayText;
                String monthText = "" + expiry.charAt(2) + expiry.charAt(3);
                String expiryMonthText = "0".equals("" + monthText.charAt(0)) ? "" + expiry.charAt(3) : monthText;
                int expiryDay = Integer.parseInt(expiryDayText);
                int expiryMonth = Integer.parseInt(expiryMonthText);
                int expiryYear = Integer.parseInt("" + expiry.charAt(4) + expiry.charAt(5) + expiry.charAt(6)
                        + expiry.charAt(7));
                // The dates are compared by year, then month, then day, and each past case clears
                // both preferences and reports an expired code. An expiry equal to today passes
                // all three checks, so 5/7/2030 against "05072030" is accepted.
                if (year > expiryYear) {
                    this.activity.expiryPrefs.edit().putString("keyfechavence", "").apply();
                    this.activity.licensePrefs.edit().putString("keylicencia", "").apply();
                    ToastUtil.showToast(this.activity.getApplicationContext(), "Código vencido");
                    this.activity.codeInput.setError("Código vencido");
                    this.activity.codeInput.setText("");
                    return;
                }
                boolean sameYear = year == expiryYear;
                if (month > expiryMonth && sameYear) {
                    this.activity.expiryPrefs.edit().putString("keyfechavence", "").apply();
                    this.activity.licensePrefs.edit().putString("keylicencia", "").apply();
                    ToastUtil.showToast(this.activity.getApplicationContext(), "Código vencido");
                    this.activity.codeInput.setError("Código vencido");
                    this.activity.codeInput.setText("");
                    return;
                }
                if (day > expiryDay && month == expiryMonth && sameYear) {
                    this.activity.expiryPrefs.edit().putString("keyfechavence", "").apply();
                    this.activity.licensePrefs.edit().putString("keylicencia", "").apply();
                    ToastUtil.showToast(this.activity.getApplicationContext(), "Código vencido");
                    this.activity.codeInput.setError("Código vencido");
                    this.activity.codeInput.setText("");
                    return;
                }
                // Each widget provider gets its own APPWIDGET_UPDATE broadcast with its current
                // widget ids. Failures are swallowed, so one provider cannot block the others or
                // the switch to MainActivity.
                try {
                    AppWidgetManager instance2 = AppWidgetManager.getInstance(this.activity.getApplicationContext());
                    Intent intent = new Intent(this.activity.getApplicationContext(), MiWidget.class);
                    intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    int[] appWidgetIds = instance2.getAppWidgetIds(
                            new ComponentName(this.activity.getApplicationContext(), MiWidget.class));
                    try {
                        intent.putExtra("appWidgetIds", appWidgetIds);
                        this.activity.sendBroadcast(intent);
                    } catch (Exception e2) {
                    }
                } catch (Exception e3) {
                }
                try {
                    AppWidgetManager instance3 = AppWidgetManager.getInstance(this.activity.getApplicationContext());
                    Intent intent2 = new Intent(this.activity.getApplicationContext(), MiWidgetMICubacel.class);
                    intent2.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    intent2.putExtra("appWidgetIds", instance3.getAppWidgetIds(
                            new ComponentName(this.activity.getApplicationContext(), MiWidgetMICubacel.class)));
                    this.activity.sendBroadcast(intent2);
                } catch (Exception e4) {
                }
                try {
                    AppWidgetManager instance2 = AppWidgetManager.getInstance(this.activity.getApplicationContext());
                    Intent intent3 = new Intent(this.activity.getApplicationContext(), ConsumoWidgetProvider.class);
                    intent3.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    intent3.putExtra("appWidgetIds", instance2.getAppWidgetIds(
                            new ComponentName(this.activity.getApplicationContext(), ConsumoWidgetProvider.class)));
                    this.activity.sendBroadcast(intent3);
                } catch (Exception e5) {
                }
                // On success a toast appears, MainActivity opens, and this activity finishes, so
                // going back does not return to licence entry.
                ToastUtil.showToast(this.activity.getApplicationContext(), "Código correcto");
                Intent mainIntent = new Intent("android.intent.action.VIEW");
                mainIntent.setClass(this.activity.getApplicationContext(), MainActivity.class);
                this.activity.startActivity(mainIntent);
                this.activity.finish();
            } catch (Exception e) {
                ToastUtil.showToast(this.activity.getApplicationContext(), "Código erróneo");
                this.activity.codeInput.setError("Código erróneo");
                this.activity.codeInput.setText("");
            }
        } else {
            // Short branch: a code equal to androidId is accepted at once. Either literal code is
            // accepted only when the device's serial or id appears in a fixed list.
            boolean codeMatchesDeviceId = false;
            LicenciaActivity licenciaActivity1 = this.activity;
            if (!licenciaActivity1.androidId.equals(licenciaActivity1.codeInput.getText().toString())) {
                int sdk = Build.VERSION.SDK_INT;
                String serial;
                // The source of the serial depends on the API level. On 26 to 28 getSerial needs
                // READ_PHONE_STATE, and the text "null" is used without it. From 29 the Android ID
                // is used, and below 26 Build.SERIAL.
                if (sdk >= 26 && sdk <= 28) {
                    if (this.activity.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
                        serial = Build.getSerial();
                    } else {
                        serial = "null";
                    }
                } else if (sdk >= 29) {
                    serial = Settings.Secure.getString(this.activity.getApplicationContext().getContentResolver(),
                            "android_id");
                } else {
                    serial = Build.SERIAL;
                }
                if (!(serial.equals("fdecc2d6") || serial.equals("d234b2b9b001add5")
                        || serial.equals("10160addd2691703") || serial.equals("1911a677")
                        || serial.equals("6a76bb1cc115d3a6"))) {
                    // A serial not on the list gives a toast and a cleared input, and nothing is
                    // saved.
                    Toast.makeText(this.activity, "no puedes usar Licencia", Toast.LENGTH_LONG).show();
                    this.activity.codeInput.setText("");
                } else {
                    codeMatchesDeviceId = true;
                }
            } else {
                codeMatchesDeviceId = true;
            }
            if (codeMatchesDeviceId) {
                // Only the licence flag is saved on this path; unlike the decoding path, no expiry
                // date is written.
                AppUtils.savePreference(this.activity.licensePrefs, "keylicencia", "comprada");
                try {
                    // The same three widget refreshes as on the decoding path, each guarded on its
                    // own.
                    AppWidgetManager instance4 = AppWidgetManager.getInstance(this.activity.getApplicationContext());
                    Intent intent4 = new Intent(this.activity.getApplicationContext(), MiWidget.class);
                    intent4.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    intent4.putExtra("appWidgetIds", instance4.getAppWidgetIds(
                            new ComponentName(this.activity.getApplicationContext(), MiWidget.class)));
                    this.activity.sendBroadcast(intent4);
                } catch (Exception e6) {
                }
                try {
                    AppWidgetManager instance5 = AppWidgetManager.getInstance(this.activity.getApplicationContext());
                    Intent intent5 = new Intent(this.activity.getApplicationContext(), MiWidgetMICubacel.class);
                    intent5.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    intent5.putExtra("appWidgetIds", instance5.getAppWidgetIds(
                            new ComponentName(this.activity.getApplicationContext(), MiWidgetMICubacel.class)));
                    this.activity.sendBroadcast(intent5);
                } catch (Exception e7) {
                }
                try {
                    AppWidgetManager instance6 = AppWidgetManager.getInstance(this.activity.getApplicationContext());
                    Intent intent6 = new Intent(this.activity.getApplicationContext(), ConsumoWidgetProvider.class);
                    intent6.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    intent6.putExtra("appWidgetIds", instance6.getAppWidgetIds(
                            new ComponentName(this.activity.getApplicationContext(), ConsumoWidgetProvider.class)));
                    this.activity.sendBroadcast(intent6);
                } catch (Exception e8) {
                }
                ToastUtil.showToast(this.activity.getApplicationContext(), "Código correcto");
                Intent intent7 = new Intent("android.intent.action.VIEW");
                intent7.setClass(this.activity.getApplicationContext(), MainActivity.class);
                this.activity.startActivity(intent7);
                this.activity.finish();
            }
        }
    }
}
