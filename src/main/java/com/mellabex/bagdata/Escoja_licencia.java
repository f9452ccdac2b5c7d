/*
 * Shows a license screen where the user either picks a plan or types an activation code that is
 * checked against this device. setupLicenseInput builds a device-bound expected code and attaches
 * every click listener. onCreate calls it when CALL_PHONE is already granted; otherwise
 * onRequestPermissionsResult calls it after the request with code 1000. A typed code is accepted
 * in one of two ways: it matches the device code (or a master code on a listed device), or it is a
 * dated code whose check digits match the device id and whose decoded DDMMYYYY expiry has not
 * passed. On acceptance the license flag is stored in shared preferences, three widget providers
 * are asked to refresh, and MainActivity opens. onStart applies the saved theme colors, and the
 * "Información" menu item fills the info fields and shows a LicenseDialog built from them.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import java.util.Calendar;

import app.qr.AppUtils;
import app.ui.ConsumoWidgetProvider;
import app.ui.ToastUtil;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import access.AccessChecker;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import telephony.DeviceIdHelper;

public class Escoja_licencia extends AppCompatActivity{
    /**
     * Card that triggers the activation-code check; its listener is attached only inside
     * setupLicenseInput, so it does nothing until that method reaches its permission-granted
     * branch.
     */
    public CardView confirmCard;
    /**
     * "share_licencia" preferences; key "keylicencia" is set to "comprada" when a code is accepted
     * and reset to "" when a dated code turns out to be expired.
     */
    public SharedPreferences licensePrefs;
    /**
     * "f" preferences; key "a" equal to "1" selects white text in onStart and the light icon and
     * text color in the info dialog.
     */
    public SharedPreferences settingsPrefs;
    /**
     * "fechavencimiento" preferences holding "keyfechavence", the decoded expiry as eight digits
     * read back as day, month and four-digit year.
     */
    public SharedPreferences expiryPrefs;
    /**
     * Plan cards; each one opens LicenciaActivity with a plan title under extra "topo" and a price
     * label under extra "mooo".
     */
    public CardView card1Month;
    public CardView card3Months;
    public CardView card6Months;
    public CardView card1Year;
    public CardView cardLifetime;
    /**
     * Single Dialog slot owned by the activity; every LicenseDialog construction replaces it with
     * a new instance.
     */
    public Dialog dialog;
    /**
     * Assigned in onCreate only on the branch where CALL_PHONE was already granted; it is handed
     * to LicenseDialog as its host activity.
     */
    public Escoja_licencia hostActivity;
    /**
     * Reused Intent holder; every click path assigns a fresh Intent to it before calling
     * startActivity.
     */
    Intent verifyLicense = new Intent();
    /**
     * Theme key read from "color_share" in onStart; it becomes "defecto" when unset or "null" and
     * is forced to "blanco" when white mode is on.
     */
    public String themeColor;
    // Texto del mensaje emergente
    public String infoTag="";
    /**
     * Title, subtitle, body, button labels and icon read by the LicenseDialog constructor;
     * onOptionsItemSelected sets them just before building the dialog.
     */
    public String infoTitle="";
    public String infoSubtitle="";
    public String infoBody="";
    public String acceptLabel="";
    public String cancelLabel="";
    /**
     * Header image for the info dialog; onOptionsItemSelected switches it between the two info
     * drawables according to the "a" setting.
     */
    public int infoIconRes=R.drawable.default_image;
    /**
     * Bound in onCreate and again in setupLicenseInput; its text is the code that the confirm
     * listener validates and clears on rejection.
     */
    public EditText codeInput;
    /**
     * Device code built in setupLicenseInput from the serial or ANDROID_ID. While it is still "",
     * no typed code can match it, because empty input is rejected before any comparison.
     */
    public String expectedCode="";
    /**
     * Ten three-character groups, indexed by digit 0..9, used to turn the expiry groups of a dated
     * code back into digits; one of the loadPrimaryTable methods overwrites all ten entries before
     * each use.
     */
    public String[] codeTableA= new String[10];
    /**
     * Ten one-character strings, indexed by digit 0..9, that map a dated code's check digits to
     * the digits compared against the device id; one of the loadSecondaryTable methods fills it.
     */
    public String[] codeTableB= new String[10];

    /**
     * Entry point for wiring the screen. It checks CALL_PHONE first; when the permission is
     * missing it only issues the request with code 1000 and returns, leaving every card without a
     * listener. When the permission is granted it computes expectedCode and attaches the listeners
     * to the confirm card and the five plan cards. Each call repeats the permission check.
     */
    public final void setupLicenseInput() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== -1){ ActivityCompat.requestPermissions(this,
                new String[]{
                        // Necesita Permiso para llamar
                        Manifest.permission.CALL_PHONE,
                }, 1000);
        }else{
            // 37 distinct single-character symbols; a character found here contributes its
            // position i, written in decimal, to the device code.
            String[] lett= {
                    "g","b","c","e","d","u","a","h","i","n","k","l","m","j","t","r",
                    "q","p","s","o","f","v","w","9","y","z","1","2","0","3","8","5","4","6","7","x","ñ"
            };
            // Parallel 37-entry table read with the same index i as lett.
            String[] lett2= {
                    "q","w","e","r","t","y","u","i","o","p","a","s","d","f","g","h",
                    "j","k","l","z","x","c","v","b","n","m","ñ","1","2","3","4","5","6","7","8","9","0"
            };
            String d = "";
            String cadena="";
            String serial="";
            String est="";
            // Up to API 28 the device code comes from the hardware serial; on newer releases it
            // comes from Settings.Secure.ANDROID_ID.
            if (Build.VERSION.SDK_INT <= 28){
                // Build.getSerial on API 26–28 requires READ_PHONE_STATE. Without that permission
                // the literal text "null" is encoded instead; before API 26 the Build.SERIAL field
                // is used directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                        serial = "null";
                    }else{
                        serial = Build.getSerial();
                    }
                }else{
                    serial = Build.SERIAL;
                }
                // Lower-casing makes upper-case serial letters match the lower-case entries in
                // lett; characters that appear nowhere in lett add nothing to the code.
                est=serial.toLowerCase();
                for (int counter=0;counter<est.length();counter++){
                    String dato=""+est.charAt(counter)+"";
                    // Because lett holds no duplicates, each serial character matches at most
                    // once. Indexes below 10 add one digit and the rest add two, so a character at
                    // index 3 adds "3" and one at index 12 adds "12", and the code length varies
                    // with the input.
                    for (int i=0;i<37;i++){
                        if ((""+lett[i]+"").equals(dato)){
                            d=d+i;
                            cadena=cadena+"";
                            cadena=cadena+lett2[i];
                        }
                    }
                }
                expectedCode=d;
            }else{
                // Same per-character encoding as the serial branch, applied to the lower-cased
                // ANDROID_ID.
                serial=android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                est=serial.toLowerCase();
                for (int counter=0;counter<est.length();counter++){
                    String dato=""+est.charAt(counter)+"";
                    for (int i=0;i<37;i++){
                        if ((""+lett[i]+"").equals(dato)){
                            d=d+i;
                            cadena=cadena+"";
                            cadena=cadena+lett2[i];
                        }

                    }
                }
                expectedCode=d;
            }
            // Prefix placed before the ANDROID_ID-derived digits, so that the later comparison,
            // which reads positions 4 to 11, starts right after it.
            String prefijo="1234";
            codeInput=(EditText)findViewById(R.id.edittext1);
            // Validates the typed code when the confirm card is tapped. It has two paths: an exact
            // match against expectedCode or one of the two literal master codes, or, for any other
            // text, the dated-code decoding in the else branch.
            confirmCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean b= true;
                    String a=codeInput.getText().toString();
                    // Empty input only shows the error on the field and a toast; nothing is
                    // stored.
                    if (a.equals("")){
                        codeInput.setError("Debe de escribir un código");
                        Toast.makeText(Escoja_licencia.this, "Debe de escribir un código", Toast.LENGTH_LONG).show();
                    }else{
                        if (expectedCode.equals(codeInput.getText().toString())||"<MASTER_LICENSE_CODE_1>".equals(codeInput.getText().toString())||"<MASTER_LICENSE_CODE_2>".equals(codeInput.getText().toString())){
                            // Only a master code reaches this block, since an exact device-code
                            // match skips it. The identifier is read with the same API-based
                            // source choice as setupLicenseInput, with an explicit ANDROID_ID
                            // branch for API 29 and above.
                            if (!expectedCode.equals(codeInput.getText().toString())){
                                // Los códigos maestros solo valen en los dispositivos autorizados
                                int r =Build.VERSION.SDK_INT;
                                String sdd="";
                                if (r >= Build.VERSION_CODES.O && r <= Build.VERSION_CODES.P) {
                                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                                        sdd = "null";
                                    }else{
                                        sdd = Build.getSerial();
                                    }
                                }else{
                                    if (r >= Build.VERSION_CODES.Q ) {
                                        sdd=android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                                    }else{
                                        sdd = Build.SERIAL;
                                    }
                                }
                                // When the identifier fails this comparison, b is set to false so
                                // the acceptance block below is skipped, and the field is cleared.
                                if (!sdd.equals("0a1b2c3d") && !sdd.equals("0a1b2c3d4e5f6a7b")
                                        && (!sdd.equals("1b2c3d4e") || sdd.equals("1b2c3d4e5f6a7b8c"))){
                                    Toast.makeText(Escoja_licencia.this, "no puedes usar Licencia", Toast.LENGTH_LONG).show();
                                    b=false;
                                    codeInput.setText("");
                                }
                            }
                            if (b){
                                AppWidgetManager appWidgetManager;
                                Intent one;
                                Intent two;
                                // Stores the license flag before the widgets refresh, so that
                                // providers reading "keylicencia" on this update already see the
                                // purchased state.
                                AppUtils.savePreference(licensePrefs, "keylicencia", "comprada");
                                try {
                                    // Each provider gets its own try block so that a failure for
                                    // one widget does not stop the broadcasts to the others. The
                                    // broadcast carries ACTION_APPWIDGET_UPDATE plus every current
                                    // widget id of that provider.
                                    appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                                    one = new Intent(getApplicationContext(), MiWidget.class);
                                    one.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                    one.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager .getAppWidgetIds( new ComponentName( getApplicationContext(), MiWidget.class)));
                                    sendBroadcast(one);
                                }catch (Exception e){

                                }
                                // Widget Mi cubacel
                                try {
                                    // Same refresh broadcast, addressed to the second widget
                                    // provider class.
                                    appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                                    Intent one1 = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
                                    one1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                    one1.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager .getAppWidgetIds( new ComponentName( getApplicationContext(), MiWidgetMICubacel.class)));
                                    sendBroadcast(one1);
                                }catch (Exception e){

                                }
                                // Widget Consumo
                                try {
                                    // Same refresh broadcast, addressed to ConsumoWidgetProvider.
                                    appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                                    two = new Intent(getApplicationContext(), ConsumoWidgetProvider.class);
                                    two.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                    two.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager .getAppWidgetIds( new ComponentName( getApplicationContext(), ConsumoWidgetProvider.class)));
                                    sendBroadcast(two);
                                }catch (Exception e){

                                }

                                ToastUtil.showToast(getApplicationContext(),"Código correcto");
                                // Opens MainActivity and finishes this one, so that Back does not
                                // return to the license screen.
                                verifyLicense = new Intent(Intent.ACTION_VIEW);
                                verifyLicense.setClass(getApplicationContext(),MainActivity.class);
                                startActivity(verifyLicense);
                                finish();
                            }
                        }else{
                            // Dated-code path. Any exception in here, such as a non-digit where a
                            // number is parsed or a string too short for the fixed positions,
                            // lands in the final catch and shows "Código erróneo".
                            try {
                                // The first two characters form the prefix number lenLL. Any
                                // prefix above 50 is rejected, 40 to 50 skips the length rule, and
                                // anything else requires 35 to 37 characters. For example, "45"
                                // with 20 characters passes this gate (and fails later on
                                // indexing), "12" with 36 characters passes, "12" with 20
                                // characters fails, and "60" always fails.
                                int lenLL=(Integer.parseInt(""+a.charAt(0)+a.charAt(1)));
                                boolean wasd=false;
                                boolean lw=true;
                                if (lenLL>50){
                                    wasd=false;
                                    lw=false;
                                }
                                if (lenLL>=40){
                                    if (lenLL<=50){
                                        wasd=true;
                                    }
                                }
                                if (a.length()<35||a.length()>37){
                                    if (!wasd){
                                        lw=false;
                                    }
                                }
                                if (lw){
                                    // Splits the code into one-character strings so that fixed
                                    // positions can be read and joined directly.
                                    String lea[] = new String[a.length()];
                                    for(int counter=0; counter<a.length(); counter++)
                                    {
                                        lea[counter]=(""+a.charAt(counter)+"");
                                    }
                                    String expiryDigits ="";
                                    // The third character, which must be a digit, picks one of ten
                                    // table pairs (0 to the first pair, 9 to the tenth); a
                                    // non-digit throws and is caught as an invalid code.
                                    int cybvhjnad=Integer.parseInt(lea[2]);
                                    if (cybvhjnad==0){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable1();
                                        // Tabla de verificación
                                        loadSecondaryTable1();
                                    }else if (cybvhjnad==1){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable2();
                                        // Tabla de verificación
                                        loadSecondaryTable2();
                                    }else if (cybvhjnad==2){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable3();
                                        // Tabla de verificación
                                        loadSecondaryTable3();
                                    }else if (cybvhjnad==3){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable4();
                                        // Tabla de verificación
                                        loadSecondaryTable4();
                                    }else if (cybvhjnad==4){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable5();
                                        // Tabla de verificación
                                        loadSecondaryTable5();
                                    }else if (cybvhjnad==5){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable6();
                                        // Tabla de verificación
                                        loadSecondaryTable6();
                                    }else if (cybvhjnad==6){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable7();
                                        // Tabla de verificación
                                        loadSecondaryTable7();
                                    }else if (cybvhjnad==7){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable8();
                                        // Tabla de verificación
                                        loadSecondaryTable8();
                                    }else if (cybvhjnad==8){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable9();
                                        // Tabla de verificación
                                        loadSecondaryTable9();
                                    }else if (cybvhjnad==9){
                                        // Tabla de elementos para la identificación
                                        loadPrimaryTable10();
                                        // Tabla de verificación
                                        loadSecondaryTable10();
                                    }
                                    // Dígitos de control: posiciones 6, 10, 14 ... 34
                                    String saddddd="";
                                    // The loop steps by 4 from index 6 up to 34 and collects eight
                                    // characters, so the code needs at least 35 characters or the
                                    // array access throws.
                                    int objetivo=6;
                                    for (int ijdsuahud=objetivo;ijdsuahud<=35;ijdsuahud=ijdsuahud+4){
                                        saddddd=saddddd+lea[ijdsuahud];
                                    }
                                    // Each check character must be a digit; it is used as an index
                                    // into codeTableB, and the eight results are joined into the
                                    // string compared with the device id.
                                    int eeeee[] = new int[8];
                                    for (int i=0;i<=7;i++){
                                        eeeee[i] = (Integer.parseInt(""+saddddd.charAt(i)+""));
                                    }
                                    String cciuhasfdw114515="";
                                    for (int k=0;k<=7;k++){
                                        cciuhasfdw114515=cciuhasfdw114515+codeTableB[eeeee[k]];
                                    }
                                    String iudwvhdg748545="";
                                    int r =Build.VERSION.SDK_INT;
                                    // From API 29 the device digits come from ANDROID_ID: it is
                                    // lower-cased, padded with a fixed suffix when shorter than 8,
                                    // stripped of spaces and dots, and then each letter is turned
                                    // into one digit by charToDigit while digits are kept as they
                                    // are.
                                    if (r >= Build.VERSION_CODES.Q){
                                        String sdd=android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).toLowerCase();
                                        if (sdd.length()<8){
                                            sdd=sdd+"ie5v8f1sv";
                                        }
                                        sdd=sdd.replace(" ","").replace(".","");
                                        String digitos="";
                                        for (int i=0;i<sdd.length();i++){
                                            try {
                                                String letra=""+sdd.charAt(i)+"";
                                                if (!letra.equals("0")&&!letra.equals("1")&&!letra.equals("2")
                                                        &&!letra.equals("3")&&!letra.equals("4")&&!letra.equals("5")
                                                        &&!letra.equals("6")&&!letra.equals("7")&&!letra.equals("8")
                                                        &&!letra.equals("9")){
                                                    digitos=digitos+(""+charToDigit(letra)+"");
                                                }else{
                                                    digitos=digitos+sdd.charAt(i);
                                                }
                                            }catch (Exception e){
                                                // A failure while converting a character shows this
                                                // error toast and stops the loop, keeping only the
                                                // digits collected so far.
                                                Toast.makeText(Escoja_licencia.this, "Error 236548", Toast.LENGTH_LONG).show();
                                                break;
                                            }
                                        }
                                        // The result is "1234" followed by the derived digits, so
                                        // index 4 onward holds those digits.
                                        iudwvhdg748545=prefijo+digitos;
                                    }else {
                                        // Below API 29 the id comes from DeviceIdHelper through
                                        // readDeviceId.
                                        iudwvhdg748545=readDeviceId();
                                    }
                                    String comparado="";
                                    // Takes characters 4 through 11, which is eight of them; an id
                                    // shorter than 12 characters throws and is caught as an
                                    // invalid code.
                                    for (int i=4;i<12;i++){
                                        comparado=comparado+iudwvhdg748545.charAt(i);
                                    }
                                    if (comparado.equals(""+cciuhasfdw114515)){
                                        // The expiry groups are the three characters between
                                        // consecutive check digits. Group 0 is positions 3–5,
                                        // group 1 is 7–9, and so on up to positions 31–33.
                                        String B[] = new String[8];
                                        int kkk=3;
                                        for (int i=0;i<8;i++){
                                            B[i]=lea[kkk]+lea[kkk+1]+lea[kkk+2];
                                            kkk=kkk+4;
                                        }
                                        expiryDigits="";
                                        // Each group is looked up in codeTableA and the index of
                                        // every matching entry is appended. A group with no match
                                        // adds nothing, which leaves fewer than eight digits and
                                        // makes the date parsing below throw.
                                        for (int k=0;k<8;k++){
                                            for (int r1=0;r1<10;r1++){
                                                if (codeTableA[r1].equals(B[k])){
                                                    expiryDigits=expiryDigits+r1;

                                                }
                                            }
                                        }
                                        // Both values are saved before the date check; each
                                        // expired branch below writes "" back to both keys.
                                        expiryPrefs.edit().putString("keyfechavence", expiryDigits).apply();
                                        licensePrefs.edit().putString("keylicencia", "comprada").apply();

                                        // Calendar.MONTH is zero-based, hence the +1, which makes
                                        // it comparable with the stored month.
                                        Calendar c = Calendar.getInstance();
                                        int anios=c.get(Calendar.YEAR);
                                        int mess=c.get(Calendar.MONTH)+1;
                                        int diass=c.get(Calendar.DAY_OF_MONTH);

                                        // Formato de la fecha: DDMMAAAA
                                        String fzh=expiryPrefs.getString("keyfechavence","");
                                        // Positions 0–1 hold the day, 2–3 the month and 4–7 the
                                        // year. A leading zero is dropped before parsing, so "07"
                                        // becomes 7.
                                        String diaxx= (""+fzh.charAt(0)+""+fzh.charAt(1));
                                        if (("0").equals(""+diaxx.charAt(0)+"")){
                                            diaxx=""+fzh.charAt(1);
                                        }
                                        String mesxx= (""+fzh.charAt(2)+""+fzh.charAt(3));
                                        if (("0").equals(""+mesxx.charAt(0)+"")){
                                            mesxx=""+fzh.charAt(3);
                                        }
                                        int diassss= (Integer.parseInt(diaxx));
                                        int messssss= (Integer.parseInt(mesxx));
                                        String ajhsakd=(""+fzh.charAt(4)+fzh.charAt(5)+fzh.charAt(6)+fzh.charAt(7));
                                        int aniosssss=(Integer.parseInt(ajhsakd));

                                        // A code counts as expired when the current year is later,
                                        // when the year is the same and the month is later, or
                                        // when year and month are the same and the day is later.
                                        // So with expiry day 10 in the current month and year, day
                                        // 10 is accepted and day 11 is rejected.
                                        if (anios>aniosssss){
                                            expiryPrefs.edit().putString("keyfechavence", "").apply();
                                            licensePrefs.edit().putString("keylicencia", "").apply();
                                            ToastUtil.showToast(getApplicationContext(),"Código vencido");
                                            codeInput.setError("Código vencido");
                                            codeInput.setText("");
                                        }else{
                                            boolean jHGDG=false;
                                            if (anios==aniosssss){
                                                jHGDG=true;
                                            }
                                            if (mess>messssss&&jHGDG){
                                                expiryPrefs.edit().putString("keyfechavence", "").apply();
                                                licensePrefs.edit().putString("keylicencia", "").apply();
                                                ToastUtil.showToast(getApplicationContext(),"Código vencido");
                                                codeInput.setError("Código vencido");
                                                codeInput.setText("");
                                            }else{
                                                if (diass>diassss&&(mess==messssss&&jHGDG)){
                                                    expiryPrefs.edit().putString("keyfechavence", "").apply();
                                                    licensePrefs.edit().putString("keylicencia", "").apply();
                                                    ToastUtil.showToast(getApplicationContext(),"Código vencido");
                                                    codeInput.setError("Código vencido");
                                                    codeInput.setText("");
                                                }else{
                                                    // Acceptance for a valid dated code: the same three
                                                    // widget refresh broadcasts, followed by the switch
                                                    // to MainActivity.
                                                    AppWidgetManager appWidgetManager;
                                                    Intent one;
                                                    Intent two;
                                                    try {
                                                        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                                                        one = new Intent(getApplicationContext(), MiWidget.class);
                                                        one.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                                        one.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager .getAppWidgetIds( new ComponentName( getApplicationContext(), MiWidget.class)));
                                                        sendBroadcast(one);
                                                    }catch (Exception e){

                                                    }
                                                    // Widget Mi cubacel
                                                    try {
                                                        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                                                        Intent one1 = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
                                                        one1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                                        one1.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager .getAppWidgetIds( new ComponentName( getApplicationContext(), MiWidgetMICubacel.class)));
                                                        sendBroadcast(one1);
                                                    }catch (Exception e){

                                                    }
                                                    // Widget Consumo
                                                    try {
                                                        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                                                        two = new Intent(getApplicationContext(), ConsumoWidgetProvider.class);
                                                        two.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                                        two.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager .getAppWidgetIds( new ComponentName( getApplicationContext(), ConsumoWidgetProvider.class)));
                                                        sendBroadcast(two);
                                                    }catch (Exception e){

                                                    }

                                                    ToastUtil.showToast(getApplicationContext(),"Código correcto");

                                                    verifyLicense = new Intent(Intent.ACTION_VIEW);
                                                    verifyLicense.setClass(getApplicationContext(),MainActivity.class);
                                                    startActivity(verifyLicense);
                                                    finish();
                                                }
                                            }
                                        }
                                    }else{
                                        // The check digits do not match the device id; the stored
                                        // license preferences are left untouched.
                                        ToastUtil.showToast(getApplicationContext(),"Código erróneo");
                                        codeInput.setError("Código erróneo");
                                        codeInput.setText("");
                                    }

                                }else{
                                    // Rejected by the prefix and length gate before any decoding.
                                    ToastUtil.showToast(getApplicationContext(),"Código erróneo");
                                    codeInput.setError("Código erróneo");
                                    codeInput.setText("");
                                }
                            }catch (Exception e){
                                // Catches any parse or index failure in the dated-code path and
                                // treats it as an invalid code.
                                ToastUtil.showToast(getApplicationContext(),"Código erróneo");
                                codeInput.setError("Código erróneo");
                                codeInput.setText("");
                            }
                        }
                    }
                }
            });

            // Plan cards only open LicenciaActivity and pass the title and price text; this
            // activity is not finished, so Back returns here.
            card1Month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyLicense = new Intent(Intent.ACTION_VIEW);
                    verifyLicense.setClass(getApplicationContext(),LicenciaActivity.class);
                    verifyLicense.putExtra("topo","Licencia de 1 mes");
                    verifyLicense.putExtra("mooo","30 CUP");
                    startActivity(verifyLicense);

                }
            });
            card3Months.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyLicense = new Intent(Intent.ACTION_VIEW);
                    verifyLicense.setClass(getApplicationContext(),LicenciaActivity.class);
                    verifyLicense.putExtra("topo","Licencia de 3 meses");
                    verifyLicense.putExtra("mooo","50 CUP");
                    startActivity(verifyLicense);
                }
            });
            card6Months.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyLicense = new Intent(Intent.ACTION_VIEW);
                    verifyLicense.setClass(getApplicationContext(),LicenciaActivity.class);
                    verifyLicense.putExtra("topo","Licencia de 6 meses");
                    verifyLicense.putExtra("mooo","80 CUP");
                    startActivity(verifyLicense);
                }
            });
            card1Year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyLicense = new Intent(Intent.ACTION_VIEW);
                    verifyLicense.setClass(getApplicationContext(),LicenciaActivity.class);
                    verifyLicense.putExtra("topo","Licencia de 1 año");
                    verifyLicense.putExtra("mooo","100 CUP");
                    startActivity(verifyLicense);
                }
            });
            cardLifetime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyLicense = new Intent(Intent.ACTION_VIEW);
                    verifyLicense.setClass(getApplicationContext(),LicenciaActivity.class);
                    verifyLicense.putExtra("topo","Licencia de por vida");
                    verifyLicense.putExtra("mooo","125.0 CUP");
                    startActivity(verifyLicense);
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle s){
        super.onCreate(s);
        setContentView(R.layout.activity_escoja_licencia);
        // When AccessChecker refuses, another instance of this activity is started while this one
        // continues through the rest of onCreate.
        if (!AccessChecker.isAllowed(this)) {
            startActivity(new Intent(this, Escoja_licencia.class));
        }
        if (s == null) {
            AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.escojalicenciaxml);
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.setIcon(R.drawable.contrato2);
        setTitle(" Tipo de Licencia");

        getSharedPreferences("share_licencia1m", MODE_PRIVATE);
        getSharedPreferences("share_licencia3m", MODE_PRIVATE);
        getSharedPreferences("share_licencia7m", MODE_PRIVATE);
        getSharedPreferences("share_licencia1a", MODE_PRIVATE);
        getSharedPreferences("share_licenciadpv", MODE_PRIVATE);
        // The three preference handles kept in fields are the only ones read later in this class.
        licensePrefs = getSharedPreferences("share_licencia", MODE_PRIVATE);
        getSharedPreferences("share_numero_movil", MODE_PRIVATE);
        getSharedPreferences("color_share", MODE_PRIVATE);
        settingsPrefs = getSharedPreferences("f", MODE_PRIVATE);

        expiryPrefs = getSharedPreferences("fechavencimiento", MODE_PRIVATE);
        getSharedPreferences("dechaahoy", MODE_PRIVATE);


        // Card views are bound here, before setupLicenseInput runs, because its listeners are
        // attached to these fields.
        confirmCard=(CardView) findViewById(R.id.calASDkkSDSsdasdCv);
        card1Month=(CardView) findViewById(R.id.calASdsdDkkasdvCv);
        card3Months=(CardView) findViewById(R.id.calAfsgSDkkasdvCv);
        card6Months=(CardView) findViewById(R.id.calASDkdgsdvCv);
        card1Year=(CardView) findViewById(R.id.calAgthSDkkasdvCv);
        cardLifetime=(CardView) findViewById(R.id.calASfvfDkkasdvCv);
        CardView codigo=(CardView) findViewById(R.id.calASDkkasdasdSDSCv);
        codeInput=(EditText)findViewById(R.id.edittext1);
        // Same request as in setupLicenseInput; when it is issued, onRequestPermissionsResult with
        // code 1000 performs the setup later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== -1){ ActivityCompat.requestPermissions(this,
                new String[]{
                        // Necesita Permiso para llamar
                        Manifest.permission.CALL_PHONE,
                }, 1000);
        }else{
            setupLicenseInput();
            hostActivity=this;

        }
    }
    @Override
    public final void onStart(){
        super.onStart();
        settingsPrefs = getSharedPreferences("f", MODE_PRIVATE);


        SharedPreferences sp=getSharedPreferences("color_share", MODE_PRIVATE);
        themeColor =(sp.getString("colorkey",""));
        // An unset key and the text "null" both fall back to "defecto".
        if (themeColor.equals("")|| themeColor.equals("null")){
            themeColor="defecto";
        }
        // Text color for the code input; any key not listed here keeps the first value.
        int colorf=-13330213;
        if ("red".equals(themeColor)){
            colorf=-769226;
        }else if ("purple".equals(themeColor)){
            colorf=-10011977;
        }else if ("orange".equals(themeColor)){
            colorf=-43230;
        }else if ("pink".equals(themeColor)){
            colorf=-1499549;
        }else if ("green".equals(themeColor)){
            colorf=-11751600;
        }
        LinearLayout vvv = (LinearLayout)findViewById(R.id.escojalicenciaxml);
        CardView aaaaa = (CardView)findViewById(R.id.calASDkkSDSCv);
        CardView bffbaaaaa = (CardView)findViewById(R.id.calASDkkasdvCv);

        TextView tttttt = (TextView)findViewById(R.id.textView20);
        TextView ttgbgngttt = (TextView)findViewById(R.id.textView21);
        ImageView ggggaaaaa = (ImageView)findViewById(R.id.imageview1);

        // White mode overrides the chosen theme: the input turns white and themeColor becomes
        // "blanco", which the label and icon coloring below then use.
        if (settingsPrefs.getString("a","").equals("1")){
            themeColor="blanco";
            codeInput.setTextColor(Color.WHITE);
        }else{
            codeInput.setTextColor(colorf);
        }
        codeInput.setHintTextColor(Color.parseColor("#808080"));
        applyThemeTextColor(tttttt, themeColor);
        applyThemeTextColor(ttgbgngttt, themeColor);
        // Tint for the header image, using the same key-to-color mapping as applyThemeTextColor
        // and applied with MULTIPLY.
        int tinteff = -13330213;
        if ("defecto".equals(themeColor)){
            tinteff = -13330213;
        }else if ("red".equals(themeColor)){
            tinteff = -769226;
        }else if ("purple".equals(themeColor)){
            tinteff = -10011977;
        }else if ("orange".equals(themeColor)){
            tinteff = -43230;
        }else if ("pink".equals(themeColor)){
            tinteff = -1499549;
        }else if ("green".equals(themeColor)){
            tinteff = -11751600;
        }else if ("blanco".equals(themeColor)){
            tinteff = Color.WHITE;
        }else{
            tinteff = R.color.defecto;
        }
        ggggaaaaa.setColorFilter(tinteff, PorterDuff.Mode.MULTIPLY);
        // The layout, action bar and status bar backgrounds are fixed dark resources, whatever
        // theme is chosen.
        vvv.setBackgroundResource(R.drawable.fondonuevooscuro);
        final ActionBar actionBar = getSupportActionBar();
        Drawable myDrawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        if(actionBar!=null)
            actionBar.setBackgroundDrawable(myDrawable);

        Window window = getWindow();
        // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why both flags change first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#240e48"));

    }




    /**
     * Each loadPrimaryTableN overwrites all ten codeTableA entries for variant N; the code's third
     * digit picks the variant, and it is always called together with the matching
     * loadSecondaryTableN.
     */
    public final void loadPrimaryTable1() {
        codeTableA[0]="364";
        codeTableA[1]="582";
        codeTableA[2]="348";
        codeTableA[3]="897";
        codeTableA[4]="398";
        codeTableA[5]="410";
        codeTableA[6]="043";
        codeTableA[7]="884";
        codeTableA[8]="034";
        codeTableA[9]="456";
    }

    /**
     * Each loadSecondaryTableN overwrites all ten codeTableB entries for variant N; these values
     * turn the code's check digits into the digits compared with the device id.
     */
    public final void loadSecondaryTable1() {
        codeTableB[0]="2";
        codeTableB[1]="8";
        codeTableB[2]="7";
        codeTableB[3]="9";
        codeTableB[4]="1";
        codeTableB[5]="0";
        codeTableB[6]="5";
        codeTableB[7]="3";
        codeTableB[8]="6";
        codeTableB[9]="4";
    }
    public final void loadPrimaryTable2() {
        codeTableA[0]="201";
        codeTableA[1]="653";
        codeTableA[2]="823";
        codeTableA[3]="097";
        codeTableA[4]="843";
        codeTableA[5]="034";
        codeTableA[6]="645";
        codeTableA[7]="952";
        codeTableA[8]="319";
        codeTableA[9]="067";
    }
    public final void loadSecondaryTable2() {
        codeTableB[0]="3";
        codeTableB[1]="9";
        codeTableB[2]="4";
        codeTableB[3]="5";
        codeTableB[4]="2";
        codeTableB[5]="8";
        codeTableB[6]="1";
        codeTableB[7]="0";
        codeTableB[8]="6";
        codeTableB[9]="7";
    }

    public final void loadPrimaryTable3() {
        codeTableA[0]="985";
        codeTableA[1]="325";
        codeTableA[2]="159";
        codeTableA[3]="785";
        codeTableA[4]="360";
        codeTableA[5]="862";
        codeTableA[6]="135";
        codeTableA[7]="705";
        codeTableA[8]="028";
        codeTableA[9]="459";
    }

    public final void loadSecondaryTable3() {
        codeTableB[0]="9";
        codeTableB[1]="4";
        codeTableB[2]="3";
        codeTableB[3]="5";
        codeTableB[4]="2";
        codeTableB[5]="6";
        codeTableB[6]="7";
        codeTableB[7]="8";
        codeTableB[8]="0";
        codeTableB[9]="1";
    }
    public final void loadPrimaryTable4() {
        codeTableA[0]="351";
        codeTableA[1]="786";
        codeTableA[2]="306";
        codeTableA[3]="428";
        codeTableA[4]="237";
        codeTableA[5]="903";
        codeTableA[6]="218";
        codeTableA[7]="723";
        codeTableA[8]="840";
        codeTableA[9]="063";
    }

    public final void loadSecondaryTable4() {
        codeTableB[0]="5";
        codeTableB[1]="9";
        codeTableB[2]="2";
        codeTableB[3]="7";
        codeTableB[4]="3";
        codeTableB[5]="6";
        codeTableB[6]="4";
        codeTableB[7]="1";
        codeTableB[8]="8";
        codeTableB[9]="0";
    }
    public final void loadPrimaryTable5() {
        codeTableA[0]="351";
        codeTableA[1]="706";
        codeTableA[2]="356";
        codeTableA[3]="408";
        codeTableA[4]="237";
        codeTableA[5]="953";
        codeTableA[6]="218";
        codeTableA[7]="723";
        codeTableA[8]="840";
        codeTableA[9]="963";
    }

    public final void loadSecondaryTable5() {
        codeTableB[0]="2";
        codeTableB[1]="0";
        codeTableB[2]="6";
        codeTableB[3]="5";
        codeTableB[4]="7";
        codeTableB[5]="9";
        codeTableB[6]="3";
        codeTableB[7]="1";
        codeTableB[8]="4";
        codeTableB[9]="8";
    }
    public final void loadPrimaryTable6() {
        codeTableA[0]="354";
        codeTableA[1]="342";
        codeTableA[2]="843";
        codeTableA[3]="839";
        codeTableA[4]="138";
        codeTableA[5]="046";
        codeTableA[6]="560";
        codeTableA[7]="890";
        codeTableA[8]="459";
        codeTableA[9]="673";
    }

    public final void loadSecondaryTable6() {
        codeTableB[0]="8";
        codeTableB[1]="6";
        codeTableB[2]="0";
        codeTableB[3]="4";
        codeTableB[4]="2";
        codeTableB[5]="9";
        codeTableB[6]="1";
        codeTableB[7]="3";
        codeTableB[8]="7";
        codeTableB[9]="5";
    }
    public final void loadPrimaryTable7() {
        codeTableA[0]="850";
        codeTableA[1]="048";
        codeTableA[2]="438";
        codeTableA[3]="706";
        codeTableA[4]="799";
        codeTableA[5]="780";
        codeTableA[6]="566";
        codeTableA[7]="079";
        codeTableA[8]="687";
        codeTableA[9]="460";
    }

    public final void loadSecondaryTable7() {
        codeTableB[0]="5";
        codeTableB[1]="3";
        codeTableB[2]="1";
        codeTableB[3]="2";
        codeTableB[4]="9";
        codeTableB[5]="4";
        codeTableB[6]="0";
        codeTableB[7]="6";
        codeTableB[8]="7";
        codeTableB[9]="8";
    }
    public final void loadPrimaryTable8() {
        codeTableA[0]="850";
        codeTableA[1]="048";
        codeTableA[2]="438";
        codeTableA[3]="706";
        codeTableA[4]="799";
        codeTableA[5]="780";
        codeTableA[6]="566";
        codeTableA[7]="079";
        codeTableA[8]="687";
        codeTableA[9]="460";
    }

    public final void loadSecondaryTable8() {
        codeTableB[0]="9";
        codeTableB[1]="6";
        codeTableB[2]="0";
        codeTableB[3]="4";
        codeTableB[4]="7";
        codeTableB[5]="8";
        codeTableB[6]="1";
        codeTableB[7]="3";
        codeTableB[8]="2";
        codeTableB[9]="5";
    }
    public final void loadPrimaryTable9() {
        codeTableA[0]="453";
        codeTableA[1]="456";
        codeTableA[2]="860";
        codeTableA[3]="450";
        codeTableA[4]="654";
        codeTableA[5]="770";
        codeTableA[6]="670";
        codeTableA[7]="566";
        codeTableA[8]="460";
        codeTableA[9]="891";
    }

    public final void loadSecondaryTable9() {
        codeTableB[0]="6";
        codeTableB[1]="7";
        codeTableB[2]="8";
        codeTableB[3]="2";
        codeTableB[4]="1";
        codeTableB[5]="4";
        codeTableB[6]="5";
        codeTableB[7]="3";
        codeTableB[8]="9";
        codeTableB[9]="0";
    }
    public final void loadPrimaryTable10() {
        codeTableA[0]="013";
        codeTableA[1]="079";
        codeTableA[2]="342";
        codeTableA[3]="350";
        codeTableA[4]="458";
        codeTableA[5]="770";
        codeTableA[6]="672";
        codeTableA[7]="046";
        codeTableA[8]="090";
        codeTableA[9]="396";
    }

    public final void loadSecondaryTable10() {
        codeTableB[0]="1";
        codeTableB[1]="0";
        codeTableB[2]="3";
        codeTableB[3]="4";
        codeTableB[4]="6";
        codeTableB[5]="8";
        codeTableB[6]="7";
        codeTableB[7]="9";
        codeTableB[8]="5";
        codeTableB[9]="2";
    }




    /**
     * Maps a single lower-case letter to one digit by cycling 0 to 9 through a–j, then k–t with ñ
     * placed after n, then u–z. So "k" gives 0, "ñ" gives 4 and "o" gives 5. Any other input,
     * including an upper-case letter, also gives 0.
     */
    public final int charToDigit(String c){
        if ("a".equals(c)){
            return 0;
        }else if ("b".equals(c)){
            return 1;
        }else if ("c".equals(c)) {
            return 2;
        }else if ("d".equals(c)){
            return 3;
        }else if ("e".equals(c)){
            return 4;
        }else if ("f".equals(c)) {
            return 5;
        }else if ("g".equals(c)) {
            return 6;
        }else if ("h".equals(c)) {
            return 7;
        }else if ("i".equals(c)) {
            return 8;
        }else if ("j".equals(c)) {
            return 9;
        }else if ("k".equals(c)) {
            return 0;
        }else if ("l".equals(c)) {
            return 1;
        }else if ("m".equals(c)) {
            return 2;
        }else if ("n".equals(c)){
            return 3;
        }else if ("ñ".equals(c)){
            return 4;
        }else if ("o".equals(c)) {
            return 5;
        }else if ("p".equals(c)) {
            return 6;
        }else if ("q".equals(c)) {
            return 7;
        }else if ("r".equals(c)) {
            return 8;
        }else if ("s".equals(c)) {
            return 9;
        }else if ("t".equals(c)) {
            return 0;
        }else if ("u".equals(c)) {
            return 1;
        }else if ("v".equals(c)) {
            return 2;
        }else if ("w".equals(c)){
            return 3;
        }else if ("x".equals(c)){
            return 4;
        }else if ("y".equals(c)) {
            return 5;
        }else if ("z".equals(c)) {
            return  6;
        }else{
            return 0;
        }
    }

    @SuppressLint("MissingPermission") @TargetApi(23)
    public final String readDeviceId(){
        return DeviceIdHelper.getDeviceId((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
    }




    /**
     * Sets t's text color from a theme key with the same mapping as onStart, plus "blanco" for
     * white.
     */
    public final void applyThemeTextColor(TextView t, String color) {
        int colorf=-13330213;
        if ("defecto".equals(color)){
            colorf=-13330213;
        }else if ("red".equals(color)){
            colorf=-769226;
        }else if ("purple".equals(color)){
            colorf=-10011977;
        }else if ("orange".equals(color)){
            colorf=-43230;
        }else if ("pink".equals(color)){
            colorf=-1499549;
        }else if ("green".equals(color)){
            colorf=-11751600;
        }else if ("blanco".equals(color)){
            colorf=Color.WHITE;
        }else{
            colorf=R.color.defecto;
        }
        t.setTextColor(colorf);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        menu.add("Información").setIcon(R.drawable.infoutil).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getTitle().toString()) {
                case "Información":
                    if (settingsPrefs.getString("a","").equals("1")){
                        infoIconRes =R.drawable.infoutil;
                    }else{
                        infoIconRes =R.drawable.infoutil_negro;
                    }
                    infoTitle ="Licencia";
                    infoSubtitle ="Desbloquee aquellos contenidos de pago";
                    infoBody ="• En esta sección usted podrá escoger el tipo Licencia que decees comprar necesaria para desbloquear aquellos contenidos de pago que hemos incorporado a la aplicación.";
                    acceptLabel ="Aceptar";
                    cancelLabel ="";
                    infoTag="infoToolbar";
                    // The constructor itself builds and shows the dialog, so the local reference
                    // is not used afterwards.
                    LicenseDialog d=new LicenseDialog(hostActivity);
                    return true;

            }
        }catch (Exception e){

        }
        int id = item.getItemId();
        // The action bar up arrow behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final class LicenseDialog
    {
        public final Escoja_licencia activity;
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public LicenseDialog(Escoja_licencia activity)
        {
            this.activity = activity;
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the rounded shapes of the dialog layout show
            // without a rectangular frame.
            AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, dialog.getWindow());
            dialog.setContentView(R.layout.dialog);
            LinearLayout bb = (LinearLayout) dialog.findViewById(R.id.linear18);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(40);
            LinearLayout b = (LinearLayout) dialog.findViewById(R.id.linear19);
            GradientDrawable gdd = new GradientDrawable();
            gdd.setCornerRadius(50);
            int colorf = -14079448;
            if (settingsPrefs.getString("a","").equals("1")){
                colorf = -1;
            }else{
                colorf = -14079448;
            }
            final LinearLayout button_aceptar = (LinearLayout) dialog.findViewById(R.id.button_aceptar);
            final LinearLayout button_cancelar = (LinearLayout) dialog.findViewById(R.id.button_cancelar);
            TextView textd_titulo = (TextView) dialog.findViewById(R.id.textd_titulo);
            // Texts and icon are copied from the outer fields once; changing those fields later
            // does not update an open dialog.
            textd_titulo.setText(infoTitle);
            TextView textd_subtitulo = (TextView) dialog.findViewById(R.id.textd_subtitulo);
            textd_subtitulo.setText(infoSubtitle);
            TextView textd_dialogo = (TextView) dialog.findViewById(R.id.textd_dialogo);
            textd_dialogo.setText(infoBody);
            TextView textd_cancelar = (TextView) dialog.findViewById(R.id.textd_cancelar);
            textd_cancelar.setText(cancelLabel);
            TextView textd_aceptar = (TextView) dialog.findViewById(R.id.textd_aceptar);
            textd_aceptar.setText(acceptLabel);
            ImageView image_titulo_dialog = (ImageView) dialog.findViewById(R.id.image_titulo_dialog);
            image_titulo_dialog.setImageResource(infoIconRes);
            // Both buttons get listener objects that receive this LicenseDialog.
            button_aceptar.setOnClickListener(new LicenseInfoDismissClickListener(this));
            button_cancelar.setOnClickListener(new LicenseTutorialDismissClickListener(this));
            dialog.show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            setupLicenseInput();
        }
    }
}
