/*
 * Settings screen for a data-usage notification. It restores each choice from SharedPreferences,
 * writes every change back as a string flag, and after most changes calls
 * DataNotifier.updateNotification so the notification is redrawn from the stored values. onCreate
 * opens the preference files, which includes assigning several static SharedPreferences and text
 * fields in UsageFetchTask. It then seeds defaults on first use, restores the widget states and
 * attaches the listeners. The checkbox and divide-radio listeners count the stored "si" flags and
 * refuse any change that would show more than five items. onResume re-reads the notification,
 * licence and bubble state each time the screen returns, and onStart reapplies the background,
 * title colours, action bar and status bar colour.
 */
package app.adapter;

import static app.adapter.UsageFetchTask.bolsaCorreoText;
import static app.adapter.UsageFetchTask.bolsaDiariaText;
import static app.adapter.UsageFetchTask.bonoDatosText;
import static app.adapter.UsageFetchTask.bonoLteText;
import static app.adapter.UsageFetchTask.bonoNavNacText;
import static app.adapter.UsageFetchTask.navIntlText;
import static app.adapter.UsageFetchTask.prefsAdvanceBalance;
import static app.adapter.UsageFetchTask.prefsBalance;
import static app.adapter.UsageFetchTask.prefsBolsaCorreo;
import static app.adapter.UsageFetchTask.prefsBolsaDiaria;
import static app.adapter.UsageFetchTask.prefsBonoLte;
import static app.adapter.UsageFetchTask.prefsBonoNavNacional;
import static app.adapter.UsageFetchTask.prefsBonoPakete;
import static app.adapter.UsageFetchTask.prefsLastUpdate;
import static app.adapter.UsageFetchTask.prefsNavInternacional;
import static app.adapter.UsageFetchTask.prefsSpare1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.qr.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.R;

import java.util.Objects;

/**
 * Every field is public and is filled in onCreate or onStart, and the listeners built in onCreate
 * read them through this instance. The Android lifecycle runs onCreate first, so onResume and
 * onStart can use notifySwitch and the bubble switches without null checks.
 */
@SuppressWarnings({"unused", "ExtractMethodRecommender", "IfCanBeSwitch"})
public final class NotificationSettingsActivity extends AppCompatActivity {

    // Reflects the stored notification setting, read in onResume from notificationPrefs under
    // "notificacionmicubaceldatakey". It is also disabled and unchecked there unless the licence
    // value is "comprada".
    public Switch notifySwitch;
    // Opened from "share_notificasion_datos_micubacel". In this class it is only read, and the
    // string "true" means the switch shows as on.
    public SharedPreferences notificationPrefs;

    // The only refresh-target choice in this layout. It is disabled in onCreate when no
    // international browsing text is stored, and that also decides whether its first-use default
    // gets written.
    public RadioButton radioInternational;
    // Holds "keyradiomi" and "keyradiomidivi". Both are written as "1" on first use, and only when
    // radioInternational is enabled at that point.
    public SharedPreferences radioPrefs;

    // Refresh-interval choices. Each click stores its number of minutes as a string under
    // "kettimermii" in radioTimePrefs and then redraws the notification.
    public RadioButton radio1min;
    public RadioButton radio3min;
    public RadioButton radio5min;
    public RadioButton radio10min;
    public RadioButton radio15min;
    public RadioButton radio20min;
    // "kettimermii" holds one of "1", "3", "5", "10", "15" or "20". When the key is missing or
    // holds "null", onCreate writes "5".
    public SharedPreferences radioTimePrefs;

    // Items shown in the notification. Each box mirrors one "keydatosamostrarnotidatos..." flag in
    // dataDisplayPrefs, where "si" means shown and "" means hidden.
    public CheckBox checkInternet;
    public CheckBox checkNational;
    public CheckBox checkLte;
    public CheckBox checkCorreo;
    public CheckBox checkDiaria;
    public CheckBox checkBonoDatos;
    // Holds the six item flags, the divide flag "keydatosamostrarnotidatosinterdivvv" and the
    // first-use marker "keydatosamostrarnoti", whose value "si" stops the defaults from being
    // seeded again.
    public SharedPreferences dataDisplayPrefs;

    // Bubble options whose stored value "si" means on. This class only restores their state and
    // attaches no listener to either switch.
    public Switch switchBubbleData;
    public Switch switchNationalData;
    public SharedPreferences bubblePrefs;
    // Shown only while the stored bubble value is "si". The visibility is decided once, in
    // onCreate.
    public LinearLayout nationalLayout;

