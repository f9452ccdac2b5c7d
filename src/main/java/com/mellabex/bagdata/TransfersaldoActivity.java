/*
 * Screen holding a transfer form that collects a number, an amount and a four-digit key. The
 * number can come from an intent extra or from a picked contact, and the contact name appears once
 * eight digits are typed. Startup runs in a fixed order: onCreate inflates the layout, opens three
 * preference files and attaches the click listeners, then either configures the fields at once or
 * waits for the CALL_PHONE answer, whose callback configures them. onStart reapplies colours on
 * every start, and onActivityResult reduces a picked contact number to an eight-digit local form
 * or shows an error toast. Two inner classes build and show dialogs from their constructors, one
 * for changing the key and one for confirmation, and they share state through the activity's
 * fields and static inputs.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.BackToMainListener;
import app.ui.ClaveRowClickListener;
import app.ui.PhoneIconClickListener;
import app.ui.ToastUtil;
import app.birthdays.ContactLookup;
import app.qr.AppUtils;
import app.adapter.FormatHelper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Views and state are public fields, and every listener built in onCreate receives actividadRef,
 * which is this same instance.
 */
public class TransfersaldoActivity extends AppCompatActivity {
    public TextView nombreContacto;

    public LinearLayout claveRow;
    public LinearLayout backRow;

    public ImageView contactIcon;
    public ImageView clearNumeroIcon;
    public ImageView phoneIcon;
    public ImageView eyeIcon;
    /**
     * Static, so it is shared by every ClaveDialog and outlives the activity instance. Each new
     * key-change dialog overwrites it, along with the two static key inputs below.
     */
    public static ImageView eyeIconDialog;

    public TextView labelNumero;
    public TextView labelMonto;
    public TextView labelClave;
    public TextView labelMontoHint;
    public TextView labelClaveHint;
    public TextView labelNombre;
    public TextView cambiarClaveLabel;

    public EditText numeroField;
    public EditText montoField;
    public EditText claveField;
    /**
     * Assigned in ClaveDialog's constructor. Until that has run they keep whatever was last set,
     * which is null by default.
     */
    public static EditText claveActualInput;
    public static EditText nuevaClaveInput;

    public Button enviarButton;

    public AlertDialog.Builder alertBuilder;

    /**
     * prefs (file "f") supplies key "a", which ConfirmDialog reads to choose its colour scheme.
     * destroyPrefs receives the marker written in onDestroy.
     */
    public SharedPreferences prefs;
    public SharedPreferences destroyPrefs;

    public boolean saldoActivado = true;
    public boolean transferActivado = false;
    public String digito0;
    public String digito1;
    public String digito13;
    public String digito2;
    public String digito3;
    public String digito4;
    public String digito12;
    /**
     * ConfirmDialog stores its new Dialog here, replacing any earlier one, so the activity can
     * still reach it after the constructor returns.
     */
    public Dialog dialogo;
    public String prefijo = "";
    /**
     * Title, message, accept text and icon are copied into ConfirmDialog's views only at
     * construction. Set them before creating it, because later changes never reach a dialog that
     * is already shown.
     */
    public String dialogTitulo = "";
    public String dialogMensaje = "";
    public String dialogAceptar = "";
    /**
     * ultimoDigito holds the one-character string just taken from a contact number, and
     * numeroLimpio collects the digits kept. Both live on the activity between picks, and
     * numeroLimpio is reset at the start of each pick.
     */
    public String ultimoDigito = "";
    public String numeroLimpio = "";
    /**
     * mensajeError is for numbers that match no accepted format. mensajeAyuda is for picks that
     * yield fewer than eight digits.
     */
    public String mensajeError = "Numero erroneo";
    public String mensajeAyuda = "   Cuidado ..\n Faltan caracteres o su número seleccionado no es un número de telefonía móvil  ";

