/*
 * Runs the appearance settings screen, where the user picks dark or light mode, an accent colour,
 * notification, coverage and bubble options, and three spinner shortcuts. onCreate binds the
 * views, opens the preference files, attaches listener objects built with this activity, and then
 * restores widget state from stored strings. onStart and applyThemeStyle repaint everything from
 * key "a" in preferences "f" and "colorkey" in "color_share"; applyThemeStyle runs from onResume
 * and onCreateOptionsMenu. The bubble path goes through requestOverlayPermission,
 * onActivityResult, enableBubble and refreshBubbleService, which starts or stops MyService. The
 * two inner dialog classes read the activity's public fields, so callers set those fields before
 * building a dialog.
 */
package com.mellabex.bagdata;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.ui.ApplyThemeListener;
import app.ui.BubbleToggleListener;
import app.ui.CoverageSwitchListener;
import app.ui.FontSizeSeekBarListener;
import app.ui.NotificationToggleListener2;
import app.ui.OpenIconsFromThemesListener;
import app.ui.ResetThemeDefaultListener;
import app.ui.SecondSpinnerListener;
import app.ui.TemasyApnSettingsListener;
import app.ui.ThemeGreenListener;
import app.ui.ThemeOrangeListener;
import app.ui.ThemePinkListener;
import app.ui.ThemePurpleListener;
import app.ui.ThemeSpinnerListener;
import app.ui.ThirdSpinnerListener;
import app.qr.AppUtils;

import com.mellabex.bagdata.mi_cubacel.service_notification_datosmicubacel;

import java.util.ArrayList;
import java.util.Objects;

/*
TemasyApariencias
Actividad para personalizar la apariencia de la aplicación:
colores, modo oscuro, notificaciones y burbuja de tráfico de datos.
Las opciones se guardan en las preferencias compartidas.
*/
public class TemasyApariencias extends AppCompatActivity  {

    /**
     * The static block below assigns this constant 0 instead of an inline initializer. As a result
     * it is not a compile-time constant in the Java sense, and other classes read its value at run
     * time rather than copying 0 into their own bytecode.
     */
    public static final int ESTADO_INICIAL;

    static {
        ESTADO_INICIAL = 0;
    }

    /**
     * Request code given to startActivityForResult in requestOverlayPermission. onActivityResult
     * compares against it to recognise the return from the overlay settings screen and passes
     * every other request code to the superclass.
     */
    private static final int PREFER_OVERLAY_PERMISSION = 2084;

    /**
     * Reused by applyColor, which sets its action and target class on each call before starting
     * it, so earlier calls leave no different target behind.
     */
    public final Intent intentVista = new Intent();
    public final Intent intentAjustes = new Intent();

    /**
     * Android creates the activity through this no-argument constructor. Views and preference
     * files are not available until onCreate runs, so every field that refers to them is still
     * null at this point.
     */
    public TemasyApariencias() {
        new Intent();
        new Intent();
    }