    // A "keylicencia" value of exactly "comprada" is what enables notifySwitch in onResume.
    public SharedPreferences licensePrefs;
    // Choose whether internet use is shown as one value or divided. The divided view takes one of
    // the five item slots, so turning it on is refused when five items are already shown.
    public RadioButton radioShowTogether;
    public RadioButton radioDivideConsumo;
    // Each switch maps to a key in prefsSpare1 named like its view id. The key holds "diario" when
    // the switch is checked and "restante" otherwise, and a missing key reads as "restante".
    public Switch switchIcon, switchInternationalRd, switchNationalRd, switchDiariaRd, switchCorreoRd, switchBdatoRd, switchBlteRd;
    // Created before any listener is attached, because every listener in onCreate ends by calling
    // its updateNotification.
    public DataNotifier updater;
    // Set in onStart from "color_share" under "colorkey". It falls back to "defecto" when the
    // stored value is empty or the text "null".
    public String currentColor = "";

    // The order in onCreate matters. Preference files and the updater must exist before listeners
    // are attached. For the checkboxes and radio buttons, the saved state is restored before the
    // listener is set, so restoring neither writes back nor redraws.
    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_micubacel);

        // getSupportActionBar returns null when the theme has no action bar. The catch lets
        // onCreate continue without the up arrow in that case.
        try {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {}

        updater = new DataNotifier( NotificationSettingsActivity.this);

        setTitle("Ajuste su actualizaci\u00f3n");
        // Each later use assumes these ids exist in activity_notification_micubacel. findViewById
        // returns null for an id that is absent from the layout, and the first call on such a view
        // would throw.
        notifySwitch = findViewById(R.id.switchactivarnotificasiondedatos);
        radioInternational = findViewById(R.id.radioButtonnavegacioninternacional);
        radio1min = findViewById(R.id.radioButton1min);
        radio3min = findViewById(R.id.radioButtonn3min);
        radio5min = findViewById(R.id. radioButton5min);
        radio10min = findViewById(R.id. radioButton10min);
        radio15min = findViewById(R.id. radioButton15mim);
        radio20min = findViewById(R.id. radioButton20min);
        checkInternet = findViewById(R.id.checkBoxmostrarinternet);
        checkNational = findViewById(R.id. checkBoxmostrarbononacional);
        checkLte = findViewById(R.id.checkBoxmostrarbonolte);
        checkCorreo = findViewById(R.id. checkBoxmostrarbolsacorreo);
        checkDiaria = findViewById(R.id.checkBoxmostrarbolsadiaria);
        checkBonoDatos = findViewById(R.id. checkBoxmostrarbonodatos);
        radioShowTogether = findViewById(R.id. radioButtonmostrarinternetconsumojunto);
        radioDivideConsumo = findViewById(R.id.radioButtonmostrardividirconsumo);

        // Initialize SharedPreferences
        notificationPrefs = getSharedPreferences("share_notificasion_datos_micubacel", MODE_PRIVATE);
        // Every file here is opened in MODE_PRIVATE, and opening the same name anywhere in the app
        // gives access to the same stored keys. That is how values written on this screen reach
        // the code that builds the notification.
        radioPrefs = getSharedPreferences("share_radio_datos_micubacel", MODE_PRIVATE);

        // These assign static fields in UsageFetchTask that other code reads through the static
        // imports. They must be set before the texts are read from them further down.
        prefsSpare1 = getSharedPreferences("share_restante_o_diario", MODE_PRIVATE);
        prefsBolsaCorreo = getSharedPreferences("sharebolsacorreo", MODE_PRIVATE);
        prefsBolsaDiaria = getSharedPreferences("sharebolsadiaria", MODE_PRIVATE);
        prefsNavInternacional = getSharedPreferences("sharenavegacioninternacional", MODE_PRIVATE);
        prefsBonoNavNacional = getSharedPreferences("sharebononavegacionnacional", MODE_PRIVATE);
        prefsBonoLte = getSharedPreferences("sharebonolte", MODE_PRIVATE);
        prefsBalance = getSharedPreferences("sharesaldo", MODE_PRIVATE);
        prefsLastUpdate = getSharedPreferences("shareultimaactualizacion", MODE_PRIVATE);
        prefsAdvanceBalance = getSharedPreferences("shareadelantosaldo", MODE_PRIVATE);
        prefsBonoPakete = getSharedPreferences("sharebonopakete", MODE_PRIVATE);


        // These four files back the licence check, the refresh interval, the shown items and the
        // bubble options.
        licensePrefs = getSharedPreferences("share_licencia", MODE_PRIVATE);
        radioTimePrefs = getSharedPreferences("share_radio_tiempo_micubacel", MODE_PRIVATE);
        dataDisplayPrefs = getSharedPreferences("share_Datosmostrar_micubacel", MODE_PRIVATE);
        bubblePrefs = getSharedPreferences("share_burbuja_datos", MODE_PRIVATE);


        switchIcon = findViewById(R.id.switchiconord);
        switchInternationalRd = findViewById(R.id.switchninternacionalrd);
        switchNationalRd = findViewById(R.id.switchnacionalrd);
        switchDiariaRd = findViewById(R.id.switchdiariard);
        switchCorreoRd = findViewById(R.id.switchcorreord);
        switchBdatoRd = findViewById(R.id.switchbdatord);
        switchBlteRd = findViewById(R.id.switchblterd);

        // These switch listeners are attached before the saved state is restored below. A restore
        // that changes a switch's checked state therefore fires its listener, which rewrites the
        // same value and calls updateNotification once more.
        switchIcon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Checked is stored as "diario" and unchecked as "restante". The restore code
                // treats any value other than "diario" as unchecked.
                prefsSpare1.edit().putString("switchiconord", "diario").apply();
            } else {
                prefsSpare1.edit().putString("switchiconord", "restante").apply();
            }
            updater.updateNotification();
        });

        // This listener and the five after it follow the icon switch's pattern. Each writes
        // "diario" or "restante" under the key named like its view id, then redraws.
        switchInternationalRd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefsSpare1.edit().putString("switchninternacionalrd", "diario").apply();
            } else {
                prefsSpare1.edit().putString("switchninternacionalrd", "restante").apply();
            }
            updater.updateNotification();
        });
        switchNationalRd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefsSpare1.edit().putString("switchnacionalrd", "diario").apply();
            } else {
                prefsSpare1.edit().putString("switchnacionalrd", "restante").apply();
            }
            updater.updateNotification();
        });
        switchDiariaRd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefsSpare1.edit().putString("switchdiariard", "diario").apply();
            } else {
                prefsSpare1.edit().putString("switchdiariard", "restante").apply();
            }
            updater.updateNotification();
        });
        switchCorreoRd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefsSpare1.edit().putString("switchcorreord", "diario").apply();
            } else {
                prefsSpare1.edit().putString("switchcorreord", "restante").apply();
            }
            updater.updateNotification();
        });
        switchBdatoRd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefsSpare1.edit().putString("switchbdatord", "diario").apply();
            } else {
                prefsSpare1.edit().putString("switchbdatord", "restante").apply();
            }
            updater.updateNotification();
        });
        switchBlteRd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefsSpare1.edit().putString("switchblterd", "diario").apply();
            } else {
                prefsSpare1.edit().putString("switchblterd", "restante").apply();
            }
            updater.updateNotification();
        });

        // A missing key defaults to "restante", so on the first open every one of these switches
        // is set unchecked. For example, no stored "switchiconord" gives setChecked(false).
        if (prefsSpare1.getString("switchiconord", "restante").equals("diario")) {
            switchIcon.setChecked(true);
        } else {
            switchIcon.setChecked(false);
        }
        if (prefsSpare1.getString("switchninternacionalrd", "restante").equals("diario")) {
            switchInternationalRd.setChecked(true);
        } else {
            switchInternationalRd.setChecked(false);
        }
        if (prefsSpare1.getString("switchnacionalrd", "restante").equals("diario")) {
            switchNationalRd.setChecked(true);
        } else {
            switchNationalRd.setChecked(false);
        }
        if (prefsSpare1.getString("switchdiariard", "restante").equals("diario")) {
            switchDiariaRd.setChecked(true);
        } else {
            switchDiariaRd.setChecked(false);
        }
        if (prefsSpare1.getString("switchcorreord", "restante").equals("diario")) {
            switchCorreoRd.setChecked(true);
        } else {
            switchCorreoRd.setChecked(false);
        }
        if (prefsSpare1.getString("switchbdatord", "restante").equals("diario")) {
            switchBdatoRd.setChecked(true);
        } else {
            switchBdatoRd.setChecked(false);
        }
        if (prefsSpare1.getString("switchblterd", "restante").equals("diario")) {
            switchBlteRd.setChecked(true);
        } else {
            switchBlteRd.setChecked(false);
        }
        // The two bubble switches and nationalLayout are looked up here, after the display-mode
        // switches, because only the lines below use them.
        switchBubbleData = findViewById(R.id.switchburbujadatos);
        switchNationalData = findViewById(R.id.switchdatosnacionales);
        nationalLayout = findViewById(R.id.linermistrarnacional);

        // Any value other than "si", including a missing key read as "", unchecks the bubble
        // switch and hides nationalLayout.
        if (Objects.equals(bubblePrefs.getString("keyshareburbujadatos", ""), "si")) {
            switchBubbleData.setChecked(true);
            nationalLayout.setVisibility(View.VISIBLE);
        } else {
            switchBubbleData.setChecked(false);
            nationalLayout.setVisibility(View.GONE);
        }

        // Restored the same way as the bubble switch. onResume repeats both reads, so values
        // changed elsewhere show when the screen returns.
        switchNationalData.setChecked(Objects.equals(bubblePrefs.getString("keysharemostarnacional", ""), "si"));

        // First open: the display key is absent, or holds the literal text "null". This seeds the
        // defaults and then stores "si" under keydatosamostrarnoti. The block after it runs on
        // every open and restores the state and attaches the listeners.
        if (dataDisplayPrefs.getString("keydatosamostrarnoti", "").equals("")
                || dataDisplayPrefs.getString("keydatosamostrarnoti", "").equals("null")) {
                // This block runs before any checkbox listener exists, so none of these setChecked
                // calls stores a value or redraws. Internet use starts out shown together.
                radioShowTogether.setChecked(true);
                // The two internet-display radios are usable only when
                // "keysharenavegacioninternacionaltodasylte" is "si". The same test is repeated on
                // every open just below.
                if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")) {
                    radioShowTogether.setEnabled(true);
                    radioDivideConsumo.setEnabled(true);
                } else {
                    radioShowTogether.setEnabled(false);
                    radioDivideConsumo.setEnabled(false);
                }
                // Five of the six items start checked, which fills the limit. With these defaults,
                // checking bono datos counts five other flags and is refused, and choosing the
                // divided view counts five and is refused too.
                checkInternet.setChecked(true);
                checkNational.setChecked(true);
                checkLte.setChecked(true);
                checkCorreo.setChecked(true);
                checkDiaria.setChecked(true);
                checkBonoDatos.setChecked(false);
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosinternet", "si");
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosnacional", "si");
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatoslte", "si");
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatoscorreo", "si");
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosdiaria", "si");
                // Bono datos and the divide flag start as "", which every check in this class
                // treats as off.
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosbonodatos", "");
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosinterdivvv", "");
                // Storing "si" under the marker keeps this seeding block from running on later
                // opens, so the user's choices are not reset.
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnoti", "si");
        }
        {
            // Runs on every open, after the seeding block when that block ran, so the widgets
            // always reflect what is stored.
            if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")) {
                radioShowTogether.setEnabled(true);
                radioDivideConsumo.setEnabled(true);
            } else {
                radioShowTogether.setEnabled(false);
                radioDivideConsumo.setEnabled(false);
            }
            // The divide radio is checked only when its flag is exactly "si". In every other case
            // the together radio is checked instead.
            if (dataDisplayPrefs.getString("keydatosamostrarnotidatosinterdivvv", "").equals("si")) {
                radioShowTogether.setChecked(false);
                radioDivideConsumo.setChecked(true);
            } else {
                radioShowTogether.setChecked(true);
                radioDivideConsumo.setChecked(false);
            }
            // Clicking "together" clears the divide flag and redraws. Click listeners do not fire
            // on the setChecked calls above, so restoring the radios writes nothing.
            radioShowTogether.setOnClickListener(view -> {
                AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosinterdivvv", "");
                updater.updateNotification();
            });
            // Counts all six item flags. The divided view takes a slot of its own, so it is
            // accepted only when at most four items are currently shown.
            radioDivideConsumo.setOnClickListener(view -> {
                int count = 0;
                if (dataDisplayPrefs.getString("keydatosamostrarnotidatosinternet", "").equals("si"))
                    count++;
                if (dataDisplayPrefs.getString("keydatosamostrarnotidatosnacional", "").equals("si"))
                    count++;
                if (dataDisplayPrefs.getString("keydatosamostrarnotidatoslte", "").equals("si"))
                    count++;
                if (dataDisplayPrefs.getString("keydatosamostrarnotidatoscorreo", "").equals("si"))
                    count++;
                if (dataDisplayPrefs.getString("keydatosamostrarnotidatosdiaria", "").equals("si"))
                    count++;
                if (dataDisplayPrefs.getString("keydatosamostrarnotidatosbonodatos", "").equals("si"))
                    count++;
                // For example, with internet, national, LTE and correo on, the count is 4, so the
                // divide flag is stored. With the five defaults on, the count is 5, so the
                // together radio is checked again, the divide flag is left as it was, and a toast
                // explains the limit.
                if (count <= 4) {
                    AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosinterdivvv", "si");
                    updater.updateNotification();
                } else {
                    radioShowTogether.setChecked(true);
                    Toast.makeText(NotificationSettingsActivity.this,
                            "No puedes mostras m\u00e1s de 5 informaciones en la notificaci\u00f3n",
                            Toast.LENGTH_SHORT).show();
                }
            });
            // The state is restored before the listener is attached, so this setChecked does not
            // run the listener.
            checkInternet.setChecked(dataDisplayPrefs.getString("keydatosamostrarnotidatosinternet", "").equals("si"));
            checkInternet.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    int count = 0;
                    // Counts the other five item flags, leaving this box's own flag out. It adds
                    // one more only when both "keysharenavegacioninternacionaltodasylte" and the
                    // divide flag are "si".
                    if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")
                            && dataDisplayPrefs.getString("keydatosamostrarnotidatosinterdivvv", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosnacional", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoslte", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoscorreo", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosdiaria", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosbonodatos", "").equals("si"))
                        count++;

                    // For example, with national, LTE, correo and diaria on and no divided view,
                    // the count is 4, so internet is accepted as the fifth item. One more shown
                    // flag would make 5 and refuse it.
                    if (count <= 4) {
                        AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosinternet", "si");
                        updater.updateNotification();
                    } else {
                        // setChecked(false) runs this same listener again with isChecked false.
                        // That stores "" for internet and calls updateNotification before the
                        // toast is shown.
                        checkInternet.setChecked(false);
                        Toast.makeText(NotificationSettingsActivity.this,
                                "No puedes mostras m\u00e1s de 5 informaciones en la notificaci\u00f3n",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // This branch stores the cleared flag and redraws, like the other checkboxes.
                    AppUtils.savePreference(dataDisplayPrefs, "keydatosamostrarnotidatosinternet", "");
                    updater.updateNotification();
                }
            });
            checkNational.setChecked(dataDisplayPrefs.getString("keydatosamostrarnotidatosnacional", "").equals("si"));
            // Same rule as the internet box, with internet counted in place of the national flag.
            // On refusal, setChecked(false) likewise re-enters the else branch.
            checkNational.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    int count = 0;
                    if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")
                            && dataDisplayPrefs.getString("keydatosamostrarnotidatosinterdivvv", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosinternet", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoslte", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoscorreo", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosdiaria", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosbonodatos", "").equals("si"))
                        count++;

                    // Written as count > 4 here, which is the same limit as count <= 4 in the
                    // internet box: the fifth item is accepted, and a sixth is not.
                    if (count > 4) {
                        checkNational.setChecked(false);
                        Toast.makeText(NotificationSettingsActivity.this,
                                "No puedes mostras m\u00e1s de 5 informaciones en la notificaci\u00f3n",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        dataDisplayPrefs.edit().putString("keydatosamostrarnotidatosnacional", "si").apply();
                        updater.updateNotification();
                    }
                } else {
                    dataDisplayPrefs.edit().putString("keydatosamostrarnotidatosnacional", "").apply();
                    updater.updateNotification();
                }
            });
            checkLte.setChecked(dataDisplayPrefs.getString("keydatosamostrarnotidatoslte", "").equals("si"));
            // LTE follows the same rule. Its own flag is left out of the count, and the divided
            // view counts only when the international "todasylte" key is "si".
            checkLte.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    int count = 0;
                    if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")
                            && dataDisplayPrefs.getString("keydatosamostrarnotidatosinterdivvv", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosinternet", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosnacional", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoscorreo", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosdiaria", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosbonodatos", "").equals("si"))
                        count++;

                    if (count > 4) {
                        checkLte.setChecked(false);
                        Toast.makeText(NotificationSettingsActivity.this,
                                "No puedes mostras m\u00e1s de 5 informaciones en la notificaci\u00f3n",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        dataDisplayPrefs.edit().putString("keydatosamostrarnotidatoslte", "si").apply();
                        updater.updateNotification();
                    }
                } else {
                    dataDisplayPrefs.edit().putString("keydatosamostrarnotidatoslte", "").apply();
                    updater.updateNotification();
                }
            });
            checkCorreo.setChecked(dataDisplayPrefs.getString("keydatosamostrarnotidatoscorreo", "").equals("si"));
            // Correo follows the same rule. A refusal unchecks the box, which clears its flag
            // through the else branch and redraws.
            checkCorreo.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    int count = 0;
                    if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")
                            && dataDisplayPrefs.getString("keydatosamostrarnotidatosinterdivvv", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosinternet", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosnacional", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoslte", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosdiaria", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosbonodatos", "").equals("si"))
                        count++;

                    if (count > 4) {
                        checkCorreo.setChecked(false);
                        Toast.makeText(NotificationSettingsActivity.this,
                                "No puedes mostras m\u00e1s de 5 informaciones en la notificaci\u00f3n",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        dataDisplayPrefs.edit().putString("keydatosamostrarnotidatoscorreo", "si").apply();
                        updater.updateNotification();
                    }
                } else {
                    dataDisplayPrefs.edit().putString("keydatosamostrarnotidatoscorreo", "").apply();
                    updater.updateNotification();
                }
            });
            checkDiaria.setChecked(dataDisplayPrefs.getString("keydatosamostrarnotidatosdiaria", "").equals("si"));
            // Diaria follows the same rule, counting internet, national, LTE, correo, bono datos
            // and, when it applies, the divided view.
            checkDiaria.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    int count = 0;
                    if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")
                            && dataDisplayPrefs.getString("keydatosamostrarnotidatosinterdivvv", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosinternet", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosnacional", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoslte", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoscorreo", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosbonodatos", "").equals("si"))
                        count++;

                    if (count > 4) {
                        checkDiaria.setChecked(false);
                        Toast.makeText(NotificationSettingsActivity.this,
                                "No puedes mostras m\u00e1s de 5 informaciones en la notificaci\u00f3n",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        dataDisplayPrefs.edit().putString("keydatosamostrarnotidatosdiaria", "si").apply();
                        updater.updateNotification();
                    }
                } else {
                    dataDisplayPrefs.edit().putString("keydatosamostrarnotidatosdiaria", "").apply();
                    updater.updateNotification();
                }
            });
            checkBonoDatos.setChecked(dataDisplayPrefs.getString("keydatosamostrarnotidatosbonodatos", "").equals("si"));
            // Bono datos is the only item off by default. With the five seeded items still on, its
            // count reaches 5 and checking it is refused.
            checkBonoDatos.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    int count = 0;
                    if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")
                            && dataDisplayPrefs.getString("keydatosamostrarnotidatosinterdivvv", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosinternet", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosnacional", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoslte", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatoscorreo", "").equals("si"))
                        count++;
                    if (dataDisplayPrefs.getString("keydatosamostrarnotidatosdiaria", "").equals("si"))
                        count++;

                    if (count > 4) {
                        checkBonoDatos.setChecked(false);
                        Toast.makeText(NotificationSettingsActivity.this,
                                "No puedes mostras m\u00e1s de 5 informaciones en la notificaci\u00f3n",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        dataDisplayPrefs.edit().putString("keydatosamostrarnotidatosbonodatos", "si").apply();
                        updater.updateNotification();
                    }
                } else {
                    dataDisplayPrefs.edit().putString("keydatosamostrarnotidatosbonodatos", "").apply();
                    updater.updateNotification();
                }
            });

        }

        // A missing or "null" interval is replaced by "5" and the five-minute radio is checked.
        // This write happens before the click listeners below exist, so it does not redraw.
        if (radioTimePrefs.getString("kettimermii", "").equals("")
                || radioTimePrefs.getString("kettimermii", "").equals("null")) {
            radio5min.setChecked(true);
            AppUtils.savePreference(radioTimePrefs, "kettimermii", "5");
        } else {
            // Any stored value outside the six known strings leaves every interval radio unchecked
            // and is not overwritten.
            if (radioTimePrefs.getString("kettimermii", "").equals("1")) {
                radio1min.setChecked(true);
            } else if (radioTimePrefs.getString("kettimermii", "").equals("3")) {
                radio3min.setChecked(true);
            } else if (radioTimePrefs.getString("kettimermii", "").equals("5")) {
                radio5min.setChecked(true);
            } else if (radioTimePrefs.getString("kettimermii", "").equals("10")) {
                radio10min.setChecked(true);
            } else if (radioTimePrefs.getString("kettimermii", "").equals("15")) {
                radio15min.setChecked(true);
            } else if (radioTimePrefs.getString("kettimermii", "").equals("20")) {
                radio20min.setChecked(true);
            }
        }

        // Click listeners fire only on user taps, so the restore above never triggers them. Each
        // one stores its minutes as a string and redraws.
        radio1min.setOnClickListener(view -> {
            AppUtils.savePreference(radioTimePrefs, "kettimermii", "1");
            updater.updateNotification();
        });
        radio3min.setOnClickListener(view -> {
            AppUtils.savePreference(radioTimePrefs, "kettimermii", "3");
            updater.updateNotification();
        });
        radio5min.setOnClickListener(view -> {
            AppUtils.savePreference(radioTimePrefs, "kettimermii", "5");
            updater.updateNotification();
        });
        radio10min.setOnClickListener(view -> {
            AppUtils.savePreference(radioTimePrefs, "kettimermii", "10");
            updater.updateNotification();
        });
        radio15min.setOnClickListener(view -> {
            AppUtils.savePreference(radioTimePrefs, "kettimermii", "15");
            updater.updateNotification();
        });
        radio20min.setOnClickListener(view -> {
            AppUtils.savePreference(radioTimePrefs, "kettimermii", "20");
            updater.updateNotification();
        });

        // These copy the stored bundle texts into the UsageFetchTask statics. A missing key becomes
        // "", and the checks that follow test for exactly that.
        bolsaCorreoText = prefsBolsaCorreo.getString("keybolscorro", "");
        bolsaDiariaText = prefsBolsaDiaria.getString("sbolsadiaria", "");
        navIntlText = prefsNavInternacional.getString("keysharenavegacioninternacional", "");
        bonoNavNacText = prefsBonoNavNacional.getString("keysbononavegacionnacional", "");
        bonoLteText = prefsBonoLte.getString("keysbonolte", "");
        bonoDatosText = prefsBonoPakete.getString("keysbonopakete", "");

        // Only the international radio of these choices is in this layout; the other checks set
        // nothing here.
        if (navIntlText.equals("")) {
            // Without a stored international browsing text, the radio is disabled. This also stops
            // the first-use default below from being written.
            radioInternational.setEnabled(false);
        }
        if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")) {
        }
        if (bonoDatosText.equals("")) {
        }
        if (bonoNavNacText.equals("")) {
        }
        if (bonoLteText.equals("")) {
        }
        if (bolsaDiariaText.equals("")) {
        }
        if (bolsaCorreoText.equals("")) {
        }

        // On first use with the radio enabled, "1" is stored under both keys and the radio is
        // checked. When the radio is disabled nothing is stored, so this branch runs again on the
        // next open.
        if (radioPrefs.getString("keyradiomi", "").equals("")
                || radioPrefs.getString("keyradiomi", "").equals("null")) {
            if (radioInternational.isEnabled()) {
                radioInternational.setChecked(true);
                AppUtils.savePreference(radioPrefs, "keyradiomi", "1");
                AppUtils.savePreference(radioPrefs, "keyradiomidivi", "1");
            }
        } else {
            // A stored "1" checks the radio only while it is enabled.
            if (radioPrefs.getString("keyradiomi", "").equals("1")) {
                if (radioInternational.isEnabled()) {
                    radioInternational.setChecked(true);
                }
            } else if (radioPrefs.getString("keyradiomi", "").equals("2")) {
            } else if (radioPrefs.getString("keyradiomi", "").equals("3")) {
            } else if (radioPrefs.getString("keyradiomi", "").equals("4")) {
            } else if (radioPrefs.getString("keyradiomi", "").equals("5")) {
            } else if (radioPrefs.getString("keyradiomi", "").equals("6")) {
            }
        }
    }

    // Inflates no menu of its own and returns the superclass result, so the action bar shows only
    // the up arrow.
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It is handled as a back press and
        // consumed by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // Runs on every return to the screen, so changes made in other screens, such as buying a
        // licence, show without recreating the activity.
        super.onResume();

        // Only the exact string "true" turns the switch on. A missing key reads as "" and leaves
        // it off.
        notifySwitch.setChecked(Objects.equals(notificationPrefs.getString("notificacionmicubaceldatakey",
                ""), "true"));

        final TextView sindatos = findViewById(R.id.textViewsinlicen);

        // With "comprada", the hint text is hidden and the switch is enabled. Any other value
        // shows the hint and forces the switch off and disabled, whatever was stored.
        if (Objects.equals(licensePrefs.getString("keylicencia", ""), "comprada")) {
            sindatos.setVisibility(View.GONE);
            if(!notifySwitch.isEnabled())
                notifySwitch.setEnabled(true);
        } else{
            sindatos.setVisibility(View.VISIBLE);
            // This only changes the view. Nothing in this method writes the notification
            // preference.
            notifySwitch.setEnabled(false);
            notifySwitch.setChecked(false);
        }
        // Tapping the hint opens Escoja_licencia. Setting the listener again on each resume
        // replaces the previous one rather than adding a second.
        sindatos.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClass(getApplicationContext(), Escoja_licencia.class);
            startActivity(intent);
        });
        // Re-read so the bubble switches match values changed elsewhere. nationalLayout's
        // visibility is not updated here, only in onCreate.
        switchBubbleData.setChecked(Objects.equals(bubblePrefs.getString("keyshareburbujadatos", ""), "si"));
        switchNationalData.setChecked(Objects.equals(bubblePrefs.getString("keysharemostarnacional", ""), "si"));

    }

    // onStart runs before each onResume, so the background, title and bar colours are reapplied
    // whenever the screen becomes visible.
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onStart() {
        super.onStart();

        TextView titulo, titulo1, titulo2;
        CardView card;
        CardView card1, card2, card3;
        LinearLayout principal;

        titulo = findViewById(R.id.textView261);
        titulo1 = findViewById(R.id.textView262);
        titulo2 = findViewById(R.id.textView263);
        card = findViewById(R.id.cvactivarnoti);
        card1 = findViewById(R.id.cvpredeterrr);
        card2 = findViewById(R.id.cvminnnn);
        card3 = findViewById(R.id.cvpredeterrreeee);
        principal = findViewById(R.id.notificasiomicubacelxml);
        SharedPreferences prefs = getSharedPreferences("color_share", MODE_PRIVATE);
        currentColor = prefs.getString("colorkey", "");
        // An empty stored colour, or the text "null", falls back to "defecto".
        if (currentColor.equals("") || currentColor.equals("null")) {
            currentColor = "defecto";
        }
        // The value "a" in preference file "f" chooses the background. "1" uses the
        // fondonuevooscuro drawable; anything else, including a missing key, uses the solid colour
        // #c8e3de.
        SharedPreferences pr = getSharedPreferences("f", MODE_PRIVATE);
        String cc = pr.getString("a", "");

        switch (currentColor) {
            case "defecto":
            default:
                break;
            case "orange":
                break;
            case "red":
                break;
            case "purple":
                break;
            case "pink":
                break;
            case "green":
                break;

        }

        if (cc.equals("1")) {
            principal.setBackgroundResource(R.drawable.fondonuevooscuro);
        } else {
            principal.setBackgroundColor(Color.parseColor("#c8e3de"));
        }
        // The three titles are set white on either background.
        titulo.setTextColor(Color.WHITE);
        titulo1.setTextColor(Color.WHITE);
        titulo2.setTextColor(Color.WHITE);

        // The action bar always gets fondonavegationoscuro, whatever values were read above.
        Drawable myDrawable = getResources().getDrawable( R.drawable.fondonavegationoscuro);
        getSupportActionBar().setBackgroundDrawable(myDrawable);
        Window window = getWindow();
        // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so these two calls must come before it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The colour is given as an ARGB int whose alpha byte FF makes the status bar fully
        // opaque.
        window.setStatusBarColor(0xFF515151);
    }

}
