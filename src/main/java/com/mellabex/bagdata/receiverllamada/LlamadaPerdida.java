/*
 * Shows call log entries, paged in through CallLogAdapter, and acts on a tapped number. onCreate
 * builds the list and its tap and pull-to-refresh handlers, then starts a short timer whose finish
 * calls loadCallLog. loadCallLog asks for READ_CONTACTS and READ_CALL_LOG one at a time, and
 * onRequestPermissionsResult calls it again until both are granted; after that, scrolling near the
 * end pages in more rows. A tap turns the entry's number into a "+53" form and opens
 * CallOptionsDialog, which derives an eight-digit local number for its option rows. lookupNumber
 * searches BagDatabase by number, and onStart colors the bars from saved preferences.
 */
package com.mellabex.bagdata.receiverllamada;


import app.birthdays.BagDatabase;
import app.birthdays.CallLogAdapter;
import app.birthdays.ConfigState;
import app.birthdays.SinDbActivity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.guiaEtecsa.PhoneDetailsActivity;

import java.util.ArrayList;

public class LlamadaPerdida extends AppCompatActivity implements AbsListView.OnScrollListener {

    /**
     * Backs callListView; its rows come from the static CallLogAdapter.calls list, which the tap
     * handler reads and the refresh handler clears directly.
     */
    public CallLogAdapter callLogAdapter;
    /**
     * Queried by lookupNumber; when isDatabaseOpen is false, the lookup opens SinDbActivity
     * instead.
     */
    public BagDatabase directory;
    /**
     * Multiplied by 100 to give the CallLogTimer length in milliseconds; with 1, the call log
     * loads about 100 ms after onCreate.
     */
    public int delayFactor = 1;
    /**
     * Static, like loadingDialog and refreshLayout, so each onCreate overwrites it with the newest
     * instance's view.
     */
    public static ListView callListView;
    public SharedPreferences prefs;
    public static ProgressDialog loadingDialog;
    /**
     * Set to the newest instance in each onCreate; the tap handler passes it to CallOptionsDialog.
     */
    public static LlamadaPerdida activity;
    /**
     * digitsBuffer and searchPending carry state between lookupNumber calls: a pending search
     * empties the buffer on entry, and a second failed search stores the number here before
     * retrying.
     */
    public String digitsBuffer = "";
    public boolean searchPending;
    /**
     * Replaced each time a CallOptionsDialog is built, so it refers to the most recent options
     * dialog.
     */
    public Dialog optionsDialog;
    public static SwipeRefreshLayout refreshLayout;

