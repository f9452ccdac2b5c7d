/*
 * Computes an electricity bill on one screen from a consumption figure split into eighteen
 * consecutive bands. The figure is either the difference between two meter readings or typed in
 * directly. Three text watchers registered in onCreate call KILOWATTRONZ, which clears and refills
 * the nr and total label arrays and the totalview label. The reading watchers write the computed
 * consumption back into consumo, which fires that field's own watcher; the previouscontador field,
 * set in its beforeTextChanged, decides whether the readings get cleared. onResume finishes the
 * screen when AccessChecker refuses, and onStart sets the toolbar scrim and status bar colour.
 */
package com.mellabex.bagdata.herramientas;

import access.AccessChecker;

import app.adapter.FormatHelper;
import app.qr.AppUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mellabex.bagdata.R;

import java.math.BigDecimal;

/**
 * Activity whose label arrays and view fields are assigned in onCreate, and must be before any
 * watcher or KILOWATTRONZ runs, since KILOWATTRONZ dereferences them directly.
 */
public class  Une extends AppCompatActivity {

    /**
     * Unit labels for bands 1 to 18; index 0 stays null because the clearing loop and every band
     * lookup start at 1.
     */
    public TextView[] nr;
    /**
     * Amount labels, indexed like nr so that row i of both describes one band. Inside KILOWATTRONZ
     * a local BigDecimal named total hides this field, so the labels are reached there as
     * this.total.
     */
    public TextView[] total;

    /**
     * Text of consumo just before its latest change, recorded by its beforeTextChanged; the
     * consumo watcher clears the two readings only when this is non-empty.
     */
    public String previouscontador;

    /**
     * Shows the grand total as the toString of the running BigDecimal sum.
     */
    public TextView totalview;

    /**
     * Consumption field, typed by the user or written by the reading watchers after they compute a
     * difference.
     */
    public EditText consumo;
    /**
     * First reading field; its watcher recomputes the consumption whenever it holds text.
     */
    public EditText contador;
    /**
     * Second reading field, handled the same way as the first.
     */
    public EditText contadorafuera;

