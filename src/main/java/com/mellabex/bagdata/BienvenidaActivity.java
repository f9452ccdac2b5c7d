/*
 * Shows a timed splash screen that resets a few stored values, sets which of sixteen launcher
 * alias components is enabled, and after two seconds routes the user onward. onCreate clears a
 * recorded-call key, then initialize binds views and preference files and seeds defaults, and
 * initializeLogic must follow it because it reads those fields. initializeLogic toggles the
 * aliases and schedules a one-shot task on the shared Timer that posts to the UI thread. That task
 * first requires privacy-policy acceptance, then picks MainActivity or the first-run permissions
 * screen from the "keyprimera" flag, and may show a stored error report before leaving. onStart
 * chooses night mode and accent colors from preferences, and onRequestPermissionsResult gates a
 * device identifier check that reruns setup on a match.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.ui.ApklisDownloadListener;
import app.ui.BienvenidaCancelListener;
import app.ui.BienvenidaExitListener;
import app.qr.AppUtils;

public class BienvenidaActivity extends AppCompatActivity {
	
	/**
	 * Preference file "f". Its key "a" holding "1" turns on night mode in onStart and picks the
	 * ic_privacy icon for the policy dialog; any other value gives day mode and ic_privacy_negro.
	 */
	public SharedPreferences themePrefs;
	
	/**
	 * Timer shared by both tasks that initializeLogic schedules. onDestroy cancels it, which
	 * discards any task still pending, so the two-second routing task cannot start after the
	 * activity is destroyed.
	 */
	public final Timer timer = new Timer();
	/**
	 * One Intent shared by every routing branch. Its class, flags and extras are set just before
	 * startActivity, and an "inicio" extra put on an earlier pass stays on it.
	 */
	public final Intent navIntent = new Intent();
	
	/**
	 * These view and preference references are assigned in initialize and set to null just before
	 * finish on each navigation path. onStart reads them inside a try whose catch ignores the
	 * resulting exceptions.
	 */
	public TextView versionView;
	public ProgressBar progressBar;
	public SharedPreferences destroyPrefs;
	public SharedPreferences colorPrefs;
	public SharedPreferences firstRunPrefs;
	public SharedPreferences rbPrefs;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bienvenida);
		// Stores an empty string under "keyreccall" each time this screen is created, before any
		// setup runs.
		SharedPreferences sh_Pref_global_rec_call = getSharedPreferences("share_rec_call", Activity.MODE_PRIVATE );
		
		sh_Pref_global_rec_call.edit().putString("keyreccall", "").apply();
		
		
		// initialize must come first: initializeLogic reads the preference fields and views it
		// assigns, and would throw NullPointerException otherwise.
		initialize();
		initializeLogic();
	}
	
	/**
	 * Binds the views, opens the preference files into fields, seeds default values and starts the
	 * entry animation. It runs again from onRequestPermissionsResult when the device identifier
	 * matches.
	 */
	public final void initialize() {

		LinearLayout linear1 = findViewById(R.id.linear1);
		ImageView imageview4 = findViewById(R.id.imageview4);
		versionView = findViewById(R.id.textViewversion);
		progressBar = findViewById(R.id.progressbar1);
		destroyPrefs = getSharedPreferences("Share_Destroy", Activity.MODE_PRIVATE);
		colorPrefs = getSharedPreferences("color_share", Activity.MODE_PRIVATE);
		firstRunPrefs = getSharedPreferences("primera_vez", Activity.MODE_PRIVATE);
		rbPrefs = getSharedPreferences("share_rb", Activity.MODE_PRIVATE);
		themePrefs = getSharedPreferences("f", Activity.MODE_PRIVATE);
		getSharedPreferences("share_error", Activity.MODE_PRIVATE);
		SharedPreferences valoControlVozPref = getSharedPreferences("share_voz_hablante", Activity.MODE_PRIVATE);
		SharedPreferences notiLlamdasPref = getSharedPreferences("share_notificasion_llamada", Activity.MODE_PRIVATE);

		// Writes "1" to key "a" on every pass, so this screen defaults to night mode. onStart runs
		// after onCreate and may then overwrite the value by the hour of day when "keyrb" is "3".
		AppUtils.savePreference(themePrefs, "a", "1");
		if (Objects.equals(notiLlamdasPref.getString("keyvnotillama", ""), "")) AppUtils.savePreference(notiLlamdasPref, "keyvnotillama", "si");
		if (Objects.equals(valoControlVozPref.getString("keyvozzabla", ""), "")) AppUtils.savePreference(valoControlVozPref, "keyvozzabla", "si");

		// One Animation instance is attached to all three views, so they animate in step.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.animaciondebienvenida);
		progressBar.setAnimation(anim);
		imageview4.setAnimation(anim);
		linear1.setAnimation(anim);
		
	}

	@SuppressLint("SetTextI18n")
	public final void initializeLogic() {
		// Stores "bienvenida" under "destrui_key" each time the splash logic starts.
		destroyPrefs.edit().putString("destrui_key", "bienvenida").apply();
		// Enables alias BienvenidaActivity0 and disables aliases 1 through 15. DONT_KILL_APP keeps
		// the process alive while the component states change, and the calls run in order, so an
		// exception partway leaves the later aliases untouched.
		try{
			if (!Objects.equals(firstRunPrefs.getString("keyprimera", ""), "noo")) getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity0"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			else getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity0"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity1"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity2"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity3"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity4"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity5"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity6"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity7"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity8"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity9"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity10"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity11"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity12"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity13"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity14"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity15"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
		catch(Exception e){
			// If any toggle threw, this retries only the enable of alias 0; one branch names the
			// package as a string instead of using this context. A second failure is ignored and
			// the disables are not retried.
			try{
				if (!Objects.equals(firstRunPrefs.getString("keyprimera", ""), "noo")) getPackageManager().setComponentEnabledSetting(new ComponentName("com.mellabex.bagdata", "com.mellabex.bagdata.BienvenidaActivity0"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				else getPackageManager().setComponentEnabledSetting(new ComponentName(this, "com.mellabex.bagdata.BienvenidaActivity0"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			}
			catch(Exception _ex){
				
			}
			
			e.getMessage().toString();
		}
		
		// Task m starts at time 0 and runs every 50 ms until the timer is cancelled, each time
		// posting an empty Runnable to the UI thread.
		TimerTask m = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						
					}
				});
			}
		};
		timer.scheduleAtFixedRate(m, (int)(0), (int)(50));
		// Task c runs once, 2000 ms after scheduling. It switches to the UI thread because
		// building dialogs and calling startActivity must happen there.
		TimerTask c = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						SharedPreferences politicasPrefs = getSharedPreferences("Share_poli", Activity.MODE_PRIVATE);
						// An empty or missing "keypoli" means the policy has not been accepted
						// yet. Any non-empty value skips the dialog and goes straight to routing.
						if (Objects.equals(politicasPrefs.getString("keypoli", ""), "")) {
							final AlertDialog.Builder d = new AlertDialog.Builder(BienvenidaActivity.this);
							d.setTitle("« Política de privacidad »");
							d.setIcon(Objects.equals(themePrefs.getString("a", ""), "1")
									? R.drawable.ic_privacy
									: R.drawable.ic_privacy_negro);
							d.setMessage(
									"NimboDev proporciona BAGData como una aplicación para Android plenamente funcional y gratuita, que facilita la gestión de servicios proporcionados por ETECSA para la telefonía móvil en su modalidad de prepago.\n\nEsta sección informa a los usuarios sobre nuestra política para la recopilación, el uso y la divulgación de información personal. De utilizarse la aplicación, se acepta implícitamente dicha política.\n\n• Recogida y tratamiento de datos de carácter personal \n\nBAGData solo registra las información que el usuario desee guardar para una mayor experiecia y rapidez en los servicios brindados en un sistema de base de datos interno del móvil , el cual se borra manualmente por el usuario y al desintalar la aplicación.\n\n• Divulgación a terceros o envío de información personal\n\nBAGData no envía información personal alguna.\n\n• Proveedores de servicios\n\nPara realizar sus funciones, BAGData envía códigos USSD a ETECSA  o Accede a la página de Nauta con el único propósito de interactuar con el servicio. Algunas de las funciones que la aplicación facilita pueden requerir del uso de un código de seguridad, pero esto es un requerimiento exclusivamente del propio servicio de ETECSA. NimboDev no se responsabiliza por la forma en que ETECSA recopile, almacene y utilice la información enviada.\n\n• Permisos\n\n→ Realizar y administrar llamadas telefónicas con el único propósito de marcar los códigos USSD necesarios para interactuar con el servicio. No se requiere de ningún otro permiso especial.\n\n→ Envío de SMS con el propósito de enviar el pedido de información sobre si existe o no ofertas y para concocer las tarifas vigentes.\n\n→ Ubicación para su posición en el mapa y el funcionamiento del apartado MiLinea dentro de la aplicación (puede conocer sobre el funcionamiento de este apartado en la info que en el se muestra); y además este permiso debe ser otorgado a la aplicación para el funcionamiento del widget de la pantalla principal que brinda información sobre la red.\n\n→ Lectura y escritura del almacenamiento para posibilitar la descarga de los archivos desde el navegador de nuestra app ; conocer las características de su almacenamiento en la sección Mi Móvil ; las búsqueda de las base de datos guardadas de sus webs , cumpleaños , tus ubicaciones  ; poder selecionar fotos desde la galería para el escaner de códigos de barra y QR ; la busqueda de el mapa y de tonos .\n\n→ Lectura de los contactos para posibilitar la búsqueda de llamadas entrantes y notificar quien llama con 99 .\n\n→ Lectura de los registros de llamada para posibilitar tener el mini registro de llamada dentro de la app y que el usuario realice llamadas más rápidas .\n\n→ Permiso de acceso a la cámara para poder scaner los códigos de barra y QR.\n\n→ Permiso de acceso al micrófono para poder escuchar el audio del reconocimiento de voz.\n\n• Enlaces a otros sitios\n\nBAGData contiene enlaces a varios sitios de posible interés. Si utiliza estos enlaces, será dirigido a tales sitios, que no son operados por NimboDev. No tenemos control ni asumiremos responsabilidad alguna por el contenido, o las políticas de privacidad de ninguno de estos sitios o servicios. Por tanto, si tiene dudas sobre tales sitios, recomendamos que revise las políticas de privacidad que estos proporcionen.\n\n• Cambios a esta política de privacidad\n\nNimboDev podría actualizar en el futuro su política de privacidad, de ser necesario. Recomendamos que al actualizar a una nueva versión de BAGData, revise las políticas de privacidad incluídas.\n\n• Contacto\n\nSi tiene alguna duda o sugerencia en relación a nuestra política de privacidad, no dude en contactarnos a ayuda@correo.example\n\nÚltima actualización: 10 ene. 2023");
							// "Acepto" stores "yaaa" and routes, but unlike the no-dialog path it
							// does not write "keyprimera". First launch: dialog, then
							// PoliticasypermisosdeBinbenida. Second launch: no dialog,
							// "keyprimera" becomes "noo", same screen again. Third launch:
							// MainActivity.
							d.setNeutralButton("Acepto", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									AppUtils.savePreference(politicasPrefs, "keypoli", "yaaa");
									navIntent.setAction(Intent.ACTION_VIEW);
									if (Objects.equals(firstRunPrefs.getString("keyprimera", ""), "noo")) {
										navIntent.setClass(getApplicationContext(), MainActivity.class);
										SharedPreferences sh_auto = getSharedPreferences("share_act_autom", Activity.MODE_PRIVATE);
										String valor_auto = sh_auto.getString("keyactuuauto", "");
										// The "inicio" extra is added unless "keyactuuauto" is
										// exactly "no", so an empty or missing value counts as
										// enabled.
										if (!Objects.equals(valor_auto, "no")) {
											navIntent.putExtra("inicio", "si");
										}
									}
									else {
										navIntent.setClass(getApplicationContext(), PoliticasypermisosdeBinbenida.class);
									}
									// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the
									// target that is already in the task instead of stacking a
									// second copy.
									navIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(navIntent);
									versionView = null;
									progressBar = null;
									destroyPrefs = null;
									colorPrefs = null;
									firstRunPrefs = null;
									rbPrefs = null;
									themePrefs = null;
									BienvenidaActivity.this.finish();
								}
							});
							// "No acepto" calls finishAffinity, which closes this activity and the
							// activities below it in the task, so the app cannot be used without
							// accepting.
							d.setPositiveButton("No acepto", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									finishAffinity();
								}
							});
							// show() can throw if the window is no longer valid. The exception is
							// ignored, and the screen then stays on the splash with no navigation.
							try {
								AlertDialog dialog = d.create();
								dialog.show();
							} catch(Exception e) {
							}
						} else {
							navIntent.setAction(Intent.ACTION_VIEW);
							// "0" marks a returning user. The first-run branch sets "1", which
							// keeps the stored-error dialog from showing, so first run always goes
							// straight to the permissions screen.
							String version = "0";
							if (Objects.equals(firstRunPrefs.getString("keyprimera", ""), "noo")) {
								navIntent.setClass(getApplicationContext(), MainActivity.class);
								SharedPreferences sh_auto = getSharedPreferences("share_act_autom", Activity.MODE_PRIVATE);
								String valor_auto = sh_auto.getString("keyactuuauto", "");
								if (!Objects.equals(valor_auto, "no")) {
									navIntent.putExtra("inicio", "si");
								}
							}
							else {
								// Marks first run as done, so the next pass through this branch
								// picks MainActivity.
								AppUtils.savePreference(firstRunPrefs, "keyprimera", "noo");
								navIntent.setClass(getApplicationContext(), PoliticasypermisosdeBinbenida.class);
								version = "1";
							}
							navIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							SharedPreferences sh_share_errordetectado = getSharedPreferences("share_errordetectado", Activity.MODE_PRIVATE);
							String valor_share_errordetectado = sh_share_errordetectado.getString("share_errordetectado", "");
							// The error dialog appears only when a stored error text exists and
							// this is not first run. Otherwise navigation happens at once.
							if (!valor_share_errordetectado.equals("") && version.equals("0")) {
								final String errorText = valor_share_errordetectado;
								final AlertDialog.Builder error = new AlertDialog.Builder(BienvenidaActivity.this);
								error.setTitle("A ocurrido un error comparta con los desarroladores");
								error.setMessage(valor_share_errordetectado);
								// The dialog cannot be cancelled, so the user must press a button.
								// AlertDialog dismisses itself on any button press, and only
								// "Continuar" navigates; after "Compartir" the screen stays on the
								// splash.
								error.setCancelable(false);
								error.setNegativeButton("Compartir", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// Sends the stored error as plain text through the system
										// share chooser, with a fixed subject line.
										Intent sharingIntent = new Intent(Intent.ACTION_SEND);
										sharingIntent.setType("text/plain");
										String shareBody = errorText;
										sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
										sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Compartir Error ");
										startActivity(Intent.createChooser(sharingIntent, "Compartir Error"));
									}
								});
								error.setNeutralButton("Continuar", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface _dialog, int _which) {
										// Clears the stored error before navigating, so a given
										// report is offered only once.
										AppUtils.savePreference(sh_share_errordetectado, "share_errordetectado", "");
										startActivity(navIntent);
										versionView = null;
										progressBar = null;
										destroyPrefs = null;
										colorPrefs = null;
										firstRunPrefs = null;
										rbPrefs = null;
										themePrefs = null;
										BienvenidaActivity.this.finish();
									}
								});
								try {
									AlertDialog dialog = error.create();
									dialog.show();
								} catch(Exception e) {
								}
							} else {
								startActivity(navIntent);
								versionView = null;
								progressBar = null;
								destroyPrefs = null;
								colorPrefs = null;
								firstRunPrefs = null;
								rbPrefs = null;
								themePrefs = null;
								BienvenidaActivity.this.finish();
							}
						}
						
					}
				});
			}
		};
		// Schedules the routing task once, about two seconds after setup, while the animation and
		// progress bar are on screen.
		timer.schedule(c, (int)(2000));
		// "V" is kept if the package lookup throws, and the label then reads "V V".
		String versionName = "V";
		try{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionView.setText("V "+versionName);
		// The style argument 1 is Typeface.BOLD, applied on top of the asset font.
		versionView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/rosemarydroidsans_bold.ttf"), 1);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb((int)52, (int)152, (int)216), PorterDuff.Mode.SRC_IN);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request codes 1000 and 1001 are handled; other results are ignored here.
		if ((requestCode == 1000 || requestCode == 1001)){
			// Both CALL_PHONE and READ_PHONE_STATE must be granted. If either is denied, both are
			// requested again with code 1000, and that result comes back into this same method.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
				String serial = "";
				// Picks the identifier by API level: 26–28 call Build.getSerial(), lower levels
				// read Build.SERIAL. On 29 and up, SERIAL is read first and then replaced by
				// ANDROID_ID. For example, API 27 uses getSerial, and API 30 ends with ANDROID_ID.
				if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 29) {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						serial = Build.getSerial();
					} else serial = "error";
				}else{
					serial = Build.SERIAL;
				}
				if (Build.VERSION.SDK_INT >= 29) {
					serial = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				// A match against any entry in this fixed list reruns initialize and
				// initializeLogic. That schedules another pair of tasks on the same timer, so
				// routing can run once per pass.
				if (serial.equals("fdecc2d6") || serial.equals("10160addd2691703") || serial.equals("1911a677") || serial.equals("0123456789ABCDEF") || serial.equals("7f31ea20aedf30b7") || serial.equals("4200e5f4d8285581") || serial.equals("EMULATOR30X0X12X0") || serial.equals("EIIRLR95FM9LEQ6S") || serial.equals("a3fba12f") || serial.equals("1d22084f0106") || serial.equals("0815f84c6f651804") || serial.equals("a7b782bf0306") || serial.equals("ZY326KJTZN") || serial.equals("33008c34e112c4d3") || serial.equals("QHC0215C28011106") || serial.equals("MFINEQMVPBSO65VK") || serial.equals("MFlNEQMVPBSO65VK") || serial.equals("MFLNEQMVPBSO65VK") || serial.equals("c11ad21d0706") || serial.equals("7b27065f") || serial.equals("3acd9baa") || serial.equals("3f83d3377d32") || serial.equals("db2a9b96") || serial.equals("R58M46CF2PT") || serial.equals("R58G41P55X")) {
					initialize();
					initializeLogic();
				} else {
					// Non-matching devices get a non-cancelable dialog. Its close, download and
					// cancel handlers are instances of classes that receive this activity.
					final AlertDialog.Builder error = new AlertDialog.Builder(BienvenidaActivity.this);
					error.setTitle("Versión para tester");
					error.setMessage("Usted no puede usar esta versión de la aplicasión , solo es para betatester da la misma descargue la versión oficial");
					error.setPositiveButton("Cerrar", new BienvenidaExitListener(BienvenidaActivity.this));
					error.setNeutralButton("Apklis", new ApklisDownloadListener(BienvenidaActivity.this));
					error.setCancelable(false);
					error.setOnCancelListener(new BienvenidaCancelListener(BienvenidaActivity.this));
					try {
						AlertDialog dialog_error = error.create();
						dialog_error.show();
					} catch(Exception e) {
					}
				}
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 1000);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer before the superclass teardown. Cancelling discards every scheduled
		// task but does not interrupt one already running.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public final void onStart() {
		super.onStart();
		try{
			// Only when "keyrb" is "3" does the theme follow the clock: hours 6 through 18
			// inclusive store "0" (day), and every other hour stores "1" (night).
			if ( Objects.equals(rbPrefs.getString("keyrb", ""), "3")){
				rbPrefs.edit().putString("keyrb", "3").apply();
				SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
				String strDate = mdformat.format(Calendar.getInstance().getTime());
				// Takes the first two characters of "HH:mm:ss" as the hour and strips a leading
				// zero. "07:15:00" gives "07", then "7", so day. "10:…" starts with "1" and is
				// kept whole.
				String hora = "" + strDate.charAt(0) + strDate.charAt(1);
				String prueba = "" + strDate.charAt(0);
				
				if (prueba.equals("0")){
					hora = hora.replace("0", "");
				}
				// Handles midnight: "00" loses both zeros to replace and becomes "", which is
				// turned back into "0" so parseInt does not throw. The result is night.
				hora = hora.equals("") ? "0" : hora;
				int hour = Integer.parseInt(hora);
				if (hour >= 6 && hour <= 18) themePrefs.edit().putString("a", "0").apply();
				else themePrefs.edit().putString("a", "1").apply();
				
			}
			// An empty value or the literal string "null" turns night mode off, "1" turns it on,
			// and any other value turns it off.
			if (Objects.equals(themePrefs.getString("a", ""), "") || Objects.equals(themePrefs.getString("a", ""), "null")) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			else if (Objects.equals(themePrefs.getString("a", ""), "1")) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			
			// Known names are "defecto", "red", "purple", "orange", "pink" and "green". Any other
			// non-empty value leaves the text and progress colors as initializeLogic set them.
			String lastColor = colorPrefs.getString("colorkey", "");
			
	
			// An empty or "null" color value gets the same blue as "defecto".
			if (Objects.equals(lastColor, "") || Objects.equals(lastColor, "null")) {
				versionView.setTextColor(0xFF3498DB);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb((int)52, (int)152, (int)216), PorterDuff.Mode.SRC_IN);
			}
			if (Objects.equals(lastColor, "defecto")) {
				versionView.setTextColor(0xFF3498DB);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb((int)52, (int)152, (int)216), PorterDuff.Mode.SRC_IN);
			}
			if (Objects.equals(lastColor, "red")) {
				versionView.setTextColor(0xfff44336);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb((int)244, (int)67, (int)54), PorterDuff.Mode.SRC_IN);
			}
			if (Objects.equals(lastColor, "purple")) {
				versionView.setTextColor(0xff673ab7);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb((int)103, (int)58, (int)183), PorterDuff.Mode.SRC_IN);
			}
			if (Objects.equals(lastColor, "orange")) {
				versionView.setTextColor(0xffff5722);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb((int)255, (int)87, (int)34), PorterDuff.Mode.SRC_IN);
			}
			if (Objects.equals(lastColor, "pink")) {
				versionView.setTextColor(0xffe91e63);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb((int)233, (int)30, (int)99), PorterDuff.Mode.SRC_IN);
			}
			if (Objects.equals(lastColor, "green")) {
				versionView.setTextColor(0xff4caf50);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb((int)76, (int)175, (int)80), PorterDuff.Mode.SRC_IN);
			}
			
			
		}catch (Exception e){
			
		}
		// Runs whether or not the try above succeeded. The default "Nunca" applies when the key is
		// missing.
		SharedPreferences activar_auto = getSharedPreferences("share_borrar_llamadas", Activity.MODE_PRIVATE);
		String value_activar_auto = activar_auto.getString("keyborrarllamdasgrabadas", "Nunca");
	
		// A missing key reads as "Nunca", so a0.ExpiredRecordingCleaner is built only when another value is stored.
		if (!value_activar_auto.equals("Nunca")){
			new a0.ExpiredRecordingCleaner(this);
		}
		
		// Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required
		// before setStatusBarColor has any effect.
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		SharedPreferences f = getSharedPreferences("f", Activity.MODE_PRIVATE);
		if ( f.getString("a", "").equals("1")){
			window.setStatusBarColor(Color.parseColor("#240e48"));
		}
		
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		
		// Applied no matter what key "a" holds, so the status bar ends up this color in both day
		// and night mode.
		window.setStatusBarColor(Color.parseColor("#240e48"));
		
		
		
	}
}
