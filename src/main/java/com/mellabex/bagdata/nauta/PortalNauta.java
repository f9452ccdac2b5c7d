/*
 * Signs a user into a web portal and passes the resulting account data to PortalNautaInfor.
 * CaptchaLoadTask first gets the login page to capture session cookies and the csrf input, then
 * downloads the captcha image with those cookies. ss checks the form and starts LoginTask, which
 * posts the credentials with the same cookies and csrf, parses the account page into accountInfo
 * and forwards those values, the cookies and the csrf value as Intent extras. The cookies and
 * csrfInput fields are shared by both tasks, so a captcha load must succeed before a login sends
 * anything. Remembered credentials in a "usuarios" table feed autocompletion and a menu dialog,
 * and a separate store holds "name-=-key" wifi records.
 */
package com.mellabex.bagdata.nauta;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import access.AccessChecker;
import androidx.core.app.ActivityCompat;
import database.CredentialsDatabaseHelper;
import database.WifiSecureStore;
import app.adapter.FormatHelper;
import app.qr.AppUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PortalNauta extends AppCompatActivity {
    public ImageView enlargedCaptchaView;
    public ImageView captchaView;
    public EditText passwordInput;
    public AutoCompleteTextView userInput;
    public EditText captchaInput;
    public ProgressDialog loadingDialog;


    public ProgressBar progressBar;
    public Bundle loginExtras;
    public boolean passwordVisible;
    public ImageButton refreshCaptchaButton;
    public SharedPreferences prefs;
    /**
     * Row 0 holds the H5 headings of the account page after the first one, and row 1 holds the
     * value at the same index. LoginTask fills it, and its onPostExecute reads fixed indexes.
     */
    public String[][] accountInfo;
    /**
     * Set to "NOT FOUND 404" when the login page request fails, and reset to "" in
     * CaptchaLoadTask.onPreExecute. CaptchaLoadTask.onPostExecute tests it to choose between the
     * error toast and showing the image.
     */
    public String captchaStatus = "";
    /**
     * Becomes "1" when the logged-in user text equals a stored email, and is sent as the "EXISTE"
     * extra. Nothing in this class sets it back to "0".
     */
    public String userExists = "0";
    /**
     * Set true by LoginTask when the final response URL is the user info page.
     * LoginTask.onPostExecute uses it as the success test.
     */
    public boolean isNautaHogar = false;

    /**
     * Session cookies from the first login page GET. While null, CaptchaLoadTask starts a new
     * session instead of posting a captcha refresh, and LoginTask returns without sending
     * anything.
     */
    public Map<String, String> cookies;
    /**
     * The input[name=csrf] elements of the login page. Their value attribute is sent with each
     * refresh and login post, and later passed on as the "CSRF" extra.
     */
    public Elements csrfInput;

    /**
     * Parallel to savedUsers: index i is the password for savedUsers index i. Every fill adds to
     * both lists together, using "" for suggestions that have no stored password.
     */
    public ArrayList<String> savedPasswords = new ArrayList<>();
    public ArrayList<String> savedUsers = new ArrayList<>();
    public String colorTheme = "";

    public Dialog imageDialog;
    public LinearLayout userLayout, passwordLayout, captchaLayout;
    public androidx.appcompat.app.AlertDialog optionsDialog = null;

    /**
     * Row IDs of the wifi store in cursor order, so a list position i maps to wifiIds[i] when a
     * row is deleted.
     */
    public int[] wifiIds;

    /**
     * Stores the typed user and password text as one "name-=-key" wifi record. It scans existing
     * records, and if one has the same name before the separator it updates that row; otherwise it
     * inserts a new record. A toast reports the outcome either way.
     */
    public void guardewifisegura(View view) {
        EditText wifiedit = userInput;
        EditText paswordedit = this.passwordInput;
        String wifi = wifiedit.getText().toString();
        String passw = paswordedit.getText().toString();

        String mensaje;


        WifiSecureStore BDwifiseguras = new WifiSecureStore(this);
        Cursor fila = BDwifiseguras.getAllData();


        if (fila != null && fila.getCount() > 0) {

            wifiIds = new int[fila.getCount()];
            int contador = 0;
            while (fila.moveToNext()) {
                // Column 0 is the row ID. It is parsed as an int so a later delete can find the
                // row by its list position.
                wifiIds[contador] = Integer.parseInt(FormatHelper.newStringBuilder("").append(fila.getString(0)).append("").toString());
                contador++;
                fila.getString(0);

                // Cada registro guarda la red y la clave separadas por "-=-"
                String empresa = "" + fila.getString(1);

                // Copies the characters before the first "-=-" one at a time. For "Casa-=-abc",
                // guion is 4 and guard becomes "Casa". Without a separator, indexOf gives -1, the
                // loop runs zero times and guard stays "".
                int guion = empresa.indexOf("-=-");
                String guard = "";
                for (int i = 0; i < guion; i++) {
                    guard = AppUtils.appendCharAt(empresa, i, AppUtils.newBuilder(guard, ""), "");
                }
                // Matching is an exact comparison on the name part. After updating, the method
                // returns at once, so the insert below never also runs and no duplicate name is
                // added.
                if (guard.equals(wifi)) {

                    String desision = FormatHelper.concatThree(wifi, "-=-", passw);


                    if (BDwifiseguras.updateData(fila.getString(0), desision)) {
                        mensaje = "Actualizado";
                    } else {
                        mensaje = "Error al Actualizar";
                    }
                    fila.close();
                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();

                    return;


                }
                guard = "";
                for (int i = guion + 3; i < empresa.length(); i++) {
                    guard = AppUtils.appendCharAt(empresa, i, AppUtils.newBuilder(guard, ""), "");

                }


            }
        }


        // Reached only when the store was empty or no record had the typed name, so a new row is
        // inserted.
        if (fila != null) fila.close();
        if (BDwifiseguras.insertData(wifi + "-=-" + passw)) {
            mensaje = "Agragado";
        } else {
            mensaje = "Error al Agregar";
        }
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();


    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_nauta);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null. Any exception here is swallowed, which leaves the
        // up button unset instead of stopping onCreate.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }
        getSupportActionBar();
        final FragmentManager fragmentManager = getFragmentManager();
        // The fragment is added only on first creation. On recreation the FragmentManager restores
        // it, so adding it again would place a second copy.
        if (savedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AppUtils.addFragment(fragmentTransaction, R.id.portalnauta);
        }
        // When AccessChecker.isAllowed is false the activity finishes. finish does not return
        // early, so the rest of onCreate still runs.
        if (AccessChecker.isAllowed(this))
            ;
        else finish();
        setTitle("Portal de Usuario");

        this.userLayout = this.findViewById(R.id.layoutuser);
        passwordLayout = (LinearLayout) findViewById(R.id.layoutpasww);
        captchaLayout = (LinearLayout) findViewById(R.id.layoutcapcha);
        this.cookies = null;
        this.csrfInput = null;

        this.passwordInput = this.findViewById(R.id.editText6);
        this.captchaInput = this.findViewById(R.id.editText7);
        CheckBox wifisegura = findViewById(R.id.checkBox2);
        this.refreshCaptchaButton = this.findViewById(R.id.imgbb);
        // Preferences file "f" is read again in onStart under key "a".
        prefs = this.getSharedPreferences("f", Context.MODE_PRIVATE);
        SharedPreferences colortema = getSharedPreferences("color_share", Context.MODE_PRIVATE);
        this.userInput = this.findViewById(R.id.editText5);

        // The adapter gets the list as it is at this point, which is still empty. It is filled at
        // the database read further down, and the watcher replaces the adapter on every text
        // change.
        this.userInput.setAdapter(new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_list_item_1, this.savedUsers));
        this.userInput.addTextChangedListener(new TextWatcher() {
            /*
             * Esta funcion garantiza el autoCompletado mientras se digita 
             * */
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

                // On every change, rebuilds the suggestions: two entries made of the typed name
                // plus each fixed domain suffix, then every stored email. For "abc@x", only "abc"
                // before the "@" is kept, giving "abc" plus each suffix. savedPasswords gets ""
                // for both generated entries and the stored password for each row.
                String currentInput = userInput.getText().toString();


                // Fresh lists replace the old ones rather than being cleared. That is why a new
                // adapter is set at the end of this method; the previous adapter still points to
                // the old list.
                savedUsers = new ArrayList<>();
                savedPasswords = new ArrayList<>();


                if (currentInput.contains("@")) {

                    int cuenta = currentInput.indexOf("@");
                    String guard = "";
                    for (int i = 0; i < cuenta; i++) {
                        guard = AppUtils.appendCharAt(currentInput, i, AppUtils.newBuilder(guard, ""), "");
                    }
                    savedUsers.add(guard + "@nauta.com.cu");

                    savedPasswords.add("");
                    savedUsers.add(guard + "@nauta.co.cu");


                } else {
                    savedUsers.add(FormatHelper.concatThree(currentInput, "@", "nauta.com.cu"));

                    savedPasswords.add("");
                    savedUsers.add(FormatHelper.concatThree(currentInput, "@", "nauta.co.cu"));
                }
                // This "" pairs with the second generated suggestion, so both lists have two
                // entries before the database rows are added in both branches.
                savedPasswords.add("");

                CredentialsDatabaseHelper dbHelper = new CredentialsDatabaseHelper(PortalNauta.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Column 0 is read as the email and column 1 as the password, the same layout
                // getPasswordFor and the update in LoginTask rely on.
                Cursor fila = db.rawQuery("Select * from usuarios", null);
                if (fila.moveToFirst()) {
                    do {
                        savedUsers.add(fila.getString(0));
                        savedPasswords.add(fila.getString(1));
                    } while (fila.moveToNext());
                }
                fila.close();
                db.close();

                PortalNauta.this.userInput.setAdapter(new ArrayAdapter<String>(getBaseContext(), R.layout.textoadapter, PortalNauta.this.savedUsers));


            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void afterTextChanged(Editable s) {

            }
        });

        // Picking a suggestion looks the password up by the exact user text. For a generated
        // suffix entry there is no row, so getPasswordFor returns null, and setText(null) leaves
        // the password field empty.
        this.userInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                String password = PortalNauta.this.getPasswordFor(PortalNauta.this.userInput.getText().toString());
                PortalNauta.this.passwordInput.setText(password);
            }
        });


        // First fill of the suggestion lists: every stored row comes first, then the two bare
        // domain suffixes, each paired with an empty password.
        CredentialsDatabaseHelper dbHelper = new CredentialsDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor fila = db.rawQuery("Select * from usuarios", null);
        if (fila.moveToFirst()) {
            do {
                savedUsers.add(fila.getString(0));
                savedPasswords.add(fila.getString(1));
            } while (fila.moveToNext());
        }

        savedUsers.add("@nauta.com.cu");
        savedPasswords.add("");
        savedUsers.add("@nauta.co.cu");
        savedPasswords.add("");
        db.close();

        // Load captcha in first load
        if (this.isNetworkAvailable(this))
            new CaptchaLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            Toast.makeText(this, "Por favor active los datos móviles o wifi", Toast.LENGTH_LONG).show();


        // Switches to Login_Nauta with a fade animation. This activity finishes, so back does not
        // return to it.
        findViewById(R.id.tvvvvloginn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityOptions options =
                        ActivityOptions.makeCustomAnimation(PortalNauta.this, R.anim.fade, R.anim.hold);
                Intent i = new Intent(PortalNauta.this, Login_Nauta.class);
                startActivity(i, options.toBundle());

                finish();
            }
        });


        // Shows the portal strip and hides the login strip of the shared layout.
        findViewById(R.id.franjalogin).setVisibility(View.GONE);
        findViewById(R.id.franjaportal).setVisibility(View.VISIBLE);
    }

    /**
     * Click handler for the login button. It checks the fields in order user, password, captcha,
     * and only the first empty one gets an error and a shake animation. The username is lowercased
     * before it is sent; the password and captcha go as typed.
     */
    public void ss(View view) {
        if (this.isNetworkAvailable(this)) {
            if (this.userInput.getText().toString().equals("") || AppUtils.textEquals(this.passwordInput, "") || AppUtils.textEquals(this.captchaInput, "")) {
                if (this.userInput.getText().toString().equals("")) {
                    this.userInput.setError("Escriba su usuario");
                    final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    this.userLayout.setAnimation(shake);
                } else if (AppUtils.textEquals(this.passwordInput, "")) {
                    this.passwordInput.setError("Escriba su contraseña");
                    final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    passwordLayout.setAnimation(shake);
                } else {
                    this.captchaInput.setError("Escriba su captcha");
                    final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    captchaLayout.setAnimation(shake);
                }
            } else {
                new LoginTask(this.userInput.getText().toString().toLowerCase(), this.passwordInput.getText().toString(), this.captchaInput.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Toast.makeText(this, "Por favor active los datos móviles o wifi", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reloads the captcha. When cookies already exist, CaptchaLoadTask posts a refresh in the same
     * session instead of opening a new one.
     */
    public void showCaptcha(View view) {
        if (this.isNetworkAvailable(this))
            new CaptchaLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            Toast.makeText(this, "Por favor active los datos móviles o wifi", Toast.LENGTH_LONG).show();
    }

    /**
     * Toggles the password field between masked and plain text, with passwordVisible recording the
     * current state.
     */
    public void showPassword(View view) {
        if (this.passwordVisible) {
            this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.passwordVisible = false;
        } else {
            this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.passwordVisible = true;
        }
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null,
     * and also when the network is not both connected and available.
     */
    public final boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Looks up a stored password by exact email with a bound parameter. If several rows match, the
     * loop leaves the last one; with no match it returns null.
     */
    public final String getPasswordFor(final String user) {
        final CredentialsDatabaseHelper dbHelper = new CredentialsDatabaseHelper(this);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final Cursor cursor = db.rawQuery("Select * from usuarios where email = ?", new String[]{user});
        String passw = null;
        if (cursor.moveToFirst()) {
            do {
                passw = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return passw;
    }

    @Override
    public final void onBackPressed() {
	      // Back always opens MainActivity and finishes this activity, without calling super.
	      startActivity(new Intent(this, MainActivity.class));
	  	    finish();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected dispatches on this title string, so renaming it here needs the
        // same change in the switch.
        menu.add("Usuarios Recordados").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }


    /*
     * Muestra el captcha ampliado en un cuadro de diálogo.
     */
    public final class ImageDialog {
        public final PortalNauta outer = PortalNauta.this;
        public ImageDialog(PortalNauta portalNauta) {
            imageDialog = new Dialog(portalNauta);
            imageDialog.setCancelable(Boolean.valueOf(true));
            imageDialog.setOnCancelListener(new PortalDismissCancelListener(this));
            imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AppUtils.setWindowBackgroundColor(0, imageDialog.getWindow());
            imageDialog.setContentView(R.layout.dialogo_imagen);
            LinearLayout lay = imageDialog.findViewById(R.id.fondo);
            lay.setBackground(PortalNauta.this.enlargedCaptchaView.getDrawable());
            lay.setOnClickListener(new PortalDismissClickListener(this));
            if (enlargedCaptchaView.getDrawable() != null) {
                imageDialog.show();
                captchaView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Runs in the background and fills cookies, csrfInput and captchaBitmap for onPostExecute.
     * Every failure path returns null; the failure is marked in captchaStatus or left as a null
     * bitmap.
     */
    public final class CaptchaLoadTask extends AsyncTask<Void, Void, Void> {
        public final PortalNauta outer = PortalNauta.this;
        public Bitmap captchaBitmap;

        @Override
        public final Void doInBackground(final Void[] params) {
            final String randomNumber = String.valueOf(Calendar.getInstance().getTimeInMillis());
            Connection.Response response;
            try {
                // Two request shapes. Without cookies, a GET of the login page opens a session.
                // With cookies, a POST to the other login URL sends the stored cookies, the csrf
                // value and an empty captcha_refresh field. Both use a 30 s timeout.
                Connection connection = (PortalNauta.this.cookies == null) ? Jsoup.connect("https://www.portal.nauta.cu/user/login").header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").timeout(30000).method(Connection.Method.GET) : Jsoup.connect("https://www.portal.nauta.cu/user/login/es-es").timeout(30000).header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").cookies(PortalNauta.this.cookies).data("csrf", PortalNauta.this.csrfInput.attr("value")).data("captcha_refresh", "").method(Connection.Method.POST);
                response = connection.followRedirects(true).execute();
            } catch (IOException ex) {
                PortalNauta.this.cookies = null;
                PortalNauta.this.captchaStatus = "NOT FOUND 404";
                ex.getMessage();
                return null;
            }
            try {
                final Document document = response.parse();

                int responseCode = response.statusCode();

                // Cookies and csrf are captured only when the session is new. A refresh keeps the
                // original pair, which LoginTask later sends.
                if (PortalNauta.this.cookies == null) {
                    PortalNauta.this.cookies = response.cookies();
                    PortalNauta.this.csrfInput = document.select("input[name=csrf]");
                }
            } catch (IOException ex) {
                ex.getMessage();
                return null;
            }


            Connection.Response capcharesponse = null;
            try {
                // The captcha image is requested with the session cookies. ignoreContentType is
                // needed because Jsoup otherwise refuses non-text content types such as images. On
                // failure capcharesponse stays null and captchaBitmap stays null.
                capcharesponse = Jsoup.connect("https://www.portal.nauta.cu/captcha/?").cookies(PortalNauta.this.cookies).ignoreContentType(true).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }


            try {
                byte[] bytes = new byte[0];


                if (capcharesponse != null)
                    bytes = capcharesponse.bodyAsBytes();

                if (capcharesponse != null)
                    this.captchaBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            PortalNauta.this.captchaStatus = "";
            PortalNauta.this.progressBar = PortalNauta.this.findViewById(R.id.progressBar);
            PortalNauta.this.captchaView = PortalNauta.this.findViewById(R.id.cap);
            PortalNauta.this.captchaView.setVisibility(View.GONE);
            PortalNauta.this.progressBar.setVisibility(View.VISIBLE);
            PortalNauta.this.refreshCaptchaButton.setVisibility(View.GONE);
        }

        @Override
        public final void onPostExecute(final Void param) {
            super.onPostExecute(param);
            PortalNauta.this.progressBar.setVisibility(View.GONE);
            PortalNauta.this.captchaView = PortalNauta.this.findViewById(R.id.cap);
            PortalNauta.this.captchaView.setVisibility(View.VISIBLE);
            PortalNauta.this.refreshCaptchaButton.setVisibility(View.VISIBLE);
            if (PortalNauta.this.captchaStatus.equals("NOT FOUND 404"))
                Toast.makeText(PortalNauta.this, "Error al cargar captcha, verifique que este conectado a los datos móviles o WIFI_ETECSA", Toast.LENGTH_SHORT).show();
            else {
                PortalNauta.this.enlargedCaptchaView = new ImageView(PortalNauta.this);
                PortalNauta.this.enlargedCaptchaView.setImageBitmap(this.captchaBitmap);
                PortalNauta.this.captchaView.setVisibility(View.VISIBLE);
                PortalNauta.this.captchaView.setImageBitmap(this.captchaBitmap);
                PortalNauta.this.captchaView.setOnClickListener(new PortalStartClickListener(this));
                PortalNauta.this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the login form with the session's cookies and csrf. cookies and csrfInput must already
     * be set by CaptchaLoadTask, or no login request is sent.
     */
    public final class LoginTask extends AsyncTask<Void, Void, Void> {
        /**
         * Number of H5 headings found, including the first one, which is skipped when accountInfo
         * is filled.
         */
        public int elementCount;
        public final String username, password, captcha;

        /**
         * Set when a heading equals "ENLACE". onPostExecute then reads the extended set of indexes
         * and marks "esnautahogar" as "true".
         */
        public boolean hasEnlace = false;

        public LoginTask(final String user, final String passw, final String captcha) {
            this.username = user;
            this.password = passw;
            this.captcha = captcha;

        }

        @Override
        public final Void doInBackground(final Void[] params) {
            if (PortalNauta.this.cookies == null || PortalNauta.this.csrfInput == null) {
                return null;
            }
            try {
                // Posts csrf, login_user, password_user, captcha and btn_submit with the session
                // cookies and follows redirects. Success is judged only from the final URL the
                // redirects lead to.
                Connection.Response loginResponse = Jsoup.connect("https://www.portal.nauta.cu/user/login/es-es").timeout(30000)
                        .header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .cookies(PortalNauta.this.cookies).data("csrf", PortalNauta.this.csrfInput.attr("value")).data("login_user", this.username).data("password_user", this.password)
                        .data("captcha", this.captcha).data("btn_submit", "").method(Connection.Method.POST).followRedirects(true).execute();
                Document loginResponseDoc = loginResponse.parse();

                loginResponse.statusCode();


                if (loginResponse.url().toString().equals("https://www.portal.nauta.cu/useraaa/user_info")) {
                    PortalNauta.this.isNautaHogar = true;
                }


                if (loginResponse.url().toString().equals("https://www.portal.nauta.cu/useraaa/user_info")) {
                    // Account data is taken from every div.z-depth-1 block: the headings come from
                    // its H5 tags and the values from its p tags.
                    Elements infoElement = loginResponseDoc.select("div.z-depth-1");
                    int infoLength = infoElement.size();


                    if (infoLength > 0) {
                        Elements titles = infoElement.select("H5");
                        ArrayList<Element> descPopulator = infoElement.select("p");

                        elementCount = titles.size();

                        PortalNauta.this.accountInfo = new String[2][elementCount - 1];
                        int descCount = 0;
                        // Heading i+1 maps to slot i. Before "ENLACE", the value is paragraph i.
                        // At "ENLACE" the value is "" and descCount becomes i. After it,
                        // paragraphs are taken from descCount upward. Example with headings [X, A,
                        // B, ENLACE, C]: A gets p0, B gets p1, ENLACE gets "", and C gets p2,
                        // because that heading has no paragraph of its own.
                        for (int i = 0; i < elementCount - 1; i++) {
                            PortalNauta.this.accountInfo[0][i] = titles.get(i + 1).text();
                            if (titles.get(i + 1).text().equals("ENLACE")) {
                                hasEnlace = true;
                                PortalNauta.this.accountInfo[1][i] = "";
                                // Tras ENLACE, las descripciones se toman a partir de este índice
                                descCount = i;
                            } else {
                                if (descCount == 0)
                                    PortalNauta.this.accountInfo[1][i] = descPopulator.get(i).text();
                                else {
                                    PortalNauta.this.accountInfo[1][i] = descPopulator.get(descCount).text();
                                    descCount++;
                                }
                            }
                        }
                    }

                }
            } catch (SocketTimeoutException ex) {
            } catch (IOException ex2) {
                ex2.printStackTrace();
                return null;
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            // Modal progress dialog for the whole login. It is dismissed at the end of
            // onPostExecute on both outcomes.
            PortalNauta.this.loadingDialog = new ProgressDialog(PortalNauta.this);
            PortalNauta.this.loadingDialog.setMessage("Autenticando. Por favor espere.");
            PortalNauta.this.loadingDialog.setCanceledOnTouchOutside(false);
            PortalNauta.this.loadingDialog.show();
        }

        @Override
        public final void onPostExecute(final Void param) {

            if (PortalNauta.this.isNautaHogar) {

                // Reloads the remembered users so the existence check below compares against the
                // current table contents.
                PortalNauta.this.savedUsers = new ArrayList<>();
                PortalNauta.this.savedPasswords = new ArrayList<>();

                CredentialsDatabaseHelper dbHelper = new CredentialsDatabaseHelper(PortalNauta.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                Cursor fila = db.rawQuery("Select * from usuarios", null);
                if (fila.moveToFirst()) {
                    do {
                        PortalNauta.this.savedUsers.add(fila.getString(0));
                        PortalNauta.this.savedPasswords.add(fila.getString(1));

                    } while (fila.moveToNext());
                }
                db.close();


                // Exact comparison of the user field with each stored email. Any match sets
                // userExists to "1".
                for (int i = 0; i < PortalNauta.this.savedUsers.size(); i++ ) {
                    if (PortalNauta.this.savedUsers.get(i).equals(PortalNauta.this.userInput.getText().toString())) {
                      
                      // Este usuario ya existe dentro de la Base de Datos 
                        PortalNauta.this.userExists = "1";
                    }
                }




                // When the typed password differs from the stored one, or no row exists and the
                // lookup gives null, the row for that email is updated. An update changes only
                // existing rows, so a new user is not added here, and the toast appears only when
                // exactly one row changed.
                String passwormbd = PortalNauta.this.passwordInput.getText().toString();
                if (!(passwormbd.equals(PortalNauta.this.getPasswordFor(PortalNauta.this.userInput.getText().toString())))) {
                    final String name = PortalNauta.this.userInput.getText().toString();

                    String pass = PortalNauta.this.passwordInput.getText().toString();

                    CredentialsDatabaseHelper administrador = new CredentialsDatabaseHelper(PortalNauta.this);
                    SQLiteDatabase db2 = administrador.getWritableDatabase();


                    ContentValues modificacion = new ContentValues();
                    modificacion.put("email", name);
                    modificacion.put("password", pass);


                    int cant = db2.update("usuarios", modificacion, "email = ?", new String[]{name});
                    db2.close();

                    if (cant == 1) {
                        Toast.makeText(PortalNauta.this, "Contraseña Modificada", Toast.LENGTH_LONG).show();
                    }
                }


                // The fields are cleared only after the database steps above have read them. The
                // extras below come from accountInfo and this.password, not from the fields.
                PortalNauta.this.userInput.setText("");
                PortalNauta.this.passwordInput.setText("");
                PortalNauta.this.captchaInput.setText("");
                PortalNauta.this.captchaView.setImageDrawable(null);
                loginExtras = new Bundle();
                final Intent startIntent = new Intent(PortalNauta.this, PortalNautaInfor.class);


                PortalNauta.this.loginExtras.putString("EXISTE", PortalNauta.this.userExists);
                // Fixed positions: the values at indexes 0 to 7 become USUARIO through CUENTA, so
                // the page must yield at least eight values.
                PortalNauta.this.loginExtras.putString("USUARIO", PortalNauta.this.accountInfo[1][0]);
                PortalNauta.this.loginExtras.putString("BLOQUEO", PortalNauta.this.accountInfo[1][1]);
                PortalNauta.this.loginExtras.putString("TIEMPO", PortalNauta.this.accountInfo[1][2]);
                PortalNauta.this.loginExtras.putString("SERVICIO", PortalNauta.this.accountInfo[1][3]);
                PortalNauta.this.loginExtras.putString("CORREO", PortalNauta.this.accountInfo[1][4]);
                PortalNauta.this.loginExtras.putString("SALDO", PortalNauta.this.accountInfo[1][5]);
                PortalNauta.this.loginExtras.putString("ELIMINACION", PortalNauta.this.accountInfo[1][6]);
                PortalNauta.this.loginExtras.putString("CUENTA", PortalNauta.this.accountInfo[1][7]);


                // With an ENLACE heading, values 9 to 18 are copied and index 8 is skipped.
                if (this.hasEnlace) {
                    PortalNauta.this.loginExtras.putString("esnautahogar", "true");
                    PortalNauta.this.loginExtras.putString("toferta", PortalNauta.this.accountInfo[1][9]);
                    PortalNauta.this.loginExtras.putString("tcuotamensual", PortalNauta.this.accountInfo[1][10]);
                    PortalNauta.this.loginExtras.putString("tvelocidaddebajada", PortalNauta.this.accountInfo[1][11]);
                    PortalNauta.this.loginExtras.putString("tvelocidaddesubida", PortalNauta.this.accountInfo[1][12]);
                    PortalNauta.this.loginExtras.putString("ttelefono", PortalNauta.this.accountInfo[1][13]);
                    PortalNauta.this.loginExtras.putString("tidentificadordeenlace", PortalNauta.this.accountInfo[1][14]);
                    PortalNauta.this.loginExtras.putString("testadosdeenlace", PortalNauta.this.accountInfo[1][15]);
                    PortalNauta.this.loginExtras.putString("tfechadeactivacion", PortalNauta.this.accountInfo[1][16]);
                    PortalNauta.this.loginExtras.putString("tfechadebloqueo", PortalNauta.this.accountInfo[1][17]);
                    PortalNauta.this.loginExtras.putString("tfechadeeliminacion", PortalNauta.this.accountInfo[1][18]);


                    // The heading at index 19 selects the layout. With "Fondo de cuota", the fund
                    // is value 19, the bonus is value 20 only if that heading is "Bono", and the
                    // debt is value 21. With "Bono", the bonus is 19 and the debt is 20. A missing
                    // debt index throws and is replaced by a fixed fallback string, and the fund
                    // gets the same string in the "Bono" case.
                    if (PortalNauta.this.accountInfo[0][19].equals("Fondo de cuota")) {
                        PortalNauta.this.loginExtras.putString("tfondodecuota", PortalNauta.this.accountInfo[1][19]);

                        if (PortalNauta.this.accountInfo[0][20].equals("Bono")) {
                            PortalNauta.this.loginExtras.putString("tbono", PortalNauta.this.accountInfo[1][20]);
                        }


                        try {
                            PortalNauta.this.loginExtras.putString("tdeuda", PortalNauta.this.accountInfo[1][21]);
                        } catch (Exception e) {

                            PortalNauta.this.loginExtras.putString("tdeuda", "ramon");
                        }
                    } else if (PortalNauta.this.accountInfo[0][19].equals("Bono")) {


                        PortalNauta.this.loginExtras.putString("tfondodecuota", "ramon");
                        PortalNauta.this.loginExtras.putString("tbono", PortalNauta.this.accountInfo[1][19]);

                        try {
                            PortalNauta.this.loginExtras.putString("tdeuda", PortalNauta.this.accountInfo[1][20]);
                        } catch (Exception e) {
                            PortalNauta.this.loginExtras.putString("tdeuda", "ramon");

                        }


                    }


                } else {
                    PortalNauta.this.loginExtras.putString("esnautahogar", "false");
                }
                // The csrf value, the password and the cookie map go to PortalNautaInfor, so it
                // can keep working in the same portal session.
                PortalNauta.this.loginExtras.putSerializable("CSRF", PortalNauta.this.csrfInput.attr("value"));
                PortalNauta.this.loginExtras.putString("PASSWORD", this.password);
                // Removes captcha.png from the BAGData folder on external storage. The result of
                // delete is not checked.
                File fdelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BAGData" + File.separator + "captcha.png");
                fdelete.delete();
                startIntent.putExtras(PortalNauta.this.loginExtras);
                startIntent.putExtra("COOKIES", (Serializable) PortalNauta.this.cookies);




                startActivity(startIntent);
                // Finishing means back from PortalNautaInfor does not return to the filled login
                // form.
                finish();
            } else {
                Toast.makeText(PortalNauta.this, "Error de usuario, contraseña o verifique su captcha", Toast.LENGTH_LONG).show();
            }
            // Any exception from dismissing the progress dialog is ignored.
            try {
                PortalNauta.this.loadingDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        switch (menuItem.getTitle().toString()) {
            case "Usuarios Recordados":
                // Reloads both lists from the table. The new lists are the ones the dialog below
                // shows and edits.
                savedUsers = new ArrayList<>();
                PortalNauta.this.savedPasswords = new ArrayList<>();

                CredentialsDatabaseHelper dbHelper = new CredentialsDatabaseHelper(PortalNauta.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                Cursor fila = db.rawQuery("Select * from usuarios", null);


                // With no stored users, only a toast is shown and the cursor and database are
                // closed before returning.
                if (fila.getCount() == 0) {

                    Toast.makeText(this, "Sin usuarios recordados", Toast.LENGTH_SHORT).show();
                    fila.close();
                    db.close();
                    return true;
                }


                if (fila.moveToFirst()) {
                    do {
                        PortalNauta.this.savedUsers.add(fila.getString(0));
                        PortalNauta.this.savedPasswords.add(fila.getString(1));

                    } while (fila.moveToNext());
                }
                fila.close();
                db.close();


                // Shows one row per stored email. Clicking a row opens an options dialog for that
                // position.
                ListView lista = new ListView(this);
                lista.setAdapter(new ArrayAdapter(getBaseContext(), R.layout.textoadapter, savedUsers));

                lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        androidx.appcompat.app.AlertDialog.Builder constructor = new androidx.appcompat.app.AlertDialog.Builder(PortalNauta.this);
                        constructor.setTitle(savedUsers.get(position));
                        String mensaje = AppUtils.appendAndBuild(FormatHelper.newStringBuilder("Qué deceas hacer con la creredencial de "), savedUsers.get(position), " recordada ? ");
                        constructor.setMessage(mensaje);
                        constructor.setPositiveButton("Usar cuenta", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // Fills the user field from the chosen row and the password from a
                                // fresh lookup, then closes the outer list dialog.
                                PortalNauta.this.userInput.setText(PortalNauta.this.savedUsers.get(position));
                                String password = PortalNauta.this.getPasswordFor(PortalNauta.this.userInput.getText().toString());
                                PortalNauta.this.passwordInput.setText(password);
                                PortalNauta.this.optionsDialog.dismiss();


                            }
                        });
                        constructor.setNegativeButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CredentialsDatabaseHelper dbHelper = new CredentialsDatabaseHelper(PortalNauta.this);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                // Deletes by the email shown at the clicked position, removes it
                                // from savedUsers and closes the list dialog.
                                db.delete("usuarios", "email = ?", new String[]{lista.getItemAtPosition(position).toString()});
                                db.close();
                                savedUsers.remove(position);

                                PortalNauta.this.optionsDialog.dismiss();
                            }
                        });
                        // Alert dialog buttons dismiss the dialog themselves, so an empty listener
                        // is enough for cancel.
                        constructor.setNeutralButton("cancelar", new CancelOptionsListener());

                        androidx.appcompat.app.AlertDialog opciones = constructor.create();

                        // Html.fromHtml turns this markup into a colored bold title.
                        String titulo="<font color='#FF77B2D3'><b>Opciones:</b></font>";
                        opciones.setTitle(Html.fromHtml(titulo));
                        opciones.show();
                    }
                });
                androidx.appcompat.app.AlertDialog.Builder contenido = new androidx.appcompat.app.AlertDialog.Builder(this);

                contenido.setView(lista);
                
                this.optionsDialog = contenido.create();

                String titulo="<font color='#FF77B2D3'><b>Usuarios Recordados:</b></font>";
                PortalNauta.this.optionsDialog.setTitle(Html.fromHtml(titulo));
                PortalNauta.this.optionsDialog.show();


                return true;


            // Builds a "name - key" line for each wifi record, with wifiIds holding row IDs in the
            // same order. When the store is empty, a toast is shown and an empty list dialog still
            // opens.
            case "Wifi Segura":

                WifiSecureStore BDwifiseguras = new WifiSecureStore(this);
                final ArrayList valores = new ArrayList();
                Cursor filas = BDwifiseguras.getAllData();

                if (filas != null && filas.getCount() > 0) {

                    wifiIds = new int[filas.getCount()];
                    int contador = 0;
                    while (filas.moveToNext()) {
                        wifiIds[contador] = Integer.parseInt(FormatHelper.newStringBuilder("").append(filas.getString(0)).append("").toString());
                        contador++;
                        filas.getString(0);

                        String empresa = "" + filas.getString(1);

                        int guion = empresa.indexOf("-=-");
                        String guard = "";
                        for (int i = 0; i < guion; i++) {
                            guard = AppUtils.appendCharAt(empresa, i, AppUtils.newBuilder(guard, ""), "");
                        }
                        // Skips the three-character separator. For "Casa-=-abc", guion becomes 7,
                        // the key is "abc" and the line is "Casa - abc".
                        guion = guion + 3;
                        String passw = "";
                        for (int i = guion; i < empresa.length(); i++) {
                            passw = AppUtils.appendCharAt(empresa, i, AppUtils.newBuilder(passw, ""), "");
                        }


                        valores.add(FormatHelper.concatFive("", guard, " - ", passw, ""));
                    }


                } else {
                    Toast.makeText(this, "Sin Wifi Guardadas", Toast.LENGTH_LONG).show();
                }


                ListView lV2wi = new ListView(this);
                lV2wi.setAdapter(new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, valores));


                lV2wi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        androidx.appcompat.app.AlertDialog.Builder opciones = new androidx.appcompat.app.AlertDialog.Builder(PortalNauta.this);
                        opciones.setTitle("Eliminar");
                        String mensaje = AppUtils.appendAndBuild(FormatHelper.newStringBuilder("Deceas eliminar la red "), (String) valores.get(position), " recordada ? ");
                        opciones.setMessage(mensaje);
                        opciones.setNegativeButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                PortalNauta mainActi = PortalNauta.this;
                                WifiSecureStore BDwifiseguras = new WifiSecureStore(mainActi);
                                SQLiteDatabase db = BDwifiseguras.getWritableDatabase();

                                int cant2;
                                // Deletes by the row ID stored at the clicked position. The toast
                                // shows how many rows were deleted, and the entry is removed from
                                // the displayed list data.
                                cant2 = db.delete("WifiSeguras_table", "ID=?", new String[]{AppUtils.appendInt(FormatHelper.newStringBuilder(""), wifiIds[position], "")});
                                Toast.makeText(mainActi, "" + cant2, Toast.LENGTH_LONG).show();
                                valores.remove(position);

                                PortalNauta.this.optionsDialog.dismiss();


                            }
                        });
                        opciones.setNeutralButton("cancelar", new CancelWifiOptionsListener());


                        String titulo2 = "<font color='#FF77B2D3'><b>Opciones:</b></font>";

                        androidx.appcompat.app.AlertDialog dialogoOpciones = opciones.create();
                        dialogoOpciones.setTitle(Html.fromHtml(titulo2));

                        dialogoOpciones.show();


                    }
                });


                androidx.appcompat.app.AlertDialog.Builder contenedor3 = new androidx.appcompat.app.AlertDialog.Builder(this);
                contenedor3.setView(lV2wi);
                
                optionsDialog = contenedor3.create();

                String titulo3 = "<font color='#FF77B2D3'><b>Wifi Recordadas:</b></font>";

                optionsDialog.setTitle(Html.fromHtml(titulo3));
                optionsDialog.show();


                return true;
        }
        return true;

    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the permission request made with this request code. When granted, it starts
        // a new instance of this activity; when denied, it asks again and explains that the
        // permission is needed to save the captcha.
        if (requestCode == 12345) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, PortalNauta.class));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 12345);
                Toast.makeText(this.getApplicationContext(), "Se necesitan los permisos para guardar el capcha.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables"})
    @TargetApi(21)
    public final void onStart() {
        // Prepares the window for a custom status bar color and styles the action bar. Blank or
        // "null" theme values fall back to "defecto".
        super.onStart();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        ImageView userpersonicon = this.findViewById(R.id.imageViewuserpersonlogin);
        ImageView passwpersonicon = this.findViewById(R.id.Imageviewpaswoorloginna);
        ImageView capcha = this.findViewById(R.id.Imageviewcapchaloginna);

        CheckBox wifisegura = findViewById(R.id.checkBox2);

        LinearLayout tuss = findViewById(R.id.linearfomforolmoarriba);
        LinearLayout tuss1 = findViewById(R.id.linearfomforolmocentro);
        LinearLayout tuss2 = findViewById(R.id.linearfomforolmoabajo);
        TextView tcompa = this.findViewById(R.id.texttcompa);
        TextView closesesion = this.findViewById(R.id.tvvvvloginn);
        TextView portaluser = this.findViewById(R.id.tvvvportalluser);
        LinearLayout linearlogin = this.findViewById(R.id.linearlogin);
        LinearLayout linearportal = this.findViewById(R.id.linearportal);
        LinearLayout linearfondo = this.findViewById(R.id.linearfondooa);
        ImageView bbtlogin = this.findViewById(R.id.botlogin);

        String organ = prefs.getString("a", "");
        organ.equals("1");


        SharedPreferences colortema = getSharedPreferences("color_share", Context.MODE_PRIVATE);

        this.colorTheme = colortema.getString("colorkey", "");
        if (this.colorTheme.equals("") || this.colorTheme.equals("null")) {
            this.colorTheme = "defecto";
        }


        ActionBar actionBar = PortalNauta.this.getSupportActionBar();
        Drawable drawable = PortalNauta.this.getResources().getDrawable(R.drawable.fondonavegationoscuro);
        // getSupportActionBar can be null, so the background is set only when an action bar
        // exists.
        if(actionBar!=null)actionBar.setBackgroundDrawable(drawable);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor has an effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucent status cleared, which the lines above do. It needs API 21, as the TargetApi
        // annotation states.
        window.setStatusBarColor(Color.parseColor("#240e48"));

    }
}
