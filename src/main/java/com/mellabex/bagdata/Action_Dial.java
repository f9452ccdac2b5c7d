/*
 * Shows one phone number with its contact name and offers actions on it: a plain call, a call with
 * the hidden-ID prefix, a call through a "*99"-style prefix chosen in preferences, an SMS, a wa.me
 * link, saving or opening the contact, a transfer screen and a directory search.
 * onCreateOptionsMenu takes the number from the launching intent, cleans it and writes it into
 * phoneNumberView. onClick reads that view back on every tap, so the view is the state the two
 * share. onCreate must bind the views before the menu callback runs. Calls go through
 * checkCallPermission, and the activity finishes itself in onStop.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.FormatHelper;
import app.qr.AppUtils;
import app.birthdays.ContactLookup;
import app.birthdays.DirectorySearchActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The activity is its own click listener: every action row registered in onCreate routes to
 * onClick, which switches on the view id.
 */
public class Action_Dial extends AppCompatActivity implements View.OnClickListener {


    /**
     * Filled by onCreateOptionsMenu with the cleaned number and read back by onClick on every tap.
     */
    public TextView phoneNumberView;
    /**
     * Shown only when ContactLookup returns a name other than "" or "null"; otherwise hidden with
     * GONE.
     */
    public TextView contactNameView;

