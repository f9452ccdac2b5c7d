/*
 * Builds a license purchase screen. It turns a device identifier into a substituted activation
 * code, shows that code in the SMS text with a fixed phone number and card string, and recolours
 * the views from stored preferences. On API 29 and above the source is the Android ID. On older
 * builds it is the build serial plus characters from a telephony identifier, and the activity
 * closes if that identifier is too short. The options menu fills the dialog text fields and then
 * builds a LicenseDialog, which reads them. The nested TapTargetView draws an animated spotlight
 * over a target view on first launch, using four ValueAnimators built by AnimatorWrapper and
 * settings held in a TargetConfig.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.ui.LicenciaClickListener;
import app.ui.LicenciaSmsClickListener;
import app.ui.LicenseDialListener;
import telephony.DeviceIdHelper;

import java.util.Objects;

/**
 * Views and derived values are public fields assigned in onCreate. Each click listener and the
 * LicenseDialog receives this activity as a constructor argument.
 */
public class LicenciaActivity extends AppCompatActivity {
	
	public TextView textview1;
	public TextView textview2;
	public TextView textview3;
	public TextView textview4;
	public TextView textview77;
	public TextView textviewnombre;
	public TextView textview5;
	public LinearLayout linear2;
	public LinearLayout linear12;
	public EditText codeInput;
	public LinearLayout linear2targeta;
	
	/**
	 * Replaced each time a LicenseDialog is constructed, so it always refers to the most recently
	 * shown dialog.
	 */
	public Dialog dialog;
	/**
	 * Stays 0.0 unless onCreate takes the first-run branch, which sets it to 2.0.
	 */
	public double cost = 0.0;
	/**
	 * Digit string built in onCreate by concatenating table positions. Its length varies because
	 * positions above 9 add two digits.
	 */
	public String androidId = "";
	/**
	 * Activation code. After onCreate finishes it holds the topo extra, " BAGData " and the
	 * substituted characters, in that order.
	 */
	public String code = "";
	public String numeroMovil = "";
	public String tarjeta = "";
	public final Intent intent = new Intent();
	/**
	 * Handles opened in onCreate. flag is opened again in onStart before its key "a" is read
	 * there.
	 */
	public SharedPreferences licensePrefs;
	public SharedPreferences share_num;
	public SharedPreferences flag;
	public SharedPreferences expiryPrefs;
	public LicenciaActivity activity;
	public LinearLayout linearContainer;
	/**
	 * These five texts and moneyPosition must be set before a LicenseDialog is constructed,
	 * because its constructor copies them into the views and shows the dialog at once.
	 */
	public String dialogTitle = "";
	public String dialogSubtitle = "";
	public String dialogDescription = "";
	public String acceptText = "";
	public String cancelText = "";
	public String toolbarTag = "";
	/**
	 * Drawable resource id for the dialog's title image, chosen by the theme flag in
	 * onOptionsItemSelected.
	 */
	public int moneyPosition = R.drawable.default_image;
	/**
	 * Intent extras. topo becomes the title and the code prefix, and mooo is shown as the amount
	 * in textview5.
	 */
	public String topo = "";
	public String mooo = "";

	/**
	 * Ten slots filled by loadCodeSetN. Each loader overwrites all ten, so only the last call's
	 * values remain.
	 */
	public String[] codeSet = new String[10]; 
    
    /**
     * Ten slots filled by loadDigitMapN, which likewise overwrite each other in full.
     */
    public String[] digitMap = new String[10];

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass call and the layout must come first, because every findViewById below
        // needs the inflated layout.
        super.onCreate(savedInstanceState);
		setContentView(R.layout.licencia);

