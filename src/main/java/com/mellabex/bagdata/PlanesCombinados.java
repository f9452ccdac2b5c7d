/*
 * Shows a screen of four purchase options (combined plan, telo, bolsillo, carnet), each of which
 * opens AuxBagDataActivity with its own key, title and body text. onCreate binds the views and
 * wires the click handlers. When CALL_PHONE is already granted it sets the title and dual-SIM flag
 * at once; otherwise the same setup runs in onRequestPermissionsResult. onStart recolors the
 * toolbar, status bar, option rows and labels each time the screen becomes visible, using the
 * preferences f and color_share. The Información menu item fills the shared fields key, sec1,
 * sec2, accep and icon before building InfoDialog, which shows them in a Dialog kept in infodialog
 * so onDestroy can dismiss it. Back, including the toolbar up arrow, relaunches MainActivity and
 * finishes this screen.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.qr.AppUtils;

/**
 * Every lifecycle override is final, so subclasses cannot change this screen's flow; the public
 * view fields are null until onCreate assigns them.
 */
public class PlanesCombinados extends AppCompatActivity {

	/**
	 * Four tappable option rows; onCreate gives them click handlers and onStart swaps their
	 * backgrounds to match the active color style.
	 */
	public LinearLayout linear5;
	public LinearLayout linear8;
	public LinearLayout linear11;
	public LinearLayout linear15;
	/**
	 * Preference file "f"; its key "a" equal to "1" selects the fixed styling in onStart and the
	 * white help icon in the menu handler, and any other value selects the user color path.
	 */
	public SharedPreferences f;
	/**
	 * Written in onDestroy to record that this screen was destroyed.
	 */
	public SharedPreferences Share_Destroy;
	public AlertDialog.Builder d;
	/**
	 * Holds the "keydualsim" string that is read into dualsimm.
	 */
	public SharedPreferences dualsim;
	/**
	 * One of twelve labels that onStart recolors together with textView242-244; all twelve always
	 * receive the same color.
	 */
	public TextView textmin1;
	public TextView textmin2;
	public TextView textmin3;
	public TextView textmin4;
	public TextView textmin5;
	public TextView textmin6;
	public TextView textmin7;
	public TextView textmin8;
	public TextView textmin9;
	public TextView textView242;
	public TextView textView243;
	public TextView textView244;
	public LinearLayout linearfonfoplansmsl;
	/**
	 * Context passed to InfoDialog; it is assigned only in the granted branch of onCreate or in
	 * onRequestPermissionsResult for request code 1000.
	 */
	public PlanesCombinados ss;
	/**
	 * Kept on the activity rather than on InfoDialog, so onDestroy and both button listeners can
	 * reach the current dialog.
	 */
	public Dialog infodialog;

	/**
	 * Color style name read from color_share; onStart turns an empty or "null" value into
	 * "defecto" before matching.
	 */
	public String colorstart = "";
	public String p = "";
	/**
	 * Dialog texts; onOptionsItemSelected sets them before InfoDialog reads them, so they hold
	 * whatever the last menu tap stored.
	 */
	public String key = "";
	public String sec1 = "";
	public String sec2 = "";
	public String accep = "";
	/**
	 * True only when the stored "keydualsim" string is exactly "true"; any other value, or a
	 * missing one, gives false.
	 */
	public boolean dualsimm = false;

	/**
	 * A single Intent reused by all four click handlers and by onBackPressed. Each handler resets
	 * the action, the target class and all three extras before starting an activity, so it never
	 * depends on what an earlier tap stored.
	 */
	public final Intent i = new Intent();
	public final Intent in = new Intent();
	public final Intent in2 = new Intent();
	public final Intent in3 = new Intent();
	public final Intent in4 = new Intent();

	/**
	 * Current style color as an ARGB int. It starts at the value onStart uses for "defecto" and
	 * for unknown names, and onStart overwrites it on each pass through the color path.
	 */
	public int t;
	/**
	 * Drawable shown in the info dialog header; it is set before each InfoDialog is built.
	 */
	public int icon;

