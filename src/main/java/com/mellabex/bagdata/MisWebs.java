/*
 * Shows the saved webs from the miswebs table as a list or grid, sorted by ascending count, and
 * deletes image files in BAGData/ImagenesWeb that no record's note points to. onCreate loads the
 * rows once through WebsDatabase into the webs list, copies them into a static WebAdapter, and
 * wires up the add button and swipe handling. The static adapter, progressDialog and
 * pendingWebName are shared with other code. When pendingWebName is set, onResume looks that web
 * up, inserts it at the index given by its count and then clears the name.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import access.AccessChecker;
import app.adapter2.WebAdapter;
import app.ui.AddWebClickListener;
import app.ui.DataRecord;
import app.ui.WebSwipeCallback;
import app.ui.WebsDatabase;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class MisWebs extends AppCompatActivity {

    /**
     * Name of a web to insert into the list on the next onResume. An empty string means nothing is
     * pending, and onResume resets it to empty once handled.
     */
    public static String pendingWebName = "";
    public ArrayList webs;
    /**
     * Static so other code can show it while this screen is open; onResume dismisses it and
     * ignores any failure, such as when it was never created.
     */
    public static ProgressDialog progressDialog;


    /**
     * Static so other classes can reach the list that is on screen; onResume inserts pending webs
     * into it directly.
     */
    @SuppressLint("StaticFieldLeak")
    public static WebAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_webs);
        this.setTitle("Mis Webs");
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        catch (Exception ignore){}
        final WebsDatabase dp = new  WebsDatabase(this);
        dp.openDatabase();
        webs = new ArrayList();

        if (dp.isOpen()){
            if (dp.isOpen()) {
                // A query with no column list returns every column in table order, so the indexes
                // below assume label, name, code, note and count sit in columns 0 to 4.
                Cursor cursor = dp.database.query(false, "miswebs", null, null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        DataRecord dr = new DataRecord();
                        dr.label = cursor.getString(0);
                        dr.code  = cursor.getString(2);
                        dr.name  = cursor.getString(1);
                        dr.note  = cursor.getString(3);
                        dr.code  = cursor.getString(2);
                        dr.count = cursor.getInt(4);
                        // status carries the layout resource used to draw this row.
                        dr.status= R.layout.adptermisweb;
                        dr.value = "";
                        webs.add(dr);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // Bubble sort by count, ascending
            boolean ordenada = false;
            // Repeats passes until one makes no swap. For counts 3, 1, 2 the first pass swaps
            // twice to give 1, 2, 3, and the second pass swaps nothing, ending the loop. Equal
            // counts are never swapped, so they keep their database order.
            while (!ordenada){
                ordenada = true;
                for (int i = 0; i < webs.size()-1; i++){
                    DataRecord d1 = (DataRecord )webs.get(i);
                    DataRecord d2 = (DataRecord )webs.get(i+1);
                    if (d1.count > d2.count) {
                        webs.set(i , d2);
                        webs.set(i+1 , d1);
                        ordenada = false;
                    }
                }
            }

            dp.closeDatabase();

            // Delete stored images that no web refers to any more
            try {
                StringBuilder targetPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                targetPath.append(File.separator);
                targetPath.append("BAGData/ImagenesWeb/");
                File directory = new File(targetPath.toString());
                File[] files = directory.listFiles();
                if (files != null){
                    for (File inFile : files) {
                        // The full path is built the same way as targetPath so it can be compared
                        // as a string with each record's note. A file is kept only if some note
                        // holds exactly this absolute path.
                        String name = targetPath.toString() + inFile.getName();
                        boolean exist = false;
                        for (int i = 0; i < webs.size(); i++){
                            if (name.equals(((DataRecord) webs.get(i)).note)){
                                exist = true;
                            }
                        }
                        // Only files that match no note are removed; a name that resolves to a
                        // directory is skipped.
                        if (!exist) {
                            File file = new File(name);
                            if (!file.exists()) {
                                break;
                            }
                            if (!file.isFile()) {
                                continue;
                            }
                            file.delete();
                        }
                    }
                }
            }
            catch (Exception ignore){}
        }

        final FloatingActionButton fab = findViewById(R.id.fab_recycler_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_recycler_view);
        // Width in dp is pixels divided by density. 2560 px at density 2 gives 1280 dp and three
        // columns, 1800 px at density 2 gives 900 dp and two columns, and anything under 800 dp
        // gets a single-column list.
        recyclerView.setLayoutManager(getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density  >= 1200 ? new GridLayoutManager(this, 3) :
                getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density  >= 800 ? new GridLayoutManager(this, 2):
                        new LinearLayoutManager(this));

        adapter = new WebAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter keeps its own webs list, so the loaded records are copied in and a full
        // refresh is signalled.
        adapter.webs.addAll(this.webs);
        adapter.notifyDataSetChanged();

        fab.setOnClickListener(new AddWebClickListener(this));
        new ItemTouchHelper(new WebSwipeCallback()).attachToRecyclerView(recyclerView);
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Dismissal is wrapped because the static dialog may be null or already gone; any
            // exception is dropped.
            MisWebs.progressDialog.dismiss();
        } catch (Exception ignore) {
        }
        // Without access, the current instance finishes.
        if (!AccessChecker.isAllowed(this)){
            // finish() only schedules the close, so the rest of this method still runs.
            finish();
        }
        if (!pendingWebName.equals("")){
            final WebsDatabase dp = new  WebsDatabase(this);
            dp.openDatabase();

            if (dp.isOpen()){
                DataRecord record = dp.findWeb(MisWebs.pendingWebName);
                if (record != null){
                    // The record's count is used as the list index, so a count of 2 inserts it as
                    // the third row. A count beyond the list size makes add throw; the exception
                    // is caught and printed, and the web is simply not shown.
                    int position = record.count;
                    try {
                        adapter.webs.add(position, record);
                        adapter.notifyItemInserted(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dp.closeDatabase();
            }
            // Cleared whether or not the lookup succeeded, so the same web is not inserted again
            // on a later resume.
            MisWebs.pendingWebName = "";
        }
        try {
            MisWebs.progressDialog.dismiss();
        } catch (Exception ignore) {
        }


    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For this request code the existing adapter data is redrawn in full; nothing is
            // reloaded from the database.
            case 7961:
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    //Do nothing
                }
                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

         // The home (up) button acts like Back; other items fall through to the default handling.
         switch ( item.getItemId() ) {
             case android.R.id.home:
                 onBackPressed();
                 return true;
         }
         return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart(){
        super.onStart();

        final ActionBar actionBar = getSupportActionBar();
        SharedPreferences prefs = this.getSharedPreferences("f", Context.MODE_PRIVATE);
        Window window = this.getWindow();

        // The translucent status flag is cleared and system bar backgrounds are enabled so the
        // status bar colour set below takes effect on API 21 and later.
        if (Build.VERSION.SDK_INT >= 19) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }


            LinearLayout layout = this.findViewById( R.id.swipe_refresh_layout_recycler_view);

            String color = Objects.equals(prefs.getString("a", ""), "1") ? "#240e48" : "#240e48";

              actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(Color.parseColor(color));
            }


              // This drawable replaces the plain colour set on the action bar just above, so the
              // bar ends up showing this background.
              actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondonavegationoscuro));
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(Color.parseColor(color));
            }
            
    }


}
