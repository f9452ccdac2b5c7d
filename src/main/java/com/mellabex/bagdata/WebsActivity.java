/*
 * Shows a scrolling screen of site cards, colours it from stored preferences, and opens links
 * either in a Custom Tab or in UrlsActivity. onCreate binds every view, gives each card its own
 * listener object built with this activity, and paints default rounded backgrounds. onStart runs
 * on every start: it applies light or dark text from the "a" preference and the accent named by
 * "colorkey", and it records that accent's hex in statusColor. openCustomTab reads statusColor for
 * the tab toolbar and shows progressDialog, which onResume dismisses when the user comes back. The
 * single options item fills the info text fields and only then constructs InfoDialog, which reads
 * them at once, so that order must be kept.
 */
package com.mellabex.bagdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import access.AccessChecker;
import app.ui.BandecClickListener;
import app.ui.BohemiaWebsListener;
import app.ui.CubacelWebListener;
import app.ui.CubadebateClickListener;
import app.ui.CubasiWebsListener;
import app.ui.EtecsaWebListener;
import app.ui.GranmaClickListener;
import app.ui.JuventudClickListener;
import app.ui.MochilaWebsListener;
import app.ui.OpenApklisSiteListener;
import app.ui.OpenBancoMetropolitanoSiteListener;
import app.ui.OpenBcSiteListener;
import app.ui.OpenBpaSiteListener;
import app.ui.OpenPictaSiteListener;
import app.ui.OpenRedCubaListener;
import app.ui.SubCardAClickListener;
import app.ui.AprendiendoLinkListener;
import app.ui.MinedLinkListener;
import app.ui.SubCardDClickListener;
import app.ui.TuEnvioClickListener;
import app.ui.SldSiteClickListener;
import app.ui.WebsClickListener;
import app.ui.TodusClickListener;
import app.ui.TrabajadoresClickListener;
import app.ui.TvCubanaLinkListener;
import app.ui.WebsLinkClickListener;
import app.qr.AppUtils;

/**
 * Keeps the bound views, the three preference files and the info dialog texts as public fields.
 * onCreate fills the view fields once, onStart recolours them on every start, and the inner
 * InfoDialog reads the text fields and writes dialog.
 */
public class WebsActivity extends AppCompatActivity {
	
	
	/**
	 * Holds the last value onStart read from the "colorkey" entry of colorPrefs. An empty string
	 * or the literal "null" both mean no accent was chosen and send onStart to the default blue
	 * branch.
	 */
	public String colorKey = "";
	/**
	 * Set to "info_webs" when the information item is chosen; the InfoDialog constructor does not
	 * read it.
	 */
	public String sectionKey = "";
	/**
	 * Title, subtitle and body that InfoDialog copies into its layout. onOptionsItemSelected sets
	 * them just before it constructs the dialog, so a dialog built before that would show these
	 * empty defaults.
	 */
	public String infoTitle = "";
	public String infoSubtitle = "";
	public String infoBody = "";
	/**
	 * Button captions for the info dialog: acceptText goes to the accept label and cancelText to
	 * the cancel label, both set together with the other texts.
	 */
	public String acceptText = "";
	public String cancelText = "";
	/**
	 * A single Intent reused by onBackPressed, which overwrites its action and target class on
	 * each call before starting MainActivity.
	 */
	public final Intent launchIntent = new Intent();
	/**
	 * Hex colour string that openCustomTab passes to Color.parseColor. onStart sets it to the
	 * current accent.
	 */
	public String statusColor;
	/**
	 * Drawable resource for the info dialog's title image. The constructor gives it a default, and
	 * onOptionsItemSelected switches it to the light or dark help icon to match the theme.
	 */
	public int iconRes;
	
	/**
	 * Root scroll container; onStart sets its background to dark grey or white, depending on the
	 * theme.
	 */
	public NestedScrollView scrollView;
	/**
	 * Seven smaller cards. Each gets its own listener in onCreate, and in onStart all seven share
	 * the single accent drawable built for etecsaCard.
	 */
	public LinearLayout subCardA;
	public LinearLayout subCardB;
	public LinearLayout subCardC;
	public LinearLayout subCardD;
	public LinearLayout subCardE;
	public LinearLayout subCardF;
	public LinearLayout subCardG;
	/**
	 * Sixteen lettered labels, A to P. In this class they only change text colour with the theme
	 * in onStart.
	 */
	public TextView labelO;
	public TextView labelP;
	public TextView labelA;
	public TextView labelB;
	public TextView labelC;
	public TextView labelD;
	public TextView labelE;
	public TextView labelF;
	public TextView labelG;
	public TextView labelH;
	public TextView labelI;
	public TextView labelJ;
	public TextView labelK;
	public TextView labelL;
	public TextView labelM;
	public TextView labelN;
	/**
	 * etecsaTitle, micubacelTitle, paginasTitle, trabajaTitle and bpaTitle are five section
	 * headings recoloured with the theme.
	 */
	public TextView etecsaTitle;
	/**
	 * Nineteen site cards, declared among the headings. Each gets one listener, plus a rounded
	 * accent background in onCreate and again in onStart.
	 */
	public LinearLayout etecsaCard;
	public LinearLayout micubacelCard;
	public LinearLayout paginasCard;
	public LinearLayout todusCard;
	public TextView micubacelTitle;
	public TextView paginasTitle;
	public LinearLayout granmaCard;
	public LinearLayout cubadebateCard;
	public LinearLayout juvrebCard;
	public LinearLayout trabajaCard;
	public TextView trabajaTitle;
	public LinearLayout bandecCard;
	public LinearLayout bpaCard;
	public LinearLayout metroCard;
	public LinearLayout centralbanCard;
	public TextView bpaTitle;
	public LinearLayout apklisCard;
	public LinearLayout pictaCard;
	public LinearLayout redcubaCard;
	public LinearLayout mochilaCard;
	public LinearLayout cubasiCard;
	public LinearLayout bohemiaCard;
	public LinearLayout tvcubanaCard;
	/**
	 * Two labels per site card. The ...Web or paginasAmarillas view is the one passed to
	 * AppUtils.roundedBackground for that card's drawable, and both labels are recoloured by
	 * theme.
	 */
	public TextView etecsaWeb;
	public TextView etecsaTitleLabel;
	public TextView micubacelWeb;
	public TextView micubacelTitleLabel;
	public TextView paginasAmarillas;
	public TextView paginasTitleLabel;
	public TextView todusWeb;
	public TextView todusTitleLabel;
	public TextView granmaWeb;
	public TextView granmaTitleLabel;
	public TextView cubadebateWeb;
	public TextView cubadebateTitleLabel;
	public TextView juvrebWeb;
	public TextView juvrebTitleLabel;
	public TextView trabajaWeb;
	public TextView trabajaTitleLabel;
	public TextView bandecWeb;
	public TextView bandecTitleLabel;
	public TextView bpaWeb;
	public TextView bpaTitleLabel;
	public TextView metroWeb;
	public TextView metroTitleLabel;
	public TextView centralbanWeb;
	public TextView centralbanTitleLabel;
	public TextView apklisWeb;
	public TextView apklisTitle;
	public TextView pictaWeb;
	public TextView pictaTitle;
	public TextView redcubaWeb;
	public TextView redcubaTitle;
	public TextView mochilaWeb;
	public TextView mochilaTitle;
	public TextView cubasiWeb;
	public TextView cubasiTitle;
	public TextView bohemiaWeb;
	public TextView bohemiaTitle;
	public TextView tvcubanaWeb;
	public TextView tvcubanaTitle;
	/**
	 * Preference file "f". Its "a" entry equal to "1" selects the dark theme in onStart, the menu
	 * icon choice and the InfoDialog colours.
	 */
	public SharedPreferences prefs;
	/**
	 * Preference file "color_share"; onStart reads its "colorkey" entry to choose the accent
	 * branch.
	 */
	public SharedPreferences colorPrefs;
	/**
	 * Preference file "Share_Destroy"; onDestroy writes "destrui" under "destrui_key" here.
	 */
	public SharedPreferences destroyPrefs;
	/**
	 * Created in onCreate. openCustomTab shows it; onResume and onDestroy dismiss it.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Set to this in onCreate; onOptionsItemSelected hands it to InfoDialog as the owner.
	 */
	public WebsActivity websActivity;
	/**
	 * Holds the most recent info dialog. Each InfoDialog constructor replaces it with a fresh
	 * Dialog before showing it.
	 */
	public Dialog dialog;
	
	/**
	 * Runs before onCreate, while the activity has no window or context, so only plain values such
	 * as the default colour string and icon can be prepared here.
	 */
	public WebsActivity() {
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		new Intent();
		// Default blue, so openCustomTab has a parseable colour even before onStart reads the
		// stored accent.
		statusColor = "#3498DB";
		// Default dialog icon. onOptionsItemSelected replaces it before any info dialog is built,
		// so this value is only seen if that order changes.
		iconRes = R.drawable.default_image;
	}
	
