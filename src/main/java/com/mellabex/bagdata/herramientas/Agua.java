/*
 * Computes a tiered water bill and shows it in a six-row table. The number of people scales five
 * bounds (3, 4.5, 6, 7.5 and 8.5 m3 per person) that split consumption into six bands priced per
 * m3 at 1.75, 3.5, 5.25, 7, 10.5 and 21. Consumption comes either from the difference of two meter
 * readings or from typing it directly. Text watchers on the four inputs keep these fields in step,
 * store the value in consumption and call calculateBill on each change. onStart colours the
 * toolbar and status bar from preferences, and onResume closes the screen when AccessChecker
 * refuses.
 */
package com.mellabex.bagdata.herramientas;

import access.AccessChecker;

import app.adapter.FormatHelper;
import app.qr.AppUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mellabex.bagdata.R;

import java.math.BigDecimal;

public class Agua extends AppCompatActivity {

    public EditText lecturaAnteriorInput;
    public EditText lecturaPosteriorInput;
    public EditText consumoInput;
    public TextView importeView;
    /**
     * Last consumption billed, read by the people watcher to rebill when the person count changes;
     * 0 means there is nothing to rebill.
     */
    public int consumption = 0;
    public EditText personasInput;
    /**
     * Toolbar scrim and status bar colour; onStart resets it to this default before applying the
     * saved choice.
     */
    public int scrimColor = 0xFF3498DB;
    /**
     * Table rows are indexed 1 to 6; index 0 is never filled.
     */
    public TextView[] consumoViews;
    public TextView[] importeViews;
    public TextView[] rangoViews;
    /**
     * Text of consumoInput just before its latest change, set in beforeTextChanged and read in
     * onTextChanged.
     */
    public String previousText;


