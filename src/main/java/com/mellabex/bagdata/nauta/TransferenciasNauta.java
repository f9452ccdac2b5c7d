/*
 * Shows, for one of the last twelve months, the portal's transfer count and total amount, and on
 * request a paged list of per-transfer details. onCreate builds the month spinner, reads the CSRF
 * token and cookies from the launching intent, and binds the 30 detail TextViews. Choosing a
 * month, opening "Detalles", picking a page, or retrying after a timeout starts a
 * DatosTransferencias task. That task posts the month summary form, fetches one detail page when
 * desplegarView is set, and fills the views in onPostExecute. The listeners and the task share
 * paginaMostrar, banderaS, desplegarView and selectionmes to decide what to fetch and what to
 * restore.
 */
package com.mellabex.bagdata.nauta;

import app.qr.AppUtils;
import org.jsoup.Jsoup;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.view.WindowManager;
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

import com.mellabex.bagdata.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Muestra las transferencias realizadas en un mes y su detalle,
 * con paginacion entre los resultados.
 */
public class TransferenciasNauta extends AppCompatActivity {

    /**
     * Sent as the User-Agent header on both the summary POST and the detail GET.
     */
    public String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30";

    public CardView crdVDetallesTablasinWifi;


    public TextView vwe;
    public TextView maxPaginar;
    public Spinner spinnerMeses;

    public TextView messt;

    /**
     * Spinner position of the last month whose fetch succeeded; a month with no data snaps the
     * spinner back to it.
     */
    public int selectionmes = 0;

    /**
     * Token posted as the "csrf" form field with every summary request.
     */
    public String csrf;
    /**
     * Session cookies attached to every portal request.
     */
    public HashMap<String, String> ck;

    public Spinner spinnerPaginar;
    public TextView importestRep;

    /**
     * Stays false only until the page spinner's first selection callback, so that callback does
     * not start a fetch.
     */
    public Boolean banderaS = false;
    /**
     * True while the details card is open; only then does the background task fetch and show the
     * detail list.
     */
    public Boolean desplegarView = false;

    public TextView ViasdefdwdddDetalles;


    /**
     * Thirty rows for detail entries, indexed like DatosTransferencias.deta; all are bound in
     * onCreate before any task can write to them.
     */
    public TextView[] det = new TextView[30];

    public String codigoMes;

    public SharedPreferences prefe;

    /**
     * One-based page currently shown, or 0 right after a month change or retry, before a page has
     * been chosen.
     */
    public int paginaMostrar = 0;

    /**
     * Zero-based month from Calendar (January is 0), so month mesActual + 1 in one-based terms is
     * the current month.
     */
    public int mesActual;

    /**
     * Initial value passed to each task as trasnid; a task replaces it with the summary's first h5
     * text before building the detail URL.
     */
    public String recc;