	/**
	 * Sets the defaults for t and icon before onCreate runs; no views can be touched here because
	 * no layout exists yet.
	 */
	public PlanesCombinados() {
		new Intent();
		new Intent();
		t = -13330213;
		icon = R.drawable.default_image;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_planes_combinados2);
		// The toolbar must be installed as the support action bar before getSupportActionBar can
		// return it. The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
		Toolbar _toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(_toolbar);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		linearfonfoplansmsl = findViewById(R.id.linearfonfoplansmsl);
		textmin1 = findViewById(R.id.textmin1);
		textmin2 = findViewById(R.id.textmin2);
		textmin3 = findViewById(R.id.textmin3);
		textmin4 = findViewById(R.id.textmin4);
		textmin5 = findViewById(R.id.textmin5);
		textmin6 = findViewById(R.id.textmin6);
		textView242 = findViewById(R.id.textView242);
		textView243 = findViewById(R.id.textView243);
		textView244 = findViewById(R.id.textView244);
		textmin7 = findViewById(R.id.textmin7);
		textmin8 = findViewById(R.id.textmin8);
		textmin9 = findViewById(R.id.textmin9);
		LinearLayout linear2 = findViewById(R.id.linear2);
		NestedScrollView vscroll1 = findViewById(R.id.vscroll1);
		LinearLayout linear3 = findViewById(R.id.linear3);
		LinearLayout linear20 = findViewById(R.id.linear20);
		TextView textview1 = findViewById(R.id.textview1);
		LinearLayout linear4 = findViewById(R.id.linear4);
		LinearLayout linear1 = findViewById(R.id.linear1);
		linear5 = findViewById(R.id.linear5);
		LinearLayout linear6 = findViewById(R.id.linear6);
		TextView textview2 = findViewById(R.id.textview2);
		LinearLayout linear7 = findViewById(R.id.linear7);
		linear8 = findViewById(R.id.linear8);
		LinearLayout linear10 = findViewById(R.id.linear10);
		linear11 = findViewById(R.id.linear11);
		LinearLayout linear14 = findViewById(R.id.linear14);
		linear15 = findViewById(R.id.linear15);
		LinearLayout linear17 = findViewById(R.id.linear17);
		ImageView imageview2 = findViewById(R.id.imageview2);
		TextView estadoplanvoz = findViewById(R.id.estadoplanvoz);
		ImageView imageview4 = findViewById(R.id.imageview4);
		TextView sms10 = findViewById(R.id.sms10);
		ImageView imageview7 = findViewById(R.id.imageview7);
		TextView msg20 = findViewById(R.id.msg20);
		ImageView imageview9 = findViewById(R.id.imageview9);
		TextView chat35 = findViewById(R.id.chat35);
		ImageView imageview11 = findViewById(R.id.imageview11);
		TextView message45 = findViewById(R.id.message45);
		d = new AlertDialog.Builder(this);
		f = getSharedPreferences("f", Activity.MODE_PRIVATE);
		getSharedPreferences("color_share", Activity.MODE_PRIVATE);
		Share_Destroy = getSharedPreferences("Share_Destroy", Activity.MODE_PRIVATE);
		getSharedPreferences("share_saldo", Activity.MODE_PRIVATE);
		getSharedPreferences("share_saldo_numero", Activity.MODE_PRIVATE);
		getSharedPreferences("share_pakete", Activity.MODE_PRIVATE);
		getSharedPreferences("share_correo", Activity.MODE_PRIVATE);
		getSharedPreferences("share_bono_saldo", Activity.MODE_PRIVATE);
		getSharedPreferences("share_bono_nacional", Activity.MODE_PRIVATE);
		getSharedPreferences("share_bono_lte", Activity.MODE_PRIVATE);
		getSharedPreferences("share_plan_voz", Activity.MODE_PRIVATE);
		getSharedPreferences("share_plan_sms", Activity.MODE_PRIVATE);
		d = new AlertDialog.Builder(this);
		dualsim = getSharedPreferences("share_dualsim", Activity.MODE_PRIVATE);
		
