/*
 * Builds a settings screen for birthday reminders that shows and edits a saved alarm time and an
 * audio file path, and has buttons that restart or stop a sound service. When a new time is picked
 * and the default preference BIRTHDAYS_MONITOR is true, it runs a background sort task and
 * replaces the daily alarm. The audio path comes from an in-dialog file browser built from the
 * inner classes. FileBrowserDialog, UpBackClickListener and ItemClickListener change the
 * activity's shared currentPath, then start a Runnable that lists that directory off the UI thread
 * and posts an update Runnable back to it. The stored values live in SharedPreferences: "keyaudio"
 * in "audiobirthday" and "horakey" in "horabirthday", the latter as 24-hour "HH:mm" text.
 */
package com.mellabex.bagdata.guiaEtecsa;

import access.AccessChecker;

import androidx.core.app.ActivityCompat;

import app.birthdays.BirthdayUtils;
import app.birthdays.FileListAdapter;
import app.birthdays.NameCount;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mellabex.bagdata.PaquetesActivity;
import com.mellabex.bagdata.R;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class Ajustes_Birthday extends AppCompatActivity {
    /**
     * Directory the file browser is showing, as an absolute path. Once a browser is open it always
     * ends with "/", because listeners and tasks append names straight onto it. It starts empty
     * until FileBrowserDialog sets it.
     */
    public String currentPath = "";
    /**
     * Set by the back arrow when the browser is already at "/"; a second tap while it is true
     * closes the dialog. Every finished listing resets it to false.
     */
    public boolean backPressedOnce = false;

    /**
     * audioPrefs holds the chosen sound path under "keyaudio"; timePrefs holds the alarm time
     * under "horakey" as zero-padded 24-hour "HH:mm".
     */
    public SharedPreferences audioPrefs, timePrefs;
    public EditText pathEditText;
    public Button saveButton, stopServiceButton;
    /**
     * Created anew on each tap of the time row, preset from the saved time.
     */
    public TimePickerDialog timePickerDialog;



    // Método para ordenar alfabéticamente
    public final void sortByName(ArrayList<NameCount> list) {
        // Bubble sort that repeats full passes until a pass makes no swap, so an empty or
        // one-element list finishes after one pass. Names compare case-insensitively, character by
        // character. For example ["b.mp3", "A.ogg"] compares 'a' with 'b', swaps, and gives
        // ["A.ogg", "b.mp3"].
        boolean sorted = false;
        while (!sorted) {
            sorted = true;
            for (int i = 0; i < list.size() - 1; i++) {
                String current = list.get(i).name;
                String next = list.get(i + 1).name;

                boolean swap = false;
                // Only the shared prefix length is compared, so when one name is a prefix of the
                // other ("song" and "Song2") no swap happens and their order is kept.
                int minLength = Math.min(current.length(), next.length());
                for (int j = 0; j < minLength; j++) {
                    char nextChar = next.toLowerCase().charAt(j);
                    char currentChar = current.toLowerCase().charAt(j);
                    // A smaller lowercase character in the later name means the pair is out of
                    // order; the first differing character decides, and a larger one ends the
                    // comparison without a swap.
                    if (nextChar < currentChar) {
                        swap = true;
                        break;
                    } else if (nextChar > currentChar) {
                        break;
                    }
                }

                if (swap) {
                    NameCount temp = list.get(i);
                    list.set(i, list.get(i + 1));
                    list.set(i + 1, temp);
                    // Any swap forces another full pass, since one pass only moves an element one
                    // step toward the front.
                    sorted = false;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes__birthday);
        setTitle("Ajustes");

        // Enables the up arrow in the action bar; any exception here, such as a missing action
        // bar, is swallowed so the screen still opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {

        }
        // Two private preference files, opened once and used by every handler below and by the
        // browser classes.
        audioPrefs = getSharedPreferences("audiobirthday", Context.MODE_PRIVATE);
        timePrefs = getSharedPreferences("horabirthday", Context.MODE_PRIVATE);


        TextView showtime = findViewById(R.id.textViewhora);

        // Muestra la hora guardada en formato de 12 horas
        if (!Objects.equals(timePrefs.getString("horakey", ""), "")) {
            // Reads hour from characters 0–1 and minute from characters 3–4, which relies on the
            // fixed "HH:mm" layout written in onTimeSet.
            int savedHour = Integer.parseInt((new StringBuilder()).append("").append(timePrefs.getString("horakey", "").charAt(0)).append("").toString() + (new StringBuilder()).append("").append(timePrefs.getString("horakey", "").charAt(1)).append("").toString());
            int savedMinute = Integer.parseInt((new StringBuilder()).append("").append(timePrefs.getString("horakey", "").charAt(3)).append("").toString() + (new StringBuilder()).append("").append(timePrefs.getString("horakey", "").charAt(4)).append("").toString());
            String savedAmPm = "PM";
            // Converts to a 12-hour display: "13:30" gives 01:30 PM, "12:10" gives savedHour 0 so
            // displayHour stays 12 (12:10 PM), and "00:05" becomes 12:05 AM.
            int displayHour = 12;
            if (savedHour >= 12) {
                savedHour = savedHour - 12;
                if (savedHour != 0) displayHour = savedHour;
            } else {
                if (savedHour == 0) savedHour = 12;
                savedAmPm = "AM";
                displayHour = savedHour;
            }
            showtime.setText(String.format("%02d:%02d", displayHour, savedMinute) + " " + savedAmPm);
        }

        //button selecciona audio
        Button buttonselecionaraudio = findViewById(R.id.buttonselecionaraudio);
        // If write-storage permission is missing, it requests CALL_PHONE and
        // WRITE_EXTERNAL_STORAGE under code 3124, and onRequestPermissionsResult opens the browser
        // once granted. Otherwise the browser opens at once.
        buttonselecionaraudio.setOnClickListener(view -> {

            if (ContextCompat.checkSelfPermission(Ajustes_Birthday.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissionStrings = {Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(Ajustes_Birthday.this, permissionStrings, 3124);
            } else {
                new FileBrowserDialog(Ajustes_Birthday.this);
            }
        });
        pathEditText = findViewById(R.id.editTextruta);
        // Shows the last saved path; onResume repeats this each time the screen returns.
        pathEditText.setText(audioPrefs.getString("keyaudio", ""));
        pathEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke saves the whole field to "keyaudio", so manual edits persist
                // without a save step; apply() writes asynchronously.
                audioPrefs.edit().putString("keyaudio", pathEditText.getText().toString()).apply();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // No-op
            }
        });

        saveButton = findViewById(R.id.buttonguardar);
        stopServiceButton = findViewById(R.id.buttonguardar2);
        // Stops any running instance of the sound service before starting a new one.
        saveButton.setOnClickListener(v -> {
            Intent serviceIntent = new Intent(this, sonidobirdayservice.class);
            stopService(serviceIntent);
            Intent intent = new Intent(this, sonidobirdayservice.class);
            startService(intent);
        });
        stopServiceButton.setOnClickListener(v -> {
            Intent serviceIntent = new Intent(this, sonidobirdayservice.class);
            stopService(serviceIntent);

        });

        LinearLayout lin2 = findViewById(R.id.linearhora);
        // Opens a 12-hour time picker preset from the saved time, or 00:00 when nothing is saved
        // yet.
        lin2.setOnClickListener(view -> {
            final Calendar localCalendar = Calendar.getInstance();
            int hour = 0;
            int minute = 0;
            if (Objects.equals(timePrefs.getString("horakey", ""), "")) {
                hour = Integer.parseInt("0" + "");
                minute = Integer.parseInt("0" + "");
            } else {
                // Same fixed-position parse of "HH:mm" as the display code above.
                hour = Integer.parseInt((new StringBuilder()).append("").append(timePrefs.getString("horakey", "").charAt(0)).append("").toString() + (new StringBuilder()).append("").append(timePrefs.getString("horakey", "").charAt(1)).append("").toString());
                minute = Integer.parseInt((new StringBuilder()).append("").append(timePrefs.getString("horakey", "").charAt(3)).append("").toString() + (new StringBuilder()).append("").append(timePrefs.getString("horakey", "").charAt(4)).append("").toString());
            }
            timePickerDialog = new TimePickerDialog(Ajustes_Birthday.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                @SuppressLint({"DefaultLocale", "SetTextI18n", "UnspecifiedImmutableFlag"})
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int selectedMinute) {
                    // Reads the 0–23 hour back from the widget, using getCurrentHour below API 23
                    // and getHour from 23 on. This hour is what gets stored, while hourOfDay is
                    // reused for display.
                    int hour;
                    if (Build.VERSION.SDK_INT < 23) {
                        hour = timePicker.getCurrentHour().intValue();
                    } else {
                        hour = timePicker.getHour();
                    }
                    String am_pm;
                    if (hour >= 12) { // [12, 24)
                        am_pm = "PM";
                        // Display examples: hour 14 shows 02, hour 12 becomes 0 and then 12 PM,
                        // and hour 0 shows 12 AM.
                        hourOfDay = hourOfDay - 12;
                        if (hourOfDay == 0) hourOfDay = 12;
                    } else { // [0, 12)
                        am_pm = "AM";
                        if (hour == 0) hourOfDay = 12;
                    }
                    showtime.setText(String.format("%02d:%02d", hourOfDay, selectedMinute) + " " + am_pm);
                    // Stores the unconverted 24-hour value zero-padded, e.g. 7:05 PM is stored as
                    // "19:05", which keeps the parsers at 124 and 192 valid.
                    timePrefs.edit().putString("horakey", String.format("%02d:%02d", hour, selectedMinute)).apply();

                    SharedPreferences sharedPreferences;
                    SharedPreferences.Editor editor;
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Ajustes_Birthday.this);
                    boolean isBirthMonitorEnable = false;
                    // Only when the birthday monitor preference is true does picking a time
                    // refresh data and reschedule the alarm; otherwise only the stored time
                    // changes.
                    isBirthMonitorEnable = sharedPreferences
                            .getBoolean("BIRTHDAYS_MONITOR", false);
                    editor = sharedPreferences.edit();
                    if (isBirthMonitorEnable) {

                        // Modal, non-cancelable dialog with an "Actualizando ..." message, handed
                        // to BirthdaySortTask, which runs on its own thread.
                        final Dialog dialogo = new Dialog(Ajustes_Birthday.this);
                        dialogo.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialogo.setCancelable(false);
                        dialogo.setTitle("BAGData");
                        dialogo.setContentView(R.layout.dialog_searching);
                        TextView dialogoshare = dialogo.findViewById(R.id.textdialogoshare);
                        dialogoshare.setText("Actualizando ...");
                        dialogo.show();

                        new Thread(new BirthdaySortTask(Ajustes_Birthday.this, dialogo)).start();

                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        Intent intent;
                        if (Build.VERSION.SDK_INT >= 23)
                            intent = new Intent(Ajustes_Birthday.this, BirthdaysBroadcastReceiver.class);
                        else
                            intent = new Intent(Ajustes_Birthday.this, BirthdaysBroadcastReceiver.class);

                        // FLAG_IMMUTABLE from API 23; below that FLAG_NO_CREATE, which only
                        // returns an existing matching PendingIntent and does not create one.
                        int flag = Build.VERSION.SDK_INT >= 23
                                ? PendingIntent.FLAG_IMMUTABLE
                                : PendingIntent.FLAG_NO_CREATE;
                        // Request code 1 and the BirthdaysBroadcastReceiver intent identify the
                        // alarm to cancel before BirthdayUtils.scheduleDailyAlarm sets the new
                        // one.
                        PendingIntent pending = PendingIntent.getBroadcast(
                                Ajustes_Birthday.this, 1, intent, flag);


                        alarmManager.cancel(pending);
                        BirthdayUtils.scheduleDailyAlarm(Ajustes_Birthday.this);
                    }

                }
            }, hour, minute, false);
            // A failure to show the picker is printed and not rethrown, so the tap just does
            // nothing.
            try {
                timePickerDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    @Override
    public final void onResume() {
        super.onResume();
        // Access gate checked on every resume: if AccessChecker refuses, the user is sent to
        // PaquetesActivity and this screen finishes.
        if (!AccessChecker.isAllowed(this)) {
            Intent intent = new Intent(this, PaquetesActivity.class);
            startActivity(intent);
            finish();
        }
        // Reloads the path field from preferences; pathEditText is set in onCreate, so it exists
        // here.
        pathEditText.setText(audioPrefs.getString("keyaudio", ""));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu show.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The action bar up arrow behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                item.getTitle().toString();
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3124:
                // Rechecks the actual permission state rather than reading grantResults, and opens
                // the browser only if write access is now granted.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    new FileBrowserDialog(this);
                }

            default:
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Applies the theme on every start: the "a" key in preferences "f" equal to "1" selects
        // dark drawables, otherwise an accent color is chosen by name.
        ActionBar actionBar = getSupportActionBar();
        SharedPreferences preferences = Ajustes_Birthday.this.getSharedPreferences("f", Context.MODE_PRIVATE);
        Window window = Ajustes_Birthday.this.getWindow();

        // setStatusBarColor only takes effect with translucent status cleared and system bar
        // background drawing enabled, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        LinearLayout linearfondo = findViewById(R.id.linearfondo);

        if (preferences.getString("a", "").equals("1")) {
            Drawable fondoDrawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(fondoDrawable);
            }
            linearfondo.setBackgroundResource(R.drawable.fondonuevooscuro);

            window.setStatusBarColor(Color.parseColor("#240e48"));
        } else {


            SharedPreferences color_share = getSharedPreferences("color_share", Context.MODE_PRIVATE);

            int color_actual;
            int static_color = -13330213;
            String getcolor = color_share.getString("colorkey", "");
            // An unset or literal "null" color key is mapped to "defecto" before the lookup.
            switch (getcolor) {
                case "null":
                case "":
                    getcolor = "defecto";
                    break;
                default:
            }
            // Each known name selects a fixed packed ARGB int; an unknown name keeps the value set
            // at 341.
            switch (getcolor) {
                case "defecto":
                    static_color = -13330213;
                    break;
                case "red":
                    static_color = -769226;
                    break;
                case "purple":
                    static_color = -10011977;
                    break;
                case "orange":
                    static_color = -43230;
                    break;
                case "pink":
                    static_color = -1499549;
                    break;
                case "green":
                    static_color = -11751600;
                    break;
            }
            color_actual = static_color;
            actionBar.setBackgroundDrawable(new ColorDrawable(color_actual));
            window.setStatusBarColor(color_actual);

            // The light theme uses a fixed background color for the screen's root layout.
            linearfondo.setBackgroundColor(Color.parseColor("#c8e3de"));


        }


    }

    // Clase interna FileBrowserDialog
    public final class FileBrowserDialog {
        /**
         * Handle to the enclosing activity. Through it, listeners and tasks reach the shared
         * currentPath, backPressedOnce, sortByName, pathEditText and audioPrefs.
         */
        private final Ajustes_Birthday activity = Ajustes_Birthday.this;

        @SuppressLint("UseCompatLoadingForDrawables")
        public FileBrowserDialog(Context context) {
            // The dialog is cancelable and has no title, a transparent window and a custom layout
            // holding a title, the file list and a path label.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialogo_gestordearchivos);
            dialog.setCancelable(true);
            final TextView TitleText = dialog.findViewById(R.id.txtName);
            final ListView lista = dialog.findViewById(R.id.lvFiles);
            final TextView pathView = dialog.findViewById(R.id.tvPath);

            // Appending "/0" and cutting after the last "/" yields the storage root with a
            // trailing slash, e.g. "/storage/emulated/0" becomes "/storage/emulated/0/0" and then
            // "/storage/emulated/0/". Each open of the browser restarts from here.
            currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/0";
            currentPath = currentPath.substring(0, currentPath.lastIndexOf("/") + 1);

            // Backing list shared with the adapter; the update runnables refill it on the UI
            // thread.
            final ArrayList<NameCount> files = new ArrayList<>();
            // Audio extensions passed to the adapter together with the music icon.
            ArrayList<String> extensions = new ArrayList<>();
            extensions.add(".mp3");
            extensions.add(".ogg");
            extensions.add(".wav");
            extensions.add(".wma");

            Drawable imgfile = getResources().getDrawable(R.drawable.musica);
            final FileListAdapter adapter = new FileListAdapter(context, files, extensions, imgfile);
            lista.setAdapter(adapter);

            ImageView imgatras = dialog.findViewById(R.id.imageViewatras);
            // The dialog's back arrow climbs one directory, or at "/" needs two taps to close.
            imgatras.setOnClickListener(new UpBackClickListener(this, adapter, files, context, pathView, dialog));

            // Clears selection and entries before the first listing so the adapter starts empty.
            adapter.selectedPositions.clear();
            files.clear();
            // Blocking progress dialog; the update runnable dismisses it after the list is filled.
            final ProgressDialog pd = new ProgressDialog(context);
            pd.setCancelable(false);
            pd.setTitle("BAGData");
            pd.setMessage("Listando ...");
            pd.show();

            // The directory is read on a worker thread; the adapter is only touched from the
            // runnable it posts to the UI thread.
            new Thread(new InitialListFilesTask(this, files, pathView, adapter, pd)).start();

            lista.setOnItemClickListener(new ItemClickListener(this, adapter, files, context, pathView, dialog));
            dialog.show();
        }
    }

    /**
     * Moves the browser to the parent of currentPath and relists it, or handles the double tap
     * that closes the dialog at the filesystem root.
     */
    public final class UpBackClickListener implements View.OnClickListener {
        private final FileBrowserDialog fileBrowser;
        private final FileListAdapter adapter;
        private final ArrayList<NameCount> files;
        private final Context context;
        private final TextView pathView;
        private final Dialog dialog;

        public UpBackClickListener(FileBrowserDialog fileBrowser, FileListAdapter adapter, ArrayList<NameCount> files, Context context, TextView pathView, Dialog dialog) {
            this.fileBrowser = fileBrowser;
            this.adapter = adapter;
            this.files = files;
            this.context = context;
            this.pathView = pathView;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (!fileBrowser.activity.currentPath.equals("/")) {
                // Drops the trailing slash, then cuts after the previous slash:
                // "/storage/emulated/" gives "/storage/emulated" and then "/storage/". Applied to
                // "/storage/" it gives "/".
                fileBrowser.activity.currentPath = fileBrowser.activity.currentPath.substring(0, fileBrowser.activity.currentPath.lastIndexOf("/"));
                fileBrowser.activity.currentPath = fileBrowser.activity.currentPath.substring(0, fileBrowser.activity.currentPath.lastIndexOf("/") + 1);
                adapter.selectedPositions.clear();
                files.clear();
                final ProgressDialog pd = new ProgressDialog(context);
                pd.setCancelable(false);
                pd.setTitle("BAGData");
                pd.setMessage("Listando ...");
                pd.show();

                new Thread(new UpListFilesTask(this, pd)).start();
            } else {
                // At the root the first tap only shows a hint toast; a second tap before any new
                // listing dismisses the dialog.
                if (!fileBrowser.activity.backPressedOnce) {
                    Toast.makeText(context, "Presione \"Atrás\" una vez más para salir.", Toast.LENGTH_LONG).show();
                    fileBrowser.activity.backPressedOnce = true;
                } else {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Handles a tap on a list entry: a folder is opened, and a file is chosen as the audio path.
     */
    public final class ItemClickListener implements AdapterView.OnItemClickListener {
        private final FileBrowserDialog fileBrowser;
        private final FileListAdapter adapter;
        private final ArrayList<NameCount> files;
        private final Context context;
        private final TextView pathView;
        private final Dialog dialog;

        public ItemClickListener(FileBrowserDialog fileBrowser, FileListAdapter adapter, ArrayList<NameCount> files, Context context, TextView pathView, Dialog dialog) {
            this.fileBrowser = fileBrowser;
            this.adapter = adapter;
            this.files = files;
            this.context = context;
            this.pathView = pathView;
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
            String filename = ((NameCount) adapter.getItem(position)).name;

            // count 2 marks a folder and 1 a regular file, as set by the listing tasks.
            if (((NameCount) adapter.getItem(position)).count == 2) {
                // Descends by appending the folder name and a slash, keeping currentPath's
                // trailing-slash rule.
                fileBrowser.activity.currentPath += filename + "/";
                adapter.selectedPositions.clear();
                files.clear();
                final ProgressDialog pd = new ProgressDialog(context);
                pd.setCancelable(false);
                pd.setTitle("BAGData");
                pd.setMessage("Listando ...");
                pd.show();

                new Thread(new ItemListFilesTask(this, pd)).start();
            } else {
                String path = fileBrowser.activity.currentPath;
                Toast.makeText(context, fileBrowser.activity.currentPath + filename, Toast.LENGTH_SHORT).show();
                // Setting the field also fires its TextWatcher, which saves the same value; the
                // direct save here keeps the choice even so. The dialog then closes.
                fileBrowser.activity.pathEditText.setText(fileBrowser.activity.currentPath + filename);
                fileBrowser.activity.audioPrefs.edit().putString("keyaudio", fileBrowser.activity.currentPath + filename).apply();
                dialog.dismiss();
            }
        }
    }

    /**
     * Lists currentPath for the first display of the browser, splitting entries into folders and
     * files.
     */
    public final class InitialListFilesTask implements Runnable {
        private final FileBrowserDialog fileBrowser;
        private final ArrayList<NameCount> files;
        private final TextView pathView;
        private final FileListAdapter adapter;
        private final ProgressDialog dialog;

        public InitialListFilesTask(FileBrowserDialog fileBrowser, ArrayList<NameCount> files, TextView pathView, FileListAdapter adapter, ProgressDialog dialog) {
            this.fileBrowser = fileBrowser;
            this.files = files;
            this.pathView = pathView;
            this.adapter = adapter;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // File.list() returns null when the path is not a readable directory; the task then
            // posts empty lists and the browser shows nothing.
            String[] list = new File(fileBrowser.activity.currentPath).list();
            ArrayList<NameCount> files = new ArrayList<>();
            ArrayList<NameCount> folder = new ArrayList<>();

            if (list != null) {
                for (String f : list) {
                    NameCount nc = new NameCount();
                    nc.name = f;

                    // Any entry that is not a regular file, directories included, gets count 2 and
                    // is listed as a folder.
                    if (new File(fileBrowser.activity.currentPath + f).isFile()) {
                        nc.count = 1;
                        files.add(nc);
                    } else {
                        nc.count = 2;
                        folder.add(nc);
                    }
                }

                // The two groups are sorted separately, so folders end up above files, each group
                // in name order.
                fileBrowser.activity.sortByName(files);
                fileBrowser.activity.sortByName(folder);
            }

            fileBrowser.activity.runOnUiThread(new InitialUpdateRunnable(this, folder, files));
        }

        /**
         * Runs on the UI thread and swaps the new entries into the adapter's list in one step.
         */
        public final class InitialUpdateRunnable implements Runnable {
            private final InitialListFilesTask task;
            private final ArrayList<NameCount> folders;
            private final ArrayList<NameCount> files;

            public InitialUpdateRunnable(InitialListFilesTask task, ArrayList<NameCount> folders, ArrayList<NameCount> files) {
                this.task = task;
                this.folders = folders;
                this.files = files;
            }

            @Override
            public void run() {
                // Folders first, then files, matching the order the tasks sorted them in.
                task.files.clear();
                task.files.addAll(folders);
                task.files.addAll(files);

                String path = task.fileBrowser.activity.currentPath;
                String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

                // Replaces the storage prefix for display, e.g. "/storage/emulated/0/Music/" shows
                // as "Interno/Music/". Paths outside it show unchanged.
                if (path.startsWith(internalStoragePath)) {
                    path = "Interno" + path.substring(internalStoragePath.length());
                }

                task.pathView.setText(path);
                task.adapter.notifyDataSetChanged();
                // A completed listing re-arms the two-tap exit at the root.
                task.fileBrowser.activity.backPressedOnce = false;
                task.dialog.dismiss();
            }
        }
    }

    /**
     * Does the same listing as InitialListFilesTask after the back arrow moved currentPath up. It
     * reaches the shared list, label and adapter through the UpBackClickListener that started it.
     */
    public final class UpListFilesTask implements Runnable {
        private final UpBackClickListener listener;
        private final ProgressDialog dialog;

        public UpListFilesTask(UpBackClickListener listener, ProgressDialog dialog) {
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // Reads currentPath as it is when this thread runs, not when the tap happened.
            String[] list = new File(listener.fileBrowser.activity.currentPath).list();
            ArrayList<NameCount> files = new ArrayList<>();
            ArrayList<NameCount> folder = new ArrayList<>();

            if (list != null) {
                for (String f : list) {
                    NameCount nc = new NameCount();
                    nc.name = f;

                    if (new File(listener.fileBrowser.activity.currentPath + f).isFile()) {
                        nc.count = 1;
                        files.add(nc);
                    } else {
                        nc.count = 2;
                        folder.add(nc);
                    }
                }

                listener.fileBrowser.activity.sortByName(files);
                listener.fileBrowser.activity.sortByName(folder);
            }

            listener.fileBrowser.activity.runOnUiThread(new UpdateBrowserRunnable(this, folder, files));
        }

        /**
         * UI-thread step for an upward move: refills the list, relabels the path, resets the back
         * flag and closes the progress dialog.
         */
        public final class UpdateBrowserRunnable implements Runnable {
            private final UpListFilesTask task;
            private final ArrayList<NameCount> folders;
            private final ArrayList<NameCount> files;

            public UpdateBrowserRunnable(UpListFilesTask task, ArrayList<NameCount> folders, ArrayList<NameCount> files) {
                this.task = task;
                this.folders = folders;
                this.files = files;
            }

            @Override
            public void run() {
                task.listener.files.clear();
                task.listener.files.addAll(folders);
                task.listener.files.addAll(files);

                String path = task.listener.fileBrowser.activity.currentPath;
                String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

                // Same "Interno" relabeling of the storage prefix as the first listing.
                if (path.startsWith(internalStoragePath)) {
                    path = "Interno" + path.substring(internalStoragePath.length());
                }

                task.listener.pathView.setText(path);
                task.listener.adapter.notifyDataSetChanged();
                task.listener.fileBrowser.activity.backPressedOnce = false;
                task.dialog.dismiss();
            }
        }
    }

    /**
     * Relists currentPath after ItemClickListener descended into a folder, using the same steps as
     * the other two listing tasks.
     */
    public final class ItemListFilesTask implements Runnable {
        private final ItemClickListener listener;
        private final ProgressDialog dialog;

        public ItemListFilesTask(ItemClickListener listener, ProgressDialog dialog) {
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // A folder that cannot be read gives null here, which leaves an empty list on screen.
            String[] list = new File(listener.fileBrowser.activity.currentPath).list();
            ArrayList<NameCount> files = new ArrayList<>();
            ArrayList<NameCount> folder = new ArrayList<>();

            if (list != null) {
                for (String f : list) {
                    NameCount nc = new NameCount();
                    nc.name = f;

                    // The full path is built by appending the name, which relies on currentPath
                    // ending with "/".
                    if (new File(listener.fileBrowser.activity.currentPath + f).isFile()) {
                        nc.count = 1;
                        files.add(nc);
                    } else {
                        nc.count = 2;
                        folder.add(nc);
                    }
                }

                listener.fileBrowser.activity.sortByName(files);
                listener.fileBrowser.activity.sortByName(folder);
            }

            listener.fileBrowser.activity.runOnUiThread(new ItemUpdateRunnable(this, folder, files));
        }

        /**
         * UI-thread step after descending: fills the adapter's list with folders then files and
         * updates the path label.
         */
        public final class ItemUpdateRunnable implements Runnable {
            private final ItemListFilesTask task;
            private final ArrayList<NameCount> folders;
            private final ArrayList<NameCount> files;

            public ItemUpdateRunnable(ItemListFilesTask task, ArrayList<NameCount> folders, ArrayList<NameCount> files) {
                this.task = task;
                this.folders = folders;
                this.files = files;
            }

            @Override
            public void run() {
                task.listener.files.clear();
                task.listener.files.addAll(folders);
                task.listener.files.addAll(files);

                String path = task.listener.fileBrowser.activity.currentPath;
                String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

                if (path.startsWith(internalStoragePath)) {
                    path = "Interno" + path.substring(internalStoragePath.length());
                }

                task.listener.pathView.setText(path);
                task.listener.adapter.notifyDataSetChanged();
                // Clears the exit flag so a later tap at "/" needs two presses again.
                task.listener.fileBrowser.activity.backPressedOnce = false;
                task.dialog.dismiss();
            }
        }
    }
}
