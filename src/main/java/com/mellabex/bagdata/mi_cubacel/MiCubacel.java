/*
 * Runs a login screen that either forwards straight to the signed-in activity, when a stored
 * username and a stored response are both non-empty, or clears the cached usage values and
 * requests a captcha. The login button checks the three inputs and normalizes the username. It
 * then sends one login request through the NetworkManager queue, and the callbacks it hands this
 * activity and a progress dialog take over from there. While the account's services are not ready,
 * retryLoadServices and LoginCheckTask ask the server again every five seconds, and wipe the
 * stored session after six checks. onStart recolors the bars, icons, inputs and checkbox from the
 * theme preferences each time the screen becomes visible.
 */
package com.mellabex.bagdata.mi_cubacel;

import app.adapter.DataNotifier;
import data.SendGetDataRequest;
import app.adapter.UsageFetchTask;
import app.qr.AppUtils;
import app.ui.NetworkManager;
import app.ui.ResponseCallback;
import app.ui.ResultCallback;
import app.ui2.DispatchingCallback;
import listeners.CaptchaListener;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;


import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.gson.Gson;

import org.json.JSONObject;

public class MiCubacel extends AppCompatActivity {

    public EditText usernameInput;
    public EditText passwordInput;
    public EditText captchaInput;
    public FrameLayout loginBtn;
    public FrameLayout registerBtn;
    /**
     * Sent as idRequest with each login; this class only reads it, so it must be filled before the
     * login button is pressed.
     */
    public String captchaId;
    /**
     * Theme color name read in onStart; an empty value or the text "null" is replaced with
     * "defecto" there.
     */
    public String mainColor = "";
    public SharedPreferences getPrefs;
    public LinearLayout userlayout;
    public LinearLayout paswwordlayout;
    public LinearLayout captchalayout;
    public ImageView captchaImage;
    public ImageView refreshImage;
    public WebView webView;
    public String captchatext;
    /**
     * Toolbar color for the custom tab opened by the register button; onStart assigns it, so it is
     * 0 only before the first onStart.
     */
    public int toolbarColor;
    public Gson jsonMapper;
    /**
     * Number of delayed service checks scheduled since the last login press; retryLoadServices
     * gives up once it is greater than 5.
     */
    public int contadorintentos = 0;
    /**
     * Starts at the same value the default theme uses; onStart reassigns it on every run.
     */
    public int mainHexColor = -13330213;
    /**
     * Whether the password is currently shown as plain text; showPassword flips it.
     */
    public Boolean passwordShow = false;

