/*
 * Shows one month's connection summary and, on request, a paged list of connection details. It
 * gets these by fetching and scraping pages of a web portal with Jsoup, using a CSRF token and
 * session cookies passed in the launching intent. onCreate fills a month spinner with the last
 * twelve months and wires it, the details toggle and a page spinner to start a
 * ConnectionDetailsTask. Each task posts the year-month to the summary endpoint, may fetch one
 * page of the detail list, and writes the results into the activity's views. The shared fields
 * detailsExpanded, currentPage and pageListenerActive decide whether a task also loads details and
 * whether a page selection triggers a reload.
 */
package com.mellabex.bagdata.nauta;

import adapters.DetailsAdapter;
import app.qr.AppUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import org.jsoup.Jsoup;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Conexiones extends AppCompatActivity {

    public Spinner pageSpinner;
    /**
     * Page last requested, counted from 1; 0 means no page has been picked since the last month
     * change or details expansion.
     */
    public int currentPage = 0;
    public Spinner monthSpinner;
    /**
     * Guards the page spinner. It is false right after a new fetch starts, so the automatic
     * selection fired when the spinner gets its adapter does not start a second task.
     */
    public Boolean pageListenerActive = false;
    public TextView connectionsView, totalTimeView, totalAmountView, uploadView, downloadView, totalTrafficView;
    public TextView connectionMonthView;
    public TextView maxPageView;
    public TextView detailsLabel;
    public String records;
    /**
     * previousMonthPosition is the month spinner position of the last successful load, used to
     * step back when a month has no details.
     */
    public int currentMonth, previousMonthPosition = 0;
    /**
     * Cookie map sent with every request, filled from the intent's "COOKIES" extra.
     */
    public HashMap cookies;
    public String csrfToken, monthCode, userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30";
    public CardView detailCard;
    /**
     * When true, tasks also fetch the detail list and fill the page spinner and recycler view.
     */
    public Boolean detailsExpanded = false;
    public SharedPreferences preferences;
    public String colorTema;

    public Conexiones() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conexiones);


        if (savedInstanceState == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            AppUtils.addFragment(transaction, R.id.conexionesxml);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Conexiones");


        // Each task starts its recordsId from this extra, but overwrites it with the first h5 text
        // of the summary before building the detail URL.
        records = getIntent().getStringExtra("records");
        getIntent().getIntExtra("pages", 0);
        maxPageView = findViewById(R.id.textViewmaximodepagina);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is 0 and the current month's number for
        // monthName is monthInt + 1.
        int monthInt = calendar.get(Calendar.MONTH);
        currentMonth = monthInt;
        monthSpinner = findViewById(R.id.spinnermesss);
        List<String> lista = new ArrayList<String>();
        preferences = getSharedPreferences("f", MODE_PRIVATE);

        // The last twelve months, ending with the current one
        List<String> meses = new ArrayList<String>();
        // Worked example: in March monthInt is 2, so this loop adds Abril to Diciembre and the
        // next adds Enero to Marzo, giving a list that ends with the current month.
        for (int i = monthInt + 2; i <= 12; i++) {
            meses.add(monthName(i));
        }
        for (int i = 1; i < monthInt + 2; i++) {
            meses.add(monthName(i));
        }

        // Reversing gives newest first: in March the spinner reads Marzo, Febrero, Enero,
        // Diciembre and down to Abril, so position 0 is the current month.
        lista.add(
                meses
                        .get(11));
        lista.add(meses.get(10));
        lista.add(meses.get(9));
        lista.add(meses.get(8));
        lista.add(meses.get(7));
        lista.add(meses.get(6));
        lista.add(meses.get(5));
        lista.add(meses.get(4));
        lista.add(meses.get(3));
        lista.add(meses.get(2));
        lista.add(meses.get(1));
        lista.add(meses.get(0));

        detailCard = findViewById(R.id.calsacdakkCvrkf35);
        detailsLabel = findViewById(R.id.textViasdefdwdd13);
        detailCard.setVisibility(View.GONE);
        detailsLabel.setText("↓↓↓ Detalles");
        findViewById(R.id.calsdakgsdfkCv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing clears the recycler view with an empty adapter and resets the page
                // total text; no request is made.
                if (detailsExpanded) {
                    detailCard.setVisibility(View.GONE);
                    detailsExpanded = false;
                    detailsLabel.setText("↓↓↓ Detalles");
                    maxPageView.setText("de");
                    RecyclerView recyclerView = findViewById(R.id.miRecyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Conexiones.this, LinearLayoutManager.HORIZONTAL, false));
                    ArrayList<String> listdata = new ArrayList<String>();
                    DetailsAdapter adapter = new DetailsAdapter(listdata);
                    recyclerView.setAdapter(adapter);
                } else {
                    detailCard.setVisibility(View.VISIBLE);
                    detailsExpanded = true;
                    detailsLabel.setText("↑↑↑ Detalles");
                    // Expanding fetches page 1 of the selected month. A currentPage of 0 and a
                    // cleared pageListenerActive make the page spinner ignore the selection it
                    // fires when the task installs its adapter.
                    String monthToNumber = monthToNumber(Conexiones.this, monthSpinner.getSelectedItem().toString());
                    currentPage = 0;
                    pageListenerActive = false;
                    new ConnectionDetailsTask(monthToNumber, "1", records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }
        });


        ArrayAdapter<CharSequence> adapterm = new ArrayAdapter(getBaseContext(), R.layout.spinerelementoselecionado, lista);
        // A value of "1" for preference "a" selects the drop-down layout with white text; any
        // other value, including a missing one, picks the other layout.
        String auxs = preferences.getString("a", "");
        if (auxs.equals("1")) {
            adapterm.setDropDownViewResource(R.layout.spinerlistatextcolorblanco);
        } else {
            adapterm.setDropDownViewResource(R.layout.spinerlistatextcolor);
        }


        monthSpinner.setAdapter(adapterm);

        getIntent().getStringExtra("logDetail");
        getIntent().getStringExtra("logConn");
        csrfToken = getIntent().getStringExtra("CSRF");
        // The intent must carry a "COOKIES" HashMap. clone gives a shallow copy, so this map is
        // separate from the extra while its entries are shared.
        cookies = (HashMap) ((HashMap) getIntent().getSerializableExtra("COOKIES")).clone();

        monthSpinner.setSelection(0);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing month collapses the details, so the task started here loads only the
                // summary.
                String monthToNumber = monthToNumber(Conexiones.this, monthSpinner.getSelectedItem().toString());
                currentPage = 0;
                pageListenerActive = false;
                if (i > -1) {
                    detailCard.setVisibility(View.GONE);
                    detailsExpanded = false;
                    detailsLabel.setText("↓↓↓ Detalles");
                    new ConnectionDetailsTask(monthToNumber, "1", records).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        pageSpinner = findViewById(R.id.spinnerpagina);
        pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedItem = adapterView.getSelectedItem().toString();
                // Only reload when a different page was picked after the first selection
                pageListenerActive = !new StringBuilder().append(currentPage).append("").toString().equals(selectedItem) && pageListenerActive;
                if (pageListenerActive) {
                    // Page spinner entries are built from integers, so parseInt succeeds here.
                    currentPage = Integer.parseInt(selectedItem);
                    monthCode = monthToNumber(Conexiones.this, monthSpinner.getSelectedItem().toString());
                    new ConnectionDetailsTask(monthCode, selectedItem, records)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                pageListenerActive = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        connectionsView = findViewById(R.id.textViewConexiones);
        totalTimeView = (TextView) findViewById(R.id.textViewTiempototal);
        totalAmountView = (TextView) findViewById(R.id.textViewimportetotal);
        uploadView = (TextView) findViewById(R.id.textViewsubida);
        downloadView = (TextView) findViewById(R.id.textViewdescarga);
        totalTrafficView = (TextView) findViewById(R.id.textViewtraficototal);
        connectionMonthView = findViewById(R.id.textViewconexionmes);
        connectionMonthView.setText("" + monthCode);
    }

    /**
     * Maps a Spanish month name to its two-digit code, for example "Marzo" to "03". Any other
     * string, including a different capitalisation, gives null. The first parameter is not read.
     */
    public static String monthToNumber(Conexiones aConexiones, String str) {
        return str.equals("Enero") ? "01" : str.equals("Febrero") ? "02" : str.equals("Marzo") ? "03" : str.equals("Abril") ? "04" : str.equals("Mayo") ? "05" : str.equals("Junio") ? "06" : str.equals("Julio") ? "07" : str.equals("Agosto") ? "08" : str.equals("Septiembre") ? "09" : str.equals("Octubre") ? "10" : str.equals("Noviembre") ? "11" : str.equals("Diciembre") ? "12" : null;
    }

    /**
     * Returns the Spanish name for months 1 to 12 and null for any other number, including the
     * zero-based Calendar value 0, so callers pass one-based months.
     */
    public String monthName(int month) {
        String mes = month == 1 ? "Enero" : null;

        if (month == 2) {
            mes = "Febrero";
        }
        if (month == 3) {
            mes = "Marzo";
        }
        if (month == 4) {
            mes = "Abril";
        }
        if (month == 5) {
            mes = "Mayo";
        }
        if (month == 6) {
            mes = "Junio";
        }
        if (month == 7) {
            mes = "Julio";
        }
        if (month == 8) {
            mes = "Agosto";
        }
        if (month == 9) {
            mes = "Septiembre";
        }
        if (month == 10) {
            mes = "Octubre";
        }
        if (month == 11) {
            mes = "Noviembre";
        }
        if (month == 12) {
            mes = "Diciembre";
        }
        return mes;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * setStatusBarColor exists only from API 21, which the annotation marks.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onStart() {
        super.onStart();
        LinearLayout linearLayout = findViewById(R.id.conexionesxml);

        TextView ds = findViewById(R.id.textViasdevdwdd13);
        TextView connectionDetailsTitle2 = findViewById(R.id.textView1312);
        TextView connectionTypeLabel = findViewById(R.id.textViascadewdd13);
        TextView dsdwqx = findViewById(R.id.tdsextView13);
        TextView connectionDateLabel2 = findViewById(R.id.textViasdewdd13);
        TextView additionalConnectionsLabel = findViewById(R.id.textView13);
        // The theme color comes from a separate "color_share" preferences file; an empty value or
        // the literal "null" falls back to "defecto".
        this.colorTema = getSharedPreferences("color_share", MODE_PRIVATE).getString("colorkey", "");
        if (this.colorTema.equals("") || this.colorTema.equals("null")) {
            this.colorTema = "defecto";
        }
        String setColor = this.colorTema;
        if (!"defecto".equals(setColor) && !"red".equals(setColor) && !"purple".equals(setColor)
                && !"orange".equals(setColor) && !"pink".equals(setColor)) {
            "green".equals(setColor);
        }

        ActionBar appBar = getSupportActionBar();
        Window window = getWindow();

        // Window.setStatusBarColor only takes effect when the translucent status flag is cleared
        // and the window draws system bar backgrounds, so both flags are set before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        preferences.getString("a", "").equals("1");
        // The action bar and status bar get a fixed dark background and a fixed color here.
        Drawable colorDrawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        if (appBar != null) {
            appBar.setBackgroundDrawable(colorDrawable);
        }
        window.setStatusBarColor(Color.parseColor("#240e48"));

    }

    /**
     * Runs one load: it shows a progress dialog, performs the network requests on a pool thread,
     * then updates views on the main thread. Results pass from doInBackground to onPostExecute
     * through the task's own fields, and a null errorMessage means success.
     */
    public final class ConnectionDetailsTask extends AsyncTask<Void, Void, Void> {
        public final Conexiones outer = Conexiones.this;
        /**
         * One joined string per detail row, up to 30 rows. filaCount is both the next free slot
         * and the number of completed rows.
         */
        public String[] filas = new String[30];
        public String connectionCount = "";
        public int filaCount = 0;
        public String errorMessage;
        public int pagesCount;
        public ProgressDialog progressDialog;
        /**
         * Starts as the activity's records value and is replaced by the first h5 text of the
         * summary, which forms the middle segment of the detail URL.
         */
        public String recordsId;
        public final String monthCode;
        public final String pageNumber;
        public String totalAmount = "";
        public String totalTime = "";
        public String uploadTraffic = "";
        public String downloadTraffic = "";
        public String totalTraffic = "";
        /**
         * Snapshot of detailsExpanded taken on the background thread. onPostExecute also rechecks
         * the live flag, so a collapse during the request leaves the list untouched.
         */
        private boolean detailsFetched = false;

        public ConnectionDetailsTask(String monthNum, String pageNum, String mesInt) {
            pageNumber = pageNum.toString();
            monthCode = monthNum;
            recordsId = mesInt;
        }

        @Override
        public Void doInBackground(Void[] params) {
            try {
                String csrf = csrfToken;
                String mes = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                int year = Integer.parseInt(mes);
                // Months after the current one belong to the previous year
                int currentMonthCode = currentMonth + 2;
                for (int i = currentMonthCode; i <= 12; i++) {
                    if (monthCode.equals(monthToNumber(Conexiones.this, monthName(i)))) {
                        year--;
                        mes = "" + year;
                    }
                }
                for (int i = 1; i < currentMonth + 2; i++) {
                    monthCode.equals(monthToNumber(Conexiones.this, monthName(i)));
                }
                // The summary request is a POST with csrf and a year_month of the form year-MM.
                // Redirects are not followed, so a redirect response is returned and parsed itself
                // instead of its target page.
                Element rootElement = Jsoup.connect("https://www.portal.nauta.cu/useraaa/service_detail_summary")
                        .timeout(30000)
                        .userAgent(userAgent)
                        .cookies(cookies)
                        .data("csrf", csrf)
                        .data("year_month", mes + "-" + monthCode)
                        .data("list_type", "service_detail")
                        .method(Connection.Method.POST)
                        .followRedirects(false)
                        .execute().parse();
                try {
                    int index = 0;
                    // Summary values are read by position among the h5 elements: count, total
                    // time, amount, upload, download and total traffic. Extra h5 elements are
                    // ignored, and missing ones leave their field empty.
                    for (Element divElement : rootElement.select("h5")) {
                        if (index == 0) {
                            connectionCount = divElement.ownText();
                            recordsId = divElement.ownText();
                        }
                        if (index == 1) {
                            totalTime = divElement.ownText();
                        }
                        if (index == 2) {
                            totalAmount = divElement.ownText();
                        }
                        if (index == 3) {
                            uploadTraffic = divElement.ownText();
                        }
                        if (index == 4) {
                            downloadTraffic = divElement.ownText();
                        }
                        if (index == 5) {
                            totalTraffic = divElement.ownText();
                        }
                        index++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A scraping failure here is recorded, but the detail request below still
                    // runs. If nothing later overwrites the message, onPostExecute shows "Error"
                    // instead of the summary.
                    errorMessage = "Error";
                }
                detailsFetched = detailsExpanded;
                if (detailsFetched) {
                    // The path segments are the year-month, the first summary h5 text and the page
                    // number counted from 1.
                    Document detailPage =
                            Jsoup.connect("https://www.portal.nauta.cu/useraaa/service_detail_list/" +
                                    mes + "-" + monthCode + "/" + recordsId + "/" + pageNumber)
                                    .userAgent(userAgent)
                                    .timeout(30000)
                                    .cookies(cookies)
                                    .method(Connection.Method.GET)
                                    .followRedirects(false)
                                    .execute()
                                    .parse();
                    Elements details = detailPage.select("div.container");
                    if (details.size() > 0) {
                        // Cells are joined into one row until the amount cell ("$") closes it
                        for (Element tableDiv : ((Element) details.get(0)).select("td")) {
                            if (tableDiv.ownText().contains("$")) {
                                // Array slots start as null, so string concatenation begins each
                                // row with "null". Cells "a", "b" and "$1" give "nulla\nb\n$1" and
                                // raise filaCount to 1; onPostExecute strips the "null" text.
                                filas[filaCount] = filas[filaCount] + tableDiv.ownText();
                                filaCount++;
                            } else {
                                filas[filaCount] = filas[filaCount] + tableDiv.ownText() + "\n";
                            }
                        }
                    } else {
                        errorMessage = "Sin datos para este mes";
                    }
                    // The page total is the first word of the span inside the second
                    // "li.hide-on-med-and-down". If that element is missing or the word is not a
                    // number, the exception is caught below and reported as no details for the
                    // month.
                    pagesCount = Integer.valueOf(detailPage.select("li.hide-on-med-and-down").get(1).select("span").text().split(" ")[0]);
                }
            } catch (UnknownHostException e) {
                // These two are subclasses of IOException and must be caught before it, so a
                // failed host lookup and a 30-second timeout each get their own message.
                errorMessage = "Revice su conexión";
            } catch (SocketTimeoutException e) {
                errorMessage = "Tiempo de  respuesta del servidor agotado";
            } catch (IOException e2) {
                e2.printStackTrace();
                errorMessage = "Error IOException" + e2.getMessage();
            } catch (Exception e3) {
                e3.printStackTrace();
                errorMessage = "No hay detalles de conexión en este mes";
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing the message here makes errorMessage reflect only this run.
            errorMessage = null;
            progressDialog = new ProgressDialog(Conexiones.this);
            progressDialog.setMessage("Cargando..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            if (errorMessage == null) {
                // Remembered only on success, so a later month with no details can return the
                // spinner to the last month that loaded.
                previousMonthPosition = monthSpinner.getSelectedItemPosition();
                connectionsView.setText(connectionCount);
                totalTimeView.setText(totalTime);
                totalAmountView.setText(totalAmount);
                uploadView.setText(uploadTraffic);
                downloadView.setText(downloadTraffic);
                totalTrafficView.setText(totalTraffic);
                if (detailsFetched && detailsExpanded) {
                    ArrayList<String> pages = new ArrayList<String>();
                    // Builds the entries "1" to pagesCount; with pagesCount 0 the spinner is
                    // empty.
                    for (int p = 1; p <= pagesCount; p++) {
                        pages.add(String.valueOf(p));
                    }
                    ArrayAdapter<String> pageAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinerelementoselecionado, pages);
                    if (preferences.getString("a", "").equals("1")) {
                        pageAdapter.setDropDownViewResource(R.layout.spinerlistatextcolorblanco);
                    } else {
                        pageAdapter.setDropDownViewResource(R.layout.spinerlistatextcolor);
                    }
                    pageSpinner.setAdapter(pageAdapter);
                    int previousPage = currentPage;
                    if (previousPage != 0) {
                        // Spinner positions are zero-based, so page 3 is reselected at position 2.
                        // The callback that follows matches currentPage and does not reload.
                        pageSpinner.setSelection(previousPage - 1);
                    }
                    maxPageView.setText("de " + pagesCount);
                    RecyclerView recyclerView = findViewById(R.id.miRecyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Conexiones.this, LinearLayoutManager.HORIZONTAL, false));
                    ArrayList<String> listdata = new ArrayList<String>();
                    for (int j = 0; j < filaCount; j++) {
                        // replaceAll also removes any "null" or "NULL" that appears in the cell
                        // text itself.
                        listdata.add(filas[j].replaceAll("null", "").replaceAll("NULL", ""));
                    }
                    DetailsAdapter adapter = new DetailsAdapter(listdata);
                    recyclerView.setAdapter(adapter);
                }
                // A monthCode of "03" parses to 3 and shows "Marzo".
                connectionMonthView.setText(new StringBuilder().append("").append(Conexiones.this.monthName(Integer.parseInt(monthCode))));
            } else {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                if (errorMessage.equals("No hay detalles de conexión en este mes")) {
                    // Resetting the month spinner fires its listener, which starts a fresh summary
                    // load for the previous month. This happens only when the position actually
                    // changes.
                    monthSpinner.setSelection(previousMonthPosition);
                }
                if (errorMessage.equals("Tiempo de  respuesta del servidor agotado")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Conexiones.this);
                    builder.setTitle("Error");
                    builder.setMessage("Tiempo de  respuesta del servidor agotado");
                    // The dialog cannot be dismissed with the back button; one of its two buttons
                    // must be chosen.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Reintener", new ConexionSelectListener(this));
                    builder.setNegativeButton("Cancelar", new DetailsToggleListener(this));
                    builder.create().show();
                }
            }
            // Dismissal is skipped once the activity is finishing or destroyed, since its window
            // may be gone.
            if (progressDialog != null && progressDialog.isShowing() && !Conexiones.this.isDestroyed() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

}
