/*
 * Settings screen for a mobile-data usage notification, with one set of options per mobile line.
 * onCreate turns DataNotifier.serviceData into one LineInfo per mobile service, shows up to three
 * line checkboxes and restores the chosen line index, then calls setupScreen. setupScreen builds
 * icon and data options from that line's "Planes" and "Bonos" lists and merges them with stored
 * choices. It also wires the refresh-interval radios and three switches, which save preferences
 * and call updateNotification or restart service_notification_datosmicubacel; a line click reruns
 * it. onResume ties the notification switch to the stored license state, and onStart applies the
 * background and system-bar colours.
 */
package com.mellabex.bagdata.mi_cubacel;

import app.adapter.DataNotifier;
import app.adapter.NotificationSampleAdapter;
import app.adapter.RadioAdapter;
import app.adapter.UsageFetchTask;
import app.qr.AppUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.R;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.DataOption;
import app.model.IconOption;
import app.model.LineInfo;

import com.google.gson.Gson;

public class NotificationMicubacel2 extends AppCompatActivity {

    /**
     * Bound in onCreate before setupScreen runs, because setupScreen reads and sets its checked
     * state and adds its listener.
     */
    public Switch notificationSwitch;
    public RecyclerView iconRecycler, dataRecycler;
    public Switch switchIconOrder, switchBubbleData, switchNationalData;
    public LinearLayout nationalDataLayout;
    public SharedPreferences notificationPrefs, radioPrefs, timerPrefs, displayPrefs, bubblePrefs, linePrefs, licensePrefs;
    public RadioButton radio1min, radio3min, radio5min, radio10min, radio15min, radio20min;
    /**
     * Set in onStart from "color_share"; an empty or "null" stored value becomes "defecto".
     */
    public String colorValue = "";
    // ––– variables de estado –––
    public DataNotifier dataManager;
    /**
     * Rebuilt empty on each setupScreen call and passed to RadioAdapter; each entry's key is a
     * plan or bonus id from the selected line.
     */
    public ArrayList<IconOption> iconOptions;
    /**
     * Rebuilt alongside iconOptions with the same keys and labels, in the same order, and passed
     * to NotificationSampleAdapter.
     */
    public ArrayList<DataOption> dataOptions;
    // índice de la línea que selecciona el usuario
    public int selectedLine = 1;
    /**
     * One entry per key under mobileServices, in the JSONObject's key order; index 0..2 maps to
     * the three line checkboxes.
     */
    public ArrayList<LineInfo> profiles;

