/*
 * Handles incoming links of two kinds: a license link, whose digits are checked against this
 * device, and a coordinates link, which opens the map screen. onCreate strips the scheme and host
 * from the link data. For a license link it saves the digits in LICENCIA and calls cargar, then
 * licencia; for a coordinates link it splits the values and starts Mapa. cargar must run first,
 * because it fills dk, the device identifier re-encoded as table indexes, and licencia compares
 * the code against dk. When cargar has to ask for a permission it returns false, and
 * onRequestPermissionsResult repeats the cargar and licencia pair. licencia either accepts a
 * direct match, or decodes a longer code with the keyset and digitset tables; it then stores the
 * license in the preference files s and f, refreshes the home screen widgets and opens
 * MainActivity.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.ConsumoWidgetProvider;
import app.ui.ToastUtil;

import com.mellabex.bagdata.herramientas.Mapa;

import java.util.Calendar;
import java.util.regex.Pattern;

import telephony.DeviceIdHelper;
import app.qr.AppUtils;

/**
 * Extends AppCompatActivity so it can request runtime permissions through ActivityCompat and get
 * the answer back in onRequestPermissionsResult.
 */
public class DeepLink extends AppCompatActivity {
    /**
     * Filled by cargar and compared with the whole license code in licencia. It stays empty until
     * cargar has got past its permission check, and only decimal indexes are ever appended to it.
     */
    public String dk="";
    /**
     * Ten three-digit strings loaded by one of the cargaclave methods; licencia turns each triple
     * of a decoded code back into the index where that triple is found here.
     */
    public String[] keyset = new String[10];
    /**
     * Ten single digits loaded by one of the cargadigito methods; licencia maps each guide digit
     * of the code through this array to build the key the device identifier must match.
     */
    public String[] digitset = new String[10];

    /**
     * s holds the purchase flag under keylicencia and f holds the expiry under keyfechavence. Both
     * are opened in onCreate only on the license path, before cargar and licencia use them.
     */
    public SharedPreferences s,f;