		// If the intent has no extras, getExtras returns null and the exception is swallowed, so
		// both fields keep their empty defaults. A present bundle without a key makes getString
		// return null instead.
		try {
			topo = getIntent().getExtras().getString("topo");
			mooo = getIntent().getExtras().getString("mooo");
		} catch (final Exception ignored) {
		}


		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}


		linearContainer = (LinearLayout) findViewById(R.id.linear6);
		final LinearLayout linearCard = (LinearLayout) findViewById(R.id.linear7);
		codeInput = (EditText) findViewById(R.id.edittext1);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		textview5 = (TextView) findViewById(R.id.textview5);
		textviewnombre = (TextView) findViewById(R.id.textviewnombre);
		textview77 = (TextView) findViewById(R.id.textview77);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear2targeta = (LinearLayout) findViewById(R.id.linear2targeta);
		// Only share_licencia, share_numero_movil, f and fechavencimiento are kept as fields. The
		// color_share handle is not stored, and onStart opens it again.
		licensePrefs = getSharedPreferences("share_licencia", Context.MODE_PRIVATE);
		share_num = getSharedPreferences("share_numero_movil", Context.MODE_PRIVATE);
		getSharedPreferences("color_share", Context.MODE_PRIVATE);
		flag = getSharedPreferences("f", Context.MODE_PRIVATE);
		expiryPrefs = getSharedPreferences("fechavencimiento", Context.MODE_PRIVATE);

		// Four cards, four listeners, each given this activity so they can reach its public
		// fields.
		linearCard.setOnClickListener(new LicenciaClickListener(this));
		linear12.setOnClickListener(new LicenciaSmsClickListener(this));
		linear2targeta.setOnClickListener(new TransfermovilPayListener(this));
		linear2.setOnClickListener(new LicenseDialListener(this));

		// LicenseDialog is later constructed with this reference from onOptionsItemSelected.
		activity = LicenciaActivity.this;
		getSupportActionBar().setIcon(R.drawable.contrato2);
		setTitle(topo);


		// Thirty-seven distinct lowercase entries. A character's position in this array is the
		// value written for it, so reordering the array changes every derived identifier.
		String[] alf = {"g", "b", "c", "e", "d",  "u" , "a", "h", "i", "n", "k", "l", 
			  "m", "j", "t" , "r", "q", "p", "s", "o", "f","v", "w", 
			  "9", "y", "z", "1", "2", "0" , "3", "8", "5", "4", "6", "7","x" ,"ñ"}; 
			 
			// Each character of the device identifier is replaced by its index in the table above
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				
				// Android ID path. For example, a character at position 7 appends "7" and one at
				// position 23 appends "23", while characters absent from the table append nothing.
				// Any exception, such as a null ID, leaves androidId as "".
				try {
					
						String b = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						String c = b.toLowerCase();
						String o = "";
						// Each character is compared against all 37 entries. The entries are
						// distinct, so at most one matches.
						for(int z = 0; z < (int)(c.length()); z ++) {
							String p = "" + c.charAt((int)(z));
							
							for(int w = 0; w < (int)(37); w ++) {
								
								if (("" + alf[(int)(w)]).equals(p)) {
									
									o = o + w;
								}
							}
						}
						
						androidId = o;
					
					
				} catch (Exception e) {
				}
				
			} else {
				
				// From O to P the serial needs READ_PHONE_STATE; without it the literal "null" is
				// encoded instead. Below O the static Build.SERIAL is read directly.
				String a = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? Build.getSerial() : "null"
						: Build.SERIAL);
				
				// Lowercasing is required because every table entry is lowercase, so uppercase
				// serial characters would otherwise be dropped.
				a = a.toLowerCase(); 
				// count is a double used as the character index. i walks the table alongside
				// _repeat19 and is reset to 0 after each character, so alf[i] always equals
				// alf[_repeat19].
				double count = 0;
				int i = 0;
				String number = "";
				 
				for (int _repeat17 = 0; _repeat17 < (int)(a.length()); _repeat17++) { 
					
					final String item = "" + a.charAt((int)(count)) + ""; 
					
					for (int _repeat19 = 0; _repeat19 < (int)(alf.length); _repeat19++) { 
						
						if (("" + alf[(int)(i)] + "").equals(item)) { 
							
							number = number + "";
							number = number + String.valueOf(i); 
						}
						
						i++;
						 
					}
					 
					i = 0;
					
					count++;
					 
				}
				
				androidId = number;
					
			}
			
        	// bb0 has the same order as alf, and cc0 gives the replacement at the same position.
        	// Both have 37 entries, so an index found in bb0 is always valid in cc0.
        	String[] bb0 = {"g", "b", "c", "e", "d",  "u" , "a", "h", "i", "n", "k", "l", 
			  "m", "j", "t" , "r", "q", "p", "s", "o", "f","v", "w", 
			  "9", "y", "z", "1", "2", "0" , "3", "8", "5", "4", "6", "7","x" ,"ñ"}; 
			 
			 String[] cc0 = {"q", "w", "3", "r", "t",  "9" , "u", "i", "o", "8", "a", "s", 
			  "5", "f", "g" , "h", "j", "k", "l", "z", "x","c", "v", 
			  "b", "n", "m", "ñ", "1", "2" , "e", "4", "d", "6", "7", "p","y" ,"0"}; 
			 
			 // cc collects the API 29+ result, count2 keeps the replacement of the first
			 // character, and count carries cc into code.
			 String count = "";
			 String cc = "";
			 String count2 = "";
			 
			// Characters found in bb0 are substituted by the character at the same position in cc0
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				
				 // The Android ID is lowercased so it matches the lowercase table. A null ID
				 // throws here and lands in the catch below.
				 try {
            
            String b = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID).toLowerCase();
				 
				 // IDs shorter than eight characters get a fixed suffix so the eight-iteration
				 // loop below has enough characters to read.
				 if (b.length()<8) {
				 	
				 	b = b + "ie5v8f1sv";
				 }
				 
				 b = b.replace(" ","");
				 b = b.replace(".","");
				 
				 
				 String p = "";
				 
				 // The result begins with a fixed three-character prefix before any substituted
				 // characters.
				 cc = "ñz";
				 cc = cc + "ñ";
				 
				// Only the first eight characters are used. When all eight are found in bb0, the
				// result is 3 prefix characters, 8 replacements and the first replacement
				// repeated, for 12 characters in all.
				for(int z = 0; z < (int)(8); z ++) {
							p = "" + b.charAt((int)(z));
							
							for(int w = 0; w < (int)(37); w ++) {
								
								if (("" + bb0[(int)(w)]).equals(p)) {
									
									if (z == 0) {
										count2 = "" + cc0[(int)(w)];
									}
									
									cc = cc + "";
									cc = cc + cc0[(int)(w)];
								}
							}
						}
				
				cc = cc + count2;
            
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
				
				count = cc;
				
				code = count;
				
			} else {
				
				// Pre-Q code layout: replaced digits of the serial length, then "z", then the
				// replaced serial, then replacements of identifier characters 4 to 11, then the
				// replacement of character 4 again.
				String o = "";
				int i = 0;
				
				String a = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? Build.getSerial() : "null"
						: Build.SERIAL);
				
				a = a.replace(" ", ""); 
				a = a.toLowerCase(); 
				
				// The length of the serial comes first
				final String length = "" + a.length() + "";
				 
				// Each decimal digit of the length is replaced separately. A 16-character serial,
				// for instance, yields the replacements of "1" and "6".
				for (int _repeat36 = 0; _repeat36 < (int)(length.length()); _repeat36++) { 
					
					String item = "" + length.charAt(_repeat36) + ""; 
					
					for (int _repeat39 = 0; _repeat39 < (int)(bb0.length); _repeat39++) { 
						
						if (("" + bb0[(int)(i)] + "").equals(item)) { 
							
							o = o + "";
							o = o + cc0[(int)(i)];
						}
						
						i++;
						 
					}
					 
					i = 0;
					 
				}
				
				// Fixed separator between the length part and the serial part.
				o = o + "z";
				 
				for (int _repeat43 = 0; _repeat43 < (int)(a.length()); _repeat43++) { 
					
					String item = "" + a.charAt(_repeat43) + ""; 
					// Set when any table entry matched. Characters that no entry matches are
					// copied unchanged by the check below.
					boolean found = false;
					
					for (int _repeat46 = 0; _repeat46 < (int)(bb0.length); _repeat46++) { 
						
						if (("" + bb0[(int)(i)] + "").equals(item)) { 
							
							o = o + "";
							o = o + cc0[(int)(i)];
							found = true;
						}
						
						i++;
						 
					}
					
					// Characters missing from the table are kept as they are
					if (!found) {
						o = o + item;
					}
					 
					i = 0;
					 
				}
				
				// Obtained through DeviceIdHelper from the telephony service and read again in the
				// check below.
				final String deviceId = DeviceIdHelper.getDeviceId((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
				
				try {
				        // A null identifier, one shorter than 8 characters, or any exception shows
				        // a message and finishes the activity. The return skips all the view setup
				        // that follows.
				        if (DeviceIdHelper.getDeviceId((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)) == null || deviceId.length() < 8) {
				            Toast.makeText(this, "No se puede generar una licencia para este móvil", Toast.LENGTH_LONG).show();
				            finish();
				            return;
				        }
				    } catch (Exception e) {
				        Toast.makeText(this, "No se puede generar una licencia para este móvil", Toast.LENGTH_LONG).show();
				        finish();
				        return;
				    }
				
				String first = "";
				
				// Reads positions 4 through 11, eight characters in all. first keeps the
				// replacement of position 4 so it can be appended once more at the end.
				for (int _repeat56 = 4; _repeat56 < 12; _repeat56++) { 
					
					String item = "" + deviceId.charAt(_repeat56) + ""; 
					
					for (int _repeat59 = 0; _repeat59 < (int)(bb0.length); _repeat59++) { 
						
						if (("" + bb0[(int)(i)] + "").equals(item)) { 
							
							if (_repeat56 == 4) {
								
								first = "" + cc0[(int)(i)] + "";
								
							}
							
							o = o + "";
							o = o + cc0[(int)(i)];  
						}
						
						i++;
						 
					}
					
					i = 0;
					 
				}
				
				o = o + first;
				
				code = o;
					
			}
        
		textview1.setText("Para comprar la licencia envíe un SMS al número");
        
        // A stored number that is neither empty nor "null" marks a later launch, so only the
        // fields are set. Otherwise the first-run branch runs, and both branches assign the same
        // number and card.
        if (!Objects.equals(share_num.getString("keynumeromovil", ""), "") && !share_num.getString("keynumeromovil", "").equals("null")) {
        	
        	String s1 = "50000000";
        	
        	numeroMovil = s1;
        	
        	tarjeta = "0000 0000 0000 0000";
        	
		} else {
			
				Math.random();
				
				String s1 = "50000000";
				
				numeroMovil = s1;
				
				tarjeta = "0000 0000 0000 0000";
				
				// Once these values are saved, later launches take the first branch, so the tap
				// target and the 2.0 cost occur only on the first launch.
				share_num.edit().putString("keynumeromovil", s1).apply();

				share_num.edit().putString("keytarjeta", tarjeta).apply();
				 
				// Adds the spotlight overlay around the SMS card through showTapTarget.
				showTapTarget(linear12, "Primero", "Envíe un sms con el código al número " + s1 + "");

				cost = 2.0;
			
		}
		
		textview2.setText(numeroMovil);
		textview3.setText("con el texto");
		// The prefix is added after the code is derived. For example, topo "X" with code "abc"
		// displays "X BAGData abc".
		code = topo + " BAGData " + code;
		textview4.setText(code);
		
		// mooo is inserted unformatted, so its text is shown exactly as the intent supplied it.
		textview5.setText(" Y una transferencia de " + mooo + " como costo mínimo" + " y le enviaremos el código vía SMS");
		
		textviewnombre.setText("Por Transfermóvil\n" + tarjeta);
		
		textview77.setText("Por saldo móvil\n" + numeroMovil);
		
    }
	
	/**
	 * Inner class, so it reads the activity's fields (dialog, flag, the texts, moneyPosition). All
	 * the work happens in the constructor, which builds, fills and shows the dialog.
	 */
	public final class LicenseDialog {
		public final LicenciaActivity activity;

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public LicenseDialog(final LicenciaActivity activity) {
			this.activity = activity;
			// Overwrites the activity's dialog field, so any earlier dialog reference is lost.
			dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// A transparent window background lets the layout's own background define the visible
			// shape. requireNonNull throws if the dialog has no window.
			Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.dialog);

			LinearLayout linear18 = (LinearLayout) dialog.findViewById(R.id.linear18);
			GradientDrawable GG = new GradientDrawable();
			GG.setCornerRadius(40);

			LinearLayout linear19 = (LinearLayout) dialog.findViewById(R.id.linear19);
			GradientDrawable LL = new GradientDrawable();
			LL.setCornerRadius(50);

			String theme = flag.getString("a","");
			if (Objects.equals(theme, "1")) {
			}

			LinearLayout button_aceptar = dialog.findViewById(R.id.button_aceptar);
			LinearLayout button_cancelar = dialog.findViewById(R.id.button_cancelar);
			TextView textd_titulo = dialog.findViewById(R.id.textd_titulo);
			TextView textd_subtitulo = dialog.findViewById(R.id.textd_subtitulo);
			TextView textd_dialogo = dialog.findViewById(R.id.textd_dialogo);
			TextView textd_cancelar = dialog.findViewById(R.id.textd_cancelar);
			TextView textd_aceptar = dialog.findViewById(R.id.textd_aceptar);
			ImageView image_titulo_dialog = dialog.findViewById(R.id.image_titulo_dialog);

			// The texts are copied at construction time, so changing the activity fields later
			// does not update an open dialog.
			textd_titulo.setText(dialogTitle);
			textd_subtitulo.setText(dialogSubtitle);
			textd_dialogo.setText(dialogDescription);

			textd_cancelar.setText(cancelText);
			textd_aceptar.setText(acceptText);


			image_titulo_dialog.setImageResource(moneyPosition);

			// Both buttons receive this LicenseDialog, through whose activity field they can reach
			// the activity.
			button_aceptar.setOnClickListener(new LicenciaInfoToolbarClickListener(this));

			button_cancelar.setOnClickListener(new LicenseDialogCancelListener(this));

			dialog.show();

		}
	}

	/**
	 * Resolves a colour name from color_share and applies it. An empty or "null" value becomes
	 * "defecto", and any unrecognised name gets the default blue for primaryColor.
	 */
	@Override
	@SuppressLint("UseCompatLoadingForDrawables")
	public final void onStart() {
		super.onStart();
		// Re-read here so a flag changed while the activity was stopped takes effect on return.
		flag = getSharedPreferences("f", Context.MODE_PRIVATE);
		
		final String tag = getSharedPreferences("color_share", Context.MODE_PRIVATE).getString("colorkey", "");
		final String newColor;
		final int primaryColor;
		if (tag.equals("") || tag.equals("null")) {
			newColor = "defecto";
		} else {
			newColor = tag;
		}
		
		if ("red".equals(newColor)) {
			primaryColor = 0xfff44336;
		} else if ("purple".equals(newColor)) {
			primaryColor = 0xff673ab7;
		} else if ("orange".equals(newColor)) {
			primaryColor = 0xffff5722;
		} else if ("pink".equals(newColor)) {
			primaryColor = 0xffe91e63;
		} else if ("green".equals(newColor)) {
			primaryColor = 0xff4caf50;
		} else {
			primaryColor = 0xff3498db;
		}
		final LinearLayout linear22 = (LinearLayout) findViewById(R.id.licenciaxml);
		final CardView calASDkk = (CardView) findViewById(R.id.calASDkkSDSCv);
		final CardView calASDkka = (CardView) findViewById(R.id.calASDkkasdvCv);
		final CardView calASDkksdas = (CardView) findViewById(R.id.calASDkkSDSsdasdCv);
		final CardView calASDkkdas = (CardView) findViewById(R.id.calASDkkasdasdSDSCv);
		final TextView textView20 = (TextView) findViewById(R.id.textView20);
		final TextView texto1 = (TextView) findViewById(R.id.textview1);
		final TextView texto3 = (TextView) findViewById(R.id.textview3);
		final TextView texto5 = (TextView) findViewById(R.id.textview5);
		final TextView textviewnombre = (TextView) findViewById(R.id.textviewnombre);
		final TextView textview77 = (TextView) findViewById(R.id.textview77);
		final ImageView imageview1 = (ImageView) findViewById(R.id.imageview1);
		
		String theme = flag.getString("a","");
		
		// colorInt is the name passed to applyTextColor and to the image filter. Theme flag "1"
		// forces "blanco", so every tinted text turns white. For example, colorkey "green" without
		// the flag gives the input and the texts 0xff4caf50.
		String colorInt = newColor;
		
		if (Objects.equals(theme, "1")) {
			
			codeInput.setTextColor(Color.WHITE);
			
			colorInt = "blanco";
			
		} else {
			
			codeInput.setTextColor(primaryColor);
			
		}
		
		codeInput.setHintTextColor(Color.parseColor("#808080"));
		
		final CardView enviarlicenciasms = (CardView) findViewById(R.id.enviarlicenciasms);
		
		final CardView carvrealizarpago = (CardView) findViewById(R.id.carvrealizarpago);
		final CardView carvrealizarpagotargeta = (CardView) findViewById(R.id.carvrealizarpagotargeta);
		applyTextColor(texto1, colorInt);
		applyTextColor(texto3, colorInt);
		applyTextColor(texto5, colorInt);
		applyTextColor(textviewnombre, colorInt);
		applyTextColor(textview77, colorInt);
		applyTextColor(textView20, colorInt);
		// Same name-to-colour mapping as applyTextColor, applied as a MULTIPLY filter to the
		// image.
		imageview1.setColorFilter(
			"defecto".equals(colorInt) ? 0xff3498db :
			"red".equals(colorInt) ? 0xfff44336 :
			"purple".equals(colorInt) ? 0xff673ab7 :
			"orange".equals(colorInt) ? 0xffff5722 :
			"pink".equals(colorInt) ? 0xffe91e63 :
			"green".equals(colorInt) ? 0xff4caf50 :
			"blanco".equals(colorInt) ? Color.WHITE : R.color.defecto,
			PorterDuff.Mode.MULTIPLY);
		
		// The background, action bar and status bar use fixed dark resources whatever colour name
		// is stored.
		linear22.setBackgroundResource(R.drawable.fondonuevooscuro);
		
		
		final ActionBar actionBar = getSupportActionBar();
		final Drawable buttonDrawable = getResources().getDrawable(R.drawable.fondonavegationoscuro);
		
		if (actionBar != null)
			 actionBar.setBackgroundDrawable(buttonDrawable);
		
		Window window = getWindow();
		// The translucent flag is cleared and system bar drawing enabled so that setStatusBarColor
		// below takes effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#240e48"));
		
	}
    	
 	/**
 	 * Fills codeSet with ten three-digit strings. Leading zeros such as "043" survive because they
 	 * are stored as strings.
 	 */
 	public final void loadCodeSet1() {
 		
		codeSet[0] = "364";
 		
		codeSet[1] = "582";
 		
		codeSet[2] = "348";
 		
		codeSet[3] = "897";
 		
		codeSet[4] = "398";
 		
		codeSet[5] = "410";
 		
		codeSet[6] = "043";
 		
		codeSet[7] = "884";
 		
		codeSet[8] = "034";
 		
		codeSet[9] = "456";
 		
 	}
	
    /**
     * Fills digitMap with the digits 0 to 9, each used exactly once. The same holds for every
     * loadDigitMapN, so each map is a one-to-one digit substitution.
     */
    public final void loadDigitMap1() {
 		
		digitMap[0] = "2";
 		
		digitMap[1] = "8";
 		
		digitMap[2] = "7";
 		
		digitMap[3] = "9";
 		
		digitMap[4] = "1";
 		
		digitMap[5] = "0";
 		
		digitMap[6] = "5";
 		
		digitMap[7] = "3";
 		
		digitMap[8] = "6";
 		
		digitMap[9] = "4";
 		
 	}
    
    
    /**
     * Replaces all ten codeSet entries with a second set of three-digit strings.
     */
    public final void loadCodeSet2() {
 		
		codeSet[0] = "201";
 		
		codeSet[1] = "653";
 		
		codeSet[2] = "823";
 		
		codeSet[3] = "097";
 		
		codeSet[4] = "843";
 		
		codeSet[5] = "034";
 		
		codeSet[6] = "645";
 		
		codeSet[7] = "952";
 		
		codeSet[8] = "319";
 		
		codeSet[9] = "067";
 		
 	}
	
    /**
     * Second digit permutation, again covering 0 to 9 exactly once.
     */
    public final void loadDigitMap2() {
 		
		digitMap[0] = "3";
 		
		digitMap[1] = "9";
 		
		digitMap[2] = "4";
 		
		digitMap[3] = "5";
 		
		digitMap[4] = "2";
 		
		digitMap[5] = "8";
 		
		digitMap[6] = "1";
 		
		digitMap[7] = "0";
 		
		digitMap[8] = "6";
 		
		digitMap[9] = "7";
 		
 	}
	
    /**
     * Third codeSet. It shares no slot values with the first two sets at the same index.
     */
    public final void loadCodeSet3() {
 		
		codeSet[0] = "985";
 		
		codeSet[1] = "325";
 		
		codeSet[2] = "159";
 		
		codeSet[3] = "785";
 		
		codeSet[4] = "360";
 		
		codeSet[5] = "862";
 		
		codeSet[6] = "135";
 		
		codeSet[7] = "705";
 		
		codeSet[8] = "028";
 		
		codeSet[9] = "459";
 		
 	}
	
    public final void loadDigitMap3() {
 		
		digitMap[0] = "9";
 		
		digitMap[1] = "4";
 		
		digitMap[2] = "3";
 		
		digitMap[3] = "5";
 		
		digitMap[4] = "2";
 				
		digitMap[5] = "6";
 		
		digitMap[6] = "7";
 		
		digitMap[7] = "8";
 		
		digitMap[8] = "0";
 		
		digitMap[9] = "1";
 		
 	}
	
    /**
     * Fourth codeSet. Slots 0, 4, 6, 7 and 8 hold the same values as loadCodeSet5.
     */
    public final void loadCodeSet4() {
 		
		codeSet[0] = "351";
 		
		codeSet[1] = "786";
 		
		codeSet[2] = "306";
 		
		codeSet[3] = "428";
 		
		codeSet[4] = "237";
 		
		codeSet[5] = "903";
 		
		codeSet[6] = "218";
 		
		codeSet[7] = "723";
 		
		codeSet[8] = "840";
 		
		codeSet[9] = "063";
 		
 	}
	
    public final void loadDigitMap4() {
 		
		digitMap[0] = "5";
 		
		digitMap[1] = "9";
 		
		digitMap[2] = "2";
 		
		digitMap[3] = "7";
 		
		digitMap[4] = "3";
 		
		digitMap[5] = "6";
 		
		digitMap[6] = "4";
 		
		digitMap[7] = "1";
 		
		digitMap[8] = "8";
 		
		digitMap[9] = "0";
 		
 	}
	
    /**
     * Fifth codeSet. It differs from the fourth only in slots 1, 2, 3, 5 and 9.
     */
    public final void loadCodeSet5() {
 		
		codeSet[0] = "351";
 		
		codeSet[1] = "706";
 		
		codeSet[2] = "356";
 		
		codeSet[3] = "408";
 		
		codeSet[4] = "237";
 		
		codeSet[5] = "953";
 		
		codeSet[6] = "218";
 		
		codeSet[7] = "723";
 		
		codeSet[8] = "840";
 		
		codeSet[9] = "963";
 		
 	}
	
    public final void loadDigitMap5() {
 		
		digitMap[0] = "2";
 		
		digitMap[1] = "0";
 		
		digitMap[2] = "6";
 		
		digitMap[3] = "5";
 		
		digitMap[4] = "7";
 		
		digitMap[5] = "9";
 		
		digitMap[6] = "3";
 		
		digitMap[7] = "1";
 		
		digitMap[8] = "4";
 		
		digitMap[9] = "8";
 		
 	}
	
    /**
     * Sixth codeSet of ten three-digit strings.
     */
    public final void loadCodeSet6() {
 		
		codeSet[0] = "354";
 		
		codeSet[1] = "342";
 		
		codeSet[2] = "843";
 		
		codeSet[3] = "839";
 		
		codeSet[4] = "138";
 		
		codeSet[5] = "046";
 		
		codeSet[6] = "560";
 		
		codeSet[7] = "890";
 		
		codeSet[8] = "459";
 		
		codeSet[9] = "673";
 		
 	}
	
    public final void loadDigitMap6() {
 		
		digitMap[0] = "8";
 		
		digitMap[1] = "6";
 		
		digitMap[2] = "0";
 		
		digitMap[3] = "4";
 		
		digitMap[4] = "2";
 		
		digitMap[5] = "9";
 		
		digitMap[6] = "1";
 		
		digitMap[7] = "3";
 		
		digitMap[8] = "7";
 		
		digitMap[9] = "5";
 		
 	}
	
    /**
     * Seventh codeSet. loadCodeSet8 writes exactly these ten values in the same order.
     */
    public final void loadCodeSet7() {
 		
		codeSet[0] = "850";
 		
		codeSet[1] = "048";
 		
		codeSet[2] = "438";
 		
		codeSet[3] = "706";
 		
		codeSet[4] = "799";
 		
		codeSet[5] = "780";
 		
		codeSet[6] = "566";
 		
		codeSet[7] = "079";
 		
		codeSet[8] = "687";
 		
		codeSet[9] = "460";
 		
 	}
	
    public final void loadDigitMap7() {
 		
		digitMap[0] = "5";
 		
		digitMap[1] = "3";
 		
		digitMap[2] = "1";
 		
		digitMap[3] = "2";
 		
		digitMap[4] = "9";
 		
		digitMap[5] = "4";
 		
		digitMap[6] = "0";
 		
		digitMap[7] = "6";
 		
		digitMap[8] = "7";
 		
		digitMap[9] = "8";
 		
 	}
	
    /**
     * Writes the same ten values as loadCodeSet7, so the two calls leave codeSet identical. Only
     * their digit maps differ.
     */
    public final void loadCodeSet8() {
 		
		codeSet[0] = "850";
 		
		codeSet[1] = "048";
 		
		codeSet[2] = "438";
 		
		codeSet[3] = "706";
 		
		codeSet[4] = "799";
 		
		codeSet[5] = "780";
 		
		codeSet[6] = "566";
 		
		codeSet[7] = "079";
 		
		codeSet[8] = "687";
 		
		codeSet[9] = "460";
 		
 	}
	
    public final void loadDigitMap8() {
 		
		digitMap[0] = "9";
 		
		digitMap[1] = "6";
 		
		digitMap[2] = "0";
 		
		digitMap[3] = "4";
 		
		digitMap[4] = "7";
 		
		digitMap[5] = "8";
 		
		digitMap[6] = "1";
 		
		digitMap[7] = "3";
 		
		digitMap[8] = "2";
 		
		digitMap[9] = "5";
 		
 	}
	
    /**
     * Ninth codeSet of ten three-digit strings.
     */
    public final void loadCodeSet9() {
 		
		codeSet[0] = "453";
 		
		codeSet[1] = "456";
 		
		codeSet[2] = "860";
 		
		codeSet[3] = "450";
 		
		codeSet[4] = "654";
 		
		codeSet[5] = "770";
 		
		codeSet[6] = "670";
 		
		codeSet[7] = "566";
 		
		codeSet[8] = "460";
 		
		codeSet[9] = "891";
 		
 	}
	
	public final void loadDigitMap9() {
 		
		digitMap[0] = "6";
 		
		digitMap[1] = "7";
 		
		digitMap[2] = "8";
 		
		digitMap[3] = "2";
 		
		digitMap[4] = "1";
 		
		digitMap[5] = "4";
 		
		digitMap[6] = "5";
 		
		digitMap[7] = "3";
 		
		digitMap[8] = "9";
 		
		digitMap[9] = "0";
 		
 	}
	
	
	
	/**
	 * Tenth codeSet of ten three-digit strings.
	 */
	public final void loadCodeSet10() {
 		
		codeSet[0] = "013";
 		
		codeSet[1] = "079";
 		
		codeSet[2] = "342";
 		
		codeSet[3] = "350";
 		
		codeSet[4] = "458";
 		
		codeSet[5] = "770";
 		
		codeSet[6] = "672";
 		
		codeSet[7] = "046";
 		
		codeSet[8] = "090";
 		
		codeSet[9] = "396";
 		
 	}
	
    public final void loadDigitMap10() {
 		
		digitMap[0] = "1";
 		
		digitMap[1] = "0";
 		
		digitMap[2] = "3";
 		
		digitMap[3] = "4";
 		
		digitMap[4] = "6";
 		
		digitMap[5] = "8";
 		
		digitMap[6] = "7";
 		
		digitMap[7] = "9";
 		
		digitMap[8] = "5";
 		
		digitMap[9] = "2";
 		
 	}
	
	
	/**
	 * Maps a single lowercase letter to a digit by cycling 0 to 9 through the alphabet. Letters a
	 * to j give 0 to 9, k to s (with ñ after n) give 0 to 9, and t to z give 0 to 6. For example,
	 * "m" gives 2, "ñ" gives 4 and "z" gives 6. Any other input, uppercase letters included, falls
	 * through to 0, the same as "a". A null argument throws.
	 */
	public final int letterToDigit (String letter) {
		
		if (letter.equals("a")) {
 			
			return 0;
 		}
		
		if (letter.equals("b")) {
 			
			return 1;
 		}
		
		if (letter.equals("c")) {
 			
			return 2;
 		}
		
		if (letter.equals("d")) {
 			
			return 3;
 		}
		
		if (letter.equals("e")) {
 			
			return 4;
 		}
		
		if (letter.equals("f")) {
 			
			return 5;
 		}
		
		if (letter.equals("g")) {
 			
			return 6;
 		}
		
		if (letter.equals("h")) {
 			
			return 7;
 		}
		
		if (letter.equals("i")) {
 			
			return 8;
 		}
		
		if (letter.equals("j")) {
 			
			return 9;
 		}
		
		if (letter.equals("k")) {
 			
			return 0;
 		}
		
		if (letter.equals("l")) {
 			
			return 1;
 		}
		
		if (letter.equals("m")) {
 			
			return 2;
 		}
		
		if (letter.equals("n")) {
 			
			return 3;
 		}
		
		if (letter.equals("ñ")) {
 			
			return 4;
 		}
		
		if (letter.equals("o")) {
 			
			return 5;
 		}
		
		if (letter.equals("p")) {
 			
			return 6;
 		}
		
		if (letter.equals("q")) {
 			
			return 7;
 		}
		
		if (letter.equals("r")) {
 			
			return 8;
 		}
		
		if (letter.equals("s")) {
 			
			return 9;
 		}
		
		if (letter.equals("t")) {
 			
			return 0;
 		}
		
		if (letter.equals("u")) {
 			
			return 1;
 		}
		
		if (letter.equals("v")) {
 			
			return 2;
 		}
		
		if (letter.equals("w")) {
 			
			return 3;
 		}
		
		if (letter.equals("x")) {
 			
			return 4;
 		}
		
		if (letter.equals("y")) {
 			
			return 5;
 		}
		
		if (letter.equals("z")) {
 			
			return 6;
 		}
		
		return 0;
 		
	}
 	
	/**
	 * Only delegates to the superclass, so no request code is handled here.
	 */
	@Override
	public final void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		 
	}



	/**
	 * Adds a single item identified only by its title. onOptionsItemSelected matches the same
	 * string, so both must change together.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		final MenuItem info = menu.add("Información");

		info.setIcon(R.drawable.infoutil);
		
		info.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		try {
			// The dialog fields are set first, because the LicenseDialog constructor reads them
			// immediately. Any exception is swallowed, and the code falls through to the home
			// check.
			if ("Información".equals(item.getTitle().toString())) {
				if (Objects.equals(flag.getString("a", ""), "1")) {
					moneyPosition = R.drawable.infoutil;
				} else {
					moneyPosition = R.drawable.infoutil_negro;
				}

				dialogTitle = "Licencia";
				dialogSubtitle = "Desbloquee aquellos contenidos de pago";
				dialogDescription = "• En esta sección usted podrá realizar la compra de la Licencia necesaria para desbloquear aquellos contenidos de pago que hemos incorporado a la aplicación. \n \nEl envío de la licencia puede demorar como máximo 24h. De no llegar en este plazo de tiempo no dude en contactarnos.";

				acceptText = "Aceptar";
				cancelText = "Tutorial";
				toolbarTag = "infoToolbar";

				// The constructor shows the dialog itself, so the returned object is not kept.
				new LicenseDialog(activity);
				return true;
			}
		} catch (Exception e) {

		}
		// The up arrow enabled in onCreate behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Maps a colour name to an ARGB value. "defecto" and the five named colours match onStart's
	 * table, and "blanco" is white.
	 */
	public final void applyTextColor(TextView tv, String colorInt) {
		tv.setTextColor(
			"defecto".equals(colorInt) ? 0xff3498db :
			"red".equals(colorInt) ? 0xfff44336 :
			"purple".equals(colorInt) ? 0xff673ab7 :
			"orange".equals(colorInt) ? 0xffff5722 :
			"pink".equals(colorInt) ? 0xffe91e63 :
			"green".equals(colorInt) ? 0xff4caf50 :
			"blanco".equals(colorInt) ? Color.WHITE : R.color.defecto
		);
	}
	
	
	/**
	 * Configures a TapTarget for the given card and attaches a full-size TapTargetView to the
	 * window's decor view. The overlay therefore covers the action bar as well as the content.
	 */
	public final void showTapTarget(LinearLayout linearCard, String ti, String de) {
		TapTarget targ = new TapTarget(linearCard, ti, de);
		targ.outerColorOverride = Color.parseColor("#6a00ae");
		targ.outerCircleAlpha = 0.96f;
		targ.targetColorOverride = getResources().getColor(R.color.blanco);
		targ.titleTextSize = 25;
		// The alpha byte of this value is zero, but the title stays visible because onDraw resets
		// the title paint's alpha from textAlpha on every frame.
		Integer n = 0xFFFFFF;
		targ.titleColorOverride = n;
		targ.descriptionTextSize = 18;
		// On API 23 and above this resource takes precedence over descriptionColorOverride in
		// resolveColor, so the description uses R.color.blanco. Below 23 the override n is used.
		targ.rippleColor = R.color.blanco;
		targ.titleColorOverride = n;
		targ.descriptionColorOverride = n;
		Typeface typeface = Typeface.SANS_SERIF;
		if (typeface == null) {
			throw new IllegalArgumentException("Cannot use a null typeface");
		}
		targ.titleTypeface = typeface;
		targ.descriptionTypeface = typeface;
		// Resolved through resolveColor with a null override. On API 23 and above it yields a
		// colour whose reduced alpha is drawn as the backdrop; below that the backdrop is skipped.
		targ.outerColor = android.R.color.transparent;
		targ.drawShadow = true;
		targ.cancelableOnTouchOutside = true;
		targ.tintTarget = true;
		// A transparent target clears the inner circle through a CLEAR xfermode, and it also
		// prevents the outline provider from being created.
		targ.transparentTarget = true;
		// In dp. TapTargetView converts it to pixels as targetCircleRadius.
		targ.targetRadius = 60;
		LicenciaStepListener listener = new LicenciaStepListener(this);
		int defaultValue = TapTargetView.DEFAULT_VALUE;
		final ViewGroup root = (ViewGroup) getWindow().getDecorView();
		
		final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The content view is handed to the layout listener, while the decor view becomes the
		// parent from which the overlay later removes itself.
		final ViewGroup parent = (ViewGroup) root.findViewById(android.R.id.content);
		
		TapTargetView view = new TapTargetView(this, root, parent, targ, listener);

		root.addView(view, lp);
	}

	/**
	 * Adds the target view to the base settings and rejects a null layout at construction.
	 */
	public static final class TapTarget extends TargetConfig {
		public final View targetView;

		public TapTarget(LinearLayout layout, CharSequence title, CharSequence description) {
			super(title, description);
			if (layout == null) {
				throw new IllegalArgumentException("Given null view to target");
			}
			targetView = layout;
		}
	}

	/**
	 * Overlay drawn on top of the window. Expansion runs 250 ms after a 250 ms delay and then
	 * starts an endless pulse. Back or a tap ends it with either the dismiss or the collapse
	 * animation, and either one calls cleanup and removes the view. Drawing and bounds updates do
	 * nothing until center is set.
	 */
	public static final class TapTargetView extends View {
		
		public static final int DEFAULT_VALUE;
		public final ValueAnimator pulseAnimator;
		public final ValueAnimator dismissAnimator;
		public final ValueAnimator expandAnimator;
		public final ValueAnimator collapseAnimator;
		public final ValueAnimator[] animators;
		public final AnimatorWrapper.UpdateListener expandUpdater;
		public final int outerRadius;
		public final int pulseSpread;
		/**
		 * Outer circle radius at the current frame. The expand and dismiss updates set it to
		 * targetRadius times the animated value.
		 */
		public float currentRadius;
		public boolean interactive;
		public final int targetCircleRadius;
		public final int innerPadding;
		public final int textSpacing;
		public final int maxTextWidth;
		public final int textMargin;
		public float innerRadius;
		public float pulseRadius;
		public int outerAlpha;
		public int pulseAlpha;
		public int ringAlpha;
		public int textAlpha;
		/**
		 * Centre x and y of the outer circle. Null means layout has not yet placed the overlay.
		 */
		public int[] center;
		public float touchX;
		public float touchY;
		public int targetRadius;
		public CharSequence title;
		public CharSequence description;
		public final int maxRadius;
		public final int shadowOffset;
		public final int strokeWidth;
		public final int ringSpacing;
		public Path clipPath;
		
		public final Rect centerBounds;
		
		public int clipTop;
		public int clipBottom;
		public Rect dirtyRect;
		public final TextPaint titlePaint;
		public final TextPaint descriptionPaint;
		public final Paint circlePaint;
		public final Paint ringPaint;
		public final Paint innerPaint;
		public final Paint outerPaint;
		public final TargetConfig config;
		public final ViewManager parent;
		public final PopupLayoutListener globalLayoutListener;
		/**
		 * isDismissing marks a running exit animation, and isDismissed makes cleanup run only
		 * once.
		 */
		public boolean isDismissing;
		public boolean isDismissed;
		public int outerCircleColor;
		public boolean isDarkTheme;
		public TargetListener listener;
		public boolean tinted;
		public boolean outlined;
		public boolean cancelable;
		public boolean readyToDismiss;
		public LicenciaOutlineProvider outlineProvider;
		public StaticLayout titleLayout;
		public StaticLayout descriptionLayout;
		public Rect textBounds;
		public Bitmap icon;

		static {
			DEFAULT_VALUE = 0;
		}
		
		public TapTargetView(Context context, final ViewGroup uppermostView, final ViewGroup containingView, TapTarget target, LicenciaStepListener listener) {
			super(context);
			isDismissed = false;
			isDismissing = false;
			readyToDismiss = false;
			
			// Shared by expand (0 to 1) and dismiss (1 to 0). When shrinking, bounds are updated
			// before the radius changes so the dirty rectangle still covers the larger old circle.
			// When growing, they are updated after. For example, at value 0.4 with
			// outerCircleAlpha 0.96: 244.8 times 0.6 gives outerAlpha 146.
			expandUpdater = new AnimatorWrapper.UpdateListener() {
				
				@Override
				public void onUpdate(float value) {
					final float targetAlpha;
					final float scaleMultiplier;
					final float COLOR_START = 0.7f;
					final float COLOR_DELTA = 1.0f - COLOR_START;
					final boolean expanding = targetRadius * value > currentRadius;
					if (!expanding) {
						updateBounds();
					}
					targetAlpha = 255 * config.outerCircleAlpha;
					currentRadius = targetRadius * value;
					scaleMultiplier = value * 1.5f;
					outerAlpha = (int) Math.min(targetAlpha, (scaleMultiplier * targetAlpha));
					clipPath.reset();
					clipPath.addCircle(center[0], center[1], currentRadius, Path.Direction.CW);
					ringAlpha = (int) Math.min(255, scaleMultiplier * 255);
					if (expanding) {
						innerRadius = targetCircleRadius * Math.min(1, scaleMultiplier);
					} else {
						innerRadius = targetCircleRadius * value;
						// Multiplies the previous pulse radius each frame, so during dismissal the
						// pulse ring shrinks faster than the value falls.
						pulseRadius *= value;
					}
					// Text fades in during the last 30% of the animation
					float textAlphaPct = value < COLOR_START ? 0 : (value - COLOR_START) / COLOR_DELTA;
					textAlpha = (int) (255 * textAlphaPct);
					if (expanding) {
						updateBounds();
					}
					invalidate(dirtyRect);
					
					if (outlineProvider != null) {
						invalidateOutline();
					}
					
				}
			};
			
			// Runs from 0 to 1.
			AnimatorWrapper ex = new AnimatorWrapper(false);
			ex.animator.setDuration(250);
			ex.animator.setStartDelay(250);
			AccelerateDecelerateInterpolator expandInterpolator = new AccelerateDecelerateInterpolator();
			ex.animator.setInterpolator(expandInterpolator);
			final AnimatorWrapper.UpdateListener expU = new AnimatorWrapper.UpdateListener() {
				
				@Override
				public void onUpdate(float animatedValue) {
					expandUpdater.onUpdate(animatedValue);
				}
			};
			ex.animator.addUpdateListener(new LicenciaAnimationUpdateListener(expU));
			// The pulse starts only after expansion ends, and back-key dismissal becomes possible
			// only from then on.
			ex.endListener = new AnimatorWrapper.EndListener() {
				@Override 
				public void onEnd() {
					// Once expanded, start pulsing
					pulseAnimator.start();
					readyToDismiss = true;
				}
			};
			expandAnimator = ex.build();

			// Runs for one second per cycle and repeats forever. In the second half the pulse ring
			// grows and fades: at 0.75, t is 0.5, giving radius 1.5 times targetCircleRadius and
			// alpha 127. Meanwhile the inner circle swells by up to ringSpacing, 10% of its
			// radius, and shrinks back.
			AnimatorWrapper pulse = new AnimatorWrapper(false);
			pulse.animator.setDuration(1000);
			pulse.animator.setRepeatCount(ValueAnimator.INFINITE);
			AccelerateDecelerateInterpolator pulseInterpolator = new AccelerateDecelerateInterpolator();
			pulse.animator.setInterpolator(pulseInterpolator);
			final AnimatorWrapper.UpdateListener pulseU = new AnimatorWrapper.UpdateListener() {
				
				@Override
				public void onUpdate(float animatedValue) {
					float t;
					if (animatedValue < 0.5f) {
						t = 0;
					} else {
						t = (animatedValue - 0.5f) / 0.5f;
					}
					pulseRadius = targetCircleRadius * (1f + t);
					pulseAlpha = (int) (255 * (1f - t));
					float a;
					if (animatedValue < 0.5f) {
						a = animatedValue / 0.5f;
					} else {
						a = (1.0f - animatedValue) / 0.5f;
					}
					innerRadius = targetCircleRadius + ringSpacing * a;
					
					// Snaps the outer circle to its full radius in case expansion stopped short of
					// it.
					if (currentRadius != targetRadius) {
						currentRadius = targetRadius;
					}
					updateBounds();
					invalidate(dirtyRect);
					if (outlineProvider != null) {
						invalidateOutline();
					}
				}
			};
			pulse.animator.addUpdateListener(new LicenciaAnimationUpdateListener(pulseU));
			pulseAnimator = pulse.build();

			// Runs from 1 to 0 through the same updater as expansion, shrinking everything back to
			// the centre. On end it cleans up and removes the overlay, ignoring any exception from
			// removeView.
			AnimatorWrapper ex2 = new AnimatorWrapper(true);
			ex2.animator.setDuration(250);
			AccelerateDecelerateInterpolator dismissInterpolator = new AccelerateDecelerateInterpolator();
			ex2.animator.setInterpolator(dismissInterpolator);
			final AnimatorWrapper.UpdateListener ex2U = new AnimatorWrapper.UpdateListener() {
				
				@Override
				public void onUpdate(float animatedValue) {
					expandUpdater.onUpdate(animatedValue);
				}
			};
			ex2.animator.addUpdateListener(new LicenciaAnimationUpdateListener(ex2U));
			ex2.endListener = new AnimatorWrapper.EndListener() {
				
				@Override
				public void onEnd() {
					cleanup();
					if (parent != null) {
						try {
							parent.removeView(TapTargetView.this);
						} catch (Exception ignored) {
						}
					}
				}
			};
			dismissAnimator = ex2.build();

			// Runs from 0 to 1. The outer circle grows to 1.2 times targetRadius while it and the
			// text fade out by the halfway point. At 0.25, innerMult is 0.5, giving a radius of
			// 1.1 times targetRadius, outerAlpha 122 and textAlpha 127.
			AnimatorWrapper ex3 = new AnimatorWrapper(false);
			ex3.animator.setDuration(250);
			AccelerateDecelerateInterpolator collapseInterpolator = new AccelerateDecelerateInterpolator();
			ex3.animator.setInterpolator(collapseInterpolator);
			final AnimatorWrapper.UpdateListener ex3U = new AnimatorWrapper.UpdateListener() {
				
				@Override
				public void onUpdate(float animatedValue) {
					final float OUTER_CIRCLE_SHRINK_MULT = 0.2f;
					final float MID_EXPANSION_FRAC = 0.5f;
					float innerMult = Math.min(1, animatedValue * (1 / MID_EXPANSION_FRAC));
					currentRadius = targetRadius * (innerMult * OUTER_CIRCLE_SHRINK_MULT + 1);
					outerAlpha = (int) (config.outerCircleAlpha * (1 - innerMult) * 255);
					clipPath.reset();
					clipPath.addCircle(center[0], center[1], currentRadius, Path.Direction.CW);
					innerRadius = targetCircleRadius * (1 - animatedValue);
					ringAlpha = (int) (255 * (1 - animatedValue));
					pulseRadius = targetCircleRadius * (1 + animatedValue);
					pulseAlpha = (int) (pulseAlpha * (1 - animatedValue));
					textAlpha = (int) (255 * (1 - innerMult));
					updateBounds();
					invalidate(dirtyRect);
					
					if (outlineProvider != null) {
						invalidateOutline();
					}

				}
			};
			ex3.animator.addUpdateListener(new LicenciaAnimationUpdateListener(ex3U));
			ex3.endListener = new AnimatorWrapper.EndListener() {
				
				@Override
				public void onEnd() {
					cleanup();
					if (parent != null) {
						try {
							parent.removeView(TapTargetView.this);
						} catch (Exception ignored) {
						}
					}
				}
			};
			collapseAnimator = ex3.build();

			// Every animator that cleanup must cancel and strip of update listeners.
			animators = new ValueAnimator[] {
				expandAnimator,
				pulseAnimator,
				collapseAnimator,
				dismissAnimator
			};
			
			this.config = target;
			// The decor view passed from showTapTarget, from which the end listeners remove this
			// overlay.
			this.parent = uppermostView;
			this.listener = listener;
			
			title = target.title;
			description = target.description;
			
			// dp converted once at construction, so a density change later is not reflected.
			innerPadding = ViewUtils.dpToPx(context, 20);
			pulseSpread = ViewUtils.dpToPx(context, 40);
			targetCircleRadius = ViewUtils.dpToPx(context, target.targetRadius);
			outerRadius = ViewUtils.dpToPx(context, 40);
			textSpacing = ViewUtils.dpToPx(context, 8);
			maxTextWidth = ViewUtils.dpToPx(context, 360);
			textMargin = ViewUtils.dpToPx(context, 20);
			maxRadius = ViewUtils.dpToPx(context, 88);
			shadowOffset = ViewUtils.dpToPx(context, 8);
			strokeWidth = ViewUtils.dpToPx(context, 1);
			ringSpacing = (int) (targetCircleRadius * 0.1f);
			
			this.clipPath = new Path();
			this.centerBounds = new Rect();
			dirtyRect = new Rect();
			
			titlePaint = new TextPaint();
			final int titleTextSizeSp = target.titleTextSize;
			final int titleTextSizeRes = target.titleTextSizeRes;
			// A dimension resource id other than -1 takes precedence. Otherwise the sp size is
			// used, 25 sp for the title from showTapTarget.
			titlePaint.setTextSize(titleTextSizeRes != -1
					? context.getResources().getDimensionPixelSize(titleTextSizeRes)
					: (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp, context.getResources().getDisplayMetrics()));
			titlePaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
			titlePaint.setAntiAlias(true);
			descriptionPaint = new TextPaint();
			final int descriptionTextSizeSp = target.descriptionTextSize;
			final int descriptionTextSizeRes = target.descriptionTextSizeRes;
			
			descriptionPaint.setTextSize(descriptionTextSizeRes != -1
					? context.getResources().getDimensionPixelSize(descriptionTextSizeRes)
					: (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, descriptionTextSizeSp, context.getResources().getDisplayMetrics()));
			descriptionPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
			descriptionPaint.setAntiAlias(true);
			// Only an initial value. onDraw sets the description alpha to dimness times textAlpha
			// on every frame.
			descriptionPaint.setAlpha((int) (0.54f * 255));
			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setAlpha((int) (target.outerCircleAlpha * 255));
			ringPaint = new Paint();
			ringPaint.setAntiAlias(true);
			ringPaint.setAlpha(50);
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(strokeWidth);
			ringPaint.setColor(0xff000000);
			innerPaint = new Paint();
			innerPaint.setAntiAlias(true);
			outerPaint = new Paint();
			outerPaint.setAntiAlias(true);
			tinted = target.tintTarget;
			outlined = target.drawShadow;
			cancelable = target.cancelableOnTouchOutside;
			// With a transparent target no outline provider is set, so onDraw paints the shadow
			// rings by hand when drawShadow is on.
			if (outlined && !target.transparentTarget) {
				outlineProvider = new LicenciaOutlineProvider(TapTargetView.this);
				setOutlineProvider(outlineProvider);
				setElevation(shadowOffset);
			}
			
			// A hardware layer makes the CLEAR xfermode punch the hole only in this view's layer
			// rather than through the window below.
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
			
			Resources.Theme theme = context.getTheme();
			// Dark only when the attribute resolves to data 0. A missing attribute returns -1 and
			// counts as light.
			isDarkTheme = ViewUtils.resolveThemeAttr(context, "isLightTheme") == 0;
			// Outer circle colour order: the titleColor resource on API 23 and above, then
			// outerColorOverride, then colorPrimary from the theme.
			Integer colour = TargetConfig.resolveColor(context, target.outerColorOverride, target.titleColor);
			if (colour != null) {
				circlePaint.setColor(colour);
			} else if (theme == null) {
				circlePaint.setColor(Color.WHITE);
			} else {
				circlePaint.setColor(ViewUtils.resolveThemeAttr(context, "colorPrimary"));
			}
			
			Integer targetColorPicked = TargetConfig.resolveColor(context, target.targetColorOverride, target.descriptionColor);
			innerPaint.setColor(targetColorPicked != null ? targetColorPicked : isDarkTheme ? Color.BLACK : Color.WHITE);
			if (target.transparentTarget) {
				innerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			}
			outerPaint.setColor(innerPaint.getColor());
			
			Integer outerCircleColourInt = TargetConfig.resolveColor(context, null, target.outerColor);
			if (outerCircleColourInt != null) {
				// Same colour with its alpha reduced to 30%
				int outerValue = outerCircleColourInt;
				// For example, opaque black 0xFF000000 becomes 0x4C000000, because 255 times 0.3
				// truncates to 76.
				outerCircleColor = outerValue & 0xffffff | (int) ((outerValue >>> 24) * 0.3f) << 24;
			} else {
				// -1 is the sentinel that tells onDraw to skip the backdrop fill.
				outerCircleColor = -1;
			}
			
			Integer titleColour = TargetConfig.resolveColor(context, target.titleColorOverride, target.targetColor);
			if (titleColour != null) {
				titlePaint.setColor(titleColour);
			} else {
				titlePaint.setColor(isDarkTheme ? Color.BLACK : Color.WHITE);
			}
			
			Integer descriptionColour = TargetConfig.resolveColor(context, target.descriptionColorOverride, target.rippleColor);
			if (descriptionColour != null) {
				descriptionPaint.setColor(descriptionColour);
			} else {
				descriptionPaint.setColor(titlePaint.getColor());
			}
			if (target.titleTypeface != null) {
				titlePaint.setTypeface(target.titleTypeface);
			}
			if (target.descriptionTypeface != null) {
				descriptionPaint.setTypeface(target.descriptionTypeface);
			}
			// Registered here and removed in cleanup, so it must be removed before the view is
			// discarded.
			globalLayoutListener = new PopupLayoutListener(TapTargetView.this, target, containingView, context);
			getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
			
			setFocusableInTouchMode(true);
			setClickable(true);
			// Both listeners receive this view. onTouchEvent has already recorded the touch
			// coordinates before the click is dispatched.
			setOnClickListener(new LicenciaMarkerTouchClickListener(TapTargetView.this));
			setOnLongClickListener(new LicenciaLongClickListener(TapTargetView.this));
		}

		
		/**
		 * Idempotent. Both end listeners and onDetachedFromWindow call it, and every call after
		 * the first returns at once.
		 */
		public final void cleanup() {
			
			if (isDismissed) {
				return;
			}
			
			isDismissing = false;
			isDismissed = true;
			for (ValueAnimator a : animators) {
				a.cancel();
				a.removeAllUpdateListeners();
			}
			
			getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
			
			interactive = false;
		}

		
		/**
		 * Draw order: clip, backdrop, optional hand-drawn shadow, outer circle, pulse ring, inner
		 * circle, text, icon. Each later item is drawn over the earlier ones.
		 */
		@Override
		public final void onDraw(Canvas c) {
			// onDraw may run before the layout listener has set the center
			if (isDismissed || (center == null)) {
				return;
			}
			// The vertical clip applies only when both bounds are positive.
			if ((clipTop > 0) && (clipBottom > 0)) {
				c.clipRect(0, clipTop, getWidth(), clipBottom);
			}
			if (outerCircleColor != -1) {
				c.drawColor(outerCircleColor);
			}
			circlePaint.setAlpha(outerAlpha);
			if (outlined && (outlineProvider == null)) {
				// Without an outline provider the shadow is drawn by hand
				int count = c.save();
				c.clipPath(clipPath, Region.Op.DIFFERENCE);
				final float shadowAlpha = outerAlpha * 0.2f;
				ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				ringPaint.setAlpha((int) shadowAlpha);
				c.drawCircle(center[0], center[1] + shadowOffset, currentRadius, ringPaint);
				ringPaint.setStyle(Paint.Style.STROKE);
				// Six rings fade outwards. With outerAlpha 244, shadowAlpha is 48.8: the ring at i
				// 6 gets alpha 41 one stroke out, and the ring at i 1 gets alpha 6 six strokes
				// out.
				for (int i = 6; i > 0; i--) {
					ringPaint.setAlpha((int) (i / 7f * shadowAlpha));
					c.drawCircle(center[0], center[1] + shadowOffset, currentRadius + (7 - i) * strokeWidth, ringPaint);
				}
				c.restoreToCount(count);
			}
			c.drawCircle(center[0], center[1], currentRadius, circlePaint);
			innerPaint.setAlpha(ringAlpha);
			if (pulseAlpha > 0) {
				outerPaint.setAlpha(pulseAlpha);
				c.drawCircle(centerBounds.centerX(), centerBounds.centerY(), pulseRadius, outerPaint);
			}
			c.drawCircle(centerBounds.centerX(), centerBounds.centerY(), innerRadius, innerPaint);
			// Dereferences textBounds without a check, so it must be set whenever center is set.
			int titleCount = c.save();
			c.translate(
				textBounds.left,
				textBounds.top
			);
			titlePaint.setAlpha(textAlpha);
			if (titleLayout != null) {
				titleLayout.draw(c);
			}
			// The description is drawn only together with a title, one textSpacing below the
			// title's height.
			if ((descriptionLayout != null) && (titleLayout != null)) {
				c.translate(0, titleLayout.getHeight() + textSpacing);
				descriptionPaint.setAlpha((int) (config.dimness * textAlpha));
				descriptionLayout.draw(c);
			}
			c.restoreToCount(titleCount);
			int drawableCount = c.save();
			// A bitmap icon takes precedence over config.icon. Either one is centred in
			// centerBounds and drawn at the inner circle's alpha.
			if (icon != null) {
				c.translate(
						centerBounds.centerX() - icon.getWidth() / 2,
						centerBounds.centerY() - icon.getHeight() / 2
				);
				c.drawBitmap(icon, 0, 0, innerPaint);
			} else if (config.icon != null) {
				c.translate(
						centerBounds.centerX() - config.icon.getBounds().width() / 2,
						centerBounds.centerY() - config.icon.getBounds().height() / 2
				);
				config.icon.setAlpha(innerPaint.getAlpha());
				config.icon.draw(c);
			}
			c.restoreToCount(drawableCount);
		}

		
		@Override
		public final boolean onKeyDown(int keyCode, KeyEvent event) {
			// Claims the back key only while the overlay is interactive, not dismissed and
			// cancelable, so that onKeyUp receives a tracked event.
			if (interactive && !isDismissed && cancelable && (keyCode == KeyEvent.KEYCODE_BACK)) {
				event.startTracking();
				return true;
			}
			return false;
		}

		
		@Override
		public final boolean onKeyUp(int keyCode, KeyEvent event) {
			// readyToDismiss is cleared first so a repeated key-up cannot dismiss twice. A
			// listener decides what happens; without one the overlay runs the plain dismiss
			// animation.
			if (interactive && !isDismissed && readyToDismiss && cancelable && (keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled()) {
				readyToDismiss = false;
				if (listener != null) {
					listener.onTargetClick(this);
				} else {
					dismiss(false);
				}
				return true;
			}
			return false;
		}

		
		/**
		 * Euclidean distance between two integer points.
		 */
		public static double distance(int x1, int y1, int x2, int y2) {
			return Math.sqrt(Math.pow(y2 - y1, 2) + Math.pow(x2 - x1, 2));
		}

		
		/**
		 * Largest distance from the point (width, height) to any corner of bounds. For example,
		 * from (100, 100) to bounds 0,0,10,10 the farthest corner is (0, 0), giving 141.
		 */
		public static int calculateMaxRadius(int width, int height, Rect bounds) {
			return (int) Math.max(distance(width, height, bounds.left, bounds.top), Math.max(distance(width, height, bounds.right, bounds.top), Math.max(distance(width, height, bounds.left, bounds.bottom), distance(width, height, bounds.right, bounds.bottom))));
		}

		
		/**
		 * Region to repaint for the current frame. The right and bottom edges are extended by
		 * pulseSpread to cover the pulse ring and clamped to the view size.
		 */
		public final void updateBounds() {
			if (center == null) {return;}
			dirtyRect.left = (int) Math.max(0, center[0] - currentRadius);
			dirtyRect.top = (int) Math.min(0, center[1] - currentRadius);
			dirtyRect.right = (int) Math.min(getWidth(), center[0] + currentRadius + pulseSpread);
			dirtyRect.bottom = (int) Math.min(getHeight(), center[1] + currentRadius + pulseSpread);
		}

		
		/**
		 * A tapped target plays the growing collapse animation, and any other exit plays the
		 * shrinking dismiss animation.
		 */
		public final void dismiss(boolean tappedTarget) {
			isDismissing = true;
			pulseAnimator.cancel();
			expandAnimator.cancel();
			ValueAnimator dismisser = tappedTarget ? collapseAnimator : dismissAnimator;
			dismisser.start();
		}

		
		/**
		 * Title height plus spacing plus description height, or 0 when there is no title.
		 */
		public final int getContentHeight() {
			if (titleLayout == null) {return 0;}
			int textHeight = (descriptionLayout == null ? 0 :
					descriptionLayout.getHeight());
			return textHeight + titleLayout.getHeight() + textSpacing;
		}

		
		/**
		 * Detaching also tears down the animators and the layout listener, even when no exit
		 * animation ran.
		 */
		@Override public final void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			cleanup();
		}

		
		@Override public final boolean onTouchEvent(MotionEvent event) {
			touchX = event.getX();
			touchY = event.getY();
			return super.onTouchEvent(event);
		}

		/**
		 * The listener field has this type, so any listener passed in must extend it. Click and
		 * long click throw unless overridden, while cancel plays the plain dismiss animation.
		 */
		public static class TargetListener {

			public void onTargetClick(TapTargetView view) {
				throw new NullPointerException();}

			public void onTargetLongClick(TapTargetView view) {
				throw new NullPointerException();}

			public void onTargetCancel(TapTargetView view) {
				view.dismiss(false);}

		} 
	}

	/**
	 * Settings read by TapTargetView. An int of -1 means no resource, and a null override means no
	 * direct colour.
	 */
	public static class TargetConfig extends Activity {
		public final CharSequence title;
		public final CharSequence description;
		/**
		 * Fraction of textAlpha applied to the description, so the description is always dimmer
		 * than the title.
		 */
		public float dimness = 0.54f;
		public int titleTextSize = 20;
		public int titleTextSizeRes = -1;
		public int descriptionTextSize = 18;
		public int descriptionTextSizeRes = -1;
		public int titleColor = -1;
		public int descriptionColor = -1;
		public int outerColor = -1;
		public int targetColor = -1;
		public int rippleColor = -1;
		public Typeface titleTypeface;
		public Typeface descriptionTypeface;
		public boolean drawShadow = false;
		public boolean tintTarget = true;
		public boolean cancelableOnTouchOutside = true;
		public boolean transparentTarget = false;

		public Integer outerColorOverride = null;
		public Integer targetColorOverride = null;
		public Integer titleColorOverride = null;
		public Integer descriptionColorOverride = null;
		public BitmapDrawable icon;
		public Rect targetBounds;
		
		public float outerCircleAlpha = 0.96f;
		
		/**
		 * In dp, 44 unless the caller sets another value.
		 */
		public int targetRadius = 44;
		
		public TargetConfig(CharSequence title, CharSequence description) {
			this.title = title;
			this.description = description;
		}

		// A colour resource wins over the override on API 23+
		@TargetApi(Build.VERSION_CODES.M)
		public static Integer resolveColor(Context context, Integer colorOverride, int colorResId) {
			if (colorResId != -1 && Build.VERSION.SDK_INT >= 23) {
				return context.getColor(colorResId);
			}
			return colorOverride;
		}

		
	}

	/**
	 * true builds a 1 to 0 animator and false a 0 to 1 animator.
	 */
	public static final class AnimatorWrapper {
		public EndListener endListener;
		public final ValueAnimator animator;
		public AnimatorWrapper(boolean c) {
			
			if (c) {
				animator = ValueAnimator.ofFloat(1f, 0f);
			} else {
				animator = ValueAnimator.ofFloat(0f, 1f);
			}
		}

		
		/**
		 * The end listener is attached only here, so it must be assigned before build. Setting it
		 * afterwards has no effect.
		 */
		public final ValueAnimator build() {
			if (endListener != null) {
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						endListener.onEnd();
					}
				});
			}
			return animator;
		}

		public interface EndListener {
			void onEnd();
		} 
		
		public interface UpdateListener {
			void onUpdate(float animatedValue);
		}
	}

	public static final class ViewUtils {

		/**
		 * Truncates the result. For example, 20 dp at density 2.75 gives 55 px, and 1 dp at
		 * density 1.5 gives 1 px.
		 */
		public static int dpToPx(Context context, int dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
					context.getResources().getDisplayMetrics());
		}

		/**
		 * Looks the attribute name up in the app's own package and returns the raw data of the
		 * resolved value, a colour or a boolean 0 or 1. It returns -1 when there is no theme or
		 * the name is unknown.
		 */
		public static int resolveThemeAttr(Context context, String attributeName) {
			Resources.Theme theme = context.getTheme();

			if (theme == null) {
				return -1;
			}

			TypedValue typedvalueattr = new TypedValue();
			int attr = context.getResources().getIdentifier(attributeName, "attr", context.getPackageName());

			if (attr == 0) {
				return -1;
			}
			theme.resolveAttribute(attr, typedvalueattr, true);

			return typedvalueattr.data;

		}
	}
	
}