    // método principal para configurar toda la pantalla
    public final void setupScreen() {
        // The static serviceData is checked right after this, so it must be read after the new
        // DataNotifier is built.
        dataManager = new DataNotifier(this);
        iconOptions = new ArrayList<>();
        dataOptions = new ArrayList<>();

        // Cargar opciones según datos disponibles
        try {
            if (DataNotifier.serviceData != null) {
                // profiles.get throws when selectedLine is past the end, for example when there
                // are no profiles; the outer catch takes it and both option lists stay empty.
                Iterator<String> keys = profiles.get(selectedLine).lists.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // escojo los planes
                    if (key.equals("Planes")) {
                        try {
                            JSONObject planes = profiles.get(selectedLine).lists.getJSONObject("Planes");
                            Iterator<String> planesKeys = planes.keys();
                            while (planesKeys.hasNext()) {
                                String planId = planesKeys.next();
                                IconOption iconOption = new IconOption();
                                DataOption dataOption = new DataOption();
                                iconOption.key = planId;
                                // The icon and data options share id and label, for example entry
                                // "p1" with tipo "X" gives key "p1" and label "PLAN X". A missing
                                // "tipo" throws JSONException and ends this group, keeping only
                                // the options already added.
                                iconOption.label = "PLAN " + String.valueOf(planes.getJSONObject(planId).getString("tipo"));
                                dataOption.key = planId;
                                dataOption.label = "PLAN " + String.valueOf(planes.getJSONObject(planId).getString("tipo"));
                                iconOptions.add(iconOption);
                                dataOptions.add(dataOption);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // escojo los bonos
                    if (key.equals("Bonos")) {
                        try {
                            JSONObject bonos = profiles.get(selectedLine).lists.getJSONObject("Bonos");
                            Iterator<String> bonosKeys = bonos.keys();
                            while (bonosKeys.hasNext()) {
                                String bonoId = bonosKeys.next();
                                IconOption iconOption = new IconOption();
                                DataOption dataOption = new DataOption();
                                iconOption.key = bonoId;
                                // Same pairing as for plans, with the prefix "BONO ". Bonuses come
                                // before or after plans depending on the key order of lists.
                                iconOption.label = "BONO " + String.valueOf(bonos.getJSONObject(bonoId).getString("tipo"));
                                dataOption.key = bonoId;
                                dataOption.label = "BONO " + String.valueOf(bonos.getJSONObject(bonoId).getString("tipo"));
                                iconOptions.add(iconOption);
                                dataOptions.add(dataOption);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        radio1min = findViewById(R.id.radioButton1min);

        radio3min = (RadioButton)findViewById(R.id.radioButtonn3min);

        radio5min = (RadioButton)findViewById(R.id.radioButton5min);

        radio10min = (RadioButton)findViewById(R.id.radioButton10min);

        radio15min = (RadioButton)findViewById(R.id.radioButton15mim);

        radio20min = (RadioButton)findViewById(R.id.radioButton20min);

        notificationPrefs = getSharedPreferences("share_notificasion_datos_micubacel", MODE_PRIVATE);
        radioPrefs = getSharedPreferences("share_radio_datos_micubacel", MODE_PRIVATE);
        // These handles go into static fields of UsageFetchTask, so they are shared across the
        // process. prefsSpare1 is read just below for the icon order.
        UsageFetchTask.prefsSpare1 = getSharedPreferences("share_restante_o_diario", MODE_PRIVATE);
        UsageFetchTask.prefsBolsaCorreo = getSharedPreferences("sharebolsacorreo", MODE_PRIVATE);
        UsageFetchTask.prefsBolsaDiaria = getSharedPreferences("sharebolsadiaria", MODE_PRIVATE);
        UsageFetchTask.prefsNavInternacional = getSharedPreferences("sharenavegacioninternacional", MODE_PRIVATE);
        UsageFetchTask.prefsBonoNavNacional = getSharedPreferences("sharebononavegacionnacional", MODE_PRIVATE);
        UsageFetchTask.prefsBonoLte = getSharedPreferences("sharebonolte", MODE_PRIVATE);
        UsageFetchTask.prefsBalance = getSharedPreferences("sharesaldo", MODE_PRIVATE);
        UsageFetchTask.prefsLastUpdate = getSharedPreferences("shareultimaactualizacion", MODE_PRIVATE);
        UsageFetchTask.prefsAdvanceBalance = getSharedPreferences("shareadelantosaldo", MODE_PRIVATE);
        UsageFetchTask.prefsBonoPakete = getSharedPreferences("sharebonopakete", MODE_PRIVATE);
        licensePrefs = getSharedPreferences("share_licencia", MODE_PRIVATE);
        timerPrefs = getSharedPreferences("share_radio_tiempo_micubacel", MODE_PRIVATE);
        displayPrefs = getSharedPreferences("share_Datosmostrar_micubacel", MODE_PRIVATE);
        bubblePrefs = getSharedPreferences("share_burbuja_datos", MODE_PRIVATE);
        //----------- EVENTO PARA MOSTRAR EL ORDEN----
        switchIconOrder = findViewById(R.id.switchiconord);
        // Checked stores "diario" and unchecked stores "restante" under "switchiconord", then the
        // notification is refreshed.
        switchIconOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchtiphoras, boolean b) {
                if (b) {

                    UsageFetchTask.prefsSpare1.edit().putString("switchiconord", "diario").apply();
                    dataManager.updateNotification();
                } else {

                    UsageFetchTask.prefsSpare1.edit().putString("switchiconord", "restante").apply();
                    dataManager.updateNotification();

                }
            }
        });

        // Restored after the listener is attached. setChecked fires it only when the state
        // actually changes, and then it writes back the same value and refreshes once more.
        String orden = UsageFetchTask.prefsSpare1.getString("switchiconord", "restante");
        if (orden.equals("diario")) {
            switchIconOrder.setChecked(true);
        } else {
            switchIconOrder.setChecked(false);
        }

        switchBubbleData = (Switch)findViewById(R.id.switchburbujadatos);
        switchNationalData = (Switch)findViewById(R.id.switchdatosnacionales);

        nationalDataLayout = findViewById(R.id.linermistrarnacional);

        // The bubble state is restored before its listener is attached, so on the first run this
        // does not restart the service. "si" shows the national-data row and any other value hides
        // it.
        if (Objects.equals(bubblePrefs.getString("keyshareburbujadatos", ""), "si")) {
            switchBubbleData.setChecked(true);
            nationalDataLayout.setVisibility(View.VISIBLE);
        } else {
            switchBubbleData.setChecked(false);
            nationalDataLayout.setVisibility(View.GONE);
        }

        switchNationalData.setChecked(Objects.equals(bubblePrefs.getString("keysharemostarnacional", ""), "si"));

        //---------AQUI COMIENZO A SETEAR LOS SWICH---
        String datosamostrar=displayPrefs.getString("keydatosamostrarnoti","");

        if (datosamostrar.equals("")||datosamostrar.equals("null")){
        }

        //-----configuracro el icono---
        iconRecycler = findViewById(R.id.reciclericononotificacion);
        LinearLayoutManager iconLayout = new LinearLayoutManager(this);
        iconRecycler.setLayoutManager(iconLayout);

            // Marks the icon option whose key equals the stored "icono" id. For example, stored
            // "p2" with keys [p1, p2] checks p2. When nothing is stored or no key matches, the
            // first option is checked, and an empty list checks nothing.
            Boolean bb=false;
            // si tengo datos guardados entonces comparo
            if (!radioPrefs.getString("icono","").equals("")){
                for (int u=0;u<iconOptions.size();u++){
                    if (radioPrefs.getString("icono","").equals(iconOptions.get(u).key)){
                        iconOptions.get(u).checked=true;
                        bb=true;
                    }
                }
                if (bb==false){
                    if (iconOptions.size()>0){
                        iconOptions.get(0).checked=true;
                    }

                }

            }
            // de lo contrario stonces marco el primero
            else {
                if (iconOptions.size()>0){
                    iconOptions.get(0).checked=true;
                }
            }

        RadioAdapter radioAdapter = new RadioAdapter(this, iconOptions);
        iconRecycler.setAdapter(radioAdapter);
        //-------CONFIGUNDO LOS DATOS A MOSTRAR----
        dataRecycler = (RecyclerView) findViewById(R.id.reciclerdatosamostrar);
        LinearLayoutManager dataLayout = new LinearLayoutManager(this);

        dataRecycler.setLayoutManager(dataLayout);

        if (!displayPrefs.getString("amostrar","").equals("")){
                try {
                    // Stored choices are a JSON array of DataOption and are merged by key, copying
                    // checked and switchChecked. Stored keys that are not in the current line are
                    // ignored. If parsing fails the options stay unchecked, because the default
                    // branch below runs only when nothing is stored.
                    DataOption[] os=(DataOption[]) new Gson().fromJson(displayPrefs.getString("amostrar","[]"),DataOption[].class);

                    for (int y=0;y<os.length;y++){
                        for (int u=0;u<dataOptions.size();u++){
                            if (dataOptions.get(u).key.equals(os[y].key)){
                                dataOptions.get(u).switchChecked=os[y].switchChecked;
                                dataOptions.get(u).checked= os[y].checked;
                            }
                        }
                    }
                }
                 catch (Exception e) {
                     e.printStackTrace();
                }

        }

        // De lo contrario marco los primeros 5
        if (displayPrefs.getString("amostrar","").equals("")){
            for (int i=0;i<dataOptions.size();i++){
                if (i<5){
                    dataOptions.get(i).checked=true;
                }
            }
        }

        NotificationSampleAdapter adapter = new NotificationSampleAdapter(this, dataOptions);

        dataRecycler.setAdapter(adapter);

        // Configurar switches para la cuenta regresiva notificacion
        String prefstimer=timerPrefs.getString("kettimermii","");

        // An empty or "null" interval defaults to 5 minutes and is saved. A stored value outside
        // 1, 3, 5, 10, 15 and 20 leaves every radio unchecked.
        if (prefstimer.equals("")||prefstimer.equals("null")){
            radio5min.setChecked(true);
            AppUtils.savePreference(timerPrefs,"kettimermii","5");
        }else {
            if (prefstimer.equals("1")){
                radio1min.setChecked(true);
            }
            else if (prefstimer.equals("3")){
                radio3min.setChecked(true);
            }
            else if (prefstimer.equals("5")){
                radio5min.setChecked(true);
            }
            else if (prefstimer.equals("10")){
                radio10min.setChecked(true);
            }
            else if (prefstimer.equals("15")){
                radio15min.setChecked(true);
            }
            else if (prefstimer.equals("20")){
                radio20min.setChecked(true);
            }
        }


        // evento del tiempo de cada rbutton para la cuenta regresiva
         radio1min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.savePreference(timerPrefs,"kettimermii","1");
                dataManager.updateNotification();
            }
        });

        radio3min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.savePreference(timerPrefs,"kettimermii","3");
                dataManager.updateNotification();
            }
        });

