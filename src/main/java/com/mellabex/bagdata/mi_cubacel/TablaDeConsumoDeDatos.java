/*
 * Shows one month of per-day data usage as a table of text cells and sums each of its seven
 * columns into a total row. onCreate binds the 31 rows of cells for every column, applies the
 * saved text size, wires pinch-to-resize and builds the month list. refreshTable (run on resume)
 * and the month spinner's listener then load one stored text per cell from the
 * "sharetabladeconsumodedatos" preferences, keyed by column prefix, day or day pair, and month.
 * parseSize turns stored texts such as "1.5 MB" into byte counts, and formatBytes turns the sums
 * back into text, both using powers of 1000. Each cell also gets a long-press listener carrying
 * its key, and EditDialog builds the value and unit dialog.
 */
package com.mellabex.bagdata.mi_cubacel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.mellabex.bagdata.R;
import app.adapter.FormatHelper;
import app.qr.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Every per-day array has 32 slots and is indexed by day of month, so slot 0 stays null and slots
 * 1 to 31 hold the rows. Every loop in this class starts at 1. A column's plain array and its Next
 * twin are always read and written with the same index, so row n of the table is spread across
 * index n of all sixteen arrays.
 */
public class TablaDeConsumoDeDatos extends AppCompatActivity {
    /**
     * Set to true right after resizeText applies a size step, and cleared by
     * GestureListener.onDown. As a result, one touch gesture, from one finger-down to the next,
     * changes the text size by at most one step, however long the pinch lasts.
     */
    public boolean textSizeLocked = false;
    /**
     * Toggle used by resizeText. With 0, the next unlocked call only arms it to 1 and changes
     * nothing. With 1, the next call applies the step and sets it back to 0. It keeps its value
     * across gestures, since onDown only clears the lock.
     */
    public int resizePending = 0;
    public Spinner monthSpinner;
    /**
     * Holds one text value per table cell, assigned in onCreate. refreshTable and the month
     * listener read every key with getString. Each stored value must therefore be a string that
     * parseSize can read, or the refresh stops with an exception partway through the rows.
     */
    public SharedPreferences dataPrefs;
    /**
     * Assigned in setupMonthSpinner, not directly in onCreate. EditDialog reads setting "a" from
     * it, so a dialog can only be built after setupMonthSpinner has run.
     */
    public SharedPreferences settingsPrefs;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Holds the shared table text size as an integer string under "keysizetabla". onCreate applies
     * it on start and resizeText rewrites it after every step, so the size survives a restart of
     * the activity.
     */
    public SharedPreferences sizePrefs;
    public String selectedUnit = "MB";
    public TextView dateHeader;
    public TextView internetHeader;
    public TextView lteHeader;
    public TextView bonoNacionalHeader;
    public TextView bonoLteHeader;
    public TextView bolsaCorreoHeader;
    public TextView bonoDatosHeader;
    public TextView internetTransferHeader;
    public TextView flechaTotal;
    public TextView[] dayNumbers;
    /**
     * dayNumbers shows the plain day ("5" in row 5). dayRanges names the day pair that the row's
     * Next cells cover ("5-6"); in the last visible row the pair wraps to "-1".
     */
    public TextView[] dayRanges;
    public TextView[] internetUsage;
    /**
     * Each ...Next array holds the second cell of a row. That cell is bound to the key for the day
     * pair (day, day+1) rather than the single day. The lte, transfer, bono and bolsa columns use
     * the same split, and both cells of a row add into the same column total.
     */
    public TextView[] internetUsageNext;
    public TextView[] bonoNacional;
    public TextView[] bonoLte;
    public TextView[] bolsaCorreo;
    public TextView[] bonoDatos;
    /**
     * Total-row cells, one per column. Their text is only ever set from a formatBytes result and
     * is rebuilt on every refresh.
     */
    public TextView internetTotal;
    public TextView internetLteTotal;
    public TextView bonoNacionalTotal;
    public TextView bonoLteTotal;
    public TextView bolsaCorreoTotal;
    public TextView bonoDatosTotal;
    public TextView[] internetTransfer;
    public TextView[] internetTransferNext;
    public TextView internetTransferTotal;
    public TextView[] lteUsage;
    public TextView[] lteUsageNext;
    public TextView[] bonoNacionalNext;
    public TextView[] bonoLteNext;
    public TextView[] bolsaCorreoNext;
    public TextView[] bonoDatosNext;
    /**
     * Latest dialog built by EditDialog; every construction assigns a new Dialog here before
     * showing it.
     */
    public Dialog editDialog;

    /**
     * Turns a byte count into text. It chooses the unit by counting the decimal digits of the
     * number, not by comparing values, then divides by the matching power of 1000. That gives B up
     * to 3 digits, KB up to 6, MB up to 9 and GB up to 12, the same 1000-based units that
     * parseSize reads back. For example, 2048 has four digits, so it takes the KB branch: 2048 /
     * 1000.0 = 2.048, followed by " KB".
     */
    public static String formatBytes(long bytes) {
        String resultado = "";

        // The length comes from the decimal string, so a minus sign counts as a digit. For
        // example, -50 has length 3 and stays in the B branch, while -5000 has length 5 and lands
        // in KB.
        if (("" + bytes).length() <= 3) {
            // Plain bytes keep their value but gain a decimal part from the double cast, so 512
            // becomes "512.0 B". parseSize accepts that form: the padding there turns it into
            // 512000, and its B branch divides that back to 512.
            resultado = "" + (double) bytes + " B";
        } else if (("" + bytes).length() <= 6) {
            // Four to six digits: 123456 gives 123456 / 1000.0 = 123.456, followed by the " KB"
            // suffix.
            resultado = FormatHelper.newStringBuilder("").append((double) bytes / 1000.0).append(" KB").toString();
        } else if (("" + bytes).length() <= 9) {
            // Seven to nine digits: 2000000 gives the quotient 2000000 / 1000000.0 = 2.0, followed
            // by " MB".
            resultado = FormatHelper.newStringBuilder("").append((double) bytes / 1000000.0).append(" MB").toString();
        } else if (("" + bytes).length() <= 12) {
            // Values with more than 12 digits give an empty string.
            resultado = FormatHelper.newStringBuilder("").append((double) bytes / 1000000000.0).append(" GB").toString();
        }

        // An empty column sums to 0. That is one digit, so it takes the first branch and its total
        // reads "0.0 B".
        return resultado;
    }

