/*
 * Shows a screen of data package cards, colors it from stored preferences, and sends SMS requests
 * to a short code. onCreate binds the views and listeners. It then runs setupUsim at once if
 * CALL_PHONE is granted, or later when onRequestPermissionsResult sees the grant. setupUsim
 * decides whether LTE plans are visible. onStart repaints bars, cards and texts every time the
 * screen becomes visible. Each SMS sender checks SEND_SMS, requests it if missing, and is called
 * again by onRequestPermissionsResult through its own request code. The help menu fills the d_*
 * fields before building InfoDialog, which reads them.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import app.ui.CombinedPlansListener;
import app.ui.PaquetesCheckListener;
import app.ui.PaquetesClickListener;
import app.ui.PaquetesClickListener2;
import app.qr.AppUtils;

public class PaquetesActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE=0;
    /**
     * Preference handles opened in onCreate. f holds the dark-scheme flag under key "a".
     * destruir_d receives the marker written in onDestroy. usimPrefs holds the line-type choice
     * under the key usim_share. share_dualsim holds the dual-SIM flag read at the end of
     * setupUsim.
     */
    public SharedPreferences f,destruir_d,usimPrefs,share_dualsim;
    String color_key="colorkey";
    public String colores="";
    /**
     * Set in setupUsim to true only when share_dualsim stores exactly the string "true" under
     * "keydualsim". A missing key gives false.
     */
    public boolean dualSim=false;
    /**
     * All four builders are created in onCreate. builder3 builds the line-type question that
     * setupUsim shows when no choice is stored.
     */
    public AlertDialog.Builder dialogBuilder4,dialogBuilder1,dialogBuilder2,builder3;
    /**
     * Holds the most recent InfoDialog window. The InfoDialog constructor assigns it and onDestroy
     * dismisses it if still showing. A second info dialog overwrites the reference to the first.
     */
    public Dialog dialog;
    String destrui_d="destrui_key";
    String usim_share="tienes_usim";
    public final Intent intentZ = new Intent();
    public final Intent intentA = new Intent();
    public final Intent intentB = new Intent();
    public final Intent intentC = new Intent();
    public final Intent intentD = new Intent();
    public final Intent intentE = new Intent();
    public final Intent intentG = new Intent();
    public final Intent intentJ = new Intent();
    public final Intent intentK = new Intent();
    public final Intent intentL = new Intent();
    public final Intent intentM = new Intent();
    public NestedScrollView vs;
    public LinearLayout linearfondo,linear52,linear9,linear11,linear14,linear55,linear17,linear20,linear23,
            linear352,linear351,linear47,linear49;
    public LinearLayout linear26,linear32,linear35;
    public TextView pake1,pake2,pake3,pake4,pake5,pake6,pake7,pake8,pake9,pake10,pake11,pake12,
            pake13,pake14,pake20,pake20_1,pake20_2,pake21,pake21_1,pake21_2,pake15,pake16,
            pake17,pake18,pake19,extra;
    public Button buttonpaquetescombinadas;
    public TextView textviewdetalles400,textviewdetalles600,textviewdetalles1g,textviewdetalles2g,textviewdetalles4g;
    /**
     * Set only in setupUsim, so the Android 10+ branch of sendImeiSms needs setupUsim to have
     * run first.
     */
    public PaquetesActivity paquetesActivity;
    public Switch switch1;
    /**
     * Whether the LTE plans are shown. setupUsim sets it from the stored choice or the user's
     * pick, and it is then passed to showPlans and switch1.
     */
    public boolean hasUsim=false;
    /**
     * Accent color as a color int. onStart recomputes it from the stored color name. The starting
     * value equals the one used for "defecto" and for any name outside the list.
     */
    public int number=-13330213;

    /**
     * Icon for InfoDialog. onOptionsItemSelected sets it to a light or dark variant before the
     * dialog is built.
     */
    public int imagen_dialogo=R.drawable.ic_mensaje;

    /**
     * Texts read by the InfoDialog constructor. They must hold their values before new InfoDialog
     * runs, which is the order onOptionsItemSelected follows.
     */
    public String d_titulo="";
    public String d_subtitulo="";
    public String d_dialogo="";
    public String text_dialogo_aceptar="";
    public final Intent intent = new Intent();
    /**
     * Three distinct request codes let onRequestPermissionsResult tell apart the CALL_PHONE
     * request from onCreate and the two SEND_SMS requests. Each code sends control back to the
     * method that asked.
     */
    final int permission_call=1000;
    final int permissi_sms=2245;
    final int permission_sms_lte=2246;
    /**
     * Body of the SMS sent by sendLteSms.
     */
    String lte="LTE";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paquetes4);


        // Making the toolbar the action bar lets the up arrow enabled below reach
        // onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Views are kept in fields because onStart, showPlans and setupUsim restyle or toggle them
        // after onCreate returns.
        linearfondo=findViewById(R.id.linearfondopaquetesd);
        pake1=findViewById(R.id.textpake1);
        pake2=(TextView)findViewById(R.id.textpake2);
        pake3=(TextView)findViewById(R.id.textpake3);
        pake4=(TextView)findViewById(R.id.textpake4);
        pake5=(TextView)findViewById(R.id.textpake5);
        pake6=(TextView)findViewById(R.id.textpake6);
        pake7=(TextView)findViewById(R.id.textpake7);
        pake8=(TextView)findViewById(R.id.textpake8);
        pake9=(TextView)findViewById(R.id.textpake9);
        pake10=(TextView)findViewById(R.id.textpake10);
        pake11=(TextView)findViewById(R.id.textpake11);
        pake12=(TextView)findViewById(R.id.textpake12);
        pake13=(TextView)findViewById(R.id.textpake13);
        pake14=(TextView)findViewById(R.id.textpake14);
        pake20_1=(TextView)findViewById(R.id.textpake201);
        pake20_2=(TextView)findViewById(R.id.textpake202);
        pake21_1=(TextView)findViewById(R.id.textpake211);
        pake21_2=(TextView)findViewById(R.id.textpake2111);
        pake15=(TextView)findViewById(R.id.textpake15);
        pake16=(TextView)findViewById(R.id.textpake16);
        pake17=(TextView)findViewById(R.id.textpake17);
        pake18=(TextView)findViewById(R.id.textpake18);
        pake19=(TextView)findViewById(R.id.textpake19);
        pake20=(TextView)findViewById(R.id.textpake20);
        pake21=(TextView)findViewById(R.id.textpake21);
        buttonpaquetescombinadas=findViewById(R.id.buttoncombinadas);
        textviewdetalles400=findViewById(R.id.textviewdetalles400);
        textviewdetalles600=(TextView)findViewById(R.id.textviewdetalles600);
        textviewdetalles1g=(TextView)findViewById(R.id.textviewdetalles1g);
        textviewdetalles2g=(TextView)findViewById(R.id.textviewdetalles2g);
        textviewdetalles4g=(TextView)findViewById(R.id.textviewdetalles4g);
        vs=findViewById(R.id.vscroll1);
        ImageView imgpakete1=findViewById(R.id.imgpakete1);
        ImageView imgpakete2=findViewById(R.id.imgpakete2);
        ImageView imgpakete3=findViewById(R.id.imgpakete3);
        ImageView imgpakete4=findViewById(R.id.imgpakete4);
        ImageView imgpakete5=findViewById(R.id.imgpakete5);
        ImageView imgpakete6=findViewById(R.id.imgpakete6);
        ImageView imgpakete7=findViewById(R.id.imgpakete7);
        ImageView imgpakete8=findViewById(R.id.imgpakete8);
        ImageView imgpakete81=findViewById(R.id.imgpakete81);
        ImageView imgpakete82=findViewById(R.id.imgpakete82);
        linear9=(LinearLayout)findViewById(R.id.linear9);
        linear11=(LinearLayout)findViewById(R.id.linear11);
        linear14=(LinearLayout)findViewById(R.id.linear14);
        linear55=(LinearLayout)findViewById(R.id.linear55);
        linear52=(LinearLayout)findViewById(R.id.linear52);
        linear17=(LinearLayout)findViewById(R.id.linear17);
        linear20=(LinearLayout)findViewById(R.id.linear20);
        linear23=(LinearLayout)findViewById(R.id.linear23);
        linear26=findViewById(R.id.linear26);
        // extra is looked up with the same id as pake17, so both fields refer to one view.
        // showPlans changes its visibility and onStart sets its color through pake17.
        extra=(TextView)findViewById(R.id.textpake17);
        linear32=(LinearLayout)findViewById(R.id.linear32);
        linear35=(LinearLayout)findViewById(R.id.linear35);
        linear351=(LinearLayout)findViewById(R.id.linear351);
        linear352=(LinearLayout)findViewById(R.id.linear352);
        linear47=(LinearLayout)findViewById(R.id.linear47);
        linear49=(LinearLayout)findViewById(R.id.linear49);
        switch1=findViewById(R.id.switch1);
        // Builders and preference handles are created here, before setupUsim or onStart can run,
        // since both read them.
        dialogBuilder4=new AlertDialog.Builder(this);
        f=getSharedPreferences("f",MODE_PRIVATE);
        getSharedPreferences("color_share",MODE_PRIVATE);
        dialogBuilder1=new AlertDialog.Builder(this);
        destruir_d=getSharedPreferences("Share_Destroy",MODE_PRIVATE);
        usimPrefs=getSharedPreferences(usim_share,MODE_PRIVATE);
        builder3=new AlertDialog.Builder(this);
        share_dualsim=getSharedPreferences("share_dualsim",MODE_PRIVATE);
        dialogBuilder2=new AlertDialog.Builder(this);

        // Each card or button gets its own listener, built with this activity so the listener can
        // reach its public fields and methods.
        buttonpaquetescombinadas.setOnClickListener(new CombinedPlansListener(this));
        linear9.setOnClickListener(new PackageCardListener1(this));
        linear11.setOnClickListener(new PackageCardListener2(this));
        linear14.setOnClickListener(new PackageCardListener3(this));
        linear52.setOnClickListener(new PackageCardListener4(this));
        linear17.setOnClickListener(new PackageCardListener5(this));
        linear20.setOnClickListener(new PackageCardListener6(this));
        linear23.setOnClickListener(new PackageCardListener7(this));
        linear26.setOnClickListener(new PackageCardListener8(this));
        linear32.setOnClickListener(new PackageCardListener9(this));
        linear35.setOnClickListener(new PackageCardListener10(this));
        linear351.setOnClickListener(new PackageCardListener11(this));
        linear352.setOnClickListener(new PackageCardListener12(this));
        linear47.setOnClickListener(new PaquetesClickListener(this));
        linear49.setOnClickListener(new PaquetesClickListener2(this));
        // The switch listener is attached before setupUsim calls setChecked. A programmatic
        // setChecked that changes the state therefore also reaches this listener.
        switch1.setOnCheckedChangeListener(new PaquetesCheckListener(this));
        // -1 is PERMISSION_DENIED. Without CALL_PHONE, setupUsim waits for
        // onRequestPermissionsResult, so plan visibility and the switch keep their layout state
        // until the grant arrives.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)==-1)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},permission_call);

        }else{
            setupUsim();
        }

    }


    @Override
    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    public final void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so a scheme or color changed on
        // another screen appears when the user comes back.
        CollapsingToolbarLayout collapsingToolbar =findViewById(R.id.toolbar_layout);
        View view1 = (AppBarLayout) findViewById(R.id.app_bar);
        Window window=getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds is what lets
        // setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The dark scheme applies only when f stores exactly "1" under key "a". Any other value,
        // including a missing key, takes the accent-color branch.
        if(f.getString("a","").equals("1")){
            collapsingToolbar.setContentScrim(getResources().getDrawable(R.drawable.fondonavegationoscuro));
            window.setStatusBarColor(Color.parseColor("#240e48"));
            linearfondo.setBackgroundResource(R.drawable.fondonavegationoscuro);
            view1.setBackgroundResource(R.drawable.fondonavegationoscuro);
            // In the dark scheme every card shape uses a dark drawable, regardless of any stored
            // accent color.
            linear11.setBackgroundResource(R.drawable.nuevodiseboton22);
            linear9.setBackgroundResource(R.drawable.nuevodiseboton22);
            linear47.setBackgroundResource(R.drawable.saldonuevodiseo);
            linear49.setBackgroundResource(R.drawable.saldonuevodiseo);
            linear55.setBackgroundResource(R.drawable.desewebnuevo22);
            linear14.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear52.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear17.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear20.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear23.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear26.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear32.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear35.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear351.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            linear352.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
            // Every package text turns white so it reads on the dark card backgrounds.
            pake1.setTextColor(Color.parseColor("#ffffff"));
            pake2.setTextColor(Color.parseColor("#ffffff"));
            pake3.setTextColor(Color.parseColor("#ffffff"));
            pake4.setTextColor(Color.parseColor("#ffffff"));
            pake5.setTextColor(Color.parseColor("#ffffff"));
            pake6.setTextColor(Color.parseColor("#ffffff"));
            pake7.setTextColor(Color.parseColor("#ffffff"));
            pake8.setTextColor(Color.parseColor("#ffffff"));
            pake9.setTextColor(Color.parseColor("#ffffff"));
            pake10.setTextColor(Color.parseColor("#ffffff"));
            pake11.setTextColor(Color.parseColor("#ffffff"));
            pake12.setTextColor(Color.parseColor("#ffffff"));
            pake13.setTextColor(Color.parseColor("#ffffff"));
            pake14.setTextColor(Color.parseColor("#ffffff"));
            pake15.setTextColor(Color.parseColor("#ffffff"));
            pake16.setTextColor(Color.parseColor("#ffffff"));
            pake17.setTextColor(Color.parseColor("#ffffff"));
            pake18.setTextColor(Color.parseColor("#ffffff"));
            pake19.setTextColor(Color.parseColor("#ffffff"));
            pake20.setTextColor(Color.parseColor("#ffffff"));
            pake20_1.setTextColor(Color.parseColor("#ffffff"));
            pake20_2.setTextColor(Color.parseColor("#ffffff"));
            pake21.setTextColor(Color.parseColor("#ffffff"));
            pake21_1.setTextColor(Color.parseColor("#ffffff"));
            pake21_2.setTextColor(Color.parseColor("#ffffff"));
            // The combined-plans button takes the same dark color as the status bar.
            buttonpaquetescombinadas.setBackgroundColor(Color.parseColor("#240e48"));


        }else{
            // Color name read from color_share. An empty value or the literal string "null" both
            // become "defecto".
            colores=getSharedPreferences("color_share",MODE_PRIVATE).getString(color_key,"");
            if(colores.equals("")||colores.equals("null")){
                colores="defecto";
            }
            // The names compared are all different, so at most one if matches. For example,
            // "green" yields -11751600, and a name not listed keeps the starting value.
            number=-13330213;
            if(colores.equals("defecto")){
                number=-13330213;
            }
            if(colores.equals("red")){
                number=-769226;
            }
            if (colores.equals("purple")) {
                number=-10011977;
            }
            if (colores.equals("orange")) {
                number=-43230;
            }
            if (colores.equals("pink")) {
                number=-1499549;
            }
            if (colores.equals("green")) {
                number=-11751600;
            }
            // One color int paints the app bar, the collapsed toolbar scrim and the status bar, so
            // all three match.
            view1.setBackground(new ColorDrawable(number));
            collapsingToolbar.setContentScrim(new ColorDrawable(number));
            window.setStatusBarColor(number);

            // Blue drawables unless another theme color is chosen
            int paramegas=R.drawable.ic_paramegasazul;
            int cuadradoaz=R.drawable.ic_botoncuadradoazul;
            int circuarazul=R.drawable.ic_dicecirculoazul;
            int switchch=R.drawable.diceparaswitchazul;
            // Each recognised name swaps all four drawables together, so cards, buttons and the
            // switch card share one color family. A name not listed keeps the blue set.
            if(!colores.equals("")&&!colores.equals("null")){
            if(colores.equals("defecto")){}
            if(colores.equals("red")){
                paramegas=R.drawable.ic_paramegasrojo;
                cuadradoaz=R.drawable.ic_botoncuadradorojo;
                circuarazul=R.drawable.ic_dicecirculorojo;
                switchch=R.drawable.diceparaswitchrojo;}
            if(colores.equals("purple")){
                paramegas=R.drawable.ic_paramegaspurpura;
                cuadradoaz=R.drawable.ic_botoncuadradopurpura;
                circuarazul=R.drawable.ic_dicecirculopurpura;
                switchch=R.drawable.diceparaswitchpurpura;}
            if(colores.equals("orange")){
                paramegas=R.drawable.ic_paramegasnaranja;
                cuadradoaz=R.drawable.ic_botoncuadradonaranja;
                circuarazul=R.drawable.ic_dicecirculonaranja;
                switchch=R.drawable.diceparaswitchnaranja;}
            if(colores.equals("pink")){
                paramegas=R.drawable.ic_paramegaspink;
                cuadradoaz=R.drawable.ic_botoncuadradopink;
                circuarazul=R.drawable.ic_dicecirculopink;
                switchch=R.drawable.diceparaswitchpink;}
            if(colores.equals("green")){
                paramegas=R.drawable.ic_paramegasverde;
                cuadradoaz=R.drawable.ic_botoncuadradoverde;
                circuarazul=R.drawable.ic_dicecirculoverde;
                switchch=R.drawable.diceparaswitchverde;}
            }



            // Round button drawables go to linear9 and linear11, square ones to linear47 and
            // linear49, the switch drawable to linear55, and the package card drawable to the ten
            // package cards.
            linear11.setBackgroundResource(circuarazul);
            linear9.setBackgroundResource(circuarazul);
            linear47.setBackgroundResource(cuadradoaz);
            linear49.setBackgroundResource(cuadradoaz);
            linear55.setBackgroundResource(switchch);
            linear14.setBackgroundResource(paramegas);
            linear52.setBackgroundResource(paramegas);
            linear17.setBackgroundResource(paramegas);
            linear20.setBackgroundResource(paramegas);
            linear23.setBackgroundResource(paramegas);
            linear26.setBackgroundResource(paramegas);
            linear32.setBackgroundResource(paramegas);
            linear35.setBackgroundResource(paramegas);
            linear351.setBackgroundResource(paramegas);
            linear352.setBackgroundResource(paramegas);

            // Each text below runs its own chain of checks that maps colores to the same value as
            // number, then colors one package text. For example, "purple" gives -10011977 to every
            // text.
            int twist = -13330213;
            if ("defecto".equals(colores)) {
                twist = -13330213;
            }
            if ("red".equals(colores)) {
                twist = -769226;
            }
            if ("purple".equals(colores)) {
                twist = -10011977;
            }
            if ("orange".equals(colores)) {
                twist = -43230;
            }
            if ("pink".equals(colores)) {
                twist = -1499549;
            }
            if ("green".equals(colores)) {
                twist = -11751600;
            }
            pake1.setTextColor(twist);
            int whip = -13330213;
            if ("defecto".equals(colores)) {
                whip = -13330213;
            }
            if ("red".equals(colores)) {
                whip = -769226;
            }
            if ("purple".equals(colores)) {
                whip = -10011977;
            }
            if ("orange".equals(colores)) {
                whip = -43230;
            }
            if ("pink".equals(colores)) {
                whip = -1499549;
            }
            if ("green".equals(colores)) {
                whip = -11751600;
            }
            pake2.setTextColor(whip);
            // The pattern repeats for pake3 onward: start from the default value and let the one
            // matching name replace it.
            int i = -13330213;
            if ("defecto".equals(colores)) {
                i = -13330213;
            }
            if ("red".equals(colores)) {
                i = -769226;
            }
            if ("purple".equals(colores)) {
                i = -10011977;
            }
            if ("orange".equals(colores)) {
                i = -43230;
            }
            if ("pink".equals(colores)) {
                i = -1499549;
            }
            if ("green".equals(colores)) {
                i = -11751600;
            }
            pake3.setTextColor(i);
            int i1 = -13330213;
            if ("defecto".equals(colores)) {
                i1 = -13330213;
            }
            if ("red".equals(colores)) {
                i1 = -769226;
            }
            if ("purple".equals(colores)) {
                i1 = -10011977;
            }
            if ("orange".equals(colores)) {
                i1 = -43230;
            }
            if ("pink".equals(colores)) {
                i1 = -1499549;
            }
            if ("green".equals(colores)) {
                i1 = -11751600;
            }
            pake4.setTextColor(i1);
            int i2 = -13330213;
            if ("defecto".equals(colores)) {
                i2 = -13330213;
            }
            if ("red".equals(colores)) {
                i2 = -769226;
            }
            if ("purple".equals(colores)) {
                i2 = -10011977;
            }
            if ("orange".equals(colores)) {
                i2 = -43230;
            }
            if ("pink".equals(colores)) {
                i2 = -1499549;
            }
            if ("green".equals(colores)) {
                i2 = -11751600;
            }
            pake5.setTextColor(i2);
            int whip2 = -13330213;
            if ("defecto".equals(colores)) {
                whip2 = -13330213;
            }
            if ("red".equals(colores)) {
                whip2 = -769226;
            }
            if ("purple".equals(colores)) {
                whip2 = -10011977;
            }
            if ("orange".equals(colores)) {
                whip2 = -43230;
            }
            if ("pink".equals(colores)) {
                whip2 = -1499549;
            }
            if ("green".equals(colores)) {
                whip2 = -11751600;
            }
            pake6.setTextColor(whip2);
            int i3 = -13330213;
            if ("defecto".equals(colores)) {
                i3 = -13330213;
            }
            if ("red".equals(colores)) {
                i3 = -769226;
            }
            if ("purple".equals(colores)) {
                i3 = -10011977;
            }
            if ("orange".equals(colores)) {
                i3 = -43230;
            }
            if ("pink".equals(colores)) {
                i3 = -1499549;
            }
            if ("green".equals(colores)) {
                i3 = -11751600;
            }
            pake7.setTextColor(i3);
            int i4 = -13330213;
            if ("defecto".equals(colores)) {
                i4 = -13330213;
            }
            if ("red".equals(colores)) {
                i4 = -769226;
            }
            if ("purple".equals(colores)) {
                i4 = -10011977;
            }
            if ("orange".equals(colores)) {
                i4 = -43230;
            }
            if ("pink".equals(colores)) {
                i4 = -1499549;
            }
            if ("green".equals(colores)) {
                i4 = -11751600;
            }
            pake8.setTextColor(i4);
            int i5 = -13330213;
            if ("defecto".equals(colores)) {
                i5 = -13330213;
            }
            if ("red".equals(colores)) {
                i5 = -769226;
            }
            if ("purple".equals(colores)) {
                i5 = -10011977;
            }
            if ("orange".equals(colores)) {
                i5 = -43230;
            }
            if ("pink".equals(colores)) {
                i5 = -1499549;
            }
            if ("green".equals(colores)) {
                i5 = -11751600;
            }
            pake9.setTextColor(i5);
            // Because each check compares against a different literal, a later if never overrides
            // an earlier match within the same chain.
            int i6 = -13330213;
            if ("defecto".equals(colores)) {
                i6 = -13330213;
            }
            if ("red".equals(colores)) {
                i6 = -769226;
            }
            if ("purple".equals(colores)) {
                i6 = -10011977;
            }
            if ("orange".equals(colores)) {
                i6 = -43230;
            }
            if ("pink".equals(colores)) {
                i6 = -1499549;
            }
            if ("green".equals(colores)) {
                i6 = -11751600;
            }
            pake10.setTextColor(i6);
            int i7 = -13330213;
            if ("defecto".equals(colores)) {
                i7 = -13330213;
            }
            if ("red".equals(colores)) {
                i7 = -769226;
            }
            if ("purple".equals(colores)) {
                i7 = -10011977;
            }
            if ("orange".equals(colores)) {
                i7 = -43230;
            }
            if ("pink".equals(colores)) {
                i7 = -1499549;
            }
            if ("green".equals(colores)) {
                i7 = -11751600;
            }
            pake11.setTextColor(i7);
            int i8 = -13330213;
            if ("defecto".equals(colores)) {
                i8 = -13330213;
            }
            if ("red".equals(colores)) {
                i8 = -769226;
            }
            if ("purple".equals(colores)) {
                i8 = -10011977;
            }
            if ("orange".equals(colores)) {
                i8 = -43230;
            }
            if ("pink".equals(colores)) {
                i8 = -1499549;
            }
            if ("green".equals(colores)) {
                i8 = -11751600;
            }
            pake12.setTextColor(i8);
            int i9 = -13330213;
            if ("defecto".equals(colores)) {
                i9 = -13330213;
            }
            if ("red".equals(colores)) {
                i9 = -769226;
            }
            if ("purple".equals(colores)) {
                i9 = -10011977;
            }
            if ("orange".equals(colores)) {
                i9 = -43230;
            }
            if ("pink".equals(colores)) {
                i9 = -1499549;
            }
            if ("green".equals(colores)) {
                i9 = -11751600;
            }
            pake13.setTextColor(i9);
            int i10 = -13330213;
            if ("defecto".equals(colores)) {
                i10 = -13330213;
            }
            if ("red".equals(colores)) {
                i10 = -769226;
            }
            if ("purple".equals(colores)) {
                i10 = -10011977;
            }
            if ("orange".equals(colores)) {
                i10 = -43230;
            }
            if ("pink".equals(colores)) {
                i10 = -1499549;
            }
            if ("green".equals(colores)) {
                i10 = -11751600;
            }
            pake14.setTextColor(i10);
            int i11 = -13330213;
            if ("defecto".equals(colores)) {
                i11 = -13330213;
            }
            if ("red".equals(colores)) {
                i11 = -769226;
            }
            if ("purple".equals(colores)) {
                i11 = -10011977;
            }
            if ("orange".equals(colores)) {
                i11 = -43230;
            }
            if ("pink".equals(colores)) {
                i11 = -1499549;
            }
            if ("green".equals(colores)) {
                i11 = -11751600;
            }
            pake15.setTextColor(i11);
            int i12 = -13330213;
            if ("defecto".equals(colores)) {
                i12 = -13330213;
            }
            if ("red".equals(colores)) {
                i12 = -769226;
            }
            if ("purple".equals(colores)) {
                i12 = -10011977;
            }
            if ("orange".equals(colores)) {
                i12 = -43230;
            }
            if ("pink".equals(colores)) {
                i12 = -1499549;
            }
            if ("green".equals(colores)) {
                i12 = -11751600;
            }
            pake16.setTextColor(i12);
            int i13 = -13330213;
            if ("defecto".equals(colores)) {
                i13 = -13330213;
            }
            if ("red".equals(colores)) {
                i13 = -769226;
            }
            if ("purple".equals(colores)) {
                i13 = -10011977;
            }
            if ("orange".equals(colores)) {
                i13 = -43230;
            }
            if ("pink".equals(colores)) {
                i13 = -1499549;
            }
            if ("green".equals(colores)) {
                i13 = -11751600;
            }
            pake17.setTextColor(i13);
            int i14 = -13330213;
            if ("defecto".equals(colores)) {
                i14 = -13330213;
            }
            if ("red".equals(colores)) {
                i14 = -769226;
            }
            if ("purple".equals(colores)) {
                i14 = -10011977;
            }
            if ("orange".equals(colores)) {
                i14 = -43230;
            }
            if ("pink".equals(colores)) {
                i14 = -1499549;
            }
            if ("green".equals(colores)) {
                i14 = -11751600;
            }
            pake18.setTextColor(i14);
            int i15 = -13330213;
            if ("defecto".equals(colores)) {
                i15 = -13330213;
            }
            if ("red".equals(colores)) {
                i15 = -769226;
            }
            if ("purple".equals(colores)) {
                i15 = -10011977;
            }
            if ("orange".equals(colores)) {
                i15 = -43230;
            }
            if ("pink".equals(colores)) {
                i15 = -1499549;
            }
            if ("green".equals(colores)) {
                i15 = -11751600;
            }
            pake19.setTextColor(i15);
            int i16 = -13330213;
            if ("defecto".equals(colores)) {
                i16 = -13330213;
            }
            if ("red".equals(colores)) {
                i16 = -769226;
            }
            if ("purple".equals(colores)) {
                i16 = -10011977;
            }
            if ("orange".equals(colores)) {
                i16 = -43230;
            }
            if ("pink".equals(colores)) {
                i16 = -1499549;
            }
            if ("green".equals(colores)) {
                i16 = -11751600;
            }
            pake20.setTextColor(i16);
            int i17 = -13330213;
            if ("defecto".equals(colores)) {
                i17 = -13330213;
            }
            if ("red".equals(colores)) {
                i17 = -769226;
            }
            if ("purple".equals(colores)) {
                i17 = -10011977;
            }
            if ("orange".equals(colores)) {
                i17 = -43230;
            }
            if ("pink".equals(colores)) {
                i17 = -1499549;
            }
            if ("green".equals(colores)) {
                i17 = -11751600;
            }
            // pake20_1 and pake20_2 go through the same chain as pake20, so all three always end
            // up with one color.
            pake20_1.setTextColor(i17);
            int i18 = -13330213;
            if ("defecto".equals(colores)) {
                i18 = -13330213;
            }
            if ("red".equals(colores)) {
                i18 = -769226;
            }
            if ("purple".equals(colores)) {
                i18 = -10011977;
            }
            if ("orange".equals(colores)) {
                i18 = -43230;
            }
            if ("pink".equals(colores)) {
                i18 = -1499549;
            }
            if ("green".equals(colores)) {
                i18 = -11751600;
            }
            pake20_2.setTextColor(i18);
            int i19 = -13330213;
            if ("defecto".equals(colores)) {
                i19 = -13330213;
            }
            if ("red".equals(colores)) {
                i19 = -769226;
            }
            if ("purple".equals(colores)) {
                i19 = -10011977;
            }
            if ("orange".equals(colores)) {
                i19 = -43230;
            }
            if ("pink".equals(colores)) {
                i19 = -1499549;
            }
            if ("green".equals(colores)) {
                i19 = -11751600;
            }
            // pake21 and its two sub-texts follow the same mapping, closing the list of colored
            // texts.
            pake21.setTextColor(i19);
            int i20 = -13330213;
            if ("defecto".equals(colores)) {
                i20 = -13330213;
            }
            if ("red".equals(colores)) {
                i20 = -769226;
            }
            if ("purple".equals(colores)) {
                i20 = -10011977;
            }
            if ("orange".equals(colores)) {
                i20 = -43230;
            }
            if ("pink".equals(colores)) {
                i20 = -1499549;
            }
            if ("green".equals(colores)) {
                i20 = -11751600;
            }
            pake21_1.setTextColor(i20);
            int i21 = -13330213;
            if ("defecto".equals(colores)) {
                i21 = -13330213;
            }
            if ("red".equals(colores)) {
                i21 = -769226;
            }
            if ("purple".equals(colores)) {
                i21 = -10011977;
            }
            if ("orange".equals(colores)) {
                i21 = -43230;
            }
            if ("pink".equals(colores)) {
                i21 = -1499549;
            }
            if ("green".equals(colores)) {
                i21 = -11751600;
            }
            pake21_2.setTextColor(i21);
            // The combined-plans button takes number directly, matching the bar colors set above.
            buttonpaquetescombinadas.setBackgroundColor(number);


        }
    }

    @SuppressLint("UnlocalizedSms")
    public final void sendLteSms(){
        // 0 is PERMISSION_GRANTED, and then the LTE text is sent at once. Otherwise SEND_SMS is
        // requested with permission_sms_lte, and onRequestPermissionsResult calls this method
        // again. On that second call it sends only if the grant went through.
        if(ContextCompat.checkSelfPermission(PaquetesActivity.this, Manifest.permission.SEND_SMS)==0){
            // getDefault returns the SMS manager of the default subscription. No sent or delivery
            // intents are passed, so the outcome is not reported back here.
            android.telephony.SmsManager smsManager=android.telephony.SmsManager.getDefault();
            smsManager.sendTextMessage("2266",null,lte,null,null);
        }else{
            ActivityCompat.requestPermissions(PaquetesActivity.this,
                    new String[]{ Manifest.permission.SEND_SMS},permission_sms_lte);
        }

    }
    @SuppressLint("SetTextI18n")
    public final void showPlans(boolean x){
        if(x){
            extra.setVisibility(View.VISIBLE);
            linear32.setVisibility(View.VISIBLE);
            linear351.setVisibility(View.VISIBLE);
            textviewdetalles400.setText("Más 300 MB nacionales y 500MB LTE");
            textviewdetalles600.setText("Más 300 MB nacionales y 800MB LTE");
            textviewdetalles1g.setText("Más 300 MB nacionales y 1.5GB LTE");
            textviewdetalles2g.setText("Más 300 MB nacionales y 3GB LTE");
            textviewdetalles4g.setText("Más 300 MB nacionales y 5GB LTE");

        }
        else{
            extra.setVisibility(View.GONE);
            linear32.setVisibility(View.GONE);
            linear351.setVisibility(View.GONE);
            textviewdetalles400.setText("Más 300 MB nacionales ");
            textviewdetalles600.setText("Más 300 MB nacionales ");
            textviewdetalles1g.setText("Más 300 MB nacionales ");
            textviewdetalles2g.setText("Más 300 MB nacionales ");
            textviewdetalles4g.setText("Más 300 MB nacionales ");

        }
    }
    /**
     * Must run before the Android 10+ path of sendImeiSms, because it sets paquetesActivity.
     */
    public final void setupUsim(){
        paquetesActivity=this;
        setTitle("PAQUETES DE DATOS");
        vs.setVerticalScrollBarEnabled(false);
        // An empty value or the string "null" means no choice is stored. In that case the question
        // dialog is shown and hasUsim starts as true.
        if(usimPrefs.getString(usim_share,"").equals("")||usimPrefs.getString(usim_share,"").equals("null")){
            hasUsim=true;
            // Ask the user which kind of line they have
            ArrayList<CharSequence> charSequences=new ArrayList<>();
            charSequences.add("  • USIM con 4G");
            charSequences.add("  • Sin servicios 4G");
            charSequences.add("  • ¿No se cuál poseo?");
            // The dialog cannot be canceled, so it closes only when the user picks one of the
            // three rows.
            builder3.setCancelable(false);
            builder3.setTitle("Sabes si posee habilitado los servicios 4G? ");
            builder3.setAdapter(new ArrayAdapter<>(PaquetesActivity.this,
                    android.R.layout.simple_list_item_1, charSequences), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                    // which is the index into charSequences. Row 0 shows the LTE plans and row 1
                    // hides them. Neither row writes usimPrefs, so the question appears again on
                    // the next setupUsim.
                    if(which==0){
                        hasUsim=true;
                        showPlans(hasUsim);
                        switch1.setChecked(hasUsim);
                    }
                    if(which==1){
                        hasUsim=false;
                        showPlans(hasUsim);
                        switch1.setChecked(hasUsim);
                    }
                    // The third row stores "no", so the next setupUsim skips the question and
                    // hides the LTE plans. It then explains the check before sending the SMS.
                    if(which==2){
                        AlertDialog.Builder b=new AlertDialog.Builder(PaquetesActivity.this);
                        b.setCancelable(false);
                        usimPrefs.edit().putString(usim_share,"no").apply();
                        b.setTitle("Se enviará un mensaje");
                        b.setMessage("Se enviará un mensaje libre de costo para comprobar su tipo de línea" +
                                " al igual que su servicio 4g .\nSi el mensaje tiene como respuesta que no posees una USIM" +
                                " con 4G active los códigos para dicho servicios, de lo contrario use los servicios 3G.");
                        b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Sending goes through sendLteSms, which requests SEND_SMS first
                                // when it is not yet granted.
                                sendLteSms();
                            }
                        });
                        AlertDialog a=b.create();
                        a.show();
                    }
                }
            });
            builder3.create().show();

        }else{
            // Only the exact string "si" shows the LTE plans. Any other stored value, such as the
            // "no" written above, hides them.
            if(usimPrefs.getString(usim_share,"").equals("si")){
                hasUsim=true;
                showPlans(hasUsim);
            }else{
                hasUsim=false;
                showPlans(hasUsim);

            }
        }


        // show() above does not block, so these lines run before the user picks, and the pick then
        // overrides them. With no stored choice they show LTE; in the else branch they apply the
        // stored choice.
        switch1.setChecked(hasUsim);
        showPlans(hasUsim);
        // Read here rather than in onCreate, so dualSim is set only once setupUsim has run after
        // the CALL_PHONE grant.
        dualSim=share_dualsim.getString("keydualsim","").equals("true");



    }

    final int ptt=1010;

    /**
     * Returns true when CALL_PHONE is granted. When it is denied, this starts a request with code
     * ptt and returns false at once, because the user's answer arrives later through
     * onRequestPermissionsResult.
     */
    public final boolean checkCallPermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)==-1)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},ptt);
            return false;
        }else{
            return true;
        }
    }


    @Override
    public final void onDestroy() {
        // Dismissing the dialog before the activity's window goes away avoids a leaked-window
        // error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // After destruction it passes destruir_d, the key destrui_key and the value "destrui" to
        // AppUtils.savePreference.
        AppUtils.savePreference(destruir_d,destrui_d,"destrui");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==permission_call){
            // If still denied and not denied permanently, it asks again, so setupUsim runs only
            // once CALL_PHONE is granted.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)==-1)
            {
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)){
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},permission_call);
                }

            }else{
                setupUsim();
            }

        }
        // sendImeiSms and sendLteSms check SEND_SMS themselves, so they are called without reading
        // grantResults. If the permission is still denied, each one issues a new request.
        if(requestCode==permissi_sms)
            {
               sendImeiSms();
            }
        if(requestCode==permission_sms_lte){
            sendLteSms();
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an id, so onOptionsItemSelected recognises it by its title
        // text "Información".
        menu.add("Información").setIcon(R.drawable.ic_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @Override
    public final void onBackPressed() {
        // Back opens MainActivity explicitly and finishes this screen, rather than returning to
        // whatever screen was below it. The intent field is reused on each press.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClass(getApplicationContext(),MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate goes through the same path as back.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }

        // Any exception in this block is caught and ignored, and the call then falls through to
        // super.onOptionsItemSelected.
        try{
            if(item.getTitle().toString().equals("Información")){
                // The icon follows the same dark-scheme flag that onStart reads.
                if(f.getString("a","").equals("1")){
                    imagen_dialogo = R.drawable.ic_help;
                }else{
                    imagen_dialogo=R.drawable.ic_help_negro;
                }
                d_titulo="Información PAQUETES DE DATOS";d_subtitulo="BAGData le informa sobre la " +
                        "sección PAQUETES DE DATOS";
                d_dialogo="• Activa tu paquete y podrás disfrutar de tus MB de navegación sin restricciones" +
                        " durante 30 días.\u00A0" +
                        "\nCon la activación/compra de este paquete podrás navegar sin restricción de acceso" +
                        ". Su límite de uso está dado por la vigencia igual a 30 días\u00A0a partir de" +
                        " su primer uso.\n- Si consumes todos los MB o concluye la vigencia, pero quieres seguir" +
                        " disfrutando de todos los servicios a plenitud, debes comprar otro paquete o activar" +
                        " la navegación por consumo (tarifa).\u00A0\n- Si no consumes los MB durante el " +
                        "período de vigencia, los MB restantes se perderán.\n- Al comprar cualquier paquete," +
                        " se le adicionará 300 mb para la navegación nacional.\n\n\uD83D\uDC41 " +
                        "Verifique siempre el tipo de línea que posee mediante las herramientas que hemos " +
                        "puesto para verificar si posee SIM o USIM";
                text_dialogo_aceptar="Aceptar";
                // show_dialog is set to "info_paquetes" here; InfoDialog does not read it.
                show_dialog="info_paquetes";
                // Passes this activity directly.
                new InfoDialog(PaquetesActivity.this);
                return true;
            }
        }catch (Exception k){}


        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Close this screen when the check fails
        if(!access.AccessChecker.isAllowed(PaquetesActivity.this)){
            finish();
        }
    }

    public String show_dialog="";

    /**
     * Builds and shows the help dialog inside its constructor, so creating an instance is all a
     * caller does. It reads d_titulo, d_subtitulo, d_dialogo, text_dialogo_aceptar and
     * imagen_dialogo at that moment.
     */
    public final class InfoDialog {
        public final PaquetesActivity activity = PaquetesActivity.this;
        public InfoDialog(PaquetesActivity pa){
            // Assigns the outer dialog field so that onDestroy can dismiss this window.
            dialog = new Dialog(pa);
            // FEATURE_NO_TITLE must be requested before setContentView, otherwise the window
            // rejects the request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            AppUtils.setWindowBackgroundColor(0, dialog.getWindow());
            dialog.setContentView(R.layout.dialog);
            LinearLayout fondo = dialog.findViewById(R.id.fondoo);
            GradientDrawable gradient = new GradientDrawable();
            gradient.setCornerRadius(40);
            LinearLayout linear19 = dialog.findViewById(R.id.linear19);
            GradientDrawable gradient2 = new GradientDrawable();
            boolean oscuro = f.getString("a", "").equals("1");
            int color_dialog = R.drawable.fondodialogo2;
            // The dialog background uses the same drawable whichever scheme is active.
            fondo.setBackgroundResource(color_dialog);

            LinearLayout buttonAceptar = dialog.findViewById(R.id.button_aceptar);
            // The cancel label is set to an empty string, but the cancel area still dismisses the
            // dialog like the accept button.
            LinearLayout buttonCancelar = dialog.findViewById(R.id.button_cancelar);
            ((TextView) dialog.findViewById(R.id.textd_titulo)).setText(d_titulo);
            ((TextView) dialog.findViewById(R.id.textd_subtitulo)).setText(d_subtitulo);
            ((TextView) dialog.findViewById(R.id.textd_dialogo)).setText(d_dialogo);
            ((TextView) dialog.findViewById(R.id.textd_cancelar)).setText("");
            ((TextView) dialog.findViewById(R.id.textd_aceptar)).setText(text_dialogo_aceptar);
            ((ImageView) dialog.findViewById(R.id.image_titulo_dialog)).setImageResource(imagen_dialogo);

            // Both click areas only dismiss the dialog; nothing is stored or sent.
            buttonAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    // Sends the first 8 IMEI digits, typed by hand on Android 10 and later
    @SuppressLint("UnlocalizedSms")
    public final void sendImeiSms(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)==0){
            android.telephony.SmsManager smsManager=android.telephony.SmsManager.getDefault();
            // Below API 29 the device ID is read directly. From API 29 on, ordinary apps cannot
            // read it, so the user types the digits instead.
            if(Build.VERSION.SDK_INT<29){
                TelephonyManager telephonyManager=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
                String imei=telephonyManager.getDeviceId();
                // Concatenates characters 0 through 7 of the device ID into the message body,
                // which is sent to the same short code as the LTE check.
                String paquetes=""+imei.charAt(0)+imei.charAt(1)+imei.charAt(2)+
                        imei.charAt(3)+imei.charAt(4)+imei.charAt(5)+imei.charAt(6)+imei.charAt(7)+"";
                smsManager.sendTextMessage("2266",null,paquetes,null,null);}
            else{

                AlertDialog.Builder buu=new AlertDialog.Builder(PaquetesActivity.this);
                buu.setTitle("Android superor a 9");
                buu.setMessage("No se puede capturar el imeil de su móvil en su versión android teclee" +
                        " los 8 primeros dígitos de su imeil(*#06#) manualmente");
                LayoutInflater layoutInflater = (LayoutInflater)paquetesActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflates the layout whose EditText is later checked by ImeiConfirmListener.
                View co = layoutInflater.inflate(R.layout.editext, null, true);
                buu.setView(co);
                EditText du=co.findViewById(R.id.editext);
                // This placeholder listener only gives the dialog a positive button. getButton
                // returns that button only after show, which is why the real handler is attached
                // after alert.show.
                buu.setPositiveButton("Enviar", new DismissClickListener());
                final AlertDialog alert=buu.create();
                alert.show();
                // A View listener set directly on the button replaces the dialog's automatic
                // dismiss. The dialog therefore stays open on wrong input, and ImeiConfirmListener
                // dismisses it only after sending.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ImeiConfirmListener(du, smsManager, alert));

            }

        }else{
            // Request code permissi_sms makes onRequestPermissionsResult call this method again
            // once the user answers.
            ActivityCompat.requestPermissions(PaquetesActivity.this,
                    new String[]{ Manifest.permission.SEND_SMS},permissi_sms);
        }
    }
}