	/**
	 * Shows the loading dialog, then opens the URL in a Custom Tab whose toolbar takes statusColor
	 * and which shows the page title. Color.parseColor throws IllegalArgumentException on a
	 * malformed string, so statusColor has to stay a "#RRGGBB" value like the ones onStart and the
	 * constructor assign. The loading dialog is not dismissed here; onResume closes it when the
	 * user returns, and onDestroy closes it if the screen goes away.
	 */
	public static void openCustomTab(WebsActivity _context, String _url) {
		
		_context.progressDialog.show();
		Uri uri = Uri.parse(_url);
		 CustomTabsIntent.Builder tbb= new CustomTabsIntent.Builder();
		tbb.setToolbarColor(Color.parseColor(_context.statusColor));
		tbb.setShowTitle(true);
		 // getPackageInfo throws PackageManager.NameNotFoundException when the named package is
		 // not installed, so reaching the flag assignment means that package is present.
		 boolean isCustomTabsAvailable;
		        try {
		            _context.getPackageManager().getPackageInfo("com.android.chrome", 0);
		            isCustomTabsAvailable = true;
		        } catch (Exception e) {
		            // Any exception here, not only a missing package, leaves the flag false and
		            // the intent unpinned.
		            isCustomTabsAvailable = false;
		        }
		        CustomTabsIntent customTabsIntent = tbb.build();
		        // When the package is present the intent is bound to it. Otherwise launchUrl sends
		        // the VIEW intent with no package set, and the system picks the handler.
		        if (isCustomTabsAvailable) {
		        customTabsIntent.intent.setPackage("com.android.chrome");}
		        // launchUrl starts an activity from the given context, so _context has to be an
		        // attached activity at the time of the call.
		        customTabsIntent.launchUrl(_context, uri);
	}
	
	
	/** Opens the URL in the in-app browser, which loads the "valuekey" extra. */
	public static void openUrl(WebsActivity _context, String _url) {
		// The URL travels as the "valuekey" string extra. setClass makes the intent explicit, so
		// ACTION_VIEW only labels it and never brings up a chooser.
		_context.startActivity(new Intent(Intent.ACTION_VIEW).setClass(_context.getApplicationContext(), UrlsActivity.class).putExtra("valuekey", _url));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// setContentView has to run before every findViewById below; without the layout, each
		// lookup would return null and the first later use would crash.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webs2);
		
		Toolbar _toolbar = findViewById(R.id.toolbar);
		// The toolbar becomes the action bar, so the menu item from onCreateOptionsMenu and the
		// home arrow appear on it.
		setSupportActionBar(_toolbar);
		
		
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			// The home arrow arrives in onOptionsItemSelected as android.R.id.home, which is
			// routed to onBackPressed.
			ab.setDisplayHomeAsUpEnabled(true);
		}
		LinearLayout linear2 = findViewById(R.id.linear2);
		scrollView = findViewById(R.id.vscroll1);
		// Sub cards and lettered labels are bound by layout id. The field letters do not follow
		// the id order (for example, subCardE is linearLayout65 and labelO is textView70), so
		// check the id before changing a field.
		subCardA = findViewById(R.id.linearLayout47);
		subCardB = findViewById(R.id.linearLayout53);
		subCardC = findViewById(R.id.linearLayout50);
		subCardD = findViewById(R.id.linearLayout56);
		subCardF = findViewById(R.id.linearLayout59);
		subCardG = findViewById(R.id.linearLayout61);
		subCardE = findViewById(R.id.linearLayout65);
		labelA = findViewById(R.id.textView71);
		labelB = findViewById(R.id.textView72);
		labelC = findViewById(R.id.textView75);
		labelD = findViewById(R.id.textView76);
		labelE = findViewById(R.id.textView73);
		labelF = findViewById(R.id.textView74);
		labelG = findViewById(R.id.textView99);
		labelH = findViewById(R.id.textView100);
		labelI = findViewById(R.id.textView90);
		labelJ = findViewById(R.id.textView91);
		labelK = findViewById(R.id.textView92);
		labelL = findViewById(R.id.textView93);
		labelM = findViewById(R.id.textView94);
		labelN = findViewById(R.id.textView95);
		labelO = findViewById(R.id.textView70);
		labelP = findViewById(R.id.textView89);
		LinearLayout linear3 = findViewById(R.id.linear3);
		LinearLayout linear75 = findViewById(R.id.linear75);
		LinearLayout linear76 = findViewById(R.id.linear76);
		TextView textview1 = findViewById(R.id.textview1);
		LinearLayout linear4 = findViewById(R.id.linear4);
		LinearLayout linear1 = findViewById(R.id.linear1);
		etecsaTitle = findViewById(R.id.textview4);
		LinearLayout linear8 = findViewById(R.id.linear8);
		etecsaCard = findViewById(R.id.linear5);
		LinearLayout linear9 = findViewById(R.id.linear9);
		micubacelCard = findViewById(R.id.linear13);
		LinearLayout linear15 = findViewById(R.id.linear15);
		paginasCard = findViewById(R.id.linear16);
		LinearLayout linear53 = findViewById(R.id.linear53);
		todusCard = findViewById(R.id.linear50);
		micubacelTitle = findViewById(R.id.textview13);
		paginasTitle = findViewById(R.id.textview24);
		LinearLayout linear19 = findViewById(R.id.linear19);
		granmaCard = findViewById(R.id.linear20);
		LinearLayout linear21 = findViewById(R.id.linear21);
		cubadebateCard = findViewById(R.id.linear22);
		LinearLayout linear23 = findViewById(R.id.linear23);
		juvrebCard = findViewById(R.id.linear24);
		LinearLayout linear28 = findViewById(R.id.linear28);
		trabajaCard = findViewById(R.id.linear30);
		trabajaTitle = findViewById(R.id.textview23);
		LinearLayout linear31 = findViewById(R.id.linear31);
		bandecCard = findViewById(R.id.linear32);
		LinearLayout linear36 = findViewById(R.id.linear36);
		bpaCard = findViewById(R.id.linear38);
		LinearLayout linear40 = findViewById(R.id.linear40);
		metroCard = findViewById(R.id.linear41);
		LinearLayout linear43 = findViewById(R.id.linear43);
		centralbanCard = findViewById(R.id.linear44);
		bpaTitle = findViewById(R.id.textview35);
		LinearLayout linear47 = findViewById(R.id.linear47);
		apklisCard = findViewById(R.id.linear48);
		LinearLayout linear54 = findViewById(R.id.linear54);
		pictaCard = findViewById(R.id.linear55);
		LinearLayout linear57 = findViewById(R.id.linear57);
		redcubaCard = findViewById(R.id.linear59);
		LinearLayout linear61 = findViewById(R.id.linear61);
		mochilaCard = findViewById(R.id.linear62);
		LinearLayout linear64 = findViewById(R.id.linear64);
		cubasiCard = findViewById(R.id.linear65);
		LinearLayout linear67 = findViewById(R.id.linear67);
		bohemiaCard = findViewById(R.id.linear68);
		LinearLayout linear72 = findViewById(R.id.linear72);
		tvcubanaCard = findViewById(R.id.linear73);
		ImageView imageview3 = findViewById(R.id.imageview3);
		LinearLayout linear6 = findViewById(R.id.linear6);
		etecsaWeb = findViewById(R.id.etecsaweb);
		etecsaTitleLabel = findViewById(R.id.textview3);
		ImageView imageview5 = findViewById(R.id.imageview5);
		LinearLayout linear14 = findViewById(R.id.linear14);
		micubacelWeb = findViewById(R.id.micubacel);
		micubacelTitleLabel = findViewById(R.id.textview9);
		ImageView imageview6 = findViewById(R.id.imageview6);
		LinearLayout linear17 = findViewById(R.id.linear17);
		paginasAmarillas = findViewById(R.id.pagamarillas);
		paginasTitleLabel = findViewById(R.id.textview11);
		ImageView imageview17 = findViewById(R.id.imageview17);
		LinearLayout linear52 = findViewById(R.id.linear52);
		todusWeb = findViewById(R.id.todus);
		todusTitleLabel = findViewById(R.id.textview40);
		ImageView imageview7 = findViewById(R.id.imageview7);
		LinearLayout linear25 = findViewById(R.id.linear25);
		granmaWeb = findViewById(R.id.granma);
		granmaTitleLabel = findViewById(R.id.textview14);
		ImageView imageview8 = findViewById(R.id.imageview8);
		LinearLayout linear26 = findViewById(R.id.linear26);
		cubadebateWeb = findViewById(R.id.cubadebate);
		cubadebateTitleLabel = findViewById(R.id.textview16);
		ImageView imageview9 = findViewById(R.id.imageview9);
		LinearLayout linear29 = findViewById(R.id.linear29);
		juvrebWeb = findViewById(R.id.juvreb);
		juvrebTitleLabel = findViewById(R.id.textview18);
		ImageView imageview15 = findViewById(R.id.imageview15);
		LinearLayout linear46 = findViewById(R.id.linear46);
		trabajaWeb = findViewById(R.id.trabaja);
		trabajaTitleLabel = findViewById(R.id.textview34);
		ImageView imageview11 = findViewById(R.id.imageview11);
		LinearLayout linear35 = findViewById(R.id.linear35);
		bandecWeb = findViewById(R.id.bandec);
		bandecTitleLabel = findViewById(R.id.textview26);
		ImageView imageview12 = findViewById(R.id.imageview12);
		LinearLayout linear39 = findViewById(R.id.linear39);
		bpaWeb = findViewById(R.id.bpa);
		bpaTitleLabel = findViewById(R.id.textview28);
		ImageView imageview13 = findViewById(R.id.imageview13);
		LinearLayout linear42 = findViewById(R.id.linear42);
		metroWeb = findViewById(R.id.metro);
		metroTitleLabel = findViewById(R.id.textview31);
		ImageView imageview14 = findViewById(R.id.imageview14);
		LinearLayout linear45 = findViewById(R.id.linear45);
		centralbanWeb = findViewById(R.id.centralban);
		centralbanTitleLabel = findViewById(R.id.textview32);
		ImageView imageview16 = findViewById(R.id.imageview16);
		LinearLayout linear51 = findViewById(R.id.linear51);
		apklisWeb = findViewById(R.id.apklis);
		apklisTitle = findViewById(R.id.textview37);
		ImageView imageview18 = findViewById(R.id.imageview18);
		LinearLayout linear56 = findViewById(R.id.linear56);
		pictaWeb = findViewById(R.id.picta);
		pictaTitle = findViewById(R.id.textview42);
		ImageView imageview19 = findViewById(R.id.imageview19);
		LinearLayout linear60 = findViewById(R.id.linear60);
		redcubaWeb = findViewById(R.id.redcuba);
		redcubaTitle = findViewById(R.id.textview44);
		ImageView imageview20 = findViewById(R.id.imageview20);
		LinearLayout linear63 = findViewById(R.id.linear63);
		mochilaWeb = findViewById(R.id.mochila);
		mochilaTitle = findViewById(R.id.textview46);
		ImageView imageview21 = findViewById(R.id.imageview21);
		LinearLayout linear66 = findViewById(R.id.linear66);
		cubasiWeb = findViewById(R.id.cubasi);
		cubasiTitle = findViewById(R.id.textview48);
		ImageView imageview22 = findViewById(R.id.imageview22);
		LinearLayout linear71 = findViewById(R.id.linear71);
		bohemiaWeb = findViewById(R.id.bohemia);
		bohemiaTitle = findViewById(R.id.textview50);
		ImageView imageview23 = findViewById(R.id.imageview23);
		LinearLayout linear74 = findViewById(R.id.linear74);
		tvcubanaWeb = findViewById(R.id.tvcubana);
		tvcubanaTitle = findViewById(R.id.textview52);
		 new AlertDialog.Builder(this);
		 getSharedPreferences("info_micubacel", Activity.MODE_PRIVATE);
		 new AlertDialog.Builder(this);
		 // All three preference files are opened here, before onStart or the menu can run. Those
		 // methods call prefs and colorPrefs without a null check.
		 prefs = getSharedPreferences("f", Activity.MODE_PRIVATE);
		 colorPrefs = getSharedPreferences("color_share", Activity.MODE_PRIVATE);
		 destroyPrefs = getSharedPreferences("Share_Destroy", Activity.MODE_PRIVATE);
		 // openCustomTab and onDestroy use this dialog without a null check, so it is created
		 // here, before any card can be tapped.
		 progressDialog = new ProgressDialog(this);
		 // Message shown while a Custom Tab opens. Outside touches do not cancel it, so it stays
		 // up until onResume or onDestroy dismisses it or the back key cancels it.
		 progressDialog.setMessage("Cargando..");
		 progressDialog.setCanceledOnTouchOutside(false);
		 new Intent().setAction("android.intent.action.VIEW").setClass(getApplicationContext(), UrlsActivity.class);
		 
