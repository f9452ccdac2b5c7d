/*
 * Shows the user's own birthday entries as a list sorted by days remaining, and lets the user add
 * and delete entries. onCreate and every change call loadBirthdays. loadBirthdays reads
 * BirthdayDatabase, sorts the records, drops ignored ones on a worker thread and attaches a
 * BirthdayAdapter2 on the UI thread. The "Add" menu item builds AddBirthdayDialog, which fills the
 * shared nameInput and phoneInput fields. A contact picked through onActivityResult is written
 * into those same fields. Accepting the dialog replaces the MisBirthdaysDB row keyed by the phone
 * number plus "mis". onStart colors the bars and background from shared preferences.
 */
package com.mellabex.bagdata.guiaEtecsa;


import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.mellabex.bagdata.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.birthdays.BirthdayAdapter2;
import app.birthdays.BirthdayRecord;
import birthdays.BirthdayDatabase;
import app.birthdays.BirthdayDatabase2;
import app.ui.ColorPrefs;
import app.qr.AppUtils;

import java.util.ArrayList;
import java.util.Objects;


public class AddMisBirthday extends AppCompatActivity {
    /**
     * Dialog built by AddBirthdayDialog, kept in a field so its accept and cancel listeners can
     * dismiss it.
     */
    public Dialog addDialog;
    /**
     * Reassigned each time AddBirthdayDialog is built; onActivityResult writes the picked contact
     * into whichever dialog built them last.
     */
    public EditText nameInput, phoneInput;
    /**
     * Name and cleaned number of the last picked contact, reset to empty on every successful pick
     * result.
     */
    public String phone = "", name = "";
    public ListView birthdayList;
    public BirthdayAdapter2 adapter;
    /**
     * Turns true after the first load reaches the UI thread, so the block guarded by it runs once
     * per activity instance.
     */
    public boolean loaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mis_birthday);
        birthdayList = findViewById(R.id.list_miscumple);

        // A row tap asks for confirmation, then removes the record from both databases under two
        // forms of its id.
        birthdayList.setOnItemClickListener((parent, view, position, id) -> {
            String c_id = ((BirthdayRecord) adapter.getItem(position)).id;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddMisBirthday.this);
            alertDialog.setTitle("Eliminar");
            alertDialog.setMessage("Deceas eliminar este el cumpleaño de " + ((BirthdayRecord) adapter.getItem(position)).name);
            alertDialog.setPositiveButton("Si", (dialogInterface, i) -> {
                BirthdayDatabase2 dataBase2 = new BirthdayDatabase2(AddMisBirthday.this);
                dataBase2.open();
                if (dataBase2.isOpen()) {
                    // The second database keys entries without the "mis" suffix, so id
                    // "5551234mis" is deleted there as "5551234".
                    dataBase2.delete(c_id.replace("mis", ""));
                }

                BirthdayDatabase dbase = new BirthdayDatabase(AddMisBirthday.this);
                dbase.open();
                if (dbase.isOpen()) {
                    // The full id is used here; the list reloads only if this database opened,
                    // otherwise a toast reports the failure.
                    dbase.delete(c_id);
                    loadBirthdays();
                } else Toast.makeText(AddMisBirthday.this, "Error al eliminar", Toast.LENGTH_SHORT).show();
            });
            // AlertDialog buttons dismiss the dialog themselves, so a do-nothing listener makes
            // "No" just close it.
            alertDialog.setNeutralButton("No", new NoOpClickListener());
            try {
                alertDialog.create().show();
            } catch (Exception ignored) {
            }
        });
        setTitle("Mis Cumpleaños");
        // With no support action bar these calls throw, and the catch lets the screen load without
        // the up button.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception ignored) {
        }
        loadBirthdays();
    }

    /**
     * Reading and sorting run on the calling thread, filtering and adapter creation on a worker
     * thread, and attaching on the UI thread; each call builds a new progress dialog and adapter.
     */
    public final void loadBirthdays() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Opteniendo datos..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        BirthdayDatabase dataBase = new BirthdayDatabase(AddMisBirthday.this);
        dataBase.open();

        ArrayList<BirthdayRecord> birthdaylist;
        // If the database fails to open, an empty list is used and the screen shows no rows.
        birthdaylist = dataBase.isOpen() ? dataBase.getAll() : new ArrayList<BirthdayRecord>();

        // Bubble sort, ascending by daysUntil: passes repeat until one makes no swap. For
        // daysUntil [5, 2, 9] the first pass gives [2, 5, 9] and clears the flag, and the second
        // pass swaps nothing and ends. Because the test is strict, equal values keep their order.
        boolean ordenada = false;
        while (!ordenada) {
            ordenada = true;
            for (int i = 0; i < birthdaylist.size() - 1; i++) {
                BirthdayRecord temp = birthdaylist.get(i);
                BirthdayRecord next = birthdaylist.get(i + 1);
                if (temp.daysUntil > next.daysUntil) {
                    birthdaylist.set(i, next);
                    birthdaylist.set(i + 1, temp);
                    ordenada = false;
                }
            }
        }
        // The maximum is the count before ignored records are removed.
        progressDialog.setMax(birthdaylist.size());
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Removing an ignored record sets i to -1, so the loop's increment restarts the
                // scan at index 0. For [a, b(ignored), c], b is removed at i = 1 and the scan
                // reruns over [a, c], keeping the sorted order.
                for (int i = 0; i < birthdaylist.size(); i++) {
                    progressDialog.setProgress(i);
                    if (birthdaylist.get(i).ignored) {
                        birthdaylist.remove(i);
                        i = -1;
                    }
                }
                progressDialog.setProgress(birthdaylist.size());
                final ArrayList<BirthdayRecord> birthdaylist2 = new ArrayList<>();

                // The adapter field is assigned on the worker thread and read in the runOnUiThread
                // block below.
                adapter = new BirthdayAdapter2(Objects.requireNonNull(AddMisBirthday.this), birthdaylist);
                AddMisBirthday.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Attaching the adapter and dismissing the progress dialog touch views, so
                        // they run on the UI thread.
                        birthdayList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                        if (!loaded) {
                            loaded = true;
                            int x = adapter.getCount();
                        }

                    }
                });
            }
        }).start();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The home (up) button acts as back. Other items are matched by title, so the "Add" case
        // must equal the title given in onCreateOptionsMenu.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            switch (item.getTitle().toString()) {
                case "Add":
                    // The constructor builds and shows the dialog; the instance itself is not
                    // kept.
                    new AddBirthdayDialog(this);
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * All work happens in the constructor, which stores the dialog and its two inputs in fields of
     * the outer activity.
     */
    public final class AddBirthdayDialog {
        public AddBirthdayDialog(Context context) {
            addDialog = new Dialog(context);
            addDialog.setCancelable(false);
            addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, addDialog.getWindow());
            addDialog.setContentView(R.layout.dialog_addcumple);

            LinearLayout nameCon = addDialog.findViewById(R.id.linear18);
            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setCornerRadius(40);
            LinearLayout phoneCon = addDialog.findViewById(R.id.linear19);
            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setCornerRadius(50);
            // The two input boxes get opposite fills: dark name and white phone when ColorPrefs is
            // active, reversed otherwise.
            if (ColorPrefs.isActivated(AddMisBirthday.this)) {
                drawable1.setColor(Color.rgb(33, 33, 33));
                drawable2.setColor(Color.rgb(255, 255, 255));
            } else {
                drawable2.setColor(Color.rgb(33, 33, 33));
                drawable1.setColor(Color.rgb(255, 255, 255));
            }
            nameCon.setBackground(drawable1);
            phoneCon.setBackground(drawable2);

            LinearLayout accept = addDialog.findViewById(R.id.button_aceptar);
            LinearLayout cancel = addDialog.findViewById(R.id.button_cancelar);
            NumberPicker day = addDialog.findViewById(R.id.numberPickerdia);
            NumberPicker month = addDialog.findViewById(R.id.numberPickermes);

            // Day allows 1–31 and month 1–12 for any combination; the chosen values are stored as
            // picked.
            day.setMinValue(1);
            day.setMaxValue(31);
            month.setMinValue(1);
            month.setMaxValue(12);
            nameInput = addDialog.findViewById(R.id.editTextnombre);
            phoneInput = addDialog.findViewById(R.id.editTextnumero);

            ImageView uploadI = addDialog.findViewById(R.id.imagepiccontac);
            ColorPrefs.isActivated(AddMisBirthday.this);

            uploadI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the phone-number contact picker; request code 7598 is the one
                    // onActivityResult checks.
                    Intent in2 = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                    in2.setType("vnd.android.cursor.dir/phone_v2");
                    startActivityForResult(in2, 7598);
                }
            });
            accept.setOnClickListener(view -> {
                Animation animShake = AnimationUtils.loadAnimation(AddMisBirthday.this, R.anim.shake);

                BirthdayRecord cumple;
                // An empty name or number shows an error with a shake and returns, leaving the
                // dialog open and nothing saved.
                if (AppUtils.textEquals(nameInput, "")) {
                    nameInput.setError("Añada un nombre");
                    nameInput.setAnimation(animShake);
                    return;
                }
                if (AppUtils.textEquals(phoneInput, "")) {
                    phoneInput.setError("Añada un número");
                    phoneInput.setAnimation(animShake);
                    return;
                }
                // The dialog closes before any database work, and the list reloads at the end
                // whether or not the database opened.
                addDialog.dismiss();
                BirthdayDatabase dbase = new BirthdayDatabase(AddMisBirthday.this);
                dbase.open();
                if (dbase.isOpen()) {
                    // Deleting the existing id first makes a second entry for the same number
                    // replace the first. Phone "5551234" gives id "5551234mis".
                    dbase.delete(phoneInput.getText().toString() + "mis");
                    cumple = new BirthdayRecord();
                    cumple.id = String.valueOf(phoneInput.getText().toString() + "mis");
                    cumple.contact = nameInput.getText().toString();
                    cumple.name = nameInput.getText().toString();
                    cumple.day = day.getValue();
                    cumple.month = month.getValue();
                    // daysUntil is set only on this object and is not among the inserted columns.
                    cumple.daysUntil = -1;

                    // A failed lookup counts as an existing entry, so nothing is inserted then
                    boolean exists = true;
                    if (dbase.isOpen()) {
                        // Name, contact and id are bound through the ? arguments, while the
                        // integer day and month are appended directly. Day 3 and month 7 give
                        // "name = ? and contact = ? and id = ? and day = 3 and month = 7".
                        String selection = AppUtils.newBuilder("name", " = ?").append(" and ").append("contact")
                                .append(" = ?").append(" and ").append("id").append(" = ?").append(" and ")
                                .append("day").append(" = ").append(cumple.day).append(" and ").append("month")
                                .append(" = ").append(cumple.month).toString();
                        Cursor cursor = null;
                        try {
                            // A query exception leaves cursor null, which keeps the flag true and
                            // skips the insert.
                            cursor = dbase.db.query(false, "MisBirthdaysDB", null, selection,
                                    new String[]{cumple.name, cumple.contact, cumple.id}, null, null, null, null);
                        } catch (Exception ignored) {
                        }
                        if (cursor != null) {
                            if (cursor.getCount() <= 0) {
                                exists = false;
                            }
                            try {
                                cursor.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (!exists) {
                        if (dbase.isOpen()) {
                            // New entries start with ignore and notified both 0.
                            Integer zero = 0;
                            ContentValues values = new ContentValues();
                            values.put("id", cumple.id);
                            values.put("name", cumple.name);
                            values.put("contact", cumple.contact);
                            values.put("day", Integer.valueOf(cumple.day));
                            values.put("month", Integer.valueOf(cumple.month));
                            values.put("ignore", zero);
                            values.put("notified", zero);
                            try {
                                // A failed insert is swallowed; the reload below then shows the
                                // list without the new entry.
                                dbase.db.insert("MisBirthdaysDB", null, values);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                loadBirthdays();
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addDialog.dismiss();
                }
            });
            try {
                addDialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Only request 7598 with RESULT_OK is handled. The first row supplies the display name and
     * number, and the number is stripped of spaces, dashes and parentheses, so "(555) 123-4567"
     * becomes "5551234567". An empty number clears the name and phone fields but leaves both
     * inputs unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7598 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Cursor c = getContentResolver().query(uri, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneNumber = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String name = c.getString(column);
                String number = c.getString(phoneNumber);
                this.name = "";
                this.phone = "";
                if (!number.equals("")) {
                    this.name = name;
                    this.phone = number.replace(" ", "").replace("-", "")
                            .replace("(", "").replace(")", "");

                    nameInput.setText(this.name);
                    phoneInput.setText(this.phone);
                }
            }
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The "Add" title is the key that onOptionsItemSelected matches; the icon is always shown
        // in the action bar.
        menu.add("Add").setIcon(R.drawable.ic_add_amigo).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Runs on every start, so color changes made elsewhere apply when the screen returns. If
     * preference "a" in file "f" is "1", dark drawables and a fixed status bar color are used.
     * Otherwise the "colorkey" name picks a color for the action bar and status bar, and the
     * content gets a fixed light background.
     */
    @Override
    public final void onStart() {
        super.onStart();
        ActionBar mActionBar = getSupportActionBar();
        SharedPreferences tablaBool = getSharedPreferences("f", Context.MODE_PRIVATE);

        Drawable colorDrawable;
        Window window = getWindow();
        // Clearing translucent status and enabling system bar backgrounds are needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This starting value is replaced in both branches below.
        int barColor = -13330213;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        LinearLayout linear = findViewById(R.id.linearfondo);

        if (tablaBool.getString("a", "").equals("1")) {
            colorDrawable = this.getResources().getDrawable(R.drawable.fondonavegationoscuro);
            // The dark branch checks for a missing action bar before using it.
            if (mActionBar != null) {
                mActionBar.setBackgroundDrawable(colorDrawable);
            }
            linear.setBackgroundResource(R.drawable.fondonuevooscuro);
            barColor = Color.parseColor("#240e48");
            window.setStatusBarColor(barColor);
        } else {
            SharedPreferences tb2 = getSharedPreferences("color_share", MODE_PRIVATE);

            String color = tb2.getString("colorkey", "");
            // A missing key ("") or the text "null" maps to "defecto", which gets the same color
            // as any unrecognized name.
            color = color.equals("") || color.equals("null") ? "defecto" : color;

            int backgroundColor;

            if ("defecto".equals(color)) {
                backgroundColor = -13330213;
            } else if ("red".equals(color)) {
                backgroundColor = -769226;
            } else if ("purple".equals(color)) {
                backgroundColor = -10011977;
            } else if ("orange".equals(color)) {
                backgroundColor = -43230;
            } else if ("pink".equals(color)) {
                backgroundColor = -1499549;
            } else if ("green".equals(color)) {
                backgroundColor = -11751600;
            } else {
                backgroundColor = -13330213;
            }
            ColorDrawable actionBarBackgroundColor = new ColorDrawable(backgroundColor);
            mActionBar.setBackgroundDrawable(actionBarBackgroundColor);
            barColor = backgroundColor;
            window.setStatusBarColor(barColor);
            int colorA = Color.parseColor("#c8e3de");
            linear.setBackgroundColor(colorA);
        }
    }
}