    @SuppressLint({"MissingInflatedId", "ClickableViewAccessibility"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_cubacel);
        // Only on a fresh start: after recreation the fragment manager restores its fragments
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            AppUtils.addFragment(transaction, R.id.micubacelxml);
        }
        // getSupportActionBar can return null when the theme has no action bar; the catch lets the
        // screen load without one.
        try {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        this.jsonMapper = new Gson();
        this.setTitle("Logín Nauta(Mi Cubacel)");
        // Preferences file that onStart reads for the theme flag under key "a".
        this.getPrefs = this.getSharedPreferences("f", MODE_PRIVATE);
        this.userlayout = this.findViewById(R.id.layoutuser);
        this.paswwordlayout = this.findViewById(R.id.layoutpasww);
        this.captchalayout = this.findViewById(R.id.layoutcaptcha);
        this.usernameInput = this.findViewById(R.id.editTextnumeromicuba);
        this.passwordInput = this.findViewById(R.id.editText2contrasemicuba);
        this.captchaInput = this.findViewById(R.id.editText2captcha);
        this.captchaImage = this.findViewById(R.id.capchaimagen);
        this.refreshImage = this.findViewById(R.id.refrescarcapcha);
        this.webView = this.findViewById(R.id.webviewcapcha);
        String htmlData = "<!DOCTYPE html>\n" +
                "<html data-lt-installed=\"true\">\n" +
                "<body data-gramm=\"false\" style=\"text-align: center; font-family: sans-serif; background: #cc9966;\"></body>\n" +
                "</html>";

        // Shows a static empty page with a fixed background in the captcha WebView; with a null
        // base URL it loads as about:blank.
        this.webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

        this.webView.setOnTouchListener((view, event) -> {
            // Keep the parent from intercepting touch events on the WebView
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        this.loginBtn = this.findViewById(R.id.buttoniniciarmicuba);
        this.registerBtn = this.findViewById(R.id.button4registrarmicuba);
        this.getSharedPreferences("MiCubacelPref", MODE_PRIVATE);
        // Constructed before its static preference fields are read on the next lines.
        new DataNotifier(this);
        DataNotifier.tokenPrefs.getString("token", "");
        String share = (DataNotifier.responsePrefs.getString("sharresponse", ""));
        // Both the stored username and the stored response must be non-empty to skip the form; if
        // either is empty, the login form is shown.
        if (!DataNotifier.credentialsPrefs.getString("username", "").equals("") && !share.equals("")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setClass(this.getApplicationContext(), MiCubacelLoguadoNuevoActivity.class);
            this.startActivity(i);
            // finish removes this screen so Back from the account screen does not return to the
            // login form.
            finish();
        } else {
            // Requests a fresh captcha for this attempt before the inputs become usable.
            this.captchaCall();
            this.usernameInput.setVisibility(View.VISIBLE);
            this.passwordInput.setVisibility(View.VISIBLE);
            this.loginBtn.setVisibility(View.VISIBLE);
            this.registerBtn.setVisibility(View.VISIBLE);
            // Points the UsageFetchTask preference fields at their files and then writes empty
            // strings over the cached usage values, so figures from an earlier session are not
            // shown for this login.
            UsageFetchTask.prefsLastUpdate = this.getSharedPreferences("shareultimaactualizacion", MODE_PRIVATE);
            UsageFetchTask.prefsBalance = this.getSharedPreferences("sharesaldo", MODE_PRIVATE);
            UsageFetchTask.prefsBolsaCorreo = this.getSharedPreferences("sharebolsacorreo", MODE_PRIVATE);
            UsageFetchTask.prefsBolsaDiaria = this.getSharedPreferences("sharebolsadiaria", MODE_PRIVATE);
            UsageFetchTask.prefsNavInternacional = this.getSharedPreferences("sharenavegacioninternacional", MODE_PRIVATE);
            UsageFetchTask.prefsMinNacionales = this.getSharedPreferences("shareminutosnacionales", MODE_PRIVATE);
            UsageFetchTask.prefsSmsNacionales = this.getSharedPreferences("sharesmsnacionales", MODE_PRIVATE);
            UsageFetchTask.prefsBonoSaldo = this.getSharedPreferences("sharebonosaldo", MODE_PRIVATE);
            UsageFetchTask.prefsBonoNavNacional = this.getSharedPreferences("sharebononavegacionnacional", MODE_PRIVATE);
            UsageFetchTask.prefsBonoLte = this.getSharedPreferences("sharebonolte", MODE_PRIVATE);
            UsageFetchTask.prefsPlanAmigo = this.getSharedPreferences("shareplanamigo", MODE_PRIVATE);
            UsageFetchTask.prefsBonoPakete = this.getSharedPreferences("sharebonopakete", MODE_PRIVATE);
            // The response file is blanked too, which keeps the forwarding check above false until
            // a new response is stored.
            UsageFetchTask.prefsSpare2 = this.getSharedPreferences("sharresponse", MODE_PRIVATE);
            AppUtils.savePreference(UsageFetchTask.prefsSpare2, "sharresponse", "");
            AppUtils.savePreference(UsageFetchTask.prefsLastUpdate, "keyultimaactu", "");
            AppUtils.savePreference(UsageFetchTask.prefsBalance, "keysaldomicuba", "");
            AppUtils.savePreference(UsageFetchTask.prefsBolsaCorreo, "keybolscorro", "");
            AppUtils.savePreference(UsageFetchTask.prefsBolsaDiaria, "sbolsadiaria", "");
            AppUtils.savePreference(UsageFetchTask.prefsNavInternacional, "keysharenavegacioninternacional", "");
            AppUtils.savePreference(UsageFetchTask.prefsMinNacionales, "keyminnac", "");
            AppUtils.savePreference(UsageFetchTask.prefsSmsNacionales, "ssmsnacionales", "");
            AppUtils.savePreference(UsageFetchTask.prefsBonoSaldo, "keysbonosaldo", "");
            AppUtils.savePreference(UsageFetchTask.prefsBonoNavNacional, "keysbononavegacionnacional", "");
            AppUtils.savePreference(UsageFetchTask.prefsBonoLte, "keysbonolte", "");
            AppUtils.savePreference(UsageFetchTask.prefsBonoPakete, "keysbonopakete", "");
        }
        // Sends a login only when none of the three inputs is empty; otherwise it flags one empty
        // field.
        loginBtn.setOnClickListener(view -> {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            if (!AppUtils.textEquals(usernameInput, "") && !AppUtils.textEquals(passwordInput, "") && !AppUtils.textEquals(captchaInput, "")) {
                // An 8-character username that parses as an int gets a prefix written back into
                // the field, e.g. 51234567 becomes +5351234567; the field then holds 11
                // characters, so pressing again does not prefix it twice, and e-mail addresses
                // fail parseInt and stay as typed.
                if (usernameInput.getText().toString().length() == 8) {
                    try {
                        Integer.parseInt(usernameInput.getText().toString());
                        this.usernameInput.setText("+53" + this.usernameInput.getText().toString());
                    } catch (Exception ignored) {
                    }
                }
                // Resets the retry count so the service checks of retryLoadServices start over for
                // this attempt.
                this.contadorintentos = 0;
                ProgressDialog progressDialog = new ProgressDialog(MiCubacel.this);
                progressDialog.setMessage("Iniciando...");
                // Touches outside do not dismiss the dialog while the request runs; the dialog is
                // handed to both callbacks below.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                HashMap<String, String> userMap = new HashMap<>();
                try {
                    userMap.put("username", this.usernameInput.getText().toString());
                    userMap.put("password", this.passwordInput.getText().toString());
                    userMap.put("captchatext", this.captchaInput.getText().toString());
                    userMap.put("tipoCuenta", "USUARIO_PORTAL");
                    userMap.put("idRequest", this.captchaId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject parameters = new JSONObject(userMap);
                // Both kind-1 callbacks receive this activity and the dialog; LoginRetryPolicy
                // also receives the activity.
                SendGetDataRequest sendGetDataRequest = new SendGetDataRequest(parameters, new ResponseCallback(this, 1, progressDialog), new ResultCallback(this, 1, progressDialog));
                sendGetDataRequest.setRetryPolicy(new LoginRetryPolicy(this));
                // Queued through the NetworkManager instance for this context, the same route
                // captchaCall and LoginCheckTask use.
                NetworkManager.getInstance(this).addRequest(sendGetDataRequest);
            } else {
                // Only the first empty field, in the order username, password, captcha, gets the
                // error, the toast and the shake.
                if (AppUtils.textEquals(usernameInput, "")) {
                    this.usernameInput.setError("Escriba el número o el correo");
                    Toast.makeText(this, "Escriba el número o el correo", Toast.LENGTH_LONG).show();
                    this.userlayout.startAnimation(shake);
                } else if (AppUtils.textEquals(passwordInput, "")) {
                    this.passwordInput.setError("Escriba la contraseña");
                    Toast.makeText(this, "Escriba la contraseña", Toast.LENGTH_LONG).show();
                    this.paswwordlayout.startAnimation(shake);
                } else {
                    this.captchaInput.setError("Escriba el captcha");
                    Toast.makeText(this, "Escriba el captcha", Toast.LENGTH_LONG).show();
                    this.captchalayout.startAnimation(shake);
                }
            }
        });
        // Opens the registration web page in a custom tab tinted with toolbarColor, which onStart
        // has set by the time the button can be pressed.
        this.registerBtn.setOnClickListener(view -> {
            Uri uri = Uri.parse("https://www.nauta.cu/");
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(MiCubacel.this.toolbarColor);
            intentBuilder.setShowTitle(true);

            boolean chromeAvailable;

            // getPackageInfo throws when the package is not installed, and the catch treats that
            // as unavailable.
            try {
                this.getPackageManager().getPackageInfo("com.android.chrome", 0);
                chromeAvailable = true;
            } catch (Exception e) {
                chromeAvailable = false;
            }

            if (chromeAvailable) {
                CustomTabsIntent customTabsIntent = intentBuilder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
            }

            CustomTabsIntent customTabsIntent = intentBuilder.build();
            customTabsIntent.launchUrl(this, uri);
        });

        // Disables the refresh icon while a new captcha is requested so repeated taps do not queue
        // more requests; this handler never enables it again.
        this.refreshImage.setOnClickListener(view -> {
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotation360);
            this.refreshImage.startAnimation(rotate);
            this.refreshImage.setEnabled(false);
            this.captchaCall();
        });
    }

    // Actualiza el color de la barra de estado segun color principal configuado por el usuario
    // Cambia la forma y color de los botones y partes que son customizables por el usuario
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void onStart() {
        super.onStart();
        ActionBar ab = getSupportActionBar();
        Window window = getWindow();
        // Clearing translucent status and drawing system bar backgrounds are both needed for
        // setStatusBarColor below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ImageView userimage = findViewById(R.id.imageViewuserpersonlogin);
        ImageView passwordimage = findViewById(R.id.Imageviewpaswoorloginna);
        CheckBox cb = findViewById(R.id.checkBox);
        LinearLayout romboarriba = findViewById(R.id.linearfomforolmoarriba);
        LinearLayout romboabajo = findViewById(R.id.linearfomforolmoabajo);
        LinearLayout rombocentro = findViewById(R.id.linearfomforolmocentro);
        TextView app = findViewById(R.id.texttcompa5);
        ImageView registrarimagena = findViewById(R.id.botlogin);
        TextView mcubac = findViewById(R.id.textView123);
        TextView infousuario = findViewById(R.id.textView1as23);
        LinearLayout fondo = findViewById(R.id.linearfondooa);
        TextView tituloa = findViewById(R.id.texttitle2);

        // A value of "1" under key "a" selects the dark look; any other value, including a missing
        // one, uses the colored theme.
        final String share = this.getPrefs.getString("a", "");
        if (share.equals("1")) {
            mainHexColor = -13330213;
            ab.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.fondonavegationoscuro));
            window.setStatusBarColor(Color.parseColor("#240e48"));
            fondo.setBackgroundResource(R.drawable.fondonuevooscuro);
            app.setTextColor(Color.WHITE);
            mcubac.setTextColor(Color.WHITE);
            infousuario.setTextColor(Color.WHITE);
            app.setTextColor(Color.parseColor("#ffffff"));
            usernameInput.setTextColor(Color.parseColor("#ffffff"));
            passwordInput.setTextColor(Color.parseColor("#ffffff"));
            userimage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            passwordimage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            this.toolbarColor = -11447983;
            // Returns early, so the dark look skips all tinting below and toolbarColor keeps the
            // value set just above.
            return;
        } else {
            fondo.setBackgroundColor(Color.parseColor("#c8e3de"));
            app.setTextColor(Color.WHITE);
            mcubac.setTextColor(Color.WHITE);
            infousuario.setTextColor(Color.WHITE);
            // String.valueOf turns a null stored value into the text "null", which is why that
            // text is checked along with the empty string.
            mainColor = String.valueOf(getSharedPreferences("color_share", MODE_PRIVATE).getString("colorkey", ""));
            if (mainColor.equals("") || mainColor.equals("null")) {
                mainColor = "defecto";
            }
            String colorback = this.mainColor;
            mainHexColor = -13330213;
            // Unknown names reach default and get the same color and drawables as "defecto"; e.g.
            // "blanco" leaves mainHexColor at the default value here.
            switch (colorback) {
                case "orange":
                    mainHexColor = -43230;
                    romboarriba.setBackgroundResource(R.drawable.rombonaranjaarriba);
                    rombocentro.setBackgroundResource(R.drawable.rombonaranjacentro);
                    romboabajo.setBackgroundResource(R.drawable.rombonaramjaabajo);
                    break;
                case "purple":
                    mainHexColor = -10011977;
                    romboarriba.setBackgroundResource(R.drawable.rombopurpuraarriba);
                    rombocentro.setBackgroundResource(R.drawable.rombopurpuracentro);
                    romboabajo.setBackgroundResource(R.drawable.rombopurpuraabajo);
                    break;
                case "red":
                    mainHexColor = -769226;
                    romboarriba.setBackgroundResource(R.drawable.romborojoarriba);
                    rombocentro.setBackgroundResource(R.drawable.romborojocentro);
                    romboabajo.setBackgroundResource(R.drawable.romborojoabajo);
                    break;
                case "pink":
                    mainHexColor = -1499549;
                    romboarriba.setBackgroundResource(R.drawable.rombopinkarriba);
                    rombocentro.setBackgroundResource(R.drawable.rombopinkcentro);
                    romboabajo.setBackgroundResource(R.drawable.rombopinkabajo);
                    break;
                case "green":
                    mainHexColor = -11751600;
                    romboarriba.setBackgroundResource(R.drawable.romboverdearriba);
                    rombocentro.setBackgroundResource(R.drawable.romboverdecentro);
                    romboabajo.setBackgroundResource(R.drawable.romboverdeabajo);
                    break;
                case "defecto":
                default:
                    mainHexColor = -13330213;
                    romboarriba.setBackgroundResource(R.drawable.romboazularriba);
                    rombocentro.setBackgroundResource(R.drawable.romboazulcentro);
                    romboabajo.setBackgroundResource(R.drawable.romboazulabajo);
                    break;
            }
            // toolbarColor follows the theme so the register tab matches the action bar and status
            // bar set next.
            this.toolbarColor = mainHexColor;
            ab.setBackgroundDrawable(new ColorDrawable(mainHexColor));
            window.setStatusBarColor(mainHexColor);
        }

        app.setTextColor(this.mainHexColor);

        // Maps the theme name to a color resource id; any other text is parsed as a resource id
        // number, and a non-numeric name such as "blanco" falls back to R.color.defecto.
        String temac = this.mainColor;
        int colorp;
        if ("defecto".equals(temac)) {
            colorp = R.color.defecto;
        } else if ("red".equals(temac)) {
            colorp = R.color.red;
        } else if ("purple".equals(temac)) {
            colorp = R.color.purple;
        } else if ("orange".equals(temac)) {
            colorp = R.color.orange;
        } else if ("pink".equals(temac)) {
            colorp = R.color.pink;
        } else if ("green".equals(temac)) {
            colorp = R.color.green;
        } else {
            try {
                colorp = Integer.parseInt(temac);
            } catch (Exception ignored) {
                colorp = R.color.defecto;
            }
        }

        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same drawable.
        Drawable navbg = DrawableCompat.wrap(registrarimagena.getBackground()).mutate();
        DrawableCompat.setTint(navbg, ContextCompat.getColor(this, colorp));
        DrawableCompat.setTintMode(navbg, PorterDuff.Mode.SRC_IN);
        registrarimagena.setBackgroundTintList(ContextCompat.getColorStateList(this, colorp));
        this.usernameInput.setTextColor(this.mainHexColor);
        this.passwordInput.setTextColor(this.mainHexColor);

        // Here names map to ARGB ints, not resource ids: the five named colors reuse the switch
        // values, "blanco" gives white, and any other text goes to Color.parseColor, which reads
        // strings such as "#RRGGBB".
        final String mtemav7 = this.mainColor;
        int maincolorv7;
        if ("defecto".equals(mtemav7)) {
            maincolorv7 = -13330213;
        } else if ("red".equals(mtemav7)) {
            maincolorv7 = -769226;
        } else if ("purple".equals(mtemav7)) {
            maincolorv7 = -10011977;
        } else if ("orange".equals(mtemav7)) {
            maincolorv7 = -43230;
        } else if ("pink".equals(mtemav7)) {
            maincolorv7 = -1499549;
        } else if ("green".equals(mtemav7)) {
            maincolorv7 = -11751600;
        } else if ("blanco".equals(mtemav7)) {
            maincolorv7 = Color.WHITE;
        } else {
            maincolorv7 = Color.parseColor(mtemav7);
        }
        userimage.setColorFilter(maincolorv7, PorterDuff.Mode.MULTIPLY);

        // Same name-to-ARGB mapping as for the user icon, applied to the password icon.
        final String passwordColorName = this.mainColor;
        int mainhexcolorv6;
        if ("defecto".equals(passwordColorName)) {
            mainhexcolorv6 = -13330213;
        } else if ("red".equals(passwordColorName)) {
            mainhexcolorv6 = -769226;
        } else if ("purple".equals(passwordColorName)) {
            mainhexcolorv6 = -10011977;
        } else if ("orange".equals(passwordColorName)) {
            mainhexcolorv6 = -43230;
        } else if ("pink".equals(passwordColorName)) {
            mainhexcolorv6 = -1499549;
        } else if ("green".equals(passwordColorName)) {
            mainhexcolorv6 = -11751600;
        } else if ("blanco".equals(passwordColorName)) {
            mainhexcolorv6 = Color.WHITE;
        } else {
            mainhexcolorv6 = Color.parseColor(passwordColorName);
        }
        passwordimage.setColorFilter(mainhexcolorv6, PorterDuff.Mode.MULTIPLY);

        this.usernameInput.setHintTextColor(Color.parseColor("#808080"));
        this.passwordInput.setHintTextColor(Color.parseColor("#808080"));
        EditText username = this.usernameInput;

        // Unlike colorp, a failed parse here leaves colorf at R.color.defecto from its initializer
        // rather than through the catch.
        String temaa = this.mainColor;
        int colorf = R.color.defecto;

        if ("defecto".equals(temaa)) {
            colorf = R.color.defecto;
        } else if ("red".equals(temaa)) {
            colorf = R.color.red;
        } else if ("purple".equals(temaa)) {
            colorf = R.color.purple;
        } else if ("orange".equals(temaa)) {
            colorf = R.color.orange;
        } else if ("pink".equals(temaa)) {
            colorf = R.color.pink;
        } else if ("green".equals(temaa)) {
            colorf = R.color.green;
        } else {
            try {
                colorf = Integer.parseInt(temaa);
            } catch (Exception ignored) {
            }
        }

        try {
            // Index 0 of getCompoundDrawables is the left drawable; if none is set, mutate is
            // called on null and throws, and the catch keeps that from stopping the rest of
            // onStart.
            Drawable userbg = DrawableCompat.wrap(username.getCompoundDrawables()[0]).mutate();
            DrawableCompat.setTint(userbg, ContextCompat.getColor(this, colorf));
            DrawableCompat.setTintMode(userbg, PorterDuff.Mode.SRC_IN);
            username.setCompoundDrawablesRelativeWithIntrinsicBounds(userbg.mutate(), null, null, null);
        } catch (Exception ignored) {
        }

        username.setBackgroundTintList(ContextCompat.getColorStateList(this, colorf));
        EditText password = this.passwordInput;
        // Same resource-id mapping as for the username, used for the password field's icon and
        // underline.
        String temaaz2 = this.mainColor;
        int colorz2 = R.color.defecto;
        if ("defecto".equals(temaaz2)) {
            colorz2 = R.color.defecto;
        } else if ("red".equals(temaaz2)) {
            colorz2 = R.color.red;
        } else if ("purple".equals(temaaz2)) {
            colorz2 = R.color.purple;
        } else if ("orange".equals(temaaz2)) {
            colorz2 = R.color.orange;
        } else if ("pink".equals(temaaz2)) {
            colorz2 = R.color.pink;
        } else if ("green".equals(temaaz2)) {
            colorz2 = R.color.green;
        } else {
            try {
                colorz2 = Integer.parseInt(temaaz2);
            } catch (Exception ignored) {
            }
        }

        try {
            Drawable passwordbg = DrawableCompat.wrap(password.getCompoundDrawables()[0]).mutate();
            DrawableCompat.setTint(passwordbg, ContextCompat.getColor(this, colorz2));
            DrawableCompat.setTintMode(passwordbg, PorterDuff.Mode.SRC_IN);
            password.setCompoundDrawablesRelativeWithIntrinsicBounds(passwordbg.mutate(), null, null, null);
        } catch (Exception ignored) {
        }

        password.setBackgroundTintList(ContextCompat.getColorStateList(this, colorz2));
        // Here the parse is tried first and a known name then overrides it; for other text the
        // parsed id is used, or R.color.defecto when parsing fails.
        String mcolorcheckbox = this.mainColor;
        int colorcheckbox = R.color.defecto;
        try {
            colorcheckbox = Integer.parseInt(mcolorcheckbox);
        } catch (Exception ignored) {
        }

        if ("defecto".equals(this.mainColor)) {
            colorcheckbox = R.color.defecto;
        } else if ("red".equals(this.mainColor)) {
            colorcheckbox = R.color.red;
        } else if ("purple".equals(this.mainColor)) {
            colorcheckbox = R.color.purple;
        } else if ("orange".equals(this.mainColor)) {
            colorcheckbox = R.color.orange;
        } else if ("pink".equals(this.mainColor)) {
            colorcheckbox = R.color.pink;
        } else if ("green".equals(this.mainColor)) {
            colorcheckbox = R.color.green;
        } else {
            cb.setButtonTintList(getResources().getColorStateList(colorcheckbox));
        }
        cb.setButtonTintList(getResources().getColorStateList(colorcheckbox));
    }

    /**
     * Queues one captcha GET, handled by CaptchaListener and a kind-1 DispatchingCallback, under
     * NauataDefaultRetryPolicy; onCreate and the refresh icon both call it.
     */
    public final void captchaCall() {
        CaptchaListener tr = new CaptchaListener(this);
        DispatchingCallback er = new DispatchingCallback(this, 1);
        SendGetRequest sendGetRequest = new SendGetRequest(tr, er);
        sendGetRequest.setRetryPolicy(new NauataDefaultRetryPolicy());
        NetworkManager.getInstance(this).addRequest(sendGetRequest);
    }

    // Reintenta cargar los servicios cada 5 segundos; tras mas de 5 reintentos borra la sesion guardada
    public final void retryLoadServices(ProgressDialog progressDialog) {
        // Worked count: the login press sets the counter to 0, calls 1 through 6 raise it to 6 and
        // each schedule a check, and the 7th call finds 6 > 5 and wipes the stored response,
        // credentials and token, so onCreate no longer forwards.
        if (this.contadorintentos > 5) {
            AppUtils.savePreference(DataNotifier.responsePrefs, "sharresponse", "");
            AppUtils.savePreference(DataNotifier.credentialsPrefs, "username", "");
            AppUtils.savePreference(DataNotifier.credentialsPrefs, "password", "");
            AppUtils.savePreference(DataNotifier.credentialsPrefs, "captchatext", "");
            AppUtils.savePreference(DataNotifier.credentialsPrefs, "idRequest", "");
            AppUtils.savePreference(DataNotifier.tokenPrefs, "token", "");
            Toast.makeText(MiCubacel.this, "Error : No se encontraron todos los servicios moviles", Toast.LENGTH_SHORT).show();
        } else {
            this.contadorintentos = this.contadorintentos + 1;
            // The task runs on the Timer's own thread five seconds later, not on the UI thread, and
            // cancels that Timer when done, so its thread ends.
            Timer timer = new Timer();
            timer.schedule(new LoginCheckTask(progressDialog, timer), 5000);
        }
    }

    /**
     * Asks once whether the account's services are ready; the answer goes to ResponseCallback
     * kind 2, which opens the account or calls retryLoadServices again.
     */
    public final class LoginCheckTask extends TimerTask {
        public final MiCubacel outer = MiCubacel.this;
        /**
         * The dialog from the login press, passed on to the services callbacks.
         */
        public final ProgressDialog progressDialog;
        /**
         * The Timer that scheduled this task; run cancels it once the request is queued.
         */
        public final Timer timer;

        public LoginCheckTask(ProgressDialog progressDialog, Timer timer) {
            this.progressDialog = progressDialog;
            this.timer = timer;
        }

        @Override
        public void run() {
            // Asks with the stored username as email and the last update time held in
            // DataNotifier.serviceData.
            HashMap<String, String> params = new HashMap<>();
            try {
                params.put("email", DataNotifier.credentialsPrefs.getString("username", ""));
                // If serviceData or its user is null, the exception is caught after
                // "email" has already been put, so the request is sent without
                // "ultimaActualizacion".
                params.put("ultimaActualizacion", DataNotifier.serviceData.user.lastUpdate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject parameters = new JSONObject(params);
            // Inside this inner class, this is the task rather than the activity, so
            // ResponseCallback kind 2 receives the task while NetworkManager gets MiCubacel.this.
            ServicesRequest servicesRequest = new ServicesRequest(parameters, new ResponseCallback(this, 2, progressDialog), new DispatchingCallback(progressDialog, 2));
            servicesRequest.setRetryPolicy(new ServicesRetryPolicy());
            NetworkManager.getInstance(MiCubacel.this).addRequest(servicesRequest);
            timer.cancel();
        }
    }

    /**
     * Toggles the password between masked and plain text; the View parameter fits the signature
     * that click handlers use.
     */
    public void showPassword(View v) {
        if (this.passwordShow) {
            this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.passwordShow = false;
        } else {
            this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.passwordShow = true;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * super.onBackPressed finishes this activity; the main activity is then started explicitly, so
     * Back always leads there.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setClass(this.getApplicationContext(), MainActivity.class);
        this.startActivity(i);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate is handled exactly like Back.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
