/*
 * Lets the user change the email account password by sending a form POST to the portal's email
 * change_password address, using the cookies and CSRF token from the launching Intent. onCreate
 * binds the three password fields and keeps the session values. onStart applies the light or dark
 * theme from SharedPreferences to the bars, labels and field icons. CambiarC checks the input and
 * launches ChangeEmailPasswordTask. The task reports back through the statusCode field: -1 before
 * the request, the HTTP code after it, and onPostExecute turns that code into a Toast.
 */
package com.mellabex.bagdata.nauta;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mellabex.bagdata.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import app.qr.AppUtils;
import org.jsoup.Jsoup;

import org.jsoup.Connection;
import org.jsoup.nodes.Node;

public  class EmailNauta extends AppCompatActivity {
    /**
     * Bound in onCreate and read by CambiarC, showPassword and the task's initializers. onStart
     * colors the same views through fresh findViewById lookups.
     */
    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText repeatPasswordField;
    public ProgressDialog progressDialog;
    /**
     * Says whether the three fields show plain text right now; showPassword flips it.
     */
    public boolean passwordVisible = false;
    /**
     * Taken from the "COOKIES" and "CSRF" extras and sent with the change_password POST.
     */
    public Map<String,String> cookies;
    public String csrfToken;
    public SharedPreferences preferences;
    /**
     * -1 stands for "no response recorded"; onPreExecute resets it and doInBackground replaces it
     * once a response has parsed.
     */
    public int  statusCode=-1;
    /**
     * Set in onStart from color_share; dark mode forces it to "blanco", which turns every helper
     * color white.
     */
    public String colorName;