    /**
     * Returns false after asking for CALL_PHONE when it is denied, leaving dk untouched. Otherwise
     * it rebuilds dk from the device serial on Android 9 and lower, or from ANDROID_ID on Android
     * 10 and later, and returns true.
     */
    @SuppressLint("HardwareIds")
    public final boolean cargar() {

        String serial;

        if (ContextCompat.checkSelfPermission(DeepLink.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            // The request code 1000 equals REQUEST_PERMISSION, which is how
            // onRequestPermissionsResult recognises this prompt and resumes the license flow.
            ActivityCompat.requestPermissions(DeepLink.this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
            return false;
        }

        String digito1 = "";
        String digito2 = "";
        // keycheck gives each character its index for dk, and keycheck2 is a parallel table read
        // at the same index. keycheck lists the 26 letters, the ten digits and ñ once each, so a
        // character matches at most one entry.
        String[] keycheck = new String[37];
        String[] keycheck2 = new String[37];

        keycheck[0]="g";
        keycheck[1]="b";
        keycheck[2]="c";
        keycheck[3]="e";
        keycheck[4]="d";
        keycheck[5]="u";
        keycheck[6]="a";
        keycheck[7]="h";
        keycheck[8]="i";
        keycheck[9]="n";

        keycheck[10]="k";
        keycheck[11]="l";
        keycheck[12]="m";
        keycheck[13]="j";
        keycheck[14]="t";
        keycheck[15]="r";
        keycheck[16]="q";
        keycheck[17]="p";
        keycheck[18]="s";
        keycheck[19]="o";

        keycheck[20]="f";
        keycheck[21]="v";
        keycheck[22]="w";
        keycheck[23]="9";
        keycheck[24]="y";
        keycheck[25]="z";
        keycheck[26]="1";
        keycheck[27]="2";
        keycheck[28]="0";
        keycheck[29]="3";

        keycheck[30]="8";
        keycheck[31]="5";
        keycheck[32]="4";
        keycheck[33]="6";
        keycheck[34]="7";
        keycheck[35]="x";
        keycheck[36]="ñ";


        keycheck2[0]="q";
        keycheck2[1]="w";
        keycheck2[2]="e";
        keycheck2[3]="r";
        keycheck2[4]="t";
        keycheck2[5]="y";
        keycheck2[6]="u";
        keycheck2[7]="i";
        keycheck2[8]="o";
        keycheck2[9]="p";

        keycheck2[10]="a";
        keycheck2[11]="s";
        keycheck2[12]="d";
        keycheck2[13]="f";
        keycheck2[14]="g";
        keycheck2[15]="h";
        keycheck2[16]="j";
        keycheck2[17]="k";
        keycheck2[18]="l";
        keycheck2[19]="z";

        keycheck2[20]="x";
        keycheck2[21]="c";
        keycheck2[22]="v";
        keycheck2[23]="b";
        keycheck2[24]="n";
        keycheck2[25]="m";
        keycheck2[26]="ñ";
        keycheck2[27]="1";
        keycheck2[28]="2";
        keycheck2[29]="3";

        keycheck2[30]="4";
        keycheck2[31]="5";
        keycheck2[32]="6";
        keycheck2[33]="7";
        keycheck2[34]="8";
        keycheck2[35]="9";
        keycheck2[36]="0";

        // dk receives the device identifier encoded as indexes into keycheck
        dk = "";

        // The serial is read only up to Android 9. From Android 8 the call needs READ_PHONE_STATE;
        // without it the literal text null is encoded instead of a serial.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED){
                    serial = Build.getSerial();
                }else{
                    serial="null";
                }
            }else{
                serial = Build.SERIAL;
            }

            // Each lowercased character is looked up in keycheck and its index is appended in
            // decimal. An index below 10 adds one digit and indexes 10 to 36 add two, so a
            // character at index 23 appends 23; a character outside the table adds nothing.
            for(int x=0;x<serial.toLowerCase().length();x++){
                digito1= AppUtils.appendCharAt(serial.toLowerCase(), x, new StringBuilder(""), "");

                for(int y=0;y<37;y++){
                    if(new StringBuilder("").append(keycheck[y]).append("").toString().equals(digito1)){
                        dk += y;
                        digito2 = AppUtils.appendSegment(AppUtils.concat(digito2, ""), keycheck2[y], "");
                    }
                }
            }

        }
        else{
            // From Android 10 the same encoding is applied to ANDROID_ID instead of the serial.
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            for(int x=0;x<android_id.toLowerCase().length();x++){
                digito1= AppUtils.appendCharAt(android_id.toLowerCase(), x, new StringBuilder(""), "");

                for(int y=0;y<37;y++){
                    if(new StringBuilder("").append(keycheck[y]).append("").toString().equals(digito1)){
                        dk += y;
                        digito2 = AppUtils.appendSegment(AppUtils.concat(digito2, ""), keycheck2[y], "");
                    }
                }
            }

        }

