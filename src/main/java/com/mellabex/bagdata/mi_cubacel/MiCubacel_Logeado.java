/*
 * Shows a set of stored account figures (a balance, plan items and bonuses), each kept in its own
 * SharedPreferences file, and lets the user refresh them, log out or set up auto-update. The
 * screen shares state with UsageFetchTask through that class's static fields. onCreate stores the
 * views, cards and preference handles there, and onResume and onStart later read them back, so the
 * Android order onCreate, onStart, onResume is what keeps those fields set before use. onCreate
 * asks both home-screen widget providers to redraw. It then either starts a UsageFetchTask when no
 * last-update text is stored, or fills the screen from the saved values. onResume repeats the same
 * rendering and reapplies the auto-update flag. onStart colors the labels, action bar and status
 * bar from the stored color scheme and the palette flag.
 */
package com.mellabex.bagdata.mi_cubacel;

import access.AccessChecker;

import app.adapter.LogoutTask;
import app.adapter.NotificationSettingsActivity;
import app.adapter.UsageFetchTask;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.qr.AppUtils;
import app.ui.ConsumoWidgetProvider;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.MiWidgetMICubacel;
import com.mellabex.bagdata.R;


import java.util.HashMap;

/**
 * The activity owns no data of its own beyond the five fields below. The figures and their views
 * are static on UsageFetchTask, so a newer instance of this screen overwrites the references a
 * previous instance stored there.
 */
public class MiCubacel_Logeado extends AppCompatActivity {

    /**
     * Color scheme name used for the label texts. It stays "" until onStart reads it from
     * color_share, where an empty or "null" value becomes "defecto". onStart replaces it with
     * "blanco" when the alternate palette is on, so it may differ from what is stored.
     */
    public String currentColorName = "";
    /**
     * Preferences file share_actualizarautooo, assigned in onCreate. Key keyactualizarautooo
     * counts as on only when it equals "true", and any other value, including "", counts as off.
     * The menu, onCreate, onResume and actualizaracutoo all read or write it.
     */
    public SharedPreferences autoUpdatePrefs;
    /**
     * Its checked state is set from the stored flag in onCreate and onResume, so a tick that was
     * never saved is undone on the next resume.
     */
    public CheckBox autoUpdateCheckBox;
    /**
     * Visible only while auto-update is on. onStart picks its white or black background drawable
     * from the palette flag.
     */
    public ImageView settingsImageView;
    /**
     * Preferences file "f". Only onStart reads it, and only its key "a".
     */
    public SharedPreferences themeFlagPrefs;

    /**
     * Handles a tap on the auto-update checkbox and receives a View it does not use. When ticked,
     * the flag is saved as "true" only if share_licencia holds "comprada" under keylicencia, but
     * the settings screen and the service start in either case. Opening
     * NotificationSettingsActivity pauses this screen. When the user comes back, onResume re-reads
     * the flag, so without the saved "true" it unticks the box, hides the icon and stops the
     * service again.
     */
    public void actualizaracutoo(View view) {
        if (autoUpdateCheckBox.isChecked()) {
            if (getSharedPreferences("share_licencia", 0).getString("keylicencia", "").equals("comprada")) {
                AppUtils.savePreferenceNow(this.autoUpdatePrefs, "keyactualizarautooo", "true");
            }
            startActivity(new Intent(this, NotificationSettingsActivity.class));
            settingsImageView.setVisibility(View.VISIBLE);
            startService(new Intent(this, service_notification_datosmicubacel.class));
        } else {
            // Unticking stores "" rather than removing the key. Every reader compares with "true",
            // so "" is treated as off.
            AppUtils.savePreferenceNow(this.autoUpdatePrefs, "keyactualizarautooo", "");
            settingsImageView.setVisibility(View.GONE);
            // Stops the service, then cancels notification id 4. Any exception while getting the
            // manager or cancelling is swallowed, so unticking still completes.
            stopService(new Intent(this, service_notification_datosmicubacel.class));
            try {
                getApplicationContext();
                ((NotificationManager) getSystemService("notification")).cancel(4);
            } catch (Exception unused) {
            }
        }
        this.autoUpdateCheckBox.isChecked();
    }

