/*
 * Shows a two-tab screen through a ViewPager: the first tab's fragment builds a CallPanel and the
 * second a CallLogActivity on the inflated layouts, under a toolbar tinted from the saved theme.
 * onCreate stores the activity in the static instance before the pager creates fragments, because
 * the fragments and the permission callbacks reach the activity only through it. Contacts and
 * call-log permissions are requested one at a time under a shared request code, and
 * onRequestPermissionsResult continues the chain. The info menu item fills the info* fields and
 * then constructs InfoDialog, which reads them to build and show infoDialog.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import app.qr.AppUtils;
import app.ui.CallLogActivity;
import app.ui.CallPanel;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

public class telefoniaultil2 extends AppCompatActivity {

	/**
	 * These fields are the inputs for InfoDialog. They must be set before it is constructed,
	 * because its constructor copies them into the views once; the button listeners later check
	 * infoType.
	 */
	public String infoType = "";
	public String infoTitle = "";
	public String infoSubtitle = "";
	public String infoBody = "";
	public String infoButtonText = "";
	public int infoIconRes = R.drawable.default_image;

	/**
	 * Holds the dialog most recently built by InfoDialog. Each construction replaces it, and
	 * onDestroy dismisses it if it is still showing.
	 */
	public Dialog infoDialog;
	public SharedPreferences prefs;
	public String selectedTheme;
	/**
	 * Points at the most recently created activity; SectionFragment and the permission code use it
	 * instead of a passed-in reference.
	 */
	public static telefoniaultil2 instance;

	public ViewPager viewPager;
    public SectionsPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telefoniaultil2);
		// Set before the pager adapter is attached, so the fragments it creates find this activity
		// in instance.
		instance = this;

		Toolbar toolbar = findViewById(R.id.toolbartele);
		setSupportActionBar(toolbar);
        try {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            // ignored: the screen works without an action bar
        }
		setTitle("Llamadas");

		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // onCreateOptionsMenu and InfoDialog read key "a" from these preferences, so they must be
        // assigned here before either runs.
        prefs = getSharedPreferences("f", Context.MODE_PRIVATE);

		SharedPreferences sp1 = getSharedPreferences("color_share", Context.MODE_PRIVATE);
		selectedTheme = sp1.getString("colorkey", "");
		// A missing key yields "", and a stored "null" text is treated the same way; both fall
		// back to "defecto".
		if (selectedTheme.equals("") || selectedTheme.equals("null")) {
			selectedTheme = "defecto";
		}
		// Toolbar and status bar colour for the chosen theme
		int colorSelected;
		if ("defecto".equals(selectedTheme)) {
			colorSelected = (int)0xFF3498DB;
		} else if ("red".equals(selectedTheme)) {
			colorSelected = (int)0xFFF44336;
		} else if ("purple".equals(selectedTheme)) {
			colorSelected = (int)0xFF673AB7;
		} else if ("orange".equals(selectedTheme)) {
			colorSelected = (int)0xFFFF5722;
		} else if ("pink".equals(selectedTheme)) {
			colorSelected = (int)0xFFE91E63;
		} else if ("green".equals(selectedTheme)) {
			colorSelected = (int)0xFF4CAF50;
		} else {
			// Any unrecognised theme key gets the same colour as "defecto".
			colorSelected = (int)0xFF3498DB;
		}

		CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
		collapsingToolbarLayout.setContentScrim(new ColorDrawable(colorSelected));
		Window win = getWindow();
        // The translucent flag must be cleared and system-bar drawing enabled for
        // setStatusBarColor to take effect.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(colorSelected);
        // Runtime checks exist only from API 23. Only one permission is requested per round,
        // contacts first, and the toast shows whenever either one is missing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(instance, new String[]{android.Manifest.permission.READ_CONTACTS}, 9845);
                } else if (checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(instance, new String[]{android.Manifest.permission.READ_CALL_LOG}, 9845);
                }
                Toast.makeText(instance, "Se necesitan los permisos para leer los registros de llamada y contactos", Toast.LENGTH_LONG).show();
            }
        }
	}

	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}

	@Override
	public void onDestroy() {
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// When preference "a" equals "1" the info icon is ic_help, otherwise ic_help_negro;
		// InfoDialog swaps its card colours on the same test.
		if (prefs.getString("a", "").equals("1")) {
			menu.add("Información").setIcon(R.drawable.ic_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else {
			menu.add("Información").setIcon(R.drawable.ic_help_negro).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		// onOptionsItemSelected tells the items apart by title, so these strings must match its
		// cases exactly.
		menu.add("Ajustes de llamadas").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow goes through onBackPressed, which opens MainActivity rather than
		// popping the back stack.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		switch (item.getTitle().toString()) {
			case "Información":
			if (prefs.getString("a", "").equals("1")) {
				infoIconRes = R.drawable.ic_help;
			} else {
				infoIconRes = R.drawable.ic_help_negro;
			}
			infoTitle = "Información LLAMADAS";
			infoSubtitle = "BAGData le informa sobre la sección LLAMADAS";
			infoBody = "• En esta página podrá realizar llamadas con cobro revertido (*99) o con número oculto; pero además se encuentran aquellos teléfonos útiles que nos brindan ayuda en algún momento de auxilio o dudas(servicios teléfonicos)\n\n👁Aquellos íconos de color rojo significan que ese servicio de llamada es de costo, por lo que le consumirá saldo y luego de ser advertido(a) queda bajo su responsabilidad el uso del mismo.";
			infoButtonText = "Aceptar";
			infoType = "informacion";
			// The constructor builds and shows the dialog itself. The new object is not kept,
			// because infoDialog already holds the Dialog.
			new InfoDialog(instance);

			return true;
			case "Ajustes de llamadas":
			startActivity(new Intent(this, AjustesLLamada.class));
			return true;
			default:
			return super.onOptionsItemSelected(item);
		}
	}

	public static class SectionFragment extends Fragment {
        @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			// section_number is position + 1 from SectionsPagerAdapter.getItem. The formatted
			// section string has the "Hello World from section:" text and all spaces removed. Only
			// a result of exactly "1" or "2" selects a layout; anything else returns a null view.
			int sectionNum = getArguments().getInt("section_number");
			View rootView = null;
			String result = getResources().getString(com.mellabex.bagdata.R.string.section_format,sectionNum).replaceAll("Hello World from section:","");
            result = result.replace(" ", "");
            if (result.equals("1")) {
            	rootView = inflater.inflate(com.mellabex.bagdata.R.layout.fragment_telefoniaultil2, container, false);
                new CallPanel(telefoniaultil2.instance, rootView);
            } else if (result.equals("2")) {
            	rootView = inflater.inflate(com.mellabex.bagdata.R.layout.fragment_telefoniaultil2_registros, container, false);
                new CallLogActivity(telefoniaultil2.instance,rootView);
                new CallLogActivity(telefoniaultil2.instance);
            }
			return rootView;
		}   
    }

    public final class InfoDialog {
		// Outer activity, read by the dialog's button listeners
		public final telefoniaultil2 activity = telefoniaultil2.this;

		public InfoDialog(telefoniaultil2 activity) {
			// Writes the outer field, not a local, so the button listeners and onDestroy reach the
			// same Dialog.
			infoDialog = new Dialog(activity);
			infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			infoDialog.setCancelable(true);
			AppUtils.setWindowBackgroundColor(0, infoDialog.getWindow());
			infoDialog.setContentView(R.layout.dialog);
			
			LinearLayout cardTitle = infoDialog.findViewById(R.id.linear18);
			GradientDrawable tituloShape = new GradientDrawable();
			tituloShape.setCornerRadius(40);
			LinearLayout cardBody = infoDialog.findViewById(R.id.linear19);
			GradientDrawable bodyShape = new GradientDrawable();
			bodyShape.setCornerRadius(50);

			// The title and body cards take opposite colours: with "a" equal to "1" the title is
			// dark and the body white, otherwise the reverse.
			if (prefs.getString("a", "").equals("1")) {
				tituloShape.setColor(Color.rgb(33, 33, 33));
				bodyShape.setColor(Color.rgb(255, 255, 255));
			}
			else {
				bodyShape.setColor(Color.rgb(33, 33, 33));
				tituloShape.setColor(Color.rgb(255, 255, 255));
			}
			cardTitle.setBackground(tituloShape);
			cardBody.setBackground(bodyShape);
			LinearLayout acceptButton = infoDialog.findViewById(R.id.button_aceptar);
			LinearLayout cancelButton = infoDialog.findViewById(R.id.button_cancelar);
			TextView titleText = infoDialog.findViewById(R.id.textd_titulo);
			TextView subtitleText = infoDialog.findViewById(R.id.textd_subtitulo);
			TextView bodyText = infoDialog.findViewById(R.id.textd_dialogo);
			TextView cancelText = infoDialog.findViewById(R.id.textd_cancelar);
			TextView acceptText = infoDialog.findViewById(R.id.textd_aceptar);

			ImageView iconView = infoDialog.findViewById(R.id.image_titulo_dialog);
			titleText.setText(infoTitle);
			subtitleText.setText(infoSubtitle);
			bodyText.setText(infoBody);
			// The cancel label is emptied, yet the cancel button keeps a listener that dismisses
			// the dialog exactly as accept does.
			cancelText.setText("");
			acceptText.setText(infoButtonText);
			iconView.setImageResource(infoIconRes);
			acceptButton.setOnClickListener(new InfoDialogAcceptClickListener(this));
			cancelButton.setOnClickListener(new InfoDialogCancelClickListener(this));
			
			// The dialog is shown only after every view is filled, so the fields read above must
			// already hold the wanted text.
			infoDialog.show();
		}
	}

	/**
	 * Supplies two pages. getItem passes position + 1 as section_number, so page 0 becomes section
	 * 1 (the call panel) and page 1 becomes section 2 (the call log). Positions outside 0 and 1
	 * get a null title.
	 */
	public final class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            switch (position) {
            case 0:
                return "Útiles";
            case 1:
                return "Regístro";
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

	@Override
	public void onBackPressed() {
		// Back always starts MainActivity and finishes this activity, so this screen is not left
		// on the back stack.
		Intent intentA = AppUtils.intentWithAction(Intent.ACTION_VIEW);
		intentA.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intentA);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this class's request code is handled. Each granted round asks for the next missing
        // permission, contacts before call log, and shows the toast again. Once both are granted,
        // CallLogActivity is constructed with this activity.
        if (requestCode == 9845) {
        	if (Build.VERSION.SDK_INT >= 23) {
        		if (ContextCompat.checkSelfPermission(instance, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(instance, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
	                // Only the first grant result of this round is checked. If it was denied, no
	                // further request is made, but the toast still shows.
	                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                if (ContextCompat.checkSelfPermission(instance, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
	                    ActivityCompat.requestPermissions(instance, new String[]{android.Manifest.permission.READ_CONTACTS}, 9845);
	                } else if (ContextCompat.checkSelfPermission(instance, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
	                    ActivityCompat.requestPermissions(instance, new String[]{android.Manifest.permission.READ_CALL_LOG}, 9845);
	                }
	                }
	                Toast.makeText(instance, "Se necesitan los permisos para leer los registros de llamada", Toast.LENGTH_LONG).show();
	            } else {
	            	new CallLogActivity(instance);
	            }
        	} else {
        		// Below API 23 permissions come with installation, so the call log is built
        		// without checks.
        		new CallLogActivity(instance);
        	}
        }
    }
}