		 // Combined-plan row: opens AuxBagDataActivity with identical key and title extras plus an
		 // explanatory body. The other three handlers follow the same pattern and differ only in
		 // the extra values.
		 linear5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
			i.setAction(Intent.ACTION_VIEW);
			i.setClass(getApplicationContext(), AuxBagDataActivity.class);
			i.putExtra("key", "Comprar Plan Combinado");
			i.putExtra("tittle", "Comprar Plan Combinado");
			i.putExtra("body", "BAGData le informa que ha seleccionado Comprar un Plan Combinado Recuerde que al comprar el plan combinado sus minutos de voz, SMS de texto y MB de datos se irán restando o agotándose a medida que los use. Una vez haya consumido todos sus recursos con el plan combinado, para seguir disfrutando de sus servicios de voz y datos debera realizar otra compra o trabajar bajo cargos de los planes actuales. La vigencia máxima de un Plan Combinado es de 30 días (1 mes), trascurridos los 30 días los servicios voz y datos caducan y se agotan automáticamente aunque tenga saldo en el telefono. BAGData actualizará regularmente el estado de su/s plan/es.");
			startActivity(i);
		}
		});
		
		linear8.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
			i.setAction(Intent.ACTION_VIEW);
			i.setClass(getApplicationContext(), AuxBagDataActivity.class);
			i.putExtra("key", "COMPRA DE TELO");
			i.putExtra("tittle", "COMPRA DE TELO");
			i.putExtra("body", "BAGData le informa que ha seleccionado Comprar un Plan de Telo Recurse que los planes telo extienden la vigencia de sus planes de voz a 9999 días (30 años), por esta cuestión el telo no debe comprarse si no tienen plan de voz vigente.");
			startActivity(i);
		}
		});
		
		linear11.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
			i.setAction(Intent.ACTION_VIEW);
			i.setClass(getApplicationContext(), AuxBagDataActivity.class);
			i.putExtra("key", "COMPRA DE PB");
			i.putExtra("tittle", "COMPRA DE PB");
			i.putExtra("body", "BAGData le informa que ha seleccionado Comprar un Plan Bolsillo  Recurde que al comprar el plan bolsillo sus minutos de voz, SMS de texto y MB de datos se irán restando o agotándose a medida que los use. Una vez haya consumido todos sus recursos, para seguir disfrutando de sus servicios de voz y datos debera realizar otra compra o trabajar bajo cargos de los planes actuales. La vigencia máxima de un Plan Bolsillo es de 30 días (1 mes), trascurridos los 30 días los servicios voz y datos caducan y se agotan automáticamente aunque tenga saldo en el telefono.");
			startActivity(i);
		}
		});
		
		// Carnet row, using the same pattern; all three extras are replaced, so values from an
		// earlier tap do not carry over.
		linear15.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
			i.setAction(Intent.ACTION_VIEW);
			i.setClass(getApplicationContext(), AuxBagDataActivity.class);
			i.putExtra("key", "COMPRA DE CARNET");
			i.putExtra("tittle", "COMPRA DE CARNET");
			i.putExtra("body", "BAGData le informa que ha seleccionado Comprar un PC Recurde que al comprar el plan carnet sus minutos de llamadas de voz y mensajes de texto o MB de datos se irán restando o agotándose a medida que los use. Una vez haya consumido todos sus recursos, para seguir disfrutando de sus servicios de voz y datos debera realizar otra compra o trabajar bajo cargos de sus planes actuales. La vigencia máxima de un Plan Carnet es de 30 días (1 mes). Si vence la vigencia del plan y aún le quedan recursos se le sumaran a cualquier otro plan que tenga, aunque expire, si no dispone de otro plan se perderán cuando la vigencia expire.");
			startActivity(i);
		}
		});
		
		// Without CALL_PHONE, the permission is requested and the title and dual-SIM setup waits
		// for onRequestPermissionsResult. With it, setup runs here immediately.
		if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1000);
		}
		else {
			ss = PlanesCombinados.this;
			setTitle("PLANES COMBINADOS");
			dualsimm = dualsim.getString("keydualsim", "").equals("true");
		}
		// Adds the fragment into plancombinadoxml only on first creation. After a configuration
		// change the framework restores the existing fragment, and adding it again would stack a
		// second copy.
		if (savedInstanceState == null) {
			AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.plancombinadoxml);
		}
	}

	@Override
	public final void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only forwards to super; no request code is handled here.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	@Override
	public final void onBackPressed() {
		// Returns to MainActivity through an explicit launch, then finishes so this screen leaves
		// the back stack.
		i.setAction(Intent.ACTION_VIEW);
		i.setClass(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}
	
	@Override
	public final void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog's window from outliving the activity
		// that owns it.
		if (infodialog != null && infodialog.isShowing()) {
			infodialog.dismiss();
		}
		super.onDestroy();
		// Recorded after super.onDestroy; the flag is written on every destroy, including ones
		// caused by configuration changes.
		AppUtils.putString(Share_Destroy, "destrui_key", "destrui");
		
	}
	
	@Override
	public final void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// For code 1000 this runs the same setup as the granted branch of onCreate, whatever
		// _grantResults holds, so the title and dualsimm are set even when the permission is
		// refused.
		switch (_requestCode) {
			case 1000:
		{
				ss = PlanesCombinados.this;
				setTitle("PLANES COMBINADOS");
				dualsimm = dualsim.getString("keydualsim", "").equals("true");
		}
			default:
			break;
		}
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	public final void onStart() {
		super.onStart();
		// Runs on every onStart, so a style saved elsewhere takes effect when the user comes back
		// to this screen.
		final CollapsingToolbarLayout _ctl = findViewById(R.id.toolbar_layout);
		Window window = this.getWindow();
		// Clearing translucency and enabling system bar backgrounds is required for
		// setStatusBarColor below to have any effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		
		// Fixed style: a hard-coded scrim, status bar color, row backgrounds and white text, with
		// color_share not consulted at all.
		if (f.getString("a", "").equals("1")) {
			_ctl.setContentScrim(getResources().getDrawable(R.drawable.fondonavegationoscuro));
			window.setStatusBarColor((int)Color.parseColor("#240e48"));
			
			linear5.setBackgroundResource(R.drawable.nuevodiseboton22);
			linear8.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
			linear11.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
			linear15.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
			linearfonfoplansmsl.setBackgroundResource(R.drawable.fondonavegationoscuro);
			textmin1.setTextColor(Color.parseColor("#ffffff"));
			textmin2.setTextColor(Color.parseColor("#ffffff"));
			textmin3.setTextColor(Color.parseColor("#ffffff"));
			textmin4.setTextColor(Color.parseColor("#ffffff"));
			textmin5.setTextColor(Color.parseColor("#ffffff"));
			textmin6.setTextColor(Color.parseColor("#ffffff"));
			 textView242.setTextColor(Color.parseColor("#ffffff"));
			 textView243.setTextColor(Color.parseColor("#ffffff"));
			 textView244.setTextColor(Color.parseColor("#ffffff"));
			textmin7.setTextColor(Color.parseColor("#ffffff"));
			textmin8.setTextColor(Color.parseColor("#ffffff"));
			textmin9.setTextColor(Color.parseColor("#ffffff"));
		}
		else {
			// Read fresh from color_share rather than cached, so the latest saved style is used.
			colorstart = getSharedPreferences("color_share", Activity.MODE_PRIVATE).getString("colorkey", "");
			
			if(colorstart.equals("")||colorstart.equals("null")){
				colorstart="defecto";
			}
			
			// Maps the style name to t. An unrecognized name such as "blue" falls through to the
			// last else and gets the same value as "defecto".
			if ("defecto".equals(colorstart)
					) { //MENOS OSCURO
				t = ((int)(-13330213));
			}
			else {
				
				if ("red".equals(colorstart)
						) { //ROJO
					t = ((int)(-769226));
				}
				else {
					if ("purple".equals(colorstart)
							) { //PURPURA
						t = ((int)(-10011977));
					}
					else {
						if ("orange".equals(colorstart)
								) { //NARANJA
							t = ((int)(-43230));
						}
						else {
							if ("pink".equals(colorstart)
							) { //ROSADO
								t = ((int)(-1499549));
							}
							else {
								if ("green".equals(colorstart)
										) { //VERDE
									t = ((int)(-11751600));
								}
								else {
									t = ((int)(-13330213));
								}
								
							}
						}
					}
				}
			}
			//Cambiar el color de su barra de estado y la barra de herramientas
			//se basa en una preferencia de usuario.
			_ctl.setContentScrim(new android.graphics.drawable.ColorDrawable(t));
			window.setStatusBarColor(t);
			
			// Row backgrounds start as the azul drawables and are replaced only for the five named
			// styles. For example, "green" gives ic_dicecirculoverde on linear5 and
			// ic_paramegasverde on linear8, linear11 and linear15, while "defecto" or an unknown
			// name keeps the azul pair.
			int paramegas = R.drawable.ic_paramegasazul;
			int dicecirculo = R.drawable.ic_dicecirculoazul;
			if(!colorstart.equals("")&&!colorstart.equals("null")){
				if(colorstart.equals("defecto")){
					//se quedan los fondos azules
				}
				if(colorstart.equals("red")){
					dicecirculo = R.drawable.ic_dicecirculorojo;
					paramegas = R.drawable.ic_paramegasrojo;
				}
				if(colorstart.equals("purple")){
					dicecirculo = R.drawable.ic_dicecirculopurpura;
					paramegas = R.drawable.ic_paramegaspurpura;
				}
				if(colorstart.equals("orange")){
					dicecirculo = R.drawable.ic_dicecirculonaranja;
					paramegas = R.drawable.ic_paramegasnaranja;
				}
				if(colorstart.equals("pink")){
					paramegas = R.drawable.ic_paramegaspink;
					dicecirculo = R.drawable.ic_dicecirculopink;
				}
				if(colorstart.equals("green")){
					dicecirculo = R.drawable.ic_dicecirculoverde;
					paramegas = R.drawable.ic_paramegasverde;
				}
			}
			// linear5 takes the circle drawable, and the other three rows share the paramegas
			// drawable.
			linear5.setBackgroundResource(dicecirculo);
			linear8.setBackgroundResource(paramegas);
			linear11.setBackgroundResource(paramegas);
			linear15.setBackgroundResource(paramegas);
			
			 
			// Reassigns t with the same mapping as above and applies it to all twelve labels, so
			// text, scrim and status bar share one color; with "red", t becomes -769226 for all of
			// them.
			if ("defecto".equals(colorstart)
					) {
				t = ((int)(-13330213));
				textmin1.setTextColor(t);
				textmin2.setTextColor(t);
				textmin3.setTextColor(t);
				textmin4.setTextColor(t);
				textmin5.setTextColor(t);
				textmin6.setTextColor(t);
				 textView242.setTextColor(t);
				 textView243.setTextColor(t);
				 textView244.setTextColor(t);
				textmin7.setTextColor(t);
				textmin8.setTextColor(t);
				textmin9.setTextColor(t);
			}
			else {
				if ("red".equals(colorstart)
						) { //ROJO
					t = ((int)(-769226));
					textmin1.setTextColor(t);
					textmin2.setTextColor(t);
					textmin3.setTextColor(t);
					textmin4.setTextColor(t);
					textmin5.setTextColor(t);
					textmin6.setTextColor(t);
					 textView242.setTextColor(t);
					 textView243.setTextColor(t);
					 textView244.setTextColor(t);
					textmin7.setTextColor(t);
					textmin8.setTextColor(t);
					textmin9.setTextColor(t);
				}
				else {
					if ("purple".equals(colorstart)
							) { //PURPURA
						t = ((int)(-10011977));
						textmin1.setTextColor(t);
						textmin2.setTextColor(t);
						textmin3.setTextColor(t);
						textmin4.setTextColor(t);
						textmin5.setTextColor(t);
						textmin6.setTextColor(t);
						 textView242.setTextColor(t);
						 textView243.setTextColor(t);
						 textView244.setTextColor(t);
						textmin7.setTextColor(t);
						textmin8.setTextColor(t);
						textmin9.setTextColor(t);
					}
					else {
						if ("orange".equals(colorstart)
								) { //NARANJA
							t = ((int)(-43230));
							textmin1.setTextColor(t);
							textmin2.setTextColor(t);
							textmin3.setTextColor(t);
							textmin4.setTextColor(t);
							textmin5.setTextColor(t);
							textmin6.setTextColor(t);
							 textView242.setTextColor(t);
							 textView243.setTextColor(t);
							 textView244.setTextColor(t);
							textmin7.setTextColor(t);
							textmin8.setTextColor(t);
							textmin9.setTextColor(t);
						}
						else {
							if ("pink".equals(colorstart)
							) { //ROSADO
								t = ((int)(-1499549));
								textmin1.setTextColor(t);
								textmin2.setTextColor(t);
								textmin3.setTextColor(t);
								textmin4.setTextColor(t);
								textmin5.setTextColor(t);
								textmin6.setTextColor(t);
								 textView242.setTextColor(t);
								 textView243.setTextColor(t);
								 textView244.setTextColor(t);
								textmin7.setTextColor(t);
								textmin8.setTextColor(t);
								textmin9.setTextColor(t);
								
							}
							else {
								if ("green".equals(colorstart)
										) { 
									t = ((int)(-11751600));
									textmin1.setTextColor(t);
									textmin2.setTextColor(t);
									textmin3.setTextColor(t);
									textmin4.setTextColor(t);
									textmin5.setTextColor(t);
									textmin6.setTextColor(t);
									 textView242.setTextColor(t);
									 textView243.setTextColor(t);
									 textView244.setTextColor(t);
									textmin7.setTextColor(t);
									textmin8.setTextColor(t);
									textmin9.setTextColor(t);
									
								}
								else {
									// Fallback for names outside the five known styles; it matches
									// the "defecto" value.
									t = ((int)(-13330213));
									textmin1.setTextColor(t);
									textmin2.setTextColor(t);
									textmin3.setTextColor(t);
									textmin4.setTextColor(t);
									textmin5.setTextColor(t);
									textmin6.setTextColor(t);
									 textView242.setTextColor(t);
									 textView243.setTextColor(t);
									 textView244.setTextColor(t);
									textmin7.setTextColor(t);
									textmin8.setTextColor(t);
									textmin9.setTextColor(t);
								}
								
							}
						}
					}
				}
			}
			
			 
		}
		
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// When the check returns false, this screen is finished.
		if(!access.AccessChecker.isAllowed(this)){
			this.finish();
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The item is added with only a title, so onOptionsItemSelected must recognize it by that
		// exact text. Renaming one without the other sends taps on it to super.
		menu.add ("Información").setIcon(R.drawable.ic_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like back and returns to MainActivity.
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
			return true;
		}
		switch(item.getTitle().toString()){
					case "Información":

					// White help icon in the fixed style, dark icon in the color path.
					if(f.getString("a", "").equals("1")){
						icon=R.drawable.ic_help;
					}else{
						icon=R.drawable.ic_help_negro;
					}

					// All dialog fields must be assigned before InfoDialog is constructed, because
					// its constructor copies them into the views at once.
					key="Información PLANES COMBINADOS";sec1="BAGData le informa sobre la sección PLANES COMBINADOS";sec2="• Activa tu plan combinado, eligiendo la cantidad de Megas , SMS y minutos  que se ajuste a tus necesidades y ahorra en tu consumo.\n- Si consumes todos los megas, SMS y mintos en el plan o concluye la vigencia, para seguir disfrutando del servicio debes comprar otro plan o seguir con los gastos de otros planes simples o consumo de saldo a la tarifa actual.\n- Si antes de que culmine la vigencia de tu plan activas otro, se te sumaran a los restantes aumentando restableciendo nuevamete a 30 días de vigencia.\n- Si compra un Plan simple de ya sea SMS , Minutos  o megas se la sumaran los findos y solo se le extendera la vigencia de 30 dias al plan comprado ";accep="Aceptar";p="info_plansms";
					// The constructor shows the dialog itself; the InfoDialog object is not kept,
					// only infodialog is.
					new InfoDialog(ss);
					return true;
					default:
					return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Built and shown entirely in its constructor. As an inner class it reads key, sec1, sec2,
	 * accep, icon and infodialog from the enclosing activity.
	 */
	public final class InfoDialog{
		public final PlanesCombinados host = PlanesCombinados.this;
		public InfoDialog(PlanesCombinados ac){
			// Each construction replaces infodialog, so onDestroy dismisses only the most recent
			// dialog.
			infodialog = new Dialog(ac);
			// requestWindowFeature has to come before setContentView, because a window rejects
			// feature requests once content has been added.
			infodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			infodialog.setCancelable(true);
			AppUtils.setWindowBackgroundColor(0, infodialog.getWindow());
			infodialog.setContentView(R.layout.dialog);
			
			LinearLayout fondoo = infodialog.findViewById(R.id.fondoo);
			
			fondoo.setBackgroundResource(R.drawable.fondodialogo2);
			GradientDrawable cc = new GradientDrawable();
			cc.setCornerRadius(40f);
			
			LinearLayout linear19 = infodialog.findViewById(R.id.linear19);
			GradientDrawable dd = new GradientDrawable();
			dd.setCornerRadius((float)50);
			
			if (f.getString("a", "").equals("1")) {
				
			}
			else {
				
			}
			
			LinearLayout accept = infodialog.findViewById(R.id.button_aceptar);
			LinearLayout cancel = infodialog.findViewById(R.id.button_cancelar);
			TextView 
			titulo = infodialog.findViewById(R.id.textd_titulo);
			TextView 
			subtitulo = infodialog.findViewById(R.id.textd_subtitulo);
			
			TextView 
			contenido = infodialog.findViewById(R.id.textd_dialogo);
			
			TextView 
			t1 = infodialog.findViewById(R.id.textd_cancelar);
			TextView 
			t2 = infodialog.findViewById(R.id.textd_aceptar);
			
			ImageView 
			ii = infodialog.findViewById(R.id.image_titulo_dialog);
			// Fills the dialog layout from the fields that onOptionsItemSelected set just before.
			titulo.setText(key);
			subtitulo.setText(sec1);
			contenido.setText(sec2);
			// The cancel label is left empty, but the cancel area still dismisses the dialog when
			// tapped.
			t1.setText("");
			t2.setText(accep);
			ii.setImageResource(icon);
			
			// Both buttons only dismiss; no result is reported back to the activity.
			accept.setOnClickListener(new AcceptClickListener());
			cancel.setOnClickListener(new CancelClickListener());
			
			infodialog.show();
		}
		
		/**
		 * Closes the dialog held in infodialog; the outer text fields are left as they are until
		 * the next menu tap overwrites them.
		 */
		public class AcceptClickListener implements View.OnClickListener 
		{
			
			@Override
			public void onClick(View v) {
				
				infodialog.dismiss();
			}
			
		}
		
		public class CancelClickListener implements View.OnClickListener 
		{
			@Override
			public void onClick(View v) {
				
				infodialog.dismiss();
			}
			
		}
		
	}
}