		 // Each card gets a separate listener object constructed with this activity. What a tap
		 // does is defined entirely by that listener class, so changing one card means editing its
		 // listener.
		 etecsaCard.setOnClickListener(new EtecsaWebListener(this));
		 micubacelCard.setOnClickListener(new CubacelWebListener(this));
		 paginasCard.setOnClickListener(new WebsLinkClickListener(this));
		 todusCard.setOnClickListener(new TodusClickListener(this));
		 granmaCard.setOnClickListener(new GranmaClickListener(this));
		 cubadebateCard.setOnClickListener(new CubadebateClickListener(this));
		 juvrebCard.setOnClickListener(new JuventudClickListener(this));
		 trabajaCard.setOnClickListener(new TrabajadoresClickListener(this));
		 bandecCard.setOnClickListener(new BandecClickListener(this));
		 bpaCard.setOnClickListener(new OpenBpaSiteListener(this));
		 metroCard.setOnClickListener(new OpenBancoMetropolitanoSiteListener(this));
		 centralbanCard.setOnClickListener(new OpenBcSiteListener(this));
		 apklisCard.setOnClickListener(new OpenApklisSiteListener(this));
		 pictaCard.setOnClickListener(new OpenPictaSiteListener(this));
		 redcubaCard.setOnClickListener(new OpenRedCubaListener(this));
		 mochilaCard.setOnClickListener(new MochilaWebsListener(this));
		 cubasiCard.setOnClickListener(new CubasiWebsListener(this));
		 bohemiaCard.setOnClickListener(new BohemiaWebsListener(this));
		 tvcubanaCard.setOnClickListener(new TvCubanaLinkListener(this));
		 // Sub cards are wired the same way as the main cards, each with its own listener class
		 // and this activity.
		 subCardC.setOnClickListener(new MinedLinkListener(this));
		 subCardB.setOnClickListener(new AprendiendoLinkListener(this));
		 subCardA.setOnClickListener(new SubCardAClickListener(this));
		 subCardD.setOnClickListener(new SubCardDClickListener(this));
		 subCardF.setOnClickListener(new SldSiteClickListener(this));
		 subCardG.setOnClickListener(new WebsClickListener(this));
		 subCardE.setOnClickListener(new TuEnvioClickListener(this));
		 // Stored so that onOptionsItemSelected can pass this activity to InfoDialog as its owner.
		 websActivity = this;
		 setTitle("WEBs NACIONALES");
		 // Initial backgrounds. Each card gets a GradientDrawable from AppUtils.roundedBackground
		 // on its own label with 15, then coloured by applyColor with the triple 52, 152, 219 (the
		 // same colour as "#3498DB") and 40. The sub cards get no drawable here and first receive
		 // one in onStart. onStart replaces all of these unless the stored colorkey matches none
		 // of the handled names.
		 GradientDrawable drawable = AppUtils.roundedBackground(etecsaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable, 40.0F);
		 etecsaCard.setBackground(drawable);
		 GradientDrawable drawable1 = AppUtils.roundedBackground(micubacelWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable1, 40.0F);
		 micubacelCard.setBackground(drawable1);
		 GradientDrawable drawable2 = AppUtils.roundedBackground(paginasAmarillas, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable2, 40.0F);
		 paginasCard.setBackground(drawable2);
		 GradientDrawable drawable3 = AppUtils.roundedBackground(granmaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable3, 40.0F);
		 granmaCard.setBackground(drawable3);
		 GradientDrawable drawable4 = AppUtils.roundedBackground(cubadebateWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable4, 40.0F);
		 cubadebateCard.setBackground(drawable4);
		 GradientDrawable drawable5 = AppUtils.roundedBackground(juvrebWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable5, 40.0F);
		 juvrebCard.setBackground(drawable5);
		 GradientDrawable drawable6 = AppUtils.roundedBackground(trabajaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable6, 40.0F);
		 trabajaCard.setBackground(drawable6);
		 GradientDrawable drawable7 = AppUtils.roundedBackground(bandecWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable7, 40.0F);
		 bandecCard.setBackground(drawable7);
		 GradientDrawable drawable8 = AppUtils.roundedBackground(bpaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable8, 40.0F);
		 bpaCard.setBackground(drawable8);
		 GradientDrawable drawable9 = AppUtils.roundedBackground(metroWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable9, 40.0F);
		 metroCard.setBackground(drawable9);
		 GradientDrawable drawable10 = AppUtils.roundedBackground(centralbanWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable10, 40.0F);
		 centralbanCard.setBackground(drawable10);
		 GradientDrawable drawable11 = AppUtils.roundedBackground(apklisWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable11, 40.0F);
		 apklisCard.setBackground(drawable11);
		 GradientDrawable drawable12 = AppUtils.roundedBackground(todusWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable12, 40.0F);
		 todusCard.setBackground(drawable12);
		 GradientDrawable drawable13 = AppUtils.roundedBackground(pictaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable13, 40.0F);
		 pictaCard.setBackground(drawable13);
		 GradientDrawable drawable14 = AppUtils.roundedBackground(redcubaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable14, 40.0F);
		 redcubaCard.setBackground(drawable14);
		 GradientDrawable drawable15 = AppUtils.roundedBackground(mochilaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable15, 40.0F);
		 mochilaCard.setBackground(drawable15);
		 GradientDrawable drawable16 = AppUtils.roundedBackground(cubasiWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable16, 40.0F);
		 cubasiCard.setBackground(drawable16);
		 GradientDrawable drawable17 = AppUtils.roundedBackground(bohemiaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable17, 40.0F);
		 bohemiaCard.setBackground(drawable17);
		 GradientDrawable drawable18 = AppUtils.roundedBackground(tvcubanaWeb, 15.0F);
		 AppUtils.applyColor(52, 152, 219, drawable18, 40.0F);
		 tvcubanaCard.setBackground(drawable18);
		 // Hides the vertical scrollbar of the root scroll container; scrolling itself is
		 // unaffected.
		 scrollView.setVerticalScrollBarEnabled(false);
		 // Commits only on a fresh start. After recreation, the platform fragment manager restores
		 // the fragment already committed into R.id.websxml, and committing again would add a
		 // second copy.
		 if (savedInstanceState == null) {
		 	AppUtils.commitFragment(getFragmentManager().beginTransaction(), R.id.websxml);
		 }
	}
	
	/**
	 * Dismisses the loading dialog so it does not stay attached to a window that is going away. It
	 * then records "destrui" under "destrui_key" in destroyPrefs through AppUtils.putString, so
	 * other code can see that this screen was destroyed.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
		AppUtils.putString(destroyPrefs, "destrui_key", "destrui");
	}
	
	/**
	 * Runs on every start, including a return from a Custom Tab or from the settings that write
	 * "a" and "colorkey". Theme and accent changes therefore show without recreating the activity.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		// AccessChecker.isAllowed decides whether this screen may stay open. When it refuses,
		// finish() is requested, but the method carries on and still applies the theme below.
		if (!AccessChecker.isAllowed(this)) {
			finish();
		}
		// "a" == "1" selects the dark theme
		if (prefs.getString("a", "").equals("1")) {
			// -14606047 is 0xFF212121, the same dark grey as rgb(33, 33, 33) in InfoDialog. The
			// dark theme uses a grey background with white text.
			scrollView.setBackgroundColor(-14606047);
			// In the dark theme every heading, site label and lettered label turns white. The else
			// branch repeats the same list in dark grey, so any new TextView must be added to both
			// lists or it will keep the wrong colour after a theme switch.
			etecsaTitle.setTextColor(Color.WHITE);
			micubacelTitle.setTextColor(Color.WHITE);
			paginasTitle.setTextColor(Color.WHITE);
			trabajaTitle.setTextColor(Color.WHITE);
			bpaTitle.setTextColor(Color.WHITE);
			etecsaWeb.setTextColor(Color.WHITE);
			etecsaTitleLabel.setTextColor(Color.WHITE);
			micubacelWeb.setTextColor(Color.WHITE);
			micubacelTitleLabel.setTextColor(Color.WHITE);
			paginasAmarillas.setTextColor(Color.WHITE);
			paginasTitleLabel.setTextColor(Color.WHITE);
			todusWeb.setTextColor(Color.WHITE);
			todusTitleLabel.setTextColor(Color.WHITE);
			granmaWeb.setTextColor(Color.WHITE);
			granmaTitleLabel.setTextColor(Color.WHITE);
			cubadebateWeb.setTextColor(Color.WHITE);
			cubadebateTitleLabel.setTextColor(Color.WHITE);
			juvrebWeb.setTextColor(Color.WHITE);
			juvrebTitleLabel.setTextColor(Color.WHITE);
			trabajaWeb.setTextColor(Color.WHITE);
			trabajaTitleLabel.setTextColor(Color.WHITE);
			bandecWeb.setTextColor(Color.WHITE);
			bandecTitleLabel.setTextColor(Color.WHITE);
			bpaWeb.setTextColor(Color.WHITE);
			bpaTitleLabel.setTextColor(Color.WHITE);
			metroWeb.setTextColor(Color.WHITE);
			metroTitleLabel.setTextColor(Color.WHITE);
			centralbanWeb.setTextColor(Color.WHITE);
			centralbanTitleLabel.setTextColor(Color.WHITE);
			apklisWeb.setTextColor(Color.WHITE);
			apklisTitle.setTextColor(Color.WHITE);
			pictaWeb.setTextColor(Color.WHITE);
			pictaTitle.setTextColor(Color.WHITE);
			redcubaWeb.setTextColor(Color.WHITE);
			redcubaTitle.setTextColor(Color.WHITE);
			mochilaWeb.setTextColor(Color.WHITE);
			mochilaTitle.setTextColor(Color.WHITE);
			cubasiWeb.setTextColor(Color.WHITE);
			cubasiTitle.setTextColor(Color.WHITE);
			bohemiaWeb.setTextColor(Color.WHITE);
			bohemiaTitle.setTextColor(Color.WHITE);
			tvcubanaWeb.setTextColor(Color.WHITE);
			tvcubanaTitle.setTextColor(Color.WHITE);
			labelE.setTextColor(Color.WHITE);
			labelF.setTextColor(Color.WHITE);
			labelA.setTextColor(Color.WHITE);
			labelB.setTextColor(Color.WHITE);
			labelC.setTextColor(Color.WHITE);
			labelD.setTextColor(Color.WHITE);
			labelO.setTextColor(Color.WHITE);
			labelP.setTextColor(Color.WHITE);
			labelI.setTextColor(Color.WHITE);
			labelJ.setTextColor(Color.WHITE);
			labelK.setTextColor(Color.WHITE);
			labelL.setTextColor(Color.WHITE);
			labelM.setTextColor(Color.WHITE);
			labelN.setTextColor(Color.WHITE);
			labelG.setTextColor(Color.WHITE);
			labelH.setTextColor(Color.WHITE);
		} else {
			// Light theme: a white background, with the dark grey used as the text colour on
			// exactly the views the dark branch whitens.
			scrollView.setBackgroundColor(Color.WHITE);
			etecsaTitle.setTextColor(-14606047);
			micubacelTitle.setTextColor(-14606047);
			paginasTitle.setTextColor(-14606047);
			trabajaTitle.setTextColor(-14606047);
			bpaTitle.setTextColor(-14606047);
			etecsaWeb.setTextColor(-14606047);
			etecsaTitleLabel.setTextColor(-14606047);
			micubacelWeb.setTextColor(-14606047);
			micubacelTitleLabel.setTextColor(-14606047);
			paginasAmarillas.setTextColor(-14606047);
			paginasTitleLabel.setTextColor(-14606047);
			todusWeb.setTextColor(-14606047);
			todusTitleLabel.setTextColor(-14606047);
			granmaWeb.setTextColor(-14606047);
			granmaTitleLabel.setTextColor(-14606047);
			cubadebateWeb.setTextColor(-14606047);
			cubadebateTitleLabel.setTextColor(-14606047);
			juvrebWeb.setTextColor(-14606047);
			juvrebTitleLabel.setTextColor(-14606047);
			trabajaWeb.setTextColor(-14606047);
			trabajaTitleLabel.setTextColor(-14606047);
			bandecWeb.setTextColor(-14606047);
			bandecTitleLabel.setTextColor(-14606047);
			bpaWeb.setTextColor(-14606047);
			bpaTitleLabel.setTextColor(-14606047);
			metroWeb.setTextColor(-14606047);
			metroTitleLabel.setTextColor(-14606047);
			centralbanWeb.setTextColor(-14606047);
			centralbanTitleLabel.setTextColor(-14606047);
			apklisWeb.setTextColor(-14606047);
			apklisTitle.setTextColor(-14606047);
			pictaWeb.setTextColor(-14606047);
			pictaTitle.setTextColor(-14606047);
			redcubaWeb.setTextColor(-14606047);
			redcubaTitle.setTextColor(-14606047);
			mochilaWeb.setTextColor(-14606047);
			mochilaTitle.setTextColor(-14606047);
			cubasiWeb.setTextColor(-14606047);
			cubasiTitle.setTextColor(-14606047);
			bohemiaWeb.setTextColor(-14606047);
			bohemiaTitle.setTextColor(-14606047);
			tvcubanaWeb.setTextColor(-14606047);
			tvcubanaTitle.setTextColor(-14606047);
			labelE.setTextColor(-14606047);
			labelF.setTextColor(-14606047);
			labelA.setTextColor(-14606047);
			labelB.setTextColor(-14606047);
			labelC.setTextColor(-14606047);
			labelD.setTextColor(-14606047);
			labelO.setTextColor(-14606047);
			labelP.setTextColor(-14606047);
			labelI.setTextColor(-14606047);
			labelJ.setTextColor(-14606047);
			labelK.setTextColor(-14606047);
			labelL.setTextColor(-14606047);
			labelM.setTextColor(-14606047);
			labelN.setTextColor(-14606047);
			labelG.setTextColor(-14606047);
			labelH.setTextColor(-14606047);
		}
		// color carries the accent hex to the single statusColor assignment at the end. Only the
		// green and fallback paths reach that line; the other named branches set statusColor
		// themselves and leave through the return after the green test.
		String color;
		// The assignment inside the condition stores the preference in colorKey. An empty value or
		// the literal "null" takes the else branch and the default blue. Example: a stored "red"
		// passes this test, runs only the red block, and then returns at the green check.
		if (!(colorKey = colorPrefs.getString("colorkey", "")).equals("") && !colorKey.equals("null")) {
			// The named accents are tested with separate if statements, not else-if. A key can
			// match at most one, and after a match control falls through the remaining tests to
			// the green check.
			if (colorKey.equals("defecto")) {
				// Every accent branch takes the same steps: a plain colour on the nineteen site
				// cards, then a rounded drawable per card, then one shared drawable for etecsaCard
				// and the seven sub cards, then the collapsing toolbar scrim, then the status bar
				// and statusColor. Within a branch the RGB triple and the hex string name the same
				// colour, so cards, bars and tab toolbar match.
				etecsaCard.setBackgroundColor(-13330213);
				micubacelCard.setBackgroundColor(-13330213);
				paginasCard.setBackgroundColor(-13330213);
				todusCard.setBackgroundColor(-13330213);
				granmaCard.setBackgroundColor(-13330213);
				cubadebateCard.setBackgroundColor(-13330213);
				juvrebCard.setBackgroundColor(-13330213);
				trabajaCard.setBackgroundColor(-13330213);
				bandecCard.setBackgroundColor(-13330213);
				bpaCard.setBackgroundColor(-13330213);
				metroCard.setBackgroundColor(-13330213);
				centralbanCard.setBackgroundColor(-13330213);
				apklisCard.setBackgroundColor(-13330213);
				pictaCard.setBackgroundColor(-13330213);
				redcubaCard.setBackgroundColor(-13330213);
				mochilaCard.setBackgroundColor(-13330213);
				cubasiCard.setBackgroundColor(-13330213);
				bohemiaCard.setBackgroundColor(-13330213);
				tvcubanaCard.setBackgroundColor(-13330213);
				// This one drawable object is set on etecsaCard and on all seven sub cards, so
				// those eight views share its state.
				GradientDrawable drawable = AppUtils.roundedBackground(etecsaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable, 40.0F);
				etecsaCard.setBackground(drawable);
				subCardA.setBackground(drawable);
				subCardB.setBackground(drawable);
				subCardC.setBackground(drawable);
				subCardE.setBackground(drawable);
				subCardD.setBackground(drawable);
				subCardF.setBackground(drawable);
				subCardG.setBackground(drawable);
				GradientDrawable drawable1 = AppUtils.roundedBackground(micubacelWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable1, 40.0F);
				micubacelCard.setBackground(drawable1);
				GradientDrawable drawable2 = AppUtils.roundedBackground(paginasAmarillas, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable2, 40.0F);
				paginasCard.setBackground(drawable2);
				GradientDrawable drawable3 = AppUtils.roundedBackground(granmaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable3, 40.0F);
				granmaCard.setBackground(drawable3);
				GradientDrawable drawable4 = AppUtils.roundedBackground(cubadebateWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable4, 40.0F);
				cubadebateCard.setBackground(drawable4);
				GradientDrawable drawable5 = AppUtils.roundedBackground(juvrebWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable5, 40.0F);
				juvrebCard.setBackground(drawable5);
				GradientDrawable drawable6 = AppUtils.roundedBackground(trabajaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable6, 40.0F);
				trabajaCard.setBackground(drawable6);
				GradientDrawable drawable7 = AppUtils.roundedBackground(bandecWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable7, 40.0F);
				bandecCard.setBackground(drawable7);
				GradientDrawable drawable8 = AppUtils.roundedBackground(bpaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable8, 40.0F);
				bpaCard.setBackground(drawable8);
				GradientDrawable drawable9 = AppUtils.roundedBackground(metroWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable9, 40.0F);
				metroCard.setBackground(drawable9);
				GradientDrawable drawable10 = AppUtils.roundedBackground(centralbanWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable10, 40.0F);
				centralbanCard.setBackground(drawable10);
				GradientDrawable drawable11 = AppUtils.roundedBackground(apklisWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable11, 40.0F);
				apklisCard.setBackground(drawable11);
				GradientDrawable drawable12 = AppUtils.roundedBackground(todusWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable12, 40.0F);
				todusCard.setBackground(drawable12);
				GradientDrawable drawable13 = AppUtils.roundedBackground(pictaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable13, 40.0F);
				pictaCard.setBackground(drawable13);
				GradientDrawable drawable14 = AppUtils.roundedBackground(redcubaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable14, 40.0F);
				redcubaCard.setBackground(drawable14);
				GradientDrawable drawable15 = AppUtils.roundedBackground(mochilaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable15, 40.0F);
				mochilaCard.setBackground(drawable15);
				GradientDrawable drawable16 = AppUtils.roundedBackground(cubasiWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable16, 40.0F);
				cubasiCard.setBackground(drawable16);
				GradientDrawable drawable17 = AppUtils.roundedBackground(bohemiaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable17, 40.0F);
				bohemiaCard.setBackground(drawable17);
				GradientDrawable drawable18 = AppUtils.roundedBackground(tvcubanaWeb, 15.0F);
				AppUtils.applyColor(52, 152, 219, drawable18, 40.0F);
				tvcubanaCard.setBackground(drawable18);
				// The scrim is the colour the collapsing toolbar shows once it is collapsed. It
				// uses the same hex as the status bar below.
				getSupportActionBar();
				((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout))
						.setContentScrim(new ColorDrawable(Color.parseColor("#3498DB")));
				Window window = getWindow();
				// setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
				// and FLAG_TRANSLUCENT_STATUS is cleared.
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#3498DB"));
				// Set directly because this path ends at the return before the final statusColor
				// assignment.
				statusColor = "#3498DB";
			}
			// Example: colorkey "red" paints the cards from the triple 244, 67, 54 and gives the
			// scrim, status bar and statusColor "#F44336", so later Custom Tabs open with a red
			// toolbar.
			if (colorKey.equals("red")) {
				etecsaCard.setBackgroundColor(-769226);
				micubacelCard.setBackgroundColor(-769226);
				paginasCard.setBackgroundColor(-769226);
				todusCard.setBackgroundColor(-769226);
				granmaCard.setBackgroundColor(-769226);
				cubadebateCard.setBackgroundColor(-769226);
				juvrebCard.setBackgroundColor(-769226);
				trabajaCard.setBackgroundColor(-769226);
				bandecCard.setBackgroundColor(-769226);
				bpaCard.setBackgroundColor(-769226);
				metroCard.setBackgroundColor(-769226);
				centralbanCard.setBackgroundColor(-769226);
				apklisCard.setBackgroundColor(-769226);
				pictaCard.setBackgroundColor(-769226);
				redcubaCard.setBackgroundColor(-769226);
				mochilaCard.setBackgroundColor(-769226);
				cubasiCard.setBackgroundColor(-769226);
				bohemiaCard.setBackgroundColor(-769226);
				tvcubanaCard.setBackgroundColor(-769226);
				GradientDrawable drawable = AppUtils.roundedBackground(etecsaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable, 40.0F);
				etecsaCard.setBackground(drawable);
				subCardA.setBackground(drawable);
				subCardB.setBackground(drawable);
				subCardC.setBackground(drawable);
				subCardG.setBackground(drawable);
				subCardD.setBackground(drawable);
				subCardF.setBackground(drawable);
				subCardE.setBackground(drawable);
				GradientDrawable drawable1 = AppUtils.roundedBackground(micubacelWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable1, 40.0F);
				micubacelCard.setBackground(drawable1);
				GradientDrawable drawable2 = AppUtils.roundedBackground(paginasAmarillas, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable2, 40.0F);
				paginasCard.setBackground(drawable2);
				GradientDrawable drawable3 = AppUtils.roundedBackground(granmaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable3, 40.0F);
				granmaCard.setBackground(drawable3);
				GradientDrawable drawable4 = AppUtils.roundedBackground(cubadebateWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable4, 40.0F);
				cubadebateCard.setBackground(drawable4);
				GradientDrawable drawable5 = AppUtils.roundedBackground(juvrebWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable5, 40.0F);
				juvrebCard.setBackground(drawable5);
				GradientDrawable drawable6 = AppUtils.roundedBackground(trabajaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable6, 40.0F);
				trabajaCard.setBackground(drawable6);
				GradientDrawable drawable7 = AppUtils.roundedBackground(bandecWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable7, 40.0F);
				bandecCard.setBackground(drawable7);
				GradientDrawable drawable8 = AppUtils.roundedBackground(bpaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable8, 40.0F);
				bpaCard.setBackground(drawable8);
				GradientDrawable drawable9 = AppUtils.roundedBackground(metroWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable9, 40.0F);
				metroCard.setBackground(drawable9);
				GradientDrawable drawable10 = AppUtils.roundedBackground(centralbanWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable10, 40.0F);
				centralbanCard.setBackground(drawable10);
				GradientDrawable drawable11 = AppUtils.roundedBackground(apklisWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable11, 40.0F);
				apklisCard.setBackground(drawable11);
				GradientDrawable drawable12 = AppUtils.roundedBackground(todusWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable12, 40.0F);
				todusCard.setBackground(drawable12);
				GradientDrawable drawable13 = AppUtils.roundedBackground(pictaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable13, 40.0F);
				pictaCard.setBackground(drawable13);
				GradientDrawable drawable14 = AppUtils.roundedBackground(redcubaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable14, 40.0F);
				redcubaCard.setBackground(drawable14);
				GradientDrawable drawable15 = AppUtils.roundedBackground(mochilaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable15, 40.0F);
				mochilaCard.setBackground(drawable15);
				GradientDrawable drawable16 = AppUtils.roundedBackground(cubasiWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable16, 40.0F);
				cubasiCard.setBackground(drawable16);
				GradientDrawable drawable17 = AppUtils.roundedBackground(bohemiaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable17, 40.0F);
				bohemiaCard.setBackground(drawable17);
				GradientDrawable drawable18 = AppUtils.roundedBackground(tvcubanaWeb, 15.0F);
				AppUtils.applyColor(244, 67, 54, drawable18, 40.0F);
				tvcubanaCard.setBackground(drawable18);
				getSupportActionBar();
				((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout))
						.setContentScrim(new ColorDrawable(Color.parseColor("#F44336")));
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#F44336"));
				// Without this line the red path would return with statusColor still holding its
				// previous accent.
				statusColor = "#F44336";
			}
			// Same steps as the other named branches, with 103, 58, 183 and "#673AB7". The sub
			// cards are listed in a different order here, but all seven still receive the shared
			// drawable.
			if (colorKey.equals("purple")) {
				etecsaCard.setBackgroundColor(-10011977);
				micubacelCard.setBackgroundColor(-10011977);
				paginasCard.setBackgroundColor(-10011977);
				todusCard.setBackgroundColor(-10011977);
				granmaCard.setBackgroundColor(-10011977);
				cubadebateCard.setBackgroundColor(-10011977);
				juvrebCard.setBackgroundColor(-10011977);
				trabajaCard.setBackgroundColor(-10011977);
				bandecCard.setBackgroundColor(-10011977);
				bpaCard.setBackgroundColor(-10011977);
				metroCard.setBackgroundColor(-10011977);
				centralbanCard.setBackgroundColor(-10011977);
				apklisCard.setBackgroundColor(-10011977);
				pictaCard.setBackgroundColor(-10011977);
				redcubaCard.setBackgroundColor(-10011977);
				mochilaCard.setBackgroundColor(-10011977);
				cubasiCard.setBackgroundColor(-10011977);
				bohemiaCard.setBackgroundColor(-10011977);
				tvcubanaCard.setBackgroundColor(-10011977);
				GradientDrawable drawable = AppUtils.roundedBackground(etecsaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable, 40.0F);
				etecsaCard.setBackground(drawable);
				subCardA.setBackground(drawable);
				subCardB.setBackground(drawable);
				subCardC.setBackground(drawable);
				subCardG.setBackground(drawable);
				subCardD.setBackground(drawable);
				subCardE.setBackground(drawable);
				subCardF.setBackground(drawable);
				GradientDrawable drawable1 = AppUtils.roundedBackground(micubacelWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable1, 40.0F);
				micubacelCard.setBackground(drawable1);
				GradientDrawable drawable2 = AppUtils.roundedBackground(paginasAmarillas, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable2, 40.0F);
				paginasCard.setBackground(drawable2);
				GradientDrawable drawable3 = AppUtils.roundedBackground(granmaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable3, 40.0F);
				granmaCard.setBackground(drawable3);
				GradientDrawable drawable4 = AppUtils.roundedBackground(cubadebateWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable4, 40.0F);
				cubadebateCard.setBackground(drawable4);
				GradientDrawable drawable5 = AppUtils.roundedBackground(juvrebWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable5, 40.0F);
				juvrebCard.setBackground(drawable5);
				GradientDrawable drawable6 = AppUtils.roundedBackground(trabajaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable6, 40.0F);
				trabajaCard.setBackground(drawable6);
				GradientDrawable drawable7 = AppUtils.roundedBackground(bandecWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable7, 40.0F);
				bandecCard.setBackground(drawable7);
				GradientDrawable drawable8 = AppUtils.roundedBackground(bpaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable8, 40.0F);
				bpaCard.setBackground(drawable8);
				GradientDrawable drawable9 = AppUtils.roundedBackground(metroWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable9, 40.0F);
				metroCard.setBackground(drawable9);
				GradientDrawable drawable10 = AppUtils.roundedBackground(centralbanWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable10, 40.0F);
				centralbanCard.setBackground(drawable10);
				GradientDrawable drawable11 = AppUtils.roundedBackground(apklisWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable11, 40.0F);
				apklisCard.setBackground(drawable11);
				GradientDrawable drawable12 = AppUtils.roundedBackground(todusWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable12, 40.0F);
				todusCard.setBackground(drawable12);
				GradientDrawable drawable13 = AppUtils.roundedBackground(pictaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable13, 40.0F);
				pictaCard.setBackground(drawable13);
				GradientDrawable drawable14 = AppUtils.roundedBackground(redcubaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable14, 40.0F);
				redcubaCard.setBackground(drawable14);
				GradientDrawable drawable15 = AppUtils.roundedBackground(mochilaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable15, 40.0F);
				mochilaCard.setBackground(drawable15);
				GradientDrawable drawable16 = AppUtils.roundedBackground(cubasiWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable16, 40.0F);
				cubasiCard.setBackground(drawable16);
				GradientDrawable drawable17 = AppUtils.roundedBackground(bohemiaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable17, 40.0F);
				bohemiaCard.setBackground(drawable17);
				GradientDrawable drawable18 = AppUtils.roundedBackground(tvcubanaWeb, 15.0F);
				AppUtils.applyColor(103, 58, 183, drawable18, 40.0F);
				tvcubanaCard.setBackground(drawable18);
				getSupportActionBar();
				((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout))
						.setContentScrim(new ColorDrawable(Color.parseColor("#673AB7")));
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#673AB7"));
				// Set here because the purple path also ends at the return below.
				statusColor = "#673AB7";
			}
			// Same steps with 255, 87, 34 and "#FF5722"; the statusColor assignment at the end of
			// the block is what openCustomTab will read.
			if (colorKey.equals("orange")) {
				etecsaCard.setBackgroundColor(-43230);
				micubacelCard.setBackgroundColor(-43230);
				paginasCard.setBackgroundColor(-43230);
				todusCard.setBackgroundColor(-43230);
				granmaCard.setBackgroundColor(-43230);
				cubadebateCard.setBackgroundColor(-43230);
				juvrebCard.setBackgroundColor(-43230);
				trabajaCard.setBackgroundColor(-43230);
				bandecCard.setBackgroundColor(-43230);
				bpaCard.setBackgroundColor(-43230);
				metroCard.setBackgroundColor(-43230);
				centralbanCard.setBackgroundColor(-43230);
				apklisCard.setBackgroundColor(-43230);
				pictaCard.setBackgroundColor(-43230);
				redcubaCard.setBackgroundColor(-43230);
				mochilaCard.setBackgroundColor(-43230);
				cubasiCard.setBackgroundColor(-43230);
				bohemiaCard.setBackgroundColor(-43230);
				tvcubanaCard.setBackgroundColor(-43230);
				GradientDrawable drawable = AppUtils.roundedBackground(etecsaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable, 40.0F);
				etecsaCard.setBackground(drawable);
				subCardA.setBackground(drawable);
				subCardB.setBackground(drawable);
				subCardC.setBackground(drawable);
				subCardE.setBackground(drawable);
				subCardD.setBackground(drawable);
				subCardF.setBackground(drawable);
				subCardG.setBackground(drawable);
				GradientDrawable drawable1 = AppUtils.roundedBackground(micubacelWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable1, 40.0F);
				micubacelCard.setBackground(drawable1);
				GradientDrawable drawable2 = AppUtils.roundedBackground(paginasAmarillas, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable2, 40.0F);
				paginasCard.setBackground(drawable2);
				GradientDrawable drawable3 = AppUtils.roundedBackground(granmaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable3, 40.0F);
				granmaCard.setBackground(drawable3);
				GradientDrawable drawable4 = AppUtils.roundedBackground(cubadebateWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable4, 40.0F);
				cubadebateCard.setBackground(drawable4);
				GradientDrawable drawable5 = AppUtils.roundedBackground(juvrebWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable5, 40.0F);
				juvrebCard.setBackground(drawable5);
				GradientDrawable drawable6 = AppUtils.roundedBackground(trabajaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable6, 40.0F);
				trabajaCard.setBackground(drawable6);
				GradientDrawable drawable7 = AppUtils.roundedBackground(bandecWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable7, 40.0F);
				bandecCard.setBackground(drawable7);
				GradientDrawable drawable8 = AppUtils.roundedBackground(bpaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable8, 40.0F);
				bpaCard.setBackground(drawable8);
				GradientDrawable drawable9 = AppUtils.roundedBackground(metroWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable9, 40.0F);
				metroCard.setBackground(drawable9);
				GradientDrawable drawable10 = AppUtils.roundedBackground(centralbanWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable10, 40.0F);
				centralbanCard.setBackground(drawable10);
				GradientDrawable drawable11 = AppUtils.roundedBackground(apklisWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable11, 40.0F);
				apklisCard.setBackground(drawable11);
				GradientDrawable drawable12 = AppUtils.roundedBackground(todusWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable12, 40.0F);
				todusCard.setBackground(drawable12);
				GradientDrawable drawable13 = AppUtils.roundedBackground(pictaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable13, 40.0F);
				pictaCard.setBackground(drawable13);
				GradientDrawable drawable14 = AppUtils.roundedBackground(redcubaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable14, 40.0F);
				redcubaCard.setBackground(drawable14);
				GradientDrawable drawable15 = AppUtils.roundedBackground(mochilaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable15, 40.0F);
				mochilaCard.setBackground(drawable15);
				GradientDrawable drawable16 = AppUtils.roundedBackground(cubasiWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable16, 40.0F);
				cubasiCard.setBackground(drawable16);
				GradientDrawable drawable17 = AppUtils.roundedBackground(bohemiaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable17, 40.0F);
				bohemiaCard.setBackground(drawable17);
				GradientDrawable drawable18 = AppUtils.roundedBackground(tvcubanaWeb, 15.0F);
				AppUtils.applyColor(255, 87, 34, drawable18, 40.0F);
				tvcubanaCard.setBackground(drawable18);
				getSupportActionBar();
				((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout))
						.setContentScrim(new ColorDrawable(Color.parseColor("#FF5722")));
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#FF5722"));
				statusColor = "#FF5722";
			}
			// Same steps with 233, 30, 99 and "#E91E63", again setting statusColor inside the
			// block before the return.
			if (colorKey.equals("pink")) {
				etecsaCard.setBackgroundColor(-1499549);
				micubacelCard.setBackgroundColor(-1499549);
				paginasCard.setBackgroundColor(-1499549);
				todusCard.setBackgroundColor(-1499549);
				granmaCard.setBackgroundColor(-1499549);
				cubadebateCard.setBackgroundColor(-1499549);
				juvrebCard.setBackgroundColor(-1499549);
				trabajaCard.setBackgroundColor(-1499549);
				bandecCard.setBackgroundColor(-1499549);
				bpaCard.setBackgroundColor(-1499549);
				metroCard.setBackgroundColor(-1499549);
				centralbanCard.setBackgroundColor(-1499549);
				apklisCard.setBackgroundColor(-1499549);
				pictaCard.setBackgroundColor(-1499549);
				redcubaCard.setBackgroundColor(-1499549);
				mochilaCard.setBackgroundColor(-1499549);
				cubasiCard.setBackgroundColor(-1499549);
				bohemiaCard.setBackgroundColor(-1499549);
				tvcubanaCard.setBackgroundColor(-1499549);
				GradientDrawable drawable = AppUtils.roundedBackground(etecsaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable, 40.0F);
				etecsaCard.setBackground(drawable);
				subCardA.setBackground(drawable);
				subCardB.setBackground(drawable);
				subCardC.setBackground(drawable);
				subCardD.setBackground(drawable);
				subCardE.setBackground(drawable);
				subCardG.setBackground(drawable);
				subCardF.setBackground(drawable);
				GradientDrawable drawable1 = AppUtils.roundedBackground(micubacelWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable1, 40.0F);
				micubacelCard.setBackground(drawable1);
				GradientDrawable drawable2 = AppUtils.roundedBackground(paginasAmarillas, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable2, 40.0F);
				paginasCard.setBackground(drawable2);
				GradientDrawable drawable3 = AppUtils.roundedBackground(granmaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable3, 40.0F);
				granmaCard.setBackground(drawable3);
				GradientDrawable drawable4 = AppUtils.roundedBackground(cubadebateWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable4, 40.0F);
				cubadebateCard.setBackground(drawable4);
				GradientDrawable drawable5 = AppUtils.roundedBackground(juvrebWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable5, 40.0F);
				juvrebCard.setBackground(drawable5);
				GradientDrawable drawable6 = AppUtils.roundedBackground(trabajaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable6, 40.0F);
				trabajaCard.setBackground(drawable6);
				GradientDrawable drawable7 = AppUtils.roundedBackground(bandecWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable7, 40.0F);
				bandecCard.setBackground(drawable7);
				GradientDrawable drawable8 = AppUtils.roundedBackground(bpaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable8, 40.0F);
				bpaCard.setBackground(drawable8);
				GradientDrawable drawable9 = AppUtils.roundedBackground(metroWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable9, 40.0F);
				metroCard.setBackground(drawable9);
				GradientDrawable drawable10 = AppUtils.roundedBackground(centralbanWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable10, 40.0F);
				centralbanCard.setBackground(drawable10);
				GradientDrawable drawable11 = AppUtils.roundedBackground(apklisWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable11, 40.0F);
				apklisCard.setBackground(drawable11);
				GradientDrawable drawable12 = AppUtils.roundedBackground(todusWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable12, 40.0F);
				todusCard.setBackground(drawable12);
				GradientDrawable drawable13 = AppUtils.roundedBackground(pictaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable13, 40.0F);
				pictaCard.setBackground(drawable13);
				GradientDrawable drawable14 = AppUtils.roundedBackground(redcubaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable14, 40.0F);
				redcubaCard.setBackground(drawable14);
				GradientDrawable drawable15 = AppUtils.roundedBackground(mochilaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable15, 40.0F);
				mochilaCard.setBackground(drawable15);
				GradientDrawable drawable16 = AppUtils.roundedBackground(cubasiWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable16, 40.0F);
				cubasiCard.setBackground(drawable16);
				GradientDrawable drawable17 = AppUtils.roundedBackground(bohemiaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable17, 40.0F);
				bohemiaCard.setBackground(drawable17);
				GradientDrawable drawable18 = AppUtils.roundedBackground(tvcubanaWeb, 15.0F);
				AppUtils.applyColor(233, 30, 99, drawable18, 40.0F);
				tvcubanaCard.setBackground(drawable18);
				getSupportActionBar();
				((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout))
						.setContentScrim(new ColorDrawable(Color.parseColor("#E91E63")));
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor("#E91E63"));
				statusColor = "#E91E63";
			}
			// Any key other than green returns here. A key matching none of the six names
			// therefore changes nothing, leaving the onCreate backgrounds and whatever statusColor
			// held before, such as the constructor's "#3498DB".
			if (!colorKey.equals("green")) {
				return;
			}
			// Green is the only named accent handled after the return test. It stores its hex in
			// color and relies on the assignment at the end instead of writing statusColor itself.
			etecsaCard.setBackgroundColor(-11751600);
			micubacelCard.setBackgroundColor(-11751600);
			paginasCard.setBackgroundColor(-11751600);
			todusCard.setBackgroundColor(-11751600);
			granmaCard.setBackgroundColor(-11751600);
			cubadebateCard.setBackgroundColor(-11751600);
			juvrebCard.setBackgroundColor(-11751600);
			trabajaCard.setBackgroundColor(-11751600);
			bandecCard.setBackgroundColor(-11751600);
			bpaCard.setBackgroundColor(-11751600);
			metroCard.setBackgroundColor(-11751600);
			centralbanCard.setBackgroundColor(-11751600);
			apklisCard.setBackgroundColor(-11751600);
			pictaCard.setBackgroundColor(-11751600);
			redcubaCard.setBackgroundColor(-11751600);
			mochilaCard.setBackgroundColor(-11751600);
			cubasiCard.setBackgroundColor(-11751600);
			bohemiaCard.setBackgroundColor(-11751600);
			tvcubanaCard.setBackgroundColor(-11751600);
			GradientDrawable drawable = AppUtils.roundedBackground(etecsaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable, 40.0F);
			etecsaCard.setBackground(drawable);
			subCardA.setBackground(drawable);
			subCardB.setBackground(drawable);
			subCardC.setBackground(drawable);
			subCardD.setBackground(drawable);
			subCardF.setBackground(drawable);
			subCardG.setBackground(drawable);
			subCardE.setBackground(drawable);
			GradientDrawable drawable1 = AppUtils.roundedBackground(micubacelWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable1, 40.0F);
			micubacelCard.setBackground(drawable1);
			GradientDrawable drawable2 = AppUtils.roundedBackground(paginasAmarillas, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable2, 40.0F);
			paginasCard.setBackground(drawable2);
			GradientDrawable drawable3 = AppUtils.roundedBackground(granmaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable3, 40.0F);
			granmaCard.setBackground(drawable3);
			GradientDrawable drawable4 = AppUtils.roundedBackground(cubadebateWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable4, 40.0F);
			cubadebateCard.setBackground(drawable4);
			GradientDrawable drawable5 = AppUtils.roundedBackground(juvrebWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable5, 40.0F);
			juvrebCard.setBackground(drawable5);
			GradientDrawable drawable6 = AppUtils.roundedBackground(trabajaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable6, 40.0F);
			trabajaCard.setBackground(drawable6);
			GradientDrawable drawable7 = AppUtils.roundedBackground(bandecWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable7, 40.0F);
			bandecCard.setBackground(drawable7);
			GradientDrawable drawable8 = AppUtils.roundedBackground(bpaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable8, 40.0F);
			bpaCard.setBackground(drawable8);
			GradientDrawable drawable9 = AppUtils.roundedBackground(metroWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable9, 40.0F);
			metroCard.setBackground(drawable9);
			GradientDrawable drawable10 = AppUtils.roundedBackground(centralbanWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable10, 40.0F);
			centralbanCard.setBackground(drawable10);
			GradientDrawable drawable11 = AppUtils.roundedBackground(apklisWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable11, 40.0F);
			apklisCard.setBackground(drawable11);
			GradientDrawable drawable12 = AppUtils.roundedBackground(todusWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable12, 40.0F);
			todusCard.setBackground(drawable12);
			GradientDrawable drawable13 = AppUtils.roundedBackground(pictaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable13, 40.0F);
			pictaCard.setBackground(drawable13);
			GradientDrawable drawable14 = AppUtils.roundedBackground(redcubaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable14, 40.0F);
			redcubaCard.setBackground(drawable14);
			GradientDrawable drawable15 = AppUtils.roundedBackground(mochilaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable15, 40.0F);
			mochilaCard.setBackground(drawable15);
			GradientDrawable drawable16 = AppUtils.roundedBackground(cubasiWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable16, 40.0F);
			cubasiCard.setBackground(drawable16);
			GradientDrawable drawable17 = AppUtils.roundedBackground(bohemiaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable17, 40.0F);
			bohemiaCard.setBackground(drawable17);
			GradientDrawable drawable18 = AppUtils.roundedBackground(tvcubanaWeb, 15.0F);
			AppUtils.applyColor(76, 175, 80, drawable18, 40.0F);
			tvcubanaCard.setBackground(drawable18);
			getSupportActionBar();
			((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout))
					.setContentScrim(new ColorDrawable(Color.parseColor("#4CAF50")));
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#4CAF50"));
			// Hands "#4CAF50" on to the shared statusColor assignment after the if-else.
			color = "#4CAF50";
		} else {
			// The key is empty or "null". This gives the same look as "defecto", but statusColor
			// is set through color at the end. Here the shared drawable is given to the sub cards
			// before etecsaCard; the final result is the same.
			etecsaCard.setBackgroundColor(-13330213);
			micubacelCard.setBackgroundColor(-13330213);
			paginasCard.setBackgroundColor(-13330213);
			todusCard.setBackgroundColor(-13330213);
			granmaCard.setBackgroundColor(-13330213);
			cubadebateCard.setBackgroundColor(-13330213);
			juvrebCard.setBackgroundColor(-13330213);
			trabajaCard.setBackgroundColor(-13330213);
			bandecCard.setBackgroundColor(-13330213);
			bpaCard.setBackgroundColor(-13330213);
			metroCard.setBackgroundColor(-13330213);
			centralbanCard.setBackgroundColor(-13330213);
			apklisCard.setBackgroundColor(-13330213);
			pictaCard.setBackgroundColor(-13330213);
			redcubaCard.setBackgroundColor(-13330213);
			mochilaCard.setBackgroundColor(-13330213);
			cubasiCard.setBackgroundColor(-13330213);
			bohemiaCard.setBackgroundColor(-13330213);
			tvcubanaCard.setBackgroundColor(-13330213);
			GradientDrawable drawable = AppUtils.roundedBackground(etecsaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable, 40.0F);
			subCardA.setBackground(drawable);
			subCardB.setBackground(drawable);
			subCardC.setBackground(drawable);
			subCardD.setBackground(drawable);
			subCardF.setBackground(drawable);
			subCardE.setBackground(drawable);
			subCardG.setBackground(drawable);
			etecsaCard.setBackground(drawable);
			GradientDrawable drawable1 = AppUtils.roundedBackground(micubacelWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable1, 40.0F);
			micubacelCard.setBackground(drawable1);
			GradientDrawable drawable2 = AppUtils.roundedBackground(paginasAmarillas, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable2, 40.0F);
			paginasCard.setBackground(drawable2);
			GradientDrawable drawable3 = AppUtils.roundedBackground(granmaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable3, 40.0F);
			granmaCard.setBackground(drawable3);
			GradientDrawable drawable4 = AppUtils.roundedBackground(cubadebateWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable4, 40.0F);
			cubadebateCard.setBackground(drawable4);
			GradientDrawable drawable5 = AppUtils.roundedBackground(juvrebWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable5, 40.0F);
			juvrebCard.setBackground(drawable5);
			GradientDrawable drawable6 = AppUtils.roundedBackground(trabajaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable6, 40.0F);
			trabajaCard.setBackground(drawable6);
			GradientDrawable drawable7 = AppUtils.roundedBackground(bandecWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable7, 40.0F);
			bandecCard.setBackground(drawable7);
			GradientDrawable drawable8 = AppUtils.roundedBackground(bpaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable8, 40.0F);
			bpaCard.setBackground(drawable8);
			GradientDrawable drawable9 = AppUtils.roundedBackground(metroWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable9, 40.0F);
			metroCard.setBackground(drawable9);
			GradientDrawable drawable10 = AppUtils.roundedBackground(centralbanWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable10, 40.0F);
			centralbanCard.setBackground(drawable10);
			GradientDrawable drawable11 = AppUtils.roundedBackground(apklisWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable11, 40.0F);
			apklisCard.setBackground(drawable11);
			GradientDrawable drawable12 = AppUtils.roundedBackground(todusWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable12, 40.0F);
			todusCard.setBackground(drawable12);
			GradientDrawable drawable13 = AppUtils.roundedBackground(pictaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable13, 40.0F);
			pictaCard.setBackground(drawable13);
			GradientDrawable drawable14 = AppUtils.roundedBackground(redcubaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable14, 40.0F);
			redcubaCard.setBackground(drawable14);
			GradientDrawable drawable15 = AppUtils.roundedBackground(mochilaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable15, 40.0F);
			mochilaCard.setBackground(drawable15);
			GradientDrawable drawable16 = AppUtils.roundedBackground(cubasiWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable16, 40.0F);
			cubasiCard.setBackground(drawable16);
			GradientDrawable drawable17 = AppUtils.roundedBackground(bohemiaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable17, 40.0F);
			bohemiaCard.setBackground(drawable17);
			GradientDrawable drawable18 = AppUtils.roundedBackground(tvcubanaWeb, 15.0F);
			AppUtils.applyColor(52, 152, 219, drawable18, 40.0F);
			tvcubanaCard.setBackground(drawable18);
			getSupportActionBar();
			((CollapsingToolbarLayout) findViewById(R.id.toolbar_layout))
					.setContentScrim(new ColorDrawable(Color.parseColor("#3498DB")));
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#3498DB"));
			color = "#3498DB";
		}
		// Reached only by the green and fallback paths; every other path has already returned.
		statusColor = color;
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Back always opens MainActivity explicitly instead of returning to whatever screen lies
	 * beneath, then finishes this screen so it is not left on the stack.
	 */
	@Override
	public final void onBackPressed() {
		// launchIntent is a reused field, so both setters run on every call to overwrite whatever
		// it held before.
		launchIntent.setAction("android.intent.action.VIEW");
		launchIntent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(launchIntent);
		finish();
	}
	
	
	@Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The dark theme (stored "1") uses ic_help and the light theme uses ic_help_negro.
        // onOptionsItemSelected makes the same choice for the dialog icon.
        boolean darkTheme = prefs.getString("a", "").equals("1");
        // The item is added without an id, so onOptionsItemSelected recognises it by this exact
        // title. setShowAsAction(2) is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the item on the
        // toolbar.
        menu.add("Informaci\u00f3n")
                .setIcon(darkTheme ? R.drawable.ic_help : R.drawable.ic_help_negro)
                .setShowAsAction(2);
        // Returning true makes the menu display.
        return true;
    }
	
	
	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves exactly like the back key and goes to MainActivity.
        switch (item.getItemId()) {
        case android.R.id.home:
					onBackPressed();
					return true;
        }
        
        // The title has to match the text added in onCreateOptionsMenu, including the accented
        // character. Any other item goes to the superclass.
        String title = item.getTitle().toString();
        if (!title.equals("Informaci\u00f3n")) {
        	return super.onOptionsItemSelected(item);
        }
        // Every field InfoDialog reads is set before it is constructed, because its constructor
        // copies them into the layout at once.
        iconRes = prefs.getString("a", "").equals("1") ? R.drawable.ic_help
        		: R.drawable.ic_help_negro;
        infoTitle = "Informaci\u00f3n WEBS";
        infoSubtitle = "BAGData le informa sobre la secci\u00f3n WEBS";
        infoBody = "\u2022 En esta ventana encontrar\u00e1s algunas de las p\u00e1ginas web nacionales m\u00e1s usadas.\n\nSi desean que alguna otra web sea agregada, escriban al desarrollador a trav\u00e9s de los contactos que aparece en la info de la app.";
        acceptText = "Aceptar";
        cancelText = "Cancelar";
        sectionKey = "info_webs";
        // No reference is kept. The constructor builds the dialog, stores it in the dialog field
        // and shows it, and the implicit enclosing instance is this activity.
        new InfoDialog(websActivity);
        return true;
    }
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Closes the loading dialog that openCustomTab leaves showing when the user returns. Any
		// exception from dismiss is swallowed.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {}
	}
	
	/**
	 * Builds and shows the themed info dialog entirely in its constructor. As an inner class it
	 * reads prefs and the text fields of the enclosing activity and writes its dialog field, so it
	 * must only be created after onCreate has run and the texts are set.
	 */
	public final class InfoDialog {
		/** The screen whose dialog field the two buttons close. */
		public final WebsActivity owner;

		public InfoDialog(WebsActivity owner) {
			this.owner = owner;
			// A new Dialog replaces any earlier one in the field, so the buttons of the latest
			// dialog close the latest dialog.
			dialog = new Dialog(owner);
			// It has to be requested before setContentView, or the window throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The back key and outside taps can also close it, in addition to the two buttons.
			dialog.setCancelable(true);
			// AppUtils.setWindowBackground receives 0 and the dialog window. The visible rounded
			// shapes come from the container and header drawables set below, not from the window.
			AppUtils.setWindowBackground(0, dialog.getWindow());
			dialog.setContentView(R.layout.dialog);
			// The container (radius 40) and the header (radius 50) get separate drawables so each
			// can take its own colour.
			View container = (LinearLayout) dialog.findViewById(R.id.linear18);
			GradientDrawable containerBackground = new GradientDrawable();
			containerBackground.setCornerRadius(40.0F);
			View header = (LinearLayout) dialog.findViewById(R.id.linear19);
			GradientDrawable headerBackground = new GradientDrawable();
			headerBackground.setCornerRadius(50.0F);
			// The colours invert with the theme. Dark gives a rgb(33, 33, 33) container with a
			// white header, and light gives a white container with a dark header.
			if (prefs.getString("a", "").equals("1")) {
				containerBackground.setColor(Color.rgb(33, 33, 33));
				headerBackground.setColor(Color.rgb(255, 255, 255));
			} else {
				headerBackground.setColor(Color.rgb(33, 33, 33));
				containerBackground.setColor(Color.rgb(255, 255, 255));
			}
			container.setBackground(containerBackground);
			header.setBackground(headerBackground);
			// Both buttons are LinearLayouts in the dialog layout; their captions come from the
			// textd_aceptar and textd_cancelar labels filled just below.
			View acceptButton = (LinearLayout) dialog.findViewById(R.id.button_aceptar);
			View cancelButton = (LinearLayout) dialog.findViewById(R.id.button_cancelar);
			((TextView) dialog.findViewById(R.id.textd_titulo)).setText(infoTitle);
			((TextView) dialog.findViewById(R.id.textd_subtitulo)).setText(infoSubtitle);
			((TextView) dialog.findViewById(R.id.textd_dialogo)).setText(infoBody);
			((TextView) dialog.findViewById(R.id.textd_cancelar)).setText(cancelText);
			((TextView) dialog.findViewById(R.id.textd_aceptar)).setText(acceptText);
			((ImageView) dialog.findViewById(R.id.image_titulo_dialog)).setImageResource(iconRes);
			// Each button gets a listener constructed with this InfoDialog. They are attached
			// after every text and the icon are set and before show, so the dialog is complete
			// when it appears.
			acceptButton.setOnClickListener(new WebsInfoDismissListener(this));
			cancelButton.setOnClickListener(new WebsInfoDismissListenerAlt(this));
			// Shown at the end of the constructor, so creating an InfoDialog is all a caller needs
			// to do.
			dialog.show();
		}
	}
	
	}
