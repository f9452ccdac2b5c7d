/*
 * Activity that lists the user's call recordings, offers a settings menu entry and colours itself
 * from shared preferences. onCreate picks a list or grid layout by screen width, opens the
 * recording store and attaches swipe handling and a scroll listener. It then clears the static
 * recordings list and hands loading to a RecordingsLoader on a background thread. onResume gates
 * the screen on AccessChecker, and onStart recolours the action bar, status bar and background
 * each time the screen becomes visible. sortByDate is a static helper that orders recordings
 * newest first by parsing their date and time strings.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.qr.AppUtils;
import app.adapter.FormatHelper;
import app.adapter2.RecordingAdapter;
import app.model.CallRecording;
import app.storage.RecordedCallStore;
import app.ui.RecordingsLoader;
import app.ui.SwipeCallback;
import access.AccessChecker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mellabex.bagdata.receiverllamada.AjustesDeLlamadasGrabadas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LlamadasGrabadas extends AppCompatActivity {

    public static int counter = 0;
    /**
     * Set to the activity in onCreate; because it is static it keeps pointing at the last created
     * screen, even after that screen finishes.
     */
    public static LlamadasGrabadas instance;
    /**
     * Attached to the recycler view in onCreate.
     */
    public ScrollListener scrollListener = new ScrollListener();
    /**
     * Shared static adapter; nothing in this class assigns it.
     */
    @SuppressLint("StaticFieldLeak")
    public static RecordingAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Replaced with an empty list in every onCreate, before the loader is queued.
     */
    public static ArrayList<CallRecording> recordings;

    /**
     * Bubble-sorts the list in place so the most recent recording comes first. Each pass compares
     * neighbours and swaps them when the left one lies further in the past. The flag i is reset to
     * 0 on any swap, so sorting stops after a pass with no swaps; lists of 0 or 1 elements end
     * after one pass. A date must split on '-' into day, month and year, and a time must split on
     * ':' into hour, minute and second. A missing or non-numeric part makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static void sortByDate(ArrayList<CallRecording> arrayList) {
        // One shared instant for all comparisons, so both elapsed times in a pair are measured
        // from the same moment.
        Calendar rightNow = Calendar.getInstance();
        int i = 0;
        CallRecording callRecording;
        CallRecording nextCallRecording;
        while (i == 0) {
            i = 1;
            for (int i2 = 0; i2 < arrayList.size() - 1; i2++) {
                callRecording = arrayList.get(i2);
                int j = i2 + 1;
                nextCallRecording = arrayList.get(j);
                StringBuilder time = new StringBuilder();
                StringBuilder date = new StringBuilder();
                StringBuilder time1 = new StringBuilder();
                StringBuilder date1 = new StringBuilder();
                StringBuilder time2 = new StringBuilder();
                StringBuilder date2 = new StringBuilder();
                Calendar rightMinute = Calendar.getInstance();
                int j2 = 0;
                // Text before the first '-' goes to time, between the first and second to date,
                // and after the second to time1; these become day, month and year in the set call
                // below. Anything after a third '-' is dropped.
                for (int aux = 0; aux < callRecording.date.length(); aux++) {
                    String nColective = AppUtils.appendCharAt(callRecording.date, aux, FormatHelper.newStringBuilder(""), "");
                    if (nColective.equals("-")) {
                        j2++;
                        continue;
                    }
                    if (j2 == 0) {
                        time.append(nColective);
                    } else {
                        if (j2 == 1) {
                            date.append(nColective);
                        } else {
                            if (j2 == 2) {
                                time1.append(nColective);
                            }
                        }
                    }
                }
                j2 = 0;
                // Same split on ':' for the clock: date1, date2 and time2 receive hour, minute and
                // second.
                for (int aux = 0; aux < callRecording.time.length(); aux++) {
                    String nColective = AppUtils.appendCharAt(callRecording.time, aux, FormatHelper.newStringBuilder(""), "");
                    if (nColective.equals(":")) {
                        j2++;
                        continue;
                    }
                    if (j2 == 0) {
                        date1.append(nColective);
                    } else {
                        if (j2 == 1) {
                            date2.append(nColective);
                        } else {
                            if (j2 == 2) {
                                time2.append(nColective);
                            }
                        }
                    }
                }
                // Calendar months are 0-based, hence the -1, so a month part of 3 becomes index 2
                // (March). The millisecond field is not set and keeps the value from getInstance.
                rightMinute.set(Integer.parseInt(time1.toString()), Integer.parseInt(date.toString()) - 1, Integer.parseInt(time.toString()), Integer.parseInt(date1.toString()), Integer.parseInt(date2.toString()), Integer.parseInt(time2.toString()));
                StringBuilder time3 = new StringBuilder();
                StringBuilder date3 = new StringBuilder();
                StringBuilder time4 = new StringBuilder();
                StringBuilder date4 = new StringBuilder();
                StringBuilder time5 = new StringBuilder();
                StringBuilder date5 = new StringBuilder();
                Calendar isThatMinute = Calendar.getInstance();
                j2 = 0;
                // The same parsing is repeated for the right-hand neighbour, into time3 to time5
                // and date3 to date5.
                for (int aux = 0; aux < nextCallRecording.date.length(); aux++) {
                    String nColective = AppUtils.appendCharAt(nextCallRecording.date, aux, FormatHelper.newStringBuilder(""), "");
                    if (nColective.equals("-")) {
                        j2++;
                        continue;
                    }
                    if (j2 == 0) {
                        time3.append(nColective);
                    } else {
                        if (j2 == 1) {
                            date3.append(nColective);
                        } else {
                            if (j2 == 2) {
                                time4.append(nColective);
                            }
                        }
                    }
                }
                j2 = 0;
                for (int aux = 0; aux < nextCallRecording.time.length(); aux++) {
                    String nColective = AppUtils.appendCharAt(nextCallRecording.time, aux, FormatHelper.newStringBuilder(""), "");
                    if (nColective.equals(":")) {
                        j2++;
                        continue;
                    }
                    if (j2 == 0) {
                        date4.append(nColective);
                    } else {
                        if (j2 == 1) {
                            date5.append(nColective);
                        } else {
                            if (j2 == 2) {
                                time5.append(nColective);
                            }
                        }
                    }
                }

                isThatMinute.set(Integer.parseInt(time4.toString()), Integer.parseInt(date3.toString()) - 1, Integer.parseInt(time3.toString()), Integer.parseInt(date4.toString()), Integer.parseInt(date5.toString()), Integer.parseInt(time5.toString()));

                // Elapsed time since each recording, so the older one has the larger value.
                // Converting to seconds truncates away the leftover milliseconds from getInstance.
                long milliseconds1 = rightNow.getTimeInMillis() - rightMinute.getTimeInMillis();
                long milliseconds2 = rightNow.getTimeInMillis() - isThatMinute.getTimeInMillis();
                long lessDays;
                long moreDays;
                lessDays = TimeUnit.SECONDS.convert(milliseconds1, TimeUnit.MILLISECONDS);
                moreDays = TimeUnit.SECONDS.convert(milliseconds2, TimeUnit.MILLISECONDS);


                // Strict comparison, so equal timestamps are not swapped and ties keep their
                // order. Example: recordings 3 days and 1 day old, in that order, give 259200 >
                // 86400 and are swapped, putting the newer one first.
                if (lessDays > moreDays) {

                    arrayList.set(i2, nextCallRecording);
                    arrayList.set(j, callRecording);
                    // Marks that this pass changed the list, so the while loop runs another pass.
                    i = 0;


                }

            }

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llamadas_grabadas);
        ArrayList<CallRecording> allRec = new ArrayList<>();
        setTitle("Mis grabaciones");
        instance = this;
        // getSupportActionBar can return null when the theme has no action bar; the exception is
        // swallowed and the screen opens without an up button.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception ex) {
        }


        this.recyclerView = findViewById(R.id.recycler_view_recycler_view);


        // The width in dp picks the layout: 1200 or more gives three grid columns, 800 or more
        // gives two, and anything narrower gives a single list. Example: 1080 px at density 2.625
        // is about 411 dp, so the linear list is used.
        double widthDpi = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        if ((int) widthDpi >= 1200) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
            this.recyclerView.setLayoutManager(layoutManager);
        } else {
            widthDpi = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
            if ((int) widthDpi >= 800) {
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
                this.recyclerView.setLayoutManager(layoutManager);
            } else {
                // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
                this.recyclerView.setLayoutManager(layoutManager);
            }
        }


        final RecordedCallStore INSTANCE = new RecordedCallStore(this);
        INSTANCE.openDatabase();

        ((SwipeRefreshLayout) findViewById(R.id.linearfondomain)).setEnabled(false);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeCallback());

        itemTouchHelper.attachToRecyclerView(this.recyclerView);

        this.recyclerView.addOnScrollListener(this.scrollListener);
        // Cleared before the loader is queued, so a recreated screen does not start with the
        // previous screen's entries.
        recordings = new ArrayList<>();
        // The single-thread executor runs the loader off the main thread. Calling shutdown right
        // after lets that task finish but accepts no further tasks, so the thread ends once
        // loading is done.
        ExecutorService loaderExecutor = Executors.newSingleThreadExecutor();
        loaderExecutor.execute(new RecordingsLoader(this, allRec));
        loaderExecutor.shutdown();

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item is added without an id, so onOptionsItemSelected can only recognise it by its
        // title.
        menu.add("Ajustes").setIcon(R.drawable.herramientas).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Matching is by title, so renaming the item in onCreateOptionsMenu requires changing this
        // case too.
        switch (item.getTitle().toString()) {

            case "Ajustes":
                Intent g = new Intent(this, AjustesDeLlamadasGrabadas.class);
                this.startActivity(g);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Always throws, so the check in the catch block always runs.
        try {
            throw null;
        } catch (Exception ex) {
            // Without the permission this screen opens a new copy of itself once and closes the
            // current one.
            if (AccessChecker.isAllowed(this)) {

            } else {
                Intent recOpen = new Intent(LlamadasGrabadas.this, LlamadasGrabadas.class);
                // The extra stops a relaunch loop: a copy started with relanzada set to true
                // finishes without starting another.
                if (!getIntent().getBooleanExtra("relanzada", false)) {
                    recOpen.putExtra("relanzada", true);
                    startActivity(recOpen);
                }
                finish();
            }
            try {
                throw null;
            } catch (Exception ex1) {

            }

        }
    }

    @Override
    public final void onStart() {
        // Runs on every start, so a scheme chosen in the settings screen is applied on return
        // without recreating this activity.
        super.onStart();

        ActionBar fileList = this.getSupportActionBar();
        final String v_PRef_BagDataLocal = "f";
        SharedPreferences prefs_BagData;
        prefs_BagData = this.getSharedPreferences(v_PRef_BagDataLocal, Context.MODE_PRIVATE);
        // In preference file f, a value of "1" under key a selects the dark scheme. Any other
        // value, including the empty default, falls through to the named colour choice below.
        String v_COD_tasks_str = prefs_BagData.getString("a", "");

        Window window = this.getWindow();

        // Clearing translucent status and enabling system bar backgrounds are both needed for
        // setStatusBarColor below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        SwipeRefreshLayout linearfondomain = findViewById(R.id.linearfondomain);
        if (Objects.equals(v_COD_tasks_str, "1")) {
            linearfondomain.setBackgroundColor(Color.parseColor("#222222"));
            fileList.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));

            window.setStatusBarColor(Color.parseColor("#240e48"));

        } else {
            String value = this.getSharedPreferences("color_share", MODE_PRIVATE).getString("colorkey", "");
            // An empty or literal "null" value becomes defecto, which, like any unknown name,
            // reaches the last branch.
            if (Objects.equals(value, "") || Objects.equals(value, "null")) {
                value = "defecto";
            }
            int i;
            if ("red".equals(value)) {
                i = 0xFFF44336;
            } else if ("purple".equals(value)) {
                i = 0xFF673AB7;
            } else if ("orange".equals(value)) {
                i = 0xFFFF5722;
            } else if ("pink".equals(value)) {
                i = 0xFFE91E63;
            } else if ("green".equals(value)) {
                i = 0xFF4CAF50;
            } else {
                i = 0xFF3498DB;
            }

            fileList.setBackgroundDrawable(new ColorDrawable(i));

            window.setStatusBarColor(i);
            // In the light scheme only the bars take the chosen colour; the background colour is
            // the same for every choice.
            linearfondomain.setBackgroundColor(Color.parseColor("#c8e3de"));
        }
    }
}
