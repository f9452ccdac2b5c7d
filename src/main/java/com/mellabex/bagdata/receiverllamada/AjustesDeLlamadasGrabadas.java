/*
 * Settings screen for call recording, backed by three preference files. Two check boxes mirror the
 * keys keyrealizadasgrabacion and keyrecividasgrabacion as "si"/"no" strings. One spinner picks a
 * deletion period that is saved and then written into every record in RecordedCallStore. Another
 * saves the chosen audio-source label. onStart depends on the theme preferences that onCreate
 * loads, and recolors the bars and cards from the "color_share" accent and the dark-theme flag.
 */
package com.mellabex.bagdata.receiverllamada;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.qr.AppUtils;
import app.model.CallRecording;
import app.storage.RecordedCallStore;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AjustesDeLlamadasGrabadas extends AppCompatActivity {
    public CheckBox realizadas, recividas;
    public Spinner spinner, grabardesde;
    /**
     * sharedPreferences holds the two check-box keys, sharedPreferences2 the audio-source label,
     * sharedPreferences3 the deletion period label, and theme the dark-theme flag under key "a",
     * where "1" means dark.
     */
    public SharedPreferences sharedPreferences, sharedPreferences2, sharedPreferences3, theme;
    /**
     * Accent color name read in onStart; empty or the literal "null" falls back to "defecto".
     */
    public String colorpref;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes_de_llamadas_grabadas);
        setTitle("Ajuste de grabación");
        // getSupportActionBar can return null when the theme has no action bar; the empty catch
        // lets the screen open without the Up button instead of crashing.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        }catch (Exception e){

        }
        realizadas = findViewById(R.id.checkBoxrealizadas);
        recividas = findViewById(R.id.checkBoxrecividas);
        spinner = findViewById(R.id.spinnerborrarllamadas);
        grabardesde = findViewById(R.id.spinnergrabardesde);
        theme = getSharedPreferences("f", MODE_PRIVATE);

        sharedPreferences2 = getSharedPreferences("grabardesde",MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("share_grabenrastesaliente", MODE_PRIVATE);
        // A missing key defaults to "si", so both boxes start checked on first use; any stored
        // value other than "si" leaves the box unchecked.
        if (sharedPreferences.getString("keyrealizadasgrabacion", "si").equals("si")) {
            realizadas.setChecked(true);
        } else {
            realizadas.setChecked(false);
        }
        if (sharedPreferences.getString("keyrecividasgrabacion", "si").equals("si")) {
            recividas.setChecked(true);
        } else {
            recividas.setChecked(false);
        }
        // Listeners are attached only after the initial setChecked calls, so restoring the stored
        // state does not write it back.
        recividas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferences.edit().putString("keyrecividasgrabacion", "si").apply();
                } else {
                    sharedPreferences.edit().putString("keyrecividasgrabacion", "no").apply();
                }
            }
        });
        realizadas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferences.edit().putString("keyrealizadasgrabacion", "si").apply();
                } else {
                    sharedPreferences.edit().putString("keyrealizadasgrabacion", "no").apply();
                }
            }
        });

        //spinner
        List<String> list = new ArrayList<>();
        // Spinner positions 0 to 5 follow this order, and the restore switch below depends on it,
        // e.g. "Mensualmente" is position 3.
        list.add("Nunca");
        list.add("Diariamente");
        list.add("Semanalmente");
        list.add("Mensualmente");
        list.add("Trimestralmente");
        list.add("Anualmente");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinerelementoselecionado , list);
        // A dark flag of "1" uses the white-text dropdown layout; any other value, including a
        // missing key, uses the regular one.
        if (theme.getString("a", "").equals("1")) {
            dataAdapter.setDropDownViewResource(R.layout.spinerlistatextcolorblanco);
        }else {
            dataAdapter.setDropDownViewResource(R.layout.spinerlistatextcolor);
        }
        spinner.setAdapter(dataAdapter);

        //Cargar la seleccion
        sharedPreferences3 = getSharedPreferences("share_borrar_llamadas", MODE_PRIVATE);
        // Maps the stored label back to its position; an unknown label matches no case and leaves
        // the spinner at its default first item.
        switch (sharedPreferences3.getString("keyborrarllamdasgrabadas", "Nunca")) {
            case "Nunca":
                spinner.setSelection(0);
                break;
            case "Diariamente":
                spinner.setSelection(1);
                break;
            case "Semanalmente":
                spinner.setSelection(2);
                break;
            case "Mensualmente":
                spinner.setSelection(3);
                break;
            case "Trimestralmente":
                spinner.setSelection(4);
                break;
            case "Anualmente":
                spinner.setSelection(5);
                break;
        }
        // Each selection event that changes the stored choice rewrites every stored recording; the
        // event the spinner reports when first laid out matches the stored choice and is skipped.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                String selecion = parent.getSelectedItem().toString();
                if (selecion.equals(sharedPreferences3.getString("keyborrarllamdasgrabadas", "Nunca"))) {
                    return;
                }
                sharedPreferences3.edit().putString("keyborrarllamdasgrabadas", selecion).apply();
                // Read once before the loop, so every record gets the same periodStart, the
                // current time in epoch milliseconds as a decimal string.
                Calendar calendar = Calendar.getInstance();

                // Apply the chosen deletion period to every stored recording
                RecordedCallStore databaseAdapter = new RecordedCallStore(AjustesDeLlamadasGrabadas.this);
                databaseAdapter.openDatabase();
                // The new choice is already saved above, so if the database fails to open only a
                // toast appears and the records keep their old periods.
                if (databaseAdapter.isDatabaseOpen()) {

                    ArrayList<CallRecording> recordingData = databaseAdapter.getRecordings();

                    for (int asd = 0; asd < recordingData.size(); asd++) {
                        CallRecording data = recordingData.get(asd);
                        // Overwrites any earlier start on every record, not only on records whose
                        // period changes.
                        data.periodStart= String.valueOf(calendar.getTimeInMillis());
                        // The label becomes a day count string, e.g. "Semanalmente" gives "7" and
                        // "Trimestralmente" "92". "Nunca" is stored as the word itself, and a
                        // label outside these six leaves the record's loaded deletionPeriod
                        // unchanged.
                        switch (sharedPreferences3.getString("keyborrarllamdasgrabadas", "Nunca")) {
                            case "Nunca":
                                data.deletionPeriod= "Nunca";
                                break;
                            case "Diariamente":
                                data.deletionPeriod= "1";
                                break;
                            case "Semanalmente":
                                data.deletionPeriod= "7";
                                break;
                            case "Mensualmente":
                                data.deletionPeriod= "31";
                                break;
                            case "Trimestralmente":
                                data.deletionPeriod= "92";
                                break;
                            case "Anualmente":
                                data.deletionPeriod ="365";
                                break;
                        }

                        // Each record is written back one at a time while the database stays open,
                        // so a list of N recordings costs N saves.
                        databaseAdapter.saveRecording(data);
                    }
                } else {
                    Toast.makeText(AjustesDeLlamadasGrabadas.this, "Error al abrir la base de datos", Toast.LENGTH_SHORT).show();
                }
                // The close goes straight through RecordedCallStore's database field and is
                // skipped when the open failed.
                if (databaseAdapter.isDatabaseOpen()) {
                    databaseAdapter.database.close();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //spinner2
        List<String> list2 = new ArrayList<>();
        // Order matters: the restore below maps VOICE_COMMUNICATION to 0, VOICE_CALL to 2 and
        // anything else to 1, so "Micrófono" must stay in the middle.
        list2.add("VOICE_COMMUNICATION");
        list2.add("Micrófono");
        list2.add("VOICE_CALL");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(getBaseContext(), R.layout.spinerelementoselecionado, list2);
        if (theme.getString("a", "").equals("1")) {
            dataAdapter2.setDropDownViewResource(R.layout.spinerlistatextcolorblanco);
        }else {
            dataAdapter2.setDropDownViewResource(R.layout.spinerlistatextcolor);
        }
        grabardesde.setAdapter(dataAdapter2);

        // A missing key defaults to VOICE_COMMUNICATION; any stored value other than the two
        // constant names, such as "Micrófono", selects position 1.
        if (sharedPreferences2.getString("keygrabardesde", "VOICE_COMMUNICATION").equals("VOICE_COMMUNICATION")){
            grabardesde.setSelection(0);
        }else if (sharedPreferences2.getString("keygrabardesde", "VOICE_COMMUNICATION").equals("VOICE_CALL")){
            grabardesde.setSelection(2);
        }else {grabardesde.setSelection(1);}

        // Unlike the deletion spinner, this listener has no equality check, so the selection event
        // the spinner reports after layout passes the restored label to AppUtils.savePreference
        // again; the stored value is the display text, not an index.
        grabardesde.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selecion = parent.getSelectedItem().toString();
                AppUtils.savePreference(sharedPreferences2 , "keygrabardesde" , selecion );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        // The Up arrow enabled in onCreate arrives as android.R.id.home and is handled like the
        // Back key.
        if (id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Views are looked up again on each start, and the three cards and the background are
        // recolored together.
        CardView cardView = findViewById(R.id.entrasale);
        CardView cardView2 = findViewById(R.id.borarcar);
        CardView cardView3 = findViewById(R.id.dondegrabo);
        LinearLayout linearLayout = findViewById(R.id.fondolinear);
        // Reread on every onStart, so an accent changed on another screen shows when the user
        // comes back here.
        colorpref = getSharedPreferences("color_share", MODE_PRIVATE).getString("colorkey", "");
        if ((colorpref.equals("")) || (colorpref.equals("null"))) {
            colorpref = "defecto";
        }
        String colorpress;
        // Each known accent name maps to a fixed hex color; "defecto" and any unknown name both
        // get #3498db.
        if ("defecto".equals(colorpref)) {
            colorpress = "#3498db";
        } else if ("red".equals(colorpref)) {
            colorpress = "#f44336";
        } else if ("purple".equals(colorpref)) {
            colorpress = "#673ab7";
        } else if ("orange".equals(colorpref)) {
            colorpress = "#ff5722";
        } else if ("pink".equals(colorpref)) {
            colorpress = "#e91e63";
        } else if ("green".equals(colorpref)) {
            colorpress = "#4caf50";
        } else {
            colorpress = "#3498db";
        }
        ActionBar actionBar = getSupportActionBar();
        Window window = this.getWindow();
        // Window.setStatusBarColor only takes effect once the translucent-status flag is cleared
        // and the window draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The dark theme ignores the chosen accent: the bars use #240e48, the cards gray #515151
        // and the background #222222.
        if (theme.getString("a", "").equals("1")) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));
            window.setStatusBarColor(Color.parseColor("#240e48"));
            colorpress = "#515151";

            linearLayout.setBackgroundColor(Color.parseColor("#222222"));
            cardView.setCardBackgroundColor(Color.parseColor(colorpress));
            cardView2.setCardBackgroundColor(Color.parseColor(colorpress));
            cardView3.setCardBackgroundColor(Color.parseColor(colorpress));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorpress)));
            window.setStatusBarColor(Color.parseColor(colorpress));
            linearLayout.setBackgroundColor(Color.parseColor("#c8e3de"));
            cardView.setCardBackgroundColor(Color.parseColor(colorpress));
            cardView2.setCardBackgroundColor(Color.parseColor(colorpress));
            cardView3.setCardBackgroundColor(Color.parseColor(colorpress));
        }
    }
}