    /**
     * Rebuilds the whole table for the month currently selected in monthSpinner. It shows or hides
     * rows 30 and 31, relabels the days, loads each cell's stored text, binds each cell's
     * long-press listener to its key, and writes the seven column totals. It needs onCreate to
     * have filled every array and setupMonthSpinner to have set the adapter; otherwise
     * getSelectedItem returns null and toString fails. onResume calls it every time the activity
     * comes back to the front.
     */
    public final void refreshTable() {
        // monthToNumber turns the Spanish label into "01" to "12". A label outside the twelve
        // names gives null, and Integer.parseInt then throws NumberFormatException before any row
        // is touched.
        int mes = Integer.parseInt(monthToNumber(monthSpinner.getSelectedItem().toString()));
        int posit=mes-1;
        mes = posit+1;
        // numerodias is one past the last day, so it serves as the exclusive bound of loops over
        // rows 1 to N. It is 32 for 31-day months, 31 for 30-day months and 30 for February.
        // February therefore always shows 29 rows, whatever the year.
        byte numerodias = 31;
        int end;
        // Months 1, 3, 5, 7, 8, 10 and 12 show rows 30 and 31. Each column and its Next twin are
        // switched together with the day and range labels, so every cell of a row is either shown
        // or hidden as a whole.
        if (mes == 1 || mes == 3 || mes == 5 || mes == 7 || mes == 8 || mes == 10 || mes == 12) {
            dayNumbers[31].setVisibility(View.VISIBLE);
            dayRanges[31].setVisibility(View.VISIBLE);
            dayNumbers[30].setVisibility(View.VISIBLE);
            dayRanges[30].setVisibility(View.VISIBLE);
            internetUsage[30].setVisibility(View.VISIBLE);
            lteUsage[30].setVisibility(View.VISIBLE);
            bonoNacional[30].setVisibility(View.VISIBLE);
            bonoLte[30].setVisibility(View.VISIBLE);
            bolsaCorreo[30].setVisibility(View.VISIBLE);
            bonoDatos[30].setVisibility(View.VISIBLE);
            internetTransfer[30].setVisibility(View.VISIBLE);
            internetUsageNext[30].setVisibility(View.VISIBLE);
            lteUsageNext[30].setVisibility(View.VISIBLE);
            bonoNacionalNext[30].setVisibility(View.VISIBLE);
            bonoLteNext[30].setVisibility(View.VISIBLE);
            bolsaCorreoNext[30].setVisibility(View.VISIBLE);
            bonoDatosNext[30].setVisibility(View.VISIBLE);
            internetTransferNext[30].setVisibility(View.VISIBLE);
            internetUsage[31].setVisibility(View.VISIBLE);
            lteUsage[31].setVisibility(View.VISIBLE);
            bonoNacional[31].setVisibility(View.VISIBLE);
            bonoLte[31].setVisibility(View.VISIBLE);
            bolsaCorreo[31].setVisibility(View.VISIBLE);
            bonoDatos[31].setVisibility(View.VISIBLE);
            internetTransfer[31].setVisibility(View.VISIBLE);
            internetUsageNext[31].setVisibility(View.VISIBLE);
            lteUsageNext[31].setVisibility(View.VISIBLE);
            bonoNacionalNext[31].setVisibility(View.VISIBLE);
            bonoLteNext[31].setVisibility(View.VISIBLE);
            bolsaCorreoNext[31].setVisibility(View.VISIBLE);
            bonoDatosNext[31].setVisibility(View.VISIBLE);
            internetTransferNext[31].setVisibility(View.VISIBLE);
            numerodias = 32;
        } else if (mes == 2) {
            // February hides rows 30 and 31, leaving 29 rows. The year is never checked, so day 29
            // and its "29-1" pair are listed every year.
            dayNumbers[31].setVisibility(View.GONE);
            dayRanges[31].setVisibility(View.GONE);
            dayNumbers[30].setVisibility(View.GONE);
            dayRanges[30].setVisibility(View.GONE);
            internetUsage[30].setVisibility(View.GONE);
            lteUsage[30].setVisibility(View.GONE);
            bonoNacional[30].setVisibility(View.GONE);
            bonoLte[30].setVisibility(View.GONE);
            bolsaCorreo[30].setVisibility(View.GONE);
            bonoDatos[30].setVisibility(View.GONE);
            internetTransfer[30].setVisibility(View.GONE);
            internetUsageNext[30].setVisibility(View.GONE);
            lteUsageNext[30].setVisibility(View.GONE);
            bonoNacionalNext[30].setVisibility(View.GONE);
            bonoLteNext[30].setVisibility(View.GONE);
            bolsaCorreoNext[30].setVisibility(View.GONE);
            bonoDatosNext[30].setVisibility(View.GONE);
            internetTransferNext[30].setVisibility(View.GONE);
            internetUsage[31].setVisibility(View.GONE);
            lteUsage[31].setVisibility(View.GONE);
            bonoNacional[31].setVisibility(View.GONE);
            bonoLte[31].setVisibility(View.GONE);
            bolsaCorreo[31].setVisibility(View.GONE);
            bonoDatos[31].setVisibility(View.GONE);
            internetTransfer[31].setVisibility(View.GONE);
            internetUsageNext[31].setVisibility(View.GONE);
            lteUsageNext[31].setVisibility(View.GONE);
            bonoNacionalNext[31].setVisibility(View.GONE);
            bonoLteNext[31].setVisibility(View.GONE);
            bolsaCorreoNext[31].setVisibility(View.GONE);
            bonoDatosNext[31].setVisibility(View.GONE);
            internetTransferNext[31].setVisibility(View.GONE);
            numerodias = 30;
        } else {
            // The remaining months (4, 6, 9 and 11) show row 30 and hide row 31. Both labels and
            // all fourteen data cells of each row are switched, as in the other two branches.
            dayNumbers[31].setVisibility(View.GONE);
            dayRanges[31].setVisibility(View.GONE);
            dayNumbers[30].setVisibility(View.VISIBLE);
            dayRanges[30].setVisibility(View.VISIBLE);
            internetUsage[30].setVisibility(View.VISIBLE);
            lteUsage[30].setVisibility(View.VISIBLE);
            bonoNacional[30].setVisibility(View.VISIBLE);
            bonoLte[30].setVisibility(View.VISIBLE);
            bolsaCorreo[30].setVisibility(View.VISIBLE);
            bonoDatos[30].setVisibility(View.VISIBLE);
            internetTransfer[30].setVisibility(View.VISIBLE);
            internetUsageNext[30].setVisibility(View.VISIBLE);
            lteUsageNext[30].setVisibility(View.VISIBLE);
            bonoNacionalNext[30].setVisibility(View.VISIBLE);
            bonoLteNext[30].setVisibility(View.VISIBLE);
            bolsaCorreoNext[30].setVisibility(View.VISIBLE);
            bonoDatosNext[30].setVisibility(View.VISIBLE);
            internetTransferNext[30].setVisibility(View.VISIBLE);
            internetUsage[31].setVisibility(View.GONE);
            lteUsage[31].setVisibility(View.GONE);
            bonoNacional[31].setVisibility(View.GONE);
            bonoLte[31].setVisibility(View.GONE);
            bolsaCorreo[31].setVisibility(View.GONE);
            bonoDatos[31].setVisibility(View.GONE);
            internetTransfer[31].setVisibility(View.GONE);
            internetUsageNext[31].setVisibility(View.GONE);
            lteUsageNext[31].setVisibility(View.GONE);
            bonoNacionalNext[31].setVisibility(View.GONE);
            bonoLteNext[31].setVisibility(View.GONE);
            bolsaCorreoNext[31].setVisibility(View.GONE);
            bonoDatosNext[31].setVisibility(View.GONE);
            internetTransferNext[31].setVisibility(View.GONE);
            numerodias = 31;
        }

        // Sets "day" and "day range" labels.
        for (end = 1; end < numerodias; ++end) {
            // Labels are rewritten only for the visible rows. Hidden rows keep whatever text an
            // earlier month gave them, which does not matter while they are GONE.
            dayNumbers[end].setText("" + end);
            if (end == numerodias - 1) {
                // The last visible row's pair wraps to the first day of the next month. In April,
                // row 30 reads "30-1"; in February, row 29 reads "29-1"; while row 5 reads "5-6"
                // in any month.
                dayRanges[end].setText(end + "-1");
            } else {
                dayRanges[end].setText(end + "-" + (end + 1));
            }
        }

        // Shows the stored usage of every category per day and sums it up.
        long internet = 0L;
        // Each column has its own byte accumulator, fed by both cells of every visible row. They
        // start at zero, so a month with no stored values totals 0 in every column.
        long internetTransferBytes = 0L;
        long internetLte = 0L;
        long bonoNacionalBytes = 0L;
        long bonoLteBytes = 0L;
        long bonoDatosBytes = 0L;
        long bolsaCorreoBytes = 0L;
        // Day number of the last visible row, used unpadded in the wrap-around keys. It is always
        // 29, 30 or 31, so no zero padding is lost.
        String ultimodia = ((numerodias - 1) + "");
        for (end = 1; end < numerodias; ++end) {
            String inicio = "";
            // The day and month parts of every key are zero-padded to two digits: day 5 becomes
            // "05" and day 12 stays "12". The editors are bound to these padded keys, so reading
            // and writing must use the same form.
            if (end <= 9) {
                inicio = inicio + "0";
            }

            inicio = inicio + end;
            String fin = "";
            // fin is the following day for the pair key. On the last row it would go past the
            // month, so each pair key built below swaps in "-1" instead.
            int fincalculo = end + 1;
            if (fincalculo <= 9) {
                fin = fin + "0";
            }

            fin = fin + fincalculo;
            String mesformat = "";
            if (mes <= 9) {
                mesformat = mesformat + "0";
            }

            mesformat = mesformat + mes;
            // All seven columns share this key scheme, each with its own prefix. The single-day
            // cell is prefix + dd + "-" + mm, and the pair cell is prefix + dd + "-" + ee + "-" +
            // mm. For March 5 that gives "keyconsumodedatosinternet05-03" and
            // "keyconsumodedatosinternet05-06-03". No key contains a year, so each month name maps
            // to a single set of keys.
            String keyinternet = "keyconsumodedatosinternet" + inicio + "-" + mesformat;
            String keynextinternet = "keyconsumodedatosinternet" + inicio + "-" + fin + "-" + mesformat;
            if (end == numerodias - 1) {
                // On the last row the pair key names day 1 instead, with an unpadded "1". For
                // example, "keyconsumodedatosinternet31-1-03" covers March 31 to April 1 and stays
                // filed under the month of its first day.
                keynextinternet = "keyconsumodedatosinternet" + ultimodia + "-1-" + mesformat;
            }

            // Cells show the stored text exactly as it was saved, without reformatting. Only the
            // totals go through parseSize and formatBytes, so a cell may read "1.5 MB" while the
            // total reads in another unit.
            internetUsage[end].setText(dataPrefs.getString(keyinternet, ""));
            internetUsageNext[end].setText(dataPrefs.getString(keynextinternet, ""));
            // Every refresh reinstalls the long-press listener with the key for the current month,
            // replacing the previous one. After a month change, each cell therefore points at that
            // month's entry.
            attachEditListener(internetUsage[end], keyinternet);
            attachEditListener(internetUsageNext[end], keynextinternet);
            // readStoredUsage reads the same key again and adds its parsed byte count. A stored
            // text that parseSize cannot read throws here, which leaves the later rows and all the
            // totals unchanged.
            internet = readStoredUsage(dataPrefs, keyinternet, "", internet);

            internet = readStoredUsage(dataPrefs, keynextinternet, "", internet);

            String keyinternettodas;

            keyinternettodas = "keyconsumodedatosinternettodas" + inicio + "-" + mesformat;
            // keynextinternet is reused for the transfer column. The internet pair cell already
            // received its key in the attach call above, so reassigning the variable now does not
            // affect it. Moving this line above that call would bind the internet cell to the
            // transfer key.
            keynextinternet = "keyconsumodedatosinternettodas" + inicio + "-" + fin + "-" + mesformat;
            if (end == numerodias - 1) {
                keynextinternet = "keyconsumodedatosinternettodas" + ultimodia + "-1-" + mesformat;
            }

            internetTransfer[end].setText(dataPrefs.getString(keyinternettodas, ""));
            internetTransferNext[end].setText(dataPrefs.getString(keynextinternet, ""));
            attachEditListener(internetTransfer[end], keyinternettodas);
            attachEditListener(internetTransferNext[end], keynextinternet);

            internetTransferBytes = readStoredUsage(dataPrefs, keyinternettodas, "", internetTransferBytes);

            internetTransferBytes = readStoredUsage(dataPrefs, keynextinternet, "", internetTransferBytes);

            // The lte, bono nacional, bono lte, bono datos and bolsa correo blocks repeat the same
            // four steps, each with its own prefix: show both cells, bind both keys, then add both
            // parsed values to the column's sum.
            String keyinternetlte = "keyconsumodedatosinternetlte" + inicio + "-" + mesformat;
            String keynextlte = "keyconsumodedatosinternetlte" + inicio + "-" + fin + "-" + mesformat;
            if (end == numerodias - 1) {
                keynextlte = "keyconsumodedatosinternetlte" + ultimodia + "-1-" + mesformat;
            }

            lteUsage[end].setText(dataPrefs.getString(keyinternetlte, ""));
            lteUsageNext[end].setText(dataPrefs.getString(keynextlte, ""));
            attachEditListener(lteUsage[end], keyinternetlte);
            attachEditListener(lteUsageNext[end], keynextlte);
            internetLte = readStoredUsage(dataPrefs, keyinternetlte, "", internetLte);

            internetLte = readStoredUsage(dataPrefs, keynextlte, "", internetLte);

            String keybononacional = "keyconsumodedatosbononacional" + inicio + "-" + mesformat;
            String keynextbononacional = "keyconsumodedatosbononacional" + inicio + "-" + fin + "-" + mesformat;
            if (end == numerodias - 1) {
                keynextbononacional = "keyconsumodedatosbononacional" + ultimodia + "-1-" + mesformat;
            }

            bonoNacional[end].setText(dataPrefs.getString(keybononacional, ""));
            bonoNacionalNext[end].setText(dataPrefs.getString(keynextbononacional, ""));
            attachEditListener(bonoNacional[end], keybononacional);
            attachEditListener(bonoNacionalNext[end], keynextbononacional);
            bonoNacionalBytes = readStoredUsage(dataPrefs, keybononacional, "", bonoNacionalBytes);

            bonoNacionalBytes = readStoredUsage(dataPrefs, keynextbononacional, "", bonoNacionalBytes);

            String keybonolte = "keyconsumodedatosbonolte" + inicio + "-" + mesformat;
            String keynextbonolte = "keyconsumodedatosbonolte" + inicio + "-" + fin + "-" + mesformat;
            if (end == numerodias - 1) {
                keynextbonolte = "keyconsumodedatosbonolte" + ultimodia + "-1-" + mesformat;
            }

            bonoLte[end].setText(dataPrefs.getString(keybonolte, ""));
            bonoLteNext[end].setText(dataPrefs.getString(keynextbonolte, ""));
            attachEditListener(bonoLte[end], keybonolte);
            attachEditListener(bonoLteNext[end], keynextbonolte);
            bonoLteBytes = readStoredUsage(dataPrefs, keybonolte, "", bonoLteBytes);

            bonoLteBytes = readStoredUsage(dataPrefs, keynextbonolte, "", bonoLteBytes);

            String keybonodatos = "keyconsumodedatosbonodatos" + inicio + "-" + mesformat;
            String keynextbonodatos = "keyconsumodedatosbonodatos" + inicio + "-" + fin + "-" + mesformat;
            if (end == numerodias - 1) {
                keynextbonodatos = "keyconsumodedatosbonodatos" + ultimodia + "-1-" + mesformat;
            }

            bonoDatos[end].setText(dataPrefs.getString(keybonodatos, ""));
            bonoDatosNext[end].setText(dataPrefs.getString(keynextbonodatos, ""));
            attachEditListener(bonoDatos[end], keybonodatos);
            attachEditListener(bonoDatosNext[end], keynextbonodatos);
            bonoDatosBytes = readStoredUsage(dataPrefs, keybonodatos, "", bonoDatosBytes);

            bonoDatosBytes = readStoredUsage(dataPrefs, keynextbonodatos, "", bonoDatosBytes);

            String keybolsacorreo = "keyconsumodedatosbolsacorreo" + inicio + "-" + mesformat;
            String keynextbolsacorreo = ("keyconsumodedatosbolsacorreo" + inicio) + "-" + fin + "-" + mesformat;
            if (end == numerodias - 1) {
                keynextbolsacorreo = ("keyconsumodedatosbolsacorreo" + ultimodia + "-1") + "-" + mesformat;
            }

            bolsaCorreo[end].setText(dataPrefs.getString(keybolsacorreo, ""));
            bolsaCorreoNext[end].setText(dataPrefs.getString(keynextbolsacorreo, ""));
            attachEditListener(bolsaCorreo[end], keybolsacorreo);
            attachEditListener(bolsaCorreoNext[end], keynextbolsacorreo);
            bolsaCorreoBytes = readStoredUsage(dataPrefs, keybolsacorreo, "", bolsaCorreoBytes);

            bolsaCorreoBytes = readStoredUsage(dataPrefs, keynextbolsacorreo, "", bolsaCorreoBytes);
        }

        // Sets the totals.
        internetTotal.setText(formatBytes(internet));
        // Each total is the byte sum of its column, written only after every row has been read.
        // For example, cells "1.5 MB" and "500 KB" add 1500000 + 500000 = 2000000 bytes. That is
        // seven digits, so formatBytes takes its MB branch and divides by 1000000.0 to get 2.0.
        internetLteTotal.setText(formatBytes(internetLte));
        bonoNacionalTotal.setText(formatBytes(bonoNacionalBytes));
        bonoLteTotal.setText(formatBytes(bonoLteBytes));
        bolsaCorreoTotal.setText(formatBytes(bolsaCorreoBytes));
        bonoDatosTotal.setText(formatBytes(bonoDatosBytes));
        internetTransferTotal.setText(formatBytes(internetTransferBytes));
    }

    /**
     * Inverse of formatBytes. It reads texts such as "1.5 MB", "500KB" or "512.0 B" and returns
     * whole bytes on powers of 1000. It works in fixed point: the number is padded or cut to
     * exactly three decimals, the point is removed, and the resulting thousandths of the unit are
     * scaled by the unit, so no floating-point arithmetic is involved. Decimals past the third are
     * cut off, not rounded.
     */
    public static long parseSize(String floatSize) {
        // Empty text, the default for unset keys, counts as zero. A null argument throws
        // NullPointerException on this equals call.
        if (floatSize.equals("")) {
            return 0L;
        } else {
            // Spaces are removed first, so "1.5 MB" and "1.5MB" parse the same way and the unit
            // check below sees the unit letters next to each other.
            String compact = floatSize.replace(" ", "");
            String unit = "B";

            // The two-letter units are tested before the bare "B" because each of them also
            // contains "B". Text with no unit at all keeps the "B" default and is read as plain
            // bytes.
            if (compact.contains("KB")) {
                unit = "KB";
            } else if (compact.contains("MB")) {
                unit = "MB";
            } else if (compact.contains("GB")) {
                unit = "GB";
            } else if (compact.contains("B")) {
                unit = "B";
            }

            // Removes every occurrence of the unit letters, leaving only the number; for example,
            // "1.5MB" becomes "1.5".
            floatSize = compact.replace(unit, "");

            // Brings the decimals to three digits so the number can be read without the point.
            try {
                int pto = floatSize.indexOf(".");
                int tam = floatSize.length();

                if (pto > 0) {
                    int dif = tam - pto;
                    // dif counts the point plus its decimals, so a dif of 4 means exactly three
                    // decimals. For example, "1.23456" has pto 1 and length 7, so dif is 6 and the
                    // text is cut to "1.234".
                    if (dif == 4 || dif >= 4) {
                        floatSize = floatSize.substring(0, pto + 4);
                    } else {
                        // Shorter fractions are padded with zeros. "1.5" has dif 2, gets two zeros
                        // and becomes "1.500"; "5." has dif 1 and becomes "5.000".
                        for (int i = 0; i < 4 - dif; ++i) {
                            floatSize = floatSize + "0";
                        }
                    }
                } else if (!unit.equals("B")) {
                    // A whole number with a unit gets three zero decimals, so "2KB" becomes
                    // "2.000". A whole byte count is left as it is, because the B branch below
                    // only divides when the input had a point.
                    floatSize = floatSize + ".000";
                }
            } catch (Exception ignored) {
            }

            // Removing the point leaves the value in thousandths of the unit: "1.500" becomes
            // 1500, and "2.048" becomes 2048.
            floatSize = floatSize.replace(".", "");

            // Anything left that is not a plain integer, such as an unknown unit or stray letters,
            // makes Long.parseLong throw NumberFormatException. Nothing in this method catches it.
            long finalNumber = Long.parseLong(floatSize);


            if (unit.equals("GB")) {
                // GB: thousandths of a gigabyte times 1000000 gives bytes, so "1.5 GB" becomes
                // 1500 * 1000000 = 1500000000.
                finalNumber *= 1000000L;
            } else if (unit.equals("MB")) {
                // MB: "1.5 MB" becomes 1500 * 1000 = 1500000 bytes. KB needs no factor, because
                // thousandths of a kilobyte already are bytes: "2.048 KB" becomes 2048.
                finalNumber *= 1000L;
            } else if (unit.equals("KB")) {
            } else if (unit.equals("B")) {
                // For B, the padding step multiplied the value by 1000 only when a point was
                // present, and this undoes it. "512.0 B" is padded to "512.000", giving 512000,
                // which is divided back to 512. Any fraction of a byte is dropped by the integer
                // division.
                if (compact.indexOf(".") > 0) {
                    finalNumber /= 1000L;
                }
            }

            return finalNumber;
        }
    }