    // Splits the consumption into the tariff tiers, fills each tier's kWh and amount rows and shows the total.
    @SuppressLint("SetTextI18n")
    public final void KILOWATTRONZ(int consumption) {
        // Running sum starting at 0, so a consumption that reaches only the first band still
        // yields a defined total.
        BigDecimal total = new BigDecimal(0);
        // Blanks all eighteen rows first, so bands the current consumption does not reach show
        // nothing instead of values left from the previous call.
        for (int row = 1; row < 19; row++) {
            this.nr[row].setText("");
            this.total[row].setText("");
        }
        // Band 1 covers the first 100 units: above 100 it is full and its amount is the fixed text
        // 33.00; otherwise it holds the whole consumption times 0.33, and for 0 the row shows 0
        // and adds nothing. Example: 180 gives 100 here, then 50 in band 2 and 30 in band 3.
        if (consumption > 100) {
            this.nr[1].setText("100");
            this.total[1].setText("33.00");
            // The rate and unit count go to AppUtils.addProduct, whose return value replaces the
            // running sum; every later band uses the same call shape.
            total = AppUtils.addProduct("0.33", new BigDecimal(100), total);
        } else {
            this.nr[1].setText("" + consumption);
                BigDecimal productKwhrs = new BigDecimal(consumption).multiply(new BigDecimal("0.33"));
                total = total.add(productKwhrs);
            AppUtils.setLabelText("", productKwhrs, "", this.total[1]);
        }
        // Each later block follows one pattern: past the band's upper edge the band is full and
        // shows its fixed width, else past its lower edge it holds consumption minus that edge.
        // Band 2 spans 100 to 150 at rate 1.07.
        if (consumption > 150) {
            total = AppUtils.addProduct("1.07", new BigDecimal(50), total);
            this.nr[2].setText("50");
            AppUtils.setProductText("1.07", new BigDecimal(50), FormatHelper.newStringBuilder(""), "", this.total[2]);
        } else if (consumption > 100) {
            // Example: 130 gives 30 units here, and both conditions of the next block fail, so
            // band 3 stays blank.
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(100));
            total = AppUtils.addProduct("1.07", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[2]);
            AppUtils.setProductText("1.07", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[2]);
        }
        // Band 3 spans 150 to 200 at 1.43; bands 4 to 9 continue in steps of 50 up to 500.
        if (consumption > 200) {
            total = AppUtils.addProduct("1.43", new BigDecimal(50), total);
            this.nr[3].setText("50");
            AppUtils.setProductText("1.43", new BigDecimal(50), FormatHelper.newStringBuilder(""), "", this.total[3]);
        } else if (consumption > 150) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(150));
            total = AppUtils.addProduct("1.43", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[3]);
            AppUtils.setProductText("1.43", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[3]);
        }
        if (consumption > 250) {
            total = AppUtils.addProduct("2.46", new BigDecimal(50), total);
            this.nr[4].setText("50");
            AppUtils.setProductText("2.46", new BigDecimal(50), FormatHelper.newStringBuilder(""), "", this.total[4]);
        } else if (consumption > 200) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(200));
            total = AppUtils.addProduct("2.46", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[4]);
            AppUtils.setProductText("2.46", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[4]);
        }
        // Band 5 builds its amount text inline as units times 3.00 instead of through
        // AppUtils.setProductText.
        if (consumption > 300) {
            total = AppUtils.addProduct("3.00", new BigDecimal(50), total);
            this.nr[5].setText("50");
            this.total[5].setText(FormatHelper.newStringBuilder("").append(new BigDecimal(50).multiply(new BigDecimal("3.00"))).append("").toString());
        } else if (consumption > 250) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(250));
            total = AppUtils.addProduct("3.00", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[5]);
            this.total[5].setText(FormatHelper.newStringBuilder("").append(tierUnits.multiply(new BigDecimal("3.00"))).append("").toString());
        }
        if (consumption > 350) {
            total = AppUtils.addProduct("4.00", new BigDecimal(50), total);
            this.nr[6].setText("50");
            AppUtils.setProductText("4.00", new BigDecimal(50), FormatHelper.newStringBuilder(""), "", this.total[6]);
        } else if (consumption > 300) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(300));
            total = AppUtils.addProduct("4.00", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[6]);
            AppUtils.setProductText("4.00", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[6]);
        }
        if (consumption > 400) {
            total = AppUtils.addProduct("5.00", new BigDecimal(50), total);
            this.nr[7].setText("50");
            AppUtils.setProductText("5.00", new BigDecimal(50), FormatHelper.newStringBuilder(""), "", this.total[7]);
        } else if (consumption > 350) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(350));
            total = AppUtils.addProduct("5.00", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[7]);
            AppUtils.setProductText("5.00", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[7]);
        }
        if (consumption > 450) {
            total = AppUtils.addProduct("6.00", new BigDecimal(50), total);
            this.nr[8].setText("50");
            AppUtils.setProductText("6.00", new BigDecimal(50), FormatHelper.newStringBuilder(""), "", this.total[8]);
        } else if (consumption > 400) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(400));
            total = AppUtils.addProduct("6.00", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[8]);
            AppUtils.setProductText("6.00", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[8]);
        }
        if (consumption > 500) {
            total = AppUtils.addProduct("7.00", new BigDecimal(50), total);
            this.nr[9].setText("50");
            AppUtils.setProductText("7.00", new BigDecimal(50), FormatHelper.newStringBuilder(""), "", this.total[9]);
        } else if (consumption > 450) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(450));
            total = AppUtils.addProduct("7.00", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[9]);
            AppUtils.setProductText("7.00", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[9]);
        }
        // From here the widths change: band 10 spans 500 to 600 and band 11 spans 600 to 700, each
        // 100 wide.
        if (consumption > 600) {
            total = AppUtils.addProduct("9.20", new BigDecimal(100), total);
            this.nr[10].setText("100");
            AppUtils.setProductText("9.20", new BigDecimal(100), FormatHelper.newStringBuilder(""), "", this.total[10]);
        } else if (consumption > 500) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(500));
            total = AppUtils.addProduct("9.20", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[10]);
            AppUtils.setProductText("9.20", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[10]);
        }
        if (consumption > 700) {
            total = AppUtils.addProduct("9.45", new BigDecimal(100), total);
            this.nr[11].setText("100");
            AppUtils.setProductText("9.45", new BigDecimal(100), FormatHelper.newStringBuilder(""), "", this.total[11]);
        } else if (consumption > 600) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(600));
            total = AppUtils.addProduct("9.45", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[11]);
            AppUtils.setProductText("9.45", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[11]);
        }
        // Band 12 spans 700 to 1000, 300 units wide at 9.85.
        if (consumption > 1000) {
            total = AppUtils.addProduct("9.85", new BigDecimal(300), total);
            this.nr[12].setText("300");
            AppUtils.setProductText("9.85", new BigDecimal(300), FormatHelper.newStringBuilder(""), "", this.total[12]);
        } else if (consumption > 700) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(700));
            total = AppUtils.addProduct("9.85", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[12]);
            AppUtils.setProductText("9.85", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[12]);
        }
        // Bands 13 to 17 are each 800 wide, covering 1000 to 5000. Example: 2000 fills band 13
        // with 800 and puts 200 in band 14.
        if (consumption > 1800) {
            total = AppUtils.addProduct("10.80", new BigDecimal(800), total);
            this.nr[13].setText("800");
            AppUtils.setProductText("10.80", new BigDecimal(800), FormatHelper.newStringBuilder(""), "", this.total[13]);
        } else if (consumption > 1000) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(1000));
            total = AppUtils.addProduct("10.80", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[13]);
            AppUtils.setProductText("10.80", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[13]);
        }
        if (consumption > 2600) {
            total = AppUtils.addProduct("11.80", new BigDecimal(800), total);
            this.nr[14].setText("800");
            AppUtils.setProductText("11.80", new BigDecimal(800), FormatHelper.newStringBuilder(""), "", this.total[14]);
        } else if (consumption > 1800) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(1800));
            total = AppUtils.addProduct("11.80", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[14]);
            AppUtils.setProductText("11.80", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[14]);
        }
        if (consumption > 3400) {
            total = AppUtils.addProduct("12.90", new BigDecimal(800), total);
            this.nr[15].setText("800");
            AppUtils.setProductText("12.90", new BigDecimal(800), FormatHelper.newStringBuilder(""), "", this.total[15]);
        } else if (consumption > 2600) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(2600));
            total = AppUtils.addProduct("12.90", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[15]);
            AppUtils.setProductText("12.90", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[15]);
        }
        if (consumption > 4200) {
            total = AppUtils.addProduct("13.95", new BigDecimal(800), total);
            this.nr[16].setText("800");
            AppUtils.setProductText("13.95", new BigDecimal(800), FormatHelper.newStringBuilder(""), "", this.total[16]);
        } else if (consumption > 3400) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(3400));
            total = AppUtils.addProduct("13.95", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[16]);
            AppUtils.setProductText("13.95", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[16]);
        }
        // Band 17 spans 4200 to 5000 at 15.00.
        if (consumption > 5000) {
            total = AppUtils.addProduct("15.00", new BigDecimal(800), total);
            this.nr[17].setText("800");
            AppUtils.setProductText("15.00", new BigDecimal(800), FormatHelper.newStringBuilder(""), "", this.total[17]);
        } else if (consumption > 4200) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(4200));
            total = AppUtils.addProduct("15.00", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[17]);
            AppUtils.setProductText("15.00", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[17]);
        }
        // Band 18 has no upper edge: everything above 5000 goes here at 20.00, so it shares the
        // 5000 test with band 17 and has no full-width branch. Example: 5300 gives 800 in band 17
        // and 300 here.
        if (consumption > 5000) {
            BigDecimal tierUnits = new BigDecimal(consumption).subtract(new BigDecimal(5000));
            total = AppUtils.addProduct("20.00", tierUnits, total);
            AppUtils.setLabelText("", tierUnits, "", this.nr[18]);
            AppUtils.setProductText("20.00", tierUnits, FormatHelper.newStringBuilder(""), "", this.total[18]);
        }
        // The label shows total.toString(), so its scale comes from the summed BigDecimal values,
        // with no rounding applied here.
        this.totalview.setText(FormatHelper.newStringBuilder("").append(total.toString()).append("").toString());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below, or those lookups have nothing
        // to search.
        setContentView(R.layout.activity_une);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("UNE");
        this.contador = findViewById(R.id.editTextlecturaanterior);
        this.contadorafuera = findViewById(R.id.editTextlecturaposterior);
        this.consumo = findViewById(R.id.editTextconsummoune);
        this.totalview = findViewById(R.id.idimporte);
        // Sized 19 so bands can be addressed directly as 1 to 18.
        this.nr = new TextView[19];
        this.total = new TextView[19];

        this.nr[1] =findViewById(R.id.textviewconsumoune1);
        this.nr[2] =findViewById(R.id.textviewconsumoune2);
        this.nr[3] =findViewById(R.id.textviewconsumoune3);
        this.nr[4] =findViewById(R.id.textviewconsumoune4);
        this.nr[5] =findViewById(R.id.textviewconsumoune5);
        this.nr[6] =findViewById(R.id.textviewconsumoune6);
        this.nr[7] =findViewById(R.id.textviewconsumoune7);
        this.nr[8] =findViewById(R.id.textviewconsumoune8);
        this.nr[9] =findViewById(R.id.textviewconsumoune9);
        this.nr[10] =findViewById(R.id.textviewconsumoune10);
        this.nr[11] =findViewById(R.id.textviewconsumoune11);
        this.nr[12] =findViewById(R.id.textviewconsumoune12);
        this.nr[13] =findViewById(R.id.textviewconsumoune13);
        this.nr[14] =findViewById(R.id.textviewconsumoune14);
        this.nr[15] =findViewById(R.id.textviewconsumoune15);
        this.nr[16] =findViewById(R.id.textviewconsumoune16);
        this.nr[17] =findViewById(R.id.textviewconsumoune17);
        this.nr[18] =findViewById(R.id.textviewconsumoune18);

        this.total[1] =findViewById(R.id.textviewimporteune1);
        this.total[2] =findViewById(R.id.textviewimporteune2);
        this.total[3] =findViewById(R.id.textviewimporteune3);
        this.total[4] =findViewById(R.id.textviewimporteune4);
        this.total[5] =findViewById(R.id.textviewimporteune5);
        this.total[6] =findViewById(R.id.textviewimporteune6);
        this.total[7] =findViewById(R.id.textviewimporteune7);
        this.total[8] =findViewById(R.id.textviewimporteune8);
        this.total[9] =findViewById(R.id.textviewimporteune9);
        this.total[10] =findViewById(R.id.textviewimporteune10);
        this.total[11] =findViewById(R.id.textviewimporteune11);
        this.total[12] =findViewById(R.id.textviewimporteune12);
        this.total[13] =findViewById(R.id.textviewimporteune13);
        this.total[14] =findViewById(R.id.textviewimporteune14);
        this.total[15] =findViewById(R.id.textviewimporteune15);
        this.total[16] =findViewById(R.id.textviewimporteune16);
        this.total[17] =findViewById(R.id.textviewimporteune17);
        this.total[18] =findViewById(R.id.textviewimporteune18);

        // Recomputes from the readings when the first reading changes; all the work is in
        // onTextChanged.
        this.contador.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int firstReading;
                // Reads all three fields rather than charSequence, so both readings are current
                // whichever one triggered the call.
                String firstReadingText = Une.this.contador.getText().toString();
                String secondReadingText = Une.this.contadorafuera.getText().toString();
                String consumptionText = Une.this.consumo.getText().toString();
                try {
                    // Text that is not a valid int, such as empty input or a number beyond int
                    // range, falls back to 0.
                    firstReading = Integer.parseInt(firstReadingText);
                } catch (Exception unused) {
                    firstReading = 0;
                }
                int secondReading = 0;
                try {
                    secondReading = Integer.parseInt(secondReadingText);
                } catch (Exception unused) {
                }
                try {
                    Integer.parseInt(consumptionText);
                } catch (Exception unused) {
                }
                // Only a non-empty first reading triggers work; when the consumo watcher empties
                // this field, the call ends here instead of recomputing.
                if (!firstReadingText.equals("")) {
                    // Clearing consumo first fires its watcher with empty text, which resets the
                    // rows; the later setText then refills consumo while previouscontador is
                    // empty, so that watcher recomputes without wiping the readings.
                    Une.this.consumo.setText("");
                    // Consumption is the difference only when the second reading is strictly
                    // greater. Example: 1200 and 1380 give 180. An equal or lower second reading,
                    // including an empty second field parsed as 0, resets all rows through
                    // KILOWATTRONZ(0) and leaves consumo empty.
                    if (secondReading > firstReading) {
                        int consumption = secondReading - firstReading;
                        // KILOWATTRONZ runs here and again, with the same value, through the
                        // consumo watcher once the setText below takes effect.
                        Une.this.KILOWATTRONZ(consumption);
                        Une.this.consumo.setText(consumption + "");
                        return;
                    }
                    Une.this.KILOWATTRONZ(0);
                }
            }
        });
        // Mirrors the first watcher, but acts when the second reading's text is non-empty.
        this.contadorafuera.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int firstReading;
                String firstReadingText = Une.this.contador.getText().toString();
                String secondReadingText = Une.this.contadorafuera.getText().toString();
                String consumptionText = Une.this.consumo.getText().toString();
                int secondReading = 0;
                try {
                    firstReading = Integer.parseInt(firstReadingText);
                } catch (Exception unused) {
                    firstReading = 0;
                }
                try {
                    secondReading = Integer.parseInt(secondReadingText);
                } catch (Exception unused) {
                }
                try {
                    Integer.parseInt(consumptionText);
                } catch (Exception unused) {
                }
                // Same guard as in the first watcher: when the consumo watcher clears this field,
                // nothing is recomputed.
                if (!secondReadingText.equals("")) {
                    Une.this.consumo.setText("");
                    if (secondReading > firstReading) {
                        int consumption = secondReading - firstReading;
                        Une.this.KILOWATTRONZ(consumption);
                        Une.this.consumo.setText(consumption + "");
                        return;
                    }
                    Une.this.KILOWATTRONZ(0);
                }
            }
        });
        // Handles consumption typed directly, and also the clears and fills that the reading
        // watchers write into this field.
        this.consumo.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Captures the text before the edit so onTextChanged can tell whether consumo was
                // empty beforehand.
                Une.this.previouscontador = "" + charSequence;
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String firstReadingText = Une.this.contador.getText().toString();
                String secondReadingText = Une.this.contadorafuera.getText().toString();
                String consumptionText = Une.this.consumo.getText().toString();
                int consumption = 0;
                try {
                    Integer.parseInt(firstReadingText);
                } catch (Exception unused) {
                }
                try {
                    Integer.parseInt(secondReadingText);
                } catch (Exception unused) {
                }
                try {
                    // Empty or unparseable text leaves consumption at 0.
                    consumption = Integer.parseInt(consumptionText);
                } catch (Exception unused) {
                }
                // When consumo held a value before this edit, both readings are cleared since they
                // no longer match it; their watchers then see empty text and do nothing. When
                // consumo was empty beforehand, as right after the reading watchers clear it, the
                // readings stay.
                if (!consumptionText.equals("")) {
                    if (!Une.this.previouscontador.equals("")) {
                        Une.this.contador.setText("");
                        Une.this.contadorafuera.setText("");
                    }
                    Une.this.KILOWATTRONZ(consumption);
                    return;
                }
                // An emptied field resets every row and shows a zero total.
                Une.this.KILOWATTRONZ(0);
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu show, with nothing inflated into it.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (menuItem.getItemId() != android.R.id.home) {
            // Any other item is left to default handling by returning false.
            return false;
        }
        // The up arrow behaves like Back.
        onBackPressed();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the check fails, this screen finishes.
        if (!AccessChecker.isAllowed( this ))
        {
            finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Looked up on each start; setContentView in onCreate has already run by then.
        @SuppressLint("CutPasteId") CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        Window window = getWindow();
        // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A missing key yields the empty default, which does not equal "1".
        if (getSharedPreferences("f", MODE_PRIVATE).getString("a", "").equals("1")) {
            // When preference a equals 1, #240e48 is applied to both the toolbar scrim and the
            // status bar.
            toolbarLayout.setContentScrim(new ColorDrawable(Color.parseColor("#240e48")));
            window.setStatusBarColor(Color.parseColor("#240e48"));
        }
        String color = getSharedPreferences("color_share", MODE_PRIVATE).getString("colorkey", "");
        if (color.equals("") || color.equals("null")) {
            color = "defecto";
        }
        if (!"defecto".equals(color) && !"red".equals(color) && !"purple".equals(color) && !"orange".equals(color)
                && !"pink".equals(color)) {
            "green".equals(color);
        }
        // These steps run on every start after the preference checks, so this drawable scrim and
        // the #240e48 status bar colour are what remain in place.
        toolbarLayout.setContentScrim(getResources().getDrawable(R.drawable.fondonavegationoscuro));
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#240e48"));
    }
}
