/*
 * Runs the voice-plan screen: it shows six clickable option rows and recolours its icons and texts
 * to match a stored appearance choice. onCreate inflates the layout, binds the views it restyles
 * later, opens its preference stores and attaches one click listener to each option row. It also
 * asks for CALL_PHONE. The dual-SIM flag and activeActivity are set at once if the permission is
 * already granted, and otherwise when the request with code 1000 returns. onStart repaints the
 * window, toolbar and rows on every start, choosing either the dark branch (store "f", key "a"
 * equal to "1") or a colour theme read from the "color_share" store. The info menu item fills the
 * info* fields and dialogIconRes first, then builds InfoDialog, which reads them, so that order
 * must be kept.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.qr.AppUtils;

//PLAN VOZ SECTION
public class PlanvozActivity extends AppCompatActivity {

	/**
	 * Root background layout; only the dark branch of onStart replaces its background, the theme
	 * branch leaves it as inflated.
	 */
	public LinearLayout backgroundLayout;

	/**
	 * Option rows kept as fields because onStart restyles them after onCreate; the first row takes
	 * a different drawable family from rows two to six.
	 */
	public LinearLayout optionLayout1;
	public LinearLayout optionLayout2;
	public LinearLayout optionLayout3;
	public LinearLayout optionLayout4;
	public LinearLayout optionLayout5;
	public LinearLayout optionLayout6;

	/**
	 * Thirteen minute labels whose text colour onStart sets: white in the dark branch, the theme
	 * colour otherwise.
	 */
	public TextView minuteText1;
	public TextView minuteText2;
	public TextView minuteText3;
	public TextView minuteText4;
	public TextView minuteText5;
	public TextView minuteText6;
	public TextView minuteText7;
	public TextView minuteText8;
	public TextView minuteText9;
	public TextView minuteText10;
	public TextView minuteText11;
	public TextView minuteText12;
	public TextView minuteText13;

	/**
	 * Icons whose background drawable is tinted in onStart, white in the dark branch and the theme
	 * colour resource otherwise.
	 */
	public ImageView minuteIcon5;
	public ImageView minuteIcon10;
	public ImageView minuteIcon15;
	public ImageView minuteIcon25;
	public ImageView minuteIcon40;

	/**
	 * Store written in onDestroy under the key "destrui_key".
	 */
	public SharedPreferences destroyPrefs;
	/**
	 * Store "f"; its key "a" equal to "1" selects the dark branch in onStart, the white help icon
	 * in the menu handler and is read again inside InfoDialog. Any other value, including a
	 * missing key read as "", gives the light path.
	 */
	public SharedPreferences mainPrefs;
	/**
	 * Kept as a field because onRequestPermissionsResult reads "keydualsim" from it after onCreate
	 * has returned.
	 */
	public SharedPreferences dualSimPrefs;

	public AlertDialog.Builder dialogBuilder;

	/**
	 * True only when "keydualsim" holds exactly "true"; "TRUE", "1" or a missing key all give
	 * false. It is set in onCreate when CALL_PHONE is already granted, or when the request with
	 * code 1000 returns.
	 */
	public boolean dualSimEnabled = false;
	/**
	 * Assigned in the same two places as dualSimEnabled and passed to InfoDialog by the menu
	 * handler.
	 */
	public PlanvozActivity activeActivity;
	/**
	 * Theme name from "colorkey"; onStart turns "" and the literal text "null" into "defecto"
	 * before mapping it to colours.
	 */
	public String colorTheme = "";

	/**
	 * Texts for the info dialog. The menu handler assigns them just before building InfoDialog,
	 * whose constructor copies them into the views at once, so later changes do not reach a dialog
	 * already shown.
	 */
	public String infoTag = "",
	infoTitle = "",
	infoBody = "",
	acceptLabel = "", infoSubtitle = "";

	/**
	 * Latest dialog built by InfoDialog; onDestroy dismisses it if it is still showing so its
	 * window does not outlive the activity.
	 */
	public Dialog infoDialog;
	/**
	 * Sets up the screen. The permission check decides whether the title, activeActivity and the
	 * dual-SIM flag are initialised here or later in onRequestPermissionsResult.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below, which would otherwise return null.
		setContentView(R.layout.planvoz2);

		// The toolbar becomes the action bar; enabling home-as-up makes the up arrow send
		// android.R.id.home, which onOptionsItemSelected routes to onBackPressed.
		Toolbar toolbarView = findViewById(R.id.toolbar);
		setSupportActionBar(toolbarView);
		final ActionBar actionBarView = getSupportActionBar();
		ActionBar actionBar = actionBarView;
		if (actionBarView != null) {
			ActionBar ab = actionBar;
			ab.setDisplayHomeAsUpEnabled(true);
		}
		backgroundLayout = this.findViewById(R.id.linearfonfoplanvozl);

		LinearLayout layout3 = this.findViewById(R.id.linear3);
		NestedScrollView scrollView1 = this.findViewById(R.id.vscroll1);
		LinearLayout layout4 = this.findViewById(R.id.linear4);
		LinearLayout layout29 = this.findViewById(R.id.linear29);
		TextView textView2 = this.findViewById(R.id.textview2);
		LinearLayout layout5 = this.findViewById(R.id.linear5);
		LinearLayout layout1 = this.findViewById(R.id.linear1);
		// Only the option rows, icons, minute texts and the background layout are kept in fields,
		// because onStart needs them on every start.
		optionLayout1 = this.findViewById(R.id.linear6);
		LinearLayout layout7 = this.findViewById(R.id.linear7);
		TextView textView3 = this.findViewById(R.id.textview3);
		LinearLayout layout8 = this.findViewById(R.id.linear8);
		optionLayout2 = this.findViewById(R.id.linear10);
		LinearLayout layout12 = this.findViewById(R.id.linear12);
		optionLayout3 = this.findViewById(R.id.linear13);
		LinearLayout layout16 = this.findViewById(R.id.linear16);
		optionLayout4 = this.findViewById(R.id.linear19);
		LinearLayout layout22 = this.findViewById(R.id.linear22);
		optionLayout5 = this.findViewById(R.id.linear23);
		LinearLayout layout25 = this.findViewById(R.id.linear25);
		optionLayout6 = this.findViewById(R.id.linear26);
		minuteIcon5 = this.findViewById(R.id.imagemin5);
		minuteIcon10 = this.findViewById(R.id.imagemin10);
		minuteIcon15 = this.findViewById(R.id.imagemin15);
		minuteIcon25 = this.findViewById(R.id.imagemin25);
		minuteIcon40 = this.findViewById(R.id.imagemin40);
		minuteText1 = this.findViewById(R.id.textmin1);
		minuteText2 = this.findViewById(R.id.textmin2);
		minuteText3 = this.findViewById(R.id.textmin3);
		minuteText4 = this.findViewById(R.id.textmin4);
		minuteText5 = this.findViewById(R.id.textmin5);
		minuteText6 = this.findViewById(R.id.textmin6);
		minuteText7 = this.findViewById(R.id.textmin7);
		minuteText8 = this.findViewById(R.id.textmin8);
		minuteText9 = this.findViewById(R.id.textmin9);
		minuteText10 = this.findViewById(R.id.textmin10);
		minuteText11 = this.findViewById(R.id.textmin11);
		minuteText12 = this.findViewById(R.id.textmin12);
		minuteText13 = this.findViewById(R.id.textmin13);
		ImageView imageView2 = this.findViewById(R.id.imageview2);
		TextView textView4 = this.findViewById(R.id.calltime);
		ImageView imageView4Reference = this.findViewById(R.id.imageview4);
		TextView textDial = this.findViewById(R.id.cuc1_50);
		ImageView imageView5 = this.findViewById(R.id.imageview7);
		TextView textCodes = this.findViewById(R.id.diezmin);
		ImageView imageView6 = this.findViewById(R.id.imageview8);
		TextView textFees = this.findViewById(R.id.quincemin);
		ImageView imageView7 = this.findViewById(R.id.imageview11);
		TextView textInternational = this.findViewById(R.id.veinticincomin);
		ImageView imageView8Reference = this.findViewById(R.id.imageview13);
		TextView textRecharge = this.findViewById(R.id.cuarentamin);
		dialogBuilder = new AlertDialog.Builder(PlanvozActivity.this);
		mainPrefs = getSharedPreferences("f", Context.MODE_PRIVATE);
		SharedPreferences preferences1 = getSharedPreferences("color_share", Context.MODE_PRIVATE);
		destroyPrefs = getSharedPreferences("Share_Destroy", Context.MODE_PRIVATE);
		SharedPreferences saldoPrefs = getSharedPreferences("share_saldo", Context.MODE_PRIVATE);
		SharedPreferences saldoNumeroPrefs = getSharedPreferences("share_saldo_numero", Context.MODE_PRIVATE);
		SharedPreferences packagePrefs = getSharedPreferences("share_pakete", Context.MODE_PRIVATE);
		SharedPreferences correoPrefs = getSharedPreferences("share_correo", Context.MODE_PRIVATE);
		SharedPreferences bonoSaldoPrefs = getSharedPreferences("share_bono_saldo", Context.MODE_PRIVATE);
		SharedPreferences bonoNacionalPrefs = getSharedPreferences("share_bono_nacional", Context.MODE_PRIVATE);
		SharedPreferences bonoLtePrefs = getSharedPreferences("share_bono_lte", Context.MODE_PRIVATE);
		SharedPreferences planvozSharePrefs = getSharedPreferences("share_plan_voz", Context.MODE_PRIVATE);
		SharedPreferences planSmsPrefs = getSharedPreferences("share_plan_sms", Context.MODE_PRIVATE);
		// Read here and again in onRequestPermissionsResult, hence stored in a field.
		dualSimPrefs = getSharedPreferences("share_dualsim", Context.MODE_PRIVATE);
		dialogBuilder = new AlertDialog.Builder(PlanvozActivity.this);
		// Each of the six rows gets its own listener object built with this activity, so the
		// listeners can reach its public fields such as dualSimEnabled.
		optionLayout1.setOnClickListener(new PlanvozCallListener(this));
		optionLayout2.setOnClickListener(new PlanvozCall133Listener(this));
		optionLayout3.setOnClickListener(new PlanvozCallSimDialogClickListener(this));
		optionLayout4.setOnClickListener(new PlanvozDialSimDialogClickListener(this));
		optionLayout5.setOnClickListener(new PlanvozCallClickListener2(this));
		optionLayout6.setOnClickListener(new PlanvozCallClickListener(this));
		// checkSelfPermission returns -1, PackageManager.PERMISSION_DENIED, when CALL_PHONE is not
		// granted. Request code 1000 must match the check in onRequestPermissionsResult, or the
		// deferred set-up there never runs.
		if (ContextCompat.checkSelfPermission(PlanvozActivity.this, android.Manifest.permission.CALL_PHONE) == -1) {
			ActivityCompat.requestPermissions(PlanvozActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 1000);
		} else {
			// Permission already held, so no callback will come; the same set-up as in
			// onRequestPermissionsResult is done here instead.
			activeActivity = PlanvozActivity.this;
			setTitle("PLAN VOZ");
			String storedDualSim = dualSimPrefs.getString("keydualsim", "");
			if (storedDualSim.equals("true")) {
				dualSimEnabled = true;
			} else {
				dualSimEnabled = false;
			}
		}
		// savedInstanceState is null only on a fresh creation. After recreation the fragment
		// manager restores its fragments itself, and adding again would stack a second copy into
		// R.id.planvozxml.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			AppUtils.addFragment(transaction, R.id.planvozxml);
		}
	}

	/**
	 * Dismisses the dialog before the superclass tears the activity down, then records the destroy
	 * marker. This also runs when the activity is recreated on a configuration change.
	 */
	@Override
	public final void onDestroy() {
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
		super.onDestroy();
		AppUtils.savePreferenceNow(destroyPrefs, "destrui_key", "destrui");
	}

	/**
	 * Reused by onBackPressed; setAction and setClass overwrite its contents on each call, so
	 * repeated back presses build the same intent.
	 */
	public final Intent backIntent = new Intent();
	public final Intent auxIntentA = new Intent();
	public final Intent auxIntentB = new Intent();
	public final Intent auxIntentC = new Intent();
	public final Intent auxIntentD = new Intent();
	public final Intent auxIntentE = new Intent();
	public final Intent auxIntentF = new Intent();
	/**
	 * Adds no handling of its own; every result is handed to the superclass unchanged.
	 */
	@Override
	public final void onActivityResult(int code, int result, Intent intent) {
		super.onActivityResult(code, result, intent);
	}

	/**
	 * Repaints on every start rather than once in onCreate, so an appearance change made on
	 * another screen shows when the user returns here.
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	public final void onStart() {
		super.onStart();
		CollapsingToolbarLayout toolbarView = this.findViewById(R.id.toolbar_layout);
		Window window = getWindow();
		// Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
		// needed for setStatusBarColor below to take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		Drawable claroDrawable;
		int hexColor;
		// Dark branch: fixed dark drawables and white foregrounds. The stored theme name is not
		// read on this path.
		if ((mainPrefs.getString("a", "")).equals("1")) {
			claroDrawable = getResources().getDrawable((R.drawable.fondonavegationoscuro));
			// The content scrim is what the collapsing toolbar shows once collapsed; the status
			// bar is set to the same dark colour so the two match.
			toolbarView.setContentScrim(claroDrawable);
			hexColor = Color.parseColor("#240e48");
			window.setStatusBarColor(hexColor);
			backgroundLayout.setBackgroundResource(R.drawable.fondonuevooscuro);
			// In the dark branch the first row takes its own drawable and rows two to six share
			// another.
			optionLayout1.setBackgroundResource(R.drawable.nuevodiseboton22);
			toolbarView.setContentScrim(claroDrawable);
			hexColor = Color.parseColor("#240e48");
			window.setStatusBarColor(hexColor);
			optionLayout2.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
			optionLayout3.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
			optionLayout4.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
			optionLayout5.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
			optionLayout6.setBackgroundResource(R.drawable.diceparamegasoscuronuevo);
			// Each icon is tinted twice with the same white: the wrapped background drawable with
			// SRC_IN, which keeps the drawable's shape and replaces its colour, and the view's
			// background tint list. The five blocks differ only in which icon they target.
			int tintColor = ContextCompat.getColor(PlanvozActivity.this, R.color.blanco);
			Drawable backgroundDrawable = DrawableCompat.wrap(minuteIcon5.getBackground());
			DrawableCompat.setTint(backgroundDrawable, tintColor);
			DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.SRC_IN);
			ColorStateList colorList = ContextCompat.getColorStateList(PlanvozActivity.this, R.color.blanco);
			minuteIcon5.setBackgroundTintList(colorList);
			int tintColor1 = ContextCompat.getColor(PlanvozActivity.this, R.color.blanco);
			Drawable backgroundDrawable1 = DrawableCompat.wrap(minuteIcon10.getBackground());
			DrawableCompat.setTint(backgroundDrawable1, tintColor1);
			DrawableCompat.setTintMode(backgroundDrawable1, PorterDuff.Mode.SRC_IN);
			ColorStateList colorList1 = ContextCompat.getColorStateList(PlanvozActivity.this, R.color.blanco);
			minuteIcon10.setBackgroundTintList(colorList1);
			tintColor1 = ContextCompat.getColor(PlanvozActivity.this, R.color.blanco);
			backgroundDrawable1 = DrawableCompat.wrap(minuteIcon15.getBackground());
			DrawableCompat.setTint(backgroundDrawable1, tintColor1);
			DrawableCompat.setTintMode(backgroundDrawable1, PorterDuff.Mode.SRC_IN);
			colorList1 = ContextCompat.getColorStateList(PlanvozActivity.this, R.color.blanco);
			minuteIcon15.setBackgroundTintList(colorList1);
			tintColor1 = ContextCompat.getColor(PlanvozActivity.this, R.color.blanco);
			backgroundDrawable1 = DrawableCompat.wrap(minuteIcon25.getBackground());
			DrawableCompat.setTint(backgroundDrawable1, tintColor1);
			DrawableCompat.setTintMode(backgroundDrawable1, PorterDuff.Mode.SRC_IN);
			colorList1 = ContextCompat.getColorStateList(PlanvozActivity.this, R.color.blanco);
			minuteIcon25.setBackgroundTintList(colorList1);
			tintColor1 = ContextCompat.getColor(PlanvozActivity.this, R.color.blanco);
			backgroundDrawable1 = DrawableCompat.wrap(minuteIcon40.getBackground());
			DrawableCompat.setTint(backgroundDrawable1, tintColor1);
			DrawableCompat.setTintMode(backgroundDrawable1, PorterDuff.Mode.SRC_IN);
			colorList1 = ContextCompat.getColorStateList(PlanvozActivity.this, R.color.blanco);
			minuteIcon40.setBackgroundTintList(colorList1);
			// All thirteen minute labels are set to plain white.
			minuteText1.setTextColor(Color.parseColor("#ffffff"));
			minuteText2.setTextColor(Color.parseColor("#ffffff"));
			minuteText3.setTextColor(Color.parseColor("#ffffff"));
			minuteText4.setTextColor(Color.parseColor("#ffffff"));
			minuteText5.setTextColor(Color.parseColor("#ffffff"));
			minuteText6.setTextColor(Color.parseColor("#ffffff"));
			minuteText7.setTextColor(Color.parseColor("#ffffff"));
			minuteText8.setTextColor(Color.parseColor("#ffffff"));
			minuteText9.setTextColor(Color.parseColor("#ffffff"));
			minuteText10.setTextColor(Color.parseColor("#ffffff"));
			minuteText11.setTextColor(Color.parseColor("#ffffff"));
			minuteText12.setTextColor(Color.parseColor("#ffffff"));
			minuteText13.setTextColor(Color.parseColor("#ffffff"));
		} else {
			// Theme branch: the stored name drives the scrim, status bar, row drawables, icon
			// tints and text colours.
			SharedPreferences colorPrefs = getSharedPreferences("color_share", Context.MODE_PRIVATE);
			colorTheme = (colorPrefs.getString("colorkey", ""));
			if (colorTheme.equals("null") || colorTheme.equals("")) {
				colorTheme = "defecto";
			}
			String theme = colorTheme;
			// Fallback colour for any unknown name. For example "red" gives #f44336, while "teal"
			// matches no case and stays #3498db.
			selectedColor = Color.parseColor("#3498db");
			if ("defecto".equals(theme)) {
				selectedColor = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				selectedColor = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				selectedColor = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				selectedColor = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				selectedColor = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				selectedColor = Color.parseColor("#4caf50");
			}
			// Unlike the dark branch, the scrim here is a plain ColorDrawable, so the collapsed
			// toolbar and the status bar share exactly selectedColor.
			toolbarView.setContentScrim(new ColorDrawable(selectedColor));
			hexColor = selectedColor;
			window.setStatusBarColor(hexColor);
			int colorValue;
			// Blue variants are the defaults, so "defecto" and any unrecognised name keep them.
			// Each recognised name swaps both resources: the circle drawable for the first row and
			// the shared drawable for the other five.
			int drawableRes = R.drawable.ic_dicecirculoazul;
			int planRes = R.drawable.ic_paramegasazul;
			if (!colorTheme.equals("") && !colorTheme.equals("null")) {
				if (colorTheme.equals("defecto"));
				if (colorTheme.equals("red")) {
					drawableRes = R.drawable.ic_dicecirculorojo;
					planRes = R.drawable.ic_paramegasrojo;
				}
				if (colorTheme.equals("purple")) {
					drawableRes = R.drawable.ic_dicecirculopurpura;
					planRes = R.drawable.ic_paramegaspurpura;
				}
				if (colorTheme.equals("orange")) {
					drawableRes = R.drawable.ic_dicecirculonaranja;
					planRes = R.drawable.ic_paramegasnaranja;
				}
				if (colorTheme.equals("pink")) {
					planRes = R.drawable.ic_paramegaspink;
					drawableRes = R.drawable.ic_dicecirculopink;
				}
				if (colorTheme.equals("green")) {
					drawableRes = R.drawable.ic_dicecirculoverde;
					planRes = R.drawable.ic_paramegasverde;
				}
			}
			// Row one takes the circle drawable and rows two to six all take planRes, so a new
			// theme needs both resources.
			optionLayout1.setBackgroundResource(drawableRes);
			optionLayout2.setBackgroundResource(planRes);
			optionLayout3.setBackgroundResource(planRes);
			optionLayout4.setBackgroundResource(planRes);
			optionLayout5.setBackgroundResource(planRes);
			optionLayout6.setBackgroundResource(planRes);
			// Maps the theme name to a colour resource id. The five named themes and "defecto"
			// match directly. Any other value is parsed as an integer and passed to
			// ContextCompat.getColor as a resource id; a non-numeric value such as "teal" throws
			// NumberFormatException and falls back to R.color.defecto.
			colorValue = R.color.defecto;
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = R.color.defecto;
			} else if ("red".equals(theme)) {
				colorValue = R.color.red;
			} else if ("purple".equals(theme)) {
				colorValue = R.color.purple;
			} else if ("orange".equals(theme)) {
				colorValue = R.color.orange;
			} else if ("pink".equals(theme)) {
				colorValue = R.color.pink;
			} else if ("green".equals(theme)) {
				colorValue = R.color.green;
			} else {
				try {
					colorValue = Integer.parseInt(theme);
				} catch (Exception ex) {
					colorValue = R.color.defecto;
				}
			}
			// getColor gives the int for setTint, and getColorStateList gives the list for the
			// view's background tint, both from the same resource.
			int tintColor = ContextCompat.getColor(PlanvozActivity.this, colorValue);
			Drawable backgroundDrawable = DrawableCompat.wrap(minuteIcon5.getBackground());
			DrawableCompat.setTint(backgroundDrawable, tintColor);
			DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.SRC_IN);
			ColorStateList colorList = ContextCompat.getColorStateList(PlanvozActivity.this, colorValue);
			minuteIcon5.setBackgroundTintList(colorList);
			// The same mapping is recomputed before each icon. A new theme name must be added to
			// every copy, as well as to the drawable mapping and the hex mappings, or that element
			// stays on the default.
			colorValue = R.color.defecto;
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = R.color.defecto;
			} else if ("red".equals(theme)) {
				colorValue = R.color.red;
			} else if ("purple".equals(theme)) {
				colorValue = R.color.purple;
			} else if ("orange".equals(theme)) {
				colorValue = R.color.orange;
			} else if ("pink".equals(theme)) {
				colorValue = R.color.pink;
			} else if ("green".equals(theme)) {
				colorValue = R.color.green;
			} else {
				try {
					colorValue = Integer.parseInt(theme);
				} catch (Exception ex) {
					colorValue = R.color.defecto;
				}
			}
			tintColor = ContextCompat.getColor(PlanvozActivity.this, colorValue);
			backgroundDrawable = DrawableCompat.wrap(minuteIcon10.getBackground());
			DrawableCompat.setTint(backgroundDrawable, tintColor);
			DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.SRC_IN);
			colorList = ContextCompat.getColorStateList(PlanvozActivity.this, colorValue);
			minuteIcon10.setBackgroundTintList(colorList);
			// Third icon, same mapping and tinting sequence.
			colorValue = R.color.defecto;
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = R.color.defecto;
			} else if ("red".equals(theme)) {
				colorValue = R.color.red;
			} else if ("purple".equals(theme)) {
				colorValue = R.color.purple;
			} else if ("orange".equals(theme)) {
				colorValue = R.color.orange;
			} else if ("pink".equals(theme)) {
				colorValue = R.color.pink;
			} else if ("green".equals(theme)) {
				colorValue = R.color.green;
			} else {
				try {
					colorValue = Integer.parseInt(theme);
				} catch (Exception ex) {
					colorValue = R.color.defecto;
				}
			}
			tintColor = ContextCompat.getColor(PlanvozActivity.this, colorValue);
			backgroundDrawable = DrawableCompat.wrap(minuteIcon15.getBackground());
			DrawableCompat.setTint(backgroundDrawable, tintColor);
			DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.SRC_IN);
			colorList = ContextCompat.getColorStateList(PlanvozActivity.this, colorValue);
			minuteIcon15.setBackgroundTintList(colorList);
			// Fourth icon, same mapping and tinting sequence.
			colorValue = R.color.defecto;
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = R.color.defecto;
			} else if ("red".equals(theme)) {
				colorValue = R.color.red;
			} else if ("purple".equals(theme)) {
				colorValue = R.color.purple;
			} else if ("orange".equals(theme)) {
				colorValue = R.color.orange;
			} else if ("pink".equals(theme)) {
				colorValue = R.color.pink;
			} else if ("green".equals(theme)) {
				colorValue = R.color.green;
			} else {
				try {
					colorValue = Integer.parseInt(theme);
				} catch (Exception ex) {
					colorValue = R.color.defecto;
				}
			}
			tintColor = ContextCompat.getColor(PlanvozActivity.this, colorValue);
			backgroundDrawable = DrawableCompat.wrap(minuteIcon25.getBackground());
			DrawableCompat.setTint(backgroundDrawable, tintColor);
			DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.SRC_IN);
			colorList = ContextCompat.getColorStateList(PlanvozActivity.this, colorValue);
			minuteIcon25.setBackgroundTintList(colorList);
			// Fifth and last icon, same mapping and tinting sequence.
			colorValue = R.color.defecto;
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = R.color.defecto;
			} else if ("red".equals(theme)) {
				colorValue = R.color.red;
			} else if ("purple".equals(theme)) {
				colorValue = R.color.purple;
			} else if ("orange".equals(theme)) {
				colorValue = R.color.orange;
			} else if ("pink".equals(theme)) {
				colorValue = R.color.pink;
			} else if ("green".equals(theme)) {
				colorValue = R.color.green;
			} else {
				try {
					colorValue = Integer.parseInt(theme);
				} catch (Exception ex) {
					colorValue = R.color.defecto;
				}
			}
			tintColor = ContextCompat.getColor(PlanvozActivity.this, colorValue);
			backgroundDrawable = DrawableCompat.wrap(minuteIcon40.getBackground());
			DrawableCompat.setTint(backgroundDrawable, tintColor);
			DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.SRC_IN);
			colorList = ContextCompat.getColorStateList(PlanvozActivity.this, colorValue);
			minuteIcon40.setBackgroundTintList(colorList);
			// Text colours use literal hex values that mirror selectedColor rather than colour
			// resources, and have no integer fallback: a numeric theme string goes through
			// parseInt in the icon mapping but leaves the texts on #3498db.
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			// Each of the thirteen labels gets the colour from its own copy of the hex mapping.
			minuteText1.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText2.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText3.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText4.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText5.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText6.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText7.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText8.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText9.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText10.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText11.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText12.setTextColor(colorValue);
			colorValue = Color.parseColor("#3498db");
			theme = colorTheme;
			if ("defecto".equals(theme)) {
				colorValue = Color.parseColor("#3498db");
			} else if ("red".equals(theme)) {
				colorValue = Color.parseColor("#f44336");
			} else if ("purple".equals(theme)) {
				colorValue = Color.parseColor("#673ab7");
			} else if ("orange".equals(theme)) {
				colorValue = Color.parseColor("#ff5722");
			} else if ("pink".equals(theme)) {
				colorValue = Color.parseColor("#e91e63");
			} else if ("green".equals(theme)) {
				colorValue = Color.parseColor("#4caf50");
			}
			minuteText13.setTextColor(colorValue);
		}
	}

	/**
	 * Starts MainActivity through an explicit class and finishes this one, so back and the up
	 * arrow both go to MainActivity rather than whatever screen opened this one.
	 */
	@Override
	public final void onBackPressed() {
		backIntent.setAction(Intent.ACTION_VIEW);
		backIntent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(backIntent);
		finish();

	}

	/**
	 * Adds one item identified only by its title, with no explicit id, and keeps it in the bar.
	 * Returning true makes the menu display.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add("Información");
		MenuItem menuItem = item.setIcon(R.drawable.ic_help);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * Up arrow is matched by id; the info item has no id, so it is matched by its title string,
	 * which must stay identical to the one added in onCreateOptionsMenu.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		String title = (item.getTitle()).toString();
		// Java matches a string switch by value, so placing default first does not shadow the
		// "Información" case.
		switch (title) {
			default:
				return super.onOptionsItemSelected(item);

			case	"Información":
				// White help icon for the dark appearance and a black one otherwise, so the icon
				// contrasts with the dialog background.
				if ((mainPrefs.getString("a", "")).equals("1")) {
					dialogIconRes = R.drawable.ic_help;
				} else {
					dialogIconRes = R.drawable.ic_help_negro;
				}
				// All texts and the icon are assigned before the InfoDialog constructor runs,
				// because it reads them immediately.
				infoTitle = "Información PLAN VOZ";
				infoSubtitle = "BAGData le informa sobre la sección PLAN VOZ";
				// The bullets are joined with newline characters and the last note is set off by a
				// blank line; the non-breaking spaces are part of the displayed text.
				infoBody =
				"• Activa tu plan de MIN nacionales, ahora tarificamos por segundos, aprovecha esta oportunidad de ahorrar en tus llamadas.\n" +
				"• Elige tu plan según hables y podrás emitir llamadas hacia las redes móvil/fija y recibir desde la red fija. Todo dentro de un plan que se ajusta a tus necesidades de consumo. ¡Pensado para ti!\u00a0\n" +
				"• Si consumes todos los minutos incluidos en el plan o concluye la vigencia, para seguir disfrutando del servicio debes comprar otro plan o hablar según la tarifa actual (fuera del plan).\u00a0\n" +
				"• Si antes de que culmine la vigencia de tu plan activas otro, se te adicionan los minutos que no has consumido a los comprados y adquieres la vigencia del último plan contratado.\n" +
				"• Los minutos que no consumas antes de los 30 días de vigencia, se pierden.\n" +
				"• Puedes seguir hablando en horario nocturno a 2.5 CUP /min.\n\n" +
				"● Esta información ha sido tomada de la página web de ETECSA, con esto tratamos de acercarnos a darles información lo más exacta posible.";
				acceptLabel = "Aceptar";
				infoTag = "info";
				// Constructing InfoDialog builds and shows the dialog; the wrapper object is not
				// kept, but the shown Dialog is held in the infoDialog field.
				new InfoDialog(activeActivity);

				return true;
		}
	}

	/**
	 * Only request code 1000, issued in onCreate, triggers the set-up; it runs whatever the grant
	 * result in array2, and other codes go to the superclass alone.
	 */
	@Override
	public final void onRequestPermissionsResult(final int code, final String[] array, final int[] array2) {
		super.onRequestPermissionsResult(code, array, array2);
		if (code == 1000) {
			activeActivity = PlanvozActivity.this;
			setTitle("PLAN VOZ");
			String storedDualSim = dualSimPrefs.getString("keydualsim", "");
			if (storedDualSim.equals("true")) {
				dualSimEnabled = true;
			} else {
				dualSimEnabled = false;
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// This check runs on every resume, not only the first. When the access check fails, the
		// screen is replaced by PaquetesActivity and this activity finishes.
		if (!access.AccessChecker.isAllowed(PlanvozActivity.this)) {
			Intent intent = new Intent(PlanvozActivity.this, PaquetesActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Inner, non-static class, so its constructor reads the outer info fields and dialogIconRes
	 * and writes the outer infoDialog. All the work happens in the constructor, which ends by
	 * showing the dialog.
	 */
	public final class InfoDialog {
		public final PlanvozActivity activity;

		public InfoDialog(PlanvozActivity activity) {
			this.activity = activity;
			// Each construction makes a fresh Dialog and replaces the infoDialog reference that
			// onDestroy dismisses.
			infoDialog = new Dialog(activity);
			// requestWindowFeature must be called before setContentView, which follows; removing
			// the title gives the custom layout the whole window.
			infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			infoDialog.setCancelable(true);
			final Window infoDialogWindow =
			infoDialog.getWindow();
			// A transparent window background lets the rounded drawable of the layout show without
			// a rectangular frame around it.
			AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, infoDialogWindow);
			infoDialog.setContentView(R.layout.dialog);
			final LinearLayout fondo =
			infoDialog.findViewById(R.id.fondoo);
			GradientDrawable gradmen = new GradientDrawable();
			gradmen.setCornerRadius(40);
			final LinearLayout line =
			infoDialog.findViewById(R.id.linear19);
			gradmen = new GradientDrawable();
			gradmen.setCornerRadius(50);
			String estado = mainPrefs.getString("a", "");
			if (estado.equals("1")) {
				fondo.setBackgroundResource(R.drawable.fondodialogo2);
			} else {
				fondo.setBackgroundResource(R.drawable.fondodialogo2);
			}
			final LinearLayout aceptar =
			infoDialog.findViewById(R.id.button_aceptar);
			final LinearLayout cancel =
			infoDialog.findViewById(R.id.button_cancelar);
			final TextView titulo =
			infoDialog.findViewById(R.id.textd_titulo);
			final TextView subtitulo =
			infoDialog.findViewById(R.id.textd_subtitulo);
			final TextView body =
			infoDialog.findViewById(R.id.textd_dialogo);
			final TextView cencela =
			infoDialog.findViewById(R.id.textd_cancelar);
			final TextView aceptarr =
			infoDialog.findViewById(R.id.textd_aceptar);
			final ImageView imagen = infoDialog.findViewById(R.id.image_titulo_dialog);
			// Copies the texts prepared by the menu handler; a field left unassigned shows its
			// initial empty string.
			titulo.setText(infoTitle);
			subtitulo.setText(infoSubtitle);
			body.setText(infoBody);
			// The cancel label is emptied, leaving the accept label as the only button text shown.
			cencela.setText("");
			aceptarr.setText(acceptLabel);
			// dialogIconRes was chosen by the menu handler to suit the dark or light appearance.
			imagen.setImageResource(dialogIconRes);
			// Both listeners receive this wrapper, through which they can reach the activity; they
			// are attached before show so the buttons respond from the first frame.
			aceptar.setOnClickListener(new PlanvozInfoDismissListener(this));
			cancel.setOnClickListener(new PlanvozDismissListener(this));
			infoDialog.show();
		}
	}
	/**
	 * Theme colour for the scrim and status bar; the theme branch of onStart reassigns it before
	 * use, and the dark branch leaves it unchanged.
	 */
	public int selectedColor = 0xFF3498DB;
	/**
	 * Icon for the info dialog; it holds this default until the menu handler replaces it with one
	 * of the two help icons.
	 */
	public int dialogIconRes = R.drawable.default_image;
}