    public TransfersaldoActivity actividadPropia = this;
    public int iconoDialogo = R.drawable.default_image;
    public SharedPreferences dualSimPrefs;
    /**
     * Set in configurarCampos from the "keydualsim" preference, and true only when the stored
     * string is exactly "true".
     */
    public boolean dualSimActivo = false;
    public final Intent launchIntent = new Intent();
    public final Intent resultIntent = new Intent();
    public final Intent extraIntent = new Intent();
    public boolean pendiente = true;

    /**
     * Second alias of this. It is the one handed to every listener and to the permission calls in
     * onCreate.
     */
    public TransfersaldoActivity actividadRef = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.transfersaldo);

        nombreContacto = findViewById(R.id.nombrecontacto);
        LinearLayout linear10 = findViewById(R.id.linear10);
        ScrollView scrollView = findViewById(R.id.vscroll1);
        LinearLayout linear14 = findViewById(R.id.linear14);
        LinearLayout numberRow = findViewById(R.id.linear13);
        TextView textview5 = findViewById(R.id.textview5);
        LinearLayout linear15 = findViewById(R.id.linear15);
        LinearLayout linear1 = findViewById(R.id.linear1);
        LinearLayout linear3 = findViewById(R.id.linear3);
        LinearLayout linear4 = findViewById(R.id.linear4);
        LinearLayout linear21 = findViewById(R.id.linear21);
        LinearLayout linear20 = findViewById(R.id.linear20);
        TextView mostrarPasswordText = findViewById(R.id.text_mostrarpassword);
        ImageView imageview4 = findViewById(R.id.imageview4);

        claveRow = findViewById(R.id.linear22);
        backRow = findViewById(R.id.linear18);

        contactIcon = findViewById(R.id.imageview1);
        clearNumeroIcon = findViewById(R.id.imageview2);
        phoneIcon = findViewById(R.id.imageview5);
        eyeIcon = findViewById(R.id.imageview6);

        labelNumero = findViewById(R.id.textview1);
        labelMonto = findViewById(R.id.textview2);
        labelClave = findViewById(R.id.textview3);
        labelMontoHint = findViewById(R.id.textview7);
        labelClaveHint = findViewById(R.id.textview8);
        labelNombre = findViewById(R.id.textviewnombre);
        cambiarClaveLabel = findViewById(R.id.cambiarclave);

        numeroField = findViewById(R.id.editnumero);
        montoField = findViewById(R.id.editmonto);
        claveField = findViewById(R.id.editclave);
        enviarButton = findViewById(R.id.button1);

        new AlertDialog.Builder(this);
        // The preference files are opened before configurarCampos can run, because it reads
        // dualSimPrefs right away when permission is already held.
        prefs = getSharedPreferences("f", MODE_PRIVATE);
        destroyPrefs = getSharedPreferences("Share_Destroy", MODE_PRIVATE);
        alertBuilder = new AlertDialog.Builder(this);
        dualSimPrefs = getSharedPreferences("share_dualsim", MODE_PRIVATE);

        // Each clickable view gets a listener object holding this activity. They are attached even
        // while the permission answer is still pending.
        contactIcon.setOnClickListener(new BackToMainListener(actividadRef));
        clearNumeroIcon.setOnClickListener(new TransferInfoListener(actividadRef));
        phoneIcon.setOnClickListener(new PhoneIconClickListener(actividadRef));
        claveRow.setOnClickListener(new ClaveRowClickListener(actividadRef));
        enviarButton.setOnClickListener(new TransfersaldoSimClickListener(actividadRef));
        backRow.setOnClickListener(new TransfersaldoOpenListener(actividadRef));
        // A result of -1 is PERMISSION_DENIED. In that case CALL_PHONE is requested with code 1000
        // and field setup waits for onRequestPermissionsResult; otherwise it runs right away.
        // Either way configurarCampos is reached once from this start.
        if (ContextCompat.checkSelfPermission(actividadRef, Manifest.permission.CALL_PHONE) == -1) {
            ActivityCompat.requestPermissions(actividadRef, new String[]{Manifest.permission.CALL_PHONE}, 1000);
        } else configurarCampos();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Writes the value "destrui" under "destrui_key" in Share_Destroy every time the activity
        // is destroyed, including destruction for a configuration change.
        AppUtils.putString(destroyPrefs, "destrui_key", "destrui");
    }

    /**
     * Reached either from onCreate or from the permission callback. It does not assume CALL_PHONE
     * was granted, because the callback calls it whatever the user chose.
     */
    public final void configurarCampos() {
        // A missing key returns the default empty string, which leaves dualSimActivo false. The
        // null check covers a stored null value.
        String ds = dualSimPrefs.getString("keydualsim", "");
        if (ds != null) dualSimActivo = ds.equals("true");

        claveField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // 0x0000000F is an elevation of 15 pixels.
        cambiarClaveLabel.setElevation(0x0000000F);
        InputFilter[] filter1;
        InputFilter[] filter2;
        InputFilter[] filter3;
        // Caps are 8 characters for the number, 6 for the amount and 4 for the key. Longer input
        // is truncated, whether typed, pasted or set through setText. The watcher's exactly-8 test
        // relies on the number cap.
        filter1 = new InputFilter[1];
        filter1[0] = new InputFilter.LengthFilter(8);
        numeroField.setFilters(filter1);
        filter2 = new InputFilter[1];
        filter2[0] = new InputFilter.LengthFilter(6);
        montoField.setFilters(filter2);
        filter3 = new InputFilter[1];
        filter3[0] = new InputFilter.LengthFilter(4);
        claveField.setFilters(filter3);
        // When the "numero" extra is absent, the field is set to null and shows empty. The watcher
        // is attached only after this, so a pre-filled number does not trigger the contact-name
        // lookup.
        try {
            final Intent intent = getIntent();
            String numero = intent.getStringExtra("numero");
            numeroField.setText(numero);
        } catch (Exception ignored) {
        }

        numeroField.addTextChangedListener(
                new TextWatcher() {
                    // Looks up a name only when the text is exactly 8 characters, for example
                    // "51234567". Any other length clears the name label, including 7 after one
                    // deletion. The lookup is given the application context, not the activity.
                    public final void onTextChanged(CharSequence NumerocharSequence, int start, int before, int count) {
                        String NumeroString = NumerocharSequence.toString();
                        if (NumeroString.length() == 8) {
                            String numero = ContactLookup.findContactName(getApplicationContext(), NumerocharSequence.toString());
                            nombreContacto.setText(numero);
                        } else nombreContacto.setText("");
                    }

                    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public final void afterTextChanged(Editable editable) {
                    }
                }
        );
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Configures the fields for request 1000 whatever grantResults contain, so the form is
        // still usable after CALL_PHONE is denied.
        if (requestCode == 1000) configurarCampos();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Runs on every start, including a return from another screen. It reapplies white text and
        // light hint colours over whatever the layout sets.
        labelNumero.setTextColor(Color.WHITE);
        labelNombre.setTextColor(0xFFD6EAF1);
        numeroField.setTextColor(Color.WHITE);
        labelMonto.setTextColor(Color.WHITE);
        labelMontoHint.setTextColor(0xFFD6EAF1);
        montoField.setTextColor(Color.WHITE);
        labelClave.setTextColor(Color.WHITE);
        labelClaveHint.setTextColor(0xFFD6EAF1);
        claveField.setTextColor(Color.WHITE);
        enviarButton.setTextColor(Color.WHITE);
        cambiarClaveLabel.setTextColor(Color.WHITE);
        enviarButton.setBackgroundColor(Color.parseColor("#240e48"));
        Window window = getWindow();
        // Cambiar el color de la barra de estado
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The translucent flag must be cleared and system-bar background drawing enabled, or
        // setStatusBarColor has no visible effect. The bar matches the button colour #240e48.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#240e48"));
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 1 with RESULT_OK is processed. The returned Uri is queried as a
        // contact phone row, and other codes and cancelled results do nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        // Despite their names, the Numero index points at DISPLAY_NAME and the
                        // Nombre index points at NUMBER. The digits are taken from
                        // NombrecontactNumero, the NUMBER column.
                        final int NumerocolumnNumeroIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        final int NombrecolumnNumeroIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        final String NumerocontactNombre = cursor.getString(NumerocolumnNumeroIndex);
                        final String NombrecontactNumero = cursor.getString(NombrecolumnNumeroIndex);
                        // Cleared first so digits from an earlier pick do not carry over into this
                        // one.
                        numeroLimpio = "";
                        // Conserva solo los dígitos de los primeros 16 caracteres del número
                        int longitud = NombrecontactNumero.length();
                        // Each nested level reads one more position and keeps it only if it equals
                        // "0" through "9", so plus signs, spaces, dashes and brackets fall out.
                        // Example: "+53 5123-4567" becomes "5351234567", which has 10 digits. At
                        // most 16 digits can result.
                        if (longitud > 0) {
                            ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 0, FormatHelper.newStringBuilder(""), "");
                            if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                numeroLimpio += ultimoDigito;
                            longitud = NombrecontactNumero.length();
                            if (longitud > 1) {
                                ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 1, FormatHelper.newStringBuilder(""), "");
                                if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                    numeroLimpio += ultimoDigito;
                                longitud = NombrecontactNumero.length();
                                if (longitud > 2) {
                                    ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 2, FormatHelper.newStringBuilder(""), "");
                                    if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                        numeroLimpio += ultimoDigito;
                                    longitud = NombrecontactNumero.length();
                                    if (longitud > 3) {
                                        ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 3, FormatHelper.newStringBuilder(""), "");
                                        if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                            numeroLimpio += ultimoDigito;
                                        longitud = NombrecontactNumero.length();
                                        if (longitud > 4) {
                                            ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 4, FormatHelper.newStringBuilder(""), "");
                                            if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                numeroLimpio += ultimoDigito;
                                            longitud = NombrecontactNumero.length();
                                            if (longitud > 5) {
                                                ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 5, FormatHelper.newStringBuilder(""), "");
                                                if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                    numeroLimpio += ultimoDigito;
                                                longitud = NombrecontactNumero.length();
                                                if (longitud > 6) {
                                                    ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 6, FormatHelper.newStringBuilder(""), "");
                                                    if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                        numeroLimpio += ultimoDigito;
                                                    longitud = NombrecontactNumero.length();
                                                    if (longitud > 7) {
                                                        ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 7, FormatHelper.newStringBuilder(""), "");
                                                        if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                            numeroLimpio += ultimoDigito;
                                                        longitud = NombrecontactNumero.length();
                                                        if (longitud > 8) {
                                                            ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 8, FormatHelper.newStringBuilder(""), "");
                                                            if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                                numeroLimpio += ultimoDigito;
                                                            longitud = NombrecontactNumero.length();
                                                            if (longitud > 9) {
                                                                ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 9, FormatHelper.newStringBuilder(""), "");
                                                                if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                                    numeroLimpio += ultimoDigito;
                                                                longitud = NombrecontactNumero.length();
                                                                if (longitud > 10) {
                                                                    ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 10, FormatHelper.newStringBuilder(""), "");
                                                                    if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                                        numeroLimpio += ultimoDigito;
                                                                    longitud = NombrecontactNumero.length();
                                                                    if (longitud > 11) {
                                                                        ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 11, FormatHelper.newStringBuilder(""), "");
                                                                        if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                                            numeroLimpio += ultimoDigito;
                                                                        longitud = NombrecontactNumero.length();
                                                                        if (longitud > 12) {
                                                                            ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 12, FormatHelper.newStringBuilder(""), "");
                                                                            if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                                                numeroLimpio += ultimoDigito;
                                                                            longitud = NombrecontactNumero.length();
                                                                            if (longitud > 13) {
                                                                                ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 13, FormatHelper.newStringBuilder(""), "");
                                                                                if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                                                    numeroLimpio += ultimoDigito;
                                                                                longitud = NombrecontactNumero.length();
                                                                                if (longitud > 14) {
                                                                                    ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 14, FormatHelper.newStringBuilder(""), "");
                                                                                    if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                                                        numeroLimpio += ultimoDigito;
                                                                                    longitud = NombrecontactNumero.length();
                                                                                    if (longitud > 15) {
                                                                                        ultimoDigito = AppUtils.appendCharAt(NombrecontactNumero, 15, FormatHelper.newStringBuilder(""), "");
                                                                                        if (ultimoDigito.equals("0") || ultimoDigito.equals("1") || ultimoDigito.equals("2") || ultimoDigito.equals("3") || ultimoDigito.equals("4") || ultimoDigito.equals("5") || ultimoDigito.equals("6") || ultimoDigito.equals("7") || ultimoDigito.equals("8") || ultimoDigito.equals("9"))
                                                                                            numeroLimpio += ultimoDigito;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Extrae el número local de 8 dígitos según el formato recibido
                        if (numeroLimpio.length() == 8) {
                            // digito23 starts from character 0 and adds character 1, so it is the
                            // first two digits. Eight digits are accepted as already local when
                            // they start with "5" or "63". Example: "51234567" fills the field,
                            // while "41234567" shows mensajeError.
                            final String digito01 = AppUtils.appendCharAt(numeroLimpio, 0, FormatHelper.newStringBuilder(""), "");
                            final String digito23 = AppUtils.appendCharAt(numeroLimpio, 1, FormatHelper.newStringBuilder("").append(numeroLimpio.charAt(0)), "");
                            if (digito01.equals("5") || digito23.equals("63")) {
                                numeroField.setText(numeroLimpio);
                            } else ToastUtil.showToast(getApplicationContext(), mensajeError);
                        } else if (numeroLimpio.length() < 15) {
                            if (numeroLimpio.length() == 14) {
                                digito0 = AppUtils.appendCharAt(numeroLimpio, 0, FormatHelper.newStringBuilder(""), "");
                                digito1 = AppUtils.appendCharAt(numeroLimpio, 1, FormatHelper.newStringBuilder(""), "");
                                digito2 = AppUtils.appendCharAt(numeroLimpio, 2, FormatHelper.newStringBuilder(""), "");
                                digito3 = AppUtils.appendCharAt(numeroLimpio, 3, FormatHelper.newStringBuilder(""), "");
                                digito4 = AppUtils.appendCharAt(numeroLimpio, 4, FormatHelper.newStringBuilder(""), "");
                                digito12 = AppUtils.appendCharAt(numeroLimpio, 12, FormatHelper.newStringBuilder(""), "");
                                digito13 = AppUtils.appendCharAt(numeroLimpio, 13, FormatHelper.newStringBuilder(""), "");
                                // Fourteen digits must start with 99535 and end with 99. Example:
                                // "99535123456799" passes this check.
                                if (digito0.equals("9") && digito1.equals("9") && digito2.equals("5") && digito3.equals("3") && digito4.equals("5") && digito12.equals("9") && digito13.equals("9")) {
                                    // Indices 4 to 10 are appended here and index 11 by the final
                                    // call, giving eight characters. In the example the result is
                                    // "51234567".
                                    StringBuilder idigito = FormatHelper.newStringBuilder("");
                                    idigito.append(numeroLimpio.charAt(4));
                                    idigito.append(numeroLimpio.charAt(5));
                                    idigito.append(numeroLimpio.charAt(6));
                                    idigito.append(numeroLimpio.charAt(7));
                                    idigito.append(numeroLimpio.charAt(8));
                                    idigito.append(numeroLimpio.charAt(9));
                                    idigito.append(numeroLimpio.charAt(10));
                                    final String digito10_17 = AppUtils.appendCharAt(numeroLimpio, 11, idigito, "");
                                    numeroField.setText(digito10_17);
                                } else ToastUtil.showToast(getApplicationContext(), mensajeError);
                            } else {
                                final int i = numeroLimpio.length();
                                if (i == 10) {
                                    digito0 = AppUtils.appendCharAt(numeroLimpio, 0, FormatHelper.newStringBuilder(""), "");
                                    digito1 = AppUtils.appendCharAt(numeroLimpio, 1, FormatHelper.newStringBuilder(""), "");
                                    digito2 = AppUtils.appendCharAt(numeroLimpio, 2, FormatHelper.newStringBuilder(""), "");
                                    final String digito37 = AppUtils.appendCharAt(numeroLimpio, 3, FormatHelper.newStringBuilder("").append(numeroLimpio.charAt(2)), "");
                                    // Ten digits need a 53 or 99 prefix followed by "5", or by
                                    // "63" (digito37 pairs index 2 with index 3). Example:
                                    // "5351234567" passes, while "5341234567" fails because "41"
                                    // is not "63".
                                    if ((digito0.equals("5") && digito1.equals("3") || (digito0.equals("9") && digito1.equals("9"))) && (digito2.equals("5") || digito37.equals("63"))) {
                                        StringBuilder idigito3 = FormatHelper.newStringBuilder("");
                                        idigito3.append(numeroLimpio.charAt(2));
                                        idigito3.append(numeroLimpio.charAt(3));
                                        idigito3.append(numeroLimpio.charAt(4));
                                        idigito3.append(numeroLimpio.charAt(5));
                                        idigito3.append(numeroLimpio.charAt(6));
                                        idigito3.append(numeroLimpio.charAt(7));
                                        idigito3.append(numeroLimpio.charAt(8));
                                        // Indices 2 to 8 come from the builder and index 9 from
                                        // this call. For "5351234567" the field receives
                                        // "51234567".
                                        final String digito2_9 = AppUtils.appendCharAt(numeroLimpio, 9, idigito3, "");
                                        numeroField.setText(digito2_9);
                                    } else ToastUtil.showToast(getApplicationContext(), mensajeError);
                                } else if (i < 8) {
                                    // Short results are still written to the field, and the help
                                    // toast warns that characters are missing. An entry with no
                                    // digits at all gives length 0, so it lands here and leaves
                                    // the field empty.
                                    numeroField.setText(numeroLimpio);
                                    ToastUtil.showToast(getApplicationContext(), mensajeAyuda);
                                } else ToastUtil.showToast(getApplicationContext(), mensajeError);
                            }
                        } else ToastUtil.showToast(getApplicationContext(), mensajeError);
                    }
                    // The cursor is closed whether or not moveToFirst found a row.
                    cursor.close();
                }
        }
    }

    /**
     * Builds and shows the key-change dialog as soon as it is constructed; the instance itself
     * keeps only its activity, for the listeners.
     */
    public final class ClaveDialog {
        /**
         * host and activity are the same owner object. The listeners created below receive this
         * ClaveDialog, not the activity directly.
         */
        public final TransfersaldoActivity host, activity;

        public ClaveDialog(final TransfersaldoActivity owner) {
            host = activity = owner;
            Dialog dialog = new Dialog(owner);
            // It must be requested before setContentView, or the call throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape show in place of the
            // default window background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back presses and outside taps cannot close it. Only the listeners on the two buttons
            // receive the dialog, so closing depends on them.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.clave_transfer);
            // The inputs go into the activity's static fields, so a newer dialog's inputs replace
            // those of any earlier one.
            claveActualInput = dialog.findViewById(R.id.edittext_claveactual);
            nuevaClaveInput = dialog.findViewById(R.id.edittext_nuevaclave);
            Button save = dialog.findViewById(R.id.bt_cambiar);
            Button cancel = dialog.findViewById(R.id.bt_cancelar);
            eyeIconDialog = dialog.findViewById(R.id.img_eye);
            final LinearLayout toggleVisibility = dialog.findViewById(R.id.linear28);
            // One filter array is shared by both key inputs, capping each at four characters to
            // match claveField.
            InputFilter[] filter1 = new InputFilter[1];
            filter1[0] = new InputFilter.LengthFilter(4);
            claveActualInput.setFilters(filter1);
            nuevaClaveInput.setFilters(filter1);
            // The whole row, not just the eye icon, toggles visibility. Its listener gets this
            // ClaveDialog.
            toggleVisibility.setOnClickListener(new PasswordVisibilityClickListener(this));
            save.setOnClickListener(new PinChangeCallListener(this, dialog));
            cancel.setOnClickListener(new DialogCloseListener2(dialog));
            dialog.show();
        }
    }

    public final class ConfirmDialog {
        public final TransfersaldoActivity host;

        /**
         * Builds, fills and shows the dialog inside the constructor and stores it in the
         * activity's dialogo field. Unlike ClaveDialog it can be cancelled with back or an outside
         * tap.
         */
        public ConfirmDialog(final TransfersaldoActivity owner) {
            host = owner;
            dialogo = new Dialog(owner);
            dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogo.setCancelable(true);
            AppUtils.setWindowBackground(0, dialogo.getWindow());
            dialogo.setContentView(R.layout.dialog);
            final LinearLayout cancelarButton = dialogo.findViewById(R.id.linear18);
            final GradientDrawable shapeCancelar = new GradientDrawable();
            // Corner radii are 40 pixels for the cancel shape and 50 for the accept shape.
            shapeCancelar.setCornerRadius(40);
            final LinearLayout aceptarButton = dialogo.findViewById(R.id.linear19);
            final GradientDrawable shapeAceptar = new GradientDrawable();
            shapeAceptar.setCornerRadius(50);
            // A stored "a" of "1" gives a dark cancel shape and a white accept shape. Any other
            // value, including a missing key, swaps the two.
            String p = prefs.getString("a", "");
            if (p.equals("1")) {
                shapeCancelar.setColor(Color.rgb(33, 33, 33));
                shapeAceptar.setColor(Color.rgb(255, 255, 255));
            } else {
                shapeAceptar.setColor(Color.rgb(33, 33, 33));
                shapeCancelar.setColor(Color.rgb(255, 255, 255));
            }
            final LinearLayout confirmAccept = dialogo.findViewById(R.id.button_aceptar);
            final LinearLayout confirmCancel = dialogo.findViewById(R.id.button_cancelar);
            final TextView tvTitle = dialogo.findViewById(R.id.textd_titulo);
            // Reads the activity's dialog strings at this moment, so they must be set before
            // construction.
            tvTitle.setText(dialogTitulo);
            final TextView tvSubtitle = dialogo.findViewById(R.id.textd_subtitulo);
            // The subtitle and cancel label are emptied every time, so only the title, message and
            // accept label carry text.
            tvSubtitle.setText("");
            final TextView tvMessage = dialogo.findViewById(R.id.textd_dialogo);
            tvMessage.setText(dialogMensaje);
            final TextView tvCancelText = dialogo.findViewById(R.id.textd_cancelar);
            tvCancelText.setText("");
            final TextView tvAcceptText = dialogo.findViewById(R.id.textd_aceptar);
            tvAcceptText.setText(dialogAceptar);
            final ImageView dialogIcon = dialogo.findViewById(R.id.image_titulo_dialog);
            // Defaults to R.drawable.default_image unless the activity's iconoDialogo was changed
            // beforehand.
            dialogIcon.setImageResource(iconoDialogo);
            // Both action rows get listeners holding this ConfirmDialog, whose host field leads
            // back to the activity and its dialogo.
            confirmAccept.setOnClickListener(new TransferInfoDismissListener(this));
            confirmCancel.setOnClickListener(new TransferEmptyDismissListener(this));
            dialogo.show();
        }
    }
}
