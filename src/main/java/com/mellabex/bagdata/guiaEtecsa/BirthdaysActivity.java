/*
 * Shows the stored birthdays sorted by days remaining, lets the user hide entries, switch a daily
 * reminder alarm on or off, and sync birthdays with the device contacts. loadBirthdays reads the
 * birthdays table and sorts it, then a worker thread drops ignored records and posts the new
 * adapter back to the UI thread; the first load that finds no rows starts syncContacts.
 * syncContacts sizes the static progress dialog, then a worker thread copies the user's own
 * birthdays into the birthdays table, removes rows whose contact is gone, and reloads the list.
 * The reminder toggle keeps its state and lead days in the default shared preferences and
 * schedules or cancels the broadcast alarm.
 */
package com.mellabex.bagdata.guiaEtecsa;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.PaquetesActivity;
import com.mellabex.bagdata.R;


import java.util.ArrayList;
import java.util.Iterator;

import app.qr.AppUtils;

import app.birthdays.BirthdayAdapter;
import birthdays.BirthdayDatabase;
import app.birthdays.BirthdayDatabase2;
import app.birthdays.BirthdayRecord;
import app.birthdays.BirthdayUtils;
import app.birthdays.ContactLookup;
import app.birthdays.ContactPhotoResolver;

import access.AccessChecker;

public class BirthdaysActivity extends AppCompatActivity {
    /**
     * Set by the first completed load, so an empty list starts an automatic sync only that once.
     */
    public boolean synced = false;
    public ContactPhotoResolver birthdayStore;
    /**
     * Rebuilt on each load; the long-press handler reads records from it by list position, so it
     * must match what the list shows.
     */
    public BirthdayAdapter birthdayAdapter;
    /**
     * Holds the BIRTHDAYS_MONITOR preference; the toggle rereads the stored value on each click,
     * so the preference, not this field, decides between enabling and disabling.
     */
    public boolean monitorEnabled;
    public ListView listView;
    public Button toggleButton;
    /**
     * Static so the savedB worker and its UI callbacks reach the dialog that syncContacts created;
     * each sync assigns a new one.
     */
    public static ProgressDialog progressDialog;
    /**
     * Upper bound for the sync progress bar; syncContacts sets it from the contact and stored
     * counts, and the worker adds the table size before its pruning pass.
     */
    public static int maxProgress;