    /**
     * The home arrow is matched by its id. Every other item is matched by its title text, so these
     * strings must stay identical to the ones added in onCreateOptionsMenu or the item falls
     * through to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Goes through onBackPressed, so the up arrow also ends on MainActivity.
            onBackPressed();
            return true;
        }
        String title = menuItem.getTitle().toString();
        switch (title) {
            case "Notificar Datos":
                // The notification settings screen opens from the menu only while the stored flag
                // is "true". Otherwise a long toast asks the user to turn auto-update on.
                if (autoUpdatePrefs.getString("keyactualizarautooo", "").equals("true")) {
                    startActivity(new Intent(this, NotificationSettingsActivity.class));
                } else {
                    Toast.makeText(this, "Active la actualización automática", Toast.LENGTH_LONG).show();
                }
                return true;
            case "Tabla de Datos":
                startActivity(new Intent(this, TablaDeConsumoDeDatos.class));
                return true;
            case "Actualizar":
                // Passes UsageFetchTask a snapshot of every entry in MiCubacelPref. The
                // thread-pool executor lets this task run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                HashMap prefsAll = (HashMap) getSharedPreferences("MiCubacelPref", MODE_PRIVATE).getAll();
                new UsageFetchTask(prefsAll, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return true;
            case "Cerrar sesión":
                // Runs logout on the same thread pool. What happens to this screen afterwards is
                // left to LogoutTask.
                new LogoutTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Maps a scheme name to a fixed color int and applies it to the given view. The starting value
     * is also the "defecto" value, so "defecto", an unknown name and null all give -13330213. Null
     * cannot throw because each literal calls equals on the argument. For example "red" gives
     * -769226, "negro" gives -14606047 and "teal" gives -13330213. "blanco" and "negro" appear
     * only here, not in onStart's bar-color chain.
     */
    public final void applyTextColor(TextView textView, String colorName) {
        int color = -13330213;
        if ("defecto".equals(colorName)) {
            color = -13330213;
        } else if ("red".equals(colorName)) {
            color = -769226;
        } else if ("purple".equals(colorName)) {
            color = -10011977;
        } else if ("orange".equals(colorName)) {
            color = -43230;
        } else if ("pink".equals(colorName)) {
            color = -1499549;
        } else if ("green".equals(colorName)) {
            color = -11751600;
        } else if ("blanco".equals(colorName)) {
            color = -1;
        } else if ("negro".equals(colorName)) {
            color = -14606047;
        }
        textView.setTextColor(color);
    }