    /**
     * Fills each band row with its m3 and amount and shows the running price in importeView. A
     * band below the consumption is filled to its full width, the band holding the consumption
     * gets the remainder, and higher bands stay blank. Example with 2 people (bounds 6, 9.0, 12,
     * 15.0, 17.0) and 10 m3: band 1 gets 6 at 1.75, band 2 gets 3.0 at 3.5, band 3 gets 1.0 at
     * 5.25, and rows 4 to 6 stay empty.
     */
    @SuppressLint("SetTextI18n")
    public final void calculateBill(int consumption) {
        BigDecimal price = new BigDecimal(0);
        final String[] firstReadingText = {personasInput.getText().toString()};

        // An empty or zero person count is treated as one person, so the bounds never collapse to
        // zero.
        if (firstReadingText[0].equals("") || firstReadingText[0].equals("0")){
            firstReadingText[0] = "1";

        }

        // Bands are compared through floatValue, while amounts stay in BigDecimal.
        BigDecimal subs = new BigDecimal(consumption);
        BigDecimal subsCons = new BigDecimal(firstReadingText[0]);

        BigDecimal subsConsRange1 = subsCons.multiply(new BigDecimal("3")) ;
        BigDecimal subsConsRange2 = subsCons.multiply( new BigDecimal("4.5"));
        BigDecimal subsConsRange3 =subsCons.multiply( new BigDecimal( "6"));
        BigDecimal subsConsRange4 =subsCons.multiply( new BigDecimal("7.5"));
        BigDecimal subsConsRange5 =subsCons.multiply( new BigDecimal("8.5"));
        // Limpia los textView de la tabla
        for (int i = 1; i < 7; i++) {
            // Without this, rows for bands not reached now would keep values from a previous,
            // larger consumption.
            consumoViews[i].setText("");
            importeViews[i].setText("");
        }

        // Rango 1: hasta 3 m3 por persona
        if (subs.floatValue() > subsConsRange1.floatValue()) {
            BigDecimal consume = subsConsRange1;

            BigDecimal precioRango = new BigDecimal("1.75");

            consumoViews[1].setText(subsConsRange1.toString());
            importeViews[1].setText(precioRango.multiply(consume).toString());
            // AppUtils.addProduct receives the rate, the band amount and the running price, and
            // its result becomes the new running price; later partial bands use it the same way.
            price = AppUtils.addProduct("1.75",
                    new BigDecimal(subsConsRange1.toString()),
                    price);

        } else {
            consumoViews[1].setText("" + consumption);
            BigDecimal importe = new BigDecimal(consumption).multiply(new BigDecimal("1.75"));
            price = price.add(importe);
            AppUtils.setDecimalText("", importe, "", importeViews[1]);

        }

        // Rango 2: de 3 a 4.5 m3 por persona
        if (subs.floatValue() > subsConsRange2.floatValue()) {
            // Full band 2 is the width between the first two bounds, e.g. 9.0 - 6 = 3.0 for 2
            // people. The else-if below bills only the excess over the lower bound, and when
            // neither holds the row stays blank. Bands 3 to 5 repeat this pattern.
            BigDecimal consume = subsConsRange2.subtract(subsConsRange1);

            BigDecimal importe = new BigDecimal(consume.toString()).multiply(new BigDecimal("3.5"));
            price = price.add(importe);

            consumoViews[2].setText(consume.toString());
            importeViews[2].setText(importe.toString());

        } else if (subs.floatValue() > subsConsRange1.floatValue()) {
            // Partial band: consumption minus the lower bound, e.g. 8 m3 for 2 people gives 8 - 6
            // = 2.
            BigDecimal consume = new BigDecimal(subs.toString()).subtract(new BigDecimal( subsConsRange1.toString()));
            price = AppUtils.addProduct("3.5", consume, price);
            consumoViews[2].setText(FormatHelper.newStringBuilder("").append(consume.toString()).append("").toString());
            AppUtils.setProductText("3.5", consume, FormatHelper.newStringBuilder(""), "", importeViews[2]);

        }

        // Rango 3: de 4.5 a 6 m3 por persona
        if (subs.floatValue() > subsConsRange3.floatValue()) {
            BigDecimal consume = subsConsRange3.subtract(subsConsRange2);

            BigDecimal importe = new BigDecimal(consume.toString()).multiply(new BigDecimal("5.25"));
            price = price.add(importe);

            consumoViews[3].setText(consume.toString());
            importeViews[3].setText(importe.toString());

        } else if (subs.floatValue() > subsConsRange2.floatValue()) {
            // Here and in bands 4 and 5 the partial amount starts from the consumption argument
            // rather than subs; both hold the same value.
            BigDecimal consume = new BigDecimal(consumption).subtract(new BigDecimal( subsConsRange2.toString()));
            price = AppUtils.addProduct("5.25", consume, price);
            AppUtils.setDecimalText("", consume, "", consumoViews[3]);
            AppUtils.setProductText("5.25", consume, FormatHelper.newStringBuilder(""), "", importeViews[3]);
        }
        // Rango 4: de 6 a 7.5 m3 por persona
        if (subs.floatValue() > subsConsRange4.floatValue()) {
            BigDecimal consume = subsConsRange4.subtract(subsConsRange3);
            BigDecimal importe = new BigDecimal(consume.toString()).multiply(new BigDecimal("7"));
            price = price.add(importe);

            consumoViews[4].setText(consume.toString());
            importeViews[4].setText(importe.toString());

        } else if (subs.floatValue()> subsConsRange3.floatValue()) {
            BigDecimal consume = new BigDecimal( consumption).subtract(new BigDecimal( subsConsRange3.toString()));
            price = AppUtils.addProduct("7", consume, price);
            AppUtils.setDecimalText("", consume, "", consumoViews[4]);
            AppUtils.setProductText("7", consume, FormatHelper.newStringBuilder(""), "", importeViews[4]);
        }
        // Rango 5: de 7.5 a 8.5 m3 por persona

        if (subs.floatValue()> subsConsRange5.floatValue()) {
           // Above the top bound band 5 is full, and the same condition also opens band 6 below.
           BigDecimal consume = subsConsRange5.subtract(subsConsRange4);

            BigDecimal importe = new BigDecimal(consume.toString()).multiply(new BigDecimal("10.5"));
            price = price.add(importe);

            consumoViews[5].setText(consume.toString());
            importeViews[5].setText(importe.toString());

        } else if (subs.floatValue() > subsConsRange4.floatValue()) {
            BigDecimal consume = new BigDecimal( consumption).subtract(new BigDecimal( subsConsRange4.toString()));
            price = AppUtils.addProduct("10.5", consume, price);
            AppUtils.setDecimalText("", consume, "", consumoViews[5]);
            AppUtils.setProductText("10.5", consume, FormatHelper.newStringBuilder(""), "", importeViews[5]);
        }

        // Rango 6: más de 8.5 m3 por persona
        if (subs.floatValue()> subsConsRange5.floatValue()) {
            // Band 6 has no upper bound: everything over the top bound counts, e.g. 20 m3 for 2
            // people gives 20 - 17.0 = 3.0 at 21.
            BigDecimal consume = new BigDecimal( consumption).subtract(new BigDecimal( subsConsRange5.toString()));
            price = AppUtils.addProduct("21", consume, price);
            AppUtils.setDecimalText("", consume, "", consumoViews[6]);
            AppUtils.setProductText("21.00", consume, FormatHelper.newStringBuilder(""), "", importeViews[6]);
        }
        // The total shown is the running price summed across every band reached.
        importeView.setText(FormatHelper.newStringBuilder("").append(price.toString()).append("").toString());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agua);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("UNE");

