/*
 * Builds the call settings screen by tying each control to a SharedPreferences file and key.
 * bindSwitch and bindSpinner restore the stored value first and then write every change. Turning a
 * switch on leads to askPermissions, which chooses permissions by the preference key. The two add
 * buttons insert typed numbers into SQLite tables through addNumber. The two nested dialog classes
 * read the same preferences and hand the activity, the preferences and their views to their
 * listeners. The up arrow just finishes the activity.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.raltara.AllowedContactsDb;
import app.raltara.BlockedContactsDb;
import com.mellabex.bagdata.receiverllamada.LlamadaPerdida;
import com.mellabex.bagdata.receiverllamada.Numerosbloqueados;

/**
 * Call settings: recording on or off, the incoming-call window, voice and torch, the blocking
 * rules and the block and allow lists that LlamadaReceiver and Textoavos read, the *99 prefix and
 * how many call-log rows to load. Each control writes its preference as soon as it changes.
 */
public class AjustesLLamada extends AppCompatActivity {
    /**
     * Labels for the current collect-call prefix and the load count, filled once in onCreate from
     * the stored preferences.
     */
    public TextView textoCobro99, textoCargar;
    /**
     * The prefix dialog built most recently, set by DialogoNumero99's constructor.
     */
    public Dialog dialogoNumero99;
    /**
     * The share_max_registrollamadas preferences. They are opened in onCreate and read by
     * DialogoMaximoRegistro, so that dialog must only be built after onCreate.
     */
    public SharedPreferences prefsMaxRegistro;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes_llamada);
        setTitle("Ajustes de llamadas");
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each switch names its own file and key. The voice switch and the voice spinner share the
        // share_voz_hablante file under different keys.
        bindSwitch(R.id.switchgrabarllamadas, "share_rec_call", "keyreccall");
        bindSwitch(R.id.switchventanallamada, "share_notificasion_llamada", "keyvnotillama");
        bindSwitch(R.id.switchvozllamada, "share_voz_hablante", "keyvozzabla");
        bindSwitch(R.id.switchflashllamada, "share_alertaLLamdaflash", "alertaLLamdaflash");
        bindSwitch(R.id.switchcerraralcolgar, "share_cerralalcolgar", "keycerraralllamar");
        // The five blocking rules live in one file, share_llamdasabloquear, with one key each, so
        // each can be toggled on its own.
        bindSwitch(R.id.checkbloquear99, "share_llamdasabloquear", "share_llamdasabloquear99");
        bindSwitch(R.id.checkbloquearcontacto, "share_llamdasabloquear", "share_llamdasabloquearcontacto");
        bindSwitch(R.id.checkbloquearfijos, "share_llamdasabloquear", "share_llamdasabloquearfijos");
        bindSwitch(R.id.checkbloqueartodas, "share_llamdasabloquear", "share_llamdasabloqueartodas");
        bindSwitch(R.id.checkbloquearanonimas, "share_llamdasabloquear", "share_llamdasabloquearanonimas");
        // The label order is the stored value: choosing "Solo llamadas con 99" stores "1".
        bindSpinner(R.id.spinnernotificar, "share_llamdasanotificar", "keyshare_llamdasanotificar",
                "Todas las llamadas", "Solo llamadas con 99", "Solo números que no están en contactos");
        bindSpinner(R.id.spinnervozdecir, "share_voz_hablante", "keyvozzablaajuste",
                "Decir número y nombre", "Decir solo el número", "Decir solo el nombre");
        bindSpinner(R.id.spinneridiomavoz, "share_idiomadevoz", "keyshare_idiomadevoz",
                "Idioma del teléfono", "Inglés", "Español");

        // Each tap builds a new helper, and addNumber closes it after its single insert.
        findViewById(R.id.botonbloquear).setOnClickListener(v -> addNumber(new BlockedContactsDb(this), "Contactosbloqueados_table", R.id.editbloquear));
        findViewById(R.id.botonpermitir).setOnClickListener(v -> addNumber(new AllowedContactsDb(this), "Contactospermitidos_table", R.id.editpermitir));
        findViewById(R.id.textmisgrabaciones).setOnClickListener(v -> startActivity(new Intent(this, LlamadasGrabadas.class)));
        findViewById(R.id.textllamadasperdidas).setOnClickListener(v -> startActivity(new Intent(this, LlamadaPerdida.class)));
        findViewById(R.id.textnumerosbloqueados).setOnClickListener(v -> startActivity(new Intent(this, Numerosbloqueados.class)));

        textoCobro99 = findViewById(R.id.textcobro99);
        String key99 = getSharedPreferences("share_99", MODE_PRIVATE).getString("key99", "");
        // A key99 of "2" shows *+99 and "3" shows +539953. Any other value, an empty one included,
        // shows *99.
        textoCobro99.setText(key99.equals("2") ? "Cobro Invertido *+99" : key99.equals("3") ? "Cobro Invertido +539953" : "Cobro Invertido *99");
        // The dialog builds and shows itself in its constructor, so the object is not kept here.
        textoCobro99.setOnClickListener(v -> new DialogoNumero99(this));

        prefsMaxRegistro = getSharedPreferences("share_max_registrollamadas", MODE_PRIVATE);
        textoCargar = findViewById(R.id.textcargarllamadas);
        textoCargar.setText(prefsMaxRegistro.getString("keymaxregisst", "").equals("todo") ? "Cargar todas las llamadas"
                : "Cargar " + prefsMaxRegistro.getString("keymaxregiss", "50") + " llamadas");
        textoCargar.setOnClickListener(v -> new DialogoMaximoRegistro(this));
    }

    /** A switch or checkbox that stores "si" when on and "" when off; turning on asks what it needs. */
    public final void bindSwitch(int id, String file, String key) {
        final SharedPreferences prefs = getSharedPreferences(file, MODE_PRIVATE);
        CompoundButton button = findViewById(id);
        // The stored state is applied before the listener is attached, so restoring it neither
        // writes the value back nor asks for permissions.
        button.setChecked(prefs.getString(key, "").equals("si"));
        button.setOnCheckedChangeListener((b, checked) -> {
            prefs.edit().putString(key, checked ? "si" : "").apply();
            // Permissions are requested only when a switch turns on. Turning it off just stores an
            // empty value.
            if (checked) askPermissions(key);
        });
    }

    /** A spinner whose position ("0", "1", "2") is the stored value. */
    public final void bindSpinner(int id, String file, String key, String... labels) {
        final SharedPreferences prefs = getSharedPreferences(file, MODE_PRIVATE);
        Spinner spinner = findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinerelementoselecionado, labels);
        adapter.setDropDownViewResource(R.layout.spinerlistatextcolor);
        spinner.setAdapter(adapter);
        // A stored value that is not a number falls back to the first label.
        try {
            spinner.setSelection(Integer.parseInt(prefs.getString(key, "0")));
        } catch (Exception e) {
            spinner.setSelection(0);
        }
        // A Spinner also reports its first selection once it is laid out, which stores the same
        // position again.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs.edit().putString(key, String.valueOf(position)).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Chooses runtime permissions by preference key. Recording needs the microphone, phone state
     * and call log, and the flash alert needs the camera. The call window needs phone state, call
     * log and contacts, and every other key needs those three plus answering calls. All of them
     * are requested under code 4512.
     */
    public final void askPermissions(String key) {
        String[] perms;
        switch (key) {
            case "keyreccall":
                perms = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG};
                break;
            case "alertaLLamdaflash":
                perms = new String[]{Manifest.permission.CAMERA};
                break;
            case "keyvnotillama":
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                    // Drawing over other apps is granted on a system screen, not through
                    // requestPermissions. That screen is opened for this package, and the other
                    // permissions are requested right after.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                }
                perms = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
                break;
            default:
                perms = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS};
        }
        ActivityCompat.requestPermissions(this, perms, 4512);
    }

    /** Adds the typed number to a block or allow list; LlamadaReceiver matches it as a substring. */
    public final void addNumber(SQLiteOpenHelper list, String table, int editId) {
        EditText edit = findViewById(editId);
        // Spaces are removed from the typed number, and an empty field adds nothing.
        String number = edit.getText().toString().replace(" ", "");
        if (number.isEmpty()) return;
        ContentValues values = new ContentValues();
        values.put("NAME", number);
        // The number goes into the NAME column as typed, with no check for a row that is already
        // there. The helper is closed at once, since the caller made it for this one insert.
        list.getWritableDatabase().insert(table, null, values);
        list.close();
        edit.setText("");
        Toast.makeText(this, number + " añadido", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen instead of going to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Dialog choosing how *99 collect calls are dialled, stored under share_99/key99. */
    public static final class DialogoNumero99 {
        public final AjustesLLamada settings;

        public DialogoNumero99(AjustesLLamada settings) {
            this.settings = settings;
            // Uses the same share_99 file that onCreate reads for the label.
            SharedPreferences prefs = settings.getSharedPreferences("share_99", Context.MODE_PRIVATE);
            Dialog dialog = new Dialog(settings);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogo_escoja_99);
            // Kept on the activity so the open dialog can be reached from there.
            settings.dialogoNumero99 = dialog;
            RadioButton option1 = dialog.findViewById(R.id.radioButtonClaro);
            RadioButton option2 = dialog.findViewById(R.id.radioButtonPOscuro);
            RadioButton option3 = dialog.findViewById(R.id.radioButtonAutomatico);
            String key99 = prefs.getString("key99", "");
            // Exactly one option is checked when the value is "1", "2" or "3". With nothing
            // stored, none is checked.
            option1.setChecked(key99.equals("1"));
            option2.setChecked(key99.equals("2"));
            option3.setChecked(key99.equals("3"));
            // Each option gets its own listener, holding this dialog object and the share_99
            // preferences.
            option1.setOnClickListener(new InvertedChargeOption1Listener(this, prefs));
            option2.setOnClickListener(new InvertedChargeOption2Listener(this, prefs));
            option3.setOnClickListener(new InvertedChargeOption3Listener(this, prefs));
            dialog.show();
        }
    }

    /** Dialog choosing how many call-log rows to load: all, or a count from the picker. */
    public static final class DialogoMaximoRegistro {
        public final AjustesLLamada host;

        public DialogoMaximoRegistro(AjustesLLamada host) {
            this.host = host;
            Dialog dialog = new Dialog(host);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogo_maximo_registro);
            RadioButton all = dialog.findViewById(R.id.radiocargartodas);
            RadioButton some = dialog.findViewById(R.id.radiocargarescoger);
            NumberPicker picker = dialog.findViewById(R.id.pickermaximoregistro);
            // A one-slot array, starting with the stored count, is handed to both listeners below,
            // so both see the same current value.
            String[] values = {host.prefsMaxRegistro.getString("keymaxregiss", "50")};
            // The range is set before the value, so the restored count is placed within 10 to
            // 1000.
            picker.setMinValue(10);
            picker.setMaxValue(1000);
            try {
                picker.setValue(Integer.parseInt(values[0]));
            } catch (NumberFormatException e) {
                // A stored count that is not a number starts the picker at 50.
                picker.setValue(50);
            }
            all.setChecked(host.prefsMaxRegistro.getString("keymaxregisst", "").equals("todo"));
            some.setChecked(!all.isChecked());
            // Besides the shared slot, the picker listener also gets the count option.
            picker.setOnValueChangedListener(new NumberPickerValueListener(values, some));
            // The button listener gets this dialog object, the shared slot, the all option and the
            // Dialog itself.
            dialog.findViewById(R.id.botonmaximoregistro).setOnClickListener(new CallLoadCountListener(this, values, all, dialog));
            dialog.show();
        }
    }
}