    /**
     * Maps a 1-based month number to its Spanish label, the same labels that monthToNumber reads
     * back. Any number outside 1 to 12 gives null; setupMonthSpinner only ever passes 1 to 12.
     */
    public final String monthName(int position) {
        String label = null;

        if (position == 1) {
            label = "Enero";
        }

        if (position == 2) {
            label = "Febrero";
        }

        if (position == 3) {
            label = "Marzo";
        }

        if (position == 4) {
            label = "Abril";
        }

        if (position == 5) {
            label = "Mayo";
        }

        if (position == 6) {
            label = "Junio";
        }

        if (position == 7) {
            label = "Julio";
        }

        if (position == 8) {
            label = "Agosto";
        }

        if (position == 9) {
            label = "Septiembre";
        }

        if (position == 10) {
            label = "Octubre";
        }

        if (position == 11) {
            label = "Noviembre";
        }

        if (position == 12) {
            label = "Diciembre";
        }


        return label;
    }

    /**
     * Fills monthSpinner with the twelve month labels, current month first and then each earlier
     * month, wrapping from January back to December. It selects the current month and installs a
     * listener that redraws the table for every month picked. It must run after the spinner is
     * bound in onCreate, and it is the method that assigns settingsPrefs.
     */
    public final void setupMonthSpinner() {
        ArrayList<String> listweek = new ArrayList<>();
        settingsPrefs = getSharedPreferences("f", MODE_PRIVATE);

        // Months from the next one round to the current one; added below newest first.
        ArrayList<String> weekdaylisthome = new ArrayList<>();
        // Calendar.get(2) reads Calendar.MONTH, which is zero-based, so adding 2 gives the 1-based
        // number of the next month. In May, get(2) is 4 and mesactual is 6.
        int mesactual = Calendar.getInstance().get(2) + 2;
        // The two loops build the twelve labels starting at the next month and wrapping round. In
        // May they give Junio through Diciembre, then Enero through Mayo. In December mesactual is
        // 13, so the first loop adds nothing and the second adds Enero through Diciembre.
        for (int month = mesactual; month <= 12; month++) {
            weekdaylisthome.add(monthName(month));
        }

        for (int month = 1; month < mesactual; ++month) {
            weekdaylisthome.add(this.monthName(month));
        }

        // Copies the twelve labels in reverse order, so position 0 is the current month and each
        // later position goes back one month. In May the list reads Mayo, Abril, Marzo and so on,
        // down to Junio.
        listweek.add((String) weekdaylisthome.get(11));
        listweek.add((String) weekdaylisthome.get(10));
        listweek.add((String) weekdaylisthome.get(9));
        listweek.add((String) weekdaylisthome.get(8));
        listweek.add((String) weekdaylisthome.get(7));
        listweek.add((String) weekdaylisthome.get(6));
        listweek.add((String) weekdaylisthome.get(5));
        listweek.add((String) weekdaylisthome.get(4));
        listweek.add((String) weekdaylisthome.get(3));
        listweek.add((String) weekdaylisthome.get(2));
        listweek.add((String) weekdaylisthome.get(1));
        listweek.add((String) weekdaylisthome.get(0));

        ArrayAdapter<String> monthSpinnerAdapter = new ArrayAdapter<>(this.getBaseContext(), R.layout.spinerelementoselecionado, listweek);

        int layoutResID;
        // When setting "a" in preferences file "f" equals "1", the dropdown rows use the
        // alternative layout. EditDialog applies the same test to its colors and its unit list.
        if (this.settingsPrefs.getString("a", "").equals("1")) {
            layoutResID = R.layout.spinerlistatextcolorblanco;
        } else {
            layoutResID = R.layout.spinerlistatextcolor;
        }

        monthSpinnerAdapter.setDropDownViewResource(layoutResID);
        this.monthSpinner.setAdapter(monthSpinnerAdapter);
        // Position 0 is the current month, so the table opens on it.
        this.monthSpinner.setSelection(0);
        this.monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public final void onItemSelected(AdapterView<?> parent, View view, int positionw, long id) {
                // The listener repeats refreshTable step for step for the month just picked: the
                // same row visibility, labels, keys and sums. Changing the key scheme in only one
                // of the two would make the table differ between opening and picking a month.
                String mesformat = TablaDeConsumoDeDatos.this.monthToNumber(TablaDeConsumoDeDatos.this.monthSpinner.getSelectedItem().toString());

                // AdapterView uses -1 to mean no position, so this guard lets every real selection
                // through.
                if (positionw > -1) {
                    int mesactual = Integer.parseInt(mesformat);
                    mesactual = mesactual-1;
                    int mes=mesactual+1;
                    byte numerodias = 31;
                    if (mes == 1 || mes == 3 || mes == 5 || mes == 7 || mes == 8 || mes == 10 || mes == 12) {
                        TablaDeConsumoDeDatos.this.dayNumbers[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.dayRanges[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.dayNumbers[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.dayRanges[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetUsage[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.lteUsage[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoNacional[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoLte[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bolsaCorreo[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoDatos[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetTransfer[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetUsageNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.lteUsageNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoNacionalNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoLteNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bolsaCorreoNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoDatosNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetTransferNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetUsage[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.lteUsage[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoNacional[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoLte[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bolsaCorreo[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoDatos[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetTransfer[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetUsageNext[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.lteUsageNext[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoNacionalNext[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoLteNext[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bolsaCorreoNext[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoDatosNext[31].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetTransferNext[31].setVisibility(View.VISIBLE);
                        numerodias = 32;
                    } else if (mes == 2) {
                        TablaDeConsumoDeDatos.this.dayNumbers[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.dayRanges[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.dayNumbers[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.dayRanges[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetUsage[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.lteUsage[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoNacional[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoLte[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bolsaCorreo[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoDatos[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetTransfer[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetUsageNext[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.lteUsageNext[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoNacionalNext[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoLteNext[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bolsaCorreoNext[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoDatosNext[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetTransferNext[30].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetUsage[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.lteUsage[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoNacional[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoLte[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bolsaCorreo[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoDatos[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetTransfer[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetUsageNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.lteUsageNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoNacionalNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoLteNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bolsaCorreoNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoDatosNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetTransferNext[31].setVisibility(View.GONE);
                        numerodias = 30;
                    } else {
                        TablaDeConsumoDeDatos.this.dayNumbers[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.dayRanges[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.dayNumbers[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.dayRanges[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetUsage[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.lteUsage[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoNacional[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoLte[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bolsaCorreo[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoDatos[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetTransfer[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetUsageNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.lteUsageNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoNacionalNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoLteNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bolsaCorreoNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.bonoDatosNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetTransferNext[30].setVisibility(View.VISIBLE);
                        TablaDeConsumoDeDatos.this.internetUsage[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.lteUsage[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoNacional[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoLte[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bolsaCorreo[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoDatos[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetTransfer[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetUsageNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.lteUsageNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoNacionalNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoLteNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bolsaCorreoNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.bonoDatosNext[31].setVisibility(View.GONE);
                        TablaDeConsumoDeDatos.this.internetTransferNext[31].setVisibility(View.GONE);
                        numerodias = 31;
                    }

                    int end = 1;

                    for (; end < numerodias; ++end) {
                        TablaDeConsumoDeDatos.this.dayNumbers[end].setText("" + end);
                        if (end == numerodias - 1) {
                            TablaDeConsumoDeDatos.this.dayRanges[end].setText(end + "-1");
                        } else {
                            TablaDeConsumoDeDatos.this.dayRanges[end].setText(end + "-" + (end + 1));
                        }
                    }

                    long internet = 0L;
                    long internetTransfer = 0L;
                    long internetLte = 0L;
                    long bonoNacional = 0L;
                    long bonoLte = 0L;
                    long bonoDatos = 0L;
                    long bolsaCorreo = 0L;
                    // Here fin is the unpadded last day used in the wrap-around keys, the role
                    // ultimodia plays in refreshTable. The padded next-day part is fin1.
                    String fin = numerodias - 1 + "";

                    for (int day = 1; day < numerodias; ++day) {
                        String inicio = "";
                        if (day <= 9) {
                            inicio = inicio + "0";
                        }

                        inicio = inicio + day;
                        String fin1 = "";
                        int fincalculo = day + 1;
                        if (fincalculo <= 9) {
                            fin1 = fin1 + "0";
                        }

                        fin1 = fin1 + fincalculo;
                        String formatmes = "";
                        if (mes <= 9) {
                            formatmes = formatmes + "0";
                        }

                        formatmes = formatmes + mes;
                        String keyinternet = "keyconsumodedatosinternet" + inicio + "-" + formatmes;
                        String keynextinternet = "keyconsumodedatosinternet" + inicio + "-" + fin1 + "-" + formatmes;
                        if (day == numerodias - 1) {
                            keynextinternet = "keyconsumodedatosinternet" + fin + "-1-" + formatmes;
                        }

                        TablaDeConsumoDeDatos.this.internetUsage[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keyinternet, ""));
                        TablaDeConsumoDeDatos.this.internetUsageNext[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextinternet, ""));
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.internetUsage[day], keyinternet);
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.internetUsageNext[day], keynextinternet);
                        // These four columns add their values through parseSize with
                        // requireNonNull, while the last three use readStoredUsage. Both forms
                        // read the same key with an empty default and add the same byte count.
                        internet += parseSize(Objects.requireNonNull(TablaDeConsumoDeDatos.this.dataPrefs.getString(keyinternet, "")));
                        internet += parseSize(Objects.requireNonNull(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextinternet, "")));
                        String keyinternettodas = "keyconsumodedatosinternettodas" + inicio + "-" + formatmes;
                        keynextinternet = "keyconsumodedatosinternettodas" + inicio + "-" + fin1 + "-" + formatmes;
                        if (day == numerodias - 1) {
                            keynextinternet = "keyconsumodedatosinternettodas" + fin + "-1-" + formatmes;
                        }

                        TablaDeConsumoDeDatos.this.internetTransfer[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keyinternettodas, ""));
                        TablaDeConsumoDeDatos.this.internetTransferNext[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextinternet, ""));
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.internetTransfer[day], keyinternettodas);
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.internetTransferNext[day], keynextinternet);
                        internetTransfer += parseSize(Objects.requireNonNull(TablaDeConsumoDeDatos.this.dataPrefs.getString(keyinternettodas, "")));
                        internetTransfer += parseSize(Objects.requireNonNull(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextinternet, "")));
                        String keyinternetlte = "keyconsumodedatosinternetlte" + inicio + "-" + formatmes;
                        String keynextlte = "keyconsumodedatosinternetlte" + inicio + "-" + fin1 + "-" + formatmes;
                        if (day == numerodias - 1) {
                            keynextlte = "keyconsumodedatosinternetlte" + fin + "-1-" + formatmes;
                        }

                        TablaDeConsumoDeDatos.this.lteUsage[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keyinternetlte, ""));
                        TablaDeConsumoDeDatos.this.lteUsageNext[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextlte, ""));
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.lteUsage[day], keyinternetlte);
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.lteUsageNext[day], keynextlte);
                        internetLte += parseSize(Objects.requireNonNull(TablaDeConsumoDeDatos.this.dataPrefs.getString(keyinternetlte, "")));
                        internetLte += parseSize(Objects.requireNonNull(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextlte, "")));
                        String keybononacional = "keyconsumodedatosbononacional" + inicio + "-" + formatmes;
                        String keynextbononacional = "keyconsumodedatosbononacional" + inicio + "-" + fin1 + "-" + formatmes;
                        if (day == numerodias - 1) {
                            keynextbononacional = "keyconsumodedatosbononacional" + fin + "-1-" + formatmes;
                        }

                        TablaDeConsumoDeDatos.this.bonoNacional[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keybononacional, ""));
                        TablaDeConsumoDeDatos.this.bonoNacionalNext[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextbononacional, ""));
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.bonoNacional[day], keybononacional);
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.bonoNacionalNext[day], keynextbononacional);
                        bonoNacional += parseSize(Objects.requireNonNull(TablaDeConsumoDeDatos.this.dataPrefs.getString(keybononacional, "")));
                        bonoNacional += parseSize(Objects.requireNonNull(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextbononacional, "")));
                        String keybonolte = "keyconsumodedatosbonolte" + inicio + "-" + formatmes;
                        String keynextbonolte = "keyconsumodedatosbonolte" + inicio + "-" + fin1 + "-" + formatmes;
                        if (day == numerodias - 1) {
                            keynextbonolte = "keyconsumodedatosbonolte" + fin + "-1-" + formatmes;
                        }
                        TablaDeConsumoDeDatos.this.bonoLte[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keybonolte, ""));
                        TablaDeConsumoDeDatos.this.bonoLteNext[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextbonolte, ""));
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.bonoLte[day], keybonolte);
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.bonoLteNext[day], keynextbonolte);
                        bonoLte = readStoredUsage(TablaDeConsumoDeDatos.this.dataPrefs, keybonolte, "", bonoLte);
                        bonoLte = readStoredUsage(TablaDeConsumoDeDatos.this.dataPrefs, keynextbonolte, "", bonoLte);
                        String keybonodatos = "keyconsumodedatosbonodatos" + inicio + "-" + formatmes;
                        String keynextbonodatos = "keyconsumodedatosbonodatos" + inicio + "-" + fin1 + "-" + formatmes;
                        if (day == numerodias - 1) {
                            keynextbonodatos = "keyconsumodedatosbonodatos" + fin + "-1-" + formatmes;
                        }

                        TablaDeConsumoDeDatos.this.bonoDatos[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keybonodatos, ""));
                        TablaDeConsumoDeDatos.this.bonoDatosNext[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextbonodatos, ""));
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.bonoDatos[day], keybonodatos);
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.bonoDatosNext[day], keynextbonodatos);
                        bonoDatos = readStoredUsage(TablaDeConsumoDeDatos.this.dataPrefs, keybonodatos, "", bonoDatos);
                        bonoDatos = readStoredUsage(TablaDeConsumoDeDatos.this.dataPrefs, keynextbonodatos, "", bonoDatos);
                        String keybolsacorreo = "keyconsumodedatosbolsacorreo" + inicio + "-" + formatmes;
                        String keynextbolsacorreo = "keyconsumodedatosbolsacorreo" + inicio + "-" + fin1 + "-" + formatmes;
                        if (day == numerodias - 1) {
                            keynextbolsacorreo = "keyconsumodedatosbolsacorreo" + fin + "-1-" + formatmes;
                        }

                        TablaDeConsumoDeDatos.this.bolsaCorreo[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keybolsacorreo, ""));
                        TablaDeConsumoDeDatos.this.bolsaCorreoNext[day].setText(TablaDeConsumoDeDatos.this.dataPrefs.getString(keynextbolsacorreo, ""));
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.bolsaCorreo[day], keybolsacorreo);
                        TablaDeConsumoDeDatos.this.attachEditListener(TablaDeConsumoDeDatos.this.bolsaCorreoNext[day], keynextbolsacorreo);
                        bolsaCorreo = readStoredUsage(TablaDeConsumoDeDatos.this.dataPrefs, keybolsacorreo, "", bolsaCorreo);
                        bolsaCorreo = readStoredUsage(TablaDeConsumoDeDatos.this.dataPrefs, keynextbolsacorreo, "", bolsaCorreo);
                    }

                    // The totals are written last, after every row's sum is in, exactly as
                    // refreshTable does.
                    TablaDeConsumoDeDatos.this.internetTotal.setText(TablaDeConsumoDeDatos.formatBytes(internet));
                    TablaDeConsumoDeDatos.this.internetLteTotal.setText(TablaDeConsumoDeDatos.formatBytes(internetLte));
                    TablaDeConsumoDeDatos.this.bonoNacionalTotal.setText(TablaDeConsumoDeDatos.formatBytes(bonoNacional));
                    TablaDeConsumoDeDatos.this.bonoLteTotal.setText(TablaDeConsumoDeDatos.formatBytes(bonoLte));
                    TablaDeConsumoDeDatos.this.bolsaCorreoTotal.setText(TablaDeConsumoDeDatos.formatBytes(bolsaCorreo));
                    TablaDeConsumoDeDatos.this.bonoDatosTotal.setText(TablaDeConsumoDeDatos.formatBytes(bonoDatos));
                    TablaDeConsumoDeDatos.this.internetTransferTotal.setText(TablaDeConsumoDeDatos.formatBytes(internetTransfer));
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Sets a DataRowLongClickListener, built from this activity, the cell and its preferences key,
     * as the cell's long-press handler. A view holds only one long-click listener, so each call
     * replaces the one set for the previously shown month.
     */
    public final void attachEditListener(TextView textView, String key) {
        textView.setOnLongClickListener(new DataRowLongClickListener(this, textView, key));
    }

    /**
     * Inverse of monthName. It returns the month as a two-digit string so that it can go straight
     * into preference keys and also be parsed as a number. Labels must match exactly, including
     * case; any other text gives null.
     */
    public final String monthToNumber(String mes) {
        if (mes.equals("Enero"))
            return "01";
        if (mes.equals("Febrero"))
            return "02";
        if (mes.equals("Marzo"))
            return "03";
        if (mes.equals("Abril"))
            return "04";
        if (mes.equals("Mayo"))
            return "05";
        if (mes.equals("Junio"))
            return "06";
        if (mes.equals("Julio"))
            return "07";
        if (mes.equals("Agosto"))
            return "08";
        if (mes.equals("Septiembre"))
            return "09";
        if (mes.equals("Octubre"))
            return "10";
        if (mes.equals("Noviembre"))
            return "11";
        if (mes.equals("Diciembre"))
            return "12";
        return null;
    }

    // Changes the size only on every second call; locked again until the next touch down.
    public final void resizeText(long direccion) {
        // Between an applied step and the next touch-down, every further scale event returns here
        // without touching resizePending.
        if (textSizeLocked) {
            return;
        }
        sizePrefs.getString("keysizetabla", "18");

        int i;
        // The stored size is read again on every call. apply below updates the in-memory
        // preferences at once, so the next step builds on the value just written.
        float sizetext = Float.parseFloat(sizePrefs.getString("keysizetabla", "18"));
        if (resizePending == 1) {
            // Only the sign of direccion matters: a positive value grows the size by 1, anything
            // else shrinks it by 1. Shrinking stops at 2: from 3 the size drops to 2, and at 2 it
            // stays. Growing has no upper bound here.
            if (direccion > 0) {
                sizetext=sizetext+1;
            } else {
                if (sizetext > 2) {
                    sizetext=sizetext-1;
                }
            }
            // The size is saved as an integer string. Starting from "18", a pinch-out makes it 19
            // and stores "19"; a pinch-in from there stores "18" again.
            int savesize = (int) sizetext;
            sizePrefs.edit().putString("keysizetabla", savesize + "").apply();
            // Rows 1 to 31 are resized whether or not they are visible, so hidden rows 30 and 31
            // already have the right size when a later month shows them.
            for (i = 1; i < 32; i++) {
                dayNumbers[i].setTextSize(sizetext);
                internetUsage[i].setTextSize(sizetext);
                lteUsage[i].setTextSize(sizetext);
                bonoNacional[i].setTextSize(sizetext);
                bonoLte[i].setTextSize(sizetext);
                bolsaCorreo[i].setTextSize(sizetext);
                bonoDatos[i].setTextSize(sizetext);
                internetTransfer[i].setTextSize(sizetext);
                dayRanges[i].setTextSize(sizetext);
                internetUsageNext[i].setTextSize(sizetext);
                lteUsageNext[i].setTextSize(sizetext);
                bonoNacionalNext[i].setTextSize(sizetext);
                bonoLteNext[i].setTextSize(sizetext);
                bolsaCorreoNext[i].setTextSize(sizetext);
                bonoDatosNext[i].setTextSize(sizetext);
                internetTransferNext[i].setTextSize(sizetext);
            }
            flechaTotal.setTextSize(sizetext);
            internetTotal.setTextSize(sizetext);
            internetLteTotal.setTextSize(sizetext);
            bonoNacionalTotal.setTextSize(sizetext);
            bonoLteTotal.setTextSize(sizetext);
            bolsaCorreoTotal.setTextSize(sizetext);
            bonoDatosTotal.setTextSize(sizetext);
            internetTransferTotal.setTextSize(sizetext);
            dateHeader.setTextSize(sizetext);
            internetHeader.setTextSize(sizetext);
            lteHeader.setTextSize(sizetext);
            bonoNacionalHeader.setTextSize(sizetext);
            bonoLteHeader.setTextSize(sizetext);
            bolsaCorreoHeader.setTextSize(sizetext);
            bonoDatosHeader.setTextSize(sizetext);
            internetTransferHeader.setTextSize(sizetext);
            // Locks until the next onDown and disarms the toggle. Trace: onDown unlocks; the first
            // onScale only sets resizePending to 1; the second applies one step, locks and resets
            // it to 0; every later onScale of the same pinch is ignored.
            textSizeLocked = true;
            resizePending =0;
        } else {
            resizePending = 1;
        }
    }

    /**
     * Every touch first goes through normal view dispatch, so the spinner and the cells'
     * long-press handling keep working. It is then fed to the pinch detector and the gesture
     * detector. The value returned is the gesture detector's result, not the views' result.
     * Feeding the gesture detector here is what lets onDown unlock resizeText at the start of each
     * new gesture.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Binds every view, applies the saved text size, creates the two detectors and builds the
     * month list, in that order. onResume fills the table, and it runs after this method. The
     * sixteen per-day arrays map index n to the layout view for day n, so an id placed in the
     * wrong slot would show a value or bind a key on the wrong day.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabla_de_consumo_de_datos);
        // Uses two separate preference files: cell values under "sharetabladeconsumodedatos" and
        // the text size under "sharesizetabla". Both must be assigned before refreshTable or
        // resizeText runs.
        dataPrefs = getSharedPreferences("sharetabladeconsumodedatos", MODE_PRIVATE);
        sizePrefs = getSharedPreferences("sharesizetabla", MODE_PRIVATE);
        monthSpinner = findViewById(R.id.spinnermes);
        dateHeader = findViewById(R.id.fechaid);
        internetHeader = findViewById(R.id.intgernetid);
        internetTransferHeader = findViewById(R.id.itrid);
        lteHeader = findViewById(R.id.ilteid);
        bonoNacionalHeader = findViewById(R.id.bnid);
        bonoLteHeader = findViewById(R.id.blteid);
        bolsaCorreoHeader = findViewById(R.id.reoid);
        bonoDatosHeader = findViewById(R.id.bdid);
        // Slot 0 of each 32-slot array is left null, and no loop here reads it.
        dayNumbers = new TextView[32];
        dayNumbers[1] = findViewById(R.id.textviewtabladatosflecha1);
        dayNumbers[2] = findViewById(R.id.textviewtabladatosflecha2);
        dayNumbers[3] = findViewById(R.id.textviewtabladatosflecha3);
        dayNumbers[4] = findViewById(R.id.textviewtabladatosflecha4);
        dayNumbers[5] = findViewById(R.id.textviewtabladatosflecha5);
        dayNumbers[6] = findViewById(R.id.textviewtabladatosflecha6);
        dayNumbers[7] = findViewById(R.id.textviewtabladatosflecha7);
        dayNumbers[8] = findViewById(R.id.textviewtabladatosflecha8);
        dayNumbers[9] = findViewById(R.id.textviewtabladatosflecha9);
        dayNumbers[10] = findViewById(R.id.textviewtabladatosflecha10);
        dayNumbers[11] = findViewById(R.id.textviewtabladatosflecha11);
        dayNumbers[12] = findViewById(R.id.textviewtabladatosflecha12);
        dayNumbers[13] = findViewById(R.id.textviewtabladatosflecha13);
        dayNumbers[14] = findViewById(R.id.textviewtabladatosflecha14);
        dayNumbers[15] = findViewById(R.id.textviewtabladatosflecha15);
        dayNumbers[16] = findViewById(R.id.textviewtabladatosflecha16);
        dayNumbers[17] = findViewById(R.id.textviewtabladatosflecha17);
        dayNumbers[18] = findViewById(R.id.textviewtabladatosflecha18);
        dayNumbers[19] = findViewById(R.id.textviewtabladatosflecha19);
        dayNumbers[20] = findViewById(R.id.textviewtabladatosflecha20);
        dayNumbers[21] = findViewById(R.id.textviewtabladatosflecha21);
        dayNumbers[22] = findViewById(R.id.textviewtabladatosflecha22);
        dayNumbers[23] = findViewById(R.id.textviewtabladatosflecha23);
        dayNumbers[24] = findViewById(R.id.textviewtabladatosflecha24);
        dayNumbers[25] = findViewById(R.id.textviewtabladatosflecha25);
        dayNumbers[26] = findViewById(R.id.textviewtabladatosflecha26);
        dayNumbers[27] = findViewById(R.id.textviewtabladatosflecha27);
        dayNumbers[28] = findViewById(R.id.textviewtabladatosflecha28);
        dayNumbers[29] = findViewById(R.id.textviewtabladatosflecha29);
        dayNumbers[30] = findViewById(R.id.textviewtabladatosflecha30);
        dayNumbers[31] = findViewById(R.id.textviewtabladatosflecha31);
        dayRanges = new TextView[32];
        dayRanges[1] = findViewById(R.id.textviewtabladatosflecha1_2);
        dayRanges[2] = findViewById(R.id.textviewtabladatosflecha2_3);
        dayRanges[3] = findViewById(R.id.textviewtabladatosflecha3_4);
        dayRanges[4] = findViewById(R.id.textviewtabladatosflecha4_5);
        dayRanges[5] = findViewById(R.id.textviewtabladatosflecha5_6);
        dayRanges[6] = findViewById(R.id.textviewtabladatosflecha6_7);
        dayRanges[7] = findViewById(R.id.textviewtabladatosflecha7_8);
        dayRanges[8] = findViewById(R.id.textviewtabladatosflecha8_9);
        dayRanges[9] = findViewById(R.id.textviewtabladatosflecha9_10);
        dayRanges[10] = findViewById(R.id.textviewtabladatosflecha10_11);
        dayRanges[11] = findViewById(R.id.textviewtabladatosflecha11_12);
        dayRanges[12] = findViewById(R.id.textviewtabladatosflecha12_13);
        dayRanges[13] = findViewById(R.id.textviewtabladatosflecha13_14);
        dayRanges[14] = findViewById(R.id.textviewtabladatosflecha14_15);
        dayRanges[15] = findViewById(R.id.textviewtabladatosflecha15_16);
        dayRanges[16] = findViewById(R.id.textviewtabladatosflecha16_17);
        dayRanges[17] = findViewById(R.id.textviewtabladatosflecha17_18);
        dayRanges[18] = findViewById(R.id.textviewtabladatosflecha18_19);
        dayRanges[19] = findViewById(R.id.textviewtabladatosflecha19_20);
        dayRanges[20] = findViewById(R.id.textviewtabladatosflecha20_21);
        dayRanges[21] = findViewById(R.id.textviewtabladatosflecha21_22);
        dayRanges[22] = findViewById(R.id.textviewtabladatosflecha22_23);
        dayRanges[23] = findViewById(R.id.textviewtabladatosflecha23_24);
        dayRanges[24] = findViewById(R.id.textviewtabladatosflecha24_25);
        dayRanges[25] = findViewById(R.id.textviewtabladatosflecha25_26);
        dayRanges[26] = findViewById(R.id.textviewtabladatosflecha26_27);
        dayRanges[27] = findViewById(R.id.textviewtabladatosflecha27_28);
        dayRanges[28] = findViewById(R.id.textviewtabladatosflecha28_29);
        dayRanges[29] = findViewById(R.id.textviewtabladatosflecha29_30);
        dayRanges[30] = findViewById(R.id.textviewtabladatosflecha30_31);
        // Row 31's pair cell is the id ending in "31_1". This matches the wrap to day 1 that the
        // labels and keys use for the last day of a 31-day month.
        dayRanges[31] = findViewById(R.id.textviewtabladatosflecha31_1);
        internetUsage = new TextView[32];
        internetUsage[1] = findViewById(R.id.textviewtabladatosinternet1);
        internetUsage[2] = findViewById(R.id.textviewtabladatosinternet2);
        internetUsage[3] = findViewById(R.id.textviewtabladatosinternet3);
        internetUsage[4] = findViewById(R.id.textviewtabladatosinternet4);
        internetUsage[5] = findViewById(R.id.textviewtabladatosinternet5);
        internetUsage[6] = findViewById(R.id.textviewtabladatosinternet6);
        internetUsage[7] = findViewById(R.id.textviewtabladatosinternet7);
        internetUsage[8] = findViewById(R.id.textviewtabladatosinternet8);
        internetUsage[9] = findViewById(R.id.textviewtabladatosinternet9);
        internetUsage[10] = findViewById(R.id.textviewtabladatosinternet10);
        internetUsage[11] = findViewById(R.id.textviewtabladatosinternet11);
        internetUsage[12] = findViewById(R.id.textviewtabladatosinternet12);
        internetUsage[13] = findViewById(R.id.textviewtabladatosinternet13);
        internetUsage[14] = findViewById(R.id.textviewtabladatosinternet14);
        internetUsage[15] = findViewById(R.id.textviewtabladatosinternet15);
        internetUsage[16] = findViewById(R.id.textviewtabladatosinternet16);
        internetUsage[17] = findViewById(R.id.textviewtabladatosinternet17);
        internetUsage[18] = findViewById(R.id.textviewtabladatosinternet18);
        internetUsage[19] = findViewById(R.id.textviewtabladatosinternet19);
        internetUsage[20] = findViewById(R.id.textviewtabladatosinternet20);
        internetUsage[21] = findViewById(R.id.textviewtabladatosinternet21);
        internetUsage[22] = findViewById(R.id.textviewtabladatosinternet22);
        internetUsage[23] = findViewById(R.id.textviewtabladatosinternet23);
        internetUsage[24] = findViewById(R.id.textviewtabladatosinternet24);
        internetUsage[25] = findViewById(R.id.textviewtabladatosinternet25);
        internetUsage[26] = findViewById(R.id.textviewtabladatosinternet26);
        internetUsage[27] = findViewById(R.id.textviewtabladatosinternet27);
        internetUsage[28] = findViewById(R.id.textviewtabladatosinternet28);
        internetUsage[29] = findViewById(R.id.textviewtabladatosinternet29);
        internetUsage[30] = findViewById(R.id.textviewtabladatosinternet30);
        internetUsage[31] = findViewById(R.id.textviewtabladatosinternet31);
        internetUsageNext = new TextView[32];
        internetUsageNext[1] = findViewById(R.id.textviewtabladatosinternet1_2);
        internetUsageNext[2] = findViewById(R.id.textviewtabladatosinternet2_3);
        internetUsageNext[3] = findViewById(R.id.textviewtabladatosinternet3_4);
        internetUsageNext[4] = findViewById(R.id.textviewtabladatosinternet4_5);
        internetUsageNext[5] = findViewById(R.id.textviewtabladatosinternet5_6);
        internetUsageNext[6] = findViewById(R.id.textviewtabladatosinternet6_7);
        internetUsageNext[7] = findViewById(R.id.textviewtabladatosinternet7_8);
        internetUsageNext[8] = findViewById(R.id.textviewtabladatosinternet8_9);
        internetUsageNext[9] = findViewById(R.id.textviewtabladatosinternet9_10);
        internetUsageNext[10] = findViewById(R.id.textviewtabladatosinternet10_11);
        internetUsageNext[11] = findViewById(R.id.textviewtabladatosinternet11_12);
        internetUsageNext[12] = findViewById(R.id.textviewtabladatosinternet12_13);
        internetUsageNext[13] = findViewById(R.id.textviewtabladatosinternet13_14);
        internetUsageNext[14] = findViewById(R.id.textviewtabladatosinternet14_15);
        internetUsageNext[15] = findViewById(R.id.textviewtabladatosinternet15_16);
        internetUsageNext[16] = findViewById(R.id.textviewtabladatosinternet16_17);
        internetUsageNext[17] = findViewById(R.id.textviewtabladatosinternet17_18);
        internetUsageNext[18] = findViewById(R.id.textviewtabladatosinternet18_19);
        internetUsageNext[19] = findViewById(R.id.textviewtabladatosinternet19_20);
        internetUsageNext[20] = findViewById(R.id.textviewtabladatosinternet20_21);
        internetUsageNext[21] = findViewById(R.id.textviewtabladatosinternet21_22);
        internetUsageNext[22] = findViewById(R.id.textviewtabladatosinternet22_23);
        internetUsageNext[23] = findViewById(R.id.textviewtabladatosinternet23_24);
        internetUsageNext[24] = findViewById(R.id.textviewtabladatosinternet24_25);
        internetUsageNext[25] = findViewById(R.id.textviewtabladatosinternet25_26);
        internetUsageNext[26] = findViewById(R.id.textviewtabladatosinternet26_27);
        internetUsageNext[27] = findViewById(R.id.textviewtabladatosinternet27_28);
        internetUsageNext[28] = findViewById(R.id.textviewtabladatosinternet28_29);
        internetUsageNext[29] = findViewById(R.id.textviewtabladatosinternet29_30);
        internetUsageNext[30] = findViewById(R.id.textviewtabladatosinternet30_31);
        internetUsageNext[31] = findViewById(R.id.textviewtabladatosinternet31_1);
        internetTransfer = new TextView[32];
        internetTransfer[1] = findViewById(R.id.textviewtabladatosinternettr1);
        internetTransfer[2] = findViewById(R.id.textviewtabladatosinternettr2);
        internetTransfer[3] = findViewById(R.id.textviewtabladatosinternettr3);
        internetTransfer[4] = findViewById(R.id.textviewtabladatosinternettr4);
        internetTransfer[5] = findViewById(R.id.textviewtabladatosinternettr5);
        internetTransfer[6] = findViewById(R.id.textviewtabladatosinternettr6);
        internetTransfer[7] = findViewById(R.id.textviewtabladatosinternettr7);
        internetTransfer[8] = findViewById(R.id.textviewtabladatosinternettr8);
        internetTransfer[9] = findViewById(R.id.textviewtabladatosinternettr9);
        internetTransfer[10] = findViewById(R.id.textviewtabladatosinternettr10);
        internetTransfer[11] = findViewById(R.id.textviewtabladatosinternettr11);
        internetTransfer[12] = findViewById(R.id.textviewtabladatosinternettr12);
        internetTransfer[13] = findViewById(R.id.textviewtabladatosinternettr13);
        internetTransfer[14] = findViewById(R.id.textviewtabladatosinternettr14);
        internetTransfer[15] = findViewById(R.id.textviewtabladatosinternettr15);
        internetTransfer[16] = findViewById(R.id.textviewtabladatosinternettr16);
        internetTransfer[17] = findViewById(R.id.textviewtabladatosinternettr17);
        internetTransfer[18] = findViewById(R.id.textviewtabladatosinternettr18);
        internetTransfer[19] = findViewById(R.id.textviewtabladatosinternettr19);
        internetTransfer[20] = findViewById(R.id.textviewtabladatosinternettr20);
        internetTransfer[21] = findViewById(R.id.textviewtabladatosinternettr21);
        internetTransfer[22] = findViewById(R.id.textviewtabladatosinternettr22);
        internetTransfer[23] = findViewById(R.id.textviewtabladatosinternettr23);
        internetTransfer[24] = findViewById(R.id.textviewtabladatosinternettr24);
        internetTransfer[25] = findViewById(R.id.textviewtabladatosinternettr25);
        internetTransfer[26] = findViewById(R.id.textviewtabladatosinternettr26);
        internetTransfer[27] = findViewById(R.id.textviewtabladatosinternettr27);
        internetTransfer[28] = findViewById(R.id.textviewtabladatosinternettr28);
        internetTransfer[29] = findViewById(R.id.textviewtabladatosinternettr29);
        internetTransfer[30] = findViewById(R.id.textviewtabladatosinternettr30);
        internetTransfer[31] = findViewById(R.id.textviewtabladatosinternettr31);
        internetTransferNext = new TextView[32];
        internetTransferNext[1] = findViewById(R.id.textviewtabladatosinternettr1_2);
        internetTransferNext[2] = findViewById(R.id.textviewtabladatosinternettr2_3);
        internetTransferNext[3] = findViewById(R.id.textviewtabladatosinternettr3_4);
        internetTransferNext[4] = findViewById(R.id.textviewtabladatosinternettr4_5);
        internetTransferNext[5] = findViewById(R.id.textviewtabladatosinternettr5_6);
        internetTransferNext[6] = findViewById(R.id.textviewtabladatosinternettr6_7);
        internetTransferNext[7] = findViewById(R.id.textviewtabladatosinternettr7_8);
        internetTransferNext[8] = findViewById(R.id.textviewtabladatosinternettr8_9);
        internetTransferNext[9] = findViewById(R.id.textviewtabladatosinternettr9_10);
        internetTransferNext[10] = findViewById(R.id.textviewtabladatosinternettr10_11);
        internetTransferNext[11] = findViewById(R.id.textviewtabladatosinternettr11_12);
        internetTransferNext[12] = findViewById(R.id.textviewtabladatosinternettr12_13);
        internetTransferNext[13] = findViewById(R.id.textviewtabladatosinternettr13_14);
        internetTransferNext[14] = findViewById(R.id.textviewtabladatosinternettr14_15);
        internetTransferNext[15] = findViewById(R.id.textviewtabladatosinternettr15_16);
        internetTransferNext[16] = findViewById(R.id.textviewtabladatosinternettr16_17);
        internetTransferNext[17] = findViewById(R.id.textviewtabladatosinternettr17_18);
        internetTransferNext[18] = findViewById(R.id.textviewtabladatosinternettr18_19);
        internetTransferNext[19] = findViewById(R.id.textviewtabladatosinternettr19_20);
        internetTransferNext[20] = findViewById(R.id.textviewtabladatosinternettr20_21);
        internetTransferNext[21] = findViewById(R.id.textviewtabladatosinternettr21_22);
        internetTransferNext[22] = findViewById(R.id.textviewtabladatosinternettr22_23);
        internetTransferNext[23] = findViewById(R.id.textviewtabladatosinternettr23_24);
        internetTransferNext[24] = findViewById(R.id.textviewtabladatosinternettr24_25);
        internetTransferNext[25] = findViewById(R.id.textviewtabladatosinternettr25_26);
        internetTransferNext[26] = findViewById(R.id.textviewtabladatosinternettr26_27);
        internetTransferNext[27] = findViewById(R.id.textviewtabladatosinternettr27_28);
        internetTransferNext[28] = findViewById(R.id.textviewtabladatosinternettr28_29);
        internetTransferNext[29] = findViewById(R.id.textviewtabladatosinternettr29_30);
        internetTransferNext[30] = findViewById(R.id.textviewtabladatosinternettr30_31);
        internetTransferNext[31] = findViewById(R.id.textviewtabladatosinternettr31_1);
        lteUsage = new TextView[32];
        lteUsage[1] = findViewById(R.id.textviewtabladatosinternetlte1);
        lteUsage[2] = findViewById(R.id.textviewtabladatosinternetlte2);
        lteUsage[3] = findViewById(R.id.textviewtabladatosinternetlte3);
        lteUsage[4] = findViewById(R.id.textviewtabladatosinternetlte4);
        lteUsage[5] = findViewById(R.id.textviewtabladatosinternetlte5);
        lteUsage[6] = findViewById(R.id.textviewtabladatosinternetlte6);
        lteUsage[7] = findViewById(R.id.textviewtabladatosinternetlte7);
        lteUsage[8] = findViewById(R.id.textviewtabladatosinternetlte8);
        lteUsage[9] = findViewById(R.id.textviewtabladatosinternetlte9);
        lteUsage[10] = findViewById(R.id.textviewtabladatosinternetlte10);
        lteUsage[11] = findViewById(R.id.textviewtabladatosinternetlte11);
        lteUsage[12] = findViewById(R.id.textviewtabladatosinternetlte12);
        lteUsage[13] = findViewById(R.id.textviewtabladatosinternetlte13);
        lteUsage[14] = findViewById(R.id.textviewtabladatosinternetlte14);
        lteUsage[15] = findViewById(R.id.textviewtabladatosinternetlte15);
        lteUsage[16] = findViewById(R.id.textviewtabladatosinternetlte16);
        lteUsage[17] = findViewById(R.id.textviewtabladatosinternetlte17);
        lteUsage[18] = findViewById(R.id.textviewtabladatosinternetlte18);
        lteUsage[19] = findViewById(R.id.textviewtabladatosinternetlte19);
        lteUsage[20] = findViewById(R.id.textviewtabladatosinternetlte20);
        lteUsage[21] = findViewById(R.id.textviewtabladatosinternetlte21);
        lteUsage[22] = findViewById(R.id.textviewtabladatosinternetlte22);
        lteUsage[23] = findViewById(R.id.textviewtabladatosinternetlte23);
        lteUsage[24] = findViewById(R.id.textviewtabladatosinternetlte24);
        lteUsage[25] = findViewById(R.id.textviewtabladatosinternetlte25);
        lteUsage[26] = findViewById(R.id.textviewtabladatosinternetlte26);
        lteUsage[27] = findViewById(R.id.textviewtabladatosinternetlte27);
        lteUsage[28] = findViewById(R.id.textviewtabladatosinternetlte28);
        lteUsage[29] = findViewById(R.id.textviewtabladatosinternetlte29);
        lteUsage[30] = findViewById(R.id.textviewtabladatosinternetlte30);
        lteUsage[31] = findViewById(R.id.textviewtabladatosinternetlte31);
        lteUsageNext = new TextView[32];
        lteUsageNext[1] = findViewById(R.id.textviewtabladatosinternetlte1_2);
        lteUsageNext[2] = findViewById(R.id.textviewtabladatosinternetlte2_3);
        lteUsageNext[3] = findViewById(R.id.textviewtabladatosinternetlte3_4);
        lteUsageNext[4] = findViewById(R.id.textviewtabladatosinternetlte4_5);
        lteUsageNext[5] = findViewById(R.id.textviewtabladatosinternetlte5_6);
        lteUsageNext[6] = findViewById(R.id.textviewtabladatosinternetlte6_7);
        lteUsageNext[7] = findViewById(R.id.textviewtabladatosinternetlte7_8);
        lteUsageNext[8] = findViewById(R.id.textviewtabladatosinternetlte8_9);
        lteUsageNext[9] = findViewById(R.id.textviewtabladatosinternetlte9_10);
        lteUsageNext[10] = findViewById(R.id.textviewtabladatosinternetlte10_11);
        lteUsageNext[11] = findViewById(R.id.textviewtabladatosinternetlte11_12);
        lteUsageNext[12] = findViewById(R.id.textviewtabladatosinternetlte12_13);
        lteUsageNext[13] = findViewById(R.id.textviewtabladatosinternetlte13_14);
        lteUsageNext[14] = findViewById(R.id.textviewtabladatosinternetlte14_15);
        lteUsageNext[15] = findViewById(R.id.textviewtabladatosinternetlte15_16);
        lteUsageNext[16] = findViewById(R.id.textviewtabladatosinternetlte16_17);
        lteUsageNext[17] = findViewById(R.id.textviewtabladatosinternetlte17_18);
        lteUsageNext[18] = findViewById(R.id.textviewtabladatosinternetlte18_19);
        lteUsageNext[19] = findViewById(R.id.textviewtabladatosinternetlte19_20);
        lteUsageNext[20] = findViewById(R.id.textviewtabladatosinternetlte20_21);
        lteUsageNext[21] = findViewById(R.id.textviewtabladatosinternetlte21_22);
        lteUsageNext[22] = findViewById(R.id.textviewtabladatosinternetlte22_23);
        lteUsageNext[23] = findViewById(R.id.textviewtabladatosinternetlte23_24);
        lteUsageNext[24] = findViewById(R.id.textviewtabladatosinternetlte24_25);
        lteUsageNext[25] = findViewById(R.id.textviewtabladatosinternetlte25_26);
        lteUsageNext[26] = findViewById(R.id.textviewtabladatosinternetlte26_27);
        lteUsageNext[27] = findViewById(R.id.textviewtabladatosinternetlte27_28);
        lteUsageNext[28] = findViewById(R.id.textviewtabladatosinternetlte28_29);
        lteUsageNext[29] = findViewById(R.id.textviewtabladatosinternetlte29_30);
        lteUsageNext[30] = findViewById(R.id.textviewtabladatosinternetlte30_31);
        lteUsageNext[31] = findViewById(R.id.textviewtabladatosinternetlte31_1);
        bonoNacional = new TextView[32];
        bonoNacional[1] = findViewById(R.id.textviewtabladatosbononacional1);
        bonoNacional[2] = findViewById(R.id.textviewtabladatosbononacional2);
        bonoNacional[3] = findViewById(R.id.textviewtabladatosbononacional3);
        bonoNacional[4] = findViewById(R.id.textviewtabladatosbononacional4);
        bonoNacional[5] = findViewById(R.id.textviewtabladatosbononacional5);
        bonoNacional[6] = findViewById(R.id.textviewtabladatosbononacional6);
        bonoNacional[7] = findViewById(R.id.textviewtabladatosbononacional7);
        bonoNacional[8] = findViewById(R.id.textviewtabladatosbononacional8);
        bonoNacional[9] = findViewById(R.id.textviewtabladatosbononacional9);
        bonoNacional[10] = findViewById(R.id.textviewtabladatosbononacional10);
        bonoNacional[11] = findViewById(R.id.textviewtabladatosbononacional11);
        bonoNacional[12] = findViewById(R.id.textviewtabladatosbononacional12);
        bonoNacional[13] = findViewById(R.id.textviewtabladatosbononacional13);
        bonoNacional[14] = findViewById(R.id.textviewtabladatosbononacional14);
        bonoNacional[15] = findViewById(R.id.textviewtabladatosbononacional15);
        bonoNacional[16] = findViewById(R.id.textviewtabladatosbononacional16);
        bonoNacional[17] = findViewById(R.id.textviewtabladatosbononacional17);
        bonoNacional[18] = findViewById(R.id.textviewtabladatosbononacional18);
        bonoNacional[19] = findViewById(R.id.textviewtabladatosbononacional19);
        bonoNacional[20] = findViewById(R.id.textviewtabladatosbononacional20);
        bonoNacional[21] = findViewById(R.id.textviewtabladatosbononacional21);
        bonoNacional[22] = findViewById(R.id.textviewtabladatosbononacional22);
        bonoNacional[23] = findViewById(R.id.textviewtabladatosbononacional23);
        bonoNacional[24] = findViewById(R.id.textviewtabladatosbononacional24);
        bonoNacional[25] = findViewById(R.id.textviewtabladatosbononacional25);
        bonoNacional[26] = findViewById(R.id.textviewtabladatosbononacional26);
        bonoNacional[27] = findViewById(R.id.textviewtabladatosbononacional27);
        bonoNacional[28] = findViewById(R.id.textviewtabladatosbononacional28);
        bonoNacional[29] = findViewById(R.id.textviewtabladatosbononacional29);
        bonoNacional[30] = findViewById(R.id.textviewtabladatosbononacional30);
        bonoNacional[31] = findViewById(R.id.textviewtabladatosbononacional31);
        bonoNacionalNext = new TextView[32];
        bonoNacionalNext[1] = findViewById(R.id.textviewtabladatosbononacional1_2);
        bonoNacionalNext[2] = findViewById(R.id.textviewtabladatosbononacional2_3);
        bonoNacionalNext[3] = findViewById(R.id.textviewtabladatosbononacional3_4);
        bonoNacionalNext[4] = findViewById(R.id.textviewtabladatosbononacional4_5);
        bonoNacionalNext[5] = findViewById(R.id.textviewtabladatosbononacional5_6);
        bonoNacionalNext[6] = findViewById(R.id.textviewtabladatosbononacional6_7);
        bonoNacionalNext[7] = findViewById(R.id.textviewtabladatosbononacional7_8);
        bonoNacionalNext[8] = findViewById(R.id.textviewtabladatosbononacional8_9);
        bonoNacionalNext[9] = findViewById(R.id.textviewtabladatosbononacional9_10);
        bonoNacionalNext[10] = findViewById(R.id.textviewtabladatosbononacional10_11);
        bonoNacionalNext[11] = findViewById(R.id.textviewtabladatosbononacional11_12);
        bonoNacionalNext[12] = findViewById(R.id.textviewtabladatosbononacional12_13);
        bonoNacionalNext[13] = findViewById(R.id.textviewtabladatosbononacional13_14);
        bonoNacionalNext[14] = findViewById(R.id.textviewtabladatosbononacional14_15);
        bonoNacionalNext[15] = findViewById(R.id.textviewtabladatosbononacional15_16);
        bonoNacionalNext[16] = findViewById(R.id.textviewtabladatosbononacional16_17);
        bonoNacionalNext[17] = findViewById(R.id.textviewtabladatosbononacional17_18);
        bonoNacionalNext[18] = findViewById(R.id.textviewtabladatosbononacional18_19);
        bonoNacionalNext[19] = findViewById(R.id.textviewtabladatosbononacional19_20);
        bonoNacionalNext[20] = findViewById(R.id.textviewtabladatosbononacional20_21);
        bonoNacionalNext[21] = findViewById(R.id.textviewtabladatosbononacional21_22);
        bonoNacionalNext[22] = findViewById(R.id.textviewtabladatosbononacional22_23);
        bonoNacionalNext[23] = findViewById(R.id.textviewtabladatosbononacional23_24);
        bonoNacionalNext[24] = findViewById(R.id.textviewtabladatosbononacional24_25);
        bonoNacionalNext[25] = findViewById(R.id.textviewtabladatosbononacional25_26);
        bonoNacionalNext[26] = findViewById(R.id.textviewtabladatosbononacional26_27);
        bonoNacionalNext[27] = findViewById(R.id.textviewtabladatosbononacional27_28);
        bonoNacionalNext[28] = findViewById(R.id.textviewtabladatosbononacional28_29);
        bonoNacionalNext[29] = findViewById(R.id.textviewtabladatosbononacional29_30);
        bonoNacionalNext[30] = findViewById(R.id.textviewtabladatosbononacional30_31);
        bonoNacionalNext[31] = findViewById(R.id.textviewtabladatosbononacional31_1);
        bonoLte = new TextView[32];
        bonoLte[1] = findViewById(R.id.textviewtabladatosbonolte1);
        bonoLte[2] = findViewById(R.id.textviewtabladatosbonolte2);
        bonoLte[3] = findViewById(R.id.textviewtabladatosbonolte3);
        bonoLte[4] = findViewById(R.id.textviewtabladatosbonolte4);
        bonoLte[5] = findViewById(R.id.textviewtabladatosbonolte5);
        bonoLte[6] = findViewById(R.id.textviewtabladatosbonolte6);
        bonoLte[7] = findViewById(R.id.textviewtabladatosbonolte7);
        bonoLte[8] = findViewById(R.id.textviewtabladatosbonolte8);
        bonoLte[9] = findViewById(R.id.textviewtabladatosbonolte9);
        bonoLte[10] = findViewById(R.id.textviewtabladatosbonolte10);
        bonoLte[11] = findViewById(R.id.textviewtabladatosbonolte11);
        bonoLte[12] = findViewById(R.id.textviewtabladatosbonolte12);
        bonoLte[13] = findViewById(R.id.textviewtabladatosbonolte13);
        bonoLte[14] = findViewById(R.id.textviewtabladatosbonolte14);
        bonoLte[15] = findViewById(R.id.textviewtabladatosbonolte15);
        bonoLte[16] = findViewById(R.id.textviewtabladatosbonolte16);
        bonoLte[17] = findViewById(R.id.textviewtabladatosbonolte17);
        bonoLte[18] = findViewById(R.id.textviewtabladatosbonolte18);
        bonoLte[19] = findViewById(R.id.textviewtabladatosbonolte19);
        bonoLte[20] = findViewById(R.id.textviewtabladatosbonolte20);
        bonoLte[21] = findViewById(R.id.textviewtabladatosbonolte21);
        bonoLte[22] = findViewById(R.id.textviewtabladatosbonolte22);
        bonoLte[23] = findViewById(R.id.textviewtabladatosbonolte23);
        bonoLte[24] = findViewById(R.id.textviewtabladatosbonolte24);
        bonoLte[25] = findViewById(R.id.textviewtabladatosbonolte25);
        bonoLte[26] = findViewById(R.id.textviewtabladatosbonolte26);
        bonoLte[27] = findViewById(R.id.textviewtabladatosbonolte27);
        bonoLte[28] = findViewById(R.id.textviewtabladatosbonolte28);
        bonoLte[29] = findViewById(R.id.textviewtabladatosbonolte29);
        bonoLte[30] = findViewById(R.id.textviewtabladatosbonolte30);
        bonoLte[31] = findViewById(R.id.textviewtabladatosbonolte31);
        bonoLteNext = new TextView[32];
        bonoLteNext[1] = findViewById(R.id.textviewtabladatosbonolte1_2);
        bonoLteNext[2] = findViewById(R.id.textviewtabladatosbonolte2_3);
        bonoLteNext[3] = findViewById(R.id.textviewtabladatosbonolte3_4);
        bonoLteNext[4] = findViewById(R.id.textviewtabladatosbonolte4_5);
        bonoLteNext[5] = findViewById(R.id.textviewtabladatosbonolte5_6);
        bonoLteNext[6] = findViewById(R.id.textviewtabladatosbonolte6_7);
        bonoLteNext[7] = findViewById(R.id.textviewtabladatosbonolte7_8);
        bonoLteNext[8] = findViewById(R.id.textviewtabladatosbonolte8_9);
        bonoLteNext[9] = findViewById(R.id.textviewtabladatosbonolte9_10);
        bonoLteNext[10] = findViewById(R.id.textviewtabladatosbonolte10_11);
        bonoLteNext[11] = findViewById(R.id.textviewtabladatosbonolte11_12);
        bonoLteNext[12] = findViewById(R.id.textviewtabladatosbonolte12_13);
        bonoLteNext[13] = findViewById(R.id.textviewtabladatosbonolte13_14);
        bonoLteNext[14] = findViewById(R.id.textviewtabladatosbonolte14_15);
        bonoLteNext[15] = findViewById(R.id.textviewtabladatosbonolte15_16);
        bonoLteNext[16] = findViewById(R.id.textviewtabladatosbonolte16_17);
        bonoLteNext[17] = findViewById(R.id.textviewtabladatosbonolte17_18);
        bonoLteNext[18] = findViewById(R.id.textviewtabladatosbonolte18_19);
        bonoLteNext[19] = findViewById(R.id.textviewtabladatosbonolte19_20);
        bonoLteNext[20] = findViewById(R.id.textviewtabladatosbonolte20_21);
        bonoLteNext[21] = findViewById(R.id.textviewtabladatosbonolte21_22);
        bonoLteNext[22] = findViewById(R.id.textviewtabladatosbonolte22_23);
        bonoLteNext[23] = findViewById(R.id.textviewtabladatosbonolte23_24);
        bonoLteNext[24] = findViewById(R.id.textviewtabladatosbonolte24_25);
        bonoLteNext[25] = findViewById(R.id.textviewtabladatosbonolte25_26);
        bonoLteNext[26] = findViewById(R.id.textviewtabladatosbonolte26_27);
        bonoLteNext[27] = findViewById(R.id.textviewtabladatosbonolte27_28);
        bonoLteNext[28] = findViewById(R.id.textviewtabladatosbonolte28_29);
        bonoLteNext[29] = findViewById(R.id.textviewtabladatosbonolte29_30);
        bonoLteNext[30] = findViewById(R.id.textviewtabladatosbonolte30_31);
        bonoLteNext[31] = findViewById(R.id.textviewtabladatosbonolte31_1);
        bolsaCorreo = new TextView[32];
        bolsaCorreo[1] = findViewById(R.id.textviewtabladatosbolsacorreo1);
        bolsaCorreo[2] = findViewById(R.id.textviewtabladatosbolsacorreo2);
        bolsaCorreo[3] = findViewById(R.id.textviewtabladatosbolsacorreo3);
        bolsaCorreo[4] = findViewById(R.id.textviewtabladatosbolsacorreo4);
        bolsaCorreo[5] = findViewById(R.id.textviewtabladatosbolsacorreo5);
        bolsaCorreo[6] = findViewById(R.id.textviewtabladatosbolsacorreo6);
        bolsaCorreo[7] = findViewById(R.id.textviewtabladatosbolsacorreo7);
        bolsaCorreo[8] = findViewById(R.id.textviewtabladatosbolsacorreo8);
        bolsaCorreo[9] = findViewById(R.id.textviewtabladatosbolsacorreo9);
        bolsaCorreo[10] = findViewById(R.id.textviewtabladatosbolsacorreo10);
        bolsaCorreo[11] = findViewById(R.id.textviewtabladatosbolsacorreo11);
        bolsaCorreo[12] = findViewById(R.id.textviewtabladatosbolsacorreo12);
        bolsaCorreo[13] = findViewById(R.id.textviewtabladatosbolsacorreo13);
        bolsaCorreo[14] = findViewById(R.id.textviewtabladatosbolsacorreo14);
        bolsaCorreo[15] = findViewById(R.id.textviewtabladatosbolsacorreo15);
        bolsaCorreo[16] = findViewById(R.id.textviewtabladatosbolsacorreo16);
        bolsaCorreo[17] = findViewById(R.id.textviewtabladatosbolsacorreo17);
        bolsaCorreo[18] = findViewById(R.id.textviewtabladatosbolsacorreo18);
        bolsaCorreo[19] = findViewById(R.id.textviewtabladatosbolsacorreo19);
        bolsaCorreo[20] = findViewById(R.id.textviewtabladatosbolsacorreo20);
        bolsaCorreo[21] = findViewById(R.id.textviewtabladatosbolsacorreo21);
        bolsaCorreo[22] = findViewById(R.id.textviewtabladatosbolsacorreo22);
        bolsaCorreo[23] = findViewById(R.id.textviewtabladatosbolsacorreo23);
        bolsaCorreo[24] = findViewById(R.id.textviewtabladatosbolsacorreo24);
        bolsaCorreo[25] = findViewById(R.id.textviewtabladatosbolsacorreo25);
        bolsaCorreo[26] = findViewById(R.id.textviewtabladatosbolsacorreo26);
        bolsaCorreo[27] = findViewById(R.id.textviewtabladatosbolsacorreo27);
        bolsaCorreo[28] = findViewById(R.id.textviewtabladatosbolsacorreo28);
        bolsaCorreo[29] = findViewById(R.id.textviewtabladatosbolsacorreo29);
        bolsaCorreo[30] = findViewById(R.id.textviewtabladatosbolsacorreo30);
        bolsaCorreo[31] = findViewById(R.id.textviewtabladatosbolsacorreo31);
        bolsaCorreoNext = new TextView[32];
        bolsaCorreoNext[1] = findViewById(R.id.textviewtabladatosbolsacorreo1_2);
        bolsaCorreoNext[2] = findViewById(R.id.textviewtabladatosbolsacorreo2_3);
        bolsaCorreoNext[3] = findViewById(R.id.textviewtabladatosbolsacorreo3_4);
        bolsaCorreoNext[4] = findViewById(R.id.textviewtabladatosbolsacorreo4_5);
        bolsaCorreoNext[5] = findViewById(R.id.textviewtabladatosbolsacorreo5_6);
        bolsaCorreoNext[6] = findViewById(R.id.textviewtabladatosbolsacorreo6_7);
        bolsaCorreoNext[7] = findViewById(R.id.textviewtabladatosbolsacorreo7_8);
        bolsaCorreoNext[8] = findViewById(R.id.textviewtabladatosbolsacorreo8_9);
        bolsaCorreoNext[9] = findViewById(R.id.textviewtabladatosbolsacorreo9_10);
        bolsaCorreoNext[10] = findViewById(R.id.textviewtabladatosbolsacorreo10_11);
        bolsaCorreoNext[11] = findViewById(R.id.textviewtabladatosbolsacorreo11_12);
        bolsaCorreoNext[12] = findViewById(R.id.textviewtabladatosbolsacorreo12_13);
        bolsaCorreoNext[13] = findViewById(R.id.textviewtabladatosbolsacorreo13_14);
        bolsaCorreoNext[14] = findViewById(R.id.textviewtabladatosbolsacorreo14_15);
        bolsaCorreoNext[15] = findViewById(R.id.textviewtabladatosbolsacorreo15_16);
        bolsaCorreoNext[16] = findViewById(R.id.textviewtabladatosbolsacorreo16_17);
        bolsaCorreoNext[17] = findViewById(R.id.textviewtabladatosbolsacorreo17_18);
        bolsaCorreoNext[18] = findViewById(R.id.textviewtabladatosbolsacorreo18_19);
        bolsaCorreoNext[19] = findViewById(R.id.textviewtabladatosbolsacorreo19_20);
        bolsaCorreoNext[20] = findViewById(R.id.textviewtabladatosbolsacorreo20_21);
        bolsaCorreoNext[21] = findViewById(R.id.textviewtabladatosbolsacorreo21_22);
        bolsaCorreoNext[22] = findViewById(R.id.textviewtabladatosbolsacorreo22_23);
        bolsaCorreoNext[23] = findViewById(R.id.textviewtabladatosbolsacorreo23_24);
        bolsaCorreoNext[24] = findViewById(R.id.textviewtabladatosbolsacorreo24_25);
        bolsaCorreoNext[25] = findViewById(R.id.textviewtabladatosbolsacorreo25_26);
        bolsaCorreoNext[26] = findViewById(R.id.textviewtabladatosbolsacorreo26_27);
        bolsaCorreoNext[27] = findViewById(R.id.textviewtabladatosbolsacorreo27_28);
        bolsaCorreoNext[28] = findViewById(R.id.textviewtabladatosbolsacorreo28_29);
        bolsaCorreoNext[29] = findViewById(R.id.textviewtabladatosbolsacorreo29_30);
        bolsaCorreoNext[30] = findViewById(R.id.textviewtabladatosbolsacorreo30_31);
        bolsaCorreoNext[31] = findViewById(R.id.textviewtabladatosbolsacorreo31_1);
        bonoDatos = new TextView[32];
        bonoDatos[1] = findViewById(R.id.textviewtabladatosbonodatos1);
        bonoDatos[2] = findViewById(R.id.textviewtabladatosbonodatos2);
        bonoDatos[3] = findViewById(R.id.textviewtabladatosbonodatos3);
        bonoDatos[4] = findViewById(R.id.textviewtabladatosbonodatos4);
        bonoDatos[5] = findViewById(R.id.textviewtabladatosbonodatos5);
        bonoDatos[6] = findViewById(R.id.textviewtabladatosbonodatos6);
        bonoDatos[7] = findViewById(R.id.textviewtabladatosbonodatos7);
        bonoDatos[8] = findViewById(R.id.textviewtabladatosbonodatos8);
        bonoDatos[9] = findViewById(R.id.textviewtabladatosbonodatos9);
        bonoDatos[10] = findViewById(R.id.textviewtabladatosbonodatos10);
        bonoDatos[11] = findViewById(R.id.textviewtabladatosbonodatos11);
        bonoDatos[12] = findViewById(R.id.textviewtabladatosbonodatos12);
        bonoDatos[13] = findViewById(R.id.textviewtabladatosbonodatos13);
        bonoDatos[14] = findViewById(R.id.textviewtabladatosbonodatos14);
        bonoDatos[15] = findViewById(R.id.textviewtabladatosbonodatos15);
        bonoDatos[16] = findViewById(R.id.textviewtabladatosbonodatos16);
        bonoDatos[17] = findViewById(R.id.textviewtabladatosbonodatos17);
        bonoDatos[18] = findViewById(R.id.textviewtabladatosbonodatos18);
        bonoDatos[19] = findViewById(R.id.textviewtabladatosbonodatos19);
        bonoDatos[20] = findViewById(R.id.textviewtabladatosbonodatos20);
        bonoDatos[21] = findViewById(R.id.textviewtabladatosbonodatos21);
        bonoDatos[22] = findViewById(R.id.textviewtabladatosbonodatos22);
        bonoDatos[23] = findViewById(R.id.textviewtabladatosbonodatos23);
        bonoDatos[24] = findViewById(R.id.textviewtabladatosbonodatos24);
        bonoDatos[25] = findViewById(R.id.textviewtabladatosbonodatos25);
        bonoDatos[26] = findViewById(R.id.textviewtabladatosbonodatos26);
        bonoDatos[27] = findViewById(R.id.textviewtabladatosbonodatos27);
        bonoDatos[28] = findViewById(R.id.textviewtabladatosbonodatos28);
        bonoDatos[29] = findViewById(R.id.textviewtabladatosbonodatos29);
        bonoDatos[30] = findViewById(R.id.textviewtabladatosbonodatos30);
        bonoDatos[31] = findViewById(R.id.textviewtabladatosbonodatos31);
        bonoDatosNext = new TextView[32];
        bonoDatosNext[1] = findViewById(R.id.textviewtabladatosbonodatos1_2);
        bonoDatosNext[2] = findViewById(R.id.textviewtabladatosbonodatos2_3);
        bonoDatosNext[3] = findViewById(R.id.textviewtabladatosbonodatos3_4);
        bonoDatosNext[4] = findViewById(R.id.textviewtabladatosbonodatos4_5);
        bonoDatosNext[5] = findViewById(R.id.textviewtabladatosbonodatos5_6);
        bonoDatosNext[6] = findViewById(R.id.textviewtabladatosbonodatos6_7);
        bonoDatosNext[7] = findViewById(R.id.textviewtabladatosbonodatos7_8);
        bonoDatosNext[8] = findViewById(R.id.textviewtabladatosbonodatos8_9);
        bonoDatosNext[9] = findViewById(R.id.textviewtabladatosbonodatos9_10);
        bonoDatosNext[10] = findViewById(R.id.textviewtabladatosbonodatos10_11);
        bonoDatosNext[11] = findViewById(R.id.textviewtabladatosbonodatos11_12);
        bonoDatosNext[12] = findViewById(R.id.textviewtabladatosbonodatos12_13);
        bonoDatosNext[13] = findViewById(R.id.textviewtabladatosbonodatos13_14);
        bonoDatosNext[14] = findViewById(R.id.textviewtabladatosbonodatos14_15);
        bonoDatosNext[15] = findViewById(R.id.textviewtabladatosbonodatos15_16);
        bonoDatosNext[16] = findViewById(R.id.textviewtabladatosbonodatos16_17);
        bonoDatosNext[17] = findViewById(R.id.textviewtabladatosbonodatos17_18);
        bonoDatosNext[18] = findViewById(R.id.textviewtabladatosbonodatos18_19);
        bonoDatosNext[19] = findViewById(R.id.textviewtabladatosbonodatos19_20);
        bonoDatosNext[20] = findViewById(R.id.textviewtabladatosbonodatos20_21);
        bonoDatosNext[21] = findViewById(R.id.textviewtabladatosbonodatos21_22);
        bonoDatosNext[22] = findViewById(R.id.textviewtabladatosbonodatos22_23);
        bonoDatosNext[23] = findViewById(R.id.textviewtabladatosbonodatos23_24);
        bonoDatosNext[24] = findViewById(R.id.textviewtabladatosbonodatos24_25);
        bonoDatosNext[25] = findViewById(R.id.textviewtabladatosbonodatos25_26);
        bonoDatosNext[26] = findViewById(R.id.textviewtabladatosbonodatos26_27);
        bonoDatosNext[27] = findViewById(R.id.textviewtabladatosbonodatos27_28);
        bonoDatosNext[28] = findViewById(R.id.textviewtabladatosbonodatos28_29);
        bonoDatosNext[29] = findViewById(R.id.textviewtabladatosbonodatos29_30);
        bonoDatosNext[30] = findViewById(R.id.textviewtabladatosbonodatos30_31);
        bonoDatosNext[31] = findViewById(R.id.textviewtabladatosbonodatos31_1);
        flechaTotal = findViewById(R.id.textviewtabladatosflechatotal);
        internetTotal = findViewById(R.id.textviewtabladatosinternettotal);
        internetLteTotal = findViewById(R.id.textviewtabladatosinternetltetotal);
        bonoNacionalTotal = findViewById(R.id.textviewtabladatosbononacionaltotal);
        bonoLteTotal = findViewById(R.id.textviewtabladatosbonoltetotal);
        bolsaCorreoTotal = findViewById(R.id.textviewtabladatosbolsacorreototal);
        bonoDatosTotal = findViewById(R.id.textviewtabladatosbonodatostotal);
        internetTransferTotal = findViewById(R.id.textviewtabladatosinternettrtotal);
        // The saved size is applied to every cell, total and header before any data is loaded,
        // with 18 used when nothing is saved. A saved text that is not a number makes
        // Float.parseFloat throw here.
        String storedSize = sizePrefs.getString("keysizetabla", "18");
        Objects.requireNonNull(storedSize);
        float defaultTextSize = Float.parseFloat(storedSize);
        int i = 1;

        // This covers the same set of views that resizeText resizes. A view added to one list and
        // not the other would open at one size but not follow the pinch, or the other way round.
        while (i < 32) {
            dayNumbers[i].setTextSize(defaultTextSize);
            internetUsage[i].setTextSize(defaultTextSize);
            lteUsage[i].setTextSize(defaultTextSize);
            bonoNacional[i].setTextSize(defaultTextSize);
            bonoLte[i].setTextSize(defaultTextSize);
            bolsaCorreo[i].setTextSize(defaultTextSize);
            bonoDatos[i].setTextSize(defaultTextSize);
            internetTransfer[i].setTextSize(defaultTextSize);
            dayRanges[i].setTextSize(defaultTextSize);
            internetUsageNext[i].setTextSize(defaultTextSize);
            lteUsageNext[i].setTextSize(defaultTextSize);
            bonoNacionalNext[i].setTextSize(defaultTextSize);
            bonoLteNext[i].setTextSize(defaultTextSize);
            bolsaCorreoNext[i].setTextSize(defaultTextSize);
            bonoDatosNext[i].setTextSize(defaultTextSize);
            internetTransferNext[i].setTextSize(defaultTextSize);
            ++i;
        }

        flechaTotal.setTextSize(defaultTextSize);
        internetTotal.setTextSize(defaultTextSize);
        internetLteTotal.setTextSize(defaultTextSize);
        bonoNacionalTotal.setTextSize(defaultTextSize);
        bonoLteTotal.setTextSize(defaultTextSize);
        bolsaCorreoTotal.setTextSize(defaultTextSize);
        bonoDatosTotal.setTextSize(defaultTextSize);
        internetTransferTotal.setTextSize(defaultTextSize);
        dateHeader.setTextSize(defaultTextSize);
        internetHeader.setTextSize(defaultTextSize);
        lteHeader.setTextSize(defaultTextSize);
        bonoNacionalHeader.setTextSize(defaultTextSize);
        bonoLteHeader.setTextSize(defaultTextSize);
        bolsaCorreoHeader.setTextSize(defaultTextSize);
        bonoDatosHeader.setTextSize(defaultTextSize);
        internetTransferHeader.setTextSize(defaultTextSize);

        // GestureListener only unlocks resizeText at each touch-down; the scale listener below
        // does the resizing.
        gestureDetector = new GestureDetector(this,new GestureListener());
        scaleDetector = new ScaleGestureDetector(this,new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public final boolean onScale(ScaleGestureDetector detector) {
                // A scale factor below 1 means the fingers moved together: 1 - 0.9 = 0.1 > 0,
                // which shrinks the text. A factor of 1.1 gives -0.1 and grows it. A factor of
                // exactly 1 takes the grow branch. resizeText uses only the sign, not the
                // magnitude 64.
                float scale = 1.0F - detector.getScaleFactor();
                if (scale > 0.0F) {
                    TablaDeConsumoDeDatos.this.resizeText(-64L);
                } else {
                    TablaDeConsumoDeDatos.this.resizeText(64L);
                }

                // Returning true tells the detector the event was consumed, so the next factor is
                // measured from this point rather than from the start of the gesture.
                return true;
            }
        });
        // Called last because it needs monthSpinner to be bound. It also assigns settingsPrefs,
        // which EditDialog reads later.
        this.setupMonthSpinner();
    }

    /**
     * Reloads the table every time the activity comes back, so any changes made to the cell
     * preferences while it was hidden appear. setupMonthSpinner has already run in onCreate, so
     * the spinner has a selection to read.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.refreshTable();
    }

    @Override
    public final void onStart() {
        super.onStart();
        LinearLayout fondotabla = findViewById(R.id.fondotabla);
        SharedPreferences colorspr = getSharedPreferences("color_share", MODE_PRIVATE);
        String colorkey = colorspr.getString("colorkey", "");
        if (colorkey.equals("") || colorkey.equals("null")) {
            colorkey = "defecto";
        }

        if (!"defecto".equals(colorkey) && !"red".equals(colorkey) && !"purple".equals(colorkey)
                && !"orange".equals(colorkey) && !"pink".equals(colorkey)) {
            "green".equals(colorkey);
        }

        String settingspref = getSharedPreferences("f", MODE_PRIVATE).getString("a", "");
        settingspref.equals("1");
    }

    /**
     * Builds and shows the dialog for one table value: a text field filled with the given text, a
     * unit spinner over B, KB, MB and GB, and accept and cancel buttons. Both button handlers
     * receive this object; the accept handler also gets the field and the preferences key. As an
     * inner class it uses the activity's settingsPrefs and editDialog fields, so it can only be
     * built on a live activity after setupMonthSpinner.
     */
    public final class EditDialog {
        @SuppressLint("SetTextI18n")
        public final TablaDeConsumoDeDatos table = TablaDeConsumoDeDatos.this;

        /**
         * valore is the starting text of the field, posit is the unit index (0 B, 1 KB, 2 MB, 3
         * GB, matching the list built below), and key is the preferences key passed to the accept
         * handler.
         */
        public EditDialog(TablaDeConsumoDeDatos context, String valore, int posit, final String key) {
            editDialog = new Dialog(context);
            editDialog.setCancelable(true);
            // Android only accepts window features before content is set, so this call must stay
            // ahead of setContentView.
            editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AppUtils.setWindowBackgroundColor(0, editDialog.getWindow());
            editDialog.setContentView(R.layout.dialog_editartabladatos);
            LinearLayout fdo = editDialog.findViewById(R.id.linear18);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(40.0F);
            LinearLayout fd2 = editDialog.findViewById(R.id.linear19);
            GradientDrawable shape2 = new GradientDrawable();
            shape2.setCornerRadius(50.0F);
            // When setting "a" is "1", the two panel colors swap. The linear18 panel (40 px corner
            // radius) turns dark grey 33,33,33 and the linear19 panel (50 px) turns white, with
            // white text below. Otherwise linear18 is white, linear19 is dark and the text is
            // black.
            if (settingsPrefs.getString("a", "").equals("1")) {
                shape.setColor(Color.rgb(33, 33, 33));
                shape2.setColor(Color.rgb(255, 255, 255));
            } else {
                shape2.setColor(Color.rgb(33, 33, 33));
                shape.setColor(Color.rgb(255, 255, 255));
            }

            fdo.setBackground(shape);
            fd2.setBackground(shape2);
            LinearLayout boton_action = editDialog.findViewById(R.id.button_aceptar);
            LinearLayout boton_cancel = editDialog.findViewById(R.id.button_cancelar);
            TextView textd_titulo = editDialog.findViewById(R.id.textd_titulo);
            TextView textd_subtitulo = editDialog.findViewById(R.id.textd_subtitulo);
            textd_subtitulo.setText("");
            EditText editTextconnsumo = editDialog.findViewById(R.id.editTextconsmo);
            editTextconnsumo.setText(valore);
            int color = Color.BLACK;
            if (settingsPrefs.getString("a", "").equals("1")) {
                color = Color.WHITE;
            }

            textd_titulo.setTextColor(color);
            textd_subtitulo.setTextColor(color);
            editTextconnsumo.setTextColor(color);
            TextView txd_cancel = editDialog.findViewById(R.id.textd_cancelar);
            txd_cancel.setText("Cancelar");
            TextView txd_acept = editDialog.findViewById(R.id.textd_aceptar);
            txd_acept.setText("Aceptar");
            Spinner spin_unidad = editDialog.findViewById(R.id.spinnerunidad);
            String clave="a";
            ArrayList<String> listweek = new ArrayList<>();
            // This order defines what posit means; reordering the list would change which unit a
            // caller's index selects.
            listweek.add(("B"));
            listweek.add(("KB"));
            listweek.add(("MB"));
            listweek.add(("GB"));
            ArrayAdapter<String> madapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinerelementoselecionadonegroyblanco, listweek);
            int lyitem = R.layout.spinerlistatextcolor;
            if (settingsPrefs.getString(clave, "").equals("1")) {
                lyitem = R.layout.spinerlistatextcolorblanco;
            }

            madapter.setDropDownViewResource(lyitem);
            spin_unidad.setAdapter(madapter);
            spin_unidad.setSelection(posit);
            spin_unidad.setOnItemSelectedListener(new UnitSpinnerListener(this));
            boton_action.setOnClickListener(new SaveQuotaClickListener(this, editTextconnsumo, key));
            boton_cancel.setOnClickListener(new DismissClickListener(this));
            editDialog.show();
        }
    }

    /**
     * Used only through gestureDetector. Every touch-down clears textSizeLocked, so the next pinch
     * can change the size again. Returning true marks the down event as handled, and that also
     * becomes dispatchTouchEvent's return value for the event.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            textSizeLocked = false;
            return true;
        }

        /**
         * Double taps are reported as handled and do nothing else.
         */
        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Accumulator step shared by refreshTable and the month listener. It reads the text at the
     * given key, turns it into bytes with parseSize and returns that added to result. With the
     * empty default, an unset key adds 0. A stored value that is not a string makes getString
     * throw ClassCastException, and unreadable text makes parseSize throw.
     */
    public static long readStoredUsage(SharedPreferences sharedPreference,
                                String usoDatosUpload,
                                String usoDatosDefault,
                                long result) {
        String text = sharedPreference.getString(usoDatosUpload, usoDatosDefault);
        return TablaDeConsumoDeDatos.parseSize(text) + result;
    }
}
