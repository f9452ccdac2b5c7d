/*
 * Shows a portal account's data from intent extras and lets the user refresh it, recharge by code
 * or QR, transfer balance to a home link, open the history and account-change screens, save
 * credentials or log out. Each portal call runs in an AsyncTask that sends the session cookies
 * and, for posts, the CSRF token kept in fields. The tasks share responseCode and progressDialog,
 * resetting them before the request and reading them in onPostExecute. A recharge or transfer
 * succeeds only on HTTP 302, since redirects are not followed, and then starts UpdateInfoTask,
 * which rescrapes the info page and repaints the views.
 */
package com.mellabex.bagdata.nauta;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.mellabex.bagdata.R;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.Map;

import app.ui.PlaceholderFragment;
import org.jsoup.Jsoup;
import access.AccessChecker;
import database.CredentialsDatabaseHelper;
import app.qr.AppUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import appstate.DrawerToggle;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PortalNautaInfor extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Session cookies from the launching intent. Every portal request sends them, and every detail
     * screen receives them as a Serializable extra, so they must stay a serializable map.
     */
    public Map<String, String> cookies;
    public ProgressDialog progressDialog;
    /**
     * csrfToken is posted as the "csrf" field by the recharge and transfer tasks and forwarded to
     * the other screens. password is the account password from the extras. serviceType and
     * accountType are only filled in by UpdateInfoTask.
     */
    public String csrfToken, password, serviceType, accountType;
    /**
     * Written by UpdateInfoTask. Row 0 holds header texts and row 1 the matching values. It has
     * one column fewer than the page has H5 headers, because the first header is skipped. It stays
     * null until the first successful refresh.
     */
    public String[][] infoTable;
    /**
     * HTTP status of the most recent task. It is -1 when a recharge or transfer got no response,
     * and 0 at the start of a logout. It is shared, so tasks running at the same time overwrite
     * each other's value.
     */
    public int responseCode = -1;
    /**
     * HTTP reason phrase of the last recharge response. It is only written after a response was
     * parsed.
     */
    public String statusMessage = "";
    /**
     * Theme key read from preferences in onStart, where an empty value becomes "defecto". tintIcon
     * reads it whenever the drawer arrow is re-tinted.
     */
    public String colorKey = "";
    public TextView userView, blockDateView, emailView, balanceView,
            expirationView, timeView, serviceTypeView, accountTypeView, offerView,
            monthlyFeeView, downloadSpeedView, uploadSpeedView, phoneView,
            linkIdView, linkStatusView, activationDateView, homeBlockDateView,
            homeDeleteDateView, feeFundView, bonusView, debtView;
    /**
     * homeLinkLayout holds the home link fields in the main view, and homeDrawerLayout is the
     * drawer row that opens the home transfer dialog. Both are shown only when the account has
     * home link data.
     */
    public LinearLayout homeLinkLayout, homeDrawerLayout;
    public SharedPreferences appPrefs, colorPrefs;
    /**
     * Kept in a field so the list's item listener, created before the dialog exists, can dismiss
     * it after a choice.
     */
    public androidx.appcompat.app.AlertDialog detailsDialog;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Shared scratch bundle. Each click handler replaces it with a new instance before adding the
     * CSRF token.
     */
    public Bundle bundle;
    /**
     * List labels for showConexionesasdasdasd. Positions 0, 1 and 2 open Conexiones, RecargasNauta
     * and TransferenciasNauta in that order.
     */
    public final String[] menuOptions = {"Conexiones", "Recargas", "Transferencias"};
    /**
     * Tracks whether the three detail rows in the drawer are showing. onCreate hides them and sets
     * this to false, so the first tap on the details row expands them.
     */
    public Boolean detailsExpanded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Información del usuario");

        // The fragment is added only on a fresh start. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.linearfondoinfo, new PlaceholderFragment(true))
                    .commit();
        }

        setContentView(R.layout.activity_portal_nauta_infor);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is called on
        // the next lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerLayout = findViewById(R.id.drawer_layout);

        ((LinearLayout) drawerLayout.findViewById(R.id.linear3actualizar))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        drawerLayout.closeDrawers();
                        // Uses the thread pool executor so the refresh does not queue behind other
                        // AsyncTasks on the default serial executor.
                        new UpdateInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linearrecarga1))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        drawerLayout.closeDrawers();
                        // The constructor builds and shows the dialog itself. An empty code means
                        // no error mark on the input field.
                        new RechargeDialog(PortalNautaInfor.this, "");
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linearshowTransferir))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        Intent intent = new Intent(PortalNautaInfor.this, TransferenciaNauta.class);
                        Bundle args = new Bundle();
                        args.putString("CSRF", csrfToken);
                        args.putString("PASSWORD", password);
                        // The transfer screen receives the balance exactly as currently displayed,
                        // so it reflects the last refresh or recharge.
                        args.putString("PRECIO", balanceView.getText().toString());
                        intent.putExtra("COOKIES", (Serializable) cookies);
                        intent.putExtras(args);
                        startActivity(intent);
                        drawerLayout.closeDrawers();
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linearshowCambiarCNauta))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The change-password, change-email and three history rows all pass the
                        // same pair: CSRF token in a bundle and cookies as a Serializable extra.
                        Intent intent = new Intent(PortalNautaInfor.this, CuentaNauta.class);
                        bundle = new Bundle();
                        bundle.putString("CSRF", csrfToken);
                        intent.putExtra("COOKIES", (Serializable) cookies);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        drawerLayout.closeDrawers();
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linearshowCambiarCEmail))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        Intent intent = new Intent(PortalNautaInfor.this, EmailNauta.class);
                        bundle = new Bundle();
                        bundle.putString("CSRF", csrfToken);
                        intent.putExtra("COOKIES", (Serializable) cookies);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        drawerLayout.closeDrawers();
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linerardetalles))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        ImageView arrowIcon = (ImageView) drawerLayout.findViewById(R.id.imageviewdetalles);
                        // Collapsing hides the three rows and both separators. Expanding shows
                        // only the three rows, so the separators hidden in onCreate never
                        // reappear.
                        if (detailsExpanded) {
                            findViewById(R.id.linerarConexiones).setVisibility(android.view.View.GONE);
                            findViewById(R.id.linearRecargas).setVisibility(android.view.View.GONE);
                            findViewById(R.id.linearTrasferencias).setVisibility(android.view.View.GONE);
                            findViewById(R.id.linearSeparador1).setVisibility(android.view.View.GONE);
                            findViewById(R.id.linearSeparador2).setVisibility(android.view.View.GONE);
                            arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                            // Swapping the image resource keeps the existing color filter, but the
                            // icon is re-tinted here so it follows the current colorKey.
                            tintIcon(arrowIcon, colorKey);
                            detailsExpanded = false;
                        } else {
                            findViewById(R.id.linerarConexiones).setVisibility(android.view.View.VISIBLE);
                            findViewById(R.id.linearRecargas).setVisibility(android.view.View.VISIBLE);
                            findViewById(R.id.linearTrasferencias).setVisibility(android.view.View.VISIBLE);
                            arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                            tintIcon(arrowIcon, colorKey);
                            detailsExpanded = true;
                        }
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linerarConexiones))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        drawerLayout.closeDrawers();
                        bundle = new Bundle();
                        Intent intent = new Intent(PortalNautaInfor.this, Conexiones.class);
                        bundle.putString("CSRF", csrfToken);
                        intent.putExtra("COOKIES", (Serializable) cookies);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linearRecargas))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        drawerLayout.closeDrawers();
                        bundle = new Bundle();
                        Intent intent = new Intent(PortalNautaInfor.this, RecargasNauta.class);
                        bundle.putString("CSRF", csrfToken);
                        intent.putExtra("COOKIES", (Serializable) cookies);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linearTrasferencias))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        drawerLayout.closeDrawers();
                        bundle = new Bundle();
                        Intent intent = new Intent(PortalNautaInfor.this, TransferenciasNauta.class);
                        bundle.putString("CSRF", csrfToken);
                        intent.putExtra("COOKIES", (Serializable) cookies);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

        ((LinearLayout) drawerLayout.findViewById(R.id.linearLayoutsalirPortal))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The exit row logs out the same way the back key does.
                        new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });

        LinearLayout conexionRow = (LinearLayout) drawerLayout.findViewById(R.id.linerarConexiones);
        LinearLayout recargaRow = (LinearLayout) drawerLayout.findViewById(R.id.linearRecargas);
        LinearLayout transfRow = (LinearLayout) drawerLayout.findViewById(R.id.linearTrasferencias);
        LinearLayout sep1 = (LinearLayout) drawerLayout.findViewById(R.id.linearSeparador1);
        LinearLayout sep2 = (LinearLayout) drawerLayout.findViewById(R.id.linearSeparador2);
        ImageView arrowIcon = (ImageView) drawerLayout.findViewById(R.id.imageviewdetalles);

        // Sets the initial collapsed state so it agrees with detailsExpanded being false.
        arrowIcon.setImageResource(R.drawable.ic_arrow_down);
        conexionRow.setVisibility(android.view.View.GONE);
        recargaRow.setVisibility(android.view.View.GONE);
        transfRow.setVisibility(android.view.View.GONE);
        sep1.setVisibility(android.view.View.GONE);
        sep2.setVisibility(android.view.View.GONE);
        detailsExpanded = false;
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerToggle toggle = new DrawerToggle(this, drawer, toolbar);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // onNavigationItemSelected returns false, so selecting navigation view items has no effect
        // here.
        navigationView.setNavigationItemSelectedListener(this);

        homeLinkLayout = (LinearLayout) findViewById(R.id.linearenlacenautahogar);
        userView = (TextView) findViewById(R.id.textviewusuarioinfo);
        blockDateView = (TextView) findViewById(R.id.textviewexpirasaldoinfo);
        emailView = (TextView) findViewById(R.id.textviewcorreoinfo);
        balanceView = (TextView) findViewById(R.id.textviewsaldoinfo);
        expirationView = (TextView) findViewById(R.id.textviewespiracuentainfo);
        timeView = (TextView) findViewById(R.id.textviewtimpoinfo);
        serviceTypeView = (TextView) findViewById(R.id.textviewtipodeservicioinfo);
        accountTypeView = (TextView) findViewById(R.id.textviewtipodecuentainfo);
        offerView = (TextView) findViewById(R.id.textviewofertainfo);
        monthlyFeeView = (TextView) findViewById(R.id.textviewcuotamensualinfo);
        downloadSpeedView = (TextView) findViewById(R.id.textviewvelocidaddebajadainfo);
        uploadSpeedView = (TextView) findViewById(R.id.textviewvelocidaddesubidainfo);
        phoneView = (TextView) findViewById(R.id.textviewtelefonoinfo);
        linkIdView = (TextView) findViewById(R.id.textviewidentifiacordelenlaceinfo);
        linkStatusView = (TextView) findViewById(R.id.textviewestadodelenlaceinfo);
        activationDateView = (TextView) findViewById(R.id.textviewfechadeactivacionhogarinfo);
        homeBlockDateView = (TextView) findViewById(R.id.textviewfechadebloqueohogarinfo);
        homeDeleteDateView = (TextView) findViewById(R.id.textviewfechadeelimicacionhogarinfoinfo);
        feeFundView = (TextView) findViewById(R.id.textviewfondodecuotainfo);
        bonusView = (TextView) findViewById(R.id.textviewBonoinfo);
        debtView = (TextView) findViewById(R.id.textviewDeudainfo);

        Bundle extras = getIntent().getExtras();

        userView.setText(extras.getString("USUARIO"));
        blockDateView.setText(extras.getString("BLOQUEO"));
        // Keys map to views exactly as written: ELIMINACION fills timeView, TIEMPO fills
        // expirationView, CUENTA fills emailView and CORREO fills accountTypeView.
        timeView.setText(extras.getString("ELIMINACION"));
        balanceView.setText(extras.getString("SALDO"));
        expirationView.setText(extras.getString("TIEMPO"));
        emailView.setText(extras.getString("CUENTA"));
        serviceTypeView.setText(extras.getString("SERVICIO"));
        accountTypeView.setText(extras.getString("CORREO"));

        // The map arrives as a Serializable extra and is cast back without a check.
        cookies = (Map<String, String>) getIntent().getSerializableExtra("COOKIES");
        csrfToken = extras.getString("CSRF");
        password = extras.getString("PASSWORD");

        // The flag travels as a string. Boolean.valueOf gives true only for "true" in any letter
        // case, and false for null or any other text.
        Boolean isHomeUser = Boolean.valueOf(extras.getString("esnautahogar"));

        homeDrawerLayout = (LinearLayout) drawerLayout.findViewById(R.id.linearnautahogardrawer);
        homeDrawerLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                drawerLayout.closeDrawers();
                // The constructor shows the dialog for moving balance to the home link account.
                new RechargeHomeDialog(PortalNautaInfor.this);
            }
        });

        // For home link accounts, every home field is filled from its "t" prefixed extra. The
        // fee-fund and debt rows are then hidden when their value is the marker.
        if (isHomeUser) {
            offerView.setText(extras.getString("toferta"));
            monthlyFeeView.setText(extras.getString("tcuotamensual"));
            downloadSpeedView.setText(extras.getString("tvelocidaddebajada"));
            uploadSpeedView.setText(extras.getString("tvelocidaddesubida"));
            phoneView.setText(extras.getString("ttelefono"));
            linkIdView.setText(extras.getString("tidentificadordeenlace"));
            linkStatusView.setText(extras.getString("testadosdeenlace"));
            activationDateView.setText(extras.getString("tfechadeactivacion"));
            homeBlockDateView.setText(extras.getString("tfechadebloqueo"));
            homeDeleteDateView.setText(extras.getString("tfechadeeliminacion"));
            feeFundView.setText(extras.getString("tfondodecuota"));

            LinearLayout feeRow = (LinearLayout) findViewById(R.id.linear2vs442);
            LinearLayout debtRow = (LinearLayout) findViewById(R.id.linear2ceaasd56);

            // "sinvalor" marks a field the portal did not report
            if (extras.getString("tfondodecuota").equals("sinvalor")) {
                feeRow.setVisibility(android.view.View.GONE);
            } else {
                feeRow.setVisibility(android.view.View.VISIBLE);
            }

            if (extras.getString("tdeuda").equals("sinvalor")) {
                debtRow.setVisibility(android.view.View.GONE);
            } else {
                debtRow.setVisibility(android.view.View.VISIBLE);
            }

            bonusView.setText(extras.getString("tbono"));
            debtView.setText(extras.getString("tdeuda"));
            homeLinkLayout.setVisibility(android.view.View.VISIBLE);
            homeDrawerLayout.setVisibility(android.view.View.VISIBLE);
        } else {
            homeLinkLayout.setVisibility(android.view.View.GONE);
            homeDrawerLayout.setVisibility(android.view.View.GONE);
        }

        // A missing or empty user name is treated as an expired session. The dialog cannot be
        // cancelled, so its only exit restarts the login screen and finishes this one.
        if ((extras.getString("USUARIO") == null) || (extras.getString("USUARIO").equals(""))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage("Debe volver a loguearse. a espirado su captcha");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(PortalNautaInfor.this, PortalNauta.class));
                    finish();
                }
            });
            builder.create().show();
        }

        // EXISTE equal to "0" makes the screen offer to store the credentials. Any other value
        // skips the offer.
        if (extras.getString("EXISTE").equals("0")) {
            androidx.appcompat.app.AlertDialog.Builder saveDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            saveDialog.setIcon(R.drawable.wifilogin);
            saveDialog.setMessage("¿Desea guardar sus credenciales?");

            saveDialog.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saves the email shown in userView, together with the password, into table
                    // "usuarios". If a row with that email already exists, only the toast is
                    // shown.
                    CredentialsDatabaseHelper dbHelper = new CredentialsDatabaseHelper(PortalNautaInfor.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    String emailStr = userView.getText().toString();
                    String passStr = password;

                    // Both values must be non-empty, otherwise nothing is queried or stored.
                    if (!emailStr.isEmpty() && !passStr.isEmpty()) {
                        ContentValues values = new ContentValues();
                        values.put("email", emailStr);
                        values.put("password", passStr);

                        // The email is bound through the ? placeholder rather than concatenated
                        // into the SQL.
                        Cursor cursor = db.rawQuery("Select * from usuarios where email = ?", new String[]{emailStr});
                        if (cursor.moveToFirst()) {
                            Toast.makeText(PortalNautaInfor.this, "Usuario existe", Toast.LENGTH_LONG).show();
                            db.close();
                        } else {
                            db.insert("usuarios", null, values);
                            Toast.makeText(PortalNautaInfor.this, "Usuario guardado", Toast.LENGTH_LONG).show();
                        }
                        cursor.close();
                    } else {
                        Toast.makeText(PortalNautaInfor.this, "Debe llenar todos los campos", Toast.LENGTH_LONG).show();
                    }
                    db.close();
                }
            });

            // The negative button only cancels the dialog, so nothing is saved.
            saveDialog.setNegativeButton("Cancelar", new CancelClickListener());

            androidx.appcompat.app.AlertDialog saveAlert = saveDialog.create();
            // Not cancellable, so the user must choose Guardar or Cancelar.
            saveAlert.setCancelable(false);
            saveAlert.setTitle("Información");
            saveAlert.show();
        }

        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When access is denied the login screen is started on top. This activity itself is not
        // finished here.
        if (!AccessChecker.isAllowed(this)) {
            startActivity(new Intent(this, PortalNauta.class));
        }

        SharedPreferences qrPrefs = getSharedPreferences("share_dalealscaner", MODE_PRIVATE);
        String qrCode = qrPrefs.getString("qrn", "");

        if (!qrCode.equals("")) {
            new RechargeTask(qrPrefs.getString("qrn", "")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Clearing the key right after starting the task means the same code is not submitted
            // again on the next resume.
            AppUtils.savePreference(qrPrefs, "qrn", "");
        }
    }

    /**
     * Has the public void method(View) signature that an XML onClick attribute needs. It builds a
     * list dialog of menuOptions, and each choice opens its screen with the CSRF token and
     * cookies.
     */
    public void showConexionesasdasdasd(android.view.View v) {
        drawerLayout.closeDrawers();
        bundle = new Bundle();
        ListView menuList = new ListView(this);
        menuList.setAdapter(new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_list_item_1, menuOptions));

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, android.view.View view, int position, long id) {
                // Each choice reuses the bundle created when the dialog was built, adding the same
                // CSRF key again.
                if (position == 0) {
                    Intent intent = new Intent(PortalNautaInfor.this, Conexiones.class);
                    bundle.putString("CSRF", csrfToken);
                    intent.putExtra("COOKIES", (Serializable) cookies);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (position == 1) {
                    Intent intent = new Intent(PortalNautaInfor.this, RecargasNauta.class);
                    bundle.putString("CSRF", csrfToken);
                    intent.putExtra("COOKIES", (Serializable) cookies);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (position == 2) {
                    Intent intent = new Intent(PortalNautaInfor.this, TransferenciasNauta.class);
                    bundle.putString("CSRF", csrfToken);
                    intent.putExtra("COOKIES", (Serializable) cookies);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // Any item, including one outside positions 0 to 2, dismisses the dialog.
                // detailsDialog is already assigned because clicks can only happen after show().
                detailsDialog.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog.Builder detailsAlert = new androidx.appcompat.app.AlertDialog.Builder(this);
        detailsAlert.setView(menuList);
        detailsDialog = detailsAlert.create();
        // The title goes through Html.fromHtml so the font color and bold markup render instead of
        // showing as text.
        detailsDialog.setTitle(Html.fromHtml("<font color='#FF77B2D3'><b>Detalles de Operaciones:</b></font>"));
        detailsDialog.show();
    }

    /**
     * Maps a theme key to a packed ARGB color int and applies it to the icon. Values are negative
     * because ints with a full alpha byte have the top bit set. Unknown keys, including null, fall
     * back to the same value as "defecto".
     */
    public final void tintIcon(ImageView icon, String key) {
        int color;
        if ("defecto".equals(key)) {
            color = -13330213;
        } else if ("red".equals(key)) {
            color = -769226;
        } else if ("purple".equals(key)) {
            color = -10011977;
        } else if ("orange".equals(key)) {
            color = -43230;
        } else if ("pink".equals(key)) {
            color = -1499549;
        } else if ("green".equals(key)) {
            color = -11751600;
        } else if ("blanco".equals(key)) {
            color = -1;
        } else {
            color = -13330213;
        }
        // MULTIPLY multiplies each icon pixel by the color, channels and alpha alike, so
        // transparent parts stay transparent.
        icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onStart() {
        super.onStart();
        appPrefs = getSharedPreferences("f", MODE_PRIVATE);
        colorPrefs = getSharedPreferences("color_share", MODE_PRIVATE);
        LinearLayout mainBg = (LinearLayout) findViewById(R.id.linearfondoinfo);
        LinearLayout headerBg = (LinearLayout) drawerLayout.findViewById(R.id.dondooinfoportal);
        Window window = getWindow();
        TextView titleText = (TextView) findViewById(R.id.textcompaaa);

        if (appPrefs.getString("a", "").equals("1")) {
            // userView is set twice, and the repeat has no extra effect.
            titleText.setTextColor(Color.WHITE);
            userView.setTextColor(Color.WHITE);
            blockDateView.setTextColor(Color.WHITE);
            emailView.setTextColor(Color.WHITE);
            balanceView.setTextColor(Color.WHITE);
            userView.setTextColor(Color.WHITE);
            expirationView.setTextColor(Color.WHITE);
            timeView.setTextColor(Color.WHITE);
            serviceTypeView.setTextColor(Color.WHITE);
            accountTypeView.setTextColor(Color.WHITE);
            offerView.setTextColor(Color.WHITE);
            monthlyFeeView.setTextColor(Color.WHITE);
            downloadSpeedView.setTextColor(Color.WHITE);
            uploadSpeedView.setTextColor(Color.WHITE);
            phoneView.setTextColor(Color.WHITE);
            linkIdView.setTextColor(Color.WHITE);
            linkStatusView.setTextColor(Color.WHITE);
            activationDateView.setTextColor(Color.WHITE);
            homeBlockDateView.setTextColor(Color.WHITE);
            homeDeleteDateView.setTextColor(Color.WHITE);
            feeFundView.setTextColor(Color.WHITE);
            bonusView.setTextColor(Color.WHITE);
            debtView.setTextColor(Color.WHITE);

            ActionBar actionBar = getSupportActionBar();
            Drawable darkNavBg = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(darkNavBg);
            }
            // setStatusBarColor only takes effect with the translucent status flag cleared and the
            // system-bar-backgrounds flag set, so both flags are changed first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#240e48"));
        }

        ImageView userIcon = (ImageView) findViewById(R.id.imageviewuserinfo);
        ImageView expirationIcon = (ImageView) findViewById(R.id.imageviewespiraciondecuentainfo);
        ImageView emailIcon = (ImageView) findViewById(R.id.imageviewcoreoinfo);
        ImageView balanceIcon = (ImageView) findViewById(R.id.imageviewsaldoinfo);
        ImageView timeIcon = (ImageView) findViewById(R.id.imageviewtimepoinfo);
        ImageView homeTimeIcon = (ImageView) findViewById(R.id.imageviewespiraciondesaldoinfoo);
        ImageView serviceIcon = (ImageView) findViewById(R.id.imageviewtopodeservicioinfo);
        ImageView accountTypeIcon = (ImageView) findViewById(R.id.imageviewtipodecuentainfo);
        ImageView offerIcon = (ImageView) findViewById(R.id.imageviewofertainfo);
        ImageView monthlyFeeIcon = (ImageView) findViewById(R.id.imageviewcuotamensualinfo);
        ImageView downloadIcon = (ImageView) findViewById(R.id.imageviewvelocidaddebajadainfo);
        ImageView uploadIcon = (ImageView) findViewById(R.id.imageviewvelocidaddesuvidainfo);
        ImageView phoneIcon = (ImageView) findViewById(R.id.imageviewtelefonoinfoo);
        ImageView linkIdIcon = (ImageView) findViewById(R.id.imagevieweidentificadordelenlaceinfo);
        ImageView linkStatusIcon = (ImageView) findViewById(R.id.imageviewestadodelenlaceinfo);
        ImageView activationIcon = (ImageView) findViewById(R.id.imageviewfechadeactivacioninfo);
        ImageView blockDateIcon = (ImageView) findViewById(R.id.imageviewfechadebloqueoinfoo);
        ImageView deleteDateIcon = (ImageView) findViewById(R.id.imageviewfechadeelimicacionhogarinfo);
        ImageView feeFundIcon = (ImageView) findViewById(R.id.imageviewfondodecuotainfo);
        ImageView bonusIcon = (ImageView) findViewById(R.id.imageviewbonoinfo);
        ImageView debtIcon = (ImageView) findViewById(R.id.imageviewdeudainfo);

        TextView userLabel = (TextView) findViewById(R.id.textviewusuarioinfot);
        TextView blockDateLabel = (TextView) findViewById(R.id.textviewexpirasaldoinfot);
        TextView emailLabel = (TextView) findViewById(R.id.textviewcorreoinfot);
        TextView balanceLabel = (TextView) findViewById(R.id.textviewsaldoinfot);
        TextView expirationLabel = (TextView) findViewById(R.id.textviewespiracuentainfot);
        TextView timeLabel = (TextView) findViewById(R.id.textviewtimpoinfot);
        TextView serviceTypeLabel = (TextView) findViewById(R.id.textviewtipodeservicioinfot);
        TextView accountTypeLabel = (TextView) findViewById(R.id.textviewtipodecuentainfot);
        TextView offerLabel = (TextView) findViewById(R.id.textviewofertainfot);
        TextView monthlyFeeLabel = (TextView) findViewById(R.id.textviewcuotamensualinfot);
        TextView downloadLabel = (TextView) findViewById(R.id.textviewvelocidaddebajadainfot);
        TextView uploadLabel = (TextView) findViewById(R.id.textviewvelocidaddesubidainfot);
        TextView phoneLabel = (TextView) findViewById(R.id.textviewtelefonoinfot);
        TextView linkIdLabel = (TextView) findViewById(R.id.textviewidentificadordelenlaceinfot);
        TextView linkStatusLabel = (TextView) findViewById(R.id.textviewestadodelenlaceinfot);
        TextView activationLabel = (TextView) findViewById(R.id.textviewfechadeactivacionhogarinfot);
        TextView blockDateHomeLabel = (TextView) findViewById(R.id.textviewfechadebloqueohogarinfot);
        TextView deleteDateLabel = (TextView) findViewById(R.id.textviewfechadeelimicacionhogarinfoinfot);
        TextView feeFundLabel = (TextView) findViewById(R.id.textviewfondodecuotainfot);
        TextView bonusLabel = (TextView) findViewById(R.id.textviewBonoinfot);
        TextView debtLabel = (TextView) findViewById(R.id.textviewDeudainfot);

        ImageView updateIcon = (ImageView) drawerLayout.findViewById(R.id.imageviewactualizar);
        ImageView rechargeIcon1 = (ImageView) drawerLayout.findViewById(R.id.imageviewrecargarr);
        ImageView rechargeIcon2 = (ImageView) drawerLayout.findViewById(R.id.imageviewrecargarr2);
        ImageView transferIcon = (ImageView) drawerLayout.findViewById(R.id.imageviewtrasferirsaldo);
        ImageView changePassIcon = (ImageView) drawerLayout.findViewById(R.id.imageviewcamciarcontrasenainternet);
        ImageView changeEmailIcon = (ImageView) drawerLayout.findViewById(R.id.imgencntrasenacorreo);
        ImageView detailsIcon = (ImageView) drawerLayout.findViewById(R.id.imageviewdetalles);
        ImageView connIcon1 = (ImageView) drawerLayout.findViewById(R.id.imageviewconexiones1);
        ImageView connIcon2 = (ImageView) drawerLayout.findViewById(R.id.imageviewconexiones2);
        ImageView connIcon3 = (ImageView) drawerLayout.findViewById(R.id.imageviewconexiones3);
        ImageView exitIcon = (ImageView) drawerLayout.findViewById(R.id.imageViewsalir);

        TextView textActualizar = (TextView) drawerLayout.findViewById(R.id.textview1);
        TextView textRecargar1 = (TextView) drawerLayout.findViewById(R.id.textview2);
        TextView textTransferir = (TextView) drawerLayout.findViewById(R.id.textview3);
        TextView textCambiarClave = (TextView) drawerLayout.findViewById(R.id.textview3a);
        TextView textCambiarCorreo = (TextView) drawerLayout.findViewById(R.id.textview4);
        TextView textDetalles = (TextView) drawerLayout.findViewById(R.id.textview5);
        TextView textNombre = (TextView) drawerLayout.findViewById(R.id.textviewnombre);
        TextView textSaldoDrawer = (TextView) drawerLayout.findViewById(R.id.textview7);
        TextView textConexiones1 = (TextView) drawerLayout.findViewById(R.id.textView17);
        TextView textConexiones2 = (TextView) drawerLayout.findViewById(R.id.textView16);
        TextView textConexiones3 = (TextView) drawerLayout.findViewById(R.id.textView14);
        TextView textSalir = (TextView) drawerLayout.findViewById(R.id.textView10);

        colorKey = colorPrefs.getString("colorkey", "");
        // The literal text "null" is treated like an empty preference. For example, a stored
        // "null" becomes "defecto", which tintIcon then uses.
        if (colorKey.equals("") || colorKey.equals("null")) {
            colorKey = "defecto";
        }

        if ("defecto".equals(colorKey)) {
        } else if ("red".equals(colorKey)) {
        } else if ("purple".equals(colorKey)) {
        } else if ("orange".equals(colorKey)) {
        } else if ("pink".equals(colorKey)) {
        } else if ("green".equals(colorKey)) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class UpdateInfoTask extends AsyncTask<Void, Void, Void> {
        public final PortalNautaInfor outer = PortalNautaInfor.this;
        /**
         * Number of H5 headers found on the page. infoTable gets one column fewer.
         */
        public int rowCount = 0;
        /**
         * Set when an "ENLACE" header is found. It selects the home link branch in onPostExecute
         * and is never reset within one task.
         */
        public boolean hasLink = false;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PortalNautaInfor.this);
            progressDialog.setMessage("Actualizando Información");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public final Void doInBackground(Void... voids) {
            try {
                String url = "https://www.portal.nauta.cu/useraaa/user_info";
                // Settings: 30 second timeout, gzip/deflate accepted, a desktop browser user
                // agent, redirects followed, and the body parsed before selecting the card divs.
                Elements cards = Jsoup.connect(url)
                        .timeout(30000)
                        .header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .cookies(cookies)
                        .method(Connection.Method.GET)
                        .followRedirects(true)
                        .execute().parse()
                        .select("div.z-depth-1");

                // With no cards infoTable is left untouched, so onPostExecute shows the previous
                // data, or the error dialog on a first run.
                if (cards.size() > 0) {
                    Elements headers = cards.select("H5");
                    Elements values = cards.select("p");
                    rowCount = headers.size();
                    // With cards but no H5 headers the width is -1, the array constructor throws,
                    // and the catch below drops the error.
                    infoTable = new String[2][rowCount - 1];
                    int valueIndex = 0;

                    // The "ENLACE" header has no value of its own; the headers after it
                    // read their values from that position onwards.
                    for (int i = 0; i < rowCount - 1; i++) {
                        // Column i takes header i + 1, so the first header on the page is never
                        // stored.
                        infoTable[0][i] = headers.get(i + 1).text();
                        headers.get(i + 1).text();
                        String header = infoTable[0][i];

                        if (headers.get(i + 1).text().equals("ENLACE")) {
                            infoTable[1][i] = "";
                            hasLink = true;
                            headers.get(i + 1).text();
                            String linkVal = infoTable[1][i];
                            valueIndex = i;
                        } else if (valueIndex == 0) {
                            infoTable[1][i] = values.get(i).text();
                            headers.get(i + 1).text();
                            String val1 = infoTable[1][i];
                        } else {
                            infoTable[1][i] = values.get(valueIndex).text();
                            headers.get(i + 1).text();
                            String val2 = infoTable[1][i];
                            valueIndex++;
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                userView.setText(infoTable[1][0]);
                blockDateView.setText(infoTable[1][1]);
                expirationView.setText(infoTable[1][2]);
                serviceType = infoTable[1][3];
                accountType = infoTable[1][4];
                balanceView.setText(infoTable[1][5]);
                timeView.setText(infoTable[1][6]);
                accountTypeView.setText(accountType);
                emailView.setText(infoTable[1][7]);
                accountTypeView.setText(accountType);
                serviceTypeView.setText(serviceType);

                if (hasLink) {
                    offerView.setText(infoTable[1][9]);
                    monthlyFeeView.setText(infoTable[1][10]);
                    downloadSpeedView.setText(infoTable[1][11]);
                    uploadSpeedView.setText(infoTable[1][12]);
                    phoneView.setText(infoTable[1][13]);
                    linkIdView.setText(infoTable[1][14]);
                    linkStatusView.setText(infoTable[1][15]);
                    activationDateView.setText(infoTable[1][16]);
                    homeBlockDateView.setText(infoTable[1][17]);
                    homeDeleteDateView.setText(infoTable[1][18]);
                    feeFundView.setText(infoTable[1][19]);

                    // The tail of the table varies by account. If column 19 is "Fondo de cuota",
                    // column 20 may be "Bono" and column 21 is the debt. If column 19 is "Bono",
                    // the fee fund is marked "sinvalor" and column 20 is the debt. For any other
                    // header, bonus and debt keep their previous text.
                    if (infoTable[0][19].equals("Fondo de cuota")) {
                        feeFundView.setText(infoTable[1][19]);
                        if (infoTable[0][20].equals("Bono")) {
                            bonusView.setText(infoTable[1][20]);
                        }
                        // A missing debt column raises an index exception. It is caught here and
                        // turned into the "sinvalor" marker, which hides the debt row below.
                        try {
                            debtView.setText(infoTable[1][21]);
                        } catch (Exception e) {
                            debtView.setText("sinvalor");
                        }
                    } else if (infoTable[0][19].equals("Bono")) {
                        feeFundView.setText("sinvalor");
                        bonusView.setText(infoTable[1][19]);
                        try {
                            debtView.setText(infoTable[1][20]);
                        } catch (Exception e) {
                            debtView.setText("sinvalor");
                        }
                    }

                    LinearLayout feeRow = (LinearLayout) findViewById(R.id.linear2vs442);
                    LinearLayout debtRow = (LinearLayout) findViewById(R.id.linear2ceaasd56);

                    // The same marker check onCreate applies to the extras, here applied to the
                    // freshly written view text.
                    if (feeFundView.getText().equals("sinvalor")) {
                        feeRow.setVisibility(android.view.View.GONE);
                    } else {
                        feeRow.setVisibility(android.view.View.VISIBLE);
                    }

                    if (debtView.getText().equals("sinvalor")) {
                        debtRow.setVisibility(android.view.View.GONE);
                    } else {
                        debtRow.setVisibility(android.view.View.VISIBLE);
                    }

                    homeDrawerLayout.setVisibility(android.view.View.VISIBLE);
                    homeLinkLayout.setVisibility(android.view.View.VISIBLE);
                } else {
                    homeLinkLayout.setVisibility(android.view.View.GONE);
                    homeDrawerLayout.setVisibility(android.view.View.GONE);
                }
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PortalNautaInfor.this);
                builder.setTitle("Error");
                builder.setMessage("Debe volver a loguearse. a espirado su captcha");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new ReturnToPortalClickListener(this));
                builder.create().show();
            }

            // Runs after both the success path and the error path, so the progress dialog opened
            // in onPreExecute is always dismissed.
            progressDialog.dismiss();
        }
    }

    /**
     * Building an instance is the whole action: the constructor creates and shows a dialog asking
     * for an amount and a password. It hands both fields and the dialog to
     * TransferSubmitClickListener.
     */
    public final class RechargeHomeDialog {
        public final PortalNautaInfor outer = PortalNautaInfor.this;
        public RechargeHomeDialog(PortalNautaInfor parent) {
            final Dialog dialog = new Dialog(parent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own background show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.recarga_nautahogar);

            final EditText transferAmount = (EditText) dialog.findViewById(R.id.editTextmontoatrasferirhogar);
            final EditText password = (EditText) dialog.findViewById(R.id.editTextcontraseñadeacceso);

            // This overrides the setCancelable(true) above, so back and outside taps do not close
            // the dialog, and only its buttons do.
            dialog.setCancelable(false);

            Button acceptButton = (Button) dialog.findViewById(R.id.button_aceptar);
            Button cancelButton = (Button) dialog.findViewById(R.id.button_cancelar);

            acceptButton.setOnClickListener(new TransferSubmitClickListener(this, transferAmount, password, dialog));
            cancelButton.setOnClickListener(new DialogCloseClickListener(dialog));
            dialog.show();
        }
    }

    /**
     * The constructor creates and shows the recharge-code dialog. recargaCode pre-fills the field.
     * A non-empty value is the code from a failed attempt, which RechargeTask passes back, so the
     * field is also marked with an error.
     */
    public final class RechargeDialog {
        public final PortalNautaInfor outer = PortalNautaInfor.this;
        public RechargeDialog(final PortalNautaInfor parent, String recargaCode) {
            final Dialog dialog = new Dialog(parent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.recarga_nauta);
            dialog.setCancelable(false);

            final EditText inputCode = (EditText) dialog.findViewById(R.id.codigo_recarga);
            // Input is cut to 16 characters, and setText below goes through the same filter.
            // RechargeTask rejects anything under 12, so accepted codes are 12 to 16 characters
            // long.
            InputFilter lengthFilter = new InputFilter.LengthFilter(16);
            inputCode.setFilters(new InputFilter[]{lengthFilter});
            inputCode.setText(recargaCode);

            if (!recargaCode.equals("")) {
                inputCode.setError("Codigo de recarga incorrecto");
            }

            Button acceptRecarga = (Button) dialog.findViewById(R.id.button_aceptar);
            Button cancelRecarga = (Button) dialog.findViewById(R.id.button_cancelar);
            Button qrScanButton = (Button) dialog.findViewById(R.id.buttonqr);

            // The QR button gets both this dialog object and the parent activity, unlike the
            // accept and cancel buttons.
            qrScanButton.setOnClickListener(new QrScanClickListener(this, parent));
            acceptRecarga.setOnClickListener(new CodeSubmitClickListener(this, inputCode, dialog));
            cancelRecarga.setOnClickListener(new DialogDismissClickListener(dialog));
            dialog.show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class TransferTask extends AsyncTask<Void, Void, Void> {
        public String moneySubmitValue, passwordSubmitValue;
        public String errorMessage;

        public TransferTask(String money, String password) {
            moneySubmitValue = money;
            passwordSubmitValue = password;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PortalNautaInfor.this);
            progressDialog.setMessage("Recargando");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public final Void doInBackground(Void... voids) {
            // Reset first so an early return for empty input leaves -1, which onPostExecute routes
            // to the "Revise su conexión" toast.
            responseCode = -1;
            if (moneySubmitValue.equals("") || passwordSubmitValue.equals("")) {
                return null;
            }
            try {
                String url = "https://www.portal.nauta.cu/useraaa/transfer_nautahogarpaid";
                Connection.Response response = Jsoup.connect(url)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .cookies(cookies)
                        .data("csrf", csrfToken)
                        .data("transfer", moneySubmitValue)
                        .data("password_user", passwordSubmitValue)
                        .data("action", "checkdata")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute();

                responseCode = response.statusCode();
                Document doc = response.parse();

                if (responseCode == 200) {
                    // A 200 without msg_error returns with errorMessage still null. onPostExecute
                    // then shows "Transferencia incorrecta" and reopens the dialog.
                    if (!doc.toString().contains("msg_error")) {
                        return null;
                    }

                    try {
                        // Takes the text between class="msg_error"> and the first </li></ul>. For
                        // example, a page fragment class="msg_error"><ul><li
                        // class="sub-message">Saldo insuficiente</li></ul> yields " Saldo
                        // insuficiente" once the prefix is replaced by a space. Without the
                        // marker, index [1] throws and the message becomes "".
                        String errorHtml = doc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                        if (errorHtml.contains("sub-message")) {
                            errorMessage = errorHtml.replace("<ul><li class=\"sub-message\">", " ");
                        } else {
                            errorMessage = errorHtml;
                        }
                    } catch (Exception innerError) {
                        innerError.printStackTrace();
                        errorMessage = "";
                    }
                }
            } catch (UnknownHostException | java.net.SocketTimeoutException e) {
                errorMessage = "conexion";
                e.getMessage();
            } catch (IOException e) {
                errorMessage = "conexion";
                e.getMessage();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            String msg = errorMessage;
            // The dialog is captured before the 302 branch starts UpdateInfoTask, because that
            // task's onPreExecute replaces the progressDialog field.
            ProgressDialog taskDialog = progressDialog;

            if (responseCode == 302) {
                progressDialog.dismiss();
                // A successful transfer refreshes the whole screen so the new balance and home
                // fields appear.
                new UpdateInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Toast.makeText(PortalNautaInfor.this, "Transferencia completada", Toast.LENGTH_SHORT).show();
            } else if (responseCode == 200 && !"conexion".equals(msg)) {
                Toast.makeText(PortalNautaInfor.this, msg != null ? msg : "Transferencia incorrecta", Toast.LENGTH_LONG).show();
                // Reopens an empty home transfer dialog so the user can try again.
                new RechargeHomeDialog(PortalNautaInfor.this);
            } else {
                Toast.makeText(PortalNautaInfor.this, "Revise su conexión", Toast.LENGTH_SHORT).show();
            }

            taskDialog.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class RechargeTask extends AsyncTask<Void, Void, Void> {
        public String recargaText;
        public String errorMessage = "";
        public String balanceText;

        public RechargeTask(String codigoRecarga) {
            recargaText = codigoRecarga;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PortalNautaInfor.this);
            progressDialog.setMessage("Recargando");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public final Void doInBackground(Void... voids) {
            responseCode = -1;
            // Codes shorter than 12 characters are never sent. The toast goes through
            // runOnUiThread because doInBackground runs off the main thread. responseCode stays
            // -1, so onPostExecute also shows its connection toast.
            if (recargaText.length() < 12) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PortalNautaInfor.this, "Codigode recarga incorrecto", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }

            try {
                String url = "https://www.portal.nauta.cu/useraaa/recharge_account";
                Connection.Response response = Jsoup.connect(url)
                        .timeout(30000)
                        .header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .cookies(cookies)
                        .data("csrf", csrfToken)
                        .data("recharge_code", recargaText)
                        .data("btn_submit", "")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute();

                Document doc = response.parse();

                try {
                    Elements paragraphs = doc.select("p");
                    // Each p whose own text contains "CUC" overwrites balanceText, so the last
                    // match on the page wins.
                    for (Element p : paragraphs) {
                        if (p.ownText().contains("CUC")) {
                            balanceText = p.ownText();
                        }
                    }
                } catch (Throwable error) {
                    error.printStackTrace();
                }

                // Read only after parsing succeeded. A parse failure leaves responseCode at -1 and
                // statusMessage unchanged.
                responseCode = response.statusCode();
                statusMessage = response.statusMessage();

                if (responseCode == 200) {
                    if (!doc.toString().contains("msg_error")) {
                        return null;
                    }

                    try {
                        String errorHtml = doc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                        if (errorHtml.contains("sub-message")) {
                            errorHtml.replace("<ul><li class=\"sub-message\">", "Error");
                        }
                    } catch (Throwable innerError) {
                        innerError.printStackTrace();
                    }
                }
            } catch (UnknownHostException | java.net.SocketTimeoutException e) {
                errorMessage = "Rectifique su conexión";
                e.getMessage();
            } catch (Throwable e) {
                errorMessage = "Rectifique su conexión";
                e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            String status = statusMessage;
            // Captured before the 302 branch starts UpdateInfoTask, which replaces the
            // progressDialog field.
            ProgressDialog taskDialog = progressDialog;

            if (responseCode == 302) {
                progressDialog.dismiss();
                new UpdateInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Toast.makeText(PortalNautaInfor.this, "Recarga completada", Toast.LENGTH_SHORT).show();
            } else if (responseCode == 200 && !errorMessage.equals("Rectifique su conexión")) {
                Toast.makeText(PortalNautaInfor.this, "Recarga incorrecta", Toast.LENGTH_LONG).show();
                new RechargeDialog(PortalNautaInfor.this, recargaText);
            } else {
                Toast.makeText(PortalNautaInfor.this, "Rectifique su conexión", Toast.LENGTH_SHORT).show();
            }

            // The scraped balance is shown on every branch where one was found, even while the
            // refresh started above is still running.
            if (balanceText != null) {
                balanceView.setText(balanceText);
            }

            taskDialog.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class LogoutTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Reset to 0 so the status left by an earlier recharge or transfer is not read as this
            // request's result.
            responseCode = 0;
            progressDialog = new ProgressDialog(PortalNautaInfor.this);
            progressDialog.setMessage("Cerrando Sesión");
            progressDialog.setCanceledOnTouchOutside(false);
            // A failure to show the dialog is ignored so the logout request still runs.
            try {
                progressDialog.show();
            } catch (Exception error) {
            }
        }

        @Override
        public final Void doInBackground(Void... voids) {
            if (cookies != null) {
                try {
                    String url = "https://www.portal.nauta.cu/user/logout";
                    Connection.Response response = Jsoup.connect(url)
                            .header("Accept-Encoding", "gzip, deflate")
                            .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                            .cookies(cookies)
                            .timeout(30000)
                            .method(Connection.Method.GET)
                            .followRedirects(true)
                            .execute();

                    // Redirects are followed here, so this is the status of the final page rather
                    // than a 302.
                    responseCode = response.statusCode();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs whatever the request's outcome: starts the login screen, shows the toast and
            // finishes this activity.
            startActivity(new Intent(PortalNautaInfor.this, PortalNauta.class));
            Toast.makeText(PortalNautaInfor.this, "Sesión Finalizada", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