        return true;
    }

    /**
     * Must equal the literal request code passed in cargar for onRequestPermissionsResult to act
     * on the answer.
     */
    public static final int REQUEST_PERMISSION = 1000;

    @Override
    public final void onCreate( Bundle bundle){
        super.onCreate(bundle);

        setContentView(R.layout.activity_deep_link);

        String appLinkData;
        String payload = "";

        // Without link data there is nothing to route, so the activity closes after a toast.
        if(getIntent().getDataString() != null) {
            appLinkData = getIntent().getDataString();
            // Each replace removes every occurrence of a scheme or host, not only a leading one,
            // leaving the path. The variants with a trailing slash are removed before the bare
            // host so that the slash goes too.
            payload = appLinkData.replace("http://","").replace("https://","").replace("links.example/","").replace("links.example","").replace("www.app.example/","").replace("www.app.example","").replace("app.example/","").replace("app.example","").replace("www.vendor.example/App/","").replace("www.vendor.example/App","").replace("vendor.example/App/","").replace("vendor.example/App","");
        } else {
            Toast.makeText(DeepLink.this, "Link para BAGData incorrecto", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A payload that names both paths takes the license branch, because it is tested first.
        if(payload.contains("licencia")) {
            if(payload.contains("licencia/")) {
                payload = payload.replace("licencia/", "");
                // Keeps only ASCII digits, dropping any separators or letters, so licencia/12-34
                // yields 1234.
                String lic = Pattern.compile("[^0-9]").matcher(payload).replaceAll("");

                s =    getSharedPreferences("share_licencia", Context.MODE_PRIVATE);
                f =    getSharedPreferences("fechavencimiento", Context.MODE_PRIVATE);

                // Saved so that onRequestPermissionsResult can call licencia with the same digits
                // after a permission prompt.
                LICENCIA=lic;
                // When cargar returns false, the activity stays open and waits for the permission
                // answer.
                if(cargar()==true){
                    licencia(lic);
                    finish();
                }
            } else {
                Toast.makeText(DeepLink.this, "Link de licencia incorrecto", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else if(payload.contains("coordenadas")) {

            try {
                if(payload.contains("coordenadas/")) {
                    // 12 is the length of coordenadas/, so the copy starts right after the slash
                    // and runs to the end of the payload.
                    int inicio = payload.indexOf("coordenadas/") + 12;
                    String pay = "";
                    for (int x = inicio; x < payload.length(); x++) {
                        pay += payload.charAt(x);
                    }
                    // latitude and longitude are separated by "_"
                    String lat = "";
                    String lon = "";
                    boolean next = false;
                    // Splits at the first underscore: 23.1_-82.3 gives lat 23.1 and lon -82.3.
                    // Later underscores go into lon, and a payload with no underscore leaves lon
                    // empty.
                    for (int x = 0; x < pay.length(); x++) {
                        String digito = "" + pay.charAt(x);
                        if (next == true)
                            lon += digito;
                        else {
                            if (digito.equals("_"))
                                next = true;
                            else
                                lat += digito;
                        }
                    }

                    // Both values go to Mapa as strings under the extras la and lo; no number
                    // parsing happens here.
                    startActivity(new Intent(getApplicationContext(), Mapa.class).putExtra("la", lat).putExtra("lo", lon));

                    finish();
                } else {
                    Toast.makeText(DeepLink.this, "Link de coordenadas incorrecto", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                // On an exception the stack trace is printed and the activity is not finished.
                e.printStackTrace();
            }

        } else {
            Toast.makeText(DeepLink.this, "Link para BAGData incorrecto", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    /**
     * Each cargaclave method overwrites all ten keyset entries. licencia calls exactly one of
     * them, chosen by the third digit of the code.
     */
    public final void cargaclave0(){
        keyset[0]="364";
        keyset[1]="582";
        keyset[2]="348";
        keyset[3]="897";
        keyset[4]="398";
        keyset[5]="410";
        keyset[6]="043";
        keyset[7]="884";
        keyset[8]="034";
        keyset[9]="456";
    }

    public final void cargaclave1(){
        keyset[0]="201";
        keyset[1]="653";
        keyset[2]="823";
        keyset[3]="097";
        keyset[4]="843";
        keyset[5]="034";
        keyset[6]="645";
        keyset[7]="952";
        keyset[8]="319";
        keyset[9]="067";
    }

    public final void cargaclave2(){
        keyset[0]="985";
        keyset[1]="325";
        keyset[2]="159";
        keyset[3]="785";
        keyset[4]="360";
        keyset[5]="862";
        keyset[6]="135";
        keyset[7]="705";
        keyset[8]="028";
        keyset[9]="459";
    }

    public final void cargaclave3(){
        keyset[0]="351";
        keyset[1]="786";
        keyset[2]="306";
        keyset[3]="428";
        keyset[4]="237";
        keyset[5]="903";
        keyset[6]="218";
        keyset[7]="723";
        keyset[8]="840";
        keyset[9]="063";
    }

    public final void cargaclave4(){
        keyset[0]="351";
        keyset[1]="706";
        keyset[2]="356";
        keyset[3]="408";
        keyset[4]="237";
        keyset[5]="953";
        keyset[6]="218";
        keyset[7]="723";
        keyset[8]="840";
        keyset[9]="963";
    }

    public final void cargaclave5(){
        keyset[0]="354";
        keyset[1]="342";
        keyset[2]="843";
        keyset[3]="839";
        keyset[4]="138";
        keyset[5]="046";
        keyset[6]="560";
        keyset[7]="890";
        keyset[8]="459";
        keyset[9]="673";
    }

    public final void cargaclave6(){
        keyset[0]="850";
        keyset[1]="048";
        keyset[2]="438";
        keyset[3]="706";
        keyset[4]="799";
        keyset[5]="780";
        keyset[6]="566";
        keyset[7]="079";
        keyset[8]="687";
        keyset[9]="460";
    }

    public final void cargaclave7(){
        keyset[0]="850";
        keyset[1]="048";
        keyset[2]="438";
        keyset[3]="706";
        keyset[4]="799";
        keyset[5]="780";
        keyset[6]="566";
        keyset[7]="079";
        keyset[8]="687";
        keyset[9]="460";
    }

    public final void cargaclave8(){
        keyset[0]="453";
        keyset[1]="456";
        keyset[2]="860";
        keyset[3]="450";
        keyset[4]="654";
        keyset[5]="770";
        keyset[6]="670";
        keyset[7]="566";
        keyset[8]="460";
        keyset[9]="891";
    }

    public final void cargaclave9(){
        keyset[0]="013";
        keyset[1]="079";
        keyset[2]="342";
        keyset[3]="350";
        keyset[4]="458";
        keyset[5]="770";
        keyset[6]="672";
        keyset[7]="046";
        keyset[8]="090";
        keyset[9]="396";
    }

    /**
     * Each cargadigito method overwrites all ten digitset entries and is always loaded together
     * with the cargaclave method of the same number.
     */
    public final void cargadigito0(){
        digitset[0]="2";
        digitset[1]="8";
        digitset[2]="7";
        digitset[3]="9";
        digitset[4]="1";
        digitset[5]="0";
        digitset[6]="5";
        digitset[7]="3";
        digitset[8]="6";
        digitset[9]="4";
    }

    public final void cargadigito1(){
        digitset[0]="3";
        digitset[1]="9";
        digitset[2]="4";
        digitset[3]="5";
        digitset[4]="2";
        digitset[5]="8";
        digitset[6]="1";
        digitset[7]="0";
        digitset[8]="6";
        digitset[9]="7";
    }

    public final void cargadigito2(){
        digitset[0]="9";
        digitset[1]="4";
        digitset[2]="3";
        digitset[3]="5";
        digitset[4]="2";
        digitset[5]="6";
        digitset[6]="7";
        digitset[7]="8";
        digitset[8]="0";
        digitset[9]="1";
    }

    public final void cargadigito3(){
        digitset[0]="5";
        digitset[1]="9";
        digitset[2]="2";
        digitset[3]="7";
        digitset[4]="3";
        digitset[5]="6";
        digitset[6]="4";
        digitset[7]="1";
        digitset[8]="8";
        digitset[9]="0";
    }

    public final void cargadigito4(){
        digitset[0]="2";
        digitset[1]="0";
        digitset[2]="6";
        digitset[3]="5";
        digitset[4]="7";
        digitset[5]="9";
        digitset[6]="3";
        digitset[7]="1";
        digitset[8]="4";
        digitset[9]="8";
    }

    public final void cargadigito5(){
        digitset[0]="8";
        digitset[1]="6";
        digitset[2]="0";
        digitset[3]="4";
        digitset[4]="2";
        digitset[5]="9";
        digitset[6]="1";
        digitset[7]="3";
        digitset[8]="7";
        digitset[9]="5";
    }

    public final void cargadigito6(){
        digitset[0]="5";
        digitset[1]="3";
        digitset[2]="1";
        digitset[3]="2";
        digitset[4]="9";
        digitset[5]="4";
        digitset[6]="0";
        digitset[7]="6";
        digitset[8]="7";
        digitset[9]="8";
    }

    public final void cargadigito7(){
        digitset[0]="9";
        digitset[1]="6";
        digitset[2]="0";
        digitset[3]="4";
        digitset[4]="7";
        digitset[5]="8";
        digitset[6]="1";
        digitset[7]="3";
        digitset[8]="2";
        digitset[9]="5";
    }

    public final void cargadigito8(){
        digitset[0]="6";
        digitset[1]="7";
        digitset[2]="8";
        digitset[3]="2";
        digitset[4]="1";
        digitset[5]="4";
        digitset[6]="5";
        digitset[7]="3";
        digitset[8]="9";
        digitset[9]="0";
    }

    public final void cargadigito9(){
        digitset[0]="1";
        digitset[1]="0";
        digitset[2]="3";
        digitset[3]="4";
        digitset[4]="6";
        digitset[5]="8";
        digitset[6]="7";
        digitset[7]="9";
        digitset[8]="5";
        digitset[9]="2";
    }

    /**
     * Maps a letter to its alphabet position modulo ten, with ñ placed between n and o. So a to j
     * give 0 to 9, k gives 0, n gives 3, ñ gives 4, o gives 5, t gives 0 and z gives 6. Any other
     * string, such as a digit, an uppercase letter or more than one character, returns 0.
     */
    public final int letra(String a){
        if(a.equals("a")){
            return 0;
        } else if(a.equals("b")){
            return 1;
        } else if(a.equals("c")){
            return 2;
        } else if(a.equals("d")){
            return 3;
        } else if(a.equals("e")){
            return 4;
        } else if(a.equals("f")){
            return 5;
        } else if(a.equals("g")){
            return 6;
        } else if(a.equals("h")){
            return 7;
        } else if(a.equals("i")){
            return 8;
        } else if(a.equals("j")){
            return 9;
        } else if(a.equals("k")){
            return 0;
        } else if(a.equals("l")){
            return 1;
        } else if(a.equals("m")){
            return 2;
        } else if(a.equals("n")){
            return 3;
        } else if(a.equals("ñ")){
            return 4;
        } else if(a.equals("o")){
            return 5;
        } else if(a.equals("p")){
            return 6;
        } else if(a.equals("q")){
            return 7;
        } else if(a.equals("r")){
            return 8;
        } else if(a.equals("s")){
            return 9;
        } else if(a.equals("t")){
            return 0;
        } else if(a.equals("u")){
            return 1;
        } else if(a.equals("v")){
            return 2;
        } else if(a.equals("w")){
            return 3;
        } else if(a.equals("x")){
            return 4;
        } else if(a.equals("y")){
            return 5;
        } else if(a.equals("z")){
            return 6;
        }
        return 0;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @TargetApi(23)
    public final String getDeviceIdentifier() {
        String deviceId1;
        TelephonyManager mTelephony;
        mTelephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        deviceId1 = DeviceIdHelper.getDeviceId(mTelephony);
        return deviceId1;
    }

    /**
     * Expects cargar to have filled dk and onCreate to have opened s and f. A direct match stores
     * the license at once; any other code is decoded, checked against the device and then checked
     * for expiry.
     */
    public final void licencia(String lic){

        if (lic.equals("")) {
            Toast.makeText(DeepLink.this, "Sin licencia en el enlace", Toast.LENGTH_LONG).show();
        } else {
            // The code is accepted outright when it equals dk or one of two fixed codes; every
            // other code goes to the decoding branch below.
            if (dk.equals(lic) || "224570619621884510673687".equals(lic) || "710528900410920511981031".equals(lic)) {

                // fixed codes are only accepted on listed devices up to Android 9
                if(!dk.equals(lic)) {
                    boolean correcto=false;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        String serial;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            if(checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED){
                                serial = Build.getSerial();
                            }else{
                                serial="null";
                            }
                        }else{
                            serial = Build.SERIAL;
                        }

                        // The serial is read the same way as in cargar, and only these listed
                        // values set correcto.
                        if (serial.equals("fdecc2d6") || serial.equals("10160addd2691703") || serial.equals("1911a677")) {
                            correcto=true;
                        } else {
                            Toast.makeText(DeepLink.this, "no puedes usar esta Licencia", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(DeepLink.this, "no puedes usar esta Licencia", Toast.LENGTH_LONG).show();
                    }

                    if(correcto==false) return;
                }

                // A direct match stores the purchase flag with an empty expiry value.
                AppUtils.savePreference(s, "keylicencia", "comprada");
                AppUtils.savePreference(f, "keyfechavence", "");

                // Each of the three widget refreshes has its own try, so a provider that throws
                // does not stop the others. Each broadcast sends ACTION_APPWIDGET_UPDATE with all
                // current instance ids of that provider.
                try {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                    ComponentName thisWidget = new ComponentName(getApplicationContext(), MiWidget.class);
                    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                    Intent communicationIntent = new Intent(getApplicationContext(), MiWidget.class);
                    communicationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    communicationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
                    sendBroadcast(communicationIntent);
                } catch (Exception ex) {
                }

                try {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                    ComponentName thisWidget = new ComponentName(getApplicationContext(), MiWidgetMICubacel.class);
                    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                    Intent communicationIntent = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
                    communicationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    communicationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
                    sendBroadcast(communicationIntent);
                } catch (Exception ex) {
                }

                try {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                    ComponentName thisWidget = new ComponentName(getApplicationContext(), ConsumoWidgetProvider.class);
                    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                    Intent communicationIntent = new Intent(getApplicationContext(), ConsumoWidgetProvider.class);
                    communicationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    communicationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
                    sendBroadcast(communicationIntent);
                } catch (Exception ex) {
                }

                ToastUtil.showToast(getApplicationContext(), "Código correcto");

                Intent regreso;
                // Opens MainActivity and then finishes this activity.
                regreso = new Intent(Intent.ACTION_VIEW);
                regreso.setClass(getApplicationContext(), MainActivity.class);
                startActivity(regreso);
                finish();

            } else {
                // Everything below runs inside one try. A code that is too short, or a device
                // identifier shorter than 12 characters, therefore ends in the catch that shows
                // Código erróneo.
                try {
                    // The first two digits form a number. Above 50 is rejected; 40 to 50 sets
                    // tipo, which lets the code past the 35 to 37 length check.
                    if(Integer.parseInt(""+lic.charAt(0)+lic.charAt(1))>50){
                        ToastUtil.showToast(getApplicationContext(), "Código erróneo");
                        return;
                    }
                    boolean tipo;
                    if(Integer.parseInt(""+lic.charAt(0)+lic.charAt(1))>=40){
                        tipo=true;
                    }else{
                        tipo=false;
                    }
                    // Whatever this check allows, the reads below reach index 34, so the code
                    // needs at least 35 digits. Layout: digits 0 and 1 are the prefix number,
                    // digit 2 selects the tables, and digits 3 to 34 form eight blocks of four,
                    // each a three-digit triple followed by one guide digit.
                    if ((lic.length() >= 35 && lic.length() <= 37) || tipo) {

                        String li[] = new String[lic.length()];

                        for (int x = 0; x < lic.length(); x++) {
                            li[x] = ""+lic.charAt(x);
                        }

                        // the third digit selects the tables used to decode the code
                        int codigo = Integer.parseInt(li[2]);

                        // lic holds only digits, so codigo is always 0 to 9 and one pair of tables
                        // is always loaded.
                        if (codigo == 0) {
                            cargaclave0();
                            cargadigito0();
                        } else if (codigo == 1) {
                            cargaclave1();
                            cargadigito1();
                        } else if (codigo == 2) {
                            cargaclave2();
                            cargadigito2();
                        } else if (codigo == 3) {
                            cargaclave3();
                            cargadigito3();
                        } else if (codigo == 4) {
                            cargaclave4();
                            cargadigito4();
                        } else if (codigo == 5) {
                            cargaclave5();
                            cargadigito5();
                        } else if (codigo == 6) {
                            cargaclave6();
                            cargadigito6();
                        } else if (codigo == 7) {
                            cargaclave7();
                            cargadigito7();
                        } else if (codigo == 8) {
                            cargaclave8();
                            cargadigito8();
                        } else if (codigo == 9) {
                            cargaclave9();
                            cargadigito9();
                        }

                        // every fourth digit from index 6 indexes into digitset
                        int num = 0;
                        StringBuilder keyguia = new StringBuilder();
                        // i grows by 3 in the header and by 1 in the body. It visits 6, 10, 14,
                        // 18, 22, 26, 30 and 34, the last digit of each four-digit block.
                        for (int i = 6; i <= 35; i += 3) {
                            num = i;

                            keyguia.append(li[num]);

                            i++;
                        }

                        int[] digitocorte = new int[8];
                        for (int i = 0; i <= 7; i++) {
                            digitocorte[i] = Integer.parseInt(""+keyguia.charAt(i));
                        }

                        // Each guide digit indexes digitset, so a guide digit of 3 appends
                        // digitset[3]; the result is an eight-digit key.
                        StringBuilder key = new StringBuilder();
                        for (int i = 0; i <= 7; i++) {
                            String digito = digitset[digitocorte[i]];
                            key.append(digito);
                        }

                        String drid;

                        // From Android 10 the comparison value is built from ANDROID_ID; earlier
                        // versions take it from getDeviceIdentifier.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

                            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID).toLowerCase();
                            String androidid="";
                            // An identifier shorter than eight characters gets a nine-character
                            // suffix, so at least eight characters follow the prefix.
                            if(android_id.length()<8){
                                androidid=android_id+"ie5v8f1sv";
                            }else{
                                androidid=android_id;
                            }
                            androidid = androidid.replace(" ", "");
                            androidid = androidid.replace(".", "");

                            // letters are turned into digits so the id can be compared with the code
                            StringBuilder deviceid = new StringBuilder();

                            try {
                                int x=0;
                                // Each character yields exactly one digit: digits are copied and
                                // anything else goes through letra. a1b2c3d4 becomes 01122334.
                                while(x<androidid.length()){
                                    String dr = ""+androidid.charAt(x)+"";
                                    if(dr.equals("0") || dr.equals("1") || dr.equals("2") || dr.equals("3") || dr.equals("4") || dr.equals("5") || dr.equals("6") || dr.equals("7") || dr.equals("8") || dr.equals("9")){
                                        deviceid.append("");
                                        deviceid.append(androidid.charAt(x));
                                    }else{
                                        String cod = ""+letra(dr);
                                        deviceid.append("");
                                        deviceid.append(cod);
                                    }
                                    x++;
                                }
                                // The four-character prefix means the read of characters 4 to 11
                                // below starts at the first converted character.
                                drid="1234"+deviceid;
                            }catch (Exception ex){
                                // On an error the digits converted so far are kept, an error toast
                                // is shown, and the comparison still runs.
                                drid="1234"+deviceid;
                                Toast.makeText(DeepLink.this, "Error 236548", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            drid = getDeviceIdentifier();
                        }

                        StringBuilder keydrid = new StringBuilder();
                        // Characters 4 to 11 of drid must equal the key derived from the guide
                        // digits. For the a1b2c3d4 example, keydrid is 01122334.
                        for (int i = 4; i < 12; i++) {
                            keydrid.append("");
                            keydrid.append(drid.charAt(i));
                        }

                        if (!keydrid.toString().equals(key + "")) {
                            ToastUtil.showToast(getApplicationContext(), "Código erróneo");
                            return;
                        }

                        String[] keylic = new String[8];

                        // Triples start at 3, 7, 11 and so on up to 31, taking three digits each.
                        // They cover exactly the positions the guide loop skipped.
                        int p = 3;
                        for (int j = 0; j < 8; j++) {
                            StringBuilder keyfinal = new StringBuilder();
                            String pas = "" + li[p];
                            String pas2 = "" + li[p + 1];
                            String pas3 = "" + li[p + 2];
                            keyfinal.append(pas).append(pas2).append(pas3);

                            keylic[j] = keyfinal.toString();

                            p += 4;
                        }

                        StringBuilder lice = new StringBuilder();

                        // Each triple becomes the index where it appears in keyset. Every matching
                        // index is appended, so a triple missing from keyset adds nothing; the
                        // joined digits are stored as the expiry.
                        for (int i = 0; i < 8; i++) {
                            for (int j = 0; j < 10; j++) {
                                if (keyset[j].equals(keylic[i])) {
                                    lice.append(j);
                                }
                            }
                        }

                        // The license is written before the expiry check; the checks below clear
                        // both values again when the date has passed.
                        f.edit().putString("keyfechavence", lice.toString()).apply();
                        s.edit().putString("keylicencia", "comprada").apply();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "Código erróneo");
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    int anioactual = c.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so 1 is added to compare with the stored
                    // month, which counts from 1.
                    int mesactual = c.get(Calendar.MONTH) + 1;
                    int diaactual = c.get(Calendar.DAY_OF_MONTH);

                    // stored expiry date has the form ddmmyyyy
                    int diavence;
                    int mesvence;
                    int aniovence;
                    String dia = f.getString("keyfechavence", "");

                    // Day and month lose a leading zero before parsing, so 07 becomes 7.
                    String diavence2 = ""+dia.charAt(0)+dia.charAt(1);
                    if("0".equals(""+diavence2.charAt(0))){
                        diavence2=""+dia.charAt(1);
                    }

                    String mesvence2 = ""+dia.charAt(2)+dia.charAt(3);
                    if("0".equals(""+mesvence2.charAt(0))){
                        mesvence2=""+dia.charAt(3);
                    }

                    diavence = Integer.parseInt(""+diavence2);
                    mesvence = Integer.parseInt(""+mesvence2);
                    // The year is taken from characters 4 to 7, so the stored value needs eight
                    // digits or the outer catch reports an erroneous code.
                    aniovence = Integer.parseInt(""+dia.charAt(4)+dia.charAt(5)+dia.charAt(6)+dia.charAt(7));

                    // Expiry is checked by year first, then by month within the same year, then by
                    // day within the same month. The expiry day itself still counts as valid, and
                    // each expired case clears both preferences.
                    if (anioactual > aniovence) {
                        f.edit().putString("keyfechavence", "").apply();
                        s.edit().putString("keylicencia", "").apply();
                        ToastUtil.showToast(getApplicationContext(), "Código vencido");
                        return;
                    }

                    boolean periodo = anioactual == aniovence;

                    if (mesactual > mesvence && periodo) {
                        f.edit().putString("keyfechavence", "").apply();
                        s.edit().putString("keylicencia", "").apply();
                        ToastUtil.showToast(getApplicationContext(), "Código vencido");
                        return;
                    }
                    if (diaactual > diavence && mesactual == mesvence && periodo) {
                        f.edit().putString("keyfechavence", "").apply();
                        s.edit().putString("keylicencia", "").apply();
                        ToastUtil.showToast(getApplicationContext(), "Código vencido");
                        return;
                    }

                    // The same three widget refreshes as on the direct-match path follow, and then
                    // MainActivity opens.
                    try {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName thisWidget = new ComponentName(getApplicationContext(), MiWidget.class);
                        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                        Intent communicationIntent = new Intent(getApplicationContext(), MiWidget.class);
                        communicationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        communicationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
                        sendBroadcast(communicationIntent);
                    } catch (Exception ex) {
                    }

                    try {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName thisWidget = new ComponentName(getApplicationContext(), MiWidgetMICubacel.class);
                        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                        Intent communicationIntent = new Intent(getApplicationContext(), MiWidgetMICubacel.class);
                        communicationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        communicationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
                        sendBroadcast(communicationIntent);
                    } catch (Exception ex) {
                    }

                    try {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                        ComponentName thisWidget = new ComponentName(getApplicationContext(), ConsumoWidgetProvider.class);
                        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                        Intent communicationIntent = new Intent(getApplicationContext(), ConsumoWidgetProvider.class);
                        communicationIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        communicationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
                        sendBroadcast(communicationIntent);
                    } catch (Exception ex) {
                    }

                    ToastUtil.showToast(getApplicationContext(), "Código correcto");

                    Intent regreso;
                    regreso = new Intent(Intent.ACTION_VIEW);
                    regreso.setClass(getApplicationContext(), MainActivity.class);
                    startActivity(regreso);
                    finish();

                } catch (Exception ex) {
                    ToastUtil.showToast(getApplicationContext(), "Código erróneo");
                }
            }
        }

    }

    /**
     * Digits of the license path, set in onCreate; empty unless that path was taken.
     */
    public String LICENCIA="";

    @Override
    public final void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            boolean key=cargar();
            if(key==true){
                licencia(LICENCIA);
                finish();
            }
        }
    }
}