    /**
     * Handles the return from the overlay permission screen. The outcome is read from
     * Settings.canDrawOverlays, not from resultCode. If overlays are allowed, the bubble is
     * enabled. Otherwise a MessageDialog in mode "nosuspencion" explains the refusal, the bubble
     * switch is unchecked and "desactivada" is stored under "burbukey".
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        /** check if received result code
            is equal our requested code for draw permission  */
        if (requestCode == PREFER_OVERLAY_PERMISSION) {
            // Settings.canDrawOverlays exists only from API 23. @TargetApi only quiets lint and
            // does not guard the call. This request code only comes back after
            // requestOverlayPermission has launched the settings screen, and that method does so
            // only on API 23 and above.
            if (Settings.canDrawOverlays(this)) {
                // continue here - permission was granted.
                enableBubble();

            } else {
                // Permiso no concedido
                iconoDialogo = R.drawable.alert;
                // These fields must be assigned before new MessageDialog(this): its constructor
                // copies the title, message, button labels and icon into the views right away.
                // modoDialogo is read later, when one of the two buttons is tapped.
                tituloDialogo = "Permiso no cencedido";
                mensajeDialogo = "El permiso para posicionar elementos sobre otras aplicaciones no está concedido.\nSin este no funcioná la burbuja de tráfico de datos";
                textoAceptar = "Conceder";
                textoCancelar = "Cancelar";
                // In this mode the accept button checks the switch again and calls
                // requestOverlayPermission, and cancel only dismisses. Each refusal therefore
                // brings this dialog back until the user grants the permission or cancels.
                modoDialogo = "nosuspencion";
                // The constructor builds and shows the dialog itself, so the object is not kept.
                // The Dialog stays reachable through the dialogoAlerta field, which both of its
                // buttons dismiss.
                new MessageDialog(this);
                // Unchecking happens after the dialog is shown, so the switch already reads off
                // while the user decides. When the state actually changes, setChecked also
                // notifies the BubbleToggleListener attached in onCreate.
                switchBurbuja.setChecked(false);
                AppUtils.savePreferenceNow(prefsBurbuja, "burbukey", "desactivada");
            }
        } else {
            // Any request code other than PREFER_OVERLAY_PERMISSION goes to the superclass, so
            // results meant for fragments or other callers are still delivered.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores "activa" under "burbukey" and applies it. commit() writes synchronously, so
     * refreshBubbleService, which reads the same key right after, sees the new value. Called from
     * requestOverlayPermission when no grant is needed or one already exists, and from
     * onActivityResult after the user has granted it.
     */
    public final void enableBubble(){


        //Activar la burbuja de tráfico de datos
        prefsBurbuja.edit().putString("burbukey", "activa").commit();
        refreshBubbleService();

    }

    /**
     * Decides from three stored strings whether MyService should run. It runs when
     * "notificacionkey" is "true", when "burbukey" is "activa", or when "coberturakey1" is
     * "sin_cobertura". Example: "false", "desactivada" and "sin_cobertura" give true, so the
     * service is restarted. Three empty values (the defaults) give false, so it is stopped. The
     * result is also left in burbujaActiva.
     */
    public final void refreshBubbleService() {
        if(prefsNotificacion.getString("notificacionkey", "").equals("true") ||
                prefsBurbuja.getString("burbukey", "").equals("activa")){
            burbujaActiva = true;
        } else {
            // Reached only when neither of the first two flags matched, so the coverage flag alone
            // decides. Any value other than exactly "sin_cobertura", including empty, leaves the
            // service off.
            burbujaActiva = prefsCobertura.getString("coberturakey1", "").equals("sin_cobertura");
        }
        if (burbujaActiva) {
            final Intent serviceIntent = new Intent(TemasyApariencias.this, MyService.class);
            // Stopping first means a running instance is destroyed and a new one is created.
            // startService alone on a running service would only deliver onStartCommand again to
            // the same instance.
            stopService(serviceIntent);
            startService(serviceIntent);
        }
        else if (!burbujaActiva) {
            final Intent serviceIntent = new Intent(TemasyApariencias.this, MyService.class);
            stopService(serviceIntent);
        }


    }


    /**
     * Builds the screen in a fixed order: layout, views, preference files, listeners, fragment,
     * swatch styles, then widget state restored from preferences. Listeners are attached after the
     * preference files are open, because they may run as soon as they are attached. State is
     * restored after the listeners, so a restored value that changes a widget also notifies its
     * listener.
     */
    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below looks up ids in this layout. An id that is not in it returns
        // null, and the failure only shows later, as a NullPointerException where that view is
        // first used.
        setContentView(R.layout.activity_temasy_apariencias);

        // getSupportActionBar() may return null here, and its result is only used when it is present.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Views kept in fields are recoloured later by onStart and applyThemeStyle, or are exposed
        // through the static getters at the end of the class. Views kept in local variables are
        // only visible inside onCreate.
        scrollMain = findViewById(R.id.vscroll2);
        LinearLayout linear8 =  findViewById(R.id.linear8);
        LinearLayout linear36 =  findViewById(R.id.linear36);
        // layoutCard1 to layoutCard7 get the rounded gradient backgrounds in both colour passes.
        // Of these, only cards 1, 2 and 7 also get click listeners below.
        layoutCard1 =  findViewById(R.id.linear11);
        LinearLayout linear15 =  findViewById(R.id.linear15);
        layoutCard2 =  findViewById(R.id.linear17);
        LinearLayout linear19 =  findViewById(R.id.linear19);
        layoutCard3 =  findViewById(R.id.linear35);
        LinearLayout linear37 =  findViewById(R.id.linear37);
        layoutCard4 =  findViewById(R.id.linear52);
        LinearLayout linear43 =  findViewById(R.id.linear43);
        layoutCard5 =  findViewById(R.id.linear59);
        LinearLayout linear62 =  findViewById(R.id.linear62);
        layoutCard6 =  findViewById(R.id.linear64);
        LinearLayout linear68 =  findViewById(R.id.linear68);
        layoutCard7 =  findViewById(R.id.linear70);
        TextView kk =  findViewById(R.id.kk);
        LinearLayout linear56 =  findViewById(R.id.linear56);
        LinearLayout linear9 =  findViewById(R.id.linear9);
        // switch2 shows the dark mode state. onStart and applyThemeStyle check it when key "a" is
        // "1" and uncheck it otherwise, and no listener is attached to it here.
        switchDarkMode =  findViewById(R.id.switch2);
        imageTheme =  findViewById(R.id.imageview1);
        textTemaApp =  findViewById(R.id.temaapp);
        textTitulo1 =  findViewById(R.id.textview5);
        layoutCardExtra =  findViewById(R.id.linear16);
        imageApnSettings =  findViewById(R.id.apn_settings);
        LinearLayout linear18 =  findViewById(R.id.linear18);
        textApnConfig =  findViewById(R.id.apn_config);
        textSubtitle =  findViewById(R.id.textview7);
        layoutCardColor =  findViewById(R.id.linear20);
        textColores =  findViewById(R.id.colores);
        LinearLayout linear21 =  findViewById(R.id.linear21);
        // layoutBlue to layoutGreen are the six colour swatches. Each gets its own click listener
        // and a filled background built further down, and their label TextViews are made
        // transparent on every repaint.
        layoutBlue =  findViewById(R.id.linear22);
        LinearLayout linear23 =  findViewById(R.id.linear23);
        layoutRed =  findViewById(R.id.linear24);
        LinearLayout linear25 =  findViewById(R.id.linear25);
        layoutPurple =  findViewById(R.id.linear26);
        LinearLayout linear27 =  findViewById(R.id.linear27);
        layoutOrange =  findViewById(R.id.linear30);
        LinearLayout linear31 =  findViewById(R.id.linear31);
        layoutPink =  findViewById(R.id.linear32);
        LinearLayout linear33 =  findViewById(R.id.linear33);
        layoutGreen =  findViewById(R.id.linear34);
        textDefecto =  findViewById(R.id.defecto);
        textRed =  findViewById(R.id.red);
        textPurple =  findViewById(R.id.purple);
        textOrange =  findViewById(R.id.orange);
        textPink =  findViewById(R.id.pink);
        textGreen =  findViewById(R.id.green);
        layoutCardBurbuja =  findViewById(R.id.linear38);
        LinearLayout linear57 =  findViewById(R.id.linear57);
        LinearLayout linear40 =  findViewById(R.id.linear40);
        // Restored below from "notificacionkey", but only when that value is exactly "true" or
        // "false".
        switchNotificaciones =  findViewById(R.id.switch3);
        iconNotifications =  findViewById(R.id.ic_notifications);
        textNotifi =  findViewById(R.id.notifi);
        textNotifSub =  findViewById(R.id.textview9);
        LinearLayout linear49 =  findViewById(R.id.linear49);
        LinearLayout linear50 =  findViewById(R.id.linear50);
        LinearLayout linear51 =  findViewById(R.id.linear51);
        imageSpinner1 =  findViewById(R.id.imageview3);
        // The three spinners share one option list. Each is restored from its own preference file:
        // share_spinner, share_spinner2 and share_spinner3.
        spinnerSaldo =  findViewById(R.id.spinner1);
        imageSpinner2 =  findViewById(R.id.imageview4);
        spinnerBonos =  findViewById(R.id.spinner2);
        imageSpinner3 =  findViewById(R.id.imageview5);
        spinnerDatos =  findViewById(R.id.spinner3);
        layoutCardSpinner =  findViewById(R.id.linear44);
        LinearLayout linear60 =  findViewById(R.id.linear60);
        LinearLayout linear61 =  findViewById(R.id.linear61);
        // Checked only when "coberturakey1" is "sin_cobertura". refreshBubbleService reads the
        // same key to decide whether MyService runs.
        switchCobertura =  findViewById(R.id.switch4);
        imageCobertura =  findViewById(R.id.imageview8);
        textFueraCobertura =  findViewById(R.id.fueracobertura);
        textCoberturaSub =  findViewById(R.id.textview12);
        layoutBurbuja =  findViewById(R.id.linear63);
        LinearLayout linear65 =  findViewById(R.id.linear65);
        LinearLayout linear66 =  findViewById(R.id.linear66);
        LinearLayout linear67 =  findViewById(R.id.linear67);
        textBurbuja =  findViewById(R.id.text_burble);
        textBurbujaSub =  findViewById(R.id.textview14);
        textBurbujaTamano =  findViewById(R.id.textview15);
        // Restored from the "tamano" value in share_tamano_burbuja. FontSizeSeekBarListener is
        // attached to it before that restore happens.
        seekBarTamano =  findViewById(R.id.seekbar1);
        // Follows "burbukey". It is forced off by onActivityResult when the overlay permission is
        // refused, and forced on by the MessageDialog accept button.
        switchBurbuja =  findViewById(R.id.switch5);
        layoutCardTamano =  findViewById(R.id.linear69);
        imageBurbuja =  findViewById(R.id.imageview16);
        textBurbujaHint =  findViewById(R.id.textview16);

        // Each file is private to the app. prefsApp's key "a" chooses dark mode and prefsColor's
        // "colorkey" chooses the accent. Both are read again on every onStart and applyThemeStyle,
        // so values written while this screen is open appear on the next repaint.
        prefsApp = getSharedPreferences("f", MODE_PRIVATE);
        prefsColor = getSharedPreferences("color_share", MODE_PRIVATE);
        prefsNotificacion = getSharedPreferences("notificacion_share", MODE_PRIVATE);
        prefsSpinner1 = getSharedPreferences("share_spinner", MODE_PRIVATE);
        prefsSpinner2 = getSharedPreferences("share_spinner2", MODE_PRIVATE);
        prefsSpinner3 = getSharedPreferences("share_spinner3", MODE_PRIVATE);
        new AlertDialog.Builder(this);
        prefsDestroy = getSharedPreferences("Share_Destroy", MODE_PRIVATE);
        prefsCobertura = getSharedPreferences("share_cobertura", MODE_PRIVATE);
        prefsTamanoBurbuja = getSharedPreferences("share_tamano_burbuja", MODE_PRIVATE);
        prefsBurbuja = getSharedPreferences("share_burbuja", MODE_PRIVATE);
        getSharedPreferences("share_licencia", MODE_PRIVATE);
        prefsRadioButtons = getSharedPreferences("share_rb", MODE_PRIVATE);

        // Every listener is constructed with this activity, so it can use the public fields. By
        // this point those fields already hold the bound views and the opened preference files.
        layoutCard1.setOnClickListener(new ThemeSelectListener(this));
        layoutCard2.setOnClickListener(new TemasyApnSettingsListener(this));
        layoutCard7.setOnClickListener(new OpenIconsFromThemesListener(this));
        layoutBlue.setOnClickListener(new ResetThemeDefaultListener(this));
        layoutRed.setOnClickListener(new ApplyThemeListener(this));
        layoutPurple.setOnClickListener(new ThemePurpleListener(this));
        layoutOrange.setOnClickListener(new ThemeOrangeListener(this));
        layoutPink.setOnClickListener(new ThemePinkListener(this));
        layoutGreen.setOnClickListener(new ThemeGreenListener(this));
        // This listener also runs when onCreate restores the switch with setChecked, but only if
        // the stored value actually flips it from its layout default.
        switchNotificaciones.setOnCheckedChangeListener(new NotificationToggleListener2(this));
        spinnerSaldo.setOnItemSelectedListener(new ThemeSpinnerListener(this));
        spinnerBonos.setOnItemSelectedListener(new SecondSpinnerListener(this));
        spinnerDatos.setOnItemSelectedListener(new ThirdSpinnerListener(this));
        switchCobertura.setOnCheckedChangeListener(new CoverageSwitchListener(this));
        // Attached before setProgress restores the stored size, so it is told about that restore
        // as a change with fromUser set to false, provided the value differs from the current one.
        seekBarTamano.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));
        switchBurbuja.setOnCheckedChangeListener(new BubbleToggleListener(this));

        // The transaction handed to AppUtils.addFragment targets R.id.ajustesxml only on a first
        // creation. After recreation savedInstanceState is non-null and this step is skipped,
        // because the framework restores the fragments it already held.
        if (savedInstanceState == null) {
            AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.ajustesxml);
        }
        opcionesDonar.add("   • Donar con Saldo del Móvil");
        opcionesDonar.add("   • Donar con Saldo de EnZona");

            //Estilo default del botón
            GradientDrawable shapeBlue = AppUtils.elevatedDrawable(textDefecto, 15F);
            // The first three arguments are the triple that Color.rgb receives for the default
            // colour elsewhere in this class. 52, 152, 219 is #3498DB, since 0x34 = 52, 0x98 = 152
            // and 0xDB = 219. That is the action bar colour of the default theme.
            AppUtils.styleDrawable(52, 152, 219, shapeBlue, 99F);
            layoutBlue.setBackground(shapeBlue);

            //Estilo rojo
            GradientDrawable shapeRed = AppUtils.elevatedDrawable(textRed, 15F);
            // Each swatch uses its theme's base colour. The light colour passes pair that base
            // with a second gradient stop 20 lower on each channel, 30 lower for the default blue.
            // For red, 244, 67, 54 pairs with 224, 47, 34.
            AppUtils.styleDrawable(244, 67, 54, shapeRed, 99F);
            layoutRed.setBackground(shapeRed);

            //Estilo morado
            GradientDrawable shapePurple = AppUtils.elevatedDrawable(textPurple, 15F);
            AppUtils.styleDrawable(103, 58, 183, shapePurple, 99F);
            layoutPurple.setBackground(shapePurple);

            //Estilo Naranja
            GradientDrawable shapeOrange = AppUtils.elevatedDrawable(textOrange, 15F);
            AppUtils.styleDrawable(255, 87, 34, shapeOrange, 99F);
            layoutOrange.setBackground(shapeOrange);

            //Estilo rosado
            GradientDrawable shapePink = AppUtils.elevatedDrawable(textPink, 15F);
            AppUtils.styleDrawable(233, 30, 99, shapePink, 99F);
            layoutPink.setBackground(shapePink);

            //Estilo verde
            GradientDrawable shapeGreen = AppUtils.elevatedDrawable(textGreen, 15F);
            AppUtils.styleDrawable(76, 175, 80, shapeGreen, 99F);
            layoutGreen.setBackground(shapeGreen);



        // Sets the action bar title. The action bar's background is recoloured on every repaint.
        setTitle("Apariencia");

            //Notificacion
            notificacionValor = prefsNotificacion.getString("notificacionkey", "");
            // Only the exact strings "true" and "false" change the switch. Empty, the literal
            // "null" and any other value leave it at the state the layout gives it.
            if (!notificacionValor.equals("") && !notificacionValor.equals("null")) {
                if (notificacionValor.equals("true")) {
                    switchNotificaciones.setChecked(true);
                }
                if (notificacionValor.equals("false")) {
                    switchNotificaciones.setChecked(false);
                }
            }



            //Opciones de los spinners
            opcionesSpinner.add("Consultar Saldo");
            // A spinner's stored position indexes this list, so inserting or reordering entries
            // would change which option every saved position points to. The list holds eleven
            // entries, positions 0 to 10.
            opcionesSpinner.add("Consultar Bonos");
            opcionesSpinner.add("Consultar Datos");
            opcionesSpinner.add("Llamar con *99");
            opcionesSpinner.add("Llamar con número oculto");
            opcionesSpinner.add("Comprar paquetes");
            opcionesSpinner.add("Consultar Plan SMS");
            opcionesSpinner.add("Consultar Plan Voz");
            opcionesSpinner.add("Consultar Plan Amigo");
            opcionesSpinner.add("Web Nacionales");
            opcionesSpinner.add("Mi Línea");




        // Each spinner gets its own ArrayAdapter over the same opcionesSpinner list and the same
        // built-in dropdown row layout, so all three offer identical options.
        spinnerSaldo.setAdapter(new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, opcionesSpinner));

        spinnerBonos.setAdapter(new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, opcionesSpinner));

        spinnerDatos.setAdapter(new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, opcionesSpinner));






            // Positions are stored as strings. An empty string means nothing was saved yet, and
            // then the index keeps its initial 0, the first option.
            spinnerValor1 = prefsSpinner1.getString("spinnerkey1", "");
            spinnerValor2 = prefsSpinner2.getString("spinnerkey2", "");
            spinnerValor3 = prefsSpinner3.getString("spinnerkey3", "");




            // Integer.parseInt accepts only a whole-number string such as "4". A value like "4.0"
            // or "abc" throws NumberFormatException, and nothing in onCreate catches it. The
            // literal "null" is excluded before parsing.
            if (!spinnerValor1.equals("") && !spinnerValor1.equals("null")) {
                spinnerIndex1 = Integer.parseInt(spinnerValor1);
            }

            if (!spinnerValor2.equals("") && !spinnerValor2.equals("null")) {
                spinnerIndex2 = Integer.parseInt(spinnerValor2);
            }

            if (!spinnerValor3.equals("") && !spinnerValor3.equals("null")) {
                spinnerIndex3 = Integer.parseInt(spinnerValor3);
            }


            // The indexes are doubles and are cast back to int, so 3.0 selects position 3. Stored
            // positions are expected to lie between 0 and 10, the range of opcionesSpinner.
            spinnerSaldo.setSelection((int) spinnerIndex1);
            spinnerBonos.setSelection((int) spinnerIndex2);
            spinnerDatos.setSelection((int) spinnerIndex3);


            // Only the exact value "sin_cobertura" turns the switch on. Anything else, including
            // empty, turns it off, which may also notify CoverageSwitchListener if the state
            // changes.
            switchCobertura.setChecked(prefsCobertura.getString("coberturakey1", "").equals("sin_cobertura"));

        // The catch covers the parse below. An empty, "null" or non-numeric size throws
        // NumberFormatException, and the seek bar keeps whatever progress the layout gave it.
        try {
            if (!prefsTamanoBurbuja.getString("tamano", "").equals("") || !prefsTamanoBurbuja.getString("tamano", "").equals("null")) {
                // The stored size is parsed as a double and then truncated toward zero: "37.8"
                // becomes progress 37. The SeekBar itself limits the value to its own range.
                double tamanoBurbuja = Double.parseDouble(prefsTamanoBurbuja.getString("tamano", ""));
                seekBarTamano.setProgress((int) (tamanoBurbuja));


            }

        } catch (Exception ignored) {
        }


        if (!prefsBurbuja.getString("burbukey", "").equals("") || !prefsBurbuja.getString("burbukey", "").equals("null")) {
            // "activa" checks the switch. Any other value, including empty and "desactivada",
            // unchecks it.
            switchBurbuja.setChecked(prefsBurbuja.getString("burbukey", "").equals("activa"));


        }




    }
    // Diálogo que pregunta el modo de oscurecimiento.
    public final class ThemeModeDialog {

        /** The screen whose views and preferences the mode listeners recolour and write. */
        public final TemasyApariencias outer;

        /**
         * Constructing the object shows the dialog. It creates dialogoModo on the given activity,
         * drops the title bar, sets the window background to transparent, colours the card and
         * labels from key "a", pre-checks the radio button that matches the stored "keyrb",
         * attaches the three click listeners and finally calls show().
         */
        public ThemeModeDialog(TemasyApariencias apariencias) {
            outer = apariencias;
            // The Dialog is stored in the activity's dialogoModo field, so building a second one
            // replaces the reference to the first.
            dialogoModo = new Dialog(apariencias);
            dialogoModo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogoModo.setCancelable(true);
            AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, dialogoModo.getWindow());
            dialogoModo.setContentView(R.layout.dialogo_escoja_modo);
            RadioButton r0 = dialogoModo.findViewById(R.id.radioButtonAutomatico);
            RadioButton r1 = dialogoModo.findViewById(R.id.radioButtonClaro);
            RadioButton r2 = dialogoModo.findViewById(R.id.radioButtonPOscuro);
            CardView cardViewDialog = dialogoModo.findViewById(R.id.calASDkkSDSCv);
            TextView textDialogEsc = dialogoModo.findViewById(R.id.textViewEscc);


            // Reads the same key "a" as onStart. "1" gives a #212121 card with white text. Any
            // other value gives a white card with #212121 text, so the dialog matches the screen
            // behind it.
            String colorTheme = prefsApp.getString("a", "");
            if(colorTheme.equals("1")){
                cardViewDialog.setCardBackgroundColor(Color.parseColor("#212121"));
                textDialogEsc.setTextColor(Color.WHITE);
                r0.setTextColor(Color.WHITE);
                r1.setTextColor(Color.WHITE);
                r2.setTextColor(Color.WHITE);
            } else{
                cardViewDialog.setCardBackgroundColor(Color.WHITE);
                textDialogEsc.setTextColor(Color.parseColor("#212121"));
                r0.setTextColor(Color.parseColor("#212121"));
                r1.setTextColor(Color.parseColor("#212121"));
                r2.setTextColor(Color.parseColor("#212121"));
            }

            // The outer test rules out empty and "null" before the inner ones run. Then "1" checks
            // r1 (radioButtonClaro), "2" checks r2 (radioButtonPOscuro) and "3" checks r0
            // (radioButtonAutomatico). Any other value leaves all three unchecked.
            if(!prefsRadioButtons.getString("keyrb", "").equals("") && !prefsRadioButtons.getString("keyrb", "").equals("null")){
            if(prefsRadioButtons.getString("keyrb","").equals("1")){
                r1.setChecked(true);
            }else{
                if(prefsRadioButtons.getString("keyrb","").equals("2")){
                    r2.setChecked(true);
                }else{
                    if(prefsRadioButtons.getString("keyrb","").equals("3")){
                        r0.setChecked(true);
                    }}}}

            // Each radio listener receives this ThemeModeDialog and reaches the activity through
            // its outer field. These are click listeners, so the setChecked calls above do not
            // trigger them, and only a user tap does.
            r0.setOnClickListener(new ThemeClickListener(this));

            r1.setOnClickListener(new ThemeApplyClickListener(this));

            r2.setOnClickListener(new ApplyDarkThemeListener(this));


            // show() is called last, after the colours, checked state and listeners are in place,
            // so the user never sees a half-configured dialog.
            dialogoModo.show();

        }
    }

    /**
     * Builds and shows a two-button alert from the activity's dialog fields. Its button actions
     * depend on modoDialogo: "Info" only closes it, and "nosuspencion" turns the accept button
     * into a retry of the overlay permission request.
     */
    public final class MessageDialog {

        /**
         * Title, message, button labels and icon come from tituloDialogo, mensajeDialogo,
         * textoAceptar, textoCancelar and iconoDialogo at construction time. modoDialogo is read
         * only when a button is tapped, so changing it while the dialog is open changes what the
         * buttons do.
         */
        public MessageDialog(Context context) {

            // Kept in the activity's dialogoAlerta field, which both button handlers below
            // dismiss.
            dialogoAlerta = new Dialog(context);
            dialogoAlerta.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogoAlerta.setCancelable(true);
            AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, dialogoAlerta.getWindow());
            dialogoAlerta.setContentView(R.layout.dialog);
            LinearLayout lin =  dialogoAlerta.findViewById(R.id.linear18);
            // The outer panel is dark rgb(33, 33, 33) with radius 30, and the inner panel is white
            // with radius 50. GradientDrawable radii are in pixels, so the corners look smaller on
            // denser screens.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.rgb(33, 33, 33));
            shape.setCornerRadius(30);

            lin.setBackground(shape);

            LinearLayout lin2 = dialogoAlerta.findViewById(R.id.linear19);
            GradientDrawable shape2 = new GradientDrawable();
            shape2.setColor(Color.rgb(255, 255, 255));
            shape2.setCornerRadius(50);
            lin2.setBackground(shape2);

            LinearLayout aceptar =  dialogoAlerta.findViewById(R.id.button_aceptar);
            LinearLayout cancelar =  dialogoAlerta.findViewById(R.id.button_cancelar);

            TextView titulo =  dialogoAlerta.findViewById(R.id.textd_titulo);
            titulo.setText(tituloDialogo);

            TextView subtitulo =  dialogoAlerta.findViewById(R.id.textd_subtitulo);
            // The subtitle is always cleared, because no dialog field feeds it.
            subtitulo.setText("");

            TextView descrip =  dialogoAlerta.findViewById(R.id.textd_dialogo);
            descrip.setText(mensajeDialogo);

            TextView textoCancelarl =  dialogoAlerta.findViewById(R.id.textd_cancelar);
            textoCancelarl.setText(textoCancelar);

            TextView textoAceptarl =  dialogoAlerta.findViewById(R.id.textd_aceptar);
            textoAceptarl.setText(textoAceptar);

            ImageView iconDialog =  dialogoAlerta.findViewById(R.id.image_titulo_dialog);
            // iconoDialogo starts as R.drawable.default_image, so a caller that does not assign an
            // icon gets that one.
            iconDialog.setImageResource(iconoDialogo);


            // For "Info", accept only dismisses. For "nosuspencion", it checks the bubble switch,
            // asks for the overlay permission again and dismisses. Any other mode matches neither
            // branch, so the dialog stays open.
            aceptar.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View v) {

//Condiciones especiales por cada modo especificado:

                    if(modoDialogo.equals("Info")){
                        dialogoAlerta.dismiss();
                    }

                    if(modoDialogo.equals("nosuspencion")){
                        // The switch is checked before requestOverlayPermission, so it already
                        // reads on while the settings screen is open. If the permission is still
                        // refused, onActivityResult unchecks it and shows this dialog again.
                        switchBurbuja.setChecked(true);
                        // When overlays are already allowed, or the API level is below 23, this
                        // goes straight to enableBubble, which stores "activa" and refreshes
                        // MyService.
                        requestOverlayPermission();
                        dialogoAlerta.dismiss();
                    }


                }
            });
            // Cancel only dismisses, in both known modes. In "nosuspencion" the switch stays
            // unchecked and "burbukey" stays "desactivada", as onActivityResult left them.
            cancelar.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View v) {

//Condiciones especiales por cada modo especificado:

                    if(modoDialogo.equals("Info")){
                        dialogoAlerta.dismiss();
                    }


                    if(modoDialogo.equals("nosuspencion")){
                        dialogoAlerta.dismiss();
                    }




                }
            });


            dialogoAlerta.show();

        }
    }

    /**
     * Each time the activity is destroyed, including when onBackPressed finishes it, "destrui" is
     * stored under "destrui_key" in Share_Destroy through AppUtils.savePreferenceNow, after
     * super.onDestroy has run.
     */
    @Override
    public final void onDestroy(){
        super.onDestroy();
        AppUtils.savePreferenceNow(prefsDestroy, "destrui_key", "destrui");
    }

    /**
     * Back always starts AjustesActivity with the fade and hold animations and finishes this
     * screen, instead of returning to whatever was below it. The up button in
     * onOptionsItemSelected calls this method, so both paths behave the same.
     */
    @Override
    public final void onBackPressed() {
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade, R.anim.hold);
        startActivity(new Intent(this, AjustesActivity.class), options.toBundle());
        finish();
    }

    /**
     * Repaints the theme while the menu is created and tries to close dialogoProgreso. This class
     * never assigns that field, so unless it was set from outside it is null, and the resulting
     * NullPointerException, like any failure to dismiss, is swallowed by the catch.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        applyThemeStyle();
        try {
            dialogoProgreso.dismiss();
        }catch (Exception ignored){}
        applyThemeStyle();

        return super.onCreateOptionsMenu(menu);
    }
    // Opción seleccionada, sirve para controlar los botones de la barra
    @Override
    public final boolean onOptionsItemSelected( final MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Routing it to onBackPressed makes
        // it open AjustesActivity too, and returning true marks the event as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public  final void onPostResume() {
        super.onPostResume();
    }

    /**
     * onStart has just painted the screen, and this second pass through applyThemeStyle also runs
     * on every return to the foreground. A theme or colour stored while another screen was in
     * front therefore appears as soon as the user comes back.
     */
    @Override
    public final void onResume() {
        super.onResume();
        applyThemeStyle();
    }

    /**
     * Repaints the whole screen from stored settings. Dark mode ("1" under key "a") uses one grey
     * card style and returns early. Otherwise the light pass sets shared text and icon colours and
     * then chooses the accent from "colorkey". Empty or "null" gives the default blue, the same as
     * "defecto". An unknown name such as "teal" matches no branch and leaves card backgrounds as
     * they were.
     */
    public final void applyThemeStyle() {
        String colorTheme = prefsApp.getString("a", "");

        //Modo oscuro
        if (colorTheme.equals("1")) {
            // #222222 is the dark scroll background. The light pass uses #c8e3de instead, and both
            // passes repaint every colour, so switching modes leaves no leftover colours.
            scrollMain.setBackgroundColor(Color.parseColor("#222222"));

            switchDarkMode.setTextColor(Color.WHITE);
            textTemaApp.setTextColor(Color.WHITE);
            textTitulo1.setTextColor(Color.WHITE);
            switchNotificaciones.setTextColor(Color.WHITE);

            // The swatch labels get transparent text in both modes. The swatches then show only
            // their fill colour, while the TextViews keep their size in the layout.
            textDefecto.setTextColor(Color.TRANSPARENT);

            textRed.setTextColor(Color.TRANSPARENT);
            textPurple.setTextColor(Color.TRANSPARENT);
            textOrange.setTextColor(Color.TRANSPARENT);
            textPink.setTextColor(Color.TRANSPARENT);
            textGreen.setTextColor(Color.TRANSPARENT);
            textApnConfig.setTextColor(Color.WHITE);
            textSubtitle.setTextColor(Color.WHITE);
            textColores.setTextColor(Color.WHITE);
            textNotifi.setTextColor(Color.WHITE);
            textNotifSub.setTextColor(Color.WHITE);
            textFueraCobertura.setTextColor(Color.WHITE);
            textCoberturaSub.setTextColor(Color.WHITE);
            textBurbuja.setTextColor(Color.WHITE);
            textBurbujaSub.setTextColor(Color.WHITE);
            textBurbujaTamano.setTextColor(Color.WHITE);
            textBurbujaHint.setTextColor(Color.WHITE);

            // Keeps switch2 in step with the stored mode. No listener is attached to it in
            // onCreate, so this only changes what it shows.
            switchDarkMode.setChecked(true);

            // MULTIPLY with white multiplies each colour channel by 1, so these three images keep
            // their own colours. SRC_IN below instead paints every visible pixel white and keeps
            // only the shape from the alpha channel.
            imageTheme.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            imageCobertura.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            imageBurbuja.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

            imageApnSettings.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            iconNotifications.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);


                // layoutCard1 and layoutCard2 get a solid colour here that the gradient drawables
                // below replace at once. layoutCardExtra, layoutCardColor, layoutCardBurbuja,
                // layoutCardSpinner, layoutBurbuja and layoutCardTamano keep this solid #240e48.
                layoutCard1.setBackgroundColor(Color.parseColor("#240e48"));
                layoutCard2.setBackgroundColor(Color.parseColor("#240e48"));
                layoutCardExtra.setBackgroundColor(Color.parseColor("#240e48"));
                layoutCardColor.setBackgroundColor(Color.parseColor("#240e48"));
                layoutCardBurbuja.setBackgroundColor(Color.parseColor("#240e48"));
                layoutCardSpinner.setBackgroundColor(Color.parseColor("#240e48"));
                layoutBurbuja.setBackgroundColor(Color.parseColor("#240e48"));
                layoutCardTamano.setBackgroundColor(Color.parseColor("#240e48"));
                // The action bar and the status bar take the same colour as the solid backgrounds,
                // so the top of the screen matches the cards below it.
                getSupportActionBar().setBackgroundDrawable(new
                        ColorDrawable(Color.parseColor("#240e48")));
                Window window = getWindow();
                // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flag calls must come before
                // it.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#240e48"));


                // Both gradient stops are rgb(81, 81, 81), so the BR_TL gradient draws as flat
                // grey. setStroke(4, white) adds a 4-pixel white border, and radius 30 rounds the
                // corners.
                int[] colores = new int[2];
                colores[0] = Color.rgb(81, 81, 81);
                colores[1] = Color.rgb(81, 81, 81);
                // Each card gets its own GradientDrawable. One instance set on several views would
                // share a single bounds rectangle, and the card laid out last would decide where
                // it draws.
                GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores);
                shape.setCornerRadius(30);
                shape.setStroke(4,(Color.WHITE));
                layoutCard1.setBackground(shape);


                int[] colores1 = new int[2];
                colores1[0] = Color.rgb(81, 81, 81);
                colores1[1] = Color.rgb(81, 81, 81);
                GradientDrawable shape1 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores1);
                shape1.setCornerRadius(30);
                shape1.setStroke(4,(Color.WHITE));
                layoutCard2.setBackground(shape1);

                int[] colores2 = new int[2];
                colores2[0] = Color.rgb(81, 81, 81);
                colores2[1] = Color.rgb(81, 81, 81);
                GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores2);
                shape2.setCornerRadius(30);
                shape2.setStroke(4,(Color.WHITE));
                layoutCard3.setBackground(shape2);

                int[] colores3 = new int[2];
                colores3[0] = Color.rgb(81, 81, 81);
                colores3[1] = Color.rgb(81, 81, 81);
                GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores3);
                shape3.setCornerRadius(30);
                shape3.setStroke(4,(Color.WHITE));
                layoutCard4.setBackground(shape3);

                int[] colores4 = new int[2];
                colores4[0] = Color.rgb(81, 81, 81);
                colores4[1] = Color.rgb(81, 81, 81);
                GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores4);
                shape4.setCornerRadius(30);
                shape4.setStroke(4,(Color.WHITE));
                layoutCard5.setBackground(shape4);

                int[] colores5 = new int[2];
                colores5[0] = Color.rgb(81, 81, 81);
                colores5[1] = Color.rgb(81, 81, 81);
                GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores5);
                shape5.setCornerRadius(30);
                shape5.setStroke(4,(Color.WHITE));
                layoutCard6.setBackground(shape5);

                int[] colores6 = new int[2];
                colores6[0] = Color.rgb(81, 81, 81);
                colores6[1] = Color.rgb(81, 81, 81);
                GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores6);
                shape6.setCornerRadius(30);
                shape6.setStroke(4,(Color.WHITE));
                layoutCard7.setBackground(shape6);
                // Returning here stops the light-mode code below from running and overwriting the
                // dark colours just set.
                return;

        }

        //Modo claro
        scrollMain.setBackgroundColor(Color.parseColor("#c8e3de"));

        // Light mode uses the same white text, transparent swatch labels and icon filters as dark
        // mode. Only the scroll background, switch2's state and the card, bar and status colours
        // differ.
        switchDarkMode.setTextColor(Color.WHITE);
        textTemaApp.setTextColor(Color.WHITE);
        textTitulo1.setTextColor(Color.WHITE);
        switchNotificaciones.setTextColor(Color.WHITE);
        textDefecto.setTextColor(Color.TRANSPARENT);
        textRed.setTextColor(Color.TRANSPARENT);
        textPurple.setTextColor(Color.TRANSPARENT);
        textOrange.setTextColor(Color.TRANSPARENT);
        textPink.setTextColor(Color.TRANSPARENT);
        textGreen.setTextColor(Color.TRANSPARENT);
        textApnConfig.setTextColor(Color.WHITE);
        textSubtitle.setTextColor(Color.WHITE);

        textColores.setTextColor(Color.WHITE);
        textNotifi.setTextColor(Color.WHITE);
        textNotifSub.setTextColor(Color.WHITE);
        textFueraCobertura.setTextColor(Color.WHITE);
        textCoberturaSub.setTextColor(Color.WHITE);
        textBurbuja.setTextColor(Color.WHITE);
        textBurbujaSub.setTextColor(Color.WHITE);
        textBurbujaTamano.setTextColor(Color.WHITE);
        textBurbujaHint.setTextColor(Color.WHITE);

        switchDarkMode.setChecked(false);

        imageTheme.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        imageCobertura.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        imageBurbuja.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        imageApnSettings.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        iconNotifications.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);


        // colorTema is a field, so the value read here stays available to getColorTema after this
        // method returns. A later setColorTema call is replaced again by the next repaint.
        colorTema = prefsColor.getString("colorkey", "");
        // Empty or the literal "null" means no colour was ever stored. That case gets the default
        // blue, exactly like the "defecto" branch that follows.
        if (colorTema.equals("")||colorTema.equals("null")){
            layoutCard1.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCard2.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardExtra.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardColor.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardBurbuja.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardSpinner.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutBurbuja.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardTamano.setBackgroundColor(Color.rgb(52, 152, 219));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3498DB")));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3498DB"));

            // The default gradient runs from rgb(52, 152, 219) to rgb(22, 122, 189), 30 lower on
            // each channel, drawn from bottom-right to top-left. Every stroke is 4 white pixels
            // and every corner radius is 30.
            int[] colores10 = new int[2];
            colores10[0] = Color.rgb(52, 152, 219);
            colores10[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
            shape.setCornerRadius(30);
            shape.setStroke(4,(Color.WHITE));
            layoutCard1.setBackground(shape);

            int[] colores11 = new int[2];
            colores11[0] = Color.rgb(52, 152, 219);
            colores11[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
            shape2.setCornerRadius(30);
            shape2.setStroke(4,(Color.WHITE));
            layoutCard2.setBackground(shape2);

            int[] colores12 = new int[2];
            colores12[0] = Color.rgb(52, 152, 219);
            colores12[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores12);
            shape3.setCornerRadius(30);
            shape3.setStroke(4,(Color.WHITE));
            layoutCard3.setBackground(shape3);

            int[] colores13 = new int[2];
            colores13[0] = Color.rgb(52, 152, 219);
            colores13[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores13);
            shape4.setCornerRadius(30);
            shape4.setStroke(4,(Color.WHITE));
            layoutCard4.setBackground(shape4);

            int[] colores14 = new int[2];
            colores14[0] = Color.rgb(52, 152, 219);
            colores14[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores14);
            shape5.setCornerRadius(30);
            shape5.setStroke(4,(Color.WHITE));
            layoutCard5.setBackground(shape5);

            int[] colores15 = new int[2];
            colores15[0] = Color.rgb(52, 152, 219);
            colores15[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores15);
            shape6.setCornerRadius(30);
            shape6.setStroke(4,(Color.WHITE));
            layoutCard6.setBackground(shape6);

            int[] colores16 = new int[2];
            colores16[0] = Color.rgb(52, 152, 219);
            colores16[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores16);
            shape7.setCornerRadius(30);
            shape7.setStroke(4,(Color.WHITE));
            layoutCard7.setBackground(shape7);
        }
        // These ifs are not chained with else, but colorTema holds one string and every branch
        // tests a different value, so at most one branch runs.
        if(colorTema.equals("defecto")){
            layoutCard1.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCard2.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardExtra.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardColor.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardBurbuja.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardSpinner.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutBurbuja.setBackgroundColor(Color.rgb(52, 152, 219));
            layoutCardTamano.setBackgroundColor(Color.rgb(52, 152, 219));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3498DB")));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3498DB"));

            int[] colores10 = new int[2];
            colores10[0] = Color.rgb(52, 152, 219);
            colores10[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
            shape.setCornerRadius(30);
            shape.setStroke(4,(Color.WHITE));
            layoutCard1.setBackground(shape);

            int[] colores11 = new int[2];
            colores11[0] = Color.rgb(52, 152, 219);
            colores11[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
            shape2.setCornerRadius(30);
            shape2.setStroke(4,(Color.WHITE));
            layoutCard2.setBackground(shape2);

            int[] colores12 = new int[2];
            colores12[0] = Color.rgb(52, 152, 219);
            colores12[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores12);
            shape3.setCornerRadius(30);
            shape3.setStroke(4,(Color.WHITE));
            layoutCard3.setBackground(shape3);

            int[] colores13 = new int[2];
            colores13[0] = Color.rgb(52, 152, 219);
            colores13[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores13);
            shape4.setCornerRadius(30);
            shape4.setStroke(4,(Color.WHITE));
            layoutCard4.setBackground(shape4);

            int[] colores14 = new int[2];
            colores14[0] = Color.rgb(52, 152, 219);
            colores14[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores14);
            shape5.setCornerRadius(30);
            shape5.setStroke(4,(Color.WHITE));
            layoutCard5.setBackground(shape5);

            int[] colores15 = new int[2];
            colores15[0] = Color.rgb(52, 152, 219);
            colores15[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores15);
            shape6.setCornerRadius(30);
            shape6.setStroke(4,(Color.WHITE));
            layoutCard6.setBackground(shape6);

            int[] colores16 = new int[2];
            colores16[0] = Color.rgb(52, 152, 219);
            colores16[1] = Color.rgb(22, 122, 189);
            GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores16);
            shape7.setCornerRadius(30);
            shape7.setStroke(4,(Color.WHITE));
            layoutCard7.setBackground(shape7);
        }
        // #F44336 equals rgb(244, 67, 54) (0xF4 = 244, 0x43 = 67, 0x36 = 54). It is used for the
        // solid fills, both bars and the first gradient stop, and the second stop is rgb(224, 47,
        // 34).
        if(colorTema.equals("red")){
            layoutCard1.setBackgroundColor(Color.rgb(244, 67, 54));
            layoutCard2.setBackgroundColor(Color.rgb(244, 67, 54));
            layoutCardExtra.setBackgroundColor(Color.rgb(244, 67, 54));
            layoutCardColor.setBackgroundColor(Color.rgb(244, 67, 54));
            layoutCardBurbuja.setBackgroundColor(Color.rgb(244, 67, 54));
            layoutCardSpinner.setBackgroundColor(Color.rgb(244, 67, 54));
            layoutBurbuja.setBackgroundColor(Color.rgb(244, 67, 54));
            layoutCardTamano.setBackgroundColor(Color.rgb(244, 67, 54));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F44336")));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#F44336"));

            int[] colores10 = new int[2];
            colores10[0] = Color.rgb(244, 67, 54);
            colores10[1] = Color.rgb(224, 47, 34);
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
            shape.setCornerRadius(30);
            shape.setStroke(4,(Color.WHITE));
            layoutCard1.setBackground(shape);

            int[] colores11 = new int[2];
            colores11[0] = Color.rgb(244, 67, 54);
            colores11[1] = Color.rgb(224, 47, 34);
            GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
            shape2.setCornerRadius(30);
            shape2.setStroke(4,(Color.WHITE));
            layoutCard2.setBackground(shape2);

            int[] colores12 = new int[2];
            colores12[0] = Color.rgb(244, 67, 54);
            colores12[1] = Color.rgb(224, 47, 34);
            GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores12);
            shape3.setCornerRadius(30);
            shape3.setStroke(4,(Color.WHITE));
            layoutCard3.setBackground(shape3);

            int[] colores13 = new int[2];
            colores13[0] = Color.rgb(244, 67, 54);
            colores13[1] = Color.rgb(224, 47, 34);
            GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores13);
            shape4.setCornerRadius(30);
            shape4.setStroke(4,(Color.WHITE));
            layoutCard4.setBackground(shape4);

            int[] colores14 = new int[2];
            colores14[0] = Color.rgb(244, 67, 54);
            colores14[1] = Color.rgb(224, 47, 34);
            GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores14);
            shape5.setCornerRadius(30);
            shape5.setStroke(4,(Color.WHITE));
            layoutCard5.setBackground(shape5);

            int[] colores15 = new int[2];
            colores15[0] = Color.rgb(244, 67, 54);
            colores15[1] = Color.rgb(224, 47, 34);
            GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores15);
            shape6.setCornerRadius(30);
            shape6.setStroke(4,(Color.WHITE));
            layoutCard6.setBackground(shape6);

            int[] colores16 = new int[2];
            colores16[0] = Color.rgb(244, 67, 54);
            colores16[1] = Color.rgb(224, 47, 34);
            GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores16);
            shape7.setCornerRadius(30);
            shape7.setStroke(4,(Color.WHITE));
            layoutCard7.setBackground(shape7);

        }
        // #673AB7 equals rgb(103, 58, 183) (0x67 = 103, 0x3A = 58, 0xB7 = 183). The second
        // gradient stop is rgb(83, 38, 163), 20 lower on each channel.
        if(colorTema.equals("purple")){
            layoutCard1.setBackgroundColor(Color.rgb(103, 58, 183));
            layoutCard2.setBackgroundColor(Color.rgb(103, 58, 183));
            layoutCardExtra.setBackgroundColor(Color.rgb(103, 58, 183));
            layoutCardColor.setBackgroundColor(Color.rgb(103, 58, 183));
            layoutCardBurbuja.setBackgroundColor(Color.rgb(103, 58, 183));
            layoutCardSpinner.setBackgroundColor(Color.rgb(103, 58, 183));
            layoutBurbuja.setBackgroundColor(Color.rgb(103, 58, 183));
            layoutCardTamano.setBackgroundColor(Color.rgb(103, 58, 183));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#673AB7")));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#673AB7"));


            int[] colores10 = new int[2];
            colores10[0] = Color.rgb(103, 58, 183);
            colores10[1] = Color.rgb(83, 38, 163);
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
            shape.setCornerRadius(30);
            shape.setStroke(4,(Color.WHITE));
            layoutCard1.setBackground(shape);

            int[] colores11 = new int[2];
            colores11[0] = Color.rgb(103, 58, 183);
            colores11[1] = Color.rgb(83, 38, 163);
            GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
            shape2.setCornerRadius(30);
            shape2.setStroke(4,(Color.WHITE));
            layoutCard2.setBackground(shape2);

            int[] colores17 = new int[2];
            colores17[0] = Color.rgb(103, 58, 183);
            colores17[1] = Color.rgb(83, 38, 163);
            GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores17);
            shape3.setCornerRadius(30);
            shape3.setStroke(4,(Color.WHITE));
            layoutCard3.setBackground(shape3);

            int[] colores18 = new int[2];
            colores18[0] = Color.rgb(103, 58, 183);
            colores18[1] = Color.rgb(83, 38, 163);
            GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores18);
            shape4.setCornerRadius(30);
            shape4.setStroke(4,(Color.WHITE));
            layoutCard4.setBackground(shape4);

            int[] colores19 = new int[2];
            colores19[0] = Color.rgb(103, 58, 183);
            colores19[1] = Color.rgb(83, 38, 163);
            GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores19);
            shape5.setCornerRadius(30);
            shape5.setStroke(4,(Color.WHITE));
            layoutCard5.setBackground(shape5);

            int[] colores20 = new int[2];
            colores20[0] = Color.rgb(103, 58, 183);
            colores20[1] = Color.rgb(83, 38, 163);
            GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores20);
            shape6.setCornerRadius(30);
            shape6.setStroke(4,(Color.WHITE));
            layoutCard6.setBackground(shape6);

            int[] colores21 = new int[2];
            colores21[0] = Color.rgb(103, 58, 183);
            colores21[1] = Color.rgb(83, 38, 163);
            GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores21);
            shape7.setCornerRadius(30);
            shape7.setStroke(4,(Color.WHITE));
            layoutCard7.setBackground(shape7);


        }
        // #FF5722 equals rgb(255, 87, 34). The second stop is rgb(235, 67, 14), again 20 lower on
        // each channel.
        if(colorTema.equals("orange")){
            layoutCard1.setBackgroundColor(Color.rgb(255, 87, 34));
            layoutCard2.setBackgroundColor(Color.rgb(255, 87, 34));
            layoutCardExtra.setBackgroundColor(Color.rgb(255, 87, 34));
            layoutCardColor.setBackgroundColor(Color.rgb(255, 87, 34));
            layoutCardBurbuja.setBackgroundColor(Color.rgb(255, 87, 34));
            layoutCardSpinner.setBackgroundColor(Color.rgb(255, 87, 34));
            layoutBurbuja.setBackgroundColor(Color.rgb(255, 87, 34));
            layoutCardTamano.setBackgroundColor(Color.rgb(255, 87, 34));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5722")));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FF5722"));

            int[] colores10 = new int[2];
            colores10[0] = Color.rgb(255, 87, 34);
            colores10[1] = Color.rgb(235, 67, 14);
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
            shape.setCornerRadius(30);
            shape.setStroke(4,(Color.WHITE));
            layoutCard1.setBackground(shape);

            int[] colores11 = new int[2];
            colores11[0] = Color.rgb(255, 87, 34);
            colores11[1] = Color.rgb(235, 67, 14);
            GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
            shape2.setCornerRadius(30);
            shape2.setStroke(4,(Color.WHITE));
            layoutCard2.setBackground(shape2);

            int[] colores22 = new int[2];
            colores22[0] = Color.rgb(255, 87, 34);
            colores22[1] = Color.rgb(235, 67, 14);
            GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores22);
            shape3.setCornerRadius(30);
            shape3.setStroke(4,(Color.WHITE));
            layoutCard3.setBackground(shape3);

            int[] colores23 = new int[2];
            colores23[0] = Color.rgb(255, 87, 34);
            colores23[1] = Color.rgb(235, 67, 14);
            GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores23);
            shape4.setCornerRadius(30);
            shape4.setStroke(4,(Color.WHITE));
            layoutCard4.setBackground(shape4);

            int[] colores24 = new int[2];
            colores24[0] = Color.rgb(255, 87, 34);
            colores24[1] = Color.rgb(235, 67, 14);
            GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores24);
            shape5.setCornerRadius(30);
            shape5.setStroke(4,(Color.WHITE));
            layoutCard5.setBackground(shape5);

            int[] colores25 = new int[2];
            colores25[0] = Color.rgb(255, 87, 34);
            colores25[1] = Color.rgb(235, 67, 14);
            GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores25);
            shape6.setCornerRadius(30);
            shape6.setStroke(4,(Color.WHITE));
            layoutCard6.setBackground(shape6);

            int[] colores26 = new int[2];
            colores26[0] = Color.rgb(255, 87, 34);
            colores26[1] = Color.rgb(235, 67, 14);
            GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores26);
            shape7.setCornerRadius(30);
            shape7.setStroke(4,(Color.WHITE));
            layoutCard7.setBackground(shape7);

        }
        // #E91E63 equals rgb(233, 30, 99). The second stop is rgb(213, 10, 79), 20 lower on each
        // channel, as in the other coloured themes.
        if(colorTema.equals("pink")){
            layoutCard1.setBackgroundColor(Color.rgb(233, 30, 99));
            layoutCard2.setBackgroundColor(Color.rgb(233, 30, 99));
            layoutCardExtra.setBackgroundColor(Color.rgb(233, 30, 99));
            layoutCardColor.setBackgroundColor(Color.rgb(233, 30, 99));
            layoutCardBurbuja.setBackgroundColor(Color.rgb(233, 30, 99));
            layoutCardSpinner.setBackgroundColor(Color.rgb(233, 30, 99));
            layoutBurbuja.setBackgroundColor(Color.rgb(233, 30, 99));
            layoutCardTamano.setBackgroundColor(Color.rgb(233, 30, 99));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E91E63")));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#E91E63"));


            int[] colores10 = new int[2];
            colores10[0] = Color.rgb(233, 30, 99);
            colores10[1] = Color.rgb(213, 10, 79);
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
            shape.setCornerRadius(30);
            shape.setStroke(4,(Color.WHITE));
            layoutCard1.setBackground(shape);

            int[] colores11 = new int[2];
            colores11[0] = Color.rgb(233, 30, 99);
            colores11[1] = Color.rgb(213, 10, 79);
            GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
            shape2.setCornerRadius(30);
            shape2.setStroke(4,(Color.WHITE));
            layoutCard2.setBackground(shape2);

            int[] colores27 = new int[2];
            colores27[0] = Color.rgb(233, 30, 99);
            colores27[1] = Color.rgb(213, 10, 79);
            GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores27);
            shape3.setCornerRadius(30);
            shape3.setStroke(4,(Color.WHITE));
            layoutCard3.setBackground(shape3);

            int[] colores28 = new int[2];
            colores28[0] = Color.rgb(233, 30, 99);
            colores28[1] = Color.rgb(213, 10, 79);
            GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores28);
            shape4.setCornerRadius(30);
            shape4.setStroke(4,(Color.WHITE));
            layoutCard4.setBackground(shape4);

            int[] colores29 = new int[2];
            colores29[0] = Color.rgb(233, 30, 99);
            colores29[1] = Color.rgb(213, 10, 79);
            GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores29);
            shape5.setCornerRadius(30);
            shape5.setStroke(4,(Color.WHITE));
            layoutCard5.setBackground(shape5);

            int[] colores30 = new int[2];
            colores30[0] = Color.rgb(233, 30, 99);
            colores30[1] = Color.rgb(213, 10, 79);
            GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores30);
            shape6.setCornerRadius(30);
            shape6.setStroke(4,(Color.WHITE));
            layoutCard6.setBackground(shape6);

            int[] colores31 = new int[2];
            colores31[0] = Color.rgb(233, 30, 99);
            colores31[1] = Color.rgb(213, 10, 79);
            GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores31);
            shape7.setCornerRadius(30);
            shape7.setStroke(4,(Color.WHITE));
            layoutCard7.setBackground(shape7);


        }
        // #4CAF50 equals rgb(76, 175, 80). The second stop is rgb(56, 155, 60). This is the last
        // colour branch, so any other name falls through with no change.
        if(colorTema.equals("green")){
            layoutCard1.setBackgroundColor(Color.rgb(76, 175, 80));
            layoutCard2.setBackgroundColor(Color.rgb(76, 175, 80));
            layoutCardExtra.setBackgroundColor(Color.rgb(76, 175, 80));
            layoutCardColor.setBackgroundColor(Color.rgb(76, 175, 80));
            layoutCardBurbuja.setBackgroundColor(Color.rgb(76, 175, 80));
            layoutCardSpinner.setBackgroundColor(Color.rgb(76, 175, 80));
            layoutBurbuja.setBackgroundColor(Color.rgb(76, 175, 80));
            layoutCardTamano.setBackgroundColor(Color.rgb(76, 175, 80));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4CAF50")));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#4CAF50"));

            int[] colores10 = new int[2];
            colores10[0] = Color.rgb(76, 175, 80);
            colores10[1] = Color.rgb(56, 155, 60);
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
            shape.setCornerRadius(30);
            shape.setStroke(4,(Color.WHITE));
            layoutCard1.setBackground(shape);

            int[] colores11 = new int[2];
            colores11[0] = Color.rgb(76, 175, 80);
            colores11[1] = Color.rgb(56, 155, 60);
            GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
            shape2.setCornerRadius(30);
            shape2.setStroke(4,(Color.WHITE));
            layoutCard2.setBackground(shape2);

            int[] colores2 = new int[2];
            colores2[0] = Color.rgb(76, 175, 80);
            colores2[1] = Color.rgb(56, 155, 60);
            GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores2);
            shape3.setCornerRadius(30);
            shape3.setStroke(4,(Color.WHITE));
            layoutCard3.setBackground(shape3);

            int[] colores3 = new int[2];
            colores3[0] = Color.rgb(76, 175, 80);
            colores3[1] = Color.rgb(56, 155, 60);
            GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores3);
            shape4.setCornerRadius(30);
            shape4.setStroke(4,(Color.WHITE));
            layoutCard4.setBackground(shape4);

            int[] colores4 = new int[2];
            colores4[0] = Color.rgb(76, 175, 80);
            colores4[1] = Color.rgb(56, 155, 60);
            GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores4);
            shape5.setCornerRadius(30);
            shape5.setStroke(4,(Color.WHITE));
            layoutCard5.setBackground(shape5);

            int[] colores5 = new int[2];
            colores5[0] = Color.rgb(76, 175, 80);
            colores5[1] = Color.rgb(56, 155, 60);
            GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores5);
            shape6.setCornerRadius(30);
            shape6.setStroke(4,(Color.WHITE));
            layoutCard6.setBackground(shape6);

            int[] colores6 = new int[2];
            colores6[0] = Color.rgb(76, 175, 80);
            colores6[1] = Color.rgb(56, 155, 60);
            GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores6);
            shape7.setCornerRadius(30);
            shape7.setStroke(4,(Color.WHITE));
            layoutCard7.setBackground(shape7);

        }
    }

    /**
     * Paints the screen each time it becomes visible, with the same colour rules as
     * applyThemeStyle, which runs again right after from onResume. Two differences: dark mode
     * gives all seven cards copies of one drawable, and light mode nests the six colour checks in
     * one test, so empty or "null" reaches the else at the end.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onStart() {

        super.onStart();
        // prefsApp is assigned in onCreate, which runs before onStart for every instance, so it is
        // set here.
        String colorTheme = prefsApp.getString("a", "");

        //Modo oscuro
        if (colorTheme.equals("1")) {
            scrollMain.setBackgroundColor(Color.parseColor("#222222"));

            switchDarkMode.setTextColor(Color.WHITE);
            textTemaApp.setTextColor(Color.WHITE);
            textTitulo1.setTextColor(Color.WHITE);
            switchNotificaciones.setTextColor(Color.WHITE);
            textDefecto.setTextColor(Color.TRANSPARENT);
            textRed.setTextColor(Color.TRANSPARENT);
            textPurple.setTextColor(Color.TRANSPARENT);
            textOrange.setTextColor(Color.TRANSPARENT);
            textPink.setTextColor(Color.TRANSPARENT);
            textGreen.setTextColor(Color.TRANSPARENT);
            textApnConfig.setTextColor(Color.WHITE);
            textSubtitle.setTextColor(Color.WHITE);
            textColores.setTextColor(Color.WHITE);
            textNotifi.setTextColor(Color.WHITE);
            textNotifSub.setTextColor(Color.WHITE);
            textFueraCobertura.setTextColor(Color.WHITE);
            textCoberturaSub.setTextColor(Color.WHITE);
            textBurbuja.setTextColor(Color.WHITE);
            textBurbujaSub.setTextColor(Color.WHITE);
            textBurbujaTamano.setTextColor(Color.WHITE);
            textBurbujaHint.setTextColor(Color.WHITE);

            switchDarkMode.setChecked(true);

            imageTheme.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            imageCobertura.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            imageBurbuja.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

            imageApnSettings.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            iconNotifications.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

            layoutCard1.setBackgroundColor(Color.parseColor("#240e48"));
            layoutCard2.setBackgroundColor(Color.parseColor("#240e48"));
            layoutCardExtra.setBackgroundColor(Color.parseColor("#240e48"));
            layoutCardColor.setBackgroundColor(Color.parseColor("#240e48"));
            layoutCardBurbuja.setBackgroundColor(Color.parseColor("#240e48"));
            layoutCardSpinner.setBackgroundColor(Color.parseColor("#240e48"));
            layoutBurbuja.setBackgroundColor(Color.parseColor("#240e48"));
            layoutCardTamano.setBackgroundColor(Color.parseColor("#240e48"));
            // The same dark colour #240e48 goes to the eight solid backgrounds, to getSupportActionBar().setBackgroundDrawable as a
            // ColorDrawable, and to the status bar.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#240e48"));

            // Un mismo fondo gris para todas las tarjetas
            int[] colores = new int[2];
            colores[0] = Color.rgb(81, 81, 81);
            colores[1] = Color.rgb(81, 81, 81);
            // In dark mode each card gets its own instance built from shape's constant state, so
            // bounds and callbacks stay per card while the look is shared.
            GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores);
            shape.setCornerRadius(30);
            shape.setStroke(4,(Color.WHITE));
            layoutCard1.setBackground(shape);
            layoutCard2.setBackground(shape.getConstantState().newDrawable());
            layoutCard3.setBackground(shape.getConstantState().newDrawable());
            layoutCard4.setBackground(shape.getConstantState().newDrawable());
            layoutCard5.setBackground(shape.getConstantState().newDrawable());
            layoutCard6.setBackground(shape.getConstantState().newDrawable());
            layoutCard7.setBackground(shape.getConstantState().newDrawable());
            // Returning here keeps the light-mode code below from overwriting the dark colours.
            return;
        }

                // The shared light-mode colours are painted first, whatever accent is chosen. Only
                // the card, action bar and status bar colours depend on "colorkey".
                scrollMain.setBackgroundColor(Color.parseColor("#c8e3de"));

                switchDarkMode.setTextColor(Color.WHITE);
                textTemaApp.setTextColor(Color.WHITE);
                textTitulo1.setTextColor(Color.WHITE);
                switchNotificaciones.setTextColor(Color.WHITE);
                textDefecto.setTextColor(Color.TRANSPARENT);
                textRed.setTextColor(Color.TRANSPARENT);
                textPurple.setTextColor(Color.TRANSPARENT);
                textOrange.setTextColor(Color.TRANSPARENT);
                textPink.setTextColor(Color.TRANSPARENT);
                textGreen.setTextColor(Color.TRANSPARENT);
                textApnConfig.setTextColor(Color.WHITE);
                textSubtitle.setTextColor(Color.WHITE);

                textColores.setTextColor(Color.WHITE);
                textNotifi.setTextColor(Color.WHITE);
                textNotifSub.setTextColor(Color.WHITE);
                textFueraCobertura.setTextColor(Color.WHITE);
                textCoberturaSub.setTextColor(Color.WHITE);
                textBurbuja.setTextColor(Color.WHITE);
                textBurbujaSub.setTextColor(Color.WHITE);
                textBurbujaTamano.setTextColor(Color.WHITE);
                textBurbujaHint.setTextColor(Color.WHITE);

                switchDarkMode.setChecked(false);

                imageTheme.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                imageCobertura.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                imageBurbuja.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                imageApnSettings.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
                iconNotifications.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

                colorTema = prefsColor.getString("colorkey", "");
                // A value that is neither empty nor "null" is matched against the six names below.
                // A name that matches none leaves the backgrounds from the layout or an earlier
                // pass in place. Empty and "null" go to the else at the end.
                if (!colorTema.equals("") && !colorTema.equals("null")) {

                    if (colorTema.equals("defecto")) {
                        layoutCard1.setBackgroundColor(Color.rgb(52, 152, 219));
                        layoutCard2.setBackgroundColor(Color.rgb(52, 152, 219));
                        layoutCardExtra.setBackgroundColor(Color.rgb(52, 152, 219));
                        layoutCardColor.setBackgroundColor(Color.rgb(52, 152, 219));
                        layoutCardBurbuja.setBackgroundColor(Color.rgb(52, 152, 219));
                        layoutCardSpinner.setBackgroundColor(Color.rgb(52, 152, 219));
                        layoutBurbuja.setBackgroundColor(Color.rgb(52, 152, 219));
                        layoutCardTamano.setBackgroundColor(Color.rgb(52, 152, 219));
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3498DB")));
                        Window window = getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.parseColor("#3498DB"));

                        int[] colores10 = new int[2];
                        colores10[0] = Color.rgb(52, 152, 219);
                        colores10[1] = Color.rgb(22, 122, 189);
                        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
                        shape.setCornerRadius(30);
                        shape.setStroke(4,(Color.WHITE));
                        layoutCard1.setBackground(shape);

                        int[] colores11 = new int[2];
                        colores11[0] = Color.rgb(52, 152, 219);
                        colores11[1] = Color.rgb(22, 122, 189);
                        GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
                        shape2.setCornerRadius(30);
                        shape2.setStroke(4,(Color.WHITE));
                        layoutCard2.setBackground(shape2);

                        int[] colores12 = new int[2];
                        colores12[0] = Color.rgb(52, 152, 219);
                        colores12[1] = Color.rgb(22, 122, 189);
                        GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores12);
                        shape3.setCornerRadius(30);
                        shape3.setStroke(4,(Color.WHITE));
                        layoutCard3.setBackground(shape3);

                        int[] colores13 = new int[2];
                        colores13[0] = Color.rgb(52, 152, 219);
                        colores13[1] = Color.rgb(22, 122, 189);
                        GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores13);
                        shape4.setCornerRadius(30);
                        shape4.setStroke(4,(Color.WHITE));
                        layoutCard4.setBackground(shape4);

                        int[] colores14 = new int[2];
                        colores14[0] = Color.rgb(52, 152, 219);
                        colores14[1] = Color.rgb(22, 122, 189);
                        GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores14);
                        shape5.setCornerRadius(30);
                        shape5.setStroke(4,(Color.WHITE));
                        layoutCard5.setBackground(shape5);

                        int[] colores15 = new int[2];
                        colores15[0] = Color.rgb(52, 152, 219);
                        colores15[1] = Color.rgb(22, 122, 189);
                        GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores15);
                        shape6.setCornerRadius(30);
                        shape6.setStroke(4,(Color.WHITE));
                        layoutCard6.setBackground(shape6);

                        int[] colores16 = new int[2];
                        colores16[0] = Color.rgb(52, 152, 219);
                        colores16[1] = Color.rgb(22, 122, 189);
                        GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores16);
                        shape7.setCornerRadius(30);
                        shape7.setStroke(4,(Color.WHITE));
                        layoutCard7.setBackground(shape7);
                    }
                    // Each colour branch builds seven separate GradientDrawables with identical
                    // settings, while the dark branch above copies one through its constant state.
                    // Either way, every card owns its own drawable.
                    if (colorTema.equals("red")) {
                        layoutCard1.setBackgroundColor(Color.rgb(244, 67, 54));
                        layoutCard2.setBackgroundColor(Color.rgb(244, 67, 54));
                        layoutCardExtra.setBackgroundColor(Color.rgb(244, 67, 54));
                        layoutCardColor.setBackgroundColor(Color.rgb(244, 67, 54));
                        layoutCardBurbuja.setBackgroundColor(Color.rgb(244, 67, 54));
                        layoutCardSpinner.setBackgroundColor(Color.rgb(244, 67, 54));
                        layoutBurbuja.setBackgroundColor(Color.rgb(244, 67, 54));
                        layoutCardTamano.setBackgroundColor(Color.rgb(244, 67, 54));
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F44336")));
                        Window window = getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.parseColor("#F44336"));

                        int[] colores10 = new int[2];
                        colores10[0] = Color.rgb(244, 67, 54);
                        colores10[1] = Color.rgb(224, 47, 34);
                        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
                        shape.setCornerRadius(30);
                        shape.setStroke(4,(Color.WHITE));
                        layoutCard1.setBackground(shape);

                        int[] colores11 = new int[2];
                        colores11[0] = Color.rgb(244, 67, 54);
                        colores11[1] = Color.rgb(224, 47, 34);
                        GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
                        shape2.setCornerRadius(30);
                        shape2.setStroke(4,(Color.WHITE));
                        layoutCard2.setBackground(shape2);

                        int[] colores12 = new int[2];
                        colores12[0] = Color.rgb(244, 67, 54);
                        colores12[1] = Color.rgb(224, 47, 34);
                        GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores12);
                        shape3.setCornerRadius(30);
                        shape3.setStroke(4,(Color.WHITE));
                        layoutCard3.setBackground(shape3);

                        int[] colores13 = new int[2];
                        colores13[0] = Color.rgb(244, 67, 54);
                        colores13[1] = Color.rgb(224, 47, 34);
                        GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores13);
                        shape4.setCornerRadius(30);
                        shape4.setStroke(4,(Color.WHITE));
                        layoutCard4.setBackground(shape4);

                        int[] colores14 = new int[2];
                        colores14[0] = Color.rgb(244, 67, 54);
                        colores14[1] = Color.rgb(224, 47, 34);
                        GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores14);
                        shape5.setCornerRadius(30);
                        shape5.setStroke(4,(Color.WHITE));
                        layoutCard5.setBackground(shape5);

                        int[] colores15 = new int[2];
                        colores15[0] = Color.rgb(244, 67, 54);
                        colores15[1] = Color.rgb(224, 47, 34);
                        GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores15);
                        shape6.setCornerRadius(30);
                        shape6.setStroke(4,(Color.WHITE));
                        layoutCard6.setBackground(shape6);

                        int[] colores16 = new int[2];
                        colores16[0] = Color.rgb(244, 67, 54);
                        colores16[1] = Color.rgb(224, 47, 34);
                        GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores16);
                        shape7.setCornerRadius(30);
                        shape7.setStroke(4,(Color.WHITE));
                        layoutCard7.setBackground(shape7);

                    }
                    if (colorTema.equals("purple")) {
                        layoutCard1.setBackgroundColor(Color.rgb(103, 58, 183));
                        layoutCard2.setBackgroundColor(Color.rgb(103, 58, 183));
                        layoutCardExtra.setBackgroundColor(Color.rgb(103, 58, 183));
                        layoutCardColor.setBackgroundColor(Color.rgb(103, 58, 183));
                        layoutCardBurbuja.setBackgroundColor(Color.rgb(103, 58, 183));
                        layoutCardSpinner.setBackgroundColor(Color.rgb(103, 58, 183));
                        layoutBurbuja.setBackgroundColor(Color.rgb(103, 58, 183));
                        layoutCardTamano.setBackgroundColor(Color.rgb(103, 58, 183));
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#673AB7")));
                        Window window = getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.parseColor("#673AB7"));


                        int[] colores10 = new int[2];
                        colores10[0] = Color.rgb(103, 58, 183);
                        colores10[1] = Color.rgb(83, 38, 163);
                        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
                        shape.setCornerRadius(30);
                        shape.setStroke(4,(Color.WHITE));
                        layoutCard1.setBackground(shape);

                        int[] colores11 = new int[2];
                        colores11[0] = Color.rgb(103, 58, 183);
                        colores11[1] = Color.rgb(83, 38, 163);
                        GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
                        shape2.setCornerRadius(30);
                        shape2.setStroke(4,(Color.WHITE));
                        layoutCard2.setBackground(shape2);

                        int[] colores17 = new int[2];
                        colores17[0] = Color.rgb(103, 58, 183);
                        colores17[1] = Color.rgb(83, 38, 163);
                        GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores17);
                        shape3.setCornerRadius(30);
                        shape3.setStroke(4,(Color.WHITE));
                        layoutCard3.setBackground(shape3);

                        int[] colores18 = new int[2];
                        colores18[0] = Color.rgb(103, 58, 183);
                        colores18[1] = Color.rgb(83, 38, 163);
                        GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores18);
                        shape4.setCornerRadius(30);
                        shape4.setStroke(4,(Color.WHITE));
                        layoutCard4.setBackground(shape4);

                        int[] colores19 = new int[2];
                        colores19[0] = Color.rgb(103, 58, 183);
                        colores19[1] = Color.rgb(83, 38, 163);
                        GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores19);
                        shape5.setCornerRadius(30);
                        shape5.setStroke(4,(Color.WHITE));
                        layoutCard5.setBackground(shape5);

                        int[] colores20 = new int[2];
                        colores20[0] = Color.rgb(103, 58, 183);
                        colores20[1] = Color.rgb(83, 38, 163);
                        GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores20);
                        shape6.setCornerRadius(30);
                        shape6.setStroke(4,(Color.WHITE));
                        layoutCard6.setBackground(shape6);

                        int[] colores21 = new int[2];
                        colores21[0] = Color.rgb(103, 58, 183);
                        colores21[1] = Color.rgb(83, 38, 163);
                        GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores21);
                        shape7.setCornerRadius(30);
                        shape7.setStroke(4,(Color.WHITE));
                        layoutCard7.setBackground(shape7);


                    }
                    if (colorTema.equals("orange")) {
                        layoutCard1.setBackgroundColor(Color.rgb(255, 87, 34));
                        layoutCard2.setBackgroundColor(Color.rgb(255, 87, 34));
                        layoutCardExtra.setBackgroundColor(Color.rgb(255, 87, 34));
                        layoutCardColor.setBackgroundColor(Color.rgb(255, 87, 34));
                        layoutCardBurbuja.setBackgroundColor(Color.rgb(255, 87, 34));
                        layoutCardSpinner.setBackgroundColor(Color.rgb(255, 87, 34));
                        layoutBurbuja.setBackgroundColor(Color.rgb(255, 87, 34));
                        layoutCardTamano.setBackgroundColor(Color.rgb(255, 87, 34));
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5722")));
                        Window window = getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.parseColor("#FF5722"));

                        int[] colores10 = new int[2];
                        colores10[0] = Color.rgb(255, 87, 34);
                        colores10[1] = Color.rgb(235, 67, 14);
                        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
                        shape.setCornerRadius(30);
                        shape.setStroke(4,(Color.WHITE));
                        layoutCard1.setBackground(shape);

                        int[] colores11 = new int[2];
                        colores11[0] = Color.rgb(255, 87, 34);
                        colores11[1] = Color.rgb(235, 67, 14);
                        GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
                        shape2.setCornerRadius(30);
                        shape2.setStroke(4,(Color.WHITE));
                        layoutCard2.setBackground(shape2);

                        int[] colores22 = new int[2];
                        colores22[0] = Color.rgb(255, 87, 34);
                        colores22[1] = Color.rgb(235, 67, 14);
                        GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores22);
                        shape3.setCornerRadius(30);
                        shape3.setStroke(4,(Color.WHITE));
                        layoutCard3.setBackground(shape3);

                        int[] colores23 = new int[2];
                        colores23[0] = Color.rgb(255, 87, 34);
                        colores23[1] = Color.rgb(235, 67, 14);
                        GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores23);
                        shape4.setCornerRadius(30);
                        shape4.setStroke(4,(Color.WHITE));
                        layoutCard4.setBackground(shape4);

                        int[] colores24 = new int[2];
                        colores24[0] = Color.rgb(255, 87, 34);
                        colores24[1] = Color.rgb(235, 67, 14);
                        GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores24);
                        shape5.setCornerRadius(30);
                        shape5.setStroke(4,(Color.WHITE));
                        layoutCard5.setBackground(shape5);

                        int[] colores25 = new int[2];
                        colores25[0] = Color.rgb(255, 87, 34);
                        colores25[1] = Color.rgb(235, 67, 14);
                        GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores25);
                        shape6.setCornerRadius(30);
                        shape6.setStroke(4,(Color.WHITE));
                        layoutCard6.setBackground(shape6);

                        int[] colores26 = new int[2];
                        colores26[0] = Color.rgb(255, 87, 34);
                        colores26[1] = Color.rgb(235, 67, 14);
                        GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores26);
                        shape7.setCornerRadius(30);
                        shape7.setStroke(4,(Color.WHITE));
                        layoutCard7.setBackground(shape7);

                    }
                    if (colorTema.equals("pink")) {
                        layoutCard1.setBackgroundColor(Color.rgb(233, 30, 99));
                        layoutCard2.setBackgroundColor(Color.rgb(233, 30, 99));
                        layoutCardExtra.setBackgroundColor(Color.rgb(233, 30, 99));
                        layoutCardColor.setBackgroundColor(Color.rgb(233, 30, 99));
                        layoutCardBurbuja.setBackgroundColor(Color.rgb(233, 30, 99));
                        layoutCardSpinner.setBackgroundColor(Color.rgb(233, 30, 99));
                        layoutBurbuja.setBackgroundColor(Color.rgb(233, 30, 99));
                        layoutCardTamano.setBackgroundColor(Color.rgb(233, 30, 99));
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E91E63")));
                        Window window = getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.parseColor("#E91E63"));


                        int[] colores10 = new int[2];
                        colores10[0] = Color.rgb(233, 30, 99);
                        colores10[1] = Color.rgb(213, 10, 79);
                        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
                        shape.setCornerRadius(30);
                        shape.setStroke(4,(Color.WHITE));
                        layoutCard1.setBackground(shape);

                        int[] colores11 = new int[2];
                        colores11[0] = Color.rgb(233, 30, 99);
                        colores11[1] = Color.rgb(213, 10, 79);
                        GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
                        shape2.setCornerRadius(30);
                        shape2.setStroke(4,(Color.WHITE));
                        layoutCard2.setBackground(shape2);

                        int[] colores27 = new int[2];
                        colores27[0] = Color.rgb(233, 30, 99);
                        colores27[1] = Color.rgb(213, 10, 79);
                        GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores27);
                        shape3.setCornerRadius(30);
                        shape3.setStroke(4,(Color.WHITE));
                        layoutCard3.setBackground(shape3);

                        int[] colores28 = new int[2];
                        colores28[0] = Color.rgb(233, 30, 99);
                        colores28[1] = Color.rgb(213, 10, 79);
                        GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores28);
                        shape4.setCornerRadius(30);
                        shape4.setStroke(4,(Color.WHITE));
                        layoutCard4.setBackground(shape4);

                        int[] colores29 = new int[2];
                        colores29[0] = Color.rgb(233, 30, 99);
                        colores29[1] = Color.rgb(213, 10, 79);
                        GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores29);
                        shape5.setCornerRadius(30);
                        shape5.setStroke(4,(Color.WHITE));
                        layoutCard5.setBackground(shape5);

                        int[] colores30 = new int[2];
                        colores30[0] = Color.rgb(233, 30, 99);
                        colores30[1] = Color.rgb(213, 10, 79);
                        GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores30);
                        shape6.setCornerRadius(30);
                        shape6.setStroke(4,(Color.WHITE));
                        layoutCard6.setBackground(shape6);

                        int[] colores31 = new int[2];
                        colores31[0] = Color.rgb(233, 30, 99);
                        colores31[1] = Color.rgb(213, 10, 79);
                        GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores31);
                        shape7.setCornerRadius(30);
                        shape7.setStroke(4,(Color.WHITE));
                        layoutCard7.setBackground(shape7);


                    }
                    if (colorTema.equals("green")) {
                        layoutCard1.setBackgroundColor(Color.rgb(76, 175, 80));
                        layoutCard2.setBackgroundColor(Color.rgb(76, 175, 80));
                        layoutCardExtra.setBackgroundColor(Color.rgb(76, 175, 80));
                        layoutCardColor.setBackgroundColor(Color.rgb(76, 175, 80));
                        layoutCardBurbuja.setBackgroundColor(Color.rgb(76, 175, 80));
                        layoutCardSpinner.setBackgroundColor(Color.rgb(76, 175, 80));
                        layoutBurbuja.setBackgroundColor(Color.rgb(76, 175, 80));
                        layoutCardTamano.setBackgroundColor(Color.rgb(76, 175, 80));
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4CAF50")));
                        Window window = getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.parseColor("#4CAF50"));

                        int[] colores10 = new int[2];
                        colores10[0] = Color.rgb(76, 175, 80);
                        colores10[1] = Color.rgb(56, 155, 60);
                        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
                        shape.setCornerRadius(30);
                        shape.setStroke(4,(Color.WHITE));
                        layoutCard1.setBackground(shape);

                        int[] colores11 = new int[2];
                        colores11[0] = Color.rgb(76, 175, 80);
                        colores11[1] = Color.rgb(56, 155, 60);
                        GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
                        shape2.setCornerRadius(30);
                        shape2.setStroke(4,(Color.WHITE));
                        layoutCard2.setBackground(shape2);

                        int[] colores2 = new int[2];
                        colores2[0] = Color.rgb(76, 175, 80);
                        colores2[1] = Color.rgb(56, 155, 60);
                        GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores2);
                        shape3.setCornerRadius(30);
                        shape3.setStroke(4,(Color.WHITE));
                        layoutCard3.setBackground(shape3);

                        int[] colores3 = new int[2];
                        colores3[0] = Color.rgb(76, 175, 80);
                        colores3[1] = Color.rgb(56, 155, 60);
                        GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores3);
                        shape4.setCornerRadius(30);
                        shape4.setStroke(4,(Color.WHITE));
                        layoutCard4.setBackground(shape4);

                        int[] colores4 = new int[2];
                        colores4[0] = Color.rgb(76, 175, 80);
                        colores4[1] = Color.rgb(56, 155, 60);
                        GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores4);
                        shape5.setCornerRadius(30);
                        shape5.setStroke(4,(Color.WHITE));
                        layoutCard5.setBackground(shape5);

                        int[] colores5 = new int[2];
                        colores5[0] = Color.rgb(76, 175, 80);
                        colores5[1] = Color.rgb(56, 155, 60);
                        GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores5);
                        shape6.setCornerRadius(30);
                        shape6.setStroke(4,(Color.WHITE));
                        layoutCard6.setBackground(shape6);

                        int[] colores6 = new int[2];
                        colores6[0] = Color.rgb(76, 175, 80);
                        colores6[1] = Color.rgb(56, 155, 60);
                        GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores6);
                        shape7.setCornerRadius(30);
                        shape7.setStroke(4,(Color.WHITE));
                        layoutCard7.setBackground(shape7);
                    }
                } else {
                    // Default blue for empty or "null", the same look as the "defecto" branch.
                    // "colorkey" reads as empty until something writes it.
                    layoutCard1.setBackgroundColor(Color.rgb(52, 152, 219));
                    layoutCard2.setBackgroundColor(Color.rgb(52, 152, 219));
                    layoutCardExtra.setBackgroundColor(Color.rgb(52, 152, 219));
                    layoutCardColor.setBackgroundColor(Color.rgb(52, 152, 219));
                    layoutCardBurbuja.setBackgroundColor(Color.rgb(52, 152, 219));
                    layoutCardSpinner.setBackgroundColor(Color.rgb(52, 152, 219));
                    layoutBurbuja.setBackgroundColor(Color.rgb(52, 152, 219));
                    layoutCardTamano.setBackgroundColor(Color.rgb(52, 152, 219));
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3498DB")));
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.parseColor("#3498DB"));

                    int[] colores10 = new int[2];
                    colores10[0] = Color.rgb(52, 152, 219);
                    colores10[1] = Color.rgb(22, 122, 189);
                    GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores10);
                    shape.setCornerRadius(30);
                    shape.setStroke(4,(Color.WHITE));
                    layoutCard1.setBackground(shape);

                    int[] colores11 = new int[2];
                    colores11[0] = Color.rgb(52, 152, 219);
                    colores11[1] = Color.rgb(22, 122, 189);
                    GradientDrawable shape2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores11);
                    shape2.setCornerRadius(30);
                    shape2.setStroke(4,(Color.WHITE));
                    layoutCard2.setBackground(shape2);

                    int[] colores12 = new int[2];
                    colores12[0] = Color.rgb(52, 152, 219);
                    colores12[1] = Color.rgb(22, 122, 189);
                    GradientDrawable shape3 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores12);
                    shape3.setCornerRadius(30);
                    shape3.setStroke(4,(Color.WHITE));
                    layoutCard3.setBackground(shape3);

                    int[] colores13 = new int[2];
                    colores13[0] = Color.rgb(52, 152, 219);
                    colores13[1] = Color.rgb(22, 122, 189);
                    GradientDrawable shape4 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores13);
                    shape4.setCornerRadius(30);
                    shape4.setStroke(4,(Color.WHITE));
                    layoutCard4.setBackground(shape4);

                    int[] colores14 = new int[2];
                    colores14[0] = Color.rgb(52, 152, 219);
                    colores14[1] = Color.rgb(22, 122, 189);
                    GradientDrawable shape5 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores14);
                    shape5.setCornerRadius(30);
                    shape5.setStroke(4,(Color.WHITE));
                    layoutCard5.setBackground(shape5);

                    int[] colores15 = new int[2];
                    colores15[0] = Color.rgb(52, 152, 219);
                    colores15[1] = Color.rgb(22, 122, 189);
                    GradientDrawable shape6 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores15);
                    shape6.setCornerRadius(30);
                    shape6.setStroke(4,(Color.WHITE));
                    layoutCard6.setBackground(shape6);

                    int[] colores16 = new int[2];
                    colores16[0] = Color.rgb(52, 152, 219);
                    colores16[1] = Color.rgb(22, 122, 189);
                    GradientDrawable shape7 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colores16);
                    shape7.setCornerRadius(30);
                    shape7.setStroke(4,(Color.WHITE));
                    layoutCard7.setBackground(shape7);

                }
    }

    // Método para la solicitud del permiso de superposición
    public final void requestOverlayPermission(){
        // Before API 23 drawing over other apps needs no runtime grant, so the bubble is enabled
        // at once. From API 23 on, the user must allow it on a system screen unless it is already
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // The package: URI makes the settings screen open on this app's own entry. The
                // outcome comes back to onActivityResult under PREFER_OVERLAY_PERMISSION.
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));

                startActivityForResult(permissionIntent, PREFER_OVERLAY_PERMISSION);
            } else {
                enableBubble();
            }
        } else {
            enableBubble();
        }
    }

    /**
     * The fields are public so code outside this class, such as the listeners built with this
     * activity, can reach them. Every view, dialog and preference field stays null until onCreate
     * or a dialog constructor assigns it.
     */
    public Dialog dialogoAlerta, dialogoModo;
    public ScrollView scrollMain;
    public LinearLayout layoutCard1, layoutCard2, layoutCard3, layoutCard4, layoutCard5, layoutCard6, layoutCard7, layoutCardExtra, layoutCardColor, layoutBlue, layoutRed, layoutPurple, layoutOrange, layoutPink, layoutGreen, layoutCardBurbuja, layoutCardSpinner, layoutBurbuja, layoutCardTamano;
    public TextView textTitulo1, textSubtitle, textTemaApp, textNotifi, textColores, textApnConfig, textDefecto, textRed, textPurple, textOrange, textPink, textGreen, textFueraCobertura, textCoberturaSub, textBurbuja, textBurbujaSub, textBurbujaTamano, textBurbujaHint, textNotifSub;
    public ImageView imageTheme, imageCobertura, iconNotifications, imageApnSettings, imageBurbuja, imageSpinner1, imageSpinner2, imageSpinner3;
    public Switch switchDarkMode, switchCobertura, switchBurbuja, switchNotificaciones;
    public SharedPreferences prefsApp, prefsColor, prefsCobertura, prefsTamanoBurbuja, prefsSpinner1, prefsSpinner2, prefsSpinner3, prefsNotificacion, prefsRadioButtons, prefsDestroy, prefsBurbuja;
    public ProgressDialog dialogoProgreso;
    public SeekBar seekBarTamano;
    public Spinner spinnerSaldo, spinnerBonos, spinnerDatos;
    /**
     * colorTema holds the last value read from "colorkey" by a repaint, and colorKey holds the
     * last colour passed to applyColor.
     */
    public String colorTema = "", colorKey = "", textoPendiente = "";
    public String notificacionValor = "", spinnerValor1 = "", spinnerValor2 = "", spinnerValor3 = "";
    /**
     * Spinner positions parsed in onCreate. They are kept as doubles, cast to int for
     * setSelection, and stay 0, the first option, when nothing was saved.
     */
    public double  spinnerIndex1 = 0, spinnerIndex2 = 0, spinnerIndex3 = 0;
    /**
     * Holds the last decision made by refreshBubbleService: true when MyService was restarted,
     * false when it was stopped.
     */
    public boolean burbujaActiva = false;
    /**
     * Inputs for MessageDialog, to be set before one is built. The button handlers act on the
     * modoDialogo values "Info" and "nosuspencion".
     */
    public String modoDialogo = "", tituloDialogo = "", mensajeDialogo = "", textoAceptar = "", textoCancelar = "";

    /**
     * Filled once per instance in onCreate with eleven entries. Its order defines what each saved
     * spinner position means.
     */
    public final ArrayList<String> opcionesSpinner = new ArrayList<>();
    public final ArrayList<String> opcionesDonar = new ArrayList<>();


    /**
     * Icon shown by the next MessageDialog. onActivityResult sets R.drawable.alert before showing
     * one.
     */
    public int iconoDialogo = R.drawable.default_image;

    // Guarda el color elegido, reinicia el servicio de notificación si procede y vuelve a la pantalla principal
    public static void applyColor(TemasyApariencias apariencias, String color){
        // intentVista is reconfigured on every call with ACTION_VIEW and MainActivity as its
        // target, so its earlier state does not matter.
        apariencias.intentVista.setAction(Intent.ACTION_VIEW);
        apariencias.intentVista.setClass(apariencias.getApplicationContext(), MainActivity.class);
        apariencias.colorKey = color;
        String s = apariencias.colorKey;
        // commit() writes synchronously, so the new "colorkey" is already stored before
        // MainActivity is started below. The next onStart or applyThemeStyle of this screen also
        // reads it.
        apariencias.prefsColor.edit().putString("colorkey", s).commit();
        final SharedPreferences blockedShares = apariencias.getSharedPreferences("share_burbuja_datos", Context.MODE_PRIVATE);
        final SharedPreferences prefsService = apariencias.getSharedPreferences("share_notificasion_datos_micubacel", Context.MODE_PRIVATE);
        // The service restarts only when "keyshareburbujadatos" is "si" and
        // "notificacionmicubaceldatakey" is "true". For example, "si" with "false" skips the
        // restart. Objects.equals returns false instead of throwing if either value were null.
        if (Objects.equals(blockedShares.getString("keyshareburbujadatos", ""), "si") && Objects.equals(prefsService.getString("notificacionmicubaceldatakey", ""), "true")) {
            final Intent serviceIntent = new Intent(apariencias, service_notification_datosmicubacel.class);
            // Stop then start, as in refreshBubbleService, so a running instance is replaced by a
            // new one instead of only receiving onStartCommand.
            apariencias.stopService(serviceIntent);
            apariencias.startService(serviceIntent);
            }

        // The calling activity is not finished here, so it stays on the back stack below
        // MainActivity.
        apariencias.startActivity(apariencias.intentVista);
    }

    /**
     * The static getters from here on return the given activity's field as it is at the moment of
     * the call. Before onCreate they return null.
     */
    public static TextView getTextApnConfig(TemasyApariencias apariencias) {
        return apariencias.textApnConfig;
    }

    public static ImageView getImageApnSettings(TemasyApariencias apariencias) {
        return apariencias.imageApnSettings;
    }

    /**
     * Returns the value last read from "colorkey" by onStart or applyThemeStyle, or whatever
     * setColorTema stored since. It is "" before either repaint has run.
     */
    public static String getColorTema(TemasyApariencias apariencias) {
        return apariencias.colorTema;
    }

    /**
     * This is the same file that applyColor writes and both colour passes read, so a "colorkey"
     * written through it shows on the next repaint.
     */
    public static SharedPreferences getPrefsColor(TemasyApariencias apariencias) {
        return apariencias.prefsColor;
    }

    public static TextView getTextColores(TemasyApariencias apariencias) {
        return apariencias.textColores;
    }

    /**
     * Each repaint gives this swatch label, like the other five, transparent text, so a text
     * colour set through this reference lasts only until the next onStart or onResume.
     */
    public static TextView getTextDefecto(TemasyApariencias apariencias) {
        return apariencias.textDefecto;
    }

    /**
     * The file whose key "a" set to "1" makes onStart, applyThemeStyle and ThemeModeDialog use
     * their dark colours.
     */
    public static SharedPreferences getPrefsApp(TemasyApariencias apariencias) {
        return apariencias.prefsApp;
    }

    public static TextView getTextFueraCobertura(TemasyApariencias apariencias) {
        return apariencias.textFueraCobertura;
    }

    public static TextView getTextGreen(TemasyApariencias apariencias) {
        return apariencias.textGreen;
    }

    public static ImageView getIconNotifications(TemasyApariencias apariencias) {
        return apariencias.iconNotifications;
    }

    public static ImageView getImageTheme(TemasyApariencias apariencias) {
        return apariencias.imageTheme;
    }

    public static ImageView getImageBurbuja(TemasyApariencias apariencias) {
        return apariencias.imageBurbuja;
    }

    public static ImageView getImageCobertura(TemasyApariencias apariencias) {
        return apariencias.imageCobertura;
    }

    /**
     * Card 1 carries ThemeSelectListener. Every repaint replaces its background with a new
     * GradientDrawable, so a background set through this reference lasts only until then.
     */
    public static LinearLayout getLayoutCard1(TemasyApariencias apariencias) {
        return apariencias.layoutCard1;
    }

    public static LinearLayout getLayoutCardExtra(TemasyApariencias apariencias) {
        return apariencias.layoutCardExtra;
    }

    public static LinearLayout getLayoutCard2(TemasyApariencias apariencias) {
        return apariencias.layoutCard2;
    }

    public static LinearLayout getLayoutCardColor(TemasyApariencias apariencias) {
        return apariencias.layoutCardColor;
    }

    public static LinearLayout getLayoutCard3(TemasyApariencias apariencias) {
        return apariencias.layoutCard3;
    }

    public static LinearLayout getLayoutCardBurbuja(TemasyApariencias apariencias) {
        return apariencias.layoutCardBurbuja;
    }

    public static LinearLayout getLayoutCardSpinner(TemasyApariencias apariencias) {
        return apariencias.layoutCardSpinner;
    }

    public static LinearLayout getLayoutCard4(TemasyApariencias apariencias) {
        return apariencias.layoutCard4;
    }

    public static LinearLayout getLayoutCard5(TemasyApariencias apariencias) {
        return apariencias.layoutCard5;
    }

    /**
     * layoutBurbuja keeps the solid accent colour from each repaint and never gets a gradient
     * drawable.
     */
    public static LinearLayout getLayoutBurbuja(TemasyApariencias apariencias) {
        return apariencias.layoutBurbuja;
    }

    public static LinearLayout getLayoutCard6(TemasyApariencias apariencias) {
        return apariencias.layoutCard6;
    }

    public static LinearLayout getLayoutCardTamano(TemasyApariencias apariencias) {
        return apariencias.layoutCardTamano;
    }

    public static LinearLayout getLayoutCard7(TemasyApariencias apariencias) {
        return apariencias.layoutCard7;
    }

    public static TextView getTextNotifi(TemasyApariencias apariencias) {
        return apariencias.textNotifi;
    }

    public static TextView getTextOrange(TemasyApariencias apariencias) {
        return apariencias.textOrange;
    }

    public static TextView getTextPink(TemasyApariencias apariencias) {
        return apariencias.textPink;
    }

    public static TextView getTextPurple(TemasyApariencias apariencias) {
        return apariencias.textPurple;
    }

    public static TextView getTextRed(TemasyApariencias apariencias) {
        return apariencias.textRed;
    }

    /**
     * "keyrb" in this file decides which ThemeModeDialog radio button starts checked: "1", "2" or
     * "3", as mapped in its constructor.
     */
    public static SharedPreferences getPrefsRadioButtons(TemasyApariencias apariencias) {
        return apariencias.prefsRadioButtons;
    }

    /**
     * Every onStart and applyThemeStyle overwrites this switch's checked state from key "a", so
     * setting it directly lasts only until the next repaint.
     */
    public static Switch getSwitchDarkMode(TemasyApariencias apariencias) {
        return apariencias.switchDarkMode;
    }

    /**
     * onCreate restores this switch from "notificacionkey", and NotificationToggleListener2 is
     * attached to it.
     */
    public static Switch getSwitchNotificaciones(TemasyApariencias apariencias) {
        return apariencias.switchNotificaciones;
    }

    public static TextView getTextTemaApp(TemasyApariencias apariencias) {
        return apariencias.textTemaApp;
    }

    public static TextView getTextBurbuja(TemasyApariencias apariencias) {
        return apariencias.textBurbuja;
    }

    public static TextView getTextCoberturaSub(TemasyApariencias apariencias) {
        return apariencias.textCoberturaSub;
    }

    public static TextView getTextBurbujaSub(TemasyApariencias apariencias) {
        return apariencias.textBurbujaSub;
    }

    public static TextView getTextBurbujaTamano(TemasyApariencias apariencias) {
        return apariencias.textBurbujaTamano;
    }

    public static TextView getTextBurbujaHint(TemasyApariencias apariencias) {
        return apariencias.textBurbujaHint;
    }

    public static TextView getTextTitulo1(TemasyApariencias apariencias) {
        return apariencias.textTitulo1;
    }

    public static TextView getTextSubtitle(TemasyApariencias apariencias) {
        return apariencias.textSubtitle;
    }

    public static TextView getTextNotifSub(TemasyApariencias apariencias) {
        return apariencias.textNotifSub;
    }

    /**
     * Each repaint sets this background to #222222 in dark mode and #c8e3de in light mode.
     */
    public static ScrollView getScrollMain(TemasyApariencias apariencias) {
        return apariencias.scrollMain;
    }

    /**
     * Only changes the field. Nothing is repainted or stored, and the next onStart or
     * applyThemeStyle replaces the value with the stored "colorkey".
     */
    public static void setColorTema(TemasyApariencias apariencias, String color) {
        apariencias.colorTema = color;
    }

}