        radio5min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.savePreference(timerPrefs,"kettimermii","5");
                dataManager.updateNotification();
            }
        });
        radio10min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.savePreference(timerPrefs,"kettimermii","10");
                dataManager.updateNotification();
            }
        });
        radio15min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.savePreference(timerPrefs,"kettimermii","15");
                dataManager.updateNotification();
            }
        });

        radio20min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.savePreference(timerPrefs,"kettimermii","20");
                dataManager.updateNotification();
            }
        });


        // evento para activar la notificacion o no
        String notificacionn=notificationPrefs.getString("notificacionmicubaceldatakey","");

        // Only the exact string "true" counts as on. This runs before the listener below is
        // attached, so restoring the state does not restart the service.
        notificationSwitch.setChecked(notificacionn.equals("true"));


        // On stores "true" and off stores an empty string. In both cases the same service intent
        // is stopped and then started again, so only the stored value differs between the two
        // branches.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Intent intenttt=null;

                if (b){
                    notificationPrefs.edit().putString("notificacionmicubaceldatakey","true").apply();
                    intenttt=new Intent(NotificationMicubacel2.this, service_notification_datosmicubacel.class);
                }

                else {
                    notificationPrefs.edit().putString("notificacionmicubaceldatakey","").apply();
                    intenttt=new Intent(NotificationMicubacel2.this, service_notification_datosmicubacel.class);

                }

                stopService(intenttt);
                startService(intenttt);



            }
        });

         // evento cuyo switch es la burbuja de los datos

        switchBubbleData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                Intent intent = null;

                if (b) {
                    switchBubbleData.setChecked(true);
                    AppUtils.savePreference(bubblePrefs, "keyshareburbujadatos", "si");
                    nationalDataLayout.setVisibility(View.VISIBLE);
                    intent = new Intent(NotificationMicubacel2.this, service_notification_datosmicubacel.class);

                } else {
                    switchBubbleData.setChecked(false);
                    nationalDataLayout.setVisibility(View.GONE);
                    bubblePrefs.edit().putString("keyshareburbujadatos", "").apply();
                    intent = new Intent(NotificationMicubacel2.this, service_notification_datosmicubacel.class);
                }
                stopService(intent);
                startService(intent);
            }
        });


        // ------EVENTO PARA MOSTRAR DATOS DE INTERNET EN LA NOTIFICACION
        switchNationalData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Intent intent = null;
                if (b) {

                    switchNationalData.setChecked(true);
                    bubblePrefs.edit().putString("keysharemostarnacional", "si").apply();
                    intent = new Intent(NotificationMicubacel2.this, service_notification_datosmicubacel.class);
                } else {
                    switchNationalData.setChecked(false);
                    bubblePrefs.edit().putString("keysharemostarnacional", "").apply();
                    intent = new Intent(NotificationMicubacel2.this, service_notification_datosmicubacel.class);
                }
                stopService(intent);
                startService(intent);

            }
        });
        // Cargar datos iniciales
        dataManager.updateNotification();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_micubacel2);
        try {
            // getSupportActionBar may return null. The catch then skips the action bar setup and
            // leaves the screen running.
            getSupportActionBar().show();
            // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            // ignore
        }
        setTitle("Ajuste su actualización");

        // Must be assigned before setupScreen, which is called at the end of this method.
        notificationSwitch=findViewById(R.id.switchactivarnotificasiondedatos);
        getSharedPreferences("sharresponse", MODE_PRIVATE);
        linePrefs=getSharedPreferences("share_lineaamostrar",MODE_PRIVATE);

         TextView selectedlinea1,selectedlinea2,selectedlinea3;
        CheckBox line1,line2,line3;
        LinearLayout linearLayout1,linearLayout2,linearLayout3;

        // seleccion de la linea si es principal o la otra.........
        selectedlinea1=(TextView)findViewById(R.id.textlinea1);
        selectedlinea2=(TextView)findViewById(R.id.textlinea2);
        selectedlinea3=(TextView)findViewById(R.id.textlinea3);

        line1=findViewById(R.id.checklinea1);
        line2=(CheckBox)findViewById(R.id.checklinea2);
        line3=(CheckBox)findViewById(R.id.checklinea3);

        linearLayout1=findViewById(R.id.linearlinea1);
        linearLayout2=(LinearLayout)findViewById(R.id.linearlinea2);
        linearLayout3=(LinearLayout)findViewById(R.id.linearlinea3);

        JSONObject serviceRoot = null;
            // A new DataNotifier reloads DataNotifier.serviceData from the stored response. When
            // it is still null, serviceRoot stays null and no lines are loaded. Otherwise its
            // payload chain is dereferenced outside any try.
            dataManager = new DataNotifier(this);
            if (DataNotifier.serviceData != null) {
                serviceRoot =DataNotifier.serviceData.user.services.mobileServices;
            }

        profiles = new ArrayList<>();
        try {
            // When serviceRoot is null, keys() throws NullPointerException. The outer catch takes
            // it and profiles stays empty, which hides all three line rows below.
            Iterator<?> x = serviceRoot.keys();
            while (x.hasNext()){
                String key = (String) x.next();
                try {
                    LineInfo lineInfo=new LineInfo();
                    // Gson fills the profile fields from "perfil", and lists then receives the raw
                    // "Listas" object, which setupScreen walks for plans and bonuses. A service
                    // without "perfil" or "Listas" is skipped by the inner catch, and later
                    // services are still loaded.
                    lineInfo=(LineInfo) new Gson().fromJson(serviceRoot.getJSONObject(key).getJSONObject("perfil").toString(),LineInfo.class);
                    lineInfo.lists=serviceRoot.getJSONObject(key).getJSONObject("perfil").getJSONObject("Listas");
                    profiles.add(lineInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // marco la linea por defecto
        selectedLine=linePrefs.getInt("share_lineaamostrar",0);

        if (profiles.size()==0){
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linePrefs.edit().putInt("share_lineaamostrar",0).apply();
        }
        if (profiles.size()==1){
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            selectedlinea1.setText(String.valueOf(profiles.get(0).number));
            linePrefs.edit().putInt("share_lineaamostrar",0).apply();
            selectedLine=0;
            line1.setChecked(true);
        }
        if (profiles.size()==2){
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.GONE);
            selectedlinea1.setText(String.valueOf(profiles.get(0).number));
            selectedlinea2.setText(String.valueOf(profiles.get(1).number));

            if (selectedLine==0){
                line1.setChecked(true);
                line2.setChecked(false);
            }else if (selectedLine==1){
                line1.setChecked(false);
                line2.setChecked(true);
            }
            else {
                line1.setChecked(true);
                line2.setChecked(false);
                linePrefs.edit().putInt("share_lineaamostrar",0).apply();
                selectedLine=0;
            }
        }
        if (profiles.size()==3){
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.VISIBLE);
            selectedlinea1.setText(String.valueOf(profiles.get(0).number));
            selectedlinea2.setText(String.valueOf(profiles.get(1).number));
            selectedlinea3.setText(String.valueOf(profiles.get(2).number));

            if (selectedLine==0){
                line1.setChecked(true);
                line2.setChecked(false);
                line3.setChecked(false);
            }
            else if (selectedLine==1){
                line1.setChecked(false);
                line2.setChecked(true);
                line3.setChecked(false);
            }
            else if (selectedLine==2){
                line1.setChecked(false);
                line2.setChecked(false);
                line3.setChecked(true);
            }
            else {
                line1.setChecked(true);
                line2.setChecked(false);
                line3.setChecked(false);
                linePrefs.edit().putInt("share_lineaamostrar",0).apply();
                selectedLine=0;
            }
        }

        // Each line checkbox unchecks the other two, saves its index and reruns setupScreen. That
        // rebuilds the options for the chosen line and attaches a new set of listeners.
        line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                line1.setChecked(true);
                line2.setChecked(false);
                line3.setChecked(false);
                linePrefs.edit().putInt("share_lineaamostrar",0).apply();
                selectedLine=0;
                setupScreen();
            }
        });
        line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                line1.setChecked(false);
                line2.setChecked(true);
                line3.setChecked(false);
                linePrefs.edit().putInt("share_lineaamostrar",1).apply();
                selectedLine=1;
                setupScreen();
            }
        });
        line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                line1.setChecked(false);
                line2.setChecked(false);
                line3.setChecked(true);
                linePrefs.edit().putInt("share_lineaamostrar",2).apply();
                selectedLine=2;
                setupScreen();
            }
        });

        // configuro todos ajustes iniciales................
        setupScreen();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item is the up arrow enabled in onCreate and acts like the back key; any other item
     * goes to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // comprobando la licencia
    @Override
    public final void onResume() {
        super.onResume();

        // onResume runs after onCreate, so the notification switch listener is already attached.
        // Any change made here fires it.
        notificationSwitch.setChecked(Objects.equals(notificationPrefs.getString("notificacionmicubaceldatakey", ""), "true"));

        TextView textViewsinlicencia;
        textViewsinlicencia=(TextView)findViewById(R.id.textViewsinlicen);
        // Only the value "comprada" enables the switch. Otherwise the switch is disabled and
        // unchecked. If it was on, unchecking fires its listener, which clears the stored flag and
        // restarts the service.
        if (Objects.equals(licensePrefs.getString("keylicencia", ""), "comprada")){
            textViewsinlicencia.setVisibility(View.GONE);
            if(!notificationSwitch.isEnabled()){
                notificationSwitch.setEnabled(true);
            }
        }
        else {
            textViewsinlicencia.setVisibility(View.VISIBLE);
            notificationSwitch.setEnabled(false);
            notificationSwitch.setChecked(false);
        }
        // Opens the Escoja_licencia screen from the notice shown when there is no license.
        textViewsinlicencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(getApplicationContext(), Escoja_licencia.class);
                startActivity(intent);
            }
        });
        // Both switches are re-read from the bubble preferences. A change since the last read
        // fires their listeners and restarts the service.
        switchBubbleData.setChecked(Objects.equals(bubblePrefs.getString("keyshareburbujadatos", ""), "si"));
        switchNationalData.setChecked(Objects.equals(bubblePrefs.getString("keysharemostarnacional", ""), "si"));

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onStart() {
        super.onStart();
        // este es el background
        TextView cuentaregresiva,apagar_prender,datos_amostrar_notificacion;
        cuentaregresiva=findViewById(R.id.textView261);
        apagar_prender=(TextView)findViewById(R.id.textView262);
        datos_amostrar_notificacion=(TextView)findViewById(R.id.textView263);

        CardView cvminutos,cvhorasnoche,cvhoradia,cvsemana;
        cvsemana=(CardView)findViewById(R.id.cvactivarnoti);
        cvhoradia=(CardView)findViewById(R.id.cvpredeterrr);
        cvminutos=findViewById(R.id.cvminnnn);
        cvhorasnoche=(CardView) findViewById(R.id.cvpredeterrreeee);

        LinearLayout notificasiomicubacelxml;
        notificasiomicubacelxml=findViewById(R.id.notificasiomicubacelxml);

        // busco el shared preferences para saber como tiene el fondo seteado por el momento
        SharedPreferences shfdf=getSharedPreferences("color_share", MODE_PRIVATE);
        // Read into colorValue; the branches below do not act on any of its values.
        colorValue=shfdf.getString("colorkey","");

        if (colorValue.equals("")||colorValue.equals("null")){
            colorValue="defecto";
        }

        if (colorValue.equals("defecto")){
        } else if (colorValue.equals("red")) {
        }
        else if (colorValue.equals("purple")){
        }
        else if (colorValue.equals("orange")){
        }
        else if (colorValue.equals("pink")){
        }
        else if (colorValue.equals("green")){
        }
        // The value "1" under key "a" of preferences "f" selects the drawable background; anything
        // else, including nothing stored, uses a fixed colour.
        SharedPreferences sharedx=getSharedPreferences("f", MODE_PRIVATE);

        String x1=sharedx.getString("a", "");
        if (x1.equals("1")){
            notificasiomicubacelxml.setBackgroundResource(R.drawable.fondonuevooscuro);
        }else {
            notificasiomicubacelxml.setBackgroundColor(Color.parseColor("#c8e3de"));
        }
        // The three section headings are set to white in both background cases.
        cuentaregresiva.setTextColor(android.graphics.Color.WHITE);
        apagar_prender.setTextColor(android.graphics.Color.WHITE);
        datos_amostrar_notificacion.setTextColor(android.graphics.Color.WHITE);

        Drawable res = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        // requireNonNull throws if the activity has no action bar, unlike the guarded call in
        // onCreate.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(res);
        // The translucent-status flag must be cleared and the system-bar-background flag set for
        // setStatusBarColor to take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Ensure the flag FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Set the status bar color
        getWindow().setStatusBarColor(Color.parseColor("#240e48"));

    }
}