    public LlamadaPerdida() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llamda_perdida);
        setTitle("Llamadas perdidas recientes");
        getApplicationContext();

        // Removes notification id 5 when this screen is created.
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(5);
        activity = this;
        // An exception while building the screen is shown in a toast and printed, so the activity
        // stays open with whatever was set up before the failure.
        try {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage("Cargando llamadas..");
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            LinearLayout registrolllamadas = findViewById(R.id.registrollamadafondo);
            prefs = getSharedPreferences("f", Context.MODE_PRIVATE);
            // Preference "a" set to "1" selects the "#222222" background; any other value, or a
            // missing key, gives "#c8e3de".
            if (prefs.getString("a", "").equals("1")) {
             registrolllamadas.setBackgroundColor(Color.parseColor("#222222"));
            }else   registrolllamadas.setBackgroundColor(Color.parseColor("#c8e3de"));


            refreshLayout = findViewById(R.id.swipeRefreshLayout);

            callListView = findViewById(R.id.listViewregistrosllamadatele);
            // The handlers below all read this adapter; rows only appear once loadCallLog or a
            // refresh calls loadMore.
            callLogAdapter = new CallLogAdapter(activity);
            callListView.setAdapter(callLogAdapter);
            callListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String str  = "";
                    String phoneNumber = CallLogAdapter.calls.get(position).number;
                    // Entries without a usable number end the tap with no dialog.
                    if(phoneNumber.equals("Número privado") || phoneNumber.equals("Número Desconocido") || phoneNumber.equals("")){
                        return;
                    }
                    // Spaces and dashes are removed first, so the prefix checks below see only
                    // digits and signs.
                    phoneNumber = phoneNumber.replace(" ", "").replace("-", "");
                    String str5;
                    String str6;
                    // Strip the dialing prefixes so that only the plain number is left
                    if (!phoneNumber.startsWith("*99")) {
                        // "*+99" drops four characters; a number that matches none of the branches
                        // keeps its cleaned form.
                        if (phoneNumber.startsWith("*+99")) {
                            str = "";
                            for (int i = 4; i < phoneNumber.length(); i++) {
                                str = new StringBuilder(str).append(phoneNumber.charAt(i)).toString();
                            }
                            phoneNumber = str;
                        } else if(phoneNumber.startsWith("+539953")){
                            str = "";
                            for (int W = 7; W < phoneNumber.length(); W++) {
                                str = new StringBuilder(str).append(phoneNumber.charAt(W)).toString();
                            }
                            phoneNumber = str;
                        }else if (phoneNumber.startsWith("9953")){
                            str = "";
                            for (int i = 4; i < phoneNumber.length(); i++) {
                                str = new StringBuilder(str).append(phoneNumber.charAt(i)).toString();
                            }
                            // a trailing "99" is dropped from a ten digit number
                            if (str.length() == 10) {
                                str5 = new StringBuilder().append(str.charAt(str.length() - 1)).toString();
                                str6 = new StringBuilder().append(str.charAt(str.length() - 2)).toString();
                                if (str5.equals("9") && str6.equals("9")) {
                                    phoneNumber = "";
                                    for (int len = 0; len < str.length() - 2; len++) {
                                        phoneNumber = new StringBuilder(phoneNumber).append(str.charAt(len)).toString();
                                    }
                                } else {
                                    phoneNumber = str;
                                }
                            } else {
                                phoneNumber = str;
                            }
                        }else if (phoneNumber.startsWith("+5399")) {
                            str = "";
                            for (int len = 5; len < phoneNumber.length(); len++) {
                                str = new StringBuilder(str).append(phoneNumber.charAt(len)).toString();
                            }
                            // a trailing "99" is dropped from a ten digit number
                            if (str.length() == 10) {
                                str5 = new StringBuilder().append(str.charAt(str.length() - 1)).toString();
                                str6 = new StringBuilder().append(str.charAt(str.length() - 2)).toString();
                                if (str5.equals("9") && str6.equals("9")) {
                                    phoneNumber = "";
                                    for (int len = 0; len < str.length() - 2; len++) {
                                        phoneNumber = new StringBuilder(phoneNumber).append(str.charAt(len)).toString();
                                    }
                                } else {
                                    phoneNumber = str;
                                }
                            } else {
                                phoneNumber = str;
                            }
                        }
                    } else {
                        // A "*99" prefix loses its first three characters, e.g. "*9952123456"
                        // becomes "52123456".
                        str5 = "";
                        for (int j = 3; j < phoneNumber.length(); j++) {
                            str5 = new StringBuilder(str5).append(phoneNumber.charAt(j)).toString();
                        }
                        phoneNumber = str5;
                    }

                    // "+53" is searched anywhere in the string, not only at the start; "52123456"
                    // becomes "+5352123456" and is passed on in that form.
                    if(!phoneNumber.contains("+53")){
                        phoneNumber = "+53"+phoneNumber;
                    }

                    // The constructor builds and shows the dialog itself, so the local is not used
                    // further.
                    CallOptionsDialog dialog = new CallOptionsDialog(activity, phoneNumber);
                }
            });
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The reload runs 2000 ms after the pull: the shared list is cleared and the
                    // view notified, then the adapter's offset is reset to 0 before loadMore pages
                    // again.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CallLogAdapter.calls.clear();
                            callLogAdapter.notifyDataSetChanged();
                            CallLogAdapter.offset = 0;
                            callLogAdapter.loadMore();
                        }
                    }, 2000);
                }
            });

            prefs = getSharedPreferences("f", Context.MODE_PRIVATE);
            // Starts the delayed first load; see CallLogTimer.
            new CallLogTimer(delayFactor* 100).start();
        } catch (Exception e) {
            Toast.makeText(activity, "error registro  " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }
    /**
     * Created once per onCreate with a 100 ms length and a 1000 ms interval; its only work is the
     * onFinish call to loadCallLog.
     */
    public final class CallLogTimer extends CountDownTimer {

        public CallLogTimer(long startTime) {
            super(startTime, 1000);
        }


        @Override
        public void onFinish() {
            loadCallLog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long millis = millisUntilFinished / 1000;
        }
    }



    /**
     * Looks the number up in directory, fixed entries first and then mobile entries. It opens
     * PhoneDetailsActivity for a single hit, a choice dialog for any other count, or a pattern
     * search when both lookups return null.
     */
    public final void lookupNumber(String number) {
        int i = 0;

        // On a pending search, the buffer from the earlier call is discarded before searching.
        if (this.searchPending) {
            this.digitsBuffer = "";
        }
        if (this.directory.isDatabaseOpen()) {
            int i2;
            ConfigState[] fixes = this.directory.getFixesByNumber(number);
            if (fixes == null) {
                fixes = this.directory.getMovilByNumber(number);
            }
            String valueOf;
            if (fixes == null) {
                // Second failure in a row: the flag is cleared, the number is kept in
                // digitsBuffer, and the method calls itself once; the flag is now false, so that
                // call takes the branch below instead of recursing again.
                if (this.searchPending) {
                    this.searchPending = false;
                    this.digitsBuffer = number;
                    valueOf = String.valueOf(number);
                    lookupNumber(valueOf);
                    return;
                }
                this.searchPending = true;
                valueOf = String.valueOf(number);
                i2 = 0;
                // Only numbers longer than five characters, other than the private-number label,
                // become a pattern search; "521234" qualifies, while "12345" gets the toast below.
                if (!(valueOf.equals("Número privado"))) {
                    i2 = valueOf.length() > 5 ? 1 : 0;
                }
                if (i2 != 0) {
                    ConfigState pattern = new ConfigState();
                    pattern.pattern = valueOf;

                    // Version 2 marks an eight-character number starting with 5, such as
                    // "52123456"; every other accepted number gets version 1.
                    if (valueOf.startsWith("5") && valueOf.length() == 8) {
                        i = 1;
                    }
                    pattern.version =  i != 0 ? 2 : 1;
                    PhoneDetailsActivity.startDetails(this, pattern);

                    return;
                }
                Toast.makeText(this, valueOf + " no parece un número válido para la guía de Etecsa", Toast.LENGTH_LONG).show();
            } else if (fixes.length != 1) {
                // Any array not of length one, including an empty one, lands here; the list shows
                // each match's second value and opens whichever row is tapped.
                this.searchPending = true;
                final Dialog detailsDialog = new Dialog(this);
                detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                detailsDialog.setCancelable(true);
                detailsDialog.setContentView(R.layout.dialog_coinc);
                final ListView fixesList = detailsDialog.findViewById(R.id.lisviewdialoooo);
                Button OK = detailsDialog.findViewById(R.id.butonndialoo);
                ArrayList arra = new ArrayList();
                final ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arra);
                fixesList.setAdapter(arrayAdapter);
                for (i2 = 0; i2 < fixes.length; i2++) {
                    arra.add(String.valueOf(fixes[i2].second));
                    // A buffered number can skip the dialog: eight characters are matched on their
                    // first two, e.g. "72123456" against a match whose second prints as "72", and
                    // eleven characters on their first five; the first matching entry wins.
                    if (this.digitsBuffer.length() == 8 && String.valueOf(new StringBuilder("").append(this.digitsBuffer.charAt(0)).append(this.digitsBuffer.charAt(1)).append("").toString())
                            .equals(new StringBuilder("").append(String.valueOf(fixes[i2].second)).append("").toString())) {
                        PhoneDetailsActivity.startDetails(this, fixes[i2]);
                        detailsDialog.dismiss();
                        this.digitsBuffer = "";
                        return;
                    } else if (this.digitsBuffer.length() == 11 && String.valueOf(new StringBuilder("").append(this.digitsBuffer.charAt(0)).append(this.digitsBuffer.charAt(1)).append("").append(this.digitsBuffer.charAt(2)).append(this.digitsBuffer.charAt(3)).append("").append(this.digitsBuffer.charAt(4)).append("").toString())
                            .equals(new StringBuilder("").append(String.valueOf(fixes[i2].second)).append("").toString())) {
                        PhoneDetailsActivity.startDetails(this, fixes[i2]);
                        detailsDialog.dismiss();
                        this.digitsBuffer = "";
                        return;
                    }
                }
                // Reached only when no buffered number matched, so the dialog is shown with every
                // match listed.
                arrayAdapter.notifyDataSetChanged();
                final ConfigState[] matches = fixes;
                fixesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        PhoneDetailsActivity.startDetails(LlamadaPerdida.this, matches[position]);
                        detailsDialog.dismiss();
                    }
                });
                OK.setOnClickListener(new DismissClickListener(detailsDialog));
                detailsDialog.show();
            } else {
                PhoneDetailsActivity.startDetails(this, fixes[0]);
            }
        } else {
            startActivity(new Intent(this, SinDbActivity.class));
        }
    }

    /**
     * From API 23 on, this needs both READ_CONTACTS and READ_CALL_LOG; they are requested one at a
     * time under code 9845, contacts first, with the toast each time one is missing. Only with
     * both granted, or below API 23, does the list get its scroll listener and first page.
     */
    public final void loadCallLog(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 9845);
                }
                else if (checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, 9845);
                }
                Toast.makeText(getApplicationContext(), "Se necesitan los permisos para leer los registros de llamada", Toast.LENGTH_LONG).show();

            } else {
                callListView.setOnScrollListener(this);
                callLogAdapter.loadMore();

            }
        } else {

            callListView.setOnScrollListener(this);
            callLogAdapter.loadMore();

        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. 30, 10, 50 gives 20 <= 20, so more rows load.
        int count = totalItemCount - firstVisibleItem;
        // load more once no more than two screens of rows are left
        if (count <= visibleItemCount * 2) {
            // A failing loadMore is ignored; the next scroll event that meets the condition calls
            // it again.
            try {
                callLogAdapter.loadMore();
            }
            catch (Exception e){

            }
        }
    }

    /**
     * Returns the current CALL_PHONE state, compared with -1, the value of PERMISSION_DENIED; when
     * it is missing, this also asks under code 1000, which onRequestPermissionsResult does not act
     * on, so a false result means the caller has to ask again later.
     */
    public final boolean ensureCallPermission() {
        boolean hasPermission = ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != -1;
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1000);
        }
        return hasPermission;
    }

    @Override
    public final void onBackPressed() {
        // Back opens MainActivity and then finishes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only the first result for code 9845 is checked; calling loadCallLog again asks for the
        // next missing permission, so granting contacts leads straight to the call-log request.
        if (i == 9845 && iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED) {
            loadCallLog();
        }
    }

    public String colorKey;

    @Override
    public final void onStart() {

        super.onStart();
        // Runs on every start, so colors chosen elsewhere are applied when the user comes back
        // here.
        prefs = getSharedPreferences("f", MODE_PRIVATE);
        SharedPreferences colorPreferences = getSharedPreferences("color_share", MODE_PRIVATE);
        colorKey = colorPreferences.getString("colorkey", "");
        // A missing key, an empty value or the text "null" all fall back to "defecto".
        if (colorKey.equals("") || colorKey.equals("null")) {
            colorKey = "defecto";
        }

        // Keys other than the listed names keep this starting value, the same one "defecto" gets.
        int color = -13330213;

        if ("red".equals(colorKey)) {
            color = -769226;
        } else if ("purple".equals(colorKey)) {
            color = -10011977;
        } else if ("orange".equals(colorKey)) {
            color = -43230;
        } else if ("pink".equals(colorKey)) {
            color = -1499549;
        } else if ("defecto".equals(colorKey)) {
            color = -13330213;
        }
        else if ("green".equals(colorKey)) {
            color = -11751600;
        }

        // Preference "a" equal to "1" overrides whichever color the key chose.
        if(prefs.getString("a","").equals("1")){
            color =  -11447983;
        }

        // The same color goes to the action bar and the status bar; the translucent flag is
        // cleared and the bar-background flag set so that the status bar color is drawn.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

    }

    /**
     * Builds and shows a dialog for one normalized number: it derives a local form from the number
     * and gives each of the four option rows a listener holding that form.
     */
    public final class CallOptionsDialog {
        public final LlamadaPerdida outer = LlamadaPerdida.this;

        public CallOptionsDialog(final LlamadaPerdida activity, final String s) {

            // Stored in the outer optionsDialog field, replacing any earlier dialog.
            optionsDialog = new Dialog(activity);
            optionsDialog.setCancelable(true);
            optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            optionsDialog.setContentView(R.layout.dialogo_escoja_tipodemarcasion);
            prefs.getString("a", "").equals("1");
            LinearLayout userOption = optionsDialog.findViewById(R.id.linear1);
            LinearLayout prefixOption = optionsDialog.findViewById(R.id.linear2);
            LinearLayout requestPrefixOption =  optionsDialog.findViewById(R.id.linear3);
            LinearLayout hiddenNumberOption = optionsDialog.findViewById(R.id.linear4);

            String newPhone = "";
            // When "+53" appears, everything after the first three characters is kept, e.g.
            // "+5352123456" gives "52123456".
            if(s.contains("+53")){
                for (int i = 0; i < s.length(); i++) {
                    if (i < 3) {
                        continue;
                    }
                    char chartext = s.charAt(i);
                    newPhone = newPhone + chartext;
                }
            }

            try {
                // A fourteen-character string with 9 and 9 at both ends also gets its characters
                // at indexes 4 to 11 appended to newPhone; any exception here is discarded and the
                // dialog is still built.
                if (s.length() == 14) {
                    String a13 = s.charAt(0) + "";
                    String a34 = s.charAt(1) + "";
                    String a56 = s.charAt(12) + "";
                    String a78 = s.charAt(13) + "";
                    if (a13.equals("9") && a34.equals("9") && a56.equals("9") && a78.equals("9")) {
                        for (int i = 0; i < s.length(); i++) {
                            if (i >= 4 && i <= 11) {
                                newPhone = newPhone + s.charAt(i);
                            }

                        }

                    }


                }

            }catch (Exception e){
                String d = e.getMessage();
            }
            // The two prefix rows stay only for an eight-character number starting with 5;
            // otherwise they are made invisible, which keeps their space in the layout, e.g.
            // "7212345" hides both.
            if (newPhone.length() != 8 || !(newPhone.charAt(0) + "").equals("5")) {
                prefixOption.setVisibility(View.INVISIBLE);
                requestPrefixOption.setVisibility(View.INVISIBLE);
            }


            // All four listeners receive the same derived number, and the dialog is shown only
            // after they are attached.
            final String finalNewPhone = newPhone;
            userOption.setOnClickListener(new DialClickListener(this, finalNewPhone));
            prefixOption.setOnClickListener(new DialPrefixClickListener(this, finalNewPhone));
            requestPrefixOption.setOnClickListener(new HiddenNumberClickListener(this, finalNewPhone));
            hiddenNumberOption.setOnClickListener(new StoragePermissionClickListener(this, finalNewPhone));
            optionsDialog.show();
        }
    }
    }