    /**
     * Rebuilt from phoneNumberView at the start of each click, so a prefix added by one action
     * (such as "+53") does not carry into the next.
     */
    public String phoneNumber = "";

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        phoneNumber = phoneNumberView.getText().toString();
        // A raw "#" in a tel: URI would start a URI fragment and cut off the rest of the number,
        // so it is percent-encoded first.
        phoneNumber = phoneNumber.replace("#", "%23");
        Intent in;
        switch (view.getId()) {
            case R.id.linearllamadanormal:
                // If the permission had to be requested, checkCallPermission returns false and
                // this tap places no call; the user taps again after granting.
                if (checkCallPermission()) {
                    in = new Intent(Intent.ACTION_CALL);
                    in.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(in);
                }
                break;
            case R.id.linnearoculto:
                if (checkCallPermission()) {
                    // Only numbers starting with "5" or "+5" qualify, and they need at least 8
                    // characters. For example, "5234567" (7 characters) gets the "not valid"
                    // toast, while "+1555..." gets the "cannot call" toast.
                    if (phoneNumber.startsWith("+5") || phoneNumber.startsWith("5")) {
                        if (phoneNumber.length() < 8) {
                            Toast.makeText(Action_Dial.this, "El número no es válido para llamar con id oculto", Toast.LENGTH_SHORT).show();
                        } else {
                            // The "#" signs are encoded with Uri.encode for the same fragment
                            // reason, while the number itself was already encoded at the top of
                            // onClick.
                            String uri = "tel:" + Uri.encode("#") + "31" + Uri.encode("#") + phoneNumber;
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(uri));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(Action_Dial.this, "No se puede llamar a este numero con id oculto", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Uses the same prefix and length gate as the hidden-ID option; the dial prefix then
            // comes from the "key99" preference.
            case R.id.linearllamada99a:

                if (checkCallPermission()) {

                    if (phoneNumber.startsWith("+5") || phoneNumber.startsWith("5")) {
                        if (phoneNumber.length() < 8) {
                            Toast.makeText(Action_Dial.this, "El número no es válido para llamar con 99", Toast.LENGTH_SHORT).show();
                        } else {
                            if (phoneNumber.length() < 8) {
                                Toast.makeText(Action_Dial.this, "El número no es válido para llamar con 99", Toast.LENGTH_SHORT).show();
                            } else {
                                String comnando = "tel:*99" + phoneNumber;
                                // Crear un intent para realizar la llamada sin id oculto
                                SharedPreferences sharedPreferences=getSharedPreferences("share_99", MODE_PRIVATE);

                                // key99 maps as follows: empty, the text "null" or "1" give "*99";
                                // "2" gives "*+99"; "3" gives "+539953"; any other value keeps the
                                // "*99" default set above. For example, key99 "3" with 52345678
                                // dials "tel:+53995352345678". onCreateOptionsMenu strips these
                                // same prefixes from incoming numbers.
                                if(sharedPreferences.getString("key99","").equals("")
                                        ||sharedPreferences.getString("key99","").equals("null")){
                                    comnando="tel:*99"+phoneNumber;
                                }else if(sharedPreferences.getString("key99","").equals("1")){
                                    comnando="tel:*99"+phoneNumber;
                                }
                                else if(sharedPreferences.getString("key99","").equals("2")){
                                    comnando="tel:"+"*+99"+phoneNumber;
                                }
                                else if(sharedPreferences.getString("key99","").equals("3")){
                                    comnando="tel:"+"+539953"+phoneNumber;
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse(comnando));

                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(Action_Dial.this, "No se puede llamar a este numero con 99", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // Opens the messaging app with the number filled in; no permission check is made since
            // nothing is sent from here.
            case R.id.linearenviarsms:
                in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("sms:" + phoneNumber));
                startActivity(in);

                break;
            case R.id.linearabriraconwhatsapp:
                if (phoneNumber.length() == 8) {
                    phoneNumber = "+53" + phoneNumber;
                }

                Intent whataspp = new Intent(Intent.ACTION_VIEW);

                whataspp.setData(Uri.parse("http://wa.me/" + phoneNumber + ""));
                startActivity(whataspp);

                break;
            case R.id.linearguardarenvontactos:
                // WRITE_CONTACTS is asked for first, then READ_CONTACTS, and each request returns
                // without acting. With neither granted, the user needs up to three taps before the
                // contact opens or the insert form appears.
                if (ContextCompat.checkSelfPermission(Action_Dial.this, Manifest.permission.WRITE_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Action_Dial.this,
                            new String[]{Manifest.permission.WRITE_CONTACTS},
                            12345);
                    return;
                }

                if (ContextCompat.checkSelfPermission(Action_Dial.this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Action_Dial.this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            2375);
                    return;
                }


                // An existing contact is opened by id; any exception from findContactId or the
                // launch is swallowed, so the tap then does nothing.
                if (ContactLookup.hasContact(Action_Dial.this, phoneNumber)) {
                    try {

                        long contactId = ContactLookup.findContactId(Action_Dial.this, phoneNumber);
                        // Abre el contacto existente
                        startActivity(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
                    } catch (Exception c) {

                    }
                } else {
                    Intent in1=new Intent(Intent.ACTION_INSERT);
                    in1.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    // The check uses contains, not startsWith, so a number with "+53" anywhere in
                    // it is left alone; otherwise "+53" is prepended for the insert form.
                    if(!phoneNumber.contains("+53")){
                        phoneNumber="+53"+phoneNumber;
                    }
                    in1.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
                    startActivity(in1);
                }
                break;
            case R.id.lineartrasferir:
                // Transfers accept only an exact 8-character number starting with "5", which is
                // passed to TransfersaldoActivity under the "numero" extra.
                if(phoneNumber.length()==8&&phoneNumber.startsWith("5")) {
                    Intent inta = new Intent(this, TransfersaldoActivity.class).putExtra("numero", phoneNumber);
                    startActivity(inta);


                }else{
                    Toast.makeText(Action_Dial.this, "No se puede realizar trasferencias a este número", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linearbuscarenlaguiadeetecsa:
                // The guide looks the number up as soon as it opens.
                startActivity(new Intent(this, DirectorySearchActivity.class).putExtra("number", phoneNumber));
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu callback is where the incoming number is parsed and the header views filled;
        // after finish() it returns false, so no menu is shown.
        String number1 = null, number = "";
        Intent intent = getIntent();
        try {
            number1 = intent.getDataString();
        } catch (Exception e) {
        }
        // Sources are read in rising priority: the "nuemroclip" extra, then a tel: data URI, then
        // the "number" extra; each later source that is present overwrites number.
        try {
            number = getIntent().getStringExtra("nuemroclip");
        } catch (Exception e) {
        }

        if (number1 != null) {
            if (number1.contains("tel:")) {
                // For example, "tel:(5)%20234-5678" becomes "(5) 234-5678" after substring(4) and
                // Uri.decode, then "52345678" once spaces, parentheses and dashes are removed.
                // Decoding has to come first so that encoded spaces get stripped too.
                if (number1.length() > 4) {
                    number = number1;
                    number = number.substring(4);

                    number = Uri.decode(number);
                    number = number.replaceAll(" ", "");
                    number = number.replace("(", "");
                    number = number.replace(")", "");
                    number = number.replace(" ", "");
                    number = number.replace("-", "");
                }
            }
        }

        if (intent.hasExtra("number")) {
            try {
                // Concatenating with "" turns a null extra into the text "null", which the check
                // below treats like an empty number.
                number = "" + intent.getStringExtra("number");
                number = number.replace(" ", "");
                number = number.replace("-", "");

            } catch (Exception e) {

            }
        }
        // With no usable number the activity closes at once instead of showing an empty screen.
        if (number==null || number.equals("")||(number.equals("null"))) {
            finish();
            return false;
        }
        // Undoes the dial prefixes that the 99 option adds, so the view shows the bare number. For
        // example, "*9952345678" copies the characters from index 3 on and leaves "52345678".
        if (number.startsWith("*99")) {
            String x = "";
            for (int j = 3; j < number.length(); j++)
                x += number.charAt(j);
            number = x;
        } else if (number.startsWith("*+99")) {
            String x = "";
            for (int j = 4; j < number.length(); j++)
                x = AppUtils.appendCharAt(number, j, AppUtils.builderOf(x, ""), "");
            number = x;
        } else if (number.startsWith("+539953")) {
            String x = "";
            for (int j = 7; j < number.length(); j++)
                x = AppUtils.appendCharAt(number, j, AppUtils.builderOf(x, ""), "");
            number = x;
        } else if (number.startsWith("9953")) {
            String x = "";
            for (int j = 4; j < number.length(); j++)
                x = AppUtils.appendCharAt(number, j, AppUtils.builderOf(x, ""), "");
            number = x;

            if (number.length() == 10) {
                String lastDigit = FormatHelper.newStringBuilder("").append(number.charAt(number.length() - 1)).append("").toString();
                String secondLastDigit = AppUtils.appendCharFromEnd(number, -2, FormatHelper.newStringBuilder(""), "");
                if (lastDigit.equals("9") && secondLastDigit.equals("9")) {
                    x = "";
                    for (int j = 0; j < number.length() - 2; j++)
                        x = AppUtils.appendCharAt(number, j, AppUtils.builderOf(x, ""), "");
                    number = x;
                }
            }
        } else if (number.startsWith("+5399")) {
            String x = "";
            for (int j = 5; j < number.length(); j++)
                x = AppUtils.appendCharAt(number, j, AppUtils.builderOf(x, ""), "");
            number = x;
            if (number.length() == 10) {
                String lastDigit = FormatHelper.newStringBuilder("").append(number.charAt(number.length() - 1)).append("").toString();
                String secondLastDigit = AppUtils.appendCharFromEnd(number, -2, FormatHelper.newStringBuilder(""), "");
                if (lastDigit.equals("9") && secondLastDigit.equals("9")) {
                    x = "";
                    for (int j = 0; j < number.length() - 2; j++)
                        x = AppUtils.appendCharAt(number, j, AppUtils.builderOf(x, ""), "");
                    number = x;
                }
            }
        }
        phoneNumberView.setText(number);

        // The name lookup receives the cleaned number, not the raw intent value.
        String returnedName = ContactLookup.findContactName(this, number);
        if (!returnedName.equals("") && !returnedName.equals("null")) {
            contactNameView.setVisibility(View.VISIBLE);
            contactNameView.setText(returnedName);
        } else {
            contactNameView.setVisibility(View.GONE);
        }


        return true;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onStart() {
        super.onStart();

        // Key "a" in "f" is rewritten only when keyrb in share_rb equals "3": hours 6 through 18
        // inclusive store "0", all others store "1".
        SharedPreferences sharedPreferences = getSharedPreferences("f", MODE_PRIVATE);
        SharedPreferences shareRb = getSharedPreferences("share_rb", MODE_PRIVATE);
        if (shareRb.getString("keyrb", "").equals("3")) {
            shareRb.edit().putString("keyrb", "3").apply();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            String date = formatter.format(Calendar.getInstance().getTime());
            // The hour comes from the first two characters of "HH:mm:ss", and a leading zero is
            // removed. For example, "07" becomes "7", and "00" becomes "", which is then set to
            // "0" before parseInt.
            String horas = FormatHelper.newStringBuilder("").append(date.charAt(0)).append(date.charAt(1)).append("").toString();
            String hora = FormatHelper.newStringBuilder("").append(date.charAt(0)).append("").toString();
            if (hora.equals("0")) {
                horas = horas.replace("0", "");
            }

            if (horas.equals("")) {
                horas = "0";
            }

            int ho = Integer.parseInt(horas);
            if (ho >= 6 && ho <= 18) {
                sharedPreferences.edit().putString("a", "0").apply();
            } else {
                sharedPreferences.edit().putString("a", "1").apply();
            }
        }


        ActionBar supportActionBar = getSupportActionBar();

        // Clearing the translucent-status flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // what lets setStatusBarColor below take effect.
        Window window = getWindow();

        // limpiar los indicadores FLAG_TRANSLUCENT_STATUS
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // agregar el indicador FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        LinearLayout linearLayout = findViewById(R.id.linearfonfodial);
        int resource = R.drawable.fondonavegationoscuro;
        Drawable layerDrawable = getResources().getDrawable(resource);
        // The dark drawable is applied only when the theme provides an action bar.
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(layerDrawable);
        }
        // Define el color de fondo de la barra de estado
        window.setStatusBarColor(Color.parseColor("#240e48"));
    }

    // Método para verificar y solicitar el permiso de CALL_PHONE
    public final boolean checkCallPermission() {
        // Before API 23, permissions are granted at install time, so the check returns true
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1000 tells this request apart from the contact permission requests
                // (12345 and 2375) made in onClick.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        1000);
                return false;
            }
        }

        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every action row must exist in this layout; each one gets this activity as its listener,
        // so onClick can switch on its id.
        setContentView(R.layout.activity_action__dial);

        LinearLayout linearllamadanormal = findViewById(R.id.linearllamadanormal);
        linearllamadanormal.setOnClickListener(this);
        LinearLayout linnearoculto = findViewById(R.id.linnearoculto);
        linnearoculto.setOnClickListener(this);
        LinearLayout linearllamada99a = findViewById(R.id.linearllamada99a);
        linearllamada99a.setOnClickListener(this);
        LinearLayout linearenviarsms = findViewById(R.id.linearenviarsms);
        linearenviarsms.setOnClickListener(this);
        LinearLayout linearabriraconwhatsapp = findViewById(R.id.linearabriraconwhatsapp);
        linearabriraconwhatsapp.setOnClickListener(this);
        LinearLayout linearguardarenvontactos = findViewById(R.id.linearguardarenvontactos);
        linearguardarenvontactos.setOnClickListener(this);

        LinearLayout lineartransferir = findViewById(R.id.lineartrasferir);

        lineartransferir.setOnClickListener(this);

        LinearLayout linearbuscarenlaguiadeetecsa = findViewById(R.id.linearbuscarenlaguiadeetecsa);
        linearbuscarenlaguiadeetecsa.setOnClickListener(this);

        // Inicializa las vistas
        phoneNumberView = findViewById(R.id.editnumeroo);
        contactNameView = findViewById(R.id.textViewnombrecontacto);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Finishing on every stop means that leaving the screen, for example to place a call or
        // open another app, discards it; coming back requires a new launch with a fresh number.
        finish();
    }
}