    /**
     * Maps the theme name to a color resource, with R.color.defecto for unknown or null names. It
     * tints a wrapped, mutated copy of the field's left compound drawable, so other users of the
     * resource keep their color. The copy is set back as the start drawable, and the underline
     * gets the same color through setBackgroundTintList, which needs API 21.
     */
    @TargetApi(21)
    public final void tintEditText(EditText editText, String color) {

        int baseColor;
        if ("defecto".equals(color)) {
            baseColor=R.color.defecto;
        } else if ("red".equals(color)) {
            baseColor=R.color.red;
        } else if ("purple".equals(color)) {

            baseColor=R.color.purple;
        } else if ("orange".equals(color)) {
            baseColor=R.color.orange;
        } else if ("pink".equals(color)) {
            baseColor=R.color.pink;
        }

        else if ("green".equals(color)) {
            baseColor=R.color.green;
        }
        else if ("blanco".equals(color)) {
            baseColor=R.color.blanco;
        } else{
            baseColor=R.color.defecto;
        }


        Drawable drawable = DrawableCompat.wrap(editText.getCompoundDrawables()[0]).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, baseColor));
        // SRC_IN paints the tint over the icon's opaque pixels only.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable.mutate(), null, null, null);
        editText.setBackgroundTintList(ContextCompat.getColorStateList(this, baseColor));

    }



    /**
     * Colors are not applied here; onStart does that on every return to the screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_nauta);
        // Skipped on recreation, when savedInstanceState is non-null and the framework restores
        // fragments it already holds.
        if (savedInstanceState == null) {
            AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.emailnautaxml);
        }

        this.setTitle("Cambio de contraseña");
        Bundle extras=getIntent().getExtras();

        this.oldPasswordField=this.findViewById(R.id.editTextcontra);
        this.newPasswordField=this.findViewById(R.id.editTextmueva);
        this.repeatPasswordField=this.findViewById(R.id.editTextrepp);
        // The extra must be a serializable Map of cookie names to values, or this raw cast throws.
        this.cookies = (Map)  this.getIntent().getSerializableExtra("COOKIES");

        PortalNauta portalNauta=new PortalNauta();
        this.csrfToken=extras.getString("CSRF");

        this.getSupportActionBar().show();
        // Clicks on the up arrow come back as android.R.id.home in onOptionsItemSelected.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // No menu items are added here.
        boolean result = super.onCreateOptionsMenu(menu);

        return result;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The up arrow acts like the back key, and returning true consumes the click.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }



        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs on every start, so theme changes made on other screens show up here. Key "a" in prefs
     * file "f" set to "1" selects the dark look; otherwise colorkey picks the accent. colorShar
     * only colors the bar and status bar in the light branch, and the closing helper calls color
     * the texts and icons.
     */
    @Override
    @TargetApi(21)
    public final void onStart() {
        super.onStart();
        TextView txt=this.findViewById(R.id.textt1);
        TextView txg=this.findViewById(R.id.tectggg);
        EditText t1=this.findViewById(R.id.editTextcontra);
        EditText t2=this.findViewById(R.id.editTextmueva);
        EditText t3=this.findViewById(R.id.editTextrepp);
        TextView txxt=this.findViewById(R.id.comnn);
        String colorShar;






        preferences = getSharedPreferences("f", MODE_PRIVATE);


        SharedPreferences preferencescolor = getSharedPreferences("color_share", MODE_PRIVATE);
        colorName= preferencescolor.getString("colorkey","");
        // Both an empty value and the string "null" count as no choice and give "defecto".
        if (colorName.equals("")||colorName.equals("null")) {colorName="defecto";}

        // Example: "orange" gives #FF5722; any unlisted name, "blanco" included, gives #3498DB.
        if ("defecto".equals(colorName)) {
            colorShar="#3498DB";

        } else if ("red".equals(colorName)) {
            colorShar="#F44336";


        } else if ("purple".equals(colorName)) {

            colorShar="#673AB7";

        } else if ("orange".equals(colorName)) {
            colorShar="#FF5722";
        } else if ("pink".equals(colorName)) {
            colorShar="#E91E63";

        }

        else if ("green".equals(colorName)) {
            colorShar="#4CAF50";

        }


        else {
            colorShar="#3498DB";

        }






        final ActionBar actionBar = this.getSupportActionBar();
        final Window window = this.getWindow();


        // Both flag changes are needed for setStatusBarColor to show a color.
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        );
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        );

        if(preferences.getString("a","").equals("1")){

            txg.setTextColor(Color.WHITE);
            txxt.setTextColor(Color.WHITE);
            Drawable backgroundDrawable = this.getResources().getDrawable( R.drawable.fondonavegationoscuro);
            // The helper calls after this branch read colorName, so white icons and text depend on
            // this assignment coming first.
            colorName="blanco";

            if (actionBar != null) {
                actionBar.setBackgroundDrawable(backgroundDrawable);
            }
            window.setStatusBarColor(Color.parseColor("#240e48"));
        }else{

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorShar)));
            window.setStatusBarColor(Color.parseColor(colorShar));
            txg.setTextColor(Color.WHITE);
            // The final applyTextColor(txxt, colorName) call sets this color again.
            txxt.setTextColor(Color.parseColor("#212121"));

        }
        // Example: colorName "green" in light mode gives #4CAF50 text and an R.color.green tint on
        // all three fields.
        applyTextColor(txt,colorName);
        tintEditText(t2,colorName);

        tintEditText(t3,colorName);
        tintEditText(t1,colorName);

        applyTextColor(newPasswordField,colorName);
        applyTextColor(oldPasswordField,colorName);
        applyTextColor(repeatPasswordField,colorName);
        applyTextColor(txxt,colorName);

    }


    /**
     * Same table as onStart, plus "blanco" for white; unknown or null names fall back to #3498DB.
     * It also handles EditText, since EditText extends TextView.
     */
    public final void applyTextColor(TextView textView, String color) {

        int textColor;
        if ("defecto".equals(color)) {
            textColor = Color.parseColor("#3498DB");
        } else if ("red".equals(color)) {
            textColor = Color.parseColor("#F44336");
        } else if ("purple".equals(color)) {
            textColor = Color.parseColor("#673AB7");
        } else if ("orange".equals(color)) {
            textColor = Color.parseColor("#FF5722");
        } else if ("pink".equals(color)) {
            textColor = Color.parseColor("#E91E63");
        } else if ("green".equals(color)) {
            textColor = Color.parseColor("#4CAF50");
        } else if ("blanco".equals(color)) {
            textColor = Color.WHITE;
        } else {
            textColor = Color.parseColor("#3498DB");
        }

        textView.setTextColor(textColor);

    }

    /**
     * Switches all three fields between masked text and readable text;
     * HideReturnsTransformationMethod only hides line breaks.
     */
    public void showPassword(View v){
        if(this.passwordVisible){
            this.oldPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.repeatPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.passwordVisible = false;
        }else {
            this.oldPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.repeatPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.passwordVisible = true;
        }
    }


    /**
     * Checks run in order, and the first failure shows its Toast. All three fields must be
     * non-empty. The repeat must equal the new password exactly. The new password needs at least 7
     * characters, with at least one ASCII uppercase letter, one lowercase letter and one digit.
     * The old password is left for the server to check.
     */
    public void CambiarC(View v){

        boolean pass=false;
        boolean btmuiltinew=false;

        //si una contra se encuentra en blanco

        if(AppUtils.textEquals(oldPasswordField,"") || AppUtils.textEquals(repeatPasswordField,"")||AppUtils.textEquals(newPasswordField,"")){
            Toast.makeText(this,"No pueden haber campos en blanco, por favor llene los campos y intente nueamente.",Toast.LENGTH_LONG).show();
            pass=false;
        }
        // si las contraseñas no coinciden
        else if(!repeatPasswordField.getText().toString().equals(newPasswordField.getText().toString())){

            Toast.makeText(this,"La contraseña no coencide.",Toast.LENGTH_LONG).show();
            pass=false;
        }else{

            pass=true;
        }

        if(pass){
            String passHolder = this.newPasswordField.getText().toString();

            // Example: "Ab1defg" has 7 characters and passes this step; "Ab1def" has 6 and stops
            // here.
            if(passHolder.length()<7){
                Toast.makeText(this,"La contraseña no puede tener menos de 7 caracteres",Toast.LENGTH_LONG).show();
                btmuiltinew=false;
            }else{
                // Counts use single-character ASCII classes, so characters such as ñ or # add to
                // no counter. Example: "Correo2024" gives upper 1, lower 5, digit 4 and passes.
                int nLower = 0, nUpper = 0, nDigit = 0;
                for(int i = 0; i<passHolder.length();i++){
                    String character = String.valueOf(passHolder.charAt(i));
                    if(character.matches("[A-Z]"))
                        nUpper++;
                    if(character.matches("[a-z]"))
                        nLower++;
                    if(character.matches("[0-9]"))
                        nDigit++;
                }
                if(nUpper<=0||nLower<=0||nDigit<=0){
                    Toast.makeText(this,"Error la contraseña debe contener letras Mayúsculas, Minúsculas, " +
                            "Números y caracteres especiales.",Toast.LENGTH_LONG).show();
                    btmuiltinew=false;
                }else{
                    btmuiltinew=true;
                }
            }

        }
        if(btmuiltinew){

            // Built on the main thread, where its field initializers copy the texts. The thread
            // pool executor runs it without waiting behind other AsyncTasks.
            new EmailNauta.ChangeEmailPasswordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }
    }


    /**
     * Sends the email password change in the background. The texts are copied when the task is
     * constructed, so the background step reads no views. errorMessage passes the server's form
     * error to onPostExecute.
     */
    public final class ChangeEmailPasswordTask extends AsyncTask<Void,Void,Void> {
        public String oldPassword =  oldPasswordField.getText().toString();
        public String newPassword =   newPasswordField.getText().toString();
        public String repeatPassword =  repeatPasswordField.getText().toString();
        public String errorMessage = null;



        /**
         * POSTs the form fields, CSRF token and cookies with a 30-second timeout. Redirects are
         * not followed, so a 302 reaches onPostExecute, which reads it as success.
         */
        @Override
        public final Void doInBackground(Void... params) {
            String url="https://www.portal.nauta.cu/email/change_password";

            try {
                Connection.Response response=Jsoup.connect(url).timeout(30000)
                        .header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .cookies(cookies)
                        .data("csrf",csrfToken)
                        .data("old_password",this.oldPassword)
                        .data("new_password",this.newPassword)
                        .data("repeat_new_password",this.repeatPassword)
                        .data("btn_submit","")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute();


                int statusCode = response.statusCode();

                Node doc = response.parse();

                statusCode = response.statusCode();
                // Set only after the body has parsed; an exception earlier leaves the -1 from
                // onPreExecute.
                EmailNauta.this.statusCode = statusCode;

                // Status 200 means the form page was served again, possibly with an error block.
                if( EmailNauta.this.statusCode == 200){
                    //Comprobar si hay algún error
                    if(doc.toString().contains("msg_error")){
                        try{
                            // Cuts the text between class="msg_error"> and the next </li></ul>,
                            // and renames a sub-message opening tag to "Error". Example: <ul><li
                            // class="sub-message">Texto becomes ErrorTexto. If the marker is
                            // missing, index 1 throws, the catch ignores it and errorMessage stays
                            // null.
                            String msg = doc.toString().split("class=\"msg_error\">")[1].split("</li></ul>")[0];
                            if(msg.contains("sub-message")){
                                msg = msg.replace("<ul><li class=\"sub-message\">","Error");
                            }
                            this.errorMessage = msg;
                        }catch (Exception ex){
                            //aqui no es necesario hacer nada
                        }
                    }
                }

            }catch (UnknownHostException | SocketTimeoutException e){
                // Unknown host or timeout leaves statusCode at -1, which onPostExecute reports as
                // a network error.
                ;
            }catch (Throwable e){
                // Any other throwable is handled the same way and is not logged.
                ;
            }


            return null;
        }

        /**
         * On the main thread, the Toast depends on the code. 302 means success and clears all
         * three fields. 200 shows errorMessage or a generic failure text. Anything else, -1
         * included, shows the network-error text. The dialog is dismissed afterwards in every
         * case.
         */
        @Override
        public final void onPostExecute(Void param) {
            super.onPostExecute(param);
            int code = EmailNauta.this.statusCode;

            if(code==302){
                Toast.makeText(EmailNauta.this,  "Contraseña cambiada exitosamente.", Toast.LENGTH_LONG).show();
                EmailNauta.this.oldPasswordField.setText("");
                EmailNauta.this.newPasswordField.setText("");
                EmailNauta.this.repeatPasswordField.setText("");
            }else {
                Toast.makeText(EmailNauta.this,  (code==200)?(this.errorMessage != null ? this.errorMessage : "Error al tratar de cambiar la contraseña."):"Error de red, verifique su conexión.",  Toast.LENGTH_LONG).show();
            }
            EmailNauta.this.progressDialog.dismiss();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Without this reset, a code left over from an earlier run could be shown for a
            // request that failed.
            EmailNauta.this.statusCode = -1;
            EmailNauta.this.progressDialog = new ProgressDialog(EmailNauta.this);
            EmailNauta.this.progressDialog.setMessage("Cambiando Contraseña");
            // Touching outside the dialog does not close it, so it stays up while the request
            // runs.
            EmailNauta.this.progressDialog.setCanceledOnTouchOutside(false);
            EmailNauta.this.progressDialog.show();
        }
    }
}