        lecturaAnteriorInput = findViewById(R.id.editTextlecturaanterior);
        lecturaPosteriorInput = findViewById(R.id.editTextlecturaposterior);
        consumoInput = findViewById(R.id.editTextconsummoune);
        importeView = findViewById(R.id.idimporte);
        personasInput = findViewById(R.id.editTextpersonas);

        // Only slots 1 to 6 are filled below; the arrays are larger than the table.
        consumoViews = new TextView[19];
        importeViews = new TextView[19];
        rangoViews = new TextView[7];


        consumoViews[1] = findViewById(R.id.textviewconsumoune1);
        consumoViews[2] = findViewById(R.id.textviewconsumoune2);
        consumoViews[3] = findViewById(R.id.textviewconsumoune3);
        consumoViews[4] = findViewById(R.id.textviewconsumoune4);
        consumoViews[5] = findViewById(R.id.textviewconsumoune5);
        consumoViews[6] = findViewById(R.id.textviewconsumoune6);

        importeViews[1] = findViewById(R.id.textviewimporteune1);
        importeViews[2] = findViewById(R.id.textviewimporteune2);
        importeViews[3] = findViewById(R.id.textviewimporteune3);
        importeViews[4] = findViewById(R.id.textviewimporteune4);
        importeViews[5] = findViewById(R.id.textviewimporteune5);
        importeViews[6] = findViewById(R.id.textviewimporteune6);

        rangoViews[1] = findViewById(R.id.rango1);
        rangoViews[2] = findViewById(R.id.rango2);
        rangoViews[3] = findViewById(R.id.rango3);
        rangoViews[4] = findViewById(R.id.rango4);
        rangoViews[5] = findViewById(R.id.rango5);
        rangoViews[6] = findViewById(R.id.rango6);


