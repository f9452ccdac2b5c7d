/*
 * Scrapes balance, bonuses and minute, SMS and data allowances from the account web pages with
 * Jsoup, shows them in cards and views, and keeps them in SharedPreferences with a per-day usage
 * history. As an AsyncTask, onPreExecute shows a progress dialog, doInBackground runs
 * fetchUsageData on a worker thread and onPostExecute calls updateViews on the UI thread. The two
 * halves share only state: errorMessage and the static text holders written by the fetch, plus the
 * preference files the constructor opens. For each item updateViews compares today's yyyyMMdd with
 * the previous run's date to start a new day's baseline or compute today's consumption, then
 * refreshes the notification and widgets.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mellabex.bagdata.MiWidgetMICubacel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jsoup.Jsoup;
import app.ui.ConsumoWidgetProvider;

import app.qr.AppUtils;

import org.jsoup.Connection;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Instances are single-use, as with any AsyncTask. State that crosses methods is either an
 * instance field filled during doInBackground or a static field shared with every other instance
 * and with outside code. Two tasks running at the same time therefore write the same text holders
 * and the same preference keys, and the one that finishes last decides what the cards show.
 */
public final class UsageFetchTask
        extends AsyncTask<Void, Integer, String> {

    // Shared preferences for saving usage data
    public static SharedPreferences prefsLastUpdate;
    /**
     * Every preference file here is static and reassigned by each constructor call, so a task must
     * be constructed before updateViews or any outside reader uses them. A file holds the keys for
     * one item, typically a display text, numbered raw parts (amount, unit, amount with unit,
     * remaining time), a day baseline whose key ends in "iniciodia" and a consumed-today figure
     * whose key ends in "hoy".
     */
    public static SharedPreferences prefsBalance;
    public static SharedPreferences prefsBolsaCorreo;
    public static SharedPreferences prefsBolsaDiaria;
    public static SharedPreferences prefsNavInternacional;
    public static SharedPreferences prefsMinNacionales;
    public static SharedPreferences prefsSmsNacionales;
    public static SharedPreferences prefsBonoMinNacionales;
    public static SharedPreferences prefsBonoSmsNacionales;
    public static SharedPreferences prefsBonoSaldo;
    public static SharedPreferences prefsBonoNavNacional;
    public static SharedPreferences prefsBonoLte;
    public static SharedPreferences prefsPlanAmigo;
    public static SharedPreferences prefsAdvanceBalance;
    public static SharedPreferences prefsSpare1;
    public static SharedPreferences prefsSpare2;
    /**
     * Holds the data-package bonus under the keysbonopakete keys: fetchUsageData writes the
     * amount, unit and remaining time, and updateViews adds the display line, the day baseline and
     * today's consumption.
     */
    public static SharedPreferences prefsBonoPakete;

    // TextViews for displaying data
    @SuppressLint("StaticFieldLeak")
    public static TextView lastUpdateView;
    /**
     * These views are static and are assigned outside this class. Every write to them in
     * updateViews sits in its own try/catch, so when no screen has set them (a null view) the
     * display step is skipped while the preference writes that follow still run; that is what lets
     * the same task refresh only the stored data and the widgets.
     */
    public static TextView balanceView;
    @SuppressLint("StaticFieldLeak")
    public static TextView bolsaCorreoView;
    @SuppressLint("StaticFieldLeak")
    public static TextView bolsaDiariaView;
    public static TextView navIntlView;
    public static TextView minNacView;
    public static TextView smsNacView;
    public static TextView bonoDatosView;
    public static TextView bonoSaldoView;
    public static TextView bonoMinView;
    public static TextView bonoSmsView;
    public static TextView bonoNavNacView;
    public static TextView bonoLteView;
    public static TextView planAmigoView;
    public static TextView advanceView;

    // Content holders
    public static String lastUpdateText = "";
    /**
     * The text holders are static and keep their values between task runs in the same process.
     * fetchUsageData overwrites a holder only when it finds that item on the page, and for several
     * items only when the amount is not "0"; updateViews treats an empty holder or the text "null"
     * as no data, hides the card and clears the stored keys.
     */
    public static String balanceText = "";
    public static String bolsaCorreoText = "";
    public static String bolsaDiariaText = "";
    public static String navIntlText = "";
    public static String minNacText = "";
    public static String smsNacText = "";
    public static String bonoSaldoText = "";
    public static String bonoMinText = "";
    public static String bonoSmsText = "";
    public static String bonoNavNacText = "";
    public static String bonoLteText = "";
    /**
     * These three start as null rather than "". updateViews copes either way: planAmigoText and
     * advanceText make equals throw a NullPointerException inside a try whose catch hides the card
     * and clears its key, and bonoDatosText is copied inside a try that leaves a blank local, so
     * null and empty end the same way.
     */
    public static String planAmigoText;
    public static String advanceText;
    public static String bonoDatosText;

    // Cards shown in the UI
    public static CardView summaryCard;
    @SuppressLint("StaticFieldLeak")
    public static CardView bolsaCorreoCard;
    /**
     * Each card is shown or hidden by updateViews according to its text holder; summaryCard is
     * visible when at least one of the six bonus texts is non-empty and hidden when all are empty.
     */
    public static CardView navIntlCard;
    public static CardView bolsaDiariaCard;
    public static CardView minNacCard;
    public static CardView smsNacCard;
    public static CardView planAmigoCard;
    public static CardView advanceCard;

    // Interaction flags
    public final Boolean silent;
    /**
     * Both flags are final and the only constructor sets them to false. With the code as shown,
     * onPreExecute therefore always tries to show the progress dialog, updateViews always tries to
     * dismiss it, and an error produces one toast from the !silent branch while the showErrorToast
     * branch stays off.
     */
    public final Boolean showErrorToast;
    /**
     * Sent as the cookie header with all three page requests, so every page is read within
     * whatever session these cookies carry. The constructor stores the caller's map itself, not a
     * copy, so later changes by the caller are seen here.
     */
    public Map<String, String> cookies;
    public final Context context;
    /**
     * Stays null on success. fetchUsageData sets it to one of two fixed messages only on the paths
     * that return null (first page unreachable, or balance page unreadable); updateViews checks it
     * first and, when set, only shows a toast and skips every preference update.
     */
    public String errorMessage;
    /**
     * Holds the notification display choices that the constructor seeds on first use; nothing else
     * in this class reads it.
     */
    public SharedPreferences displayPrefs;
    /**
     * The per-day usage history. Keys are a prefix per item ("keyconsumodedatos" plus bolsacorreo,
     * internet, internettodas, internetlte, bonodatos, bonolte or bononacional) followed by a date
     * suffix: today's dd-MM for same-day figures, or the previous-day-day-month form when a new
     * day starts.
     */
    public SharedPreferences usagePrefs;
    /**
     * Created in onPreExecute only when silent is false and dismissed at the end of updateViews;
     * it stays null if creating or showing it threw.
     */
    public ProgressDialog progressDialog;
    /**
     * A plain-text report built line by line while parsing and returned as the task result.
     * onPostExecute receives it but updateViews works from the text holders and preferences
     * instead, so changing the report affects only callers that read the result string.
     */
    public final StringBuilder resultBuilder = new StringBuilder();

    /**
     * Opens each preference file the task uses, reassigning the static ones, and seeds the
     * notification display choices on first use. It does no network work, so it may run on the UI
     * thread before execute.
     */
    public UsageFetchTask(HashMap<String, String> cookies, Context context) {
        this.cookies = cookies;
        this.context = context;
        silent = false;
        showErrorToast = false;

        // Initialize shared preferences
        prefsLastUpdate = context.getSharedPreferences("shareultimaactualizacion", Context.MODE_PRIVATE);
        prefsBalance = context.getSharedPreferences("sharesaldo", Context.MODE_PRIVATE);
        prefsBolsaCorreo = context.getSharedPreferences("sharebolsacorreo", Context.MODE_PRIVATE);
        prefsBolsaDiaria = context.getSharedPreferences("sharebolsadiaria", Context.MODE_PRIVATE);
        prefsNavInternacional = context.getSharedPreferences("sharenavegacioninternacional", Context.MODE_PRIVATE);
        prefsMinNacionales = context.getSharedPreferences("shareminutosnacionales", Context.MODE_PRIVATE);
        prefsSmsNacionales = context.getSharedPreferences("sharesmsnacionales", Context.MODE_PRIVATE);
        prefsBonoMinNacionales = context.getSharedPreferences("sharebonominutosnacionales", Context.MODE_PRIVATE);
        prefsBonoSmsNacionales = context.getSharedPreferences("sharebonosmsnacionales", Context.MODE_PRIVATE);
        displayPrefs = context.getSharedPreferences("share_Datosmostrar_micubacel", Context.MODE_PRIVATE);
        prefsBonoSaldo = context.getSharedPreferences("sharebonosaldo", Context.MODE_PRIVATE);
        prefsBonoNavNacional = context.getSharedPreferences("sharebononavegacionnacional", Context.MODE_PRIVATE);
        prefsBonoLte = context.getSharedPreferences("sharebonolte", Context.MODE_PRIVATE);
        prefsPlanAmigo = context.getSharedPreferences("shareplanamigo", Context.MODE_PRIVATE);
        prefsAdvanceBalance = context.getSharedPreferences("shareadelantosaldo", Context.MODE_PRIVATE);
        prefsBonoPakete = context.getSharedPreferences("sharebonopakete", Context.MODE_PRIVATE);
        usagePrefs = context.getSharedPreferences("sharetabladeconsumodedatos", Context.MODE_PRIVATE);

        // Set default notification preferences
        String noti = displayPrefs.getString("keydatosamostrarnoti", "");
        // The seeding runs only while keydatosamostrarnoti is missing, empty or the text "null".
        // The last call saves "si" under that key, so once that value is stored later
        // constructions leave the user's choices alone. Internet, national, LTE, mail and daily
        // data start as "si"; the bonus-data and the "interdivvv" choices start empty.
        if (noti.equals("") || noti.equals("null")) {
            AppUtils.savePreference(displayPrefs, "keydatosamostrarnotidatosinternet", "si");
            AppUtils.savePreference(displayPrefs, "keydatosamostrarnotidatosnacional", "si");
            AppUtils.savePreference(displayPrefs, "keydatosamostrarnotidatoslte", "si");
            AppUtils.savePreference(displayPrefs, "keydatosamostrarnotidatoscorreo", "si");
            AppUtils.savePreference(displayPrefs, "keydatosamostrarnotidatosdiaria", "si");
            AppUtils.savePreference(displayPrefs, "keydatosamostrarnotidatosbonodatos", "");
            AppUtils.savePreference(displayPrefs, "keydatosamostrarnotidatosinterdivvv", "");
            AppUtils.savePreference(displayPrefs, "keydatosamostrarnoti", "si");
        }
    }

    /**
     * Formats byte values into readable units (B, KB, MB, GB).
     *
     * @param data The data in bytes.
     * @return The formatted data string, empty for more than 12 digits.
     */
    public static String formatBytes(long data) {
        // Picks the unit by the number of characters in the decimal string, dividing by powers of
        // 1000: up to 3 characters gives B, up to 6 KB, up to 9 MB, up to 12 GB. Examples: 1500
        // gives "1.5 KB", 2500000 gives "2.5 MB", 512 gives "512.0 B" because the value passes
        // through a double. A minus sign counts as a character, so -1500 gives "-1.5 KB"; 13 or
        // more characters give an empty string.
        final long size = data;
        String mdata = "";
        double resultado;

        mdata = "" + data;

        if (mdata.length() <= 3) {
            resultado = size;
            mdata = "" + resultado + " " + "B";
        } else if (mdata.length() <= 6) {
            resultado = size / 1000.0;
            mdata = "" + (resultado) + " " + "KB";
        } else if (mdata.length() <= 9) {
            resultado = (size / 1E06);
            mdata = "" + resultado + " " + "MB";
        } else if (mdata.length() <= 12) {
            resultado = (size / 1E09);
            mdata = "" + resultado + " " + "GB";
        } else {
            mdata = "";
        }
        return mdata;
    }

    /**
     * Fetches usage data from the Mi Cubacel web pages.
     *
     * @return The usage data as a string, or null on failure.
     */
    public final String fetchUsageData() {
        // Makes three GET requests in sequence, each with the session cookies, a desktop user
        // agent, a 60-second timeout and redirects followed: the start page, its Spanish version
        // through the spanishLanguage link, then the page linked from the third header block. Any
        // failure before the balance is read returns null with errorMessage set. Everything after
        // that is best effort: each section parses what it finds, appends a line to resultBuilder
        // and fills its text holder and preference keys.
        String primaryResponse = "";
        Element document;

        try {
            // Fetch the main page from Cubacel
            document = Jsoup.connect("https://mi.cubacel.net/primary/")
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .timeout(60 * 1000)
                    .cookies(cookies)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute()
                    .parse();

            // When the page has no spanishLanguage element, getElementById returns null and attr
            // throws a NullPointerException. It is only logged; primaryResponse stays empty, so
            // the next request goes to the bare host, and its failure or success decides the
            // outcome from there.
            try {
                primaryResponse = document.getElementById("spanishLanguage").attr("href");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A network failure on the first page sets errorMessage; updateViews then shows
            // it in a toast instead of updating anything.
            errorMessage = " Revise su conexión";
            return null;
        }

        Element primaryResponse2;

        // Network errors, a page with fewer than three header blocks and fewer than three
        // span.cvalue elements all throw inside this block and land in the generic catch below,
        // which sets errorMessage and returns null. The cookies are sent again on each hop because
        // Jsoup keeps no session between separate connect calls.
        try {
            // Fetch the Spanish version of the page
            primaryResponse2 = Jsoup.connect("https://mi.cubacel.net" + primaryResponse)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .timeout(60 * 1000)
                    .cookies(cookies)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute()
                    .parse();

            // Find the specific link in the response using its index (get(2))
            String targetElement = primaryResponse2.select("div.discover_header_block").get(2).select("a").attr("href");

            // Fetch the page holding the usage data
            document = Jsoup.connect("https://mi.cubacel.net" + targetElement)
                    .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                    .timeout(60 * 1000)
                    .cookies(cookies)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true)
                    .execute()
                    .parse();

            // Parse balance
            String balance = document.select("span.mbcHlightValue_msdp").get(0).text();
            // The second highlighted value is optional. When it is absent, get(1) throws, the
            // exception is only logged, and advanceText keeps whatever it held before, which is
            // null if no run has set it.
            try {
                // Balance advance, if present
                advanceText = document.select("span.mbcHlightValue_msdp").get(1).text();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Parse phone number and expiration date
            String phoneNumber = document.select("span.cvalue").get(1).text();
            String expirationDate = document.select("span.cvalue").get(2).text();

            // Append phone number and balance to result builder
            resultBuilder.append("Mi número: ").append(phoneNumber).append("\n");
            resultBuilder.append("Saldo: ").append(balance).append(" - Vence: ").append(expirationDate).append("\n");

            // Update balance text and save to preferences
            balanceText = balance + "\nExpira: " + expirationDate;
            // Only the bare balance text goes into keysaldomicuba2. updateViews later removes
            // spaces, "CUC" and the decimal point from it to get an integer in hundredths, so
            // "12.34 CUC" becomes 1234.
            prefsBalance.edit().putString("keysaldomicuba2", balance).apply();
        } catch (Exception ex) {
            // Any other failure up to here also sets errorMessage and returns null.
            ex.printStackTrace();
            errorMessage = " No se pudieron leer los datos";
            return null;
        }

        // Parse bono information (if available)
        try {
            // Needs more than four span.cvalue elements. The sixth (index 5) decides the layout:
            // if it contains "/" it is the expiry date and the amount is at index 4; otherwise
            // amount and date sit one place later, at 5 and 6. With exactly five spans get(5)
            // throws IndexOutOfBoundsException, which the catch below absorbs, leaving
            // bonoSaldoText and keysbonosaldo2 as they were.
            if (document.select("span.cvalue").size() > 4) {
                String bonoDatos;
                String bonoVence;

                // Determine the correct index for bono data
                if (document.select("span.cvalue").get(5).text().contains("/")) {
                    bonoDatos = document.select("span.cvalue").get(4).text();
                    bonoVence = document.select("span.cvalue").get(5).text();
                } else {
                    bonoDatos = document.select("span.cvalue").get(5).text();
                    bonoVence = document.select("span.cvalue").get(6).text();
                }

                // Calculate days left until bono expires
                Calendar today = Calendar.getInstance();
                int day = Integer.parseInt(bonoVence.split("/")[0]);
                int month = Integer.parseInt(bonoVence.split("/")[1]);
                int year = today.get(Calendar.YEAR);

                if (bonoVence.split("/")[2].contains(String.valueOf(year))) {
                    today.set(year, month - 1, day);
                } else {
                    today.set(year + 1, month - 1, day);
                }

                Calendar today2 = Calendar.getInstance();
                long diffDays = ((today.getTimeInMillis() - today2.getTimeInMillis()) / 1000) / 60 / 60 / 24;

                // Append bono data to result builder
                resultBuilder.append("\nBono: ").append(bonoDatos).append(" - Vence: ").append(bonoVence).append("\n");

                // Update bono saldo text and save to preferences
                String saldoToSave = bonoDatos;
                saldoToSave = saldoToSave.replace("CUC", "");
                bonoSaldoText = bonoDatos + "\nhasta" + bonoVence;
                // Only the raw bonus amount goes to keysbonosaldo2; updateViews parses it the same
                // way as the main balance, dropping spaces, "CUC" and the point, to track bonus
                // balance spent today.
                prefsBonoSaldo.edit().putString("keysbonosaldo2", bonoDatos).apply();
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Parse data for internet and other services
        Elements scripts = document.select("div.ac_block");
        // Each div.ac_block is searched for ten known element ids, one per allowance. The
        // element's data-text attribute holds the amount and, for data allowances, data-info holds
        // the unit, which is stored separately so updateViews can convert every amount to one
        // scale. The expiry fields are read with select on the whole block, so a block that
        // matched several ids would give each the same expiry text.
        if (!scripts.isEmpty()) {

            // Blocks are visited in page order. If two blocks carry the same id, both are appended
            // to the report but the later one's values overwrite the holder and the preference
            // keys.
            for (Element element : scripts) {

                // PARTE 1: Minutos nacionales
                if (element.getElementById("myStat_VOZ") != null) {

                    // Voice minutes. Like every item below, the amount is appended to the report
                    // whatever its value; a value of "0" is not stored, so minNacText and
                    // keyminnac2 keep what they held.
                    String myStat_VOZ = element.getElementById("myStat_VOZ").attr("data-text");

                    resultBuilder.append("\nMinutos Nacionales: ").append(myStat_VOZ);
                    // Append expiration information
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        // Remaining time is a number in div.expires_date with its unit word in
                        // div.expires_hours; only the exact text "horas" means hours, any other
                        // text is reported as days. span.date_value holds the calendar expiry and
                        // is trimmed before use.
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" horas");
                    } else {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" días");
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim()).append("\n");

                    if (!myStat_VOZ.equals("0")) {
                        // Update minute data texts and save to preferences
                        minNacText = myStat_VOZ + " min\nhasta " + element.select("span.date_value").text().trim();
                        // The " MIN" suffix is stored with the amount. updateViews removes spaces
                        // and "MIN" before Integer.parseInt, so an amount that is not a whole
                        // number falls back to 0 there.
                        prefsMinNacionales.edit().putString("keyminnac2", myStat_VOZ + " MIN").apply();
                    }
                }

                // PARTE 2: SMS nacionales
                if (element.getElementById("myStat_61") != null) {

                    // National SMS follow the same steps as the voice minutes; a count of "0" is
                    // reported but not stored.
                    String myStat_61 = element.getElementById("myStat_61").attr("data-text");

                    resultBuilder.append("\nSMS Nacionales: ").append(myStat_61);
                    // Append expiration information
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" horas");
                    } else {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" días");
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim()).append("\n");

                    if (!myStat_61.equals("0")) {
                        // Update SMS data texts and save to preferences
                        smsNacText = myStat_61 + " sms\nhasta " + element.select("span.date_value").text().trim();
                        // ssmsnacionales2 holds the count with " SMS" appended; updateViews strips
                        // the space and "SMS" to parse it as an integer, with 0 as the fallback
                        // when parsing fails.
                        prefsSmsNacionales.edit().putString("ssmsnacionales2", myStat_61 + " SMS").apply();
                    }
                }

                // PARTE 3: Bono minutos nacionales (Voz)
                if (element.getElementById("myStat_bonusVOZI") != null) {

                    // Bonus voice minutes, stored only when the amount is not "0".
                    String myStat_bonusVOZI = element.getElementById("myStat_bonusVOZI").attr("data-text");
                    resultBuilder.append("\nBono Voz: ").append(myStat_bonusVOZI);

                    // Append expiration information
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" horas");
                    } else {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" días");
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim()).append("\n");

                    if (!myStat_bonusVOZI.equals("0")) {

                        // Update bono minutes data text and save to preferences
                        bonoMinText = myStat_bonusVOZI + " min\nhasta " + element.select("span.date_value").text().trim();
                        // Two keys are written: sharebonominutosnacionales gets the full display
                        // text with its expiry, and sharebonominutosnacionales2 the amount with "
                        // min", which updateViews strips of the space, "MIN" and "min" before
                        // parsing.
                        prefsBonoMinNacionales.edit().putString("sharebonominutosnacionales", bonoMinText).apply();
                        prefsBonoMinNacionales.edit().putString("sharebonominutosnacionales2", myStat_bonusVOZI + " min").apply();

                    }
                }

                // PARTE 4: Bono SMS nacionales
                if (element.getElementById("myStat_bonusSMSI") != null) {

                    // Bonus SMS, stored only when the count is not "0".
                    String myStat_bonusSMSI = element.getElementById("myStat_bonusSMSI").attr("data-text");

                    resultBuilder.append("\nBono SMS: ").append(myStat_bonusSMSI);

                    // Append expiration information
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" horas");
                    } else {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" días");
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim()).append("\n");

                    if (!myStat_bonusSMSI.equals("0")) {

                        // Update bono SMS data text and save to preferences
                        bonoSmsText = myStat_bonusSMSI + " SMS\nhasta " + element.select("span.date_value").text().trim();

                        // sharebonosmsnacionales2 gets the count with " SMS" for parsing in
                        // updateViews; sharebonosmsnacionales gets the display text with expiry.
                        prefsBonoSmsNacionales.edit().putString("sharebonosmsnacionales2", myStat_bonusSMSI + " SMS").apply();
                        prefsBonoSmsNacionales.edit().putString("sharebonosmsnacionales", bonoSmsText).apply();
                    }
                }

                // PARTE 5: Bolsa correo
                if (element.getElementById("myStat_2002") != null) {

                    // Mail data bundle, stored even when the amount is "0". The remaining time is
                    // appended straight after the amount in the report, with no "Expira" label,
                    // and kept in diasCorreo for keybolscorro5.
                    String myStat_2002 = element.getElementById("myStat_2002").attr("data-text");
                    String data_info_2002 = element.getElementById("myStat_2002").attr("data-info");

                    resultBuilder.append("\nBolsa Correo: ").append(myStat_2002);

                    // Append expiration information
                    String diasCorreo = "";
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" horas");
                        diasCorreo = element.select("div.expires_date").text() + " horas";
                    } else {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" días");
                        diasCorreo = element.select("div.expires_date").text() + " días";
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim()).append("\n");

                    // Save bolsa correo data to preferences
                    AppUtils.savePreference(prefsBolsaCorreo, "keybolscorro3", data_info_2002);
                    // Key layout for this bundle: keybolscorro3 the unit, keybolscorro2 the
                    // amount, keybolscorro4 amount and unit together, keybolscorro5 the remaining
                    // time. updateViews reads 2 and 3 to turn the amount into one number for its
                    // daily tracking, and clears all five when the card is hidden.
                    AppUtils.savePreference(prefsBolsaCorreo, "keybolscorro2", myStat_2002);
                    prefsBolsaCorreo.edit().putString("keybolscorro4", myStat_2002 + " " + data_info_2002).apply();
                    prefsBolsaCorreo.edit().putString("keybolscorro5", diasCorreo).apply();

                    // Update bolsa correo text for display
                    bolsaCorreoText = myStat_2002 + " " + data_info_2002 + "\nhasta " + element.select("span.date_value").text().trim();
                }

                // PARTE 6: Bono Navegación Nacional
                if (element.getElementById("myStat_bonusDataN") != null) {

                    // National navigation bonus, with the same layout as the mail bundle under the
                    // keysbononavegacionnacional keys, but stored only when the amount is not "0".
                    String myStat_bonusDataN = element.getElementById("myStat_bonusDataN").attr("data-text");
                    String data_info_bonusDataN = element.getElementById("myStat_bonusDataN").attr("data-info");

                    resultBuilder.append("\nNavegación Nacional: ").append(myStat_bonusDataN);

                    // Append expiration information
                    String diasNav = "";
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" horas");
                        diasNav = element.select("div.expires_date").text() + " horas";
                    } else {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" días");
                        diasNav = element.select("div.expires_date").text() + " días";
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim()).append("\n");

                    if (!myStat_bonusDataN.equals("0")) {

                        // Save bono nav nacional data to preferences
                        AppUtils.savePreference(prefsBonoNavNacional, "keysbononavegacionnacional3", data_info_bonusDataN);
                        // Key 3 gets the unit and key 2 the amount; updateViews multiplies the
                        // amount by a factor chosen from the unit to track what was used today.
                        AppUtils.savePreference(prefsBonoNavNacional, "keysbononavegacionnacional2", myStat_bonusDataN);
                        prefsBonoNavNacional.edit().putString("keysbononavegacionnacional4", myStat_bonusDataN + " " + data_info_bonusDataN).apply();
                        prefsBonoNavNacional.edit().putString("keysbononavegacionnacional5", diasNav).apply();

                        // Update bono nav nacional text for display
                        bonoNavNacText = myStat_bonusDataN + " " + data_info_bonusDataN + "\nhasta " + element.select("span.date_value").text().trim();
                    }
                }

                // PARTE 7: Bono LTE
                if (element.getElementById("myStat_30012") != null) {

                    // LTE bonus, stored only when the amount is not "0"; keysbonolte2 gets the
                    // amount, keysbonolte3 the unit, 4 both together and 5 the remaining time.
                    String myStat_30012 = element.getElementById("myStat_30012").attr("data-text");
                    // Parse LTE bono data info
                    String data_info_bonusLte = element.getElementById("myStat_30012").attr("data-info");

                    resultBuilder.append("\nBono LTE: ").append(myStat_30012);

                    // Append expiration information
                    String diasLTE = "";
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" horas");
                        diasLTE = element.select("div.expires_date").text() + " horas";
                    } else {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" días");
                        diasLTE = element.select("div.expires_date").text() + " días";
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim()).append("\n");

                    if (!myStat_30012.equals("0")) {

                        // Save bono LTE data to preferences
                        AppUtils.savePreference(prefsBonoLte, "keysbonolte2", myStat_30012);
                        AppUtils.savePreference(prefsBonoLte, "keysbonolte3", data_info_bonusLte);
                        prefsBonoLte.edit().putString("keysbonolte4", myStat_30012 + " " + data_info_bonusLte).apply();
                        prefsBonoLte.edit().putString("keysbonolte5", diasLTE).apply();

                        // Update bono LTE text for display
                        bonoLteText = myStat_30012 + " " + data_info_bonusLte + "\nhasta " + element.select("span.date_value").text().trim();
                    }
                }

                // PARTE 8: Bono datos general (Paquetes)
                if (element.getElementById("myStat_bonusData") != null) {

                    // General data-package bonus, stored whatever the amount. Its expiry date is
                    // kept untrimmed in bonoLimiteFecha for the display text.
                    String myStat_bonusData = element.getElementById("myStat_bonusData").attr("data-text");
                    String data_info_bonusData = element.getElementById("myStat_bonusData").attr("data-info");

                    resultBuilder.append("\nBono Datos: ").append(myStat_bonusData);

                    // Append expiration information
                    String diasBonoData = "";
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" horas");
                        diasBonoData = element.select("div.expires_date").text() + " horas";
                    } else {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" días");
                        diasBonoData = element.select("div.expires_date").text() + " días";
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim());
                    String bonoLimiteFecha = "" + element.select("span.date_value").text();
                    resultBuilder.append("\n");

                    // Save bono data to preferences
                    AppUtils.savePreference(prefsBonoPakete, "keysbonopakete2", myStat_bonusData);
                    // keysbonopakete2 holds the amount and keysbonopakete3 the unit, the inputs
                    // updateViews uses to compute the package's daily consumption.
                    AppUtils.savePreference(prefsBonoPakete, "keysbonopakete3", data_info_bonusData);
                    prefsBonoPakete.edit().putString("keysbonopakete4", myStat_bonusData + " " + data_info_bonusData).apply();
                    prefsBonoPakete.edit().putString("keysbonopakete5", diasBonoData).apply();

                    // Update bono datos text for display
                    bonoDatosText = myStat_bonusData + " " + data_info_bonusData + "\nhasta " + bonoLimiteFecha;
                }

                // PARTE 9: Navegación Intenacional
                if (element.getElementById("myStat_3001") != null) {

                    // International navigation. Besides the total, the block may list two parts,
                    // one for all networks and one for LTE only, which are split out below and
                    // tracked separately by updateViews.
                    String myStat_3001 = element.getElementById("myStat_3001").attr("data-text");
                    String data_info_3001 = element.getElementById("myStat_3001").attr("data-info");

                    resultBuilder.append("\nNavegación Internacional: ").append(myStat_3001);

                    // Splits the amount into the part for all networks and the part for LTE only
                    String todasl = "";
                    String ltel = "";
                    String unidadtodas = "";
                    String unidadlte = "";
                    String todaslte = "";
                    try {
                        // The first div.network_all is taken as the LTE-only part and the second
                        // as the all-networks part; their labels and every space are removed, so
                        // "Para todas las redes: 1.5 GB" becomes "1.5GB". With fewer than two such
                        // divs get throws and the catch stores "no" instead of the split.
                        String texto1 = element.select("div.network_all").get(0).text();
                        String texto2 = element.select("div.network_all").get(1).text().replace("Para todas las redes:", "").replace(" ", "");
                        String texto3 = texto1.replace("Solo para 4G/LTE:", "").replace(" ", "");
                        // KB, MB and GB are tested before the bare "B" because each of them also
                        // contains a B; "1.5GB" gives todasl "1.5" with unit "GB". Text with no
                        // recognised unit leaves both amount and unit empty.
                        if (texto2.contains("KB")) {
                            todasl = texto2.replace("KB", "");
                            unidadtodas = "KB";
                        } else if (texto2.contains("MB")) {
                            todasl = texto2.replace("MB", "");
                            unidadtodas = "MB";
                        } else if (texto2.contains("GB")) {
                            todasl = texto2.replace("GB", "");
                            unidadtodas = "GB";
                        } else if (texto2.contains("B")) {
                            todasl = texto2.replace("B", "");
                            unidadtodas = "B";
                        }
                        // The LTE-only part goes through the same suffix tests, in the same order,
                        // into ltel and unidadlte.
                        if (texto3.contains("KB")) {
                            ltel = texto3.replace("KB", "");
                            unidadlte = "KB";
                        } else if (texto3.contains("MB")) {
                            ltel = texto3.replace("MB", "");
                            unidadlte = "MB";
                        } else if (texto3.contains("GB")) {
                            ltel = texto3.replace("GB", "");
                            unidadlte = "GB";
                        } else if (texto3.contains("B")) {
                            ltel = texto3.replace("B", "");
                            unidadlte = "B";
                        }
                        // Save international NAV data parts for later use
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasylte", "si").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodas", todasl).apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasunidad", unidadtodas).apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionallte", ltel).apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionallteunidad", unidadlte).apply();

                        // Example of the added display text: amounts "1.5" GB and "500" MB give a
                        // new line "1.5 GB para todas las redes y" and a second line "500 MB solo
                        // para LTE ". When the split fails the text stays empty and navIntlText
                        // shows only the total.
                        todaslte = "\n" + todasl + " " + unidadtodas + " para todas las redes y\n" + ltel + " " + unidadlte + " solo para LTE ";
                    } catch (Exception e) {
                        // Any failure in the split stores "no", which makes updateViews skip both
                        // the all-networks and the LTE-only tracking for this run.
                        AppUtils.savePreference(prefsNavInternacional, "keysharenavegacioninternacionaltodasylte", "no");
                    }

                    // Append expiration information
                    String diasNavIntl = "";
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" horas");
                        diasNavIntl = element.select("div.expires_date").text() + " horas";
                    } else {
                        resultBuilder.append(element.select("div.expires_date").text()).append(" días");
                        diasNavIntl = element.select("div.expires_date").text() + " días";
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim());

                    // Save main international NAV data to preferences
                    AppUtils.savePreference(prefsNavInternacional, "keysharenavegacioninternacional2", myStat_3001);
                    // keysharenavegacioninternacional2 holds the total amount and ...3 its unit;
                    // these feed the main international tracking in updateViews.
                    AppUtils.savePreference(prefsNavInternacional, "keysharenavegacioninternacional3", data_info_3001);
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacional4", myStat_3001 + " " + data_info_3001).apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacional5", diasNavIntl).apply();

                    // Update navIntlText for display
                    navIntlText = myStat_3001 + " " + data_info_3001 + todaslte + "\nhasta " + element.select("span.date_value").text().trim();
                }

                // PARTE 10: Bolsa diaria
                if (element.getElementById("myStat_2001") != null) {

                    // Daily data bundle. It is always stored, but updateViews only shows and
                    // clears it, with no consumption tracking.
                    String myStat_2001 = element.getElementById("myStat_2001").attr("data-text");
                    String data_info_2001 = element.getElementById("myStat_2001").attr("data-info");

                    resultBuilder.append("\nBolsa Diaria: ").append(myStat_2001);

                    // Append expiration information
                    if (element.select("div.expires_hours").text().equals("horas")) {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" horas");
                    } else {
                        resultBuilder.append("\nExpira: ").append(element.select("div.expires_date").text()).append(" días");
                    }

                    // Append expiration date
                    resultBuilder.append("\nExpira: ").append(element.select("span.date_value").text().trim()).append("\n");

                    // Save bolsa diaria data to preferences
                    AppUtils.savePreference(prefsBolsaDiaria, "sbolsadiaria2", myStat_2001);
                    // sbolsadiaria2 holds the amount, sbolsadiaria3 the unit and sbolsadiaria4
                    // both; no remaining-time key is written here.
                    AppUtils.savePreference(prefsBolsaDiaria, "sbolsadiaria3", data_info_2001);
                    prefsBolsaDiaria.edit().putString("sbolsadiaria4", myStat_2001 + " " + data_info_2001).apply();

                    // Update bolsaDiariaText for display
                    bolsaDiariaText = myStat_2001 + " " + data_info_2001 + "\nhasta " + element.select("span.date_value").text().trim();
                }
            }
        }

        StringBuilder idd = new StringBuilder();
        try {
            // Parse Plan Amigo information from the filled-in input fields
            Elements elements = document.select("input.form-control");
            // With no input.form-control fields the report is returned at once, without the Plan
            // Amigo lines, and planAmigoText keeps whatever value it held before this run.
            if (elements.isEmpty()) {
                return resultBuilder.toString();
            }
            idd.append("");
            StringBuilder amigos = new StringBuilder();
            // Each input field with a non-empty value attribute adds one line to the report (in
            // idd) and one entry to amigos, which becomes the Plan Amigo text.
            for (Element element : elements) {
                if (!element.attr("value").equals("")) {
                    String tmp2 = "";

                    if (tmp2.equals(element.attr("value"))) {
                        idd.append(element.attr("value")).append("\n");
                        amigos.append(element.attr("value")).append(",");
                        continue;
                    }
                    idd.append(element.attr("value")).append(" - ").append(tmp2).append("\n");
                    amigos.append(element.attr("value")).append(tmp2).append("\n");
                }
            }
            try {
                // planAmigoText changes only when at least one non-empty value was found, so a
                // page whose fields are all empty leaves the previous text in place.
                if (!amigos.toString().equals("")) {
                    planAmigoText = "" + amigos.toString();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Error al obtener el Plan Amiggo", Toast.LENGTH_LONG).show();
        }

        resultBuilder.append(idd.toString());

        String tmp = "value";
        String twoHyphens = tmp.replaceAll("value", "");
        resultBuilder.append(twoHyphens);

        return resultBuilder.toString();
    }

    /**
     * Updates the UI with the fetched usage data.
     */
    @SuppressLint({"SetTextI18n", "LongLogTag"})
    public final void updateViews() {
        // Runs on the UI thread after the fetch. With errorMessage set it only shows a toast and
        // dismisses the dialog. Otherwise it stamps the update time and, for each item, shows or
        // hides the card, saves the display text and updates the day baseline and today's
        // consumption, all keyed off comparing today's yyyyMMdd with keyultimaactu3. That date is
        // written only at the end, so every section compares against the previous run. Each
        // section has its own try/catch, so one bad stored value does not stop the others.
        if (errorMessage != null) {
            if (errorMessage.contains("Unhandled content type")) {
                if (!silent) {
                    Toast.makeText(context, "Error al cargar datos", Toast.LENGTH_LONG).show();
                }
                if (showErrorToast) {
                    Toast.makeText(context, "Error al cargar datos", Toast.LENGTH_LONG).show();
                }
            } else {
                // Each flag adds its own toast, so silent false together with showErrorToast true
                // would show the same message twice.
                if (!silent) {
                    Toast.makeText(context, "Error obteniendo los datos de mi Cubacel: ".concat(errorMessage), Toast.LENGTH_LONG).show();
                }
                if (showErrorToast) {
                    Toast.makeText(context, "Error obteniendo los datos de mi Cubacel: ".concat(errorMessage), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                String hora1 = null;
                Calendar currentTime = Calendar.getInstance();
                String dateFormat = "HH:mm:ss";

                // Obtaining the current time
                String formattedDate = new SimpleDateFormat(dateFormat).format(currentTime.getTime());

                // Assigning the hour digits to hora1
                hora1 = "" + formattedDate.charAt(0) + formattedDate.charAt(1) + "";

                // Turns the HH:mm:ss text into 12-hour form, reading the hour from the first two
                // characters: 13:05:09 becomes "1:05:09 PM", 12:30:00 "12:30:00 PM", 00:07:00
                // "12:07:00 AM", 09:15:00 "09:15:00 AM" because morning hours keep their leading
                // zero. If anything here throws, the 24-hour text is used unchanged.
                try {
                    // Parsing hora1 as an integer
                    int hour = Integer.parseInt(hora1);
                    int startHour = hour; // Store the original hour temporarily

                    // Checking condition for hour
                    if (hour >= 12) {
                        // If hour is greater than 12, subtract 12
                        if (hour > 12) {
                            hour -= 12;
                        }

                        formattedDate = hour + ":" + formattedDate.charAt(3) + formattedDate.charAt(4) + ":" + formattedDate.charAt(6) + formattedDate.charAt(7) + " PM";
                    } else {
                        if (startHour == 0) {
                            formattedDate = "12:" + formattedDate.charAt(3) + formattedDate.charAt(4) + ":" + formattedDate.charAt(6) + formattedDate.charAt(7);
                        }
                        formattedDate = formattedDate + " AM";
                    }
                } catch (Exception e) {

                }

                /*==========================================================
                 * -------- OBTENCION DE LA FECHA DEL DIA DE HOY -----------*
                 ===========================================================*/
                Calendar c = Calendar.getInstance();
                // fecha is day/month/year without padding and is used only for display. mes and
                // dia are zero-padded to build fullfecha (yyyyMMdd, compared as an integer with
                // the previous run's), fechaHoy (dd-MM) and fullfecha2 (previous day-day-month),
                // the two date suffixes for the usage history keys.
                String mes, dia, diaanterior, fullfecha, fullfecha2, fecha, fechaHoy;
                int diaa, mess, anno, diae;
                anno = c.get(Calendar.YEAR);
                mess = c.get(Calendar.MONTH) + 1;
                diaa = c.get(Calendar.DAY_OF_MONTH);

                fecha = diaa + "/" + mess + "/" + anno;

                if (mess <= 9) {
                    mes = "0" + mess + "";
                } else {
                    mes = "" + mess + "";
                }

                if (diaa <= 9) {
                    dia = "0" + diaa + "";
                } else {
                    dia = "" + diaa + "";
                }

                // Today as yyyyMMdd and as the dd-MM key suffix
                fullfecha = anno + mes + dia;
                // fechaHoy is the suffix for figures measured within today, for example "05-03" on
                // day 5 of month 3.
                fechaHoy = dia + "-" + mes;

                diae = 0;

                try {
                    diae = Integer.parseInt(dia);
                } catch (Exception ex) {

                }

                // On the first day of a month the previous day is the last day of the previous
                // month. meh works out to mess minus 1, with 0 standing for December (31 days);
                // February uses the Gregorian leap rule on the current year, and mes switches to
                // the previous month. On day 1 of month 3 in a non-leap year diae becomes 28, mes
                // "02" and fullfecha2 "28-01-02"; on day 1 of month 1 it is "31-01-12".
                if (diae == 1) {

                    int meh = mess - 2;
                    meh = meh + 1;
                    int diaxd = 0;
                    switch (meh) {
                        case 0:
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12:
                            diaxd = 31;
                            break;
                        case 2:
                            diaxd = (anno % 4 == 0 && (anno % 100 != 0 || anno % 400 == 0)) ? 29 : 28;
                            break;
                        default:
                            diaxd = 30;
                            break;
                    }

                    if (mess != 1) {

                        int xd = mess - 1;
                        if (xd <= 9) {
                            mes = "0" + xd + "";
                        } else {
                            mes = "" + xd + "";
                        }
                    } else {
                        mes = "12";
                    }

                    diae = diaxd;
                } else {
                    // Any other day just steps back one: on day 15 diaanterior is "14" and
                    // fullfecha2 is "14-15" plus the current month.
                    diae = diae - 1;
                }

                if (diae <= 9) {
                    diaanterior = "0" + diae + "";
                } else {
                    diaanterior = "" + diae + "";
                }

                // Key suffix used when the day has changed
                fullfecha2 = diaanterior + "-" + dia + "-" + mes;
                // For example "5/3/" plus the year, a space and the 12-hour time. The same text
                // goes to the last-update view and to keyultimaactu.
                lastUpdateText = fecha + " " + formattedDate;

                /*==========================================================
                 * -------- ARREGLAMOS LA VISTA DE ACTUALIZADO HOY -----------*
                 ===========================================================*/
                try {
                    lastUpdateView.setText(lastUpdateText);
                } catch (Exception e1) {

                }

                // keyultimaactu keeps the full date-and-time text and keyultimaactu2 only the
                // time; keyultimaactu3, the yyyyMMdd of this run used by every comparison below,
                // is saved only at the end.
                prefsLastUpdate.edit().putString("keyultimaactu", lastUpdateText).apply();
                prefsLastUpdate.edit().putString("keyultimaactu2", formattedDate).apply();

                /*===========================================================
                 * -----------  VISTA DE SALDO BASICO-------------------- *
                 ===========================================================*/

                try {
                    // balanceText was set by the fetch as the balance plus an "Expira:" line;
                    // keysaldomicuba keeps this display form, while keysaldomicuba2 holds the bare
                    // amount parsed below.
                    balanceView.setText(balanceText);
                } catch (Exception e1) {

                }

                /*======================================================*
                 * ----------- SALVANDO SALDO -------------------- *
                 ========================================================*/

                prefsBalance.edit().putString("keysaldomicuba", balanceText).apply();

                // Tracks balance spent today in hundredths. On a new day the current amount
                // becomes the baseline and spent resets to "0". On the same day a drop stores
                // baseline minus current as spent, and a rise moves the baseline up so the spent
                // figure is kept: baseline 1000 and current 700 store "3.00"; a top-up to 1700
                // then sets the baseline to 1700 + 300 = 2000. A baseline at or below -1 (the
                // default is -4) counts as unset and is reset to the current amount.
                int f1, f2;
                try {
                    f1 = Integer.parseInt(fullfecha);
                    f2 = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));
                    int inicial = Integer.parseInt(prefsBalance.getString("keysaldoiniciodia3", "-4").replace(".", ""));
                    int usoactual;
                    try {
                        usoactual = Integer.parseInt(prefsBalance.getString("keysaldomicuba2", "0.0").replace(" ", "").replace("CUC", "").replace(".", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        usoactual = 0;
                    }
                    if (f1 > f2) // NUEVA FECHA
                    {
                        prefsBalance.edit().putString("keysaldoiniciodia3", "" + usoactual).apply();
                        prefsBalance.edit().putString("keysaldohoy", "0").apply();
                    } else if (f1 == f2) {

                        if (usoactual > inicial) {
                            if (inicial <= -1) {
                                prefsBalance.edit().putString("keysaldoiniciodia3", "" + usoactual).apply();
                                prefsBalance.edit().putString("keysaldohoy", "0").apply();
                            } else {
                                int iniciohoy = Integer.parseInt(prefsBalance.getString("keysaldohoy", "-2").replace(".", ""));
                                // A spent figure below 0, including the -2 default when none is
                                // stored, leaves the baseline untouched.
                                if (iniciohoy <= -1) {

                                } else {
                                    int total = usoactual + iniciohoy;
                                    prefsBalance.edit().putString("keysaldoiniciodia3", "" + total + "").apply();
                                }
                            }
                        } else {

                            if (inicial <= -1) {
                                prefsBalance.edit().putString("keysaldoiniciodia3", "" + usoactual + "").apply();
                                prefsBalance.edit().putString("keysaldohoy", "0").apply();
                            } else {

                                // Inserts a point before the last two digits of the difference: 5
                                // becomes "0.05", 45 "0.45", 345 "3.45", and 0 becomes "0.00". The
                                // difference cannot be negative here because this branch runs only
                                // when the current amount is not above the baseline.
                                int restant = inicial - usoactual;
                                String valor = "" + restant + "";
                                String numero = "";
                                int tamanno = valor.length();
                                if (tamanno == 1) {
                                    numero = "0.0" + valor + "";
                                } else if (tamanno == 2) {
                                    numero = "0." + valor + "";
                                } else {
                                    for (int x = 0; x < tamanno; x++) {
                                        if (x == tamanno - 2) {
                                            numero += ".";
                                        }

                                        numero += valor.charAt(x);
                                    }
                                }
                                prefsBalance.edit().putString("keysaldohoy", "" + numero + "").apply();

                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                /*==========================================================
                 * -------- ADELANTO DE SALDO -----------*
                 ===========================================================*/
                if ("0.00".equals(advanceText)) {
                    advanceText = "";
                }

                try {
                    if (advanceText.equals("") || advanceText.equals("null")) {

                        try {
                            advanceCard.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                        prefsAdvanceBalance.edit().putString("keyadelantasaldo", "").apply();
                    } else {

                        try {
                            advanceCard.setVisibility(View.VISIBLE);

                            advanceView.setText(advanceText);

                        } catch (Exception e1) {

                        }
                        prefsAdvanceBalance.edit().putString("keyadelantasaldo", advanceText).apply();
                    }

                } catch (Exception e) {
                    try {
                        advanceCard.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsAdvanceBalance.edit().putString("keyadelantasaldo", "").apply();
                }

                /*==========================================================
                 * -------- BOLSA CORREO -------------------------- *
                 ===========================================================*/
                try {
                    // An empty or "null" text hides the card and clears the display text and the
                    // four raw parts; the day baseline keybolscorroiniciodia and the same-day
                    // figure keybolscorrohoy are left as they are.
                    if (bolsaCorreoText.equals("") || bolsaCorreoText.equals("null")) {

                        try {
                            bolsaCorreoCard.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                        prefsBolsaCorreo.edit().putString("keybolscorro", "").apply();
                        prefsBolsaCorreo.edit().putString("keybolscorro2", "").apply();
                        prefsBolsaCorreo.edit().putString("keybolscorro3", "").apply();
                        prefsBolsaCorreo.edit().putString("keybolscorro4", "").apply();
                        prefsBolsaCorreo.edit().putString("keybolscorro5", "").apply();

                    } else {

                        try {
                            bolsaCorreoCard.setVisibility(View.VISIBLE);

                            bolsaCorreoView.setText(bolsaCorreoText);

                        } catch (Exception e1) {

                        }
                        prefsBolsaCorreo.edit().putString("keybolscorro", bolsaCorreoText).apply();

                        try {
                            // Converts the stored amount to one scale: the point and spaces are
                            // dropped and the integer multiplied by 1000000 for GB, 1000 for MB, 1
                            // for KB or B, and 0 for any other unit, including the "TB" default,
                            // so a missing unit yields 0. So "1.50" in GB gives 150 × 1000000 =
                            // 150000000, and "300" in MB gives 300000.
                            long f1G, f2G, inicialG;
                            f1G = Integer.parseInt(fullfecha);
                            f2G = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200801")));

                            long unidad1 = 0;
                            if (prefsBolsaCorreo.getString("keybolscorro3", "TB").equals("GB")) {
                                unidad1 = 1000000;
                            } else if (prefsBolsaCorreo.getString("keybolscorro3", "TB").equals("MB")) {
                                unidad1 = 1000;
                            } else if (prefsBolsaCorreo.getString("keybolscorro3", "TB").equals("KB")) {
                                unidad1 = 1;
                            } else if (prefsBolsaCorreo.getString("keybolscorro3", "TB").equals("B")) {
                                unidad1 = 1;
                            }
                            long unidad2;
                            long valor1 = (Long.parseLong(prefsBolsaCorreo.getString("keybolscorro2", "0").replace(".", "").replace(" ", "")));

                            unidad2 = valor1 * unidad1;

                            inicialG = Integer.parseInt(Objects.requireNonNull(prefsBolsaCorreo.getString("keybolscorroiniciodia", "0")));

                            // New day: today's baseline becomes the current amount. If a previous
                            // baseline exists (non-zero) and the amount has not grown, the drop
                            // since that baseline is formatted, turned back into a number by
                            // parseSizeToBytes, reduced by the last same-day figure in
                            // keybolscorrohoy, and stored in the history under fullfecha2. With
                            // baseline 300000, current 200000 and a stored "50.0 KB", the result
                            // is formatBytes(100000 - 50000), "50.0 KB".
                            if (f1G > f2G) {
                                prefsBolsaCorreo.edit().putString("keybolscorroiniciodia", "" + unidad2 + "").apply();
                                if (inicialG != 0) {
                                    if (unidad2 <= inicialG) {
                                        // The difference is written with the same digit-count
                                        // thresholds as formatBytes, for example 1500 as "1.5 KB";
                                        // 13 or more digits leave the text empty, which
                                        // parseSizeToBytes reads as 0.
                                        String data1091s = "";
                                        long datosminosB = inicialG - unidad2;
                                        double datosminosKB = ((double) datosminosB);
                                        String tickesD = "" + datosminosB;
                                        if (tickesD.length() <= 3) {
                                            data1091s = "" + datosminosB + " B";
                                        } else if (tickesD.length() <= 6) {
                                            data1091s = "" + datosminosKB / 1000.0 + " KB";
                                        } else if (tickesD.length() <= 9) {
                                            data1091s = "" + datosminosKB / 1000000 + " MB";
                                        } else if (tickesD.length() <= 12) {
                                            data1091s = "" + datosminosKB / 1000000000 + " GB";
                                        }

                                        usagePrefs.edit().putString("keyconsumodedatosbolsacorreo" + fullfecha2 + "", formatBytes(parseSizeToBytes(data1091s) - parseSizeToBytes(prefsBolsaCorreo.getString("keybolscorrohoy", "0.000 MB")))).apply();
                                    }
                                }
                            } else {
                                if (f1G == f2G) {

                                    // Same day, amount fallen or unchanged: baseline minus current
                                    // is today's consumption, saved as keybolscorrohoy and under
                                    // the dd-MM history key; baseline 300000 and current 250000
                                    // give 50000, written "50.0 KB".
                                    if (unidad2 <= inicialG) {
                                        long datosminosB = inicialG - unidad2;
                                        double datosminosKB = ((double) datosminosB);
                                        String tickesD = "" + datosminosB;
                                        String data1091 = "";
                                        if (tickesD.length() <= 3) {
                                            data1091 = "" + datosminosB + " B";
                                        } else if (tickesD.length() <= 6) {
                                            data1091 = "" + datosminosKB / 1000.0 + " KB";
                                        } else if (tickesD.length() <= 9) {
                                            data1091 = "" + datosminosKB / 1000000 + " MB";
                                        } else if (tickesD.length() <= 12) {
                                            data1091 = "" + datosminosKB / 1000000000 + " GB";
                                        }
                                        prefsBolsaCorreo.edit().putString("keybolscorrohoy", data1091).apply();
                                        usagePrefs.edit().putString("keyconsumodedatosbolsacorreo" + fechaHoy + "", data1091).apply();

                                    } else {
                                        // The amount grew since the baseline was set, so the
                                        // baseline moves up to the current amount and nothing is
                                        // written to the history this time.
                                        prefsBolsaCorreo.edit().putString("keybolscorroiniciodia", "" + unidad2 + "").apply();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the display logic above, including a null holder, clears
                    // the same five keys as the empty case and hides the card.
                    try {
                        bolsaCorreoCard.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsBolsaCorreo.edit().putString("keybolscorro", "").apply();
                    prefsBolsaCorreo.edit().putString("keybolscorro2", "").apply();
                    prefsBolsaCorreo.edit().putString("keybolscorro3", "").apply();
                    prefsBolsaCorreo.edit().putString("keybolscorro4", "").apply();
                    prefsBolsaCorreo.edit().putString("keybolscorro5", "").apply();
                }

                /*==========================================================
                 * -------- BOLSA DIARIA ----------------------------------*
                 ===========================================================*/

                try {
                    // The daily bundle is only shown or hidden and its keys cleared; unlike the
                    // other data items it has no baseline or history tracking.
                    if (bolsaDiariaText.equals("") || bolsaDiariaText.equals("null")) {

                        try {
                            bolsaDiariaCard.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                        prefsBolsaDiaria.edit().putString("sbolsadiaria", "").apply();
                        prefsBolsaDiaria.edit().putString("sbolsadiaria2", "").apply();
                        prefsBolsaDiaria.edit().putString("sbolsadiaria3", "").apply();
                        prefsBolsaDiaria.edit().putString("sbolsadiaria4", "").apply();
                        prefsBolsaDiaria.edit().putString("sbolsadiaria5", "").apply();

                    } else {

                        try {
                            bolsaDiariaCard.setVisibility(View.VISIBLE);

                            bolsaDiariaView.setText(bolsaDiariaText);

                        } catch (Exception e1) {

                        }
                        prefsBolsaDiaria.edit().putString("sbolsadiaria", bolsaDiariaText).apply();

                    }
                } catch (Exception e) {
                    try {
                        bolsaDiariaCard.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsBolsaDiaria.edit().putString("sbolsadiaria", "").apply();
                    prefsBolsaDiaria.edit().putString("sbolsadiaria2", "").apply();
                    prefsBolsaDiaria.edit().putString("sbolsadiaria3", "").apply();
                    prefsBolsaDiaria.edit().putString("sbolsadiaria4", "").apply();
                    prefsBolsaDiaria.edit().putString("sbolsadiaria5", "").apply();
                }

                /*==========================================================
                 * -------- MINUTOS NACIONALES ----------------------------*
                 ===========================================================*/
                int f1M, f2M, inicialM;
                // Minute tracking works like the balance but on whole minutes read from keyminnac2
                // without " MIN". A new day sets the baseline. On the same day a drop stores
                // baseline minus current in keyminutosnacionaleshoy (200 to 150 stores "50"), and
                // a rise adds today's figure to the new amount (a rise to 250 makes the baseline
                // 300). f1M, f2M and inicialM are reused by the bonus sections further down.
                try {
                    if (minNacText.equals("") || minNacText.equals("null")) {

                        try {
                            minNacCard.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                        // The empty case also clears the consumed-today figure; the baseline key
                        // is kept.
                        prefsMinNacionales.edit().putString("keyminnac", "").apply();
                        prefsMinNacionales.edit().putString("keyminnac2", "").apply();
                        prefsMinNacionales.edit().putString("keyminutosnacionaleshoy", "").apply();
                    } else {

                        try {
                            minNacCard.setVisibility(View.VISIBLE);

                            minNacView.setText(minNacText);

                        } catch (Exception e1) {

                        }
                        prefsMinNacionales.edit().putString("keyminnac", minNacText).apply();

                        try {
                            f1M = Integer.parseInt(fullfecha);
                            f2M = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                            inicialM = Integer.parseInt(prefsMinNacionales.getString("keyminutosnacionalesiniciodia", "-4"));

                            int usoxy;
                            try {
                                usoxy = Integer.parseInt(prefsMinNacionales.getString("keyminnac2", "0").replace(" ", "").replace("MIN", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                                usoxy = 0;
                            }
                            if (f1M > f2M) {
                                prefsMinNacionales.edit().putString("keyminutosnacionalesiniciodia", "" + usoxy + "").apply();

                            } else {
                                if (f1M == f2M) {

                                    // When no same-day figure is stored, parsing the -2 default
                                    // leaves the baseline as it is; a stored empty text makes
                                    // parseInt throw, and the catch below skips the update.
                                    if (usoxy > inicialM) {
                                        int yyy = Integer.parseInt(prefsMinNacionales.getString("keyminutosnacionaleshoy", "-2"));
                                        if (yyy <= -1) {

                                        } else {
                                            int total = usoxy + yyy;
                                            prefsMinNacionales.edit().putString("keyminutosnacionalesiniciodia", "" + total + "").apply();
                                        }
                                    } else {

                                        int xx = inicialM - usoxy;
                                        prefsMinNacionales.edit().putString("keyminutosnacionaleshoy", "" + xx + "").apply();

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    try {
                        minNacCard.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }

                    prefsMinNacionales.edit().putString("keyminnac", "").apply();
                    prefsMinNacionales.edit().putString("keyminnac2", "").apply();
                }

                /*==========================================================
                 * -------- SMS NACIONALES --------------------------------*
                 ===========================================================*/
                int f1S, f2S, inicialS;
                // SMS tracking is the same as minute tracking, with the count read from
                // ssmsnacionales2 after removing spaces and "SMS", and with the baseline in
                // keysmsnacionalesiniciodia and today's figure in keysmsnacionaleshoy.
                try {
                    if (smsNacText.equals("") || smsNacText.equals("null")) {

                        try {
                            smsNacCard.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                        prefsSmsNacionales.edit().putString("ssmsnacionales", "").apply();
                        prefsSmsNacionales.edit().putString("ssmsnacionales2", "").apply();
                        prefsSmsNacionales.edit().putString("keysmsnacionaleshoy", "").apply();
                    } else {

                        try {
                            smsNacCard.setVisibility(View.VISIBLE);

                            smsNacView.setText(smsNacText);

                        } catch (Exception e1) {

                        }
                        prefsSmsNacionales.edit().putString("ssmsnacionales", smsNacText).apply();

                        try {
                            f1S = Integer.parseInt(fullfecha);
                            f2S = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));
                            inicialS = Integer.parseInt(prefsSmsNacionales.getString("keysmsnacionalesiniciodia", "-4"));
                            int usoxyS;
                            try {
                                usoxyS = Integer.parseInt(prefsSmsNacionales.getString("ssmsnacionales2", "0").replace(" ", "").replace("SMS", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                                usoxyS = 0;
                            }

                            if (f1S > f2S) {
                                prefsSmsNacionales.edit().putString("keysmsnacionalesiniciodia", "" + usoxyS + "").apply();

                            } else {
                                if (f1S == f2S) {

                                    if (usoxyS > inicialS) {
                                        int zzz = Integer.parseInt(prefsSmsNacionales.getString("keysmsnacionaleshoy", "-2"));
                                        if (zzz <= -1) {

                                        } else {
                                            int total = usoxyS + zzz;
                                            prefsSmsNacionales.edit().putString("keysmsnacionalesiniciodia", "" + total + "").apply();
                                        }
                                    } else {

                                        int xxd = inicialS - usoxyS;
                                        prefsSmsNacionales.edit().putString("keysmsnacionaleshoy", "" + xxd + "").apply();

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    try {
                        smsNacCard.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsSmsNacionales.edit().putString("ssmsnacionales", "").apply();
                    prefsSmsNacionales.edit().putString("ssmsnacionales2", "").apply();
                }

                /*===========================================================
                 * ---------- NAVEGACION INTERNACIONAL---------------------- *
                 ===========================================================*/
                int f1NI, f2NI;
                long inicialNI;
                try {
                    // An empty or "null" text hides the card and clears the display text, the raw
                    // parts and the split keys; the iniciodia baselines and the hoy figures of the
                    // three international sections are left as they are.
                    if (navIntlText.equals("") || navIntlText.equals("null")) {

                        try {
                            navIntlCard.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacional", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacional2", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacional3", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacional4", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacional5", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasylte", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodas", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasunidad", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodas", "").apply();
                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasunidad", "").apply();
                    } else {

                        try {
                            navIntlCard.setVisibility(View.VISIBLE);

                            navIntlView.setText(navIntlText);

                        } catch (Exception e1) {

                        }

                        prefsNavInternacional.edit().putString("keysharenavegacioninternacional", navIntlText).apply();

                        /*=========================================================
                         * ------- NAVEGACION INTERNACIONAL USUAL ---------------- *
                         =========================================================*/

                        try {

                            // The total is tracked like the mail bundle: amount from key 2 scaled
                            // by the factor for the unit in key 3, with its baseline in
                            // keysharenavegacioninternacionaliniciodia, today's figure in ...hoy,
                            // and history under the "keyconsumodedatosinternet" prefix.
                            f1NI = Integer.parseInt(fullfecha);
                            f2NI = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                            long unidad2NI;
                            long unidad1NI = 0;
                            if (prefsNavInternacional.getString("keysharenavegacioninternacional3", "TB").equals("GB")) {

                                unidad1NI = 1000000;
                            } else if (prefsNavInternacional.getString("keysharenavegacioninternacional3", "TB").equals("MB")) {

                                unidad1NI = 1000;
                            } else if (prefsNavInternacional.getString("keysharenavegacioninternacional3", "TB").equals("KB")) {

                                unidad1NI = 1;
                            } else if (prefsNavInternacional.getString("keysharenavegacioninternacional3", "TB").equals("B")) {

                                unidad1NI = 1;
                            }

                            long valor1NI = (Long.parseLong(prefsNavInternacional.getString("keysharenavegacioninternacional2", "0").replace(".", "").replace(" ", "")));

                            unidad2NI = valor1NI * unidad1NI;

                            inicialNI = Long.parseLong(Objects.requireNonNull(prefsNavInternacional.getString("keysharenavegacioninternacionaliniciodia", "0")));
                            // On a new day the baseline is replaced first; the history entry for
                            // the previous day is computed from the old baseline read just above,
                            // so these two reads and writes must keep this order.
                            if (f1NI > f2NI) {
                                prefsNavInternacional.edit().putString("keysharenavegacioninternacionaliniciodia", "" + unidad2NI + "").apply();
                                if (inicialNI != 0) {
                                    if (unidad2NI <= inicialNI) {
                                        String data1091s = "";
                                        long datosminosB = inicialNI - unidad2NI;
                                        double datosminosKB = ((double) datosminosB);
                                        String tickesD = "" + datosminosB;
                                        if (tickesD.length() <= 3) {
                                            data1091s = "" + datosminosB + " B";
                                        } else if (tickesD.length() <= 6) {
                                            data1091s = "" + datosminosKB / 1000.0 + " KB";
                                        } else if (tickesD.length() <= 9) {
                                            data1091s = "" + datosminosKB / 1000000 + " MB";
                                        } else if (tickesD.length() <= 12) {
                                            data1091s = "" + datosminosKB / 1000000000 + " GB";
                                        }

                                        usagePrefs.edit().putString("keyconsumodedatosinternet" + fullfecha2 + "", formatBytes(parseSizeToBytes(data1091s) - parseSizeToBytes(prefsNavInternacional.getString("keysharenavegacioninternacionalhoy", "0.000 MB")))).apply();
                                    }
                                }
                            } else {
                                if (f1NI == f2NI) {

                                    if (unidad2NI <= inicialNI) {
                                        long datosminosB = inicialNI - unidad2NI;
                                        double datosminosKB = ((double) datosminosB);
                                        String tickesD = "" + datosminosB;
                                        String data1091 = "";
                                        if (tickesD.length() <= 3) {
                                            data1091 = "" + datosminosB + " B";
                                        } else if (tickesD.length() <= 6) {
                                            data1091 = "" + datosminosKB / 1000.0 + " KB";
                                        } else if (tickesD.length() <= 9) {
                                            data1091 = "" + datosminosKB / 1000000 + " MB";
                                        } else if (tickesD.length() <= 12) {
                                            data1091 = "" + datosminosKB / 1000000000 + " GB";
                                        }
                                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionalhoy", data1091).apply();
                                        usagePrefs.edit().putString("keyconsumodedatosinternet" + fechaHoy + "", data1091).apply();

                                    } else {
                                        prefsNavInternacional.edit().putString("keysharenavegacioninternacionaliniciodia", "" + unidad2NI + "").apply();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The all-networks and LTE-only sections run only when the fetch stored
                        // "si"; "no", an empty value or a missing key skip both.
                        if (!prefsNavInternacional.getString("keysharenavegacioninternacionaltodasylte", "").equals("si")) {

                        } else {

                            /*=========================================================
                             * ------- NAVEGACION INTERNACIONAL TODAS ---------------- *
                             ===========================================================*/

                            try {

                                // All-networks part: amount from ...todas and unit from
                                // ...todasunidad, scaled like the total, with its baseline in
                                // ...todasiniciodia and today's figure in ...todasiniciodiahoy,
                                // and history under the "internettodas" prefix. KB and B share the
                                // factor 1 in a single test.
                                f1NI = Integer.parseInt(fullfecha);
                                f2NI = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                                long unidad1NIo = 0;
                                if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasunidad", "TB").equals("GB")) {
                                    unidad1NIo = 1000000;
                                } else if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasunidad", "TB").equals("MB")) {
                                    unidad1NIo = 1000;
                                } else if (prefsNavInternacional.getString("keysharenavegacioninternacionaltodasunidad", "TB").equals("KB") || prefsNavInternacional.getString("keysharenavegacioninternacionaltodasunidad", "TB").equals("B")) {
                                    unidad1NIo = 1;
                                }
                                long valor1NIo = Long.parseLong(prefsNavInternacional.getString("keysharenavegacioninternacionaltodas", "0").replace(".", "").replace(" ", ""));

                                long unidad2NIo = unidad1NIo * valor1NIo;

                                // inicialNI is reused from the total's section and overwritten
                                // here with this part's own baseline, so the comparisons below use
                                // only the all-networks figures.
                                inicialNI = Long.parseLong(Objects.requireNonNull(prefsNavInternacional.getString("keysharenavegacioninternacionaltodasiniciodia", "0")));
                                if (f1NI > f2NI) {
                                    prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasiniciodia", "" + unidad2NIo + "").apply();
                                    if (inicialNI != 0) {
                                        if (unidad2NIo <= inicialNI) {
                                            long datosminosB = inicialNI - unidad2NIo;
                                            double datosminosKB = ((double) datosminosB);
                                            String tickesD = "" + datosminosB;
                                            String data1091 = "";

                                            if (tickesD.length() <= 3) {
                                                data1091 = "" + datosminosB + " B";
                                            } else if (tickesD.length() <= 6) {
                                                data1091 = "" + datosminosKB / 1000.0 + " KB";
                                            } else if (tickesD.length() <= 9) {
                                                data1091 = "" + datosminosKB / 1000000 + " MB";
                                            } else if (tickesD.length() <= 12) {
                                                data1091 = "" + datosminosKB / 1000000000 + " GB";
                                            }
                                            usagePrefs.edit().putString("keyconsumodedatosinternettodas" + fullfecha2 + "", formatBytes(parseSizeToBytes(data1091) - parseSizeToBytes(prefsNavInternacional.getString("keysharenavegacioninternacionaltodasiniciodiahoy", "0.000 MB")))).apply();
                                        }
                                    }
                                } else {
                                    if (f1NI == f2NI) {

                                        if (unidad2NIo <= inicialNI) {
                                            long datosminosB = inicialNI - unidad2NIo;
                                            double datosminosKB = ((double) datosminosB);
                                            String tickesD = "" + datosminosB;
                                            String data1091 = "";

                                            if (tickesD.length() <= 3) {
                                                data1091 = "" + datosminosB + " B";
                                            } else if (tickesD.length() <= 6) {
                                                data1091 = "" + datosminosKB / 1000.0 + " KB";
                                            } else if (tickesD.length() <= 9) {
                                                data1091 = "" + datosminosKB / 1000000 + " MB";
                                            } else if (tickesD.length() <= 12) {
                                                data1091 = "" + datosminosKB / 1000000000 + " GB";

                                            }
                                            prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasiniciodiahoy", data1091).apply();
                                            usagePrefs.edit().putString("keyconsumodedatosinternettodas" + fechaHoy + "", data1091).apply();     //datos diarios

                                        } else {
                                            prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasiniciodia", "" + unidad2NIo + "").apply();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            /*=========================================================
                             * ------- NAVEGACION INTERNACIONAL LTE ------------------ *
                             ===========================================================*/
                            try {

                                // LTE-only part, the same steps again with the ...lte amount and
                                // ...lteunidad unit, the ...lteiniciodia baseline, the ...ltehoy
                                // figure and the "internetlte" history prefix.
                                f1NI = Integer.parseInt(fullfecha);
                                f2NI = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                                long unidad1NIol = 0;
                                if (prefsNavInternacional.getString("keysharenavegacioninternacionallteunidad", "TB").equals("GB")) {

                                    unidad1NIol = 1000000;
                                } else if (prefsNavInternacional.getString("keysharenavegacioninternacionallteunidad", "TB").equals("MB")) {

                                    unidad1NIol = 1000;
                                } else if (prefsNavInternacional.getString("keysharenavegacioninternacionallteunidad", "TB").equals("KB")) {

                                    unidad1NIol = 1;
                                } else if (prefsNavInternacional.getString("keysharenavegacioninternacionallteunidad", "TB").equals("B")) {

                                    unidad1NIol = 1;
                                }

                                long valor1NIol = (Long.parseLong(prefsNavInternacional.getString("keysharenavegacioninternacionallte", "0").replace(".", "").replace(" ", "")));

                                long unidad2NIol = valor1NIol * unidad1NIol;

                                inicialNI = Long.parseLong(Objects.requireNonNull(prefsNavInternacional.getString("keysharenavegacioninternacionallteiniciodia", "0")));
                                if (f1NI > f2NI) {
                                    prefsNavInternacional.edit().putString("keysharenavegacioninternacionallteiniciodia", "" + unidad2NIol + "").apply();
                                    if (inicialNI != 0) {
                                        if (unidad2NIol <= inicialNI) {
                                            String data1091s = "";
                                            long datosminosB = inicialNI - unidad2NIol;
                                            double datosminosKB = ((double) datosminosB);
                                            String tickesD = "" + datosminosB;
                                            if (tickesD.length() <= 3) {
                                                data1091s = "" + datosminosB + " B";
                                            } else if (tickesD.length() <= 6) {
                                                data1091s = "" + datosminosKB / 1000.0 + " KB";
                                            } else if (tickesD.length() <= 9) {
                                                data1091s = "" + datosminosKB / 1000000 + " MB";
                                            } else if (tickesD.length() <= 12) {
                                                data1091s = "" + datosminosKB / 1000000000 + " GB";
                                            }

                                            usagePrefs.edit().putString("keyconsumodedatosinternetlte" + fullfecha2 + "", formatBytes(parseSizeToBytes(data1091s) - parseSizeToBytes(prefsNavInternacional.getString("keysharenavegacioninternacionalltehoy", "0.000 MB")))).apply();
                                        }
                                    }
                                } else {
                                    if (f1NI == f2NI) {

                                        if (unidad2NIol <= inicialNI) {
                                            long datosminosB = inicialNI - unidad2NIol;
                                            double datosminosKB = ((double) datosminosB);
                                            String tickesD = "" + datosminosB;
                                            String data1091 = "";
                                            if (tickesD.length() <= 3) {
                                                data1091 = "" + datosminosB + " B";
                                            } else if (tickesD.length() <= 6) {
                                                data1091 = "" + datosminosKB / 1000.0 + " KB";
                                            } else if (tickesD.length() <= 9) {
                                                data1091 = "" + datosminosKB / 1000000 + " MB";
                                            } else if (tickesD.length() <= 12) {
                                                data1091 = "" + datosminosKB / 1000000000 + " GB";

                                            }
                                            prefsNavInternacional.edit().putString("keysharenavegacioninternacionalltehoy", data1091).apply();
                                            usagePrefs.edit().putString("keyconsumodedatosinternetlte" + fechaHoy + "", data1091).apply();     //datos diarios

                                        } else {
                                            prefsNavInternacional.edit().putString("keysharenavegacioninternacionallteiniciodia", "" + unidad2NIol + "").apply();

                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    try {
                        navIntlCard.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacional", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacional2", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacional3", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacional4", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacional5", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasylte", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodas", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasunidad", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodas", "").apply();
                    prefsNavInternacional.edit().putString("keysharenavegacioninternacionaltodasunidad", "").apply();
                }

                /*==========================================================
                 * -------- PLAN AMIGO ------------------------------------*
                 ===========================================================*/

                try {
                    // A null planAmigoText makes equals throw; the catch hides the card and clears
                    // keysplanamigo, the same result as an empty text.
                    if (planAmigoText.equals("") || planAmigoText.equals("null")) {

                        try {
                            planAmigoCard.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                        prefsPlanAmigo.edit().putString("keysplanamigo", "").apply();
                    } else {

                        try {
                            planAmigoCard.setVisibility(View.VISIBLE);

                            planAmigoView.setText(planAmigoText);

                        } catch (Exception e1) {

                        }
                        prefsPlanAmigo.edit().putString("keysplanamigo", planAmigoText).apply();
                    }
                } catch (Exception e) {
                    try {
                        planAmigoCard.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsPlanAmigo.edit().putString("keysplanamigo", "").apply();

                }

                /*==========================================================
                 * -------- PAQUETES -------------------------------------- *
                 ===========================================================*/
                String bonoSaldo = "", bonoNav = "", bonoLte = "", bonoDatos = "", bonoMin = "", bonoSms = "";

                // Each bonus text is copied with every "null" substring removed. A null holder
                // throws inside its own try and leaves the local at "", so null, missing and empty
                // all mean no bonus for the show-or-hide tests below.
                try {
                    bonoSaldo = bonoSaldoText.replaceAll("null", "");
                } catch (Exception e1) {

                }

                try {
                    bonoNav = bonoNavNacText.replaceAll("null", "");
                } catch (Exception e1) {

                }

                try {
                    bonoLte = bonoLteText.replaceAll("null", "");
                } catch (Exception e1) {

                }

                try {
                    bonoDatos = bonoDatosText.replaceAll("null", "");
                } catch (Exception e1) {

                }

                try {
                    bonoMin = bonoMinText.replaceAll("null", "");
                } catch (Exception e1) {

                }

                try {
                    bonoSms = bonoSmsText.replaceAll("null", "");
                } catch (Exception e1) {

                }

                // The bonus items are TextViews shown or hidden directly rather than cards. The
                // data package's tracking mirrors the mail bundle, using keysbonopakete2 for the
                // amount, keysbonopakete3 for the unit, keysbonopaketeiniciodia as the baseline
                // and keysbonopaketehoy as today's figure.
                if (bonoDatos.equals("")) {
                    try {
                        bonoDatosView.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsBonoPakete.edit().putString("keysbonopakete", "").apply();
                    prefsBonoPakete.edit().putString("keysbonopakete2", "").apply();
                    prefsBonoPakete.edit().putString("keysbonopakete3", "").apply();
                    prefsBonoPakete.edit().putString("keysbonopakete4", "").apply();
                    prefsBonoPakete.edit().putString("keysbonopakete5", "").apply();
                } else {
                    try {
                        bonoDatosView.setVisibility(View.VISIBLE);
                        bonoDatosView.setText("Bono Datos: " + bonoDatos);
                    } catch (Exception e1) {

                    }
                    prefsBonoPakete.edit().putString("keysbonopakete", "Bono Datos: " + bonoDatos).apply();

                    int f1G, f2G;
                    long inicialG;
                    try {
                        f1G = Integer.parseInt(fullfecha);
                        f2G = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                        long unidad1 = 0;
                        if (prefsBonoPakete.getString("keysbonopakete3", "TB").equals("GB")) {
                            unidad1 = 1000000;
                        } else if (prefsBonoPakete.getString("keysbonopakete3", "TB").equals("MB")) {
                            unidad1 = 1000;
                        } else if (prefsBonoPakete.getString("keysbonopakete3", "TB").equals("KB")) {
                            unidad1 = 1;
                        } else if (prefsBonoPakete.getString("keysbonopakete3", "TB").equals("B")) {
                            unidad1 = 1;
                        }
                        long unidad2;
                        long valor1 = (Long.parseLong(prefsBonoPakete.getString("keysbonopakete2", "0").replace(".", "").replace(" ", "")));
                        unidad2 = valor1 * unidad1;

                        inicialG = Long.parseLong(Objects.requireNonNull(prefsBonoPakete.getString("keysbonopaketeiniciodia", "0")));

                        // New day: the previous baseline, if non-zero and not below the current
                        // amount, yields the drop minus the last same-day figure, stored in the
                        // history under the previous-day suffix, as in the mail bundle.
                        if (f1G > f2G) {
                            prefsBonoPakete.edit().putString("keysbonopaketeiniciodia", "" + unidad2 + "").apply();

                            if (inicialG != 0) {
                                if (unidad2 <= inicialG) {
                                    String data1091s = "";
                                    long datosminosB = inicialG - unidad2;
                                    double datosminosKB = ((double) datosminosB);
                                    String tickesD = "" + datosminosB;
                                    if (tickesD.length() <= 3) {
                                        data1091s = "" + datosminosB + " B";
                                    } else if (tickesD.length() <= 6) {
                                        data1091s = "" + datosminosKB / 1000.0 + " KB";
                                    } else if (tickesD.length() <= 9) {
                                        data1091s = "" + datosminosKB / 1000000 + " MB";
                                    } else if (tickesD.length() <= 12) {
                                        data1091s = "" + datosminosKB / 1000000000 + " GB";
                                    }

                                    usagePrefs.edit().putString("keyconsumodedatosbonodatos" + fullfecha2 + "", formatBytes(parseSizeToBytes(data1091s) - parseSizeToBytes(prefsBonoPakete.getString("keysbonopaketehoy", "0.000 MB")))).apply();
                                }
                            }
                        } else {
                            if (f1G == f2G) {

                                if (unidad2 <= inicialG) {
                                    long datosminosB = inicialG - unidad2;
                                    double datosminosKB = ((double) datosminosB);
                                    String tickesD = "" + datosminosB;
                                    String data1091 = "";

                                    if (tickesD.length() <= 3) {
                                        data1091 = "" + datosminosB + " B";
                                    } else if (tickesD.length() <= 6) {
                                        data1091 = "" + datosminosKB / 1000.0 + " KB";
                                    } else if (tickesD.length() <= 9) {
                                        data1091 = "" + datosminosKB / 1000000 + " MB";
                                    } else if (tickesD.length() <= 12) {
                                        data1091 = "" + datosminosKB / 1000000000 + " GB";
                                    }
                                    prefsBonoPakete.edit().putString("keysbonopaketehoy", data1091).apply();

                                    usagePrefs.edit().putString("keyconsumodedatosbonodatos" + fechaHoy + "", data1091).apply();     //datos diarios

                                } else {
                                    prefsBonoPakete.edit().putString("keysbonopaketeiniciodia", "" + unidad2 + "").apply();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                /*==========================================================
                 * -------- BONO LTE -------------------------------------- *
                 ===========================================================*/

                if (bonoLte.equals("")) {
                    try {
                        bonoLteView.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }

                    prefsBonoLte.edit().putString("keysbonolte", "").apply();
                    prefsBonoLte.edit().putString("keysbonolte2", "").apply();
                    prefsBonoLte.edit().putString("keysbonolte3", "").apply();
                    prefsBonoLte.edit().putString("keysbonolte4", "").apply();
                    prefsBonoLte.edit().putString("keysbonolte5", "").apply();

                } else {
                    try {
                        bonoLteView.setVisibility(View.VISIBLE);
                        bonoLteView.setText("Navegación LTE: " + " " + bonoLte);
                    } catch (Exception e1) {

                    }
                    // The stored line carries the "Navegación LTE:" label. Tracking reads the
                    // amount from keysbonolte2 and the unit from keysbonolte3, written by the
                    // fetch only when the bonus is not "0".
                    prefsBonoLte.edit().putString("keysbonolte", "Navegación LTE: " + " " + bonoLte).apply();

                    int f1Lte, f2Lte;
                    long inicialLte;
                    try {
                        f1Lte = Integer.parseInt(fullfecha);
                        f2Lte = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                        long unidad1Lte = 0;
                        if (prefsBonoLte.getString("keysbonolte3", "TB").equals("GB")) {

                            unidad1Lte = 1000000;
                        } else if (prefsBonoLte.getString("keysbonolte3", "TB").equals("MB")) {

                            unidad1Lte = 1000;
                        } else if (prefsBonoLte.getString("keysbonolte3", "TB").equals("KB")) {

                            unidad1Lte = 1;
                        } else if (prefsBonoLte.getString("keysbonolte3", "TB").equals("B")) {

                            unidad1Lte = 1;
                        }
                        long unidad2Lte;
                        long valor1Lte = (Long.parseLong(prefsBonoLte.getString("keysbonolte2", "0").replace(".", "").replace(" ", "")));

                        unidad2Lte = valor1Lte * unidad1Lte;

                        inicialLte = Long.parseLong(Objects.requireNonNull(prefsBonoLte.getString("keysbonolteiniciodia", "0")));

                        if (f1Lte > f2Lte) {
                            prefsBonoLte.edit().putString("keysbonolteiniciodia", "" + unidad2Lte + "").apply();
                            if (inicialLte != 0) {
                                if (unidad2Lte <= inicialLte) {
                                    String data1091s = "";
                                    long datosminosB = inicialLte - unidad2Lte;
                                    double datosminosKB = ((double) datosminosB);
                                    String tickesD = "" + datosminosB;
                                    if (tickesD.length() <= 3) {
                                        data1091s = "" + datosminosB + " B";
                                    } else if (tickesD.length() <= 6) {
                                        data1091s = "" + (datosminosKB / 1000.0) + " KB";
                                    } else if (tickesD.length() <= 9) {
                                        data1091s = "" + datosminosKB / 1000000 + " MB";
                                    } else if (tickesD.length() <= 12) {
                                        data1091s = "" + (datosminosKB / 1000000000.00) + " GB";
                                    }

                                    usagePrefs.edit().putString("keyconsumodedatosbonolte" + fullfecha2 + "", formatBytes(parseSizeToBytes(data1091s) - parseSizeToBytes(prefsBonoLte.getString("keysbonoltehoy", "0.000 MB")))).apply();
                                }
                            }
                        } else {
                            if (f1Lte == f2Lte) {

                                if (unidad2Lte <= inicialLte) {
                                    long datosminosB = inicialLte - unidad2Lte;
                                    double datosminosKB = ((double) datosminosB);
                                    String tickesD = "" + datosminosB;
                                    String data1091 = "";

                                    if (tickesD.length() <= 3) {
                                        data1091 = "" + datosminosB + " B";
                                    } else if (tickesD.length() <= 6) {
                                        data1091 = "" + datosminosKB / 1000.0 + " KB";
                                    } else if (tickesD.length() <= 9) {
                                        data1091 = "" + datosminosKB / 1000000 + " MB";
                                    } else if (tickesD.length() <= 12) {
                                        data1091 = "" + datosminosKB / 1000000000 + " GB";
                                    }
                                    prefsBonoLte.edit().putString("keysbonoltehoy", data1091).apply();
                                    usagePrefs.edit().putString("keyconsumodedatosbonolte" + fechaHoy + "", data1091).apply();     //datos diarios

                                } else {
                                    prefsBonoLte.edit().putString("keysbonolteiniciodia", "" + unidad2Lte + "").apply();

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                /*====================================================================*
                 * --------- BONOSALDO-----------------------------------------------*
                 =====================================================================*/

                if (bonoSaldo.equals("")) {
                    try {
                        bonoSaldoView.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsBonoSaldo.edit().putString("keysbonosaldo", "").apply();
                    prefsBonoSaldo.edit().putString("keysbonosaldo2", "").apply();
                    prefsBonoSaldo.edit().putString("keybonosaldohoy", "").apply();
                } else {
                    try {
                        bonoSaldoView.setVisibility(View.VISIBLE);
                        bonoSaldoView.setText("Bono saldo: " + " " + bonoSaldo + "\n");
                    } catch (Exception e1) {

                    }
                    // The bonus balance is tracked like the main balance in hundredths, from
                    // keysbonosaldo2 with spaces, "CUC" and the point removed, with
                    // keybonosaldoiniciodia as baseline and keybonosaldohoy as spent today. Unlike
                    // the main balance, a baseline at or below -1 is not reset on the same day.
                    prefsBonoSaldo.edit().putString("keysbonosaldo", "Bono saldo: " + " " + bonoSaldo + "\n").apply();

                    try {
                        f1M = Integer.parseInt(fullfecha);
                        f2M = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                        inicialM = Integer.parseInt(prefsBonoSaldo.getString("keybonosaldoiniciodia", "-4").replace(".", ""));

                        int usoxy;
                        try {
                            usoxy = Integer.parseInt(prefsBonoSaldo.getString("keysbonosaldo2", "0.0").replace(" ", "").replace("CUC", "").replace(".", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            usoxy = 0;
                        }
                        if (f1M > f2M) {
                            prefsBonoSaldo.edit().putString("keybonosaldoiniciodia", "" + usoxy + "").apply();

                        } else {
                            if (f1M == f2M) {

                                if (usoxy > inicialM) {
                                    int yyy = Integer.parseInt(prefsBonoSaldo.getString("keybonosaldohoy", "-2").replace(".", ""));
                                    if (yyy <= -1) {

                                    } else {
                                        int total = usoxy + yyy;
                                        prefsBonoSaldo.edit().putString("keybonosaldoiniciodia", "" + total + "").apply();
                                    }
                                } else {

                                    // Same formatting as the main balance: a point before the last
                                    // two digits, so 45 becomes "0.45" and 1234 becomes "12.34".
                                    int xx = inicialM - usoxy;
                                    String valor = "" + xx + "";
                                    String numero = "";
                                    int tamanno = valor.length();
                                    if (tamanno == 1) {
                                        numero = "0.0" + valor + "";
                                    } else if (tamanno == 2) {
                                        numero = "0." + valor + "";
                                    } else {
                                        for (int x = 0; x < tamanno; x++) {
                                            if (x == tamanno - 2) {
                                                numero += ".";
                                            }

                                            numero += valor.charAt(x);
                                        }
                                    }
                                    prefsBonoSaldo.edit().putString("keybonosaldohoy", "" + numero + "").apply();

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                /*=======================================================================
                 * --------------- NAVEGACION NACIONAL BONO ----------------------- *
                 =======================================================================*/

                if (!bonoNav.equals("")) {
                    try {
                        bonoNavNacView.setVisibility(View.VISIBLE);
                        bonoNavNacView.setText("Navegación Nacional:  " + bonoNav + "\n");
                    } catch (Exception e1) {

                    }
                    // National navigation bonus, tracked like the mail bundle from
                    // keysbononavegacionnacional2 (amount) and ...3 (unit), with ...iniciodia as
                    // baseline, ...hoy as today's figure and "bononacional" as the history prefix.
                    prefsBonoNavNacional.edit().putString("keysbononavegacionnacional", "Navegación Nacional:  " + bonoNav + "\n").apply();

                    try {

                        f1NI = Integer.parseInt(fullfecha);
                        f2NI = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                        long unidad2NIx;
                        long unidad1NIx = 0;
                        if (prefsBonoNavNacional.getString("keysbononavegacionnacional3", "TB").equals("GB")) {

                            unidad1NIx = 1000000;
                        } else if (prefsBonoNavNacional.getString("keysbononavegacionnacional3", "TB").equals("MB")) {

                            unidad1NIx = 1000;
                        } else if (prefsBonoNavNacional.getString("keysbononavegacionnacional3", "TB").equals("KB")) {

                            unidad1NIx = 1;
                        } else if (prefsBonoNavNacional.getString("keysbononavegacionnacional3", "TB").equals("B")) {

                            unidad1NIx = 1;
                        }

                        long valor1NIx = (Long.parseLong(prefsBonoNavNacional.getString("keysbononavegacionnacional2", "0").replace(".", "").replace(" ", "")));

                        unidad2NIx = valor1NIx * unidad1NIx;

                        inicialNI = Long.parseLong(Objects.requireNonNull(prefsBonoNavNacional.getString("keysbononavegacionnacionaliniciodia", "0")));
                        if (f1NI > f2NI) {
                            prefsBonoNavNacional.edit().putString("keysbononavegacionnacionaliniciodia", "" + unidad2NIx + "").apply();
                            if (inicialNI != 0) {
                                if (unidad2NIx <= inicialNI) {
                                    String data1091s = "";
                                    long datosminosB = inicialNI - unidad2NIx;
                                    double datosminosKB = ((double) datosminosB);
                                    String tickesD = "" + datosminosB;
                                    if (tickesD.length() <= 3) {
                                        data1091s = "" + datosminosB + " B";
                                    } else if (tickesD.length() <= 6) {
                                        data1091s = "" + datosminosKB / 1000.0 + " KB";
                                    } else if (tickesD.length() <= 9) {
                                        data1091s = "" + datosminosKB / 1000000.0 + " MB";
                                    } else if (tickesD.length() <= 12) {
                                        data1091s = "" + datosminosKB / 1000000000 + " GB";
                                    }

                                    usagePrefs.edit().putString("keyconsumodedatosbononacional" + fullfecha2 + "", formatBytes(parseSizeToBytes(data1091s) - parseSizeToBytes(prefsBonoNavNacional.getString("keysbononavegacionnacionalhoy", "0.000 MB")))).apply();
                                }
                            }
                        } else {
                            if (f1NI == f2NI) {

                                if (unidad2NIx <= inicialNI) {
                                    long datosminosB = inicialNI - unidad2NIx;
                                    double datosminosKB = ((double) datosminosB);
                                    String tickesD = "" + datosminosB;
                                    String data1091 = "";
                                    if (tickesD.length() <= 3) {
                                        data1091 = "" + datosminosB + " B";
                                    } else if (tickesD.length() <= 6) {
                                        data1091 = "" + datosminosKB / 1000.0 + " KB";
                                    } else if (tickesD.length() <= 9) {
                                        data1091 = "" + datosminosKB / 1000000.0 + " MB";
                                    } else if (tickesD.length() <= 12) {
                                        data1091 = "" + datosminosKB / 1000000000 + " GB";
                                    }
                                    prefsBonoNavNacional.edit().putString("keysbononavegacionnacionalhoy", data1091).apply();
                                    usagePrefs.edit().putString("keyconsumodedatosbononacional" + fechaHoy + "", data1091).apply();

                                } else {
                                    prefsBonoNavNacional.edit().putString("keysbononavegacionnacionaliniciodia", "" + unidad2NIx + "").apply();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        bonoNavNacView.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsBonoNavNacional.edit().putString("keysbononavegacionnacional", "").apply();
                    prefsBonoNavNacional.edit().putString("keysbononavegacionnacional2", "").apply();
                    prefsBonoNavNacional.edit().putString("keysbononavegacionnacional3", "").apply();
                    prefsBonoNavNacional.edit().putString("keysbononavegacionnacional4", "").apply();
                    prefsBonoNavNacional.edit().putString("keysbononavegacionnacional5", "").apply();
                }

                /*===========================================================================
                 * --------------- SMS NACIONALES BONO ----------------------- *
                 *=================================================================*/

                if (bonoSms.equals("")) {
                    try {
                        bonoSmsView.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsBonoSmsNacionales.edit().putString("keybonosmsnacionaleshoy", "").apply();
                } else {
                    try {
                        bonoSmsView.setVisibility(View.VISIBLE);
                        bonoSmsView.setText("Bono SMS:  " + bonoSms + "\n");
                    } catch (Exception e1) {

                    }

                    // Bonus SMS tracking follows the national SMS steps, reading the count from
                    // sharebonosmsnacionales2 without spaces and "SMS", with
                    // keybonosmsnacionalesiniciodia as baseline and keybonosmsnacionaleshoy as
                    // today's figure.
                    try {
                        f1S = Integer.parseInt(fullfecha);
                        f2S = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));
                        inicialS = Integer.parseInt(prefsBonoSmsNacionales.getString("keybonosmsnacionalesiniciodia", "-4"));

                        int usoxyS;
                        try {
                            usoxyS = Integer.parseInt(prefsBonoSmsNacionales.getString("sharebonosmsnacionales2", "0").replace(" ", "").replace("SMS", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            usoxyS = 0;
                        }
                        if (f1S > f2S) {
                            prefsBonoSmsNacionales.edit().putString("keybonosmsnacionalesiniciodia", "" + usoxyS + "").apply();

                        } else {
                            if (f1S == f2S) {

                                if (usoxyS > inicialS) {
                                    int zzz = Integer.parseInt(prefsBonoSmsNacionales.getString("keybonosmsnacionaleshoy", "-2"));
                                    if (zzz <= -1) {

                                    } else {
                                        int total = usoxyS + zzz;
                                        prefsBonoSmsNacionales.edit().putString("keybonosmsnacionalesiniciodia", "" + total + "").apply();
                                    }
                                } else {

                                    int xxd = inicialS - usoxyS;
                                    prefsBonoSmsNacionales.edit().putString("keybonosmsnacionaleshoy", "" + xxd + "").apply();

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                /*===========================================================================
                 * --------------- MINUTOS NACIONALES BONO ----------------------- *
                 *=================================================================*/
                if (bonoMin.equals("")) {
                    try {
                        bonoMinView.setVisibility(View.GONE);
                    } catch (Exception e1) {

                    }
                    prefsBonoMinNacionales.edit().putString("sharebonominutosnacionales2", "").apply();
                    prefsBonoMinNacionales.edit().putString("keybonominutosnacionaleshoy", "").apply();
                } else {
                    try {
                        bonoMinView.setVisibility(View.VISIBLE);
                        bonoMinView.setText("Bono min:  " + bonoMin + "\n");
                    } catch (Exception e1) {

                    }

                    // Bonus minute tracking follows the national minute steps, with
                    // keybonominutosnacionalesiniciodia as baseline and
                    // keybonominutosnacionaleshoy as today's figure.
                    try {
                        f1M = Integer.parseInt(fullfecha);
                        f2M = Integer.parseInt(Objects.requireNonNull(prefsLastUpdate.getString("keyultimaactu3", "20200701")));

                        inicialM = Integer.parseInt(prefsBonoMinNacionales.getString("keybonominutosnacionalesiniciodia", "-4"));

                        int usoxy;
                        try {
                            // The stored amount ends in " min"
                            usoxy = Integer.parseInt(prefsBonoMinNacionales.getString("sharebonominutosnacionales2", "0").replace(" ", "").replace("MIN", "").replace("min", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            usoxy = 0;
                        }
                        if (f1M > f2M) {
                            prefsBonoMinNacionales.edit().putString("keybonominutosnacionalesiniciodia", "" + usoxy + "").apply();

                        } else {
                            if (f1M == f2M) {

                                if (usoxy > inicialM) {
                                    int yyy = Integer.parseInt(prefsBonoMinNacionales.getString("keybonominutosnacionaleshoy", "-2"));
                                    if (yyy <= -1) {

                                    } else {
                                        int total = usoxy + yyy;
                                        prefsBonoMinNacionales.edit().putString("keybonominutosnacionalesiniciodia", "" + total + "").apply();
                                    }
                                } else {

                                    int xx = inicialM - usoxy;
                                    prefsBonoMinNacionales.edit().putString("keybonominutosnacionaleshoy", "" + xx + "").apply();

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                /*==========================================================
                 * -------- SUMMARY CARD  -------------------------------------- *
                 ===========================================================*/

                try {
                    // The summary card is shown when at least one of the six bonus texts is
                    // non-empty and hidden when all are empty.
                    if (bonoSaldo.equals("") && bonoNav.equals("") && bonoLte.equals("") && bonoDatos.equals("") && bonoMin.equals("") && bonoSms.equals("")) {
                        try {
                            summaryCard.setVisibility(View.GONE);
                        } catch (Exception e1) {

                        }
                    } else {
                        try {
                            summaryCard.setVisibility(View.VISIBLE);
                        } catch (Exception e1) {

                        }

                    }
                } catch (Exception e) {

                }

                // Save the update date
                prefsLastUpdate.edit().putString("keyultimaactu3", "" + fullfecha + "").apply();
            } catch (Exception e) {
                // An exception that escapes the sections above also skips the keyultimaactu3
                // write, so the next run still compares against the older date and treats itself
                // as a new day.
                e.printStackTrace();
            }

            // Refresh the notification and the widgets
            DataNotifier dataNotifier = new DataNotifier(context);
            // Runs only on success and after every preference above has been written; apply()
            // updates the in-memory values at once, so reads of the same preference files later in
            // this process see the new data even before it reaches disk.
            dataNotifier.updateNotification();
            // Also only on success, so a failed fetch leaves the widgets as they were.
            sendWidgetUpdate();
        }

        // Dismiss progress dialog if it's showing
        if (!silent && progressDialog != null && progressDialog.isShowing()) {
            // The dialog is dismissed only when this task created and showed it. dismiss can throw
            // IllegalArgumentException when the dialog's window is no longer attached, for example
            // after its activity has gone; it is logged and ignored.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a string representing a data size (e.g., "10 MB", "2.5 GB") into a long integer representing bytes.
     *
     * @param size The string representation of the data size.
     * @return The data size in bytes.
     */
    public static long parseSizeToBytes(String size) {
        // An empty string counts as zero; null throws a NullPointerException to the caller.
        if (size.equals(""))
            return 0;

        size = size.replace(" ", "");
        String unit = "";
        // KB is tested before MB and GB, and any other text counts as B; the unit letters are then
        // removed, leaving only the number with its optional point.
        if (size.contains("KB")) {
            unit = "KB";
        } else if (size.contains("MB")) {
            unit = "MB";
        } else if (size.contains("GB")) {
            unit = "GB";
        } else {
            unit = "B";
        }

        size = size.replace(unit, "");
        try {
            // Pads the fraction to three digits, so dropping the point multiplies by 1000: "2.5"
            // becomes "2.500" and then 2500. Whole numbers get ".000" unless the unit is B. A
            // longer fraction is cut to three digits.
            int indexcoma = size.indexOf(".");
            int totaldigitos = size.length();
            if (indexcoma > 0) {
                int result = totaldigitos - indexcoma;
                if (result != 4) {
                    if (result < 4) {
                        for (int i = 0; i < 4 - result; i++) {
                            size += "0";
                        }
                    } else {
                        size = size.substring(0, indexcoma + 4);
                    }
                }

            } else {
                // A whole number gets ".000" so its integer value is in thousandths of the unit,
                // like a padded decimal; a whole number of bytes needs no such scaling.
                if (!unit.equals("B"))
                    size = size + ".000";
            }
        } catch (Exception e) {

        }

        // Dropping the point gives thousandths of the unit, so KB already yields bytes while MB
        // and GB need factors of 1000 and 1000000: "2.5 MB" gives 2500 × 1000 = 2500000, "10 MB"
        // gives 10000 × 1000 = 10000000, and "512 B" gives 512. A leftover that is not a number
        // throws NumberFormatException, which is not caught here.
        long data = Long.parseLong(size.replace(".", ""));
        long unit2 = 1;
        if (unit.equals("GB")) {
            unit2 = 1000000;
        } else if (unit.equals("MB")) {
            unit2 = 1000;
        } else if (unit.equals("KB")) {
            unit2 = 1;
        } else if (unit.equals("B")) {
            unit2 = 1;
        }
        data = data * unit2;

        return data;
    }

    @Override
    public final String doInBackground(Void... params) {
        // Runs on the worker thread; the result is the report text, or null when the fetch failed
        // before the balance was read.
        return fetchUsageData();
    }

    /**
     * Sends a broadcast to update the widgets.
     */
    public final void sendWidgetUpdate() {
        // Builds one explicit ACTION_APPWIDGET_UPDATE broadcast per provider class, carrying the
        // ids of every widget of that class currently placed, so each provider's update handling
        // runs for all its instances; with none placed the id array is empty.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        Intent intentMain = new Intent(context, MiWidgetMICubacel.class);
        Intent intentSecondary = new Intent(context, ConsumoWidgetProvider.class);

        intentMain.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intentSecondary.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int[] widgetIdsMain = widgetManager.getAppWidgetIds(new ComponentName(context, MiWidgetMICubacel.class));
        int[] widgetIdsSecondary = widgetManager.getAppWidgetIds(new ComponentName(context, ConsumoWidgetProvider.class));

        intentMain.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIdsMain);
        intentSecondary.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIdsSecondary);

        context.sendBroadcast(intentMain);
        context.sendBroadcast(intentSecondary);
    }

    /**
     * The result string is not used: updateViews reads errorMessage and the static holders set
     * during doInBackground, which AsyncTask makes visible to this UI-thread callback.
     */
    @SuppressLint({"SetTextI18n", "LongLogTag"})
    @Override
    public final void onPostExecute(String result) {

        // Update UI with the fetched data
        updateViews();
    }

    /**
     * Runs on the UI thread before the fetch. The dialog cannot be closed by touching outside it;
     * if showing it fails, for example with a context that cannot host a dialog, the error is
     * logged and the fetch still runs.
     */
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (!silent) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Cargando datos");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