    /**
     * Reads every row of the birthdays table, or uses an empty list if it cannot open, and sorts
     * by daysUntil. It then shows a horizontal progress dialog sized to that list and hands both
     * to a loadb thread. It builds and shows a dialog, so callers run it on the UI thread;
     * onCreate, the ignore dialog and the end of a sync all do.
     */
    public final void loadBirthdays() {
        // Worker that filters the list in place, then publishes the adapter; the dialog's progress
        // follows the scan index.
        class loadb implements Runnable {
            ArrayList<BirthdayRecord> l;
            ProgressDialog dialog;
            loadb(ArrayList<BirthdayRecord> l, ProgressDialog dialog) {
                this.l = l;
                this.dialog = dialog;
            }

            @Override
            public void run() {
                // Drop ignored birthdays, restarting the scan after each removal
                for (int i1 = 0; ; i1++) {
                    // The index resets after each removal, so progress can move backward; e.g.
                    // with [a, ignored b, c] the index goes 0, 1, back to 0, then 1, and the loop
                    // stops at 2 once the list holds two records.
                    dialog.setProgress(i1);
                    if (i1 >= l.size()) {
                        break;
                    }
                    if (l.get(i1).ignored) {
                        l.remove(i1);
                        i1 = -1;
                    }

                }
                // The adapter is built off the UI thread but attached only inside runOnUiThread,
                // since the ListView may only be touched from the UI thread.
                birthdayAdapter = new BirthdayAdapter(BirthdaysActivity.this, R.array.IO_values_array, l);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(birthdayAdapter);
                        birthdayAdapter.notifyDataSetChanged();
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }

                        // synced turns true on the first load whatever the count, and only that
                        // load calls syncContacts if it finds no rows; the sync's own reload at
                        // its end then finds synced already set.
                        if (!synced) {
                            synced = true;
                            if (birthdayAdapter.getCount() == 0) {
                                syncContacts();
                            }
                        }
                    }
                });

                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }


            }
        }
        ArrayList<BirthdayRecord> l;
        // A local dialog, separate from the static one syncContacts uses, so a reload does not
        // replace the sync's dialog reference.
        ProgressDialog progressDialog=new ProgressDialog(BirthdaysActivity.this);
        progressDialog.setMessage("Opteniendo datos..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);

        BirthdayDatabase2 dataBase=new BirthdayDatabase2(BirthdaysActivity.this);
        dataBase.open();
        if(!dataBase.isOpen()){
            l=new ArrayList<BirthdayRecord>();
        }else{
            l=dataBase.getAll();
        }

        // Sorting happens before the worker starts, so the adapter gets records in ascending
        // daysUntil; the worker's removals keep that order.
        l = sortBirthdays(l);
        progressDialog.setMax(l.size());
        progressDialog.setCancelable(false);
        // Show is wrapped so that a dialog which cannot be shown, for instance while the activity
        // is finishing, does not stop the load thread from starting.
        try {
            progressDialog.show();
        } catch (Exception es) {

        }
        (new Thread(new loadb(l, progressDialog))).start();

    }

    /**
     * Bubble sort in place by ascending daysUntil, repeating passes until one makes no swap, and
     * returns the same list. Equal values are never swapped, so ties keep their order. Example:
     * [5, 2, 9] becomes [2, 5, 9] in the first pass, and the second pass finds no swap and ends.
     * Empty and one-element lists skip the inner loop at once.
     */
    public final ArrayList<BirthdayRecord> sortBirthdays(ArrayList<BirthdayRecord> b) {
        boolean sorted = false;
        while (!sorted) {
            sorted = true;
            for (int x = 0; x < b.size() - 1; x++) {
                BirthdayRecord x1 = b.get(x);
                BirthdayRecord x2 = b.get(x + 1);
                if (x1.daysUntil > x2.daysUntil) {
                    b.set(x, x2);
                    b.set(x + 1, x1);
                    sorted = false;
                }
            }
        }
        return b;
    }

    /**
     * Labels the toggle from the stored reminder state, stops sonidobirdayservice, wires the
     * long-press and toggle handlers, then starts the first load.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthdays);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        monitorEnabled = p.getBoolean("BIRTHDAYS_MONITOR", false);
        listView = findViewById(R.id.lvBirthdays);
        toggleButton = findViewById(R.id.btnBirthdaysMonitor);
        this.setTitle("Cumpleaños");
        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {

        }


        listView.setVisibility(View.VISIBLE);

        birthdayStore = new ContactPhotoResolver(this);
        stopService(new Intent(this, sonidobirdayservice.class));
        if (monitorEnabled) {
            SharedPreferences pp = PreferenceManager.getDefaultSharedPreferences(this);
            // Lead days default to 3 when unset; 0 and 1 get worded labels and any other value is
            // shown as a number, e.g. 2 gives "(2 días antes)".
            int daysBefore = pp.getInt("BIRTHDAYS_DAYS_BEFORE_ALERT", 3);
            if (daysBefore == 0) {
                toggleButton.setText("Desactivar recordatorio (el mismo día)");
            } else if (daysBefore == 1) {
                toggleButton.setText("Desactivar recordatorio (el día antes)");
            } else {
                toggleButton.setText("Desactivar recordatorio (" + daysBefore + " días antes)");
            }
        } else {
            toggleButton.setText("Activar recordatorio de cumpleaños");
        }

        // A long press asks whether to ignore the pressed record; Yes marks it ignored through
        // BirthdayUtils and reloads, and the reload's filter then removes it from the list.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final Dialog dialog = new Dialog(BirthdaysActivity.this);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.setCancelable(true);
                dialog.setTitle("BAGData");
                dialog.setContentView(R.layout.dialog_ignore_birthday);
                Button y = dialog.findViewById(R.id.btnYes);
                Button n = dialog.findViewById(R.id.btnNo);
                y.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // position is captured at press time but resolved against the adapter
                        // current when Yes is tapped.
                        BirthdayRecord i = birthdayAdapter.getItem(position);
                        BirthdayUtils.setIgnored(i, BirthdaysActivity.this, true);
                        loadBirthdays();
                        dialog.cancel();
                    }
                });
                n.setOnClickListener(new IgnoreDialogCancelListener(dialog));
                dialog.show();
                return true;
            }
        });

        // Reads the stored flag to choose a path: when off, a dialog offers 0 to 3 lead days and
        // each choice saves the flag and days and schedules the daily alarm; when on, it clears
        // the flag and cancels the alarm.
        toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(BirthdaysActivity.this);
                monitorEnabled = p.getBoolean("BIRTHDAYS_MONITOR", false);
                final SharedPreferences.Editor editor = p.edit();

                if (!monitorEnabled) {
                    final BirthdayUtils utils = new BirthdayUtils();
                    /*
                    TIME TO ASK USER TO HOW MANY DAYS IN ADVANCE DOES HE WANTS TO BE NOTICED
                    0 - SAME DAY
                    1 - 1 DAY BEFORE
                    2 - 2 DAYS BEFORE BIRTHAYS
                    3 - 3 DAYS BEFORE BIRTHAYS

                     */
                    final Dialog dialog = new Dialog(BirthdaysActivity.this);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.setCancelable(true);
                    dialog.setTitle("BAGData");
                    dialog.setContentView(R.layout.dialog_birthdays);
                    Button cero = dialog.findViewById(R.id.btnCero);
                    Button one = dialog.findViewById(R.id.btnOne);
                    Button two = dialog.findViewById(R.id.btnTwo);
                    final Button three = dialog.findViewById(R.id.btnThree);
                    // Cancel closes the dialog without touching preferences, so the reminder stays
                    // off.
                    View b = dialog.findViewById(R.id.btnCancel);
                    b.setOnClickListener(new SyncDialogCancelListener(dialog));
                    // The four buttons differ only in lead days and label; apply updates the
                    // in-memory preferences at once, so any read after this point sees the new
                    // values before scheduleDailyAlarm runs.
                    cero.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleButton.setText("Desactivar recordatorio (el mismo día)");
                            editor.putBoolean("BIRTHDAYS_MONITOR", true);
                            editor.putInt("BIRTHDAYS_DAYS_BEFORE_ALERT", 0);
                            editor.apply();
                            utils.scheduleDailyAlarm(BirthdaysActivity.this);
                            dialog.cancel();
                        }
                    });

                    one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleButton.setText("Desactivar recordatorio (el día antes)");
                            editor.putBoolean("BIRTHDAYS_MONITOR", true);
                            editor.putInt("BIRTHDAYS_DAYS_BEFORE_ALERT", 1);
                            editor.apply();
                            utils.scheduleDailyAlarm(BirthdaysActivity.this);
                            dialog.cancel();
                        }
                    });

                    two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleButton.setText("Desactivar recordatorio (2 días antes)");
                            editor.putBoolean("BIRTHDAYS_MONITOR", true);
                            editor.putInt("BIRTHDAYS_DAYS_BEFORE_ALERT", 2);
                            editor.apply();
                            utils.scheduleDailyAlarm(BirthdaysActivity.this);
                            dialog.cancel();
                        }
                    });

                    three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleButton.setText("Desactivar recordatorio (3 días antes)");
                            editor.putBoolean("BIRTHDAYS_MONITOR", true);
                            editor.putInt("BIRTHDAYS_DAYS_BEFORE_ALERT", 3);
                            editor.apply();
                            utils.scheduleDailyAlarm(BirthdaysActivity.this);
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } else {

                    // Disabling shows a non-cancelable "Desactivando ..." dialog and hands it to
                    // BirthdayRefreshTask on its own thread.
                    final Dialog dialog1 = new Dialog(BirthdaysActivity.this);
                    dialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog1.setCancelable(false);
                    dialog1.setTitle("BAGData");
                    dialog1.setContentView(R.layout.dialog_searching);
                    TextView t1 = dialog1.findViewById(R.id.textdialogoshare);
                    t1.setText("Desactivando ...");
                    dialog1.show();
                    Thread K = new Thread(new BirthdayRefreshTask(BirthdaysActivity.this, dialog1));
                    K.start();
                    toggleButton.setText("Activar recordatorio de cumpleaños");
                    editor.putBoolean("BIRTHDAYS_MONITOR", false);
                    // commit writes synchronously, so the flag is off in storage before the alarm
                    // is cancelled.
                    editor.commit();
                    AlarmManager pnts;
                    pnts = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                    PendingIntent pn1 = null;
                    // Cancel only removes an alarm whose PendingIntent matches request code 1 and
                    // a BirthdaysBroadcastReceiver intent; below API 23 FLAG_NO_CREATE makes
                    // getBroadcast return null rather than create one when none matches.
                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        pn1 = PendingIntent.getBroadcast(BirthdaysActivity.this, 1, new Intent(BirthdaysActivity.this, BirthdaysBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE);
                    }
                    else
                    {
                        pn1 = PendingIntent.getBroadcast(BirthdaysActivity.this, 1, new Intent(BirthdaysActivity.this, BirthdaysBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
                    }
                    // Any exception from cancel is printed and the disable path continues.
                    try {
                        pnts.cancel(pn1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        loadBirthdays();
    }

    /**
     * Items are identified by title text, so these strings must match those added in
     * onCreateOptionsMenu exactly. Home goes back; an unknown title leaves op at -1, so no branch
     * runs.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        int op = -1;
        String title = item.getTitle().toString();
        switch (title) {
            case "Actualizar":
                op = 3;
                break;
            case "Mis cumpleaños":
                op = 1;
                break;
            case "Restaurar ignorados":
                op = 2;
                break;
            case "Ajustes":
                op = 0;
                break;
        }
        Intent i;

        switch (op) {
            case 0:
                i = new Intent(this, Ajustes_Birthday.class);
                startActivity(i);
                break;
            case 1:
                i = new Intent(this, AddMisBirthday.class);
                startActivity(i);
                break;
            case 2:
                // "Restaurar ignorados" shows a non-cancelable "Sincronizando ..." dialog and runs
                // BirthdayListLoader with it on a new thread.
                final Dialog dialog1 = new Dialog(BirthdaysActivity.this);
                dialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog1.setCancelable(false);
                dialog1.setTitle("BAGData");
                dialog1.setContentView(R.layout.dialog_searching);
                TextView t = dialog1.findViewById(R.id.textdialogoshare);
                t.setText("Sincronizando ...");
                dialog1.show();
                Thread K = new Thread(new BirthdayListLoader(BirthdaysActivity.this, dialog1));
                K.start();
                break;
            case 3:
                // "Actualizar" reruns the full contact sync.
                syncContacts();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On the UI thread it creates the static dialog and sets maxProgress from a phone-contacts
     * count and the stored counts, then starts savedB for the database work. If the birthdays
     * table cannot open, the max is only the contact row count.
     */
    public final void syncContacts() {
        // Opens the birthdays table; only if it opens does it copy own birthdays, walk contacts
        // and prune. In all cases it ends by dismissing the dialog and reloading on the UI thread.
        class savedB implements Runnable {

            @Override
            public void run() {
                BirthdayDatabase2 dataBase2=new BirthdayDatabase2(BirthdaysActivity.this);
                dataBase2.open();

                if(dataBase2.isOpen()){
                    BirthdayDatabase dataBase=new BirthdayDatabase(BirthdaysActivity.this);
                    dataBase.open();
                    ArrayList<BirthdayRecord> l4;
                    if(dataBase.isOpen()){
                        l4 = dataBase.getAll();

                        // Copy the user's own birthdays into the birthdays table
                        for (int i5 = 0; i5 < l4.size(); i5++) {
                            // Every "mis" is removed from an own record's id to form the
                            // birthdays-table id, e.g. "mis5551234" becomes "5551234"; that id
                            // goes to delete before the lookup.
                            String id=l4.get(i5).id.replace("mis","");
                            dataBase2.delete(id);
                            String contact=l4.get(i5).contact;
                            String name=l4.get(i5).name;
                            int day=l4.get(i5).day;
                            int month=l4.get(i5).month;

                            BirthdayRecord birthdayRecord=new BirthdayRecord();
                            birthdayRecord.id=String.valueOf(id);
                            birthdayRecord.contact=contact;
                            birthdayRecord.name=name;
                            birthdayRecord.day=day;
                            birthdayRecord.month=month;
                            // daysUntil -1 lives only in this in-memory record; it is not among
                            // the inserted columns.
                            birthdayRecord.daysUntil=-1;
                            boolean alreadyStored = false;
                            boolean rowFound = false;
                            if(dataBase2.isOpen()){
                                // name, contact and id are bound as ? arguments, while day and
                                // month are ints appended directly, e.g. day 7, month 3 gives "...
                                // and day = 7 and month = 3"; a row must match all five.
                                String c =
                                        AppUtils.concat("name", " = ? and ")
                                                .append("contact").append(" = ? and ")

                                                .append("id").append(" = ? and ")
                                                .append("day").append(" = ").append(birthdayRecord.day).append(" and ")
                                                .append("month").append(" = ").append(birthdayRecord.month)
                                                .toString();
                                String[] args = new String[]{String.valueOf(birthdayRecord.name),
                                        String.valueOf(birthdayRecord.contact), String.valueOf(birthdayRecord.id)};

                                try
                                {
                                    Cursor cc=dataBase2.database.query(false, "birthdays", null, c,
                                            args, null, null, null, null);
                                    // Any matching row counts as already stored; the cursor is
                                    // closed on both branches.
                                    if(cc.getCount()>0){
                                        try {
                                            cc.close();
                                        }catch (Exception e){
                                        }
                                        rowFound = true;
                                    }else{
                                        rowFound = false;
                                        try {
                                            cc.close();
                                        }catch (Exception e){
                                        }
                                    }
                                }catch (Exception e){
                                    // a failed lookup is treated as already present
                                    rowFound = true;
                                }
                                if(rowFound){
                                    alreadyStored = true;
                                }

                            }else{
                                alreadyStored = false;
                            }
                            // New rows start with ignore 0 and notified 0, so a copied own
                            // birthday is visible; insert errors are swallowed and the loop moves
                            // on.
                            if (!alreadyStored) {
                                if(dataBase2.isOpen()){
                                    ContentValues values = new ContentValues();
                                    values.put("id", birthdayRecord.id);
                                    values.put("name", birthdayRecord.name);
                                    values.put("contact", birthdayRecord.contact);
                                    values.put("day", birthdayRecord.day);
                                    values.put("month", birthdayRecord.month);
                                    values.put("ignore", 0);
                                    values.put("notified", 0);
                                    try {
                                        dataBase2.database.insert("birthdays", null, values);
                                    }catch (Exception e){
                                    }
                                }

                            }
                        }
                    }else{
                        // A null l4 means the own-birthday store did not open; the pruning pass
                        // below then deletes nothing.
                        l4 = null;
                    }

                    // This pass over phone rows advances the progress bar and dismisses it once
                    // the row index reaches maxProgress; numbers are stripped of spaces, dashes
                    // and parentheses, e.g. "(555) 123-4567" becomes "5551234567".
                    Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

                    int index = cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int index1 = cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                    cursor.moveToFirst();
                    int i = 0;
                    while (i < cursor.getCount())
                    {
                        String phoneNumber = cursor.getString(index);
                        String contactName = cursor.getString(index1);
                        if (phoneNumber != null) {
                            phoneNumber = phoneNumber.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                        }
                        try {
                            // The static dialog is touched from this worker thread; each call is
                            // wrapped so a failure does not end the sync.
                            progressDialog.setProgress(i);
                        }catch (Exception e){

                        }

                        if (i >= maxProgress) {
                            String y = String.valueOf(maxProgress);
                            try {
                                progressDialog.dismiss();
                            }catch (Exception e){

                            }


                        }
                        i++;
                        cursor.moveToNext();
                    }

                    cursor.close();

                    //QUITAR LAS PERSONAS QUE NO ESTEN EN TU LISTA DE CONTACTOS
                    BirthdayDatabase2 dataBase6=new BirthdayDatabase2(BirthdaysActivity.this);
                    dataBase6.open();
                    ArrayList<BirthdayRecord> P;
                    if(!dataBase6.isOpen()){
                        P=new ArrayList<BirthdayRecord>();
                    }else{
                        P=dataBase6.getAll();
                    }
                    Iterator<BirthdayRecord> P1=P.iterator();
                    BirthdayDatabase2 ff=new BirthdayDatabase2(BirthdaysActivity.this);
                    ff.open();
                    ArrayList<BirthdayRecord> KK;
                    if(!ff.isOpen()){
                        KK=new ArrayList<BirthdayRecord>();
                    }else{
                        KK=ff.getAll();
                    }
                    int kk=KK.size();
                    // The message change is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.setMessage("Actualizando ...");
                            }catch (Exception e){

                            }
                        }
                    });
                    // Growing the max lets the pruning pass continue counting from i; e.g. a max
                    // of 123 plus 80 rows gives 203, with progress resuming at 120 after 120 phone
                    // rows.
                    maxProgress+=kk;
                    try {
                        progressDialog.setMax(maxProgress);
                    }catch (Exception e){

                    }
                    try {
                        progressDialog.show();
                    }catch (Exception e){

                    }

                    int i5 = i;
                    while (P1.hasNext()) {
                        try {
                            progressDialog.setProgress(i5);
                        }catch (Exception e){

                        }

                        if (i5 >= maxProgress) {
                            String y = String.valueOf(maxProgress);
                            try {
                                progressDialog.dismiss();
                            }catch (Exception e){

                            }


                        }
                        i5++;
                        BirthdayRecord K = P1.next();
                        String phone2=K.id;
                        // A row is deleted only when ContactLookup finds no contact for its id,
                        // the own-birthday list is available, and no own record's stripped id
                        // equals it; e.g. id "5551234" is kept when an own id is "mis5551234".
                        if(!ContactLookup.hasContact(BirthdaysActivity.this,phone2) && l4 != null){
                            boolean ubc=true;
                            for (int ui = 0; ui < l4.size(); ui++) {
                                String phoneF=l4.get(ui).id.replace("mis","");
                                if (phoneF.equals(phone2)) {
                                    ubc=false;
                                    break;
                                }
                            }
                            if(ubc) {
                                dataBase2.delete(phone2);
                            }
                        }
                    }
                }

                // Runs whether or not the table opened, so the dialog closes and the list reloads
                // after every sync.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadBirthdays();
                    }
                });
            }
        }
        // Assigned before the worker starts, because savedB reads this static field rather than a
        // captured reference.
        progressDialog    = new ProgressDialog(this);
        progressDialog.setMessage("Sincronizando ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);






        // This cursor only supplies a row count for sizing and is closed before the worker runs
        // its own query.
        Cursor cursor= getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
               null, null, null, null);


        BirthdayDatabase2 dataBase1=new BirthdayDatabase2(BirthdaysActivity.this);
        dataBase1.open();
        BirthdayDatabase dataBase2=new BirthdayDatabase(BirthdaysActivity.this);
        dataBase2.open();
        int storedCount = -1;
        ArrayList<BirthdayRecord> b2;
        if(dataBase1.isOpen()){
            b2 = dataBase1.getAll();
            storedCount = b2.size();
            maxProgress = 0;
            // The max is the larger of contact rows and stored birthdays, plus own birthdays
            // below; e.g. 120 rows, 80 stored and 3 own give 120 + 3 = 123.
            maxProgress = cursor.getCount() > storedCount ? cursor.getCount() : storedCount;
            ArrayList<BirthdayRecord> l4;
            if(!dataBase2.isOpen()){
                l4=null;
            }else{
                l4=dataBase2.getAll();
            }
            if (l4 != null) {
                maxProgress += l4.size();

            }
           progressDialog.setMax(maxProgress);

        }else{
            progressDialog.setMax(cursor.getCount());
        }
        cursor.close();

        try {
                progressDialog.show();
            }catch (Exception e){

            }
        Thread t = new Thread(new savedB());
        t.start();

    }

    /**
     * Items are added by title only, with no ids; onOptionsItemSelected matches these exact
     * strings. Only "Actualizar" shows as an action icon, tinted white through getItem(0).
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.add("Actualizar");
        item.setIcon(R.drawable.actualizar).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0).getIcon().setTint(Color.parseColor("#ffffff"));
        MenuItem item1 = menu.add("Mis cumpleaños");
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        item = menu.add("Restaurar ignorados");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        item = menu.add("Ajustes");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    /**
     * Theming runs on every start: "a" equal to "1" in preferences "f" selects the dark drawables;
     * otherwise "colorkey" in "color_share" picks a color int for the action bar and status bar.
     */
    @Override
    public final void onStart() {
        super.onStart();
        ActionBar actionBar = getSupportActionBar();
        SharedPreferences f = getSharedPreferences("f", Context.MODE_PRIVATE);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        LinearLayout frm = findViewById(R.id.linearfondo);
        if (f.getString("a", "").equals("1")) {
            Drawable drawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(drawable);
            }

            frm.setBackgroundResource(R.drawable.fondonuevooscuro);
            window.setStatusBarColor(Color.parseColor("#240e48"));
        } else {
            SharedPreferences prefs55 = getSharedPreferences("color_share", Context.MODE_PRIVATE);
            String color = prefs55.getString("colorkey", "");
            // Missing, empty and "null" values all map to the default, and names not listed below
            // keep it too.
            if (color.equals("")) {
                color = "defecto";
            } else if (color.equals("null")) {
                color = "defecto";
            }
            int c = -13330213;
            if ("defecto".equals(color)) {
                c = -13330213;
            } else if ("red".equals(color)) {
                c = -769226;
            } else if ("purple".equals(color)) {
                c = -10011977;
            } else if ("orange".equals(color)) {
                c = -43230;
            } else if ("pink".equals(color)) {
                c = -1499549;
            } else if ("green".equals(color)) {
                c = -11751600;
            }
            actionBar.setBackgroundDrawable(new ColorDrawable(c));
            window.setStatusBarColor(c);
            frm.setBackgroundColor(Color.parseColor("#c8e3de"));
        }
    }

    /**
     * Checked on every resume: when AccessChecker.isAllowed is false, the screen opens
     * PaquetesActivity and finishes itself.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (!AccessChecker.isAllowed(BirthdaysActivity.this)) {
            Intent j = new Intent(BirthdaysActivity.this, PaquetesActivity.class);
            startActivity(j);
            finish();

        }

    }
}