        // Changing the person count rewrites the six range labels and, when a consumption is held,
        // rebills it under the new bounds.
        personasInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence p0, int start, int before, int count) {
                final String[] firstReadingText = {personasInput.getText().toString()};

                if (firstReadingText[0].equals("") || firstReadingText[0].equals("0")){
                    firstReadingText[0] = "1";

                }

                BigDecimal subsCons = new BigDecimal(firstReadingText[0]);

                BigDecimal subsConsRange1 = subsCons.multiply(new BigDecimal("3"));
                BigDecimal subsConsRange2 = subsCons.multiply(new BigDecimal("4.5")) ;
                BigDecimal subsConsRange3 =subsCons.multiply(new BigDecimal("6"));
                BigDecimal subsConsRange4 =subsCons.multiply(new BigDecimal("7.5"));
                BigDecimal subsConsRange5 =subsCons.multiply(new BigDecimal("8.5"));


                // Example for 2 people: labels read 0 - 6, 6 - 9.0, 9.0 - 12, 12 - 15.0, 15.0 -
                // 17.0 and > 17.0, the scale of each bound following its multiplier.
                for (int i = 1; i < 7; i++) {
                    switch (i) {
                        case 1 -> rangoViews[1].setText(FormatHelper.newStringBuilder("0 - ")
                                .append(subsConsRange1.toString()).toString());
                        case 2 -> rangoViews[2].
                                setText(subsConsRange1.toString() + " - " + subsConsRange2.toString());
                        case 3 -> rangoViews[3].setText(subsConsRange2.toString() + " - " + subsConsRange3.toString());
                        case 4 -> rangoViews[4].setText(subsConsRange3.toString() + " - " + subsConsRange4.toString());
                        case 5 -> rangoViews[5].setText(subsConsRange4.toString() + " - " + subsConsRange5.toString());
                        case 6 -> rangoViews[6].setText(FormatHelper.newStringBuilder("> ")
                                .append(subsConsRange5.toString()).toString());
                    }
                }
                // consumption is 0 before any input and after a reading pair gives no positive
                // difference, so nothing is rebilled then.
                if (consumption != 0) {
                    calculateBill(consumption);
                }
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });

        // Recomputes from the readings whenever the earlier reading changes; text that doesn't
        // parse as an int counts as 0.
        lecturaAnteriorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int start, int count, int after) { }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence p0, int start, int before, int count) {
                String firstReadingText = lecturaAnteriorInput.getText().toString();
                String secondReadingText = lecturaPosteriorInput.getText().toString();
                String consumptionText = consumoInput.getText().toString();
                String peopleText = personasInput.getText().toString();

                if (peopleText.equals(""))
                    peopleText = "1";



                int firstReading = 0;
                int secondReading = 0;
                try {
                    firstReading = Integer.parseInt(firstReadingText);
                } catch (Exception e) {

                }
                try {
                    secondReading = Integer.parseInt(secondReadingText);
                } catch (Exception e) {

                }

                try {
                    Integer.parseInt(consumptionText);
                } catch (Exception e) {

                }

                try {
                    Integer.parseInt(peopleText);
                } catch (Exception e) {

                }

                // calculo directo al seleccionar un campo(textViewLectura)
                if (firstReadingText.equals("")) ;
                else {
                    // Clearing the consumption field first fires its watcher with empty text,
                    // billing 0. That leaves the field's previous text empty, so writing the
                    // difference next does not make the consumption watcher wipe the readings.
                    consumoInput.setText("");
                    // Example: readings 120 and 130 give 10 m3. A later reading not above the
                    // earlier one, including an empty later reading, bills 0, zeroes consumption
                    // and leaves the consumption field empty.
                    if (secondReading > firstReading) {
                        calculateBill(secondReading - firstReading);
                        consumoInput.setText("" + (secondReading - firstReading));
                        consumption = secondReading - firstReading;
                    } else {
                        consumption = 0;
                        calculateBill(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });

        // Mirrors the earlier-reading watcher but acts only while the later reading is non-empty;
        // an empty earlier reading parses as 0, so the later reading alone becomes the
        // consumption.
        lecturaPosteriorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence p0, int start, int before, int count) {
                String firstReadingText = lecturaAnteriorInput.getText().toString();
                String secondReadingText = lecturaPosteriorInput.getText().toString();
                String consumptionText = consumoInput.getText().toString();
                personasInput.getText().toString();

                int firstReading = 0;
                int secondReading = 0;
                try {
                    firstReading = Integer.parseInt(firstReadingText);
                } catch (Exception e) {

                }
                try {
                    secondReading = Integer.parseInt(secondReadingText);
                } catch (Exception e) {

                }

                try {
                    Integer.parseInt(consumptionText);
                } catch (Exception e) {

                }

                // calculo directo al seleccionar un campo(textViewLectura)
                if (secondReadingText.equals("")) ;
                else {
                    // Cleared first for the same reason as in the earlier-reading watcher.
                    consumoInput.setText("");
                    if (secondReading > firstReading) {
                        calculateBill(secondReading - firstReading);
                        consumoInput.setText("" + (secondReading - firstReading));
                        consumption = secondReading - firstReading;
                    } else {
                        consumption = 0;
                        calculateBill(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });

        // Typing the consumption directly bills it and keeps it in consumption.
        consumoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int start, int count, int after) {
                // Saved so onTextChanged can tell an edit of an existing value from the first
                // character typed into an empty field.
                previousText = "" + p0;
            }

            @Override
            public void onTextChanged(CharSequence p0, int start, int before, int count) {
                String firstReadingText = lecturaAnteriorInput.getText().toString();
                String secondReadingText = lecturaPosteriorInput.getText().toString();
                String consumptionText = consumoInput.getText().toString();
                int typedConsumption = 0;

                try {
                    Integer.parseInt(firstReadingText);
                } catch (Exception e) {

                }
                try {
                    Integer.parseInt(secondReadingText);
                } catch (Exception e) {

                }

                try {
                    // Text that doesn't parse as an int bills as 0 while the field is non-empty.
                    typedConsumption = Integer.parseInt(consumptionText);
                } catch (Exception e) {

                }

                // calculo directo al consumptionText
                if (consumptionText.equals("")) {
                    // An emptied field bills 0 and drops the held consumption, so a later
                    // person-count change does not rebill.
                    calculateBill(0);
                    consumption = 0;
                } else {
                    // Si el campo ya tenía un valor, se borran las lecturas
                    if (!previousText.equals("")) {
                        // Editing a value that was already there drops both readings so they no
                        // longer disagree with the typed consumption. These setText calls reach
                        // the reading watchers with empty text, which skip their branches.
                        lecturaAnteriorInput.setText("");
                        lecturaPosteriorInput.setText("");
                    }

                    calculateBill(typedConsumption);
                    consumption = typedConsumption;
                }
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        });
    }

    /**
     * Returns true without adding any items here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When AccessChecker refuses, the current Agua finishes.
        boolean state = AccessChecker.isAllowed(this);

        if (!state){
            finish();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, acts as back; other items are left
        // unhandled by returning false.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        Window w = getWindow();
        // The translucent flag is cleared and system bar backgrounds are drawn so that
        // setStatusBarColor below takes effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        SharedPreferences preferences = getSharedPreferences("f", Context.MODE_PRIVATE);
        String f = preferences.getString("a", "");
        // A stored "1" under key a in preferences f selects a fixed colour and skips the saved
        // colour choice.
        if (f.equals("1")) {

            collapsingToolbarLayout.setContentScrim(new ColorDrawable(Color.parseColor("#240e48")));
            w.setStatusBarColor(Color.parseColor("#240e48"));
        } else {

            SharedPreferences preferences1 = getSharedPreferences("color_share", Context.MODE_PRIVATE);
            String colorkey = preferences1.getString("colorkey", "");
            // An empty or literal "null" key maps to defecto; any key outside the switch also
            // keeps the default set just below.
            if (colorkey.equals("") || colorkey.equals("null")) {
                colorkey = "defecto";
            }
            scrimColor = 0xFF3498DB;

            switch (colorkey) {
                case "defecto" :
                    scrimColor = 0xFF3498DB;
                    break;

                case "red"  :
                    scrimColor = 0xFFF44336;
                    break;
                case "purple" :
                    scrimColor = 0xFF673AB7;
                    break;
                case "orange" :
                    scrimColor = 0xFFFF5722;
                    break;
                case "pink" :
                    scrimColor = 0xFFE91E63;
                    break;
                case "green" :
                    scrimColor = 0xFF4CAF50;
                    break;

            }

            collapsingToolbarLayout.setContentScrim(new ColorDrawable(scrimColor));
            w.setStatusBarColor(scrimColor);
        }
    }
}
