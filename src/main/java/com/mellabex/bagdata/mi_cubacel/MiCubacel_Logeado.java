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
 * Screen showing the stored usage values. It hides each card whose value is absent, keeps the
 * auto-update service in step with a stored flag, and offers refresh, logout, notification
 * settings and the data table from the menu.
 */
public class MiCubacel_Logeado extends AppCompatActivity {

    /**
     * Set in onStart from "color_share". It is forced to "blanco" when the theme flag is on.
     */
    public String currentColorName = "";
    public SharedPreferences autoUpdatePrefs;
    public CheckBox autoUpdateCheckBox;
    public ImageView settingsImageView;
    /**
     * Preferences "f". Key "a" equal to "1" switches onStart to the alternate palette.
     */
    public SharedPreferences themeFlagPrefs;

    public void actualizaracutoo(View view) {
        if (autoUpdateCheckBox.isChecked()) {
            // Only a license value of "comprada" stores "true". Without it the service still
            // starts here, but the flag stays unset. The next onResume (for example on returning
            // from NotificationSettingsActivity) then unchecks the box, hides the settings icon
            // and stops the service again.
            if (getSharedPreferences("share_licencia", 0).getString("keylicencia", "").equals("comprada")) {
                AppUtils.savePreferenceNow(this.autoUpdatePrefs, "keyactualizarautooo", "true");
            }
            startActivity(new Intent(this, NotificationSettingsActivity.class));
            settingsImageView.setVisibility(View.VISIBLE);
            startService(new Intent(this, service_notification_datosmicubacel.class));
        } else {
            // Clearing the stored flag to "" makes the next onCreate or onResume treat auto update
            // as off.
            AppUtils.savePreferenceNow(this.autoUpdatePrefs, "keyactualizarautooo", "");
            settingsImageView.setVisibility(View.GONE);
            stopService(new Intent(this, service_notification_datosmicubacel.class));
            try {
                // Cancels any notification posted with id 4, so none is left behind once the
                // service is stopped. Errors are ignored, so unchecking always completes.
                getApplicationContext();
                ((NotificationManager) getSystemService("notification")).cancel(4);
            } catch (Exception unused) {
            }
        }
        this.autoUpdateCheckBox.isChecked();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        String str = menuItem.getTitle().toString();
        str.getClass();
        // These cases must match the titles added in onCreateOptionsMenu character for character.
        // Renaming a menu title without renaming its case sends that item to the default branch
        // and it does nothing here.
        switch (str) {
            case "Notificar Datos":
                // Notification settings open only while auto update is stored as "true". Otherwise
                // the user is told to enable it first.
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
                // The task receives a snapshot of every entry in "MiCubacelPref" taken at the
                // moment of the tap.
                HashMap prefsAll = (HashMap) getSharedPreferences("MiCubacelPref", 0).getAll();
                // THREAD_POOL_EXECUTOR runs the fetch in parallel, rather than queuing it behind
                // other AsyncTasks on the default serial executor.
                new UsageFetchTask(prefsAll, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return true;
            case "Cerrar sesión":
                // Logout also runs on the pool, so it is not queued behind a fetch that is still
                // running.
                new LogoutTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Maps a stored color name to an ARGB int. Any name not listed, including an empty one, gets
     * the same value as "defecto".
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

    @Override
    public final void onBackPressed() {
        // super finishes this activity. MainActivity is then started explicitly, so back always
        // leads there instead of to whatever screen opened this one.
        super.onBackPressed();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClass(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mi_cubacel__logeado);
        try {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception unused) {
        }
        try {
            // Sends an APPWIDGET_UPDATE broadcast to both widget providers with their current ids,
            // so placed widgets refresh when this screen opens. If no widget of a kind is placed,
            // its id array is empty. Failures are swallowed so they cannot block the screen.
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
        getSharedPreferences("share_notificasion_datos_micubacel", 0);
        // These static fields are read in onStart and onResume, which always run after onCreate,
        // so they must be assigned here first. Each new instance of this screen replaces the views
        // and preferences the previous one left in them.
        UsageFetchTask.lastUpdateText = (TextView) findViewById(R.id.textultimaactualixacionmicubacel);
        UsageFetchTask.saldoText = (TextView) findViewById(R.id.textviewsaldoprincipalmicubacel);
        UsageFetchTask.bolsaCorreoText = (TextView) findViewById(R.id.textviewbolsacorreomicubacel);
        UsageFetchTask.bolsaDiariaText = (TextView) findViewById(R.id.textviewbolsadiariamicubacel);
        UsageFetchTask.navegacionInternacionalText = (TextView) findViewById(R.id.textviewnavegacioninternacionalmicubacel);
        UsageFetchTask.minutosNacionalesText = (TextView) findViewById(R.id.textViewminutosnacionalesmicubacel);
        UsageFetchTask.smsNacionalesText = (TextView) findViewById(R.id.textViewsmsnacionalesmicubacel);
        UsageFetchTask.bonoSaldoText = (TextView) findViewById(R.id.textviewbonosaldomicubacel);
        UsageFetchTask.bonoNavegacionNacionalText = (TextView) findViewById(R.id.textViewbononavegacionnacionalmicubacel);
        UsageFetchTask.bonoLteText = (TextView) findViewById(R.id.textViewbonoltemicubacel);
        UsageFetchTask.planAmigoText = (TextView) findViewById(R.id.textViewcontactosplanamigomicubacel);
        UsageFetchTask.adelantoSaldoText = (TextView) findViewById(R.id.textviewadelantosaldomicubacel);
        UsageFetchTask.bonoPaketeText = (TextView) findViewById(R.id.textViewbonopaketemicubacel);
        UsageFetchTask.bonoMinText = (TextView) findViewById(R.id.textViewbonominmicubacel);
        UsageFetchTask.bonoSmsText = (TextView) findViewById(R.id.textViewbonosmsmicubacel);
        UsageFetchTask.bolsaCorreoCard = (CardView) findViewById(R.id.cvbolsacorreomicubacel);
        UsageFetchTask.bolsaDiariaCard = (CardView) findViewById(R.id.cvbolsadiariamicubacel);
        UsageFetchTask.navegacionInternacionalCard = (CardView) findViewById(R.id.cvnavegacioninternacionealmicubacel);
        UsageFetchTask.planSmsCard = (CardView) findViewById(R.id.cvplansmsmicubacel);
        UsageFetchTask.planVozCard = (CardView) findViewById(R.id.cvplanvosmicubacel);
        UsageFetchTask.bonoCard = (CardView) findViewById(R.id.cvbonomicubacel);
        UsageFetchTask.planAmigoCard = (CardView) findViewById(R.id.cvplanamigomicubacel);
        UsageFetchTask.adelantoSaldoCard = (CardView) findViewById(R.id.cvadelantosaldomicubacel);
        UsageFetchTask.lastUpdatePrefs = getSharedPreferences("shareultimaactualizacion", 0);
        UsageFetchTask.saldoPrefs = getSharedPreferences("sharesaldo", 0);
        UsageFetchTask.bolsaCorreoPrefs = getSharedPreferences("sharebolsacorreo", 0);
        UsageFetchTask.bolsaDiariaPrefs = getSharedPreferences("sharebolsadiaria", 0);
        UsageFetchTask.navegacionInternacionalPrefs = getSharedPreferences("sharenavegacioninternacional", 0);
        UsageFetchTask.minutosNacionalesPrefs = getSharedPreferences("shareminutosnacionales", 0);
        UsageFetchTask.smsNacionalesPrefs = getSharedPreferences("sharesmsnacionales", 0);
        UsageFetchTask.bonoSaldoPrefs = getSharedPreferences("sharebonosaldo", 0);
        UsageFetchTask.bonoNavegacionNacionalPrefs = getSharedPreferences("sharebononavegacionnacional", 0);
        UsageFetchTask.bonoLtePrefs = getSharedPreferences("sharebonolte", 0);
        UsageFetchTask.bonoPaketePrefs = getSharedPreferences("sharebonopakete", 0);
        UsageFetchTask.bonoSmsNacionalesPrefs = getSharedPreferences("sharebonosmsnacionales", 0);
        UsageFetchTask.bonoMinutosNacionalesPrefs = getSharedPreferences("sharebonominutosnacionales", 0);
        UsageFetchTask.planAmigoPrefs = getSharedPreferences("shareplanamigo", 0);
        UsageFetchTask.adelantoSaldoPrefs = getSharedPreferences("shareadelantosaldo", 0);
        this.autoUpdatePrefs = getSharedPreferences("share_actualizarautooo", 0);
        ImageView imageView = (ImageView) findViewById(R.id.imageViewajustesactualizacionauto);
        this.settingsImageView = imageView;
        // The settings icon opens notification settings directly. It is only visible while auto
        // update is stored as on.
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(MiCubacel_Logeado.this, NotificationSettingsActivity.class);
                MiCubacel_Logeado.this.startActivity(intent);
            }
        });
        this.autoUpdateCheckBox = (CheckBox) findViewById(R.id.checkBoxactualizarautomaticamente);
        HashMap prefsAll = (HashMap) getSharedPreferences("MiCubacelPref", 0).getAll();
        // The checkbox state, the icon visibility and the service all follow the stored flag, not
        // the checkbox's previous state.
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
        if (UsageFetchTask.lastUpdatePrefs.getString("keyultimaactu", "").equals("") || UsageFetchTask.lastUpdatePrefs.getString("keyultimaactu", "").equals("null")) {
            new UsageFetchTask(prefsAll, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // Skipping the rest is harmless for display, because onResume reads the same
            // preferences and updates every card anyway.
            return;
        }
        UsageFetchTask.lastUpdate = UsageFetchTask.lastUpdatePrefs.getString("keyultimaactu", "");
        UsageFetchTask.saldo = UsageFetchTask.saldoPrefs.getString("keysaldomicuba", "");
        UsageFetchTask.bolsaCorreo = UsageFetchTask.bolsaCorreoPrefs.getString("keybolscorro", "");
        UsageFetchTask.bolsaDiaria = UsageFetchTask.bolsaDiariaPrefs.getString("sbolsadiaria", "");
        UsageFetchTask.navegacionInternacional = UsageFetchTask.navegacionInternacionalPrefs.getString("keysharenavegacioninternacional", "");
        UsageFetchTask.minutosNacionales = UsageFetchTask.minutosNacionalesPrefs.getString("keyminnac", "");
        UsageFetchTask.smsNacionales = UsageFetchTask.smsNacionalesPrefs.getString("ssmsnacionales", "");
        UsageFetchTask.bonoMinutos = UsageFetchTask.bonoMinutosNacionalesPrefs.getString("sharebonosmsnacionales", "");
        UsageFetchTask.bonoSms = UsageFetchTask.bonoSmsNacionalesPrefs.getString("sharebonominutosnacionales", "");
        UsageFetchTask.bonoSaldo = UsageFetchTask.bonoSaldoPrefs.getString("keysbonosaldo", "");
        UsageFetchTask.bonoNavegacionNacional = UsageFetchTask.bonoNavegacionNacionalPrefs.getString("keysbononavegacionnacional", "");
        UsageFetchTask.bonoLte = UsageFetchTask.bonoLtePrefs.getString("keysbonolte", "");
        UsageFetchTask.bonoPakete = UsageFetchTask.bonoPaketePrefs.getString("keysbonopakete", "");
        UsageFetchTask.adelantoSaldo = UsageFetchTask.adelantoSaldoPrefs.getString("keyadelantasaldo", "");
        UsageFetchTask.planAmigo = UsageFetchTask.planAmigoPrefs.getString("keysplanamigo", "");
        UsageFetchTask.lastUpdateText.setText(UsageFetchTask.lastUpdate);
        UsageFetchTask.saldoText.setText(UsageFetchTask.saldo);
        try {
            // A stored value counts as absent when it is "" or the text "null". Either one hides
            // the whole card instead of showing an empty or "null" label. Any exception also
            // leaves the card hidden.
            if (UsageFetchTask.adelantoSaldo.equals("") || UsageFetchTask.adelantoSaldo.equals("null")) {
                UsageFetchTask.adelantoSaldoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.adelantoSaldoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.adelantoSaldoText.setText(UsageFetchTask.adelantoSaldo);
            }
        } catch (Exception unused4) {
            // The catch repeats the hidden state, so a failure while showing a value never leaves
            // a card visible with stale text.
            UsageFetchTask.adelantoSaldoCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.bolsaCorreo.equals("") || UsageFetchTask.bolsaCorreo.equals("null")) {
                UsageFetchTask.bolsaCorreoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bolsaCorreoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.bolsaCorreoText.setText(UsageFetchTask.bolsaCorreo);
            }
        } catch (Exception unused5) {
            UsageFetchTask.bolsaCorreoCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.bolsaDiaria.equals("") || UsageFetchTask.bolsaDiaria.equals("null")) {
                UsageFetchTask.bolsaDiariaCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bolsaDiariaCard.setVisibility(View.VISIBLE);
                UsageFetchTask.bolsaDiariaText.setText(UsageFetchTask.bolsaDiaria);
            }
        } catch (Exception unused6) {
            UsageFetchTask.bolsaDiariaCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.minutosNacionales.equals("") || UsageFetchTask.minutosNacionales.equals("null")) {
                UsageFetchTask.planVozCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.planVozCard.setVisibility(View.VISIBLE);
                UsageFetchTask.minutosNacionalesText.setText(UsageFetchTask.minutosNacionales);
            }
        } catch (Exception unused7) {
            UsageFetchTask.planVozCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.smsNacionales.equals("") || UsageFetchTask.smsNacionales.equals("null")) {
                UsageFetchTask.planSmsCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.planSmsCard.setVisibility(View.VISIBLE);
                UsageFetchTask.smsNacionalesText.setText(UsageFetchTask.smsNacionales);
            }
        } catch (Exception unused8) {
            UsageFetchTask.planSmsCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.navegacionInternacional.equals("") || UsageFetchTask.navegacionInternacional.equals("null")) {
                UsageFetchTask.navegacionInternacionalCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.navegacionInternacionalCard.setVisibility(View.VISIBLE);
                UsageFetchTask.navegacionInternacionalText.setText(UsageFetchTask.navegacionInternacional);
            }
        } catch (Exception unused9) {
            UsageFetchTask.navegacionInternacionalCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.planAmigo.equals("") || UsageFetchTask.planAmigo.equals("null")) {
                UsageFetchTask.planAmigoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.planAmigoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.planAmigoText.setText(UsageFetchTask.planAmigo);
            }
        } catch (Exception unused10) {
            UsageFetchTask.planAmigoCard.setVisibility(View.GONE);
        }
        // replaceAll removes every "null" substring, not only a whole value. For example "5
        // MBnull" becomes "5 MB" and "null" becomes "". The pattern has no regex metacharacters,
        // so it is matched literally.
        String replaceAll = UsageFetchTask.bonoSaldo.replaceAll("null", "");
        String replaceAll2 = UsageFetchTask.bonoNavegacionNacional.replaceAll("null", "");
        String replaceAll3 = UsageFetchTask.bonoLte.replaceAll("null", "");
        String replaceAll4 = UsageFetchTask.bonoPakete.replaceAll("null", "");
        String replaceAll5 = UsageFetchTask.bonoMinutos.replaceAll("null", "");
        String replaceAll6 = UsageFetchTask.bonoSms.replaceAll("null", "");
        if (replaceAll4.equals("")) {
            UsageFetchTask.bonoPaketeText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoPaketeText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoPaketeText.setText(replaceAll4);
        }
        if (replaceAll3.equals("")) {
            UsageFetchTask.bonoLteText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoLteText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoLteText.setText(replaceAll3);
        }
        if (replaceAll.equals("")) {
            UsageFetchTask.bonoSaldoText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoSaldoText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoSaldoText.setText(replaceAll);
        }
        if (replaceAll2.equals("")) {
            UsageFetchTask.bonoNavegacionNacionalText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoNavegacionNacionalText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoNavegacionNacionalText.setText(replaceAll2);
        }
        if (replaceAll5.equals("")) {
            UsageFetchTask.bonoMinText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoMinText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoMinText.setText(replaceAll5);
        }
        if (replaceAll6.equals("")) {
            UsageFetchTask.bonoSmsText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoSmsText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoSmsText.setText(replaceAll6);
        }
        try {
            // The shared bonus card is hidden only when all six bonus strings are empty after the
            // "null" removal. Otherwise it is shown, with each empty line hidden on its own.
            if (replaceAll.equals("") && replaceAll2.equals("") && replaceAll3.equals("") && replaceAll4.equals("") && replaceAll5.equals("") && replaceAll6.equals("")) {
                UsageFetchTask.bonoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bonoCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused11) {
            UsageFetchTask.bonoCard.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so refresh stays in the action bar. 0 is
        // SHOW_AS_ACTION_NEVER, which keeps the other three items in the overflow menu.
        menu.add("Actualizar").setIcon(R.drawable.ic_autorenew_white_blanco).setShowAsAction(2);
        menu.add("Cerrar sesión").setShowAsAction(0);
        menu.add("Notificar Datos").setShowAsAction(0);
        menu.add("Tabla de Datos").setShowAsAction(0);
        // The titles added here are the keys onOptionsItemSelected switches on.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AccessChecker.isAllowed(this)) {
            startActivity(new Intent(this, MiCubacel_Logeado.class));
        }
        // Preferences are read again on each resume, so values written while this screen was in
        // the background appear without recreating the activity.
        UsageFetchTask.lastUpdate = UsageFetchTask.lastUpdatePrefs.getString("keyultimaactu", "");
        UsageFetchTask.saldo = UsageFetchTask.saldoPrefs.getString("keysaldomicuba", "");
        UsageFetchTask.bolsaCorreo = UsageFetchTask.bolsaCorreoPrefs.getString("keybolscorro", "");
        UsageFetchTask.bolsaDiaria = UsageFetchTask.bolsaDiariaPrefs.getString("sbolsadiaria", "");
        UsageFetchTask.navegacionInternacional = UsageFetchTask.navegacionInternacionalPrefs.getString("keysharenavegacioninternacional", "");
        UsageFetchTask.minutosNacionales = UsageFetchTask.minutosNacionalesPrefs.getString("keyminnac", "");
        UsageFetchTask.smsNacionales = UsageFetchTask.smsNacionalesPrefs.getString("ssmsnacionales", "");
        UsageFetchTask.bonoMinutos = UsageFetchTask.bonoMinutosNacionalesPrefs.getString("sharebonosmsnacionales", "");
        String string = UsageFetchTask.bonoSmsNacionalesPrefs.getString("sharebonominutosnacionales", "");
        UsageFetchTask.bonoSms = string;
        UsageFetchTask.bonoSaldo = UsageFetchTask.bonoSaldoPrefs.getString("keysbonosaldo", "");
        UsageFetchTask.bonoNavegacionNacional = UsageFetchTask.bonoNavegacionNacionalPrefs.getString("keysbononavegacionnacional", "");
        UsageFetchTask.bonoLte = UsageFetchTask.bonoLtePrefs.getString("keysbonolte", "");
        UsageFetchTask.bonoPakete = UsageFetchTask.bonoPaketePrefs.getString("keysbonopakete", "");
        UsageFetchTask.adelantoSaldo = UsageFetchTask.adelantoSaldoPrefs.getString("keyadelantasaldo", "");
        UsageFetchTask.planAmigo = UsageFetchTask.planAmigoPrefs.getString("keysplanamigo", "");
        UsageFetchTask.lastUpdateText.setText(UsageFetchTask.lastUpdate);
        UsageFetchTask.saldoText.setText(UsageFetchTask.saldo);
        // Local copies are taken after the reload above, so the checks below see this resume's
        // values.
        String str = UsageFetchTask.bolsaCorreo;
        String str2 = UsageFetchTask.bolsaDiaria;
        String str3 = UsageFetchTask.navegacionInternacional;
        String str4 = UsageFetchTask.minutosNacionales;
        String str5 = UsageFetchTask.smsNacionales;
        String str6 = UsageFetchTask.bonoMinutos;
        try {
            if (UsageFetchTask.adelantoSaldo.equals("") || UsageFetchTask.adelantoSaldo.equals("null")) {
                UsageFetchTask.adelantoSaldoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.adelantoSaldoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.adelantoSaldoText.setText(UsageFetchTask.adelantoSaldo);
            }
        } catch (Exception unused) {
            UsageFetchTask.adelantoSaldoCard.setVisibility(View.GONE);
        }
        try {
            if (str.equals("") || str.equals("null")) {
                UsageFetchTask.bolsaCorreoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bolsaCorreoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.bolsaCorreoText.setText(str);
            }
        } catch (Exception unused2) {
            UsageFetchTask.bolsaCorreoCard.setVisibility(View.GONE);
        }
        try {
            if (str2.equals("") || str2.equals("null")) {
                UsageFetchTask.bolsaDiariaCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bolsaDiariaCard.setVisibility(View.VISIBLE);
                UsageFetchTask.bolsaDiariaText.setText(str2);
            }
        } catch (Exception unused3) {
            UsageFetchTask.bolsaDiariaCard.setVisibility(View.GONE);
        }
        try {
            if (str4.equals("") || str4.equals("null")) {
                UsageFetchTask.planVozCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.planVozCard.setVisibility(View.VISIBLE);
                UsageFetchTask.minutosNacionalesText.setText(str4);
            }
        } catch (Exception unused4) {
            UsageFetchTask.planVozCard.setVisibility(View.GONE);
        }
        try {
            if (str5.equals("") || str5.equals("null")) {
                UsageFetchTask.planSmsCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.planSmsCard.setVisibility(View.VISIBLE);
                UsageFetchTask.smsNacionalesText.setText(str5);
            }
        } catch (Exception unused5) {
            UsageFetchTask.planSmsCard.setVisibility(View.GONE);
        }
        try {
            if (str3.equals("") || str3.equals("null")) {
                UsageFetchTask.navegacionInternacionalCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.navegacionInternacionalCard.setVisibility(View.VISIBLE);
                UsageFetchTask.navegacionInternacionalText.setText(str3);
            }
        } catch (Exception unused6) {
            UsageFetchTask.navegacionInternacionalCard.setVisibility(View.GONE);
        }
        try {
            if (UsageFetchTask.planAmigo.equals("") || UsageFetchTask.planAmigo.equals("null")) {
                UsageFetchTask.planAmigoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.planAmigoCard.setVisibility(View.VISIBLE);
                UsageFetchTask.planAmigoText.setText(UsageFetchTask.planAmigo);
            }
        } catch (Exception unused7) {
            UsageFetchTask.planAmigoCard.setVisibility(View.GONE);
        }
        String replaceAll = UsageFetchTask.bonoSaldo.replaceAll("null", "");
        String replaceAll2 = UsageFetchTask.bonoNavegacionNacional.replaceAll("null", "");
        String replaceAll3 = UsageFetchTask.bonoLte.replaceAll("null", "");
        String replaceAll4 = UsageFetchTask.bonoPakete.replaceAll("null", "");
        String replaceAll5 = str6.replaceAll("null", "");
        // This reuses the value read into string above, and it ends up on the same static field as
        // bonoSms.
        String replaceAll6 = string.replaceAll("null", "");
        if (replaceAll4.equals("")) {
            UsageFetchTask.bonoPaketeText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoPaketeText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoPaketeText.setText(replaceAll4);
        }
        if (replaceAll3.equals("")) {
            UsageFetchTask.bonoLteText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoLteText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoLteText.setText(replaceAll3);
        }
        if (replaceAll.equals("")) {
            UsageFetchTask.bonoSaldoText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoSaldoText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoSaldoText.setText(replaceAll);
        }
        if (replaceAll2.equals("")) {
            UsageFetchTask.bonoNavegacionNacionalText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoNavegacionNacionalText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoNavegacionNacionalText.setText(replaceAll2);
        }
        if (replaceAll5.equals("")) {
            UsageFetchTask.bonoMinText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoMinText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoMinText.setText(replaceAll5);
        }
        if (replaceAll6.equals("")) {
            UsageFetchTask.bonoSmsText.setVisibility(View.GONE);
        } else {
            UsageFetchTask.bonoSmsText.setVisibility(View.VISIBLE);
            UsageFetchTask.bonoSmsText.setText(replaceAll6);
        }
        try {
            if (replaceAll.equals("") && replaceAll2.equals("") && replaceAll3.equals("") && replaceAll4.equals("") && replaceAll5.equals("") && replaceAll6.equals("")) {
                UsageFetchTask.bonoCard.setVisibility(View.GONE);
            } else {
                UsageFetchTask.bonoCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused8) {
            UsageFetchTask.bonoCard.setVisibility(View.GONE);
        }
        // Runs on every resume, so the stored flag, not the last click, decides the checkbox state
        // and whether the service runs. Any toggle in actualizaracutoo that was not saved is
        // undone here.
        if (this.autoUpdatePrefs.getString("keyactualizarautooo", "").equals("true")) {
            this.autoUpdateCheckBox.setChecked(true);
            settingsImageView.setVisibility(View.VISIBLE);
            startService(new Intent(this, service_notification_datosmicubacel.class));
            return;
        }
        this.autoUpdateCheckBox.setChecked(false);
        settingsImageView.setVisibility(View.GONE);
        stopService(new Intent(this, service_notification_datosmicubacel.class));
        try {
            getApplicationContext();
            ((NotificationManager) getSystemService("notification")).cancel(4);
        } catch (Exception unused9) {
        }
    }

    @Override
    public final void onStart() {
        // Runs after onCreate and again on every restart, so a color or theme change made
        // elsewhere is applied when the user returns.
        super.onStart();
        TextView textView = (TextView) findViewById(R.id.textviewmicubacel1);
        TextView textView2 = (TextView) findViewById(R.id.textviewmicubacel2);
        TextView textView3 = (TextView) findViewById(R.id.textviewmicubacel3);
        TextView textView4 = (TextView) findViewById(R.id.textviewmicubacel4);
        TextView textView5 = (TextView) findViewById(R.id.textviewmicubacel5);
        TextView textView6 = (TextView) findViewById(R.id.textviewmicubacel6);
        TextView textView7 = (TextView) findViewById(R.id.textviewmicubacel7);
        TextView textView8 = (TextView) findViewById(R.id.textviewmicubacel8);
        TextView textView9 = (TextView) findViewById(R.id.textviewmicubacel9);
        TextView textView10 = (TextView) findViewById(R.id.textviewmicubacel10);
        TextView textView11 = (TextView) findViewById(R.id.textcompaaa);
        this.themeFlagPrefs = getSharedPreferences("f", 0);
        SharedPreferences sharedPreferences = getSharedPreferences("color_share", 0);
        this.currentColorName = sharedPreferences.getString("colorkey", "");
        // A missing or "null" stored color falls back to "defecto". Any other unknown name also
        // ends at the default value in both mappings.
        if (this.currentColorName.equals("") || this.currentColorName.equals("null")) {
            this.currentColorName = "defecto";
        }
        String str = this.currentColorName;
        int i2 = -1;
        int i = -13330213;
        // This mapping repeats applyTextColor for the same names and must be kept in step with it.
        // "blanco" and "negro" have no branch here, so with either stored the bar keeps the
        // default value while the labels get applyTextColor's color for that name.
        if (!"defecto".equals(str)) {
            if ("red".equals(str)) {
                i = -769226;
            } else if ("purple".equals(str)) {
                i = -10011977;
            } else if ("orange".equals(str)) {
                i = -43230;
            } else if ("pink".equals(str)) {
                i = -1499549;
            } else if ("green".equals(str)) {
                i = -11751600;
            }
        }
        // A value of "1" under key "a" in preferences "f" selects the alternate palette. Data
        // texts then use i2, the labels are forced to "blanco", and the bar color is replaced
        // whatever color was chosen.
        boolean equals = this.themeFlagPrefs.getString("a", "").equals("1");
        int i4 = -14606047;
        if (equals) {
            UsageFetchTask.lastUpdateText.setTextColor(i2);
            UsageFetchTask.lastUpdateText.setTextColor(i2);
            UsageFetchTask.saldoText.setTextColor(i2);
            UsageFetchTask.bolsaCorreoText.setTextColor(i2);
            UsageFetchTask.bolsaDiariaText.setTextColor(i2);
            UsageFetchTask.navegacionInternacionalText.setTextColor(i2);
            UsageFetchTask.minutosNacionalesText.setTextColor(i2);
            UsageFetchTask.smsNacionalesText.setTextColor(i2);
            UsageFetchTask.bonoSaldoText.setTextColor(i2);
            UsageFetchTask.bonoNavegacionNacionalText.setTextColor(i2);
            UsageFetchTask.bonoLteText.setTextColor(i2);
            UsageFetchTask.bonoPaketeText.setTextColor(i2);
            UsageFetchTask.bonoMinText.setTextColor(i2);
            UsageFetchTask.bonoSmsText.setTextColor(i2);
            UsageFetchTask.planAmigoText.setTextColor(i2);
            UsageFetchTask.adelantoSaldoText.setTextColor(i2);
            this.settingsImageView.setBackgroundResource(R.drawable.ic_settings_white);
            // This overwrites the field that applyTextColor reads below, so in this mode the
            // user's stored color never reaches the labels.
            this.currentColorName = "blanco";
            i = -11447983;
        } else {
            UsageFetchTask.lastUpdateText.setTextColor(i4);
            UsageFetchTask.lastUpdateText.setTextColor(i4);
            UsageFetchTask.saldoText.setTextColor(i4);
            UsageFetchTask.bolsaCorreoText.setTextColor(i4);
            UsageFetchTask.bolsaDiariaText.setTextColor(i4);
            UsageFetchTask.navegacionInternacionalText.setTextColor(i4);
            UsageFetchTask.minutosNacionalesText.setTextColor(i4);
            UsageFetchTask.smsNacionalesText.setTextColor(i4);
            UsageFetchTask.bonoSaldoText.setTextColor(i4);
            UsageFetchTask.bonoNavegacionNacionalText.setTextColor(i4);
            UsageFetchTask.bonoLteText.setTextColor(i4);
            UsageFetchTask.bonoPaketeText.setTextColor(i4);
            UsageFetchTask.bonoMinText.setTextColor(i4);
            UsageFetchTask.bonoSmsText.setTextColor(i4);
            UsageFetchTask.planAmigoText.setTextColor(i4);
            UsageFetchTask.adelantoSaldoText.setTextColor(i4);
            this.settingsImageView.setBackgroundResource(R.drawable.ic_settings_black);
        }
        // The labels take the user's color, or "blanco" in alternate mode, while the data texts
        // above keep the fixed palette colors.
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
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(i));
        Window window = getWindow();
        // Drop the translucent status bar and let the window draw the status bar background
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        // The color only shows because the flag that lets the window draw system bar backgrounds
        // was added just above.
        window.setStatusBarColor(i);
    }
}
