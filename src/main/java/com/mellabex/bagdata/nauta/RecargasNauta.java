/*
 * Shows a month's mobile top-up totals and, when the details card is open, a paged list of top-up
 * lines scraped from a remote web portal. onCreate builds a twelve-month spinner with the current
 * month first and takes the session token and cookies from the launching intent. Changing the
 * month, changing the page, opening the card or retrying after a timeout each start a
 * RechargeDetailTask. That task posts for the month summary, reads the line list only while
 * detailsVisible is true, and writes the results back into the shared view fields on the UI
 * thread.
 */
package com.mellabex.bagdata.nauta;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.qr.AppUtils;
import org.jsoup.Jsoup;

import com.mellabex.bagdata.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.jsoup.Connection;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RecargasNauta extends AppCompatActivity {

    /**
     * Page picker, refilled by each details load with the numbers 1 to pageCount.
     */
    public Spinner pageSpinner;
    public CardView detailsCard;
    /**
     * Session token from the intent extra "CSRF", sent as the csrf form field of each summary
     * POST.
     */
    public String csrfToken;
    public String records;
    /**
     * Copy of the intent's "COOKIES" map, sent with both portal requests so they use the caller's
     * session.
     */
    public HashMap cookies;
    public String colorTheme;
    /**
     * Thirty fixed row views, one per parsed top-up line; a page can show no more lines than this.
     */
    public TextView[] detailViews = new TextView[30];
    /**
     * One-based page now shown, or 0 after a month change when no page has been chosen yet.
     */
    public int currentPage = 0;
    public Spinner monthSpinner;
    public TextView totalRecargasView;
    public TextView totalImporteView;
    public TextView maxPagesView;
    public TextView connectionMonthView;
    /**
     * False until the page spinner's first selection callback, so the automatic first selection
     * never triggers a load.
     */
    public Boolean pageSelectionReady = false;
    public SharedPreferences preferences;
    public TextView detailsToggleView;
    public int lastMonthPosition = 0;
    /**
     * Zero-based month from Calendar.MONTH, so January is 0; the month loops add 2 to reach the
     * one-based number after it.
     */
    public int currentMonthIndex;
    /**
     * Month code ("01" to "12") set by the page listener; it is null on a fresh create.
     */
    public String monthName;
    public String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30";
    /**
     * Read on the background thread to decide whether the line list is fetched, and on the UI
     * thread to decide whether rows are drawn.
     */
    public Boolean detailsVisible = false;

    /**
     * Recolours the first compound drawable of the given TextView with R.color.blanco using
     * SRC_IN, and gives the view the same background tint; only the second argument is used.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void applyWhiteTint(EditText edit, TextView edit2, String valueOf) {

        // Index 0 is the start (left) drawable; a view with none there leaves aux[0] null.
        Drawable[] aux = edit2.getCompoundDrawables();
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that share the resource.
        Drawable ico = DrawableCompat.wrap(aux[0]).mutate();

        DrawableCompat.setTint(ico, ContextCompat.getColor(RecargasNauta.this, R.color.blanco));

        DrawableCompat.setTintMode(ico, PorterDuff.Mode.SRC_IN);

        edit2.setCompoundDrawablesRelativeWithIntrinsicBounds(ico.mutate(), null, null, null);
        edit2.setBackgroundTintList(ContextCompat.getColorStateList(RecargasNauta.this, R.color.blanco));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recargas_nauta);
        // Skipped on recreation so a restored state does not add the fragment a second time.
        if(savedInstanceState == null) {
            AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.manrecargaasnautaxml);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Recargas");

        // Stored and passed to every task; the task keeps it but builds no request from it.
        records = getIntent().getStringExtra("records");
        int maxPages = getIntent().getIntExtra("pages", 0);
        maxPagesView = findViewById(R.id.textViewmaximodepaginar);

        Calendar calendar = Calendar.getInstance();
        currentMonthIndex = calendar.get(Calendar.MONTH);
        preferences = this.getSharedPreferences(
                "f", Context.MODE_PRIVATE);

        monthSpinner = findViewById(R.id.spinnermesssre);

        ArrayList spinnerArray2 = new ArrayList<String>();


        ArrayList spinnerArray = new ArrayList<String>();

        // Builds the twelve month names so that the current month is last: with currentMonthIndex
        // 2 (March) the first loop adds Abril to Diciembre and the second adds Enero to Marzo. The
        // reversal below then starts with Marzo, Febrero, Enero, Diciembre and ends with Abril.
        for (int a = currentMonthIndex+2;a<13;a++){
            spinnerArray.add(monthName(a));
        }
        for (int a = 1;a<currentMonthIndex+2;a++){
            spinnerArray.add(monthName(a));
        }

        // Most recent month first
        spinnerArray2.add(spinnerArray.get(11));
        spinnerArray2.add(spinnerArray.get(10));
        spinnerArray2.add(spinnerArray.get(9));
        spinnerArray2.add(spinnerArray.get(8));
        spinnerArray2.add(spinnerArray.get(7));
        spinnerArray2.add(spinnerArray.get(6));
        spinnerArray2.add(spinnerArray.get(5));
        spinnerArray2.add(spinnerArray.get(4));
        spinnerArray2.add(spinnerArray.get(3));
        spinnerArray2.add(spinnerArray.get(2));
        spinnerArray2.add(spinnerArray.get(1));
        spinnerArray2.add(spinnerArray.get(0));




        detailsCard = findViewById(R.id.calsacdakkCvrkf35);
        detailsToggleView = findViewById(R.id.textViasdefdwdd13);

        // The card starts closed, so the first loads fetch only the month totals.
        detailsCard.setVisibility(View.GONE);
        detailsToggleView.setText("" + (char) 8595 + (char) 8595 + (char) 8595 + " Detalles");
        // Toggles the details card. Closing clears all thirty rows and the page label. Opening
        // sets detailsVisible before the task starts, so the task also fetches page 1 of the line
        // list.
        findViewById(R.id.calsdakgsdfkCv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsVisible) {
                    detailsCard.setVisibility(View.GONE);
                    detailsVisible = false;
                    detailsToggleView.setText("" + (char) 8595 + (char) 8595 + (char) 8595 + " Detalles");
                    for(int i=0;i<30;i++){
                        detailViews[i].setText("");
                        detailViews[i].setVisibility(View.GONE);
                    }
                    maxPagesView.setText("de");

                } else {
                    detailsCard.setVisibility(View.VISIBLE);
                    detailsVisible = true;
                    detailsToggleView.setText("" +  (char) 8593 + (char) 8593 + (char) 8593 + " Detalles");
                    // monthToNumber turns the shown Spanish name into the two-digit code the task
                    // sends, for example "Marzo" gives "03".
                    String filterquery360  = monthSpinner.getSelectedItem().toString();
                    filterquery360 = monthToNumber(filterquery360);
                    new RechargeDetailTask(filterquery360,"1",records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }
        });


        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getBaseContext(), R.layout.spinerelementoselecionado, spinnerArray2);

        // Preference "a" equal to "1" (the value onStart treats as dark mode) picks the white-text
        // dropdown layout; any other value, including a missing key, picks the default.
        if (preferences.getString("a", "").equals("1")) {
            spinnerArrayAdapter2.setDropDownViewResource(R.layout.spinerlistatextcolorblanco);
        } else {
            spinnerArrayAdapter2.setDropDownViewResource(R.layout.spinerlistatextcolor);
        }
        monthSpinner.setAdapter(spinnerArrayAdapter2);

        String month2 = getIntent().getStringExtra("logDetail");
        String conectionsmes = getIntent().getStringExtra("logConn");

        csrfToken = getIntent().getStringExtra("CSRF");
        // Wrapping in a new HashMap fails with a NullPointerException if the "COOKIES" extra is
        // missing.
        cookies = new HashMap((HashMap) getIntent().getSerializableExtra("COOKIES"));


        // Position 0 is the current month; this also leads to the first selection callback, which
        // starts the first summary load.
        monthSpinner.setSelection(0);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String filterquery360 = monthSpinner.getSelectedItem().toString();

                 filterquery360 = monthToNumber(filterquery360);
                // A new month resets the page, so the next page-spinner callback counts as a
                // change and loads page 1.
                currentPage = 0;
                if (i > -1) {
                    new RechargeDetailTask(filterquery360,"1",records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pageSpinner = findViewById(R.id.spinnerpaginarr);

        // Setting a new adapter makes the spinner report a selection. Comparing it with
        // currentPage keeps a page that is already shown from being fetched again, and
        // pageSelectionReady drops the very first callback.
        pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               String selecteditem = adapterView.getSelectedItem().toString();
               // Compares as text, so currentPage 0 never matches any page item and always counts
               // as a change.
               Boolean isSame = (currentPage+"").equals(selecteditem);
               // Reload only when another page is picked after the first automatic selection
               if(isSame){
                   isSame = false;
               } else {
                   isSame = pageSelectionReady;
               }

                if(isSame) {

                   currentPage  = Integer.parseInt(selecteditem);
                    monthName = monthToNumber(monthSpinner.getSelectedItem().toString());
                        new RechargeDetailTask(monthName,selecteditem,records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 }
                // Set after the check, so only the first callback ever is ignored.
                pageSelectionReady = true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        totalRecargasView = findViewById(R.id.textViewRecargastotoal);
        totalImporteView = findViewById(R.id.textViewImportetotalre);
        // Indexes 0 to 29 match the slots of RechargeDetailTask.detailLines, which onPostExecute
        // copies one to one.
        detailViews[0]= findViewById(R.id.textViewdetaller);
        detailViews[1]= findViewById(R.id.textViewdetalle1r);
        detailViews[2]= findViewById(R.id.textViewdetalle2r);
        detailViews[3]= findViewById(R.id.textViewdetalle3r);
        detailViews[4]= findViewById(R.id.textViewdetalle4r);
        detailViews[5]= findViewById(R.id.textViewdetalle5r);
        detailViews[6]= findViewById(R.id.textViewdetalle6r);
        detailViews[7]= findViewById(R.id.textViewdetalle7r);
        detailViews[8]= findViewById(R.id.textViewdetalle8r);
        detailViews[9]= findViewById(R.id.textViewdetalle9r);
        detailViews[10]= findViewById(R.id.textViewdetalle10r);
        detailViews[11]= findViewById(R.id.textViewdetalle11r);
        detailViews[12]= findViewById(R.id.textViewdetalle12r);
        detailViews[13]= findViewById(R.id.textViewdetalle13r);
        detailViews[14]= findViewById(R.id.textViewdetalle14r);
        detailViews[15]= findViewById(R.id.textViewdetalle15r);
        detailViews[16]= findViewById(R.id.textViewdetalle16r);
        detailViews[17]= findViewById(R.id.textViewdetalle17r);
        detailViews[18]= findViewById(R.id.textViewdetalle18r);
        detailViews[19]= findViewById(R.id.textViewdetalle19r);
        detailViews[20]= findViewById(R.id.textViewdetalle20r);
        detailViews[21]= findViewById(R.id.textViewdetalle21r);
        detailViews[22]= findViewById(R.id.textViewdetalle22r);
        detailViews[23]= findViewById(R.id.textViewdetalle23r);
        detailViews[24]= findViewById(R.id.textViewdetalle24r);
        detailViews[25]= findViewById(R.id.textViewdetalle25r);
        detailViews[26]= findViewById(R.id.textViewdetalle26r);
        detailViews[27]= findViewById(R.id.textViewdetalle27r);
        detailViews[28]= findViewById(R.id.textViewdetalle28r);
        detailViews[29]= findViewById(R.id.textViewdetalle29r);
        connectionMonthView = findViewById(R.id.textViewconexionmes);
        // monthName is still null on a fresh create, so the label starts empty; each successful
        // load later fills it in.
        connectionMonthView.setText(monthName == null ? "" : monthName);

    }

    /**
     * Maps a Spanish month name to its two-digit code; the match is exact and case-sensitive, and
     * any other text returns null.
     */
    public static  String  monthToNumber(String monthName2){

        String month = null  ;

        if (monthName2.equals("Enero"))
            month="01";
        if (monthName2.equals("Febrero"))
            month="02";
        if (monthName2.equals("Marzo"))
            month="03";
        if (monthName2.equals("Abril"))
            month="04";
        if (monthName2.equals("Mayo"))
            month="05";
        if (monthName2.equals("Junio"))
            month="06";
        if (monthName2.equals("Julio"))
            month="07";
        if (monthName2.equals("Agosto"))
            month="08";
        if (monthName2.equals("Septiembre"))
            month="09";
        if (monthName2.equals("Octubre"))
            month="10";
        if (monthName2.equals("Noviembre"))
            month="11";
        if (monthName2.equals("Diciembre"))
            month="12";
        return month;
    }

    /**
     * Inverse of monthToNumber for 1 to 12; any other number returns null.
     */
    public final String monthName(int month) {

        String month2 = null  ;

        if (month==1)
            month2="Enero";
        if (month==2)
            month2="Febrero";
        if (month==3)
            month2="Marzo";
        if (month==4)
            month2="Abril";
        if (month==5)
            month2="Mayo";
        if (month==6)
            month2="Junio";
        if (month==7)
            month2="Julio";
        if (month==8)
            month2="Agosto";
        if (month==9)
            month2="Septiembre";
        if (month==10)
            month2="Octubre";
        if (month==11)
            month2="Noviembre";
        if (month==12)
            month2="Diciembre";
        return month2;
    }

    /**
     * Ends the activity directly; the home arrow in onOptionsItemSelected comes here too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns true without inflating anything, so the action bar shows only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-applied on every start, so theme changes made elsewhere show when the user comes back.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onStart() {
        super.onStart();

        TextView mestotal = findViewById(R.id.textViewRecasrgastoo);
        TextView importetot = findViewById(R.id.textViewImportetotslrecargas);
        LinearLayout textView = findViewById(R.id.manrecargaasnautaxml);
        SharedPreferences pref = getSharedPreferences("color_share", Context.MODE_PRIVATE);
        this.colorTheme = pref.getString("colorkey", "");
        // An empty or "null" stored value falls back to the default colour key.
        if (colorTheme.equals("")||  colorTheme.equals("null")){
            colorTheme = "defecto";
        }
        // An unknown key keeps the default ARGB value, the same one that "defecto" picks.
        int color = -13330213;
        if("defecto".equals(colorTheme)) color = -13330213;
        else if("red".equals(colorTheme)) color = -769226;
        else if("purple".equals(colorTheme)) color = -10011977;
        else if("orange".equals(colorTheme)) color = -43230;
        else if("pink".equals(colorTheme)) color = -1499549;
        else if("green".equals(colorTheme)) color = -11751600;

        ActionBar actionBar = getSupportActionBar();
        Window window = getWindow();
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Uses preference file "f", the same file and key that pick the spinner dropdown layouts.
        boolean darkMode = preferences.getString("a", "").equals("1");
        applyWhiteTint(null, mestotal, "blanco");
        applyWhiteTint(null, importetot, "blanco");

        // The theme colour goes to the status bar only when dark mode is off.
        if (!darkMode) {
           window.setStatusBarColor(color);
        }
        Drawable modooscuro = null;
        modooscuro = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(modooscuro);
        }
        // Runs last in onStart, after the theme colour step above.
        window.setStatusBarColor(Color.parseColor("#240e48"));
    }

    /**
     * One portal request cycle: it shows a progress dialog, fetches on a pool thread, then applies
     * the results or reports the failure on the UI thread. Each instance runs once, and the
     * listeners create a new one for every load.
     */
    public final class RechargeDetailTask extends AsyncTask<Void, Void, Void> {
        public final RecargasNauta outer = RecargasNauta.this;
        public String errorMessage;

        public final String monthCode;
        /**
         * The slots start null, so the first append to a slot writes the text "null" first;
         * onPostExecute strips it again.
         */
        public String[] detailLines = new String[30];
        public int lineCount = 0;
        public int pageCount;
        public String totalRecargasText = "";
        public String totalImporteText = "";

        public ProgressDialog progressDialog;

        public final String records;

        /**
         * Page number as text, put unchanged into the list URL as the last path segment.
         */
        private final String targetPageText;

        public RechargeDetailTask(String monthCode, String targetPageText,String records) {
            // Fails at once with a NullPointerException on a null page, before the task starts.
            targetPageText.getClass();
            this.targetPageText = targetPageText;
            this.monthCode = monthCode;
            this.records = records;
        }

        /**
         * The dialog cannot be closed by touching outside it; onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.errorMessage = null;
            progressDialog = new ProgressDialog(RecargasNauta.this);
            progressDialog.setMessage("Cargando..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        /**
         * All failures are caught here and saved in errorMessage, so onPostExecute decides between
         * updating the views and reporting the error. The exception type sets the message, and the
         * message text then picks the recovery in onPostExecute.
         */
        @Override
        public Void doInBackground(Void... voids) {
            try {
                String csrfToken = RecargasNauta.this.csrfToken;

                Calendar calendar = Calendar.getInstance();
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                // yearn is lowered by one when monthCode belongs to a month after the current one.
                // For example, in March a request for "11" sends the previous year, while "02"
                // keeps the current year.
                int yearn = Integer.parseInt(year);

                // Months after the current one belong to the previous year
                for(int a = currentMonthIndex +2;a<13;a++){

                    if (monthCode.equals(RecargasNauta.monthToNumber(monthName(a)))){
                        yearn = yearn - 1;
                        year = yearn+"";}
                }
                for(int a = 1;a<currentMonthIndex +2;a++){

                if (monthCode.equals(RecargasNauta.monthToNumber(monthName(a))))
                year = year;
                }



                // POSTs the month as year-month with the token and cookies. Redirects are not
                // followed, so a redirect response is parsed as it stands.
                Element body = Jsoup.connect("https://www.portal.nauta.cu/useraaa/recharge_detail_summary")
                        .timeout(30000)
                        .userAgent(userAgent)
                        .cookies(cookies)
                        .data("csrf", csrfToken)
                        .data("year_month", year + "-" + monthCode)
                        .data("list_type", "recharge_detail")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute()
                        .parse();

                String pageSizeValue = "0";
                try {
                    int h5Index = 0;
                    // The first h5 holds the top-up count and the second the total amount; later
                    // h5 elements do not change either value.
                    for (Element h5 : body.select("h5")) {
                        if (h5Index == 0) {
                            totalRecargasText = h5.ownText();
                            pageSizeValue = h5.ownText();
                        } else {
                            pageSizeValue = "";
                        }
                        if (h5Index == 1) {
                            totalImporteText = h5.ownText();
                        }
                        h5Index = h5Index + 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = "Error";
                }
                if(detailsVisible) {
                    // Requested only while the details card is open. The path carries year-month,
                    // the recharge total from the first h5 and the requested page.
                    Element body2 = Jsoup.connect("https://www.portal.nauta.cu/useraaa/recharge_detail_list/" + year + "-" + monthCode + "/" + totalRecargasText + "/" + targetPageText).userAgent(userAgent).timeout(30000).cookies(cookies).method(Connection.Method.GET).followRedirects(false).execute().parse();
                    // Only the first div.container is read for the list; none at all means no
                    // lines for this month.
                    Elements transactions = body2.select("div.container");
                    if (transactions.size() > 0) {
                        Element tableElement = transactions.get(0);
                        Elements columns = tableElement.select("td");
                        int columnIndex = 0;

                       // Every four cells make up one recharge line
                       for(Element col : columns){
                            if(columnIndex == 3){
                               // The fourth cell ends the line without a newline and moves to the
                               // next slot. For example, eight cells give two lines of four values
                               // each, separated by newlines.
                               detailLines[lineCount] = detailLines[lineCount] + col.ownText();
                                lineCount = lineCount + 1;
                                columnIndex = 0;
                            }
                            else {
                                // Cells one to three of a line are each followed by a newline.
                                detailLines[lineCount] = detailLines[lineCount] + col.ownText() + "\n";
                                columnIndex = columnIndex + 1;
                            }
                        }
                    } else {
                        errorMessage = "Sin datos para este mes";
                    }

                    // The page count is the first space-separated word of the span text inside the
                    // second matching li. With fewer than two such items, or text that is not a
                    // number, the generic catch below sets the "no details" message.
                    Elements pages = body2.select("li.hide-on-med-and-down");
                        Elements ss = (pages.get(1)).select("span");
                    pageCount = Integer.valueOf(ss.text().split(" ")[0]);

                }
            } catch (UnknownHostException e) {

                errorMessage = "Revice su conexión";

            } catch (SocketTimeoutException f) {

                errorMessage = "Tiempo de  respuesta del servidor agotado";

            } catch (IOException d) {
                d.printStackTrace();
                errorMessage = "Error IOException" + d.getMessage();
            } catch (Exception g) {
                g.printStackTrace();
                errorMessage = "No hay detalles de recargas en este mes";
            }

            return null;
        }

        /**
         * Runs on the UI thread and applies the task's results to the activity's shared view
         * fields.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.errorMessage == null) {
                // Remembers the last month that loaded, so a later "no details" error can put the
                // month spinner back on it.
                lastMonthPosition = monthSpinner.getSelectedItemPosition();
                totalRecargasView.setText(totalRecargasText);
                totalImporteView.setText(totalImporteText);
                if(detailsVisible) {
                    // Rebuilds the page list from 1 to pageCount each time; a new adapter makes
                    // the page listener fire again.
                    ArrayList pageNumbers = new ArrayList<String>();
                    for (int i = 1; i <= pageCount; i++) {
                        pageNumbers.add(String.valueOf(i));
                    }
                    ArrayAdapter<String> pageAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinerelementoselecionado, pageNumbers);
                    if (preferences.getString("a", "").equals("1")) {
                        pageAdapter.setDropDownViewResource(R.layout.spinerlistatextcolorblanco);
                    } else {
                        pageAdapter.setDropDownViewResource(R.layout.spinerlistatextcolor);
                    }
                    pageSpinner.setAdapter(pageAdapter);
                    // Keeps the spinner on the page just loaded; after a month change currentPage
                    // is 0 and the adapter's first item, page 1, stays selected.
                    if (currentPage != 0) {
                        pageSpinner.setSelection(currentPage - 1);
                    }
                    maxPagesView.setText("de " + pageCount);
                    // Hides all thirty rows first, so a short page leaves no rows from the
                    // previous page showing.
                    for (int i = 0; i < 30; i++) {

                        detailViews[i].setText("");
                        detailViews[i].setVisibility(View.GONE);
                    }

                    for (int i = 0; i < lineCount; i++) {
                        // Removes the "null" text left at the start by each empty slot. Note that
                        // replaceAll also removes the word anywhere else in the line.
                        String detail = detailLines[i].replaceAll("null", "");
                        detail = detail.replaceAll("NULL", "");
                        detailViews[i].setVisibility(View.VISIBLE);
                        detailViews[i].setText(detail);
                    }
                }
                // Parses the code back to an int, so "03" becomes 3 and the label reads "Marzo".
                connectionMonthView.setText("" + monthName(Integer.parseInt(monthCode)));
            } else {
                // The other branches pick their recovery by comparing these exact message strings,
                // so a message text must be changed in both places.
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                if (errorMessage.equals("No hay detalles de recargas en este mes")) {
                    monthSpinner.setSelection(lastMonthPosition);
                }
                if (errorMessage.equals("Tiempo de  respuesta del servidor agotado")) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            RecargasNauta.this);
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Tiempo de  respuesta del servidor agotado");
                    alertDialog.setCancelable(false);
                    // Retry reloads the selected month and keeps the current page, or asks for
                    // page "1" when the page spinner has no items yet.
                    alertDialog.setPositiveButton("Reintener", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String pages2 = pageSpinner.getSelectedItem() != null ? pageSpinner.getSelectedItem().toString() : "1";
                            String filterquery360 = (monthSpinner.getSelectedItem().toString());
                            filterquery360 = monthToNumber(filterquery360);


                            dialog.dismiss();

                                    new RechargeDetailTask(filterquery360, pages2,records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }
                    });

                    // Cancel closes the details card and resets the rows, the page label and the
                    // toggle text, as the card's own toggle does.
                    alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            detailsCard.setVisibility(View.GONE);
                            detailsVisible = false;
                            for (int i = 0; i < 30; i++) {

                                detailViews[i].setText("");
                                detailViews[i].setVisibility(View.GONE);
                            }
                            maxPagesView.setText("de");
                            detailsToggleView.setText("" + (char) 8595 + (char) 8595 + (char) 8595 + " Detalles");
                            dialog.cancel();
                        }
                    });
                    // Skipped on failure, for instance when the window is already gone after the
                    // background call.
                    try {
                        alertDialog.create().show();
                    } catch (Exception aa) {
                        // the activity may already be gone
                    }
                }

            }
            // Dismissed only while the activity is still alive, since dismissing a dialog whose
            // window is gone can throw.
            if (progressDialog != null && progressDialog.isShowing() && !isDestroyed() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }
}
