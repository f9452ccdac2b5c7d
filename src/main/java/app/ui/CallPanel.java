/*
 * Builds the call-shortcut panel over an inflated view. The constructor looks up the row layouts,
 * keeps thirteen of them in fields, gives each its own click-listener object that receives this
 * panel, and then calls applyTheme to paint them. applyTheme reads the dark-mode flag from the "f"
 * preferences (key "a") and, when it is off, the accent name from "color_share" (key "colorkey").
 * From that it picks one row drawable and one heading text color. The inner ThemeDialog shares
 * themePrefs and the dialog field with the outer panel, so it must be built only after the
 * constructor has set themePrefs.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import app.qr.AppUtils;

import com.mellabex.bagdata.R;

public final class CallPanel {


    /**
     * Accent name last resolved by applyTheme; it stays empty until the light path of applyTheme
     * runs. After that it is never empty or "null", because those fall back to "defecto".
     */
    public String colorTheme = "";

    /**
     * Modal chooser that stores a mode in the "share_99" preferences under "key99": cl writes "1",
     * os writes "2" and au writes "3", and each click saves and then dismisses.
     */
    public final class ThemeDialog {

        /**
         * All the work happens in the constructor. Creating the object builds, fills and shows the
         * dialog, and stores it in the outer dialog field, replacing whatever that field held.
         */
        public ThemeDialog(Context context) {
            dialog = new Dialog(context);

            // The title feature must be requested before setContentView below, since Android
            // rejects window features once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            AppUtils.setWindowBackgroundColor(0, dialog.getWindow());

            dialog.setContentView(R.layout.dialogo_escoja_99);

            RadioButton au = dialog.findViewById(R.id.radioButtonAutomatico);
            RadioButton cl = dialog.findViewById(R.id.radioButtonClaro);
            RadioButton os = dialog.findViewById(R.id.radioButtonPOscuro);
            CardView cardsf = dialog.findViewById(R.id.calASDkkSDSCv);
            TextView cf = dialog.findViewById(R.id.textViewEscc);

            // Uses the same test on the same preference as applyTheme, so the card and all four
            // labels follow the panel's look; any value other than "1", including a missing one,
            // gives the light colors.
            if (themePrefs.getString("a", "").equals("1"))
            {
                cardsf.setCardBackgroundColor(0xff212121);
                cf.setTextColor(0xffffffff);
                au.setTextColor(0xffffffff);
                cl.setTextColor(0xffffffff);
                os.setTextColor(0xffffffff);
            }
            else
            {
                cardsf.setCardBackgroundColor(0xffffffff);
                cf.setTextColor(0xff212121);
                au.setTextColor(0xff212121);
                cl.setTextColor(0xff212121);
                os.setTextColor(0xff212121);
            }

            final SharedPreferences prefs = context.getSharedPreferences("share_99", Context.MODE_PRIVATE);
            // An empty value, the literal "null" or any value other than "1", "2" and "3" leaves
            // all three buttons unchecked; for example "2" checks os only.
            if (!prefs.getString("key99", "").equals("") && !prefs.getString("key99", "").equals("null")) {
                if (prefs.getString("key99", "").equals("1")) cl.setChecked(true);
                else if (prefs.getString("key99", "").equals("2")) os.setChecked(true);
                else if (prefs.getString("key99", "").equals("3")) au.setChecked(true);
            }
            // The listeners capture the final prefs local, so each click writes to the same
            // "share_99" file read above for preselection.
            au.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppUtils.savePreferenceNow(prefs, "key99", "3");
                    dialog.dismiss();
                }
            });

            cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppUtils.savePreferenceNow(prefs, "key99", "1");
                    dialog.dismiss();
                }
            });

            os.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppUtils.savePreferenceNow(prefs, "key99", "2");
                    dialog.dismiss();
                }
            });

            // show() comes last, after views, colors, checked state and listeners are ready, so
            // the dialog appears already filled in.
            dialog.show();        }
    }




    /**
     * Shared with ThemeDialog, which overwrites it with its own dialog each time one is
     * constructed; the panel itself does not assign it.
     */
    public Dialog dialog;
    /**
     * Context given to the constructor; applyTheme uses it to reopen the "color_share" preferences
     * on every call.
     */
    public Context context;
    /**
     * Inflated view passed in; all row and text views are looked up inside it.
     */
    public View rootView;

    public final Intent numberCallIntent = new Intent();
    public final Intent codeCallIntent = new Intent();
    public final Intent mapIntent = new Intent();
    public final Intent cameraIntent = new Intent();
    public final Intent browserIntent = new Intent();
    public final Intent shareIntent = new Intent();
    public final Intent settingsIntent = new Intent();
    public final Intent contactsIntent = new Intent();
    public final Intent emailIntent = new Intent();
    public final Intent alarmIntent = new Intent();
    public final Intent ambulanceIntent = new Intent();
    public final Intent policeIntent = new Intent();
    public final Intent fireIntent = new Intent();
    /**
     * Preferences file "f", whose key "a" decides dark mode for both applyTheme and ThemeDialog.
     * It is set in the constructor, so it stays null if the constructor fails before that point.
     */
    public SharedPreferences themePrefs;

    /**
     * Heading text whose color applyTheme sets: white in dark mode, otherwise the accent color.
     */
    public TextView textview8;
    /**
     * Row layouts are kept as fields so applyTheme can restyle them after construction; each gets
     * its own listener class in the constructor.
     */
    public LinearLayout llamada40;

    public LinearLayout llamada5;

    public LinearLayout llamada7;

    public LinearLayout llamada9;

    public LinearLayout llamada11;
    public LinearLayout llamada13;
    public LinearLayout llamada15;
    public LinearLayout llamada17;
    public LinearLayout llamada19;
    public LinearLayout llamada21;
    public LinearLayout llamada23;
    public LinearLayout llamada35;
    public LinearLayout llamada99;

    /**
     * Binds views, wires listeners and applies the theme inside one try block. If any step throws,
     * the rest, including applyTheme, is skipped and the constructor still returns normally,
     * leaving later fields null.
     */
    public CallPanel (Context context, View view) {
        new Intent();
        new Intent();
        this.context = context;
        rootView = view;
        try {

            final RelativeLayout background = view.findViewById(R.id.fondodefragmedellamdas);
            final LinearLayout linear2 = view.findViewById(R.id.linear2);
            final NestedScrollView vscroll1 = view.findViewById(R.id.vscroll1);
            final LinearLayout linear3 = view.findViewById(R.id.linear3);
            final LinearLayout linear24 = view.findViewById(R.id.linear24);
            final TextView textview1 = view.findViewById(R.id.textview1);
            final LinearLayout linear4 = view.findViewById(R.id.linear4);
            final LinearLayout linear46 = view.findViewById(R.id.linear46);
            final LinearLayout linear1 = view.findViewById(R.id.linear1);
            final LinearLayout linear43 = view.findViewById(R.id.linear43);
            llamada99 = view.findViewById(R.id.linearllamada99);
            final LinearLayout linear41 = view.findViewById(R.id.linear41);
            llamada40 = view.findViewById(R.id.linear40);
            final LinearLayout linear37 = view.findViewById(R.id.linear37);
            textview8 = view.findViewById(R.id.textview8);
            final LinearLayout linear45 = view.findViewById(R.id.linear45);
            llamada5 = view.findViewById(R.id.linear5);
            final LinearLayout linear6 = view.findViewById(R.id.linear6);
            llamada7 = view.findViewById(R.id.linear7);
            final LinearLayout linear8 = view.findViewById(R.id.linear8);
            llamada9 = view.findViewById(R.id.linear9);
            final LinearLayout linear10 = view.findViewById(R.id.linear10);
            llamada11 = view.findViewById(R.id.linear11);
            final LinearLayout linear12 = view.findViewById(R.id.linear12);
            llamada13 = view.findViewById(R.id.linear13);
            final LinearLayout linear14 = view.findViewById(R.id.linear14);
            llamada15 = view.findViewById(R.id.linear15);
            final LinearLayout linear16 = view.findViewById(R.id.linear16);
            llamada17 = view.findViewById(R.id.linear17);
            final LinearLayout linear18 = view.findViewById(R.id.linear18);
            llamada19 = view.findViewById(R.id.linear19);
            final LinearLayout linear20 = view.findViewById(R.id.linear20);
            llamada21 = view.findViewById(R.id.linear21);
            final LinearLayout linear22 = view.findViewById(R.id.linear22);
            llamada23 = view.findViewById(R.id.linear23);
            final LinearLayout linear34 = view.findViewById(R.id.linear34);
            llamada35 = view.findViewById(R.id.linear35);
            final ImageView imageview18 = view.findViewById(R.id.imageview18);
            final TextView text_llamar99 = view.findViewById(R.id.text_llamar99);
            final ImageView imageview16 = view.findViewById(R.id.imageview16);
            final TextView text_llamaridoculto = view.findViewById(R.id.text_llamaridoculto);
            final ImageView imageview2 = view.findViewById(R.id.imageview2);
            final TextView atencion = view.findViewById(R.id.atencion);
            final ImageView imageview3 = view.findViewById(R.id.imageview3);
            final TextView ambulancia = view.findViewById(R.id.ambulancia);
            final ImageView imageview4 = view.findViewById(R.id.imageview4);
            final TextView policia = view.findViewById(R.id.policia);
            final ImageView imageview5 = view.findViewById(R.id.imageview5);
            final TextView bomberos = view.findViewById(R.id.bomberos);
            final ImageView imageview6 = view.findViewById(R.id.imageview6);
            final TextView antidroga = view.findViewById(R.id.antidroga);
            final ImageView imageview7 = view.findViewById(R.id.imageview7);
            final TextView buzonvoz = view.findViewById(R.id.buzonvoz);
            final ImageView imageview8 = view.findViewById(R.id.imageview8);
            final TextView salvamento = view.findViewById(R.id.salvamento);
            final ImageView imageview9 = view.findViewById(R.id.imageview9);
            final TextView gestioncomercial = view.findViewById(R.id.gestioncomercial);
            final ImageView imageview10 = view.findViewById(R.id.imageview10);
            final TextView infoabonados = view.findViewById(R.id.infoabonados);
            final ImageView imageview11 = view.findViewById(R.id.imageview11);
            final TextView protecconsumer = view.findViewById(R.id.protecconsumer);
            final ImageView imageview12 = view.findViewById(R.id.imageview12);
            final TextView serv_internet = view.findViewById(R.id.serv_internet);

            final AlertDialog.Builder escdiag = new AlertDialog.Builder(context);


            // Must be set before applyTheme runs below and before any ThemeDialog is created,
            // since both read it directly.
            themePrefs = context.getSharedPreferences("f", Context.MODE_PRIVATE);


            final SharedPreferences prefsColor = context.getSharedPreferences("color_share", Context.MODE_PRIVATE);




            final SharedPreferences recdesarm = context.getSharedPreferences("Share_Destroy", Context.MODE_PRIVATE);


            final AlertDialog.Builder builasm = new AlertDialog.Builder(context);


            final SharedPreferences share_dualsim = context.getSharedPreferences("share_dualsim", Context.MODE_PRIVATE);



            // Each row gets a separate listener object built with this panel as its only argument;
            // the settings icon beside llamada99 gets its own listener the same way.
            llamada99.setOnClickListener(new Llamada99ClickListener(this));

            view.findViewById(R.id.imageViewajustedellamadacon99).setOnClickListener(new Llamada99SettingsClickListener(this));

            llamada40.setOnClickListener(new Llamada40ClickListener(this));

            llamada5.setOnClickListener(new Llamada5ClickListener(this));

            llamada7.setOnClickListener(new Llamada7ClickListener(this));

            llamada9.setOnClickListener(new Llamada9ClickListener(this));

            llamada11.setOnClickListener(new Llamada11ClickListener(this));

            llamada13.setOnClickListener(new Llamada13ClickListener(this));

            llamada15.setOnClickListener(new Llamada15ClickListener(this));

            llamada17.setOnClickListener(new Llamada17ClickListener(this));

            llamada19.setOnClickListener(new Llamada19ClickListener(this));

            llamada21.setOnClickListener(new Llamada21ClickListener(this));

            llamada23.setOnClickListener(new Llamada23ClickListener(this));

            llamada35.setOnClickListener(new Llamada35ClickListener(this));


            // Runs last so that all thirteen row fields and textview8 are assigned before it uses
            // them.
            applyTheme();

        }
        catch (final Exception e){

        }
    }

    /**
     * Can be called again to repaint the rows, rereading the dark flag and the accent name each
     * time. In dark mode it returns early, so colorTheme keeps the value from an earlier
     * light-mode call.
     */
    @SuppressLint("ResourceAsColor")
    @TargetApi(21)
    public final void applyTheme() {
        // "1" selects the dark theme
        if (themePrefs.getString("a", "").equals("1"))
        {

            // Dark mode uses one fixed drawable for all thirteen rows, whatever accent is stored.
            llamada5.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada7.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada9.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada11.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada13.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada15.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada17.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada19.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada21.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada23.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada35.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada40.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);

            llamada99.setBackgroundResource(R.drawable.deceparatelefonoutiloscuro2);


            // Returning here skips the accent lookup below.
            textview8.setTextColor(Color.parseColor("#ffffff"));
            return;
        }

        // A missing key gives "", which the next check treats like the literal "null".
        colorTheme = context.getSharedPreferences("color_share", Context.MODE_PRIVATE).getString("colorkey", "");


        // Normalizing to "defecto" lets the drawable and color choices below fall through to their
        // defaults for an unset accent.
        if (colorTheme.equals("") || colorTheme.equals("null")) {
            colorTheme = "defecto";
        }

        if ("defecto".equals(colorTheme)) {

        } else if ("red".equals(colorTheme)) {

        } else if ("purple".equals(colorTheme)) {

        } else if ("orange".equals(colorTheme)) {

        } else if ("pink".equals(colorTheme)) {

        } else if ("green".equals(colorTheme)) {

        }

        final String selectedTheme = colorTheme;

        // Default drawable, used for "defecto" and for any unrecognized accent name; for example
        // "blue" keeps this value because no test below matches it.
        int themeRes = R.drawable.ic_llamadasutilesazul;

        if (!selectedTheme.equals("") && !selectedTheme.equals("null")) {

            selectedTheme.equals("defecto");

            // Each name matches at most one test, so for example "purple" ends with
            // ic_llamadasutilespurpura.
            if (selectedTheme.equals("red")) {
                themeRes = R.drawable.ic_llamadasutilesrojo;

            }
            if (selectedTheme.equals("purple")) {
                themeRes = R.drawable.ic_llamadasutilespurpura;

            }
            if (selectedTheme.equals("orange")) {
                themeRes = R.drawable.ic_llamadasutilespurnaranja;

            }
            if (selectedTheme.equals("pink")) {
                themeRes = R.drawable.ic_llamadasutilespink;

            }
            if (selectedTheme.equals("green")) {
                themeRes = R.drawable.ic_llamadasutilesverde;
            }
        }

        // In the light path all thirteen rows get one and the same background.
        llamada5.setBackgroundResource((themeRes));


        llamada7.setBackgroundResource((themeRes));


        llamada9.setBackgroundResource((themeRes));


        llamada11.setBackgroundResource((themeRes));


        llamada13.setBackgroundResource((themeRes));


        llamada15.setBackgroundResource((themeRes));


        llamada17.setBackgroundResource((themeRes));


        llamada19.setBackgroundResource((themeRes));


        llamada21.setBackgroundResource((themeRes));


        llamada23.setBackgroundResource((themeRes));


        llamada35.setBackgroundResource((themeRes));


        llamada40.setBackgroundResource((themeRes));


        llamada99.setBackgroundResource((themeRes));

        {

            TextView textView = textview8;

            // Default heading color for "defecto" and for any name not listed below; for example
            // "orange" replaces it with -43230 and "green" with -11751600.
            int color = -13330213;

            if (!"defecto".equals(colorTheme)) {

                if ("red".equals(colorTheme)) {
                    color = -769226;
                } else if ("purple".equals(colorTheme)) {
                    color = -10011977;
                } else if ("orange".equals(colorTheme)) {
                    color = -43230;
                } else if ("pink".equals(colorTheme)) {
                    color = -1499549;
                } else if ("green".equals(colorTheme)) {
                    color = -11751600;
                }
            }

            // The heading color is picked from the same accent name as the rows, so the two stay
            // matched.
            textView.setTextColor(color);
        }
    }
}
