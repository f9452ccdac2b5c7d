/*
 * Activity for sending balance from the user's web-portal account to another account, using the
 * session cookies, CSRF token, password and current balance passed in by the launching Intent.
 * onCreate reads those extras and wires the transfer button, which validates both fields before
 * starting TransferTask. onStart applies a colour theme from SharedPreferences to the bars, labels
 * and input fields. TransferTask posts the transfer form, then reads the updated balance from a
 * second page. Its onPostExecute turns the POST's HTTP status into a toast: 302 for success, 200
 * for a rejected transfer with an optional error text, and anything else for a network error.
 */
package com.mellabex.bagdata.nauta;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mellabex.bagdata.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import app.qr.AppUtils;
import org.jsoup.Jsoup;

import org.jsoup.Connection;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class TransferenciaNauta extends AppCompatActivity {
    public EditText importeatransferir;
    public EditText usuarioatransferir;
    public Bundle extras;
    public String password;
    public ProgressDialog pdialog;
    public Map<String, String> cookies;
    /**
     * Starts at -1, is set to 0 by onPreExecute and is overwritten only when the POST returns, so
     * 0 after a run means the request never completed.
     */
    public int responseCode = -1;
    public TextView saldodisponible;
    public String csrfToken;
    public SharedPreferences prefs;
    public String colorkey;

    /**
     * Maps a theme name to a text colour; "defecto", null and any unrecognised name keep the first
     * value, because equals is called on the literal rather than on the argument.
     */
    public final void applyTextColor(TextView view, String colorName) {
        int color1 = -13330213;
        if (!"defecto".equals(colorName)) {
            if ("red".equals(colorName)) {
                color1 = -769226;
            } else if ("purple".equals(colorName)) {
                color1 = -10011977;
            } else if ("orange".equals(colorName)) {
                color1 = -43230;
            } else if ("pink".equals(colorName)) {
                color1 = -1499549;
            } else if ("green".equals(colorName)) {
                color1 = -11751600;
            } else if ("blanco".equals(colorName)) {
                color1 = -1;
            }
        }
        view.setTextColor(color1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void applyTint(EditText editText, String colorName) {
        int color = R.color.defecto;
        if (!"defecto".equals(colorName)) {
            if ("red".equals(colorName)) {
                color = R.color.red;
            } else if ("purple".equals(colorName)) {
                color = R.color.purple;
            } else if ("orange".equals(colorName)) {
                color = R.color.orange;
            } else if ("pink".equals(colorName)) {
                color = R.color.pink;
            } else if ("green".equals(colorName)) {
                color = R.color.green;
            } else if ("blanco".equals(colorName)) {
                color = R.color.blanco;
            }
        }
        Drawable mutate = DrawableCompat.wrap(editText.getCompoundDrawables()[0]).mutate();
        DrawableCompat.setTint(mutate, ContextCompat.getColor(this, color));
        DrawableCompat.setTintMode(mutate, PorterDuff.Mode.SRC_IN);
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(mutate.mutate(), null, null, null);
        editText.setBackgroundTintList(ContextCompat.getColorStateList(this, color));
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferencia_nauta);
        setTitle("Transferencia");
        // Adds the fragment only on first creation; after a configuration change the fragment
        // manager restores it, and adding it again would duplicate it.
        if(savedInstanceState==null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            AppUtils.addFragment(ft, R.id.transferencianautaxml);
        }
        // Expects the Intent to carry PASSWORD, PRECIO, COOKIES (a serializable map) and CSRF
        // extras; the PRECIO text is shown as the starting balance until TransferTask reads a
        // newer one.
        this.extras = getIntent().getExtras();
        this.password = this.extras.getString("PASSWORD");
        String price = this.extras.getString("PRECIO");
        this.cookies = (Map) getIntent().getSerializableExtra("COOKIES");
        this.csrfToken = this.extras.getString("CSRF");
        this.saldodisponible = findViewById(R.id.textViewsaldodisponible);
        this.importeatransferir = findViewById(R.id.editTextimporteatrasferir);
        this.usuarioatransferir = findViewById(R.id.editTextusuarioatrasferir);
        this.saldodisponible.setText(price);
        findViewById(R.id.tranferirlayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean fieldsFilled;
                // Both fields must be non-empty before the account format is checked.
                if (!AppUtils.textEquals(TransferenciaNauta.this.importeatransferir, "") && !AppUtils.textEquals(TransferenciaNauta.this.usuarioatransferir, "")) {
                    fieldsFilled = true;
                } else {
                    Toast.makeText(TransferenciaNauta.this, "Complete los campos en blanco.", Toast.LENGTH_LONG).show();
                    Toast.makeText(TransferenciaNauta.this, "Compruebe la cuenta nauta.", Toast.LENGTH_LONG).show();
                    fieldsFilled = false;
                }
                if (fieldsFilled) {
                    // The account text must contain one of the two domain suffixes; this is a
                    // substring test, so the suffix may appear anywhere in the text.
                    if (TransferenciaNauta.this.usuarioatransferir.getText().toString().contains("@nauta.com.cu") || TransferenciaNauta.this.usuarioatransferir.getText().toString().contains("@nauta.co.cu")) {
                        // Runs on the thread-pool executor instead of AsyncTask's default serial
                        // one, so it does not wait behind other AsyncTasks.
                        new TransferTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        Toast.makeText(TransferenciaNauta.this, "Compruebe la cuenta nauta.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onStart() {
        super.onStart();
        TextView emailr = findViewById(R.id.textt1);
        TextView text = findViewById(R.id.tectgggttt);
        TextView textView2 = findViewById(R.id.comnn);
        TextView textView8 = findViewById(R.id.comnn);
        CardView botonlay = findViewById(R.id.botonloo);
        TextView textmo = findViewById(R.id.textView12ss);
        TextView v = findViewById(R.id.textView11);
        FrameLayout fondototal = findViewById(R.id.transferencianautaxml);
        // Preference "a" in store "f" equal to "1" selects the dark theme below; "colorkey" in a
        // separate store picks the accent colour.
        this.prefs = getSharedPreferences("f", MODE_PRIVATE);
        this.colorkey = getSharedPreferences("color_share", MODE_PRIVATE).getString("colorkey", "");
        // An empty or literal "null" stored value falls back to the default theme name.
        if (this.colorkey.equals("") || this.colorkey.equals("null")) {
            this.colorkey = "defecto";
        }
        String color = this.colorkey;
        ActionBar actionBar = getSupportActionBar();
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Same mapping as applyTextColor except that "blanco" has no case here, so it keeps the
        // default bar colour.
        int colorbar = -13330213;

        if (!"defecto".equals(color)) {
            if ("red".equals(color)) {
                colorbar = -769226;
            } else if ("purple".equals(color)) {
                colorbar = -10011977;
            } else if ("orange".equals(color)) {
                colorbar = -43230;
            } else if ("pink".equals(color)) {
                colorbar = -1499549;
            } else if ("green".equals(color)) {
                colorbar = -11751600;
            }
        }
        // In the dark theme the bar uses a drawable and the status bar a fixed colour. The theme
        // name is forced to "blanco", so the calls after this branch give the labels and fields
        // the "blanco" text colour and tint.
        if (this.prefs.getString("a", "").equals("1")) {
            Drawable wallpaper = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(wallpaper);
            }
            w.setStatusBarColor(Color.parseColor("#240e48"));
            text.setTextColor(Color.WHITE);
            textView2.setTextColor(Color.WHITE);
            this.saldodisponible.setTextColor(Color.WHITE);
            color = "blanco";
            this.colorkey = color;
        } else {
            // In the light theme the action bar, status bar and button card all take colorbar, and
            // the root layout gets a fixed background.
            actionBar.setBackgroundDrawable(new ColorDrawable(colorbar));
            w.setStatusBarColor(colorbar);
            text.setTextColor(Color.WHITE);
            textView2.setTextColor(-14606047);
            this.saldodisponible.setTextColor(-14606047);
            fondototal.setBackgroundColor(Color.parseColor("#c8e3de"));
            botonlay.setCardBackgroundColor(colorbar);

        }
        applyTextColor(emailr, color);
        applyTextColor(textmo, color);
        applyTextColor(v, color);
        applyTint(this.usuarioatransferir, color);
        applyTint(this.importeatransferir, color);
        applyTextColor(this.usuarioatransferir, color);
        applyTextColor(this.importeatransferir, color);

        // textView2 and textView8 are looked up by the same id, so this call overrides the colour
        // given to that view in either branch above.
        applyTextColor(textView8, color);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here prevents a leaked dialog window when the activity is destroyed while
        // TransferTask is still running.
        if (this.pdialog != null && this.pdialog.isShowing()) {
            this.pdialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Non-static inner class, so it reads and updates the activity's fields directly and keeps the
     * activity referenced while it runs.
     */
    public final class TransferTask extends AsyncTask<Void, Void, Void> {
        public String account;
        public String amount;
        public String balanceMessage;
        public String errorMessage;
        public String password;

        TransferTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The field values are copied on the UI thread because doInBackground runs on a worker
            // thread and must not read views.
            this.amount = TransferenciaNauta.this.importeatransferir.getText().toString();
            this.password = TransferenciaNauta.this.password;
            this.account = TransferenciaNauta.this.usuarioatransferir.getText().toString();
            // Resetting to 0 makes a failure before any response fall through to the network-error
            // message in onPostExecute.
            TransferenciaNauta.this.responseCode = 0;
            // The dialog is dismissed in onPostExecute, or in the activity's onDestroy if the
            // activity goes away first.
            TransferenciaNauta.this.pdialog = new ProgressDialog(TransferenciaNauta.this);
            TransferenciaNauta.this.pdialog.setMessage("Procesando Transferencia");
            TransferenciaNauta.this.pdialog.setCanceledOnTouchOutside(false);
            TransferenciaNauta.this.pdialog.show();
        }

        @Override
        public final Void doInBackground(Void... unused) {
            try {
                // The amount is sent with a comma decimal separator, for example "1.50" becomes
                // "1,50".
                this.amount = this.amount.replace(".", ",");
                // Redirects are disabled so that a 302 reply stays visible as the status code,
                // which onPostExecute treats as a completed transfer.
                Connection.Response response = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_balance").timeout(30000).header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").cookies(TransferenciaNauta.this.cookies).data("csrf", TransferenciaNauta.this.csrfToken).data("transfer", this.amount).data("password_user", this.password).data("id_cuenta", this.account).data("action", "checkdata").method(Connection.Method.POST).followRedirects(false).execute();
                Node parse = response.parse();
                // The status is stored before the balance request, so a failure in that second
                // request does not lose it.
                TransferenciaNauta.this.responseCode = response.statusCode();
                try {
                    // This page follows redirects and scans every paragraph; the last one whose
                    // own text contains "CUC" becomes the balance shown afterwards.
                    for (Element element : Jsoup.connect("https://www.portal.nauta.cu/useraaa/recharge_account").header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30").timeout(30000).cookies(TransferenciaNauta.this.cookies).method(Connection.Method.GET).followRedirects(true).execute().parse().select("p")) {
                        if (element.ownText().contains("CUC")) {
                            this.balanceMessage = element.ownText();
                        }
                    }
                }
                catch (Throwable th) {
                    // A failed balance fetch is only logged; balanceMessage stays null and the
                    // displayed balance is left unchanged.
                    th.printStackTrace();
                }
                // Error text is extracted only from a 200 page that contains a msg_error marker;
                // any other status returns with errorMessage null.
                if (TransferenciaNauta.this.responseCode != 200 || !parse.toString().contains("msg_error")) {
                    return null;
                }
                // Takes the markup between the msg_error class attribute and the first closing
                // list; for example, `class="msg_error"><ul><li class="sub-message">X</li></ul>`
                // yields `<ul><li class="sub-message">X`.
                String replace =   parse.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                if (!replace.contains("sub-message")) {
                    return null;
                }
                // Continuing the example, the list prefix is replaced by "Error", giving "ErrorX".
                this.errorMessage = replace.replace("<ul><li class=\"sub-message\">","Error");

                return null;
            } catch (UnknownHostException | SocketTimeoutException th2) {
                return null;
            }
            catch (Throwable th) {
                // Any other failure, such as markup the splits cannot handle, also returns
                // quietly; the toast then depends on the status already stored, for example a 200
                // with no error detail.
                return null;
            }
        }

        @Override
        public final void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            String message;
            // A 302 clears both fields so the same transfer is not resent by accident.
            if (TransferenciaNauta.this.responseCode == 302) {
                TransferenciaNauta.this.importeatransferir.setText("");
                TransferenciaNauta.this.usuarioatransferir.setText("");
                message = "Transferencia completada";
            } else if (TransferenciaNauta.this.responseCode == 200) {
                message = "Transferencia incorrecta";
                if (this.errorMessage != null) {
                    message = message + "\n" + this.errorMessage;
                }
            } else {
                message = "Error en la red, vuelva a intentar";
            }
            Toast.makeText(TransferenciaNauta.this, message, Toast.LENGTH_LONG).show();
            // The balance label changes only if the second request found a "CUC" paragraph.
            String balance = this.balanceMessage;
            if (balance != null) {
                TransferenciaNauta.this.saldodisponible.setText(balance);
            }
            TransferenciaNauta.this.pdialog.dismiss();
        }
    }
}
