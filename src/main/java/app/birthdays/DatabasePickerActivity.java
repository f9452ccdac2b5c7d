/*
 * Lets the user browse external storage and pick a database file, then stores its full path in the
 * default shared preferences under DATABASE_PATH. Each directory change calls loadFiles, which
 * shows a progress dialog and starts FileListLoader on a new thread. FileListLoader sorts the
 * names and posts ListUpdater back to the UI thread. ListUpdater fills files, refreshes
 * fileAdapter, resets backPressedOnce and dismisses the dialog. currentPath keeps a trailing '/'
 * so names can be appended directly.
 */
package app.birthdays;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class DatabasePickerActivity extends AppCompatActivity {
   /**
    * Set by the first back press at '/' and cleared by ListUpdater after each listing. A second
    * press while it is set leaves for SinDbActivity.
    */
   public boolean backPressedOnce = false;
   public FileListAdapter fileAdapter;
   public ArrayList<NameCount> files;
   public ListView listView;
   /**
    * The directory being listed, kept with a trailing '/'. FileListLoader reads it on its worker
    * thread.
    */
   public String currentPath = "";
   public TextView pathView;

   public String themeName = "";

   public SharedPreferences prefs;
   
   public final void loadFiles() {
		((ArrayList) fileAdapter.entries).clear();
		files.clear();
		ProgressDialog progressDoalog = new ProgressDialog(this);
		// The dialog cannot be cancelled. It stays until ListUpdater dismisses it, even when the
		// directory can't be read.
		progressDoalog.setCancelable(false);
		progressDoalog.setTitle("BAGData");
		progressDoalog.setMessage("Listando ...");
		progressDoalog.show();
		new Thread(new FileListLoader(this, progressDoalog)).start();
   }
   
   // Bubble sort by name, case-insensitive; names equal up to the shorter length keep their order.
   public final void sortByName(ArrayList<NameCount> list1) {
       boolean listo = false;
       while (listo == false) {
           listo = true;
           for (int i = 0; i < list1.size() - 1; i++) {
               String sname = ((NameCount) list1.get(i)).name;
               String sname1 = ((NameCount) list1.get(i + 1)).name;
               int num_iter = sname.length();
               if (num_iter > sname1.length()) {
                   num_iter = sname1.length();
               }
               boolean final_val = false;
               // Example: 'beta' followed by 'Alpha' compares 'a' < 'b' at j=0, so the two swap.
               // 'ab' followed by 'abc' never differ within two characters, so they keep their
               // order.
               for (int j = 0; j < num_iter; j++) {
                   if (sname1.toLowerCase().charAt(j) < sname.toLowerCase().charAt(j)) {
                       final_val = true;
                       break;
                   }
                   if (sname1.toLowerCase().charAt(j) > sname.toLowerCase().charAt(j)) {
                       break;
                   }
               }
               if (final_val) {
                   NameCount fn = (NameCount) list1.get(i);
                   list1.set(i, list1.get(i + 1));
                   list1.set(i + 1, fn);
                   // Any swap forces another full pass; sorting ends after a pass with no swaps.
                   listo = false;
               }
           }
       }
   }

   @Override
   public final void onBackPressed() {
        // Going up trims the last segment: '/a/b/' becomes '/a/b' and then '/a/', and '/a/'
        // becomes '/'. At '/' the two-press exit applies instead.
        if (!currentPath.equals("/")) {
            currentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
            currentPath = currentPath.substring(0, currentPath.lastIndexOf("/") + 1);
            loadFiles();
        } else if (backPressedOnce) {
			Intent q = new Intent().setAction(Intent.ACTION_VIEW);
			q.setClass(DatabasePickerActivity.this.getApplicationContext(), SinDbActivity.class);
			startActivity(q);
            finish();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Presione \"Atrás\" una vez más para salir.", Toast.LENGTH_LONG).show();
        }
    }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_buscar_bd);
	  	  getActionBar();
            // getSupportActionBar returns null when the theme has no action bar. The resulting
            // exception is swallowed and the up button is simply not shown.
            try {
                getSupportActionBar().show();
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } 
			catch (Exception ex) {
            }
       ImageView imgIcon = findViewById(R.id.imgIcon);
		TextView txtName = findViewById(R.id.txtName);
       listView = findViewById(R.id.lvFiles);
       pathView = findViewById(R.id.tvPath);
       // Appending '/0' and then cutting after the last '/' yields the storage path with a
       // trailing slash; for example '/storage/emulated/0' becomes '/storage/emulated/0/'.
       currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/0";
       currentPath = currentPath.substring(0, currentPath.lastIndexOf("/") + 1);
       files = new ArrayList();
       fileAdapter = new FileListAdapter(this, files, null, null);
       listView.setAdapter(fileAdapter);
       loadFiles();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> adapterView, View view, int selectedPosition, long id) {
				String name = ((NameCount) DatabasePickerActivity.this.fileAdapter.getItem(selectedPosition)).name;
				// A count of 2 marks a directory (FileListLoader sets it). The name plus '/' is
				// appended, which keeps the trailing-slash rule.
				if (((NameCount) DatabasePickerActivity.this.fileAdapter.getItem(selectedPosition)).count == 2) {
					DatabasePickerActivity.this.currentPath = DatabasePickerActivity.this.currentPath + name + "/";
					DatabasePickerActivity.this.loadFiles();
				} else if (name.toLowerCase().equals("bagdata.db")
						|| (name.toLowerCase().equals("bagdata.db")
						|| (name.toLowerCase().equals("droidtdb.adt")
						|| (name.toLowerCase().equals("droidtdb.adt")
						|| (name.toLowerCase().equals("etecsa.db")
						|| name.toLowerCase().equals("etecsa.db")))))) {
					// Reached only for files named bagdata.db, droidtdb.adt or etecsa.db, in any
					// letter case. The stored path is currentPath plus the name, and commit writes
					// it synchronously before the activity finishes.
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(DatabasePickerActivity.this).edit();
					String chos = currentPath;
					editor.putString("DATABASE_PATH", DatabasePickerActivity.this.currentPath + name);
					editor.commit();
					DatabasePickerActivity.this.finish();
					Toast.makeText(DatabasePickerActivity.this, "Debe reiniciar la aplicación "
							+ "para que los cambios surtan efecto.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(DatabasePickerActivity.this, "Debe seleccionar una base de datos "
							+ "con nombre \"BAGData.db\" , \"etecsa.db\" o \"droidtdb.adt\".", Toast.LENGTH_SHORT).show();
				}
			}
		});
   }

	@Override
	public final boolean onCreateOptionsMenu(Menu menu1) {
		boolean q = super.onCreateOptionsMenu(menu1);
		return q;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up button leaves the same way as the second back press at '/': it opens
			// SinDbActivity and finishes.
			case android.R.id.home: {
				Intent q = new Intent().setAction(Intent.ACTION_VIEW);
				q.setClass(DatabasePickerActivity.this.getApplicationContext(), SinDbActivity.class);
				startActivity(q);
				finish();
				return true;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Two preference files decide the bar colour. Key 'a' in 'f' equal to '1' forces a fixed
		// colour; otherwise 'colorkey' in 'color_share' picks one.
		prefs = getSharedPreferences("f", MODE_PRIVATE);
		SharedPreferences prefs1 = getSharedPreferences("color_share", MODE_PRIVATE);
		themeName = prefs1.getString("colorkey", "");
		// A missing or empty theme name, or the literal string 'null', falls back to 'defecto'.
		// Any name not listed below also keeps the default constant.
		if (themeName.equals("") || themeName.equals("null")) {
			themeName = "defecto";
		}

		int color = 0xff3498db;
		if (!"defecto".equals(themeName)) {
			if ("red".equals(themeName)) {
				color = 0xfff44336;
			} else if ("purple".equals(themeName)) {
				color = 0xff673ab7;
			} else if ("orange".equals(themeName)) {
				color = 0xffff5722;
			} else if ("pink".equals(themeName)) {
				color = 0xffe91e63;
			} else if ("green".equals(themeName)) {
				color = 0xff4caf50;
			}
		}

		ActionBar bar = getSupportActionBar();
		Window window = getWindow();
		// setStatusBarColor only takes effect once translucent status is cleared and system bar
		// backgrounds are drawn, so these flags are set first.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		if(prefs.getString("a", "").equals("1"))
		{
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));
			window.setStatusBarColor(Color.parseColor("#240e48"));
		}
		else
		{
			bar.setBackgroundDrawable(new ColorDrawable(color));
			window.setStatusBarColor(color);
		}
	}
}