    /**
     * Wraps and mutates the view's left compound drawable, tints it with R.color.blanco in SRC_IN
     * mode, then puts it back as the start drawable and tints the background with the same color.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void tintTextView(EditText e, TextView textView, String colorTxt) {

        final Drawable drawable2 =
                DrawableCompat.wrap(((TextView) textView).getCompoundDrawables()[0]).mutate();
        DrawableCompat.setTint(drawable2, ContextCompat.getColor(this, R.color.blanco));
        DrawableCompat.setTintMode(drawable2, PorterDuff.Mode.SRC_IN);
        ((TextView) textView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawable2.mutate(), null, null, null);
        ((TextView) textView).setBackgroundTintList(ContextCompat.getColorStateList(this,
                R.color.blanco));


    }

    //  PANTALLA PARA MOSTRAR LAS TRANSFERENCIAS REALIZADAS EN  UN MES


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferencias_nauta);
        // The fragment is added only on first creation, because a recreated activity gets its
        // fragments back from the saved state.
        if (savedInstanceState == null) {

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AppUtils.addFragment(fragmentTransaction, R.id.transferenciasnautaxml);

        }
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.setTitle("Transferencias");

        recc = getIntent().getStringExtra("records");
        getIntent().getIntExtra("pages", 0);


        maxPaginar = this.findViewById(R.id.textViewmaximodepaginar);



        Calendar cal = Calendar.getInstance();
        // Example: in March, cal.get(MONTH) returns 2.
        mesActual = cal.get(Calendar.MONTH);


        prefe = this.getSharedPreferences("f", Context.MODE_PRIVATE);


        spinnerMeses = (Spinner)

                findViewById(R.id.spinnermesssre);
        // CREAR VISTA PARA EL SPINER DE MESES
        ArrayList<String> opcionesGenerales = new ArrayList<String>();
        ArrayList<String> orden = new ArrayList<String>();
        // Collects the months after the current one and then January through the current one,
        // always 12 names in total. With mesActual = 2 (March), this loop adds Abril..Diciembre
        // and the next loop adds Enero..Marzo.
        for (int i = (mesActual + 2); i <= 12; i++) {

            orden.add(mostrarMes(i));

        }

        // Despues seguimos desde Enero hasta el mes actual


        for (int i = 1; i < (mesActual + 2); i++) {

            orden.add(mostrarMes(i));

        }


        // Reversing orden puts the current month at position 0, followed by older months. In
        // March: Marzo, Febrero, Enero, Diciembre, … Abril.
        opcionesGenerales.add(orden.get(11));
        opcionesGenerales.add(orden.get(10));
        opcionesGenerales.add(orden.get(9));
        opcionesGenerales.add(orden.get(8));
        opcionesGenerales.add(orden.get(7));
        opcionesGenerales.add(orden.get(6));
        opcionesGenerales.add(orden.get(5));
        opcionesGenerales.add(orden.get(4));
        opcionesGenerales.add(orden.get(3));
        opcionesGenerales.add(orden.get(2));
        opcionesGenerales.add(orden.get(1));
        opcionesGenerales.add(orden.get(0));


        crdVDetallesTablasinWifi = this.findViewById(R.id.calsacdakkCvrkf35);

        ViasdefdwdddDetalles = this.findViewById(R.id.textViasdefdwdd13);
        crdVDetallesTablasinWifi.setVisibility(View.GONE);
        ViasdefdwdddDetalles.setText("\u2193\u2193\u2193 Detalles");
        // Tapping the header toggles the details card. Closing it clears and hides every row.
        // Opening it resets to page 1 and starts a fetch, because desplegarView is now true and
        // the task will load the detail list.
        findViewById(R.id.calsdakgsdfkCv).setOnClickListener (new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (desplegarView) {
                    crdVDetallesTablasinWifi.setVisibility(View.GONE);
                    desplegarView = false;
                    ViasdefdwdddDetalles.setText("\u2193\u2193\u2193 Detalles");
                    for (int i = 0; i < 30; i++) {

                        det[i].setText("");
                        det[i].setVisibility(View.GONE);

                    }

                    maxPaginar.setText("de");
                } else {


                    crdVDetallesTablasinWifi.setVisibility(View.VISIBLE);
                    desplegarView = true;
                    ViasdefdwdddDetalles.setText("\u2191\u2191\u2191 Detalles");
                    String code = monthToNumber(TransferenciasNauta.this, spinnerMeses.getSelectedItem().toString());
                    paginaMostrar = 0;
                    new DatosTransferencias(code, "1", recc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                }
            }
        });

        // Preference "a" equal to "1" picks the white-text dropdown row layout; the same choice is
        // made again for the page spinner.
        int mylayout = (prefe.getString("a", "").equals("1")) ? R.layout.spinerlistatextcolorblanco : R.layout.spinerlistatextcolor;

        ArrayAdapter<String> adapter

                = new ArrayAdapter<String>(getBaseContext(), R.layout.spinerelementoselecionado, opcionesGenerales);

        adapter.setDropDownViewResource(mylayout);

        spinnerMeses.setAdapter(adapter);

        getIntent().getStringExtra("logDetail");
        getIntent().getStringExtra("logConn");

        csrf = (String) getIntent().getStringExtra("CSRF");


        ck = (HashMap<String, String>) getIntent().getSerializableExtra("COOKIES");
        // Copies the intent's cookie map into a new HashMap. The intent must carry "COOKIES",
        // because the copy constructor throws on null.
        ck = new HashMap<String, String>(ck);

        // Position 0 is the current month. The listener below fires for this initial selection, so
        // the summary loads on launch.
        spinnerMeses.setSelection(0);

        spinnerMeses.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, android.view.View view, int pos, long id) {

                // The month code is always derived from the spinner's selected text, for example
                // "Marzo" becomes "03".
                String code = monthToNumber(TransferenciasNauta.this, spinnerMeses.getSelectedItem().toString());
                paginaMostrar = 0;

                if (pos > -1) {
                    new DatosTransferencias(code, "1", recc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerPaginar = findViewById(R.id.spinnerpaginarr);
        spinnerPaginar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // The page spinner's items are the strings "1".."max". A fetch starts only when
                // the chosen page differs from paginaMostrar and this is not the very first
                // callback.
                String tem = parent.getSelectedItem().toString();
                String amess = paginaMostrar + "";


                // La primera seleccion la hace el propio adaptador y se ignora
                if (!amess.equals(tem)) {
                    if (banderaS) {
                        paginaMostrar = Integer.parseInt(tem);

                        codigoMes = monthToNumber(TransferenciasNauta.this, spinnerMeses.getSelectedItem().toString());
                        String page = tem;

                        new DatosTransferencias(codigoMes, page, recc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    }
                }


                // Set after the first callback, so later user choices can trigger fetches.
                banderaS = true;


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        vwe = (TextView)

                findViewById(R.id.textViewRecargastotoal);

        importestRep = (TextView)

                findViewById(R.id.textViewImportetotalre);
        // The det index order matches the order of detail entries parsed from the page.
        det[0] = (TextView)

                findViewById(R.id.textViewdetaller);
        det[1] = (TextView)

                findViewById(R.id.textViewdetalle1r);
        det[2] = (TextView)

                findViewById(R.id.textViewdetalle2r);
        det[3] = (TextView)

                findViewById(R.id.textViewdetalle3r);
        det[4] = (TextView)

                findViewById(R.id.textViewdetalle4r);
        det[5] = (TextView)

                findViewById(R.id.textViewdetalle5r);
        det[6] = (TextView)

                findViewById(R.id.textViewdetalle6r);
        det[7] = (TextView)

                findViewById(R.id.textViewdetalle7r);
        det[8] = (TextView)

                findViewById(R.id.textViewdetalle8r);
        det[9] = (TextView)

                findViewById(R.id.textViewdetalle9r);
        det[10] = (TextView)

                findViewById(R.id.textViewdetalle10r);

        det[11] = (TextView)

                findViewById(R.id.textViewdetalle11r);
        det[12] = (TextView)

                findViewById(R.id.textViewdetalle12r);
        det[13] = (TextView)

                findViewById(R.id.textViewdetalle13r);
        det[14] = (TextView)

                findViewById(R.id.textViewdetalle14r);
        det[15] = (TextView)

                findViewById(R.id.textViewdetalle15r);
        det[16] = (TextView)

                findViewById(R.id.textViewdetalle16r);
        det[17] = (TextView)

                findViewById(R.id.textViewdetalle17r);
        det[18] = (TextView)

                findViewById(R.id.textViewdetalle18r);
        det[19] = (TextView)

                findViewById(R.id.textViewdetalle19r);
        det[20] = (TextView)

                findViewById(R.id.textViewdetalle20r);

        det[21] = (TextView)

                findViewById(R.id.textViewdetalle21r);
        det[22] = (TextView)

                findViewById(R.id.textViewdetalle22r);
        det[23] = (TextView)

                findViewById(R.id.textViewdetalle23r);
        det[24] = (TextView)

                findViewById(R.id.textViewdetalle24r);
        det[25] = (TextView)

                findViewById(R.id.textViewdetalle25r);
        det[26] = (TextView)

                findViewById(R.id.textViewdetalle26r);
        det[27] = (TextView)

                findViewById(R.id.textViewdetalle27r);
        det[28] = (TextView)

                findViewById(R.id.textViewdetalle28r);
        det[29] = (TextView)

                findViewById(R.id.textViewdetalle29r);

        messt = (TextView)

                findViewById(R.id.textViewconexionmes
                );
        messt.setText(codigoMes+"");


    }


/*
Tareas en  segundo plano para obtener la  informacion  del  detalle de  cada transferencia  del mes  indicado
 */