    /**
     * The default back handling finishes this activity. The explicit launch then makes
     * MainActivity the next screen, whatever was below this one in the back stack. The later
     * finish call repeats the finish and keeps this screen from staying open.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClass(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Wires the shared views and preference handles first. Everything after that, and onStart and
     * onResume, dereference them.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mi_cubacel__logeado);
        // Both action-bar calls sit in one try. If the theme gives no support action bar, the
        // failure is ignored and the screen still loads.
        try {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception unused) {
        }
        // Sends an APPWIDGET_UPDATE broadcast to each of the two widget providers. The
        // "appWidgetIds" extra holds the ids of that provider's placed widgets, and the array is
        // empty when none are placed. Opening this screen therefore asks every placed widget to
        // redraw, and any failure along the way is ignored.
        try {
            AppWidgetManager instance = AppWidgetManager.getInstance(getApplicationContext());
            Intent intent = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
            Intent intent2 = new Intent(getApplicationContext(), ConsumoWidgetProvider.class);
            intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            intent2.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            int[] appWidgetIds = instance.getAppWidgetIds(new ComponentName(getApplicationContext(), MiWidgetMICubacel.class));
            int[] appWidgetIds2 = instance.getAppWidgetIds(new ComponentName(getApplicationContext(), ConsumoWidgetProvider.class));
            intent.putExtra("appWidgetIds", appWidgetIds);
            intent2.putExtra("appWidgetIds", appWidgetIds2);
            sendBroadcast(intent);
            sendBroadcast(intent2);
        } catch (Exception unused2) {
        }
        setTitle("Datos desde Mi Nauta");
        getSharedPreferences("share_notificasion_datos_micubacel", MODE_PRIVATE);
        // Binds this layout's text views into UsageFetchTask's static fields. That task, onResume
        // and onStart all write to or read these same references.
        UsageFetchTask.lastUpdateView = (TextView) findViewById(R.id.textultimaactualixacionmicubacel);
        UsageFetchTask.balanceView = (TextView) findViewById(R.id.textviewsaldoprincipalmicubacel);
        UsageFetchTask.bolsaCorreoView = (TextView) findViewById(R.id.textviewbolsacorreomicubacel);
        UsageFetchTask.bolsaDiariaView = (TextView) findViewById(R.id.textviewbolsadiariamicubacel);
        UsageFetchTask.navIntlView = (TextView) findViewById(R.id.textviewnavegacioninternacionalmicubacel);
        UsageFetchTask.minNacView = (TextView) findViewById(R.id.textViewminutosnacionalesmicubacel);
        UsageFetchTask.smsNacView = (TextView) findViewById(R.id.textViewsmsnacionalesmicubacel);
        UsageFetchTask.bonoSaldoView = (TextView) findViewById(R.id.textviewbonosaldomicubacel);
        UsageFetchTask.bonoNavNacView = (TextView) findViewById(R.id.textViewbononavegacionnacionalmicubacel);
        UsageFetchTask.bonoLteView = (TextView) findViewById(R.id.textViewbonoltemicubacel);
        UsageFetchTask.planAmigoView = (TextView) findViewById(R.id.textViewcontactosplanamigomicubacel);
        UsageFetchTask.advanceView = (TextView) findViewById(R.id.textviewadelantosaldomicubacel);
        UsageFetchTask.bonoDatosView = (TextView) findViewById(R.id.textViewbonopaketemicubacel);
        UsageFetchTask.bonoMinView = (TextView) findViewById(R.id.textViewbonominmicubacel);
        UsageFetchTask.bonoSmsView = (TextView) findViewById(R.id.textViewbonosmsmicubacel);
        // Cards wrap the optional items so that a whole block can be hidden. summaryCard groups
        // the six bonus views that are toggled further down.
        UsageFetchTask.bolsaCorreoCard = (CardView) findViewById(R.id.cvbolsacorreomicubacel);
        UsageFetchTask.bolsaDiariaCard = (CardView) findViewById(R.id.cvbolsadiariamicubacel);
        UsageFetchTask.navIntlCard = (CardView) findViewById(R.id.cvnavegacioninternacionealmicubacel);
        UsageFetchTask.smsNacCard = (CardView) findViewById(R.id.cvplansmsmicubacel);
        UsageFetchTask.minNacCard = (CardView) findViewById(R.id.cvplanvosmicubacel);
        UsageFetchTask.summaryCard = (CardView) findViewById(R.id.cvbonomicubacel);
        UsageFetchTask.planAmigoCard = (CardView) findViewById(R.id.cvplanamigomicubacel);
        UsageFetchTask.advanceCard = (CardView) findViewById(R.id.cvadelantosaldomicubacel);
        // One preferences file per figure, all stored on UsageFetchTask. Each later read below
        // pairs a file with one key, and those keys must match the writers' keys exactly or the
        // value reads as "".
        UsageFetchTask.prefsLastUpdate = getSharedPreferences("shareultimaactualizacion", MODE_PRIVATE);
        UsageFetchTask.prefsBalance = getSharedPreferences("sharesaldo", MODE_PRIVATE);
        UsageFetchTask.prefsBolsaCorreo = getSharedPreferences("sharebolsacorreo", MODE_PRIVATE);
        UsageFetchTask.prefsBolsaDiaria = getSharedPreferences("sharebolsadiaria", MODE_PRIVATE);
        UsageFetchTask.prefsNavInternacional = getSharedPreferences("sharenavegacioninternacional", MODE_PRIVATE);
        UsageFetchTask.prefsMinNacionales = getSharedPreferences("shareminutosnacionales", MODE_PRIVATE);
        UsageFetchTask.prefsSmsNacionales = getSharedPreferences("sharesmsnacionales", MODE_PRIVATE);
        UsageFetchTask.prefsBonoSaldo = getSharedPreferences("sharebonosaldo", MODE_PRIVATE);
        UsageFetchTask.prefsBonoNavNacional = getSharedPreferences("sharebononavegacionnacional", MODE_PRIVATE);
        UsageFetchTask.prefsBonoLte = getSharedPreferences("sharebonolte", MODE_PRIVATE);
        UsageFetchTask.prefsBonoPakete = getSharedPreferences("sharebonopakete", MODE_PRIVATE);
        UsageFetchTask.prefsBonoSmsNacionales = getSharedPreferences("sharebonosmsnacionales", MODE_PRIVATE);
        UsageFetchTask.prefsBonoMinNacionales = getSharedPreferences("sharebonominutosnacionales", MODE_PRIVATE);
        UsageFetchTask.prefsPlanAmigo = getSharedPreferences("shareplanamigo", MODE_PRIVATE);
        UsageFetchTask.prefsAdvanceBalance = getSharedPreferences("shareadelantosaldo", MODE_PRIVATE);
        // Must be assigned before the flag check below and before onResume, which reads it without
        // a null check.
        this.autoUpdatePrefs = getSharedPreferences("share_actualizarautooo", MODE_PRIVATE);
        ImageView imageView = findViewById(R.id.imageViewajustesactualizacionauto);
        this.settingsImageView = imageView;
        // The icon opens NotificationSettingsActivity without the "true" check the menu applies.
        // It can only be tapped while it is visible, which is while auto-update is on.
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(MiCubacel_Logeado.this, NotificationSettingsActivity.class);
                MiCubacel_Logeado.this.startActivity(intent);
            }
        });
        this.autoUpdateCheckBox = findViewById(R.id.checkBoxactualizarautomaticamente);
        // Snapshot taken here and only used if the fetch below runs.
        HashMap prefsAll = (HashMap) getSharedPreferences("MiCubacelPref", MODE_PRIVATE).getAll();
        // Restores the stored auto-update state on every creation and starts or stops the service
        // to match. onResume does the same again right after.
        if (this.autoUpdatePrefs.getString("keyactualizarautooo", "").equals("true")) {
            this.autoUpdateCheckBox.setChecked(true);
            settingsImageView.setVisibility(View.VISIBLE);
            startService(new Intent(this, service_notification_datosmicubacel.class));
        } else {
            this.autoUpdateCheckBox.setChecked(false);
            settingsImageView.setVisibility(View.GONE);
            stopService(new Intent(this, service_notification_datosmicubacel.class));
            try {
                getApplicationContext();
                ((NotificationManager) getSystemService("notification")).cancel(4);
            } catch (Exception unused3) {
            }
        }
        autoUpdateCheckBox.isChecked();
        // Without a stored update, fetch the data instead of showing the saved values
        if (UsageFetchTask.prefsLastUpdate.getString("keyultimaactu", "").equals("") || UsageFetchTask.prefsLastUpdate.getString("keyultimaactu", "").equals("null")) {
            // The return skips every display step below, so on this path nothing here fills the
            // views. onResume still runs next and renders whatever is stored at that moment, so
            // with no saved values every optional card is hidden and the two fixed texts are
            // blank.
            new UsageFetchTask(prefsAll, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        // Copies every saved figure into UsageFetchTask's static text fields. A missing key gives
        // "", which the checks below treat like the stored text "null".
        UsageFetchTask.lastUpdateText = UsageFetchTask.prefsLastUpdate.getString("keyultimaactu", "");
        UsageFetchTask.balanceText = UsageFetchTask.prefsBalance.getString("keysaldomicuba", "");
        UsageFetchTask.bolsaCorreoText = UsageFetchTask.prefsBolsaCorreo.getString("keybolscorro", "");
        UsageFetchTask.bolsaDiariaText = UsageFetchTask.prefsBolsaDiaria.getString("sbolsadiaria", "");
        UsageFetchTask.navIntlText = UsageFetchTask.prefsNavInternacional.getString("keysharenavegacioninternacional", "");
        UsageFetchTask.minNacText = UsageFetchTask.prefsMinNacionales.getString("keyminnac", "");
        UsageFetchTask.smsNacText = UsageFetchTask.prefsSmsNacionales.getString("ssmsnacionales", "");
        UsageFetchTask.bonoMinText = UsageFetchTask.prefsBonoMinNacionales.getString("sharebonosmsnacionales", "");
        UsageFetchTask.bonoSmsText = UsageFetchTask.prefsBonoSmsNacionales.getString("sharebonominutosnacionales", "");
        UsageFetchTask.bonoSaldoText = UsageFetchTask.prefsBonoSaldo.getString("keysbonosaldo", "");
        UsageFetchTask.bonoNavNacText = UsageFetchTask.prefsBonoNavNacional.getString("keysbononavegacionnacional", "");
        UsageFetchTask.bonoLteText = UsageFetchTask.prefsBonoLte.getString("keysbonolte", "");
        UsageFetchTask.bonoDatosText = UsageFetchTask.prefsBonoPakete.getString("keysbonopakete", "");
        UsageFetchTask.advanceText = UsageFetchTask.prefsAdvanceBalance.getString("keyadelantasaldo", "");
        UsageFetchTask.planAmigoText = UsageFetchTask.prefsPlanAmigo.getString("keysplanamigo", "");
        // The last-update and balance texts are shown as they are, even when empty. Only the
        // optional items below are hidden.
        UsageFetchTask.lastUpdateView.setText(UsageFetchTask.lastUpdateText);
        UsageFetchTask.balanceView.setText(UsageFetchTask.balanceText);
        // Each optional card follows the same rule. It is hidden when its text is "" or exactly
        // "null", and otherwise it is shown with that text. The catch hides the card if any step
        // throws, so one failing item does not stop the rest of onCreate.
        try {
            if (UsageFetchTask.advanceText.equals("") || UsageFetchTask.advanceText.equals("null")) {
                UsageFetchTask.advanceCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.advanceCard.setVisibility(View.VISIBLE);
                UsageFetchTask.advanceView.setText(UsageFetchTask.advanceText);
            }
        } catch (Exception unused4) {
            UsageFetchTask.advanceCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.bolsaCorreoText.equals("") || UsageFetchTask.bolsaCorreoText.equals("null")) {
                UsageFetchTask.bolsaCorreoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bolsaCorreoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.bolsaCorreoView.setText(UsageFetchTask.bolsaCorreoText);
            }
        } catch (Exception unused5) {
            UsageFetchTask.bolsaCorreoCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.bolsaDiariaText.equals("") || UsageFetchTask.bolsaDiariaText.equals("null")) {
                UsageFetchTask.bolsaDiariaCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bolsaDiariaCard.setVisibility(View.VISIBLE);
                UsageFetchTask.bolsaDiariaView.setText(UsageFetchTask.bolsaDiariaText);
            }
        } catch (Exception unused6) {
            UsageFetchTask.bolsaDiariaCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.minNacText.equals("") || UsageFetchTask.minNacText.equals("null")) {
                UsageFetchTask.minNacCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.minNacCard.setVisibility(View.VISIBLE);
                UsageFetchTask.minNacView.setText(UsageFetchTask.minNacText);
            }
        } catch (Exception unused7) {
            UsageFetchTask.minNacCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.smsNacText.equals("") || UsageFetchTask.smsNacText.equals("null")) {
                UsageFetchTask.smsNacCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.smsNacCard.setVisibility(View.VISIBLE);
                UsageFetchTask.smsNacView.setText(UsageFetchTask.smsNacText);
            }
        } catch (Exception unused8) {
            UsageFetchTask.smsNacCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.navIntlText.equals("") || UsageFetchTask.navIntlText.equals("null")) {
                UsageFetchTask.navIntlCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.navIntlCard.setVisibility(View.VISIBLE);
                UsageFetchTask.navIntlView.setText(UsageFetchTask.navIntlText);
            }
        } catch (Exception unused9) {
            UsageFetchTask.navIntlCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.planAmigoText.equals("") || UsageFetchTask.planAmigoText.equals("null")) {
                UsageFetchTask.planAmigoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.planAmigoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.planAmigoView.setText(UsageFetchTask.planAmigoText);
            }
        } catch (Exception unused10) {
            UsageFetchTask.planAmigoCard.setVisibility(View.GONE);
        }
        // For the bonuses, every occurrence of "null" is removed, not just a whole-value match.
        // "null" has no regex metacharacters, so it matches literally. For example "null" becomes
        // "", "nullnull" becomes "" and "null 5 MB" becomes " 5 MB", which then counts as present.
        String replaceAll = UsageFetchTask.bonoSaldoText.replaceAll("null", "");
        String replaceAll2 = UsageFetchTask.bonoNavNacText.replaceAll("null", "");
        String replaceAll3 = UsageFetchTask.bonoLteText.replaceAll("null", "");
        String replaceAll4 = UsageFetchTask.bonoDatosText.replaceAll("null", "");
        String replaceAll5 = UsageFetchTask.bonoMinText.replaceAll("null", "");
        String replaceAll6 = UsageFetchTask.bonoSmsText.replaceAll("null", "");
        // Bonus items are toggled per text view rather than per card, because they share
        // summaryCard.
        if (replaceAll4.equals("")) {
            UsageFetchTask.bonoDatosView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoDatosView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoDatosView.setText(replaceAll4);
        }
        if (replaceAll3.equals("")) {
            UsageFetchTask.bonoLteView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoLteView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoLteView.setText(replaceAll3);
        }
        if (replaceAll.equals("")) {
            UsageFetchTask.bonoSaldoView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoSaldoView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoSaldoView.setText(replaceAll);
        }
        if (replaceAll2.equals("")) {
            UsageFetchTask.bonoNavNacView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoNavNacView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoNavNacView.setText(replaceAll2);
        }
        if (replaceAll5.equals("")) {
            UsageFetchTask.bonoMinView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoMinView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoMinView.setText(replaceAll5);
        }
        if (replaceAll6.equals("")) {
            UsageFetchTask.bonoSmsView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoSmsView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoSmsView.setText(replaceAll6);
        }
        try {
            // The summary card is hidden only when all six stripped bonus texts are empty. For
            // example, if only the LTE text is "1 GB", the card shows with that single line
            // visible.
            if (replaceAll.equals("") && replaceAll2.equals("") && replaceAll3.equals("") && replaceAll4.equals("") && replaceAll5.equals("") && replaceAll6.equals("")) {
                UsageFetchTask.summaryCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.summaryCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused11) {
            UsageFetchTask.summaryCard.setVisibility(View.GONE);
        }
    }

    /**
     * setShowAsAction(2) keeps "Actualizar" always in the bar with its icon, and 0 puts the other
     * three in the overflow menu. These titles are the keys onOptionsItemSelected matches on.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Actualizar").setIcon(R.drawable.ic_autorenew_white_blanco).setShowAsAction(2);
        menu.add("Cerrar sesión").setShowAsAction(0);
        menu.add("Notificar Datos").setShowAsAction(0);
        menu.add("Tabla de Datos").setShowAsAction(0);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs after onCreate and onStart and on each return to the foreground, so values saved while
     * the screen was away show up here. When AccessChecker refuses, the activity finishes before
     * reading or touching any shared field.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!AccessChecker.isAllowed(this)) {
            finish();
            return;
        }
        // The same reads as in onCreate, kept in step with them. A key changed in one place must
        // be changed in the other.
        UsageFetchTask.lastUpdateText = UsageFetchTask.prefsLastUpdate.getString("keyultimaactu", "");
        UsageFetchTask.balanceText = UsageFetchTask.prefsBalance.getString("keysaldomicuba", "");
        UsageFetchTask.bolsaCorreoText = UsageFetchTask.prefsBolsaCorreo.getString("keybolscorro", "");
        UsageFetchTask.bolsaDiariaText = UsageFetchTask.prefsBolsaDiaria.getString("sbolsadiaria", "");
        UsageFetchTask.navIntlText = UsageFetchTask.prefsNavInternacional.getString("keysharenavegacioninternacional", "");
        UsageFetchTask.minNacText = UsageFetchTask.prefsMinNacionales.getString("keyminnac", "");
        UsageFetchTask.smsNacText = UsageFetchTask.prefsSmsNacionales.getString("ssmsnacionales", "");
        UsageFetchTask.bonoMinText = UsageFetchTask.prefsBonoMinNacionales.getString("sharebonosmsnacionales", "");
        String string = UsageFetchTask.prefsBonoSmsNacionales.getString("sharebonominutosnacionales", "");
        UsageFetchTask.bonoSmsText = string;
        UsageFetchTask.bonoSaldoText = UsageFetchTask.prefsBonoSaldo.getString("keysbonosaldo", "");
        UsageFetchTask.bonoNavNacText = UsageFetchTask.prefsBonoNavNacional.getString("keysbononavegacionnacional", "");
        UsageFetchTask.bonoLteText = UsageFetchTask.prefsBonoLte.getString("keysbonolte", "");
        UsageFetchTask.bonoDatosText = UsageFetchTask.prefsBonoPakete.getString("keysbonopakete", "");
        UsageFetchTask.advanceText = UsageFetchTask.prefsAdvanceBalance.getString("keyadelantasaldo", "");
        UsageFetchTask.planAmigoText = UsageFetchTask.prefsPlanAmigo.getString("keysplanamigo", "");
        UsageFetchTask.lastUpdateView.setText(UsageFetchTask.lastUpdateText);
        UsageFetchTask.balanceView.setText(UsageFetchTask.balanceText);
        // Local copies of the static texts. They are read once here and drive the card checks
        // below.
        String bolsaCorreo = UsageFetchTask.bolsaCorreoText;
        String bolsaDiaria = UsageFetchTask.bolsaDiariaText;
        String navIntl = UsageFetchTask.navIntlText;
        String minNac = UsageFetchTask.minNacText;
        String smsNac = UsageFetchTask.smsNacText;
        String bonoMin = UsageFetchTask.bonoMinText;
        // The same hide-or-show rule per card as in onCreate. The text is "" or "null" to hide it,
        // anything else to show it, and an exception hides it.
        try {
            if (UsageFetchTask.advanceText.equals("") || UsageFetchTask.advanceText.equals("null")) {
                UsageFetchTask.advanceCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.advanceCard.setVisibility(View.VISIBLE);
                UsageFetchTask.advanceView.setText(UsageFetchTask.advanceText);
            }
        } catch (Exception unused) {
            UsageFetchTask.advanceCard.setVisibility(View.GONE);
        }
        try {
            if (bolsaCorreo.equals("") || bolsaCorreo.equals("null")) {
                UsageFetchTask.bolsaCorreoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bolsaCorreoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.bolsaCorreoView.setText(bolsaCorreo);
            }
        } catch (Exception unused2) {
            UsageFetchTask.bolsaCorreoCard.setVisibility(View.GONE);
        }
        try {
            if (bolsaDiaria.equals("") || bolsaDiaria.equals("null")) {
                UsageFetchTask.bolsaDiariaCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bolsaDiariaCard.setVisibility(View.VISIBLE);
                UsageFetchTask.bolsaDiariaView.setText(bolsaDiaria);
            }
        } catch (Exception unused3) {
            UsageFetchTask.bolsaDiariaCard.setVisibility(View.GONE);
        }
        try {
            if (minNac.equals("") || minNac.equals("null")) {
                UsageFetchTask.minNacCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.minNacCard.setVisibility(View.VISIBLE);
                UsageFetchTask.minNacView.setText(minNac);
            }
        } catch (Exception unused4) {
            UsageFetchTask.minNacCard.setVisibility(View.GONE);
        }
        try {
            if (smsNac.equals("") || smsNac.equals("null")) {
                UsageFetchTask.smsNacCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.smsNacCard.setVisibility(View.VISIBLE);
                UsageFetchTask.smsNacView.setText(smsNac);
            }
        } catch (Exception unused5) {
            UsageFetchTask.smsNacCard.setVisibility(View.GONE);
        }
        try {
            if (navIntl.equals("") || navIntl.equals("null")) {
                UsageFetchTask.navIntlCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.navIntlCard.setVisibility(View.VISIBLE);
                UsageFetchTask.navIntlView.setText(navIntl);
            }
        } catch (Exception unused6) {
            UsageFetchTask.navIntlCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.planAmigoText.equals("") || UsageFetchTask.planAmigoText.equals("null")) {
                UsageFetchTask.planAmigoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.planAmigoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.planAmigoView.setText(UsageFetchTask.planAmigoText);
            }
        } catch (Exception unused7) {
            UsageFetchTask.planAmigoCard.setVisibility(View.GONE);
        }
        // The same "null" stripping as in onCreate. replaceAll6 uses the local string, which is
        // the value just stored into bonoSmsText.
        String replaceAll = UsageFetchTask.bonoSaldoText.replaceAll("null", "");
        String replaceAll2 = UsageFetchTask.bonoNavNacText.replaceAll("null", "");
        String replaceAll3 = UsageFetchTask.bonoLteText.replaceAll("null", "");
        String replaceAll4 = UsageFetchTask.bonoDatosText.replaceAll("null", "");
        String replaceAll5 = bonoMin.replaceAll("null", "");
        String replaceAll6 = string.replaceAll("null", "");
        if (replaceAll4.equals("")) {
            UsageFetchTask.bonoDatosView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoDatosView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoDatosView.setText(replaceAll4);
        }
        if (replaceAll3.equals("")) {
            UsageFetchTask.bonoLteView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoLteView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoLteView.setText(replaceAll3);
        }
        if (replaceAll.equals("")) {
            UsageFetchTask.bonoSaldoView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoSaldoView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoSaldoView.setText(replaceAll);
        }
        if (replaceAll2.equals("")) {
            UsageFetchTask.bonoNavNacView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoNavNacView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoNavNacView.setText(replaceAll2);
        }
        if (replaceAll5.equals("")) {
            UsageFetchTask.bonoMinView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoMinView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoMinView.setText(replaceAll5);
        }
        if (replaceAll6.equals("")) {
            UsageFetchTask.bonoSmsView.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoSmsView.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoSmsView.setText(replaceAll6);
        }
        // The summary card is visible when at least one of the six bonus texts is non-empty after
        // stripping.
        try {
            if (replaceAll.equals("") && replaceAll2.equals("") && replaceAll3.equals("") && replaceAll4.equals("") && replaceAll5.equals("") && replaceAll6.equals("")) {
                UsageFetchTask.summaryCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.summaryCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused8) {
            UsageFetchTask.summaryCard.setVisibility(View.GONE);
        }
        // Reapplies the stored auto-update state on every resume. Calling startService while the
        // service already runs delivers another start command rather than creating a second
        // instance.
        if (this.autoUpdatePrefs.getString("keyactualizarautooo", "").equals("true")) {
            this.autoUpdateCheckBox.setChecked(true);
            settingsImageView.setVisibility(View.VISIBLE);
            startService(new Intent(this, service_notification_datosmicubacel.class));
            return;
        }
        // The flag is off or missing, so untick the box, hide the settings icon, stop the service
        // and cancel notification id 4. A failure while cancelling is ignored.
        this.autoUpdateCheckBox.setChecked(false);
        settingsImageView.setVisibility(View.GONE);
        stopService(new Intent(this, service_notification_datosmicubacel.class));
        try {
            getApplicationContext();
            ((NotificationManager) getSystemService("notification")).cancel(4);
        } catch (Exception unused9) {
        }
    }

    /**
     * Runs before onResume each time the screen becomes visible. It relies on the views and
     * settingsImageView bound in onCreate, so it cannot run without them.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Eleven label views whose color follows the scheme name, unlike the data views from
        // UsageFetchTask, which get the light or dark value below.
        TextView textView = findViewById(R.id.textviewmicubacel1);
        TextView textView2 = findViewById(R.id.textviewmicubacel2);
        TextView textView3 = findViewById(R.id.textviewmicubacel3);
        TextView textView4 = findViewById(R.id.textviewmicubacel4);
        TextView textView5 = findViewById(R.id.textviewmicubacel5);
        TextView textView6 = findViewById(R.id.textviewmicubacel6);
        TextView textView7 = findViewById(R.id.textviewmicubacel7);
        TextView textView8 = findViewById(R.id.textviewmicubacel8);
        TextView textView9 = findViewById(R.id.textviewmicubacel9);
        TextView textView10 = findViewById(R.id.textviewmicubacel10);
        TextView textView11 = findViewById(R.id.textcompaaa);
        this.themeFlagPrefs = getSharedPreferences("f", MODE_PRIVATE);
        SharedPreferences sharedPreferences = getSharedPreferences("color_share", MODE_PRIVATE);
        this.currentColorName = sharedPreferences.getString("colorkey", "");
        // A missing or "null" scheme falls back to "defecto", which applyTextColor and the bar
        // chain both treat as their default.
        if (this.currentColorName.equals("") || this.currentColorName.equals("null")) {
            this.currentColorName = "defecto";
        }
        String colorName = this.currentColorName;
        // barColor starts at the default scheme color. Only red, purple, orange, pink and green
        // change it, so "blanco", "negro" and unknown names keep the default bar.
        int lightTextColor = -1;
        int barColor = -13330213;
        if (!"defecto".equals(colorName)) {
            if ("red".equals(colorName)) {
                barColor = -769226;
            } else if ("purple".equals(colorName)) {
                barColor = -10011977;
            } else if ("orange".equals(colorName)) {
                barColor = -43230;
            } else if ("pink".equals(colorName)) {
                barColor = -1499549;
            } else if ("green".equals(colorName)) {
                barColor = -11751600;
            }
        }
        // A value of "1" under key "a" in preferences "f" selects the alternate palette. Data
        // texts then use lightTextColor, the labels are forced to "blanco", and the bar color is
        // replaced whatever color was chosen.
        boolean alternatePalette = this.themeFlagPrefs.getString("a", "").equals("1");
        // The same int that applyTextColor uses for "negro".
        int darkTextColor = -14606047;
        if (alternatePalette) {
            UsageFetchTask.lastUpdateView.setTextColor(lightTextColor);
            UsageFetchTask.lastUpdateView.setTextColor(lightTextColor);
            UsageFetchTask.balanceView.setTextColor(lightTextColor);
            UsageFetchTask.bolsaCorreoView.setTextColor(lightTextColor);
            UsageFetchTask.bolsaDiariaView.setTextColor(lightTextColor);
            UsageFetchTask.navIntlView.setTextColor(lightTextColor);
            UsageFetchTask.minNacView.setTextColor(lightTextColor);
            UsageFetchTask.smsNacView.setTextColor(lightTextColor);
            UsageFetchTask.bonoSaldoView.setTextColor(lightTextColor);
            UsageFetchTask.bonoNavNacView.setTextColor(lightTextColor);
            UsageFetchTask.bonoLteView.setTextColor(lightTextColor);
            UsageFetchTask.bonoDatosView.setTextColor(lightTextColor);
            UsageFetchTask.bonoMinView.setTextColor(lightTextColor);
            UsageFetchTask.bonoSmsView.setTextColor(lightTextColor);
            UsageFetchTask.planAmigoView.setTextColor(lightTextColor);
            UsageFetchTask.advanceView.setTextColor(lightTextColor);
            this.settingsImageView.setBackgroundResource(R.drawable.ic_settings_white);
            // Forcing "blanco" makes every label use applyTextColor's value -1, the same as
            // lightTextColor, and the bar color is replaced regardless of scheme. For example,
            // with "red" stored and "a" = "1", the labels get -1 and the bars -11447983. With "a"
            // absent, the labels and bars both get -769226.
            this.currentColorName = "blanco";
            barColor = -11447983;
        } else {
            // The data views turn dark, the settings icon turns black, currentColorName keeps the
            // stored scheme and barColor keeps the scheme's value.
            UsageFetchTask.lastUpdateView.setTextColor(darkTextColor);
            UsageFetchTask.lastUpdateView.setTextColor(darkTextColor);
            UsageFetchTask.balanceView.setTextColor(darkTextColor);
            UsageFetchTask.bolsaCorreoView.setTextColor(darkTextColor);
            UsageFetchTask.bolsaDiariaView.setTextColor(darkTextColor);
            UsageFetchTask.navIntlView.setTextColor(darkTextColor);
            UsageFetchTask.minNacView.setTextColor(darkTextColor);
            UsageFetchTask.smsNacView.setTextColor(darkTextColor);
            UsageFetchTask.bonoSaldoView.setTextColor(darkTextColor);
            UsageFetchTask.bonoNavNacView.setTextColor(darkTextColor);
            UsageFetchTask.bonoLteView.setTextColor(darkTextColor);
            UsageFetchTask.bonoDatosView.setTextColor(darkTextColor);
            UsageFetchTask.bonoMinView.setTextColor(darkTextColor);
            UsageFetchTask.bonoSmsView.setTextColor(darkTextColor);
            UsageFetchTask.planAmigoView.setTextColor(darkTextColor);
            UsageFetchTask.advanceView.setTextColor(darkTextColor);
            this.settingsImageView.setBackgroundResource(R.drawable.ic_settings_black);
        }
        // The labels are colored only after the palette decision, so they see the "blanco"
        // override when it applies.
        applyTextColor(textView11, this.currentColorName);
        applyTextColor(textView, this.currentColorName);
        applyTextColor(textView2, this.currentColorName);
        applyTextColor(textView3, this.currentColorName);
        applyTextColor(textView4, this.currentColorName);
        applyTextColor(textView5, this.currentColorName);
        applyTextColor(textView6, this.currentColorName);
        applyTextColor(textView7, this.currentColorName);
        applyTextColor(textView8, this.currentColorName);
        applyTextColor(textView9, this.currentColorName);
        applyTextColor(textView10, this.currentColorName);
        // The action bar and the status bar both take barColor, so they always match. This call
        // has no try around it, unlike the one in onCreate.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(barColor));
        Window window = getWindow();
        // Drop the translucent status bar and let the window draw the status bar background
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Takes effect only because of the two window flag changes just above.
        window.setStatusBarColor(barColor);
    }
}
