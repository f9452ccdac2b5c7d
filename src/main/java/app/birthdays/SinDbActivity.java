/*
 * Screen for when no database can be opened: onCreate opens BagDatabase once to decide whether to
 * show a message and a search card, then closes it. The search card leads to buscardb, which asks
 * for storage write permission first. Once that is granted, either there or in
 * onRequestPermissionsResult, it starts DatabasePickerActivity with from=SinDB and finishes this
 * screen. onStart colors the action bar, status bar, background and card from stored preferences,
 * using the cardView set in onCreate. Back and the home arrow both return to MainActivity.
 */
package app.birthdays;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.qr.AppUtils;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;

public final class SinDbActivity extends AppCompatActivity {

	/**
	 * Set in onCreate and colored in onStart, which the lifecycle calls after onCreate.
	 */
	public CardView cardView;
	public SharedPreferences prefs;
	public String selectedColor = "";


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sin_db);

		CardView card;
		BagDatabase db = new BagDatabase(this);
		// The database is opened only to test its state, and it is closed at the end of onCreate
		// if it is open.
		db.openDatabase();

		TextView label;
		// The fragment is added only on a fresh start; on recreation the fragment manager restores
		// it.
		if (savedInstanceState == null)
			AppUtils.addFragment(getFragmentManager().beginTransaction(),
					R.id.sindbxml);

		try
		{
			// The catch ignores a missing action bar, for which getSupportActionBar returns null.
			getSupportActionBar().show();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		catch(Exception e)
		{}

		label = findViewById(R.id.textViewsindb);
		card= findViewById(R.id.buttonbuscardbb);
		cardView=card;
		// Both views start hidden and are shown only when the database is not open.
		boolean isLocked = false;
		card.setVisibility((isLocked) ? View.VISIBLE : View.GONE);
		label.setVisibility((isLocked) ? View.VISIBLE : View.GONE);

		setTitle("Guía de Etecsa");
		if (!db.isDatabaseOpen())
		{
			// A readVersion result other than "Unknown" selects the incompatible-database message;
			// "Unknown" selects the instructions listing the accepted file names.
			isLocked = !(db.readVersion().equals("Unknown"));

			String stringLabel;
			if (isLocked)
				stringLabel = "Base de datos no compatible ";
			else
				stringLabel = "No ha señalado ninguna base de datos aún .\nPulse el botón de buscar para que selecciones una base de datos de Etecsa.\nEsta debe tener de nombre:\n \"BAGData.db\" , \"etecsa.db\" o \"droidtdb.adt\" . ";
			label.setText(stringLabel);

			card.setVisibility(View.VISIBLE);
			label.setVisibility(View.VISIBLE);
		}
		if (db.isDatabaseOpen())
		db.database.close();
	}


	public void buscardb(View view){

		// Request code 2385 ties this request to onRequestPermissionsResult, which opens the
		// picker when the permission is granted.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2385);
		}else
		{
			Intent buscarde = new Intent(this, DatabasePickerActivity.class);
			buscarde.putExtra("from", "SinDB");
			startActivity(buscarde);
			// finish removes this screen, so the picker replaces it.
			finish();
		}


	}

	@Override
	public final void onBackPressed() {
		// After the default back handling, MainActivity is started explicitly and this screen is
		// finished, so back leads there.
		super.onBackPressed();
		Intent backe = new Intent("android.intent.action.VIEW");
		backe.setClass(getApplicationContext(), MainActivity.class);
		startActivity(backe);
		finish();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permisos, int[] otorgado){
		super.onRequestPermissionsResult(requestCode, permisos, otorgado);

		if (requestCode == 2385) {
			// An empty result array, as when the request is cancelled, counts as a denial and
			// shows the toast.
			if (otorgado.length > 0 && otorgado[0] == PackageManager.PERMISSION_GRANTED) {
				String fromactivity = "SinDB";
				Intent buscardb = new Intent(this, DatabasePickerActivity.class);
				buscardb.putExtra("from", fromactivity);
				startActivity(buscardb);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Se necesitan los permisos para que usted pueda acceder a sus almacenamiento y selecionar la base de datos.",  Toast.LENGTH_LONG).show();
			}
		}
	}


	@Override
	public final void onStart(){
		super.onStart();
		prefs=getSharedPreferences("f", MODE_PRIVATE);
		SharedPreferences shareprefe= getSharedPreferences("color_share", MODE_PRIVATE);
		selectedColor = shareprefe.getString("colorkey", "");
		// An empty or literal "null" color name falls back to "defecto".
		if (selectedColor.equals("") || selectedColor.equals("null")) {
			selectedColor = "defecto";
		}
		// Each named color maps to a packed color int, and an unknown name keeps the default
		// value.
		int color = -13330213;
		if ("defecto".equals(selectedColor)) {
			color = -13330213;
		}
		else {
			if ("red".equals(selectedColor)) {
				color = -769226;
			}
			else {
				if ("purple".equals(selectedColor)) {
					color = -10011977;
				}
				else {
					if ("orange".equals(selectedColor)) {
						color = -43230;
					}
					else {
						if ("pink".equals(selectedColor)) {
							color = -1499549;
						}
						else {
							if ("green".equals(selectedColor)) {
								color = -11751600;
							}
						}
					}
				}
			}
		}

		ActionBar actionBar = getSupportActionBar();
		Window window = this.getWindow();
		// The status bar color set below takes effect only with translucent status cleared and
		// system bar backgrounds enabled.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		FrameLayout sindbxml = findViewById(R.id.sindbxml);
		// When preference "a" in "f" equals "1", fixed colors replace the chosen one for the
		// action bar, status bar, background and card.
		if (prefs.getString("a","").equals("1")) {
			color = -11447983;
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#240e48")));
			window.setStatusBarColor(Color.parseColor("#240e48"));
			sindbxml.setBackgroundColor(Color.parseColor("#222222"));
		}
		else {
			actionBar.setBackgroundDrawable(new ColorDrawable(color));
			window.setStatusBarColor(color);
			sindbxml.setBackgroundColor(Color.parseColor("#c8e3de"));
		}
		cardView.setCardBackgroundColor(color);

	}

}