    public final class DatosTransferencias extends AsyncTask<Void, Integer , Void> {
        public final TransferenciasNauta owner = TransferenciasNauta.this;
        public String errorString;
        public final String page;
        public final String codess;
        public ProgressDialog pd;
        /**
         * Per-entry text buffers. Slots start null, so the first concatenation prefixes "null";
         * onPostExecute strips that prefix before display.
         */
        public String[] deta = new String[30];
        /**
         * Number of completed detail entries; an entry counts as complete once a cell containing
         * "@" has been appended.
         */
        public int contador = 0;
        public String btnl = "";
        public String impp = "";
        /**
         * Starts as the caller's record value and is overwritten with the first h5 text of the
         * summary, which then becomes a path segment of the detail URL.
         */
        public String trasnid;
        /**
         * Page count read from the detail page's pagination; it sizes the page spinner.
         */
        public int max;

        /**
         * s is the two-digit month code, s1 the one-based page number as text, rec the initial
         * trasnid.
         */
        public DatosTransferencias(String s, String s1, String rec) {
            page = s1.toString();
            codess = s;
            trasnid = rec;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            errorString = null;
            // Blocking progress dialog; onPostExecute dismisses it only while the activity is
            // still alive.
            pd = new ProgressDialog(TransferenciasNauta.this);
            pd.setMessage("Cargando..");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }



        @Override
        public Void doInBackground(Void... arg0) {
            Document doc = null;
            try {

                String tokenCde = csrf;
                Calendar cal = Calendar.getInstance();
                String yr = String.valueOf(cal.get(Calendar.YEAR));

                // A code for a month after the current one refers to last year. In March, "12"
                // matches in the loop below, and yr becomes the previous year, giving year_month
                // "YYYY-12" for last December.
                int rrr = Integer.parseInt(yr);


                // Los meses posteriores al actual pertenecen al anno anterior
                for (int i = (mesActual + 2); i <= 12; i++) {


                    if (codess.equals(monthToNumber(TransferenciasNauta.this, mostrarMes(i)))) {
                        rrr = rrr - 1;
                        yr = rrr + "";


                    }

                }

                for (int i = 1; i < (mesActual + 2); i++) {

                    codess.equals(monthToNumber(TransferenciasNauta.this, mostrarMes(i)));

                }


                // POSTs csrf, year_month and list_type with redirects disabled. Any network
                // failure here skips the detail fetch and jumps straight to the catch blocks
                // below.
                doc = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_detail_summary").timeout(30000).userAgent(userAgent).cookies(ck).data("csrf", tokenCde).data("year_month", yr + "-" + codess).data("list_type", "transfer_detail").method(Connection.Method.POST).
                        followRedirects(false).
                        execute().parse();

                try {
                    int tasks = 0;  // 0 vienen la  cantidad gastada 1 importe total

                    // The first h5 holds the transfer count, which is also stored in trasnid. The
                    // second holds the total amount. Other h5 elements are ignored. If this
                    // parsing fails, errorString becomes "Error" but the detail fetch still runs.
                    Elements items = doc.select("h5");
                    for (Element divrec : items) {


                        if (tasks == 0) {
                            btnl = divrec.ownText();
                            trasnid = divrec.ownText();
                        }
                        if (tasks == 1) {
                            impp = divrec.ownText();
                        }

                        tasks++;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorString = "Error";
                }
                // Without the details card open, the task stops after the summary, and max stays
                // 0.
                if (desplegarView) {

                    Document doc3 = null;

                    // The detail URL path is the year-month, then the summary count text, then the
                    // page number.
                    doc3 = Jsoup.connect("https://www.portal.nauta.cu/useraaa/transfer_detail_list/" + yr + "-" + codess + "/" + trasnid + "/" + page).userAgent(userAgent).timeout(30000).cookies(ck).method(Connection.Method.GET).
                            followRedirects(false).
                            execute().parse();
/*
Obtenemos el div de la tabla que esta dentro del contenedor
 */
                    Elements eTable = doc3.select("div.container");
                    if (eTable.size() > 0) {
                        Element tablerec = eTable.get(0);
                        Elements trws = tablerec.select("td");
                        // Every cell's text is appended to the current entry with a newline,
                        // except a cell containing "@". That cell is appended without a newline
                        // and closes the entry. So the cells "a", "b", "x@y" make one entry
                        // "a\nb\nx@y".
                        for (Element td : trws) {
                            if (td.ownText().contains("@")) {
                                deta[contador] = deta[contador] + td.ownText(); // sumando el email
                                contador++;

                            } else {
                                deta[contador] = deta[contador] + td.ownText() + "\n";


                            }
                        }


                    } else {

                        errorString = "Sin datos para este mes";
                    }

// obteniendo la paginacion de los detalles
                    Elements lista = doc3.select("li.hide-on-med-and-down");
                    // Takes the second pagination item and parses the first space-separated token
                    // of its span text as the page count. A span reading "5 …" gives max = 5. A
                    // missing item or a non-numeric token throws and falls into the last catch.
                    Element centro = lista.get(1);
                    Elements parr = centro.select("span");
                    String k = parr.text();
                    String[] ayuda = k.split(" ");
                    max = Integer.valueOf(ayuda[0]);


                }
            } catch (UnknownHostException e) {
                errorString = "Revice su conexi\u00f3n";


            } catch (SocketTimeoutException e2) {
                errorString = "Tiempo de  respuesta del servidor agotado";

            } catch (final IOException e1) {


                e1.printStackTrace();
                errorString = "Error IOException" + e1.getMessage();

            } catch (Exception e) {

                e.printStackTrace();
                // Any other failure, such as a missing pagination element or a bad number, is
                // reported as no details for the month. onPostExecute checks for this exact
                // string.
                errorString = "No hay detalles de transferencias en este mes";
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // On success, the current month position is remembered and the count and amount are
            // shown even when the details card is closed.
            if (errorString == null) {

                selectionmes = spinnerMeses.getSelectedItemPosition();

                vwe.setText(btnl);
                importestRep.setText(impp);

                if (desplegarView) {
                    int pages = max;
                    ArrayList<String> opciones = new ArrayList<String>();
                    // Builds the page options "1".."max". With max 0 nothing is added.
                    for (int i = 1; i <= pages; i++) {
                        opciones.add(i + "");
                    }

                    int mylayout = (prefe.getString("a", "").equals("1")) ? R.layout.spinerlistatextcolorblanco : R.layout.spinerlistatextcolor;

                    ArrayAdapter<String> adapter2

                            = new ArrayAdapter<String>(getBaseContext(), R.layout.spinerelementoselecionado, opciones);
                    adapter2.setDropDownViewResource(mylayout);

                    spinnerPaginar.setAdapter(adapter2);
                    // Re-selects the page that was requested. With paginaMostrar at 0, the
                    // adapter's default first item stays selected.
                    if (paginaMostrar != 0)
                        spinnerPaginar.setSelection(paginaMostrar - 1);

                    String m = "de ";
                    String nnn = pages + "";
                    String mc = m + nnn;

                    maxPaginar.setText(mc);

                    int lkfall = 0;
                    // Clears all 30 rows first, so rows left over from a longer previous page
                    // don't stay visible.
                    while (lkfall < 30) {
                        det[lkfall].setText("");
                        det[lkfall].setVisibility(View.GONE);
                        lkfall++;
                    }

                    int contadoR = 0;
                    while (contadoR < contador) {

                        // Removes the "null" text that the first concatenation onto an empty slot
                        // produced, along with any "NULL" text.
                        String treat = deta[contadoR].replaceAll("null", "").replaceAll("NULL", "");
                        det[contadoR].setVisibility(View.VISIBLE);
                        det[contadoR].setText(treat);
                        contadoR++;
                    }


                }
                // Converts the code back to a name, for example "03" → 3 → "Marzo".
                messt.setText(mostrarMes(Integer.parseInt(codess))+"");

            } else {
                Toast.makeText(getApplicationContext(),
                        errorString,
                        Toast.LENGTH_LONG)
                        .show();

    // Mostramos el mensaje

                if (errorString.equals("No hay detalles de transferencias en este mes")
                ) {

                    // Setting the spinner back to the last good month fires the month listener
                    // again if the position changed.
                    spinnerMeses.setSelection(selectionmes);
                }
                // A timeout offers a retry dialog. Retry restarts the same month at page 1;
                // Cancelar closes the details card.
                if (errorString.equals("Tiempo de  respuesta del servidor agotado")) {


                    AlertDialog.Builder alert = new AlertDialog.Builder(TransferenciasNauta.this);
                    alert.setTitle("Error");
                    alert.setMessage("Tiempo de  respuesta del servidor agotado");

                    alert.setCancelable(false);
                    alert.setPositiveButton("Reintener", new reintentar(this));
                    alert.setNegativeButton("Cancelar", new Cancelar(this));

                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
            }

            // Guards the dismiss, because dismissing a dialog whose activity is finishing or
            // destroyed can throw.
            if (pd != null && pd.isShowing() && !isDestroyed() && !isFinishing()) {

                pd.dismiss();

            }


        }


        class reintentar implements DialogInterface.OnClickListener {
            DatosTransferencias asynctask;

            public reintentar(DatosTransferencias datosTransferencias) {
                asynctask = datosTransferencias;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resets the page state and requests page 1 for the same month code that timed
                // out.
                paginaMostrar = 0;
                new DatosTransferencias(codess, "1", recc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }

        class Cancelar implements DialogInterface.OnClickListener {
            DatosTransferencias asynctask;

            public Cancelar(DatosTransferencias datosTransferencias) {
                asynctask = datosTransferencias;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Returns the screen to its collapsed state, like closing the card from its
                // header.
                crdVDetallesTablasinWifi.setVisibility(View.GONE);
                desplegarView = false;
                ViasdefdwdddDetalles.setText("\u2193\u2193\u2193 Detalles");
                for (int i = 0; i < 30; i++) {

                    det[i].setText("");
                    det[i].setVisibility(View.GONE);

                }

                pd.dismiss();
                maxPaginar.setText("de");
            }
        }


    }

    /**
     * Maps a Spanish month name to its two-digit code. Any other text returns null, and that null
     * then appears in the request's year_month.
     */
    public static String monthToNumber(TransferenciasNauta nauta, String month) {
        String monthNumber = null;

        if (month.equals("Enero")) {
            monthNumber = "01";
        }

        if (month.equals("Febrero")) {
            monthNumber = "02";
        }
        if (month.equals("Marzo")) {
            monthNumber = "03";
        }
        if (month.equals("Abril")) {
            monthNumber = "04";
        }
        if (month.equals("Mayo")) {
            monthNumber = "05";
        }
        if (month.equals("Junio")) {
            monthNumber = "06";
        }
        if (month.equals("Julio")) {
            monthNumber = "07";
        }
        if (month.equals("Agosto")) {
            monthNumber = "08";
        }
        if (month.equals("Septiembre")) {
            monthNumber = "09";
        }
        if (month.equals("Octubre")) {
            monthNumber = "10";
        }
        if (month.equals("Noviembre")) {
            monthNumber = "11";
        }
        if (month.equals("Diciembre")) {
            monthNumber = "12";
        }

        return monthNumber;
    }

    /**
     * Maps 1–12 to Spanish month names. Any other value returns null.
     */
    public String mostrarMes(int month) {
        String mes = null;

        if (month == 1)
            mes = "Enero";
        if (month == 2)
            mes = "Febrero";
        if (month == 3)
            mes = "Marzo";
        if (month == 4)
            mes = "Abril";
        if (month == 5)
            mes = "Mayo";
        if (month == 6)
            mes = "Junio";
        if (month == 7)
            mes = "Julio";
        if (month == 8)
            mes = "Agosto";
        if (month == 9)
            mes = "Septiembre";
        if (month == 10)
            mes = "Octubre";
        if (month == 11)
            mes = "Noviembre";
        if (month == 12)
            mes = "Diciembre";

        return mes;

    }


    /**
     * Ends the activity directly; the toolbar's home button is routed here too.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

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


    public String colrs;


    /**
     * Re-applies the header styling on each start. An empty or "null" color preference is
     * normalized to "defecto".
     */
    @Override
    public void onStart() {

        super.onStart();

        TextView t = findViewById(R.id.textViewRecasrgastoo);
        TextView t2 = findViewById(R.id.textViewImportetotslrecargas);

        LinearLayout l = findViewById(R.id.transferenciasnautaxml);
        SharedPreferences prefm = this.getSharedPreferences("color_share", MODE_PRIVATE);

        colrs = prefm.getString("colorkey", "");

        if (colrs.equals("") || colrs.equals("null")) {
            colrs = "defecto";

        }

        String colorToUse = colrs;

        if ("defecto".equals(colorToUse)) {


        }

        if ("red".equals(colorToUse)) {


        }


        if ("purple".equals(colorToUse)) {


        }

        if ("orange".equals(colorToUse)) {


        }

        if ("pink".equals(colorToUse)) {


        }

        if ("green".equals(colorToUse)) {


        }

        ActionBar actionBar = getSupportActionBar();

        // The translucent status flag is cleared and system bar drawing is enabled so that
        // setStatusBarColor below takes effect.
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        prefe.getString("a", "").equals("1");

        String myColor = "blanco";
        tintTextView(null, t, myColor);
        tintTextView(null, t2, myColor);

        // The action bar always gets the dark navigation background, and both header labels get
        // white icons, whichever color preference is stored.
        Drawable myDrawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        if (actionBar != null) {

            actionBar.setBackgroundDrawable(myDrawable);
        }
        window.setStatusBarColor(Color.parseColor("#240e48"));


    }

}
