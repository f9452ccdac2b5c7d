/*
 * Builds the About screen and keeps it in step with the app's stored preferences. onCreate
 * inflates the layout, caches the views into fields, attaches click listeners, adds a fragment on
 * first creation only, and then either shows version info directly or first asks for CALL_PHONE,
 * with onRequestPermissionsResult showing it afterwards. onStart recolours the screen from the
 * theme and colour preferences each time it becomes visible, and onDestroy writes a marker into a
 * third preference file. The inner ThemeDialog builds and shows a rounded custom dialog whose
 * texts come from this activity's dialog fields, so those fields must be set before it is
 * constructed.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Objects;

import app.qr.AppUtils;
import app.ui.FaqDialogListener;
import app.ui.HistoryDialogListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Clase que representa la activity Acerca de
 */
public class AcercadeActivity extends AppCompatActivity {
    /**
     * Final, so each intent is created once in the constructor and lives as long as the activity.
     */
    public final Intent shareIntent;
    public final Intent mailIntent;
    public final Intent webIntent;
    public final Intent whatsappIntent;
    public final Intent telegramIntent;
    /**
     * Starts as an empty string so reads never see null.
     */
    public String extraText = "";
	/**
	 * Holds the dialog most recently built by ThemeDialog; each new ThemeDialog replaces it.
	 */
	public Dialog customDialog;
	/**
	 * ThemeDialog copies these five texts into its views when it is built, so later changes do not
	 * reach an already shown dialog.
	 */
	public String dialogTitle = "", dialogSubtitle = "", dialogMessage = "", acceptLabel = "", cancelLabel = "";
	/**
	 * Image resource ThemeDialog puts beside its title; assigned in the constructor.
	 */
	public int defaultImageRes;
    public ScrollView scrollMain;
	public TextView titleText;
	public TextView versionText;
	public TextView contactText;
	public LinearLayout contactLayout;
	public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public TextView downloadText;
    public LinearLayout downloadLayout;
    public LinearLayout rateLayout;
    public LinearLayout licenseLayout;
    public LinearLayout shareLayout;
    public LinearLayout helpLayout;
	public LinearLayout headerLayout;
	public ImageView emailIcon;
	public TextView emailText;
    public ImageView apkPureIcon;
	public LinearLayout telegramLayout;
    public ImageView telegramIcon;
    public LinearLayout channelLayout;
	public TextView developedByText;
	public LinearLayout developerLayout;
	public TextView thanksText;
	public LinearLayout thanksLayout;
	public TextView faqText;
	public LinearLayout faqLayout;
	public TextView changelogText;
	public LinearLayout changelogLayout;
	public LinearLayout copyrightLayout;
	public ImageView copyrightIcon;
	public TextView nameText;
    /**
     * Opened in onCreate: "f" holds the theme index under "a", "color_share" holds the colour name
     * under "colorkey", "Share_Destroy" gets the destroy marker and "share_dualsim" holds
     * "keydualsim".
     */
    public SharedPreferences appPrefs, colorPrefs, destroyPrefs, dualSimPrefs;
	public AlertDialog.Builder dialogBuilder;
    /**
     * Colour name read from "colorkey" in onStart; a missing key gives "" here.
     */
    public String themeColor = "";
	/**
	 * True only when "keydualsim" is stored as exactly "true"; set in loadVersionInfo.
	 */
	public boolean dualSimEnabled = false;
	/**
	 * Set to this activity in loadVersionInfo, so it stays null until that method has run.
	 */
	public AcercadeActivity activity;

    /**
     * Runs before onCreate, so only plain objects and resource ids are set here; views and
     * preferences cannot be touched until the layout exists.
     */
    public AcercadeActivity() {
        new Intent();
        shareIntent = new Intent();
        mailIntent = new Intent();
        new Intent();
        webIntent = new Intent();
        whatsappIntent = new Intent();
        new Intent();
        new Intent();
        new Intent();
        telegramIntent = new Intent();
        new Intent();
        new Intent();
        defaultImageRes = R.drawable.default_image;
    }

    /**
     * Prepara la interfaz del usuario para la activity Acerca de
     * @param savedInstanceState    Bundle con el estado de la activity
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acercade2);

	    // The views are cached in fields because onStart and loadVersionInfo use them later;
	    // onStart runs after onCreate, so they are set by then.
	    scrollMain = findViewById(R.id.vscroll1);
        LinearLayout linearActivity = findViewById(R.id.linear1);
        LinearLayout linearSvg = findViewById(R.id.linear79);
        ImageView imageLogo = findViewById(R.id.logoapp);
        LinearLayout linear67 = findViewById(R.id.linear67);
        LinearLayout linear7 = findViewById(R.id.linear7);
        titleText = findViewById(R.id.textview16);
        versionText = findViewById(R.id.versionapp);
        LinearLayout linear15 = findViewById(R.id.linear15);
        contactText = findViewById(R.id.contacto);
        LinearLayout linear11 = findViewById(R.id.linear11);
        contactLayout = findViewById(R.id.linear8);
        LinearLayout linear65 = findViewById(R.id.linear65);
        LinearLayout linearFollow = findViewById(R.id.linear69);
        LinearLayout linear12 = findViewById(R.id.linear12);
        firstIcon = findViewById(R.id.imageview13);
        thirdIcon = findViewById(R.id.imageview11);
        secondIcon = findViewById(R.id.imageview12);
        LinearLayout linear16 = findViewById(R.id.linear16);
        LinearLayout linearDownload = findViewById(R.id.linear83);
        downloadText = findViewById(R.id.descargapp);
        LinearLayout linearDownLink = findViewById(R.id.linear80);
        LinearLayout linear37 = findViewById(R.id.linear37);
        LinearLayout linearRate = findViewById(R.id.linear85);
        downloadLayout = findViewById(R.id.linear17);
        LinearLayout linearThanks = findViewById(R.id.linear87);
        rateLayout = findViewById(R.id.linear24);
        LinearLayout linearLicense = findViewById(R.id.linear89);
        licenseLayout = findViewById(R.id.linear62);
        LinearLayout LinearLayoutdonar = findViewById(R.id.linear91);
        shareLayout = findViewById(R.id.linear41);
        LinearLayout linear97 = findViewById(R.id.linear97);
        helpLayout = findViewById(R.id.linear101);
        LinearLayout linear99 = findViewById(R.id.linear99);
        LinearLayout linear28 = findViewById(R.id.linear28);
		headerLayout = findViewById(R.id.linear82);
		emailIcon = findViewById(R.id.imageview5);
        emailText = findViewById(R.id.email);
		ImageView imageview1 = findViewById(R.id.telegram_oficial);
		TextView text1 = findViewById(R.id.telegram);
		ImageView imageview_ = findViewById(R.id.telegram2);
		apkPureIcon = findViewById(R.id.imageViewapkpure);
		TextView channelTitle = findViewById(R.id.canal_telegram);
        telegramLayout = findViewById(R.id.linear84);
		telegramIcon = findViewById(R.id.imageview10);
        channelLayout = findViewById(R.id.linear86);
		developedByText = findViewById(R.id.desarrollado);
        developerLayout = findViewById(R.id.linear88);
		thanksText = findViewById(R.id.agradecimientos);
        thanksLayout = findViewById(R.id.linear90);
		faqText = findViewById(R.id.faq);
        faqLayout = findViewById(R.id.linear92);
		changelogText = findViewById(R.id.historialcambios);
        changelogLayout = findViewById(R.id.linear98);
		TextView textview17 = findViewById(R.id.textview17);
        copyrightLayout = findViewById(R.id.linear100);
		copyrightIcon = findViewById(R.id.copyright1);
        nameText = findViewById(R.id.textviewnombre);


		AlertDialog.Builder dialogHistory = new AlertDialog.Builder(this);
		AlertDialog.Builder dialogFaq = new AlertDialog.Builder(this);
		AlertDialog.Builder dialogTracker = new AlertDialog.Builder(this);
		AlertDialog.Builder dialogThanks = new AlertDialog.Builder(this);
		AlertDialog.Builder dialogLicense = new AlertDialog.Builder(this);
		AlertDialog.Builder dialogDonation = new AlertDialog.Builder(this);
		AlertDialog.Builder dialogRate = new AlertDialog.Builder(this);
		AlertDialog.Builder dialogUpdate = new AlertDialog.Builder(this);
		AlertDialog.Builder dialogShare = new AlertDialog.Builder(this);
		// appPrefs must be opened here, since both onStart and ThemeDialog read the theme index
		// from it.
		appPrefs = getSharedPreferences("f", MODE_PRIVATE);
		AlertDialog.Builder dialogColor = new AlertDialog.Builder(this);
		colorPrefs = getSharedPreferences("color_share", MODE_PRIVATE);
		AlertDialog.Builder dialogStart = new AlertDialog.Builder(this);
        AlertDialog.Builder dialogRes = new AlertDialog.Builder(this);
        AlertDialog.Builder dialogOff = new AlertDialog.Builder(this);
	    destroyPrefs = getSharedPreferences("Share_Destroy", MODE_PRIVATE);
        dualSimPrefs = getSharedPreferences("share_dualsim", MODE_PRIVATE);

		dialogBuilder = new AlertDialog.Builder(this);

        // Each listener receives this activity, so it can reach its fields and start activities
        // from it.
        contactLayout.setOnClickListener(new EmailContactListener(this));
        apkPureIcon.setOnClickListener(new ApkpureVisitListener(this));
        firstIcon.setOnClickListener(new TelegramChannelListener(this));
        secondIcon.setOnClickListener(new TwitterLinkListener(this));
        thirdIcon.setOnClickListener(new FacebookLinkListener(this));
        downloadLayout.setOnClickListener(new DeveloperTeamClickListener(this));
        rateLayout.setOnClickListener(new ThanksClickListener(this));
        licenseLayout.setOnClickListener(new FaqDialogListener(this));
        shareLayout.setOnClickListener(new HistoryDialogListener(this));
        helpLayout.setOnClickListener(new AcercaDonarListener(this));
        telegramIcon.setOnClickListener(new AcercaApklisListener(this));

        // The bundle is null only on first creation; after recreation the fragment manager
        // restores the fragment, so adding it again would stack a second copy in R.id.acercadexml.
        if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			AppUtils.addFragment(fragmentTransaction, R.id.acercadexml);
		}
		// A check result of -1 is PERMISSION_DENIED. When CALL_PHONE is missing it is requested
		// with code 1000, and loadVersionInfo then runs from onRequestPermissionsResult instead of
		// here.
		if (ContextCompat.checkSelfPermission(this,"android.permission.CALL_PHONE") == -1) {ActivityCompat.requestPermissions(this,new String[]{"android.permission.CALL_PHONE"},1000);} else loadVersionInfo();
    }

    /**
     * Muestra el nombre y la versión de la aplicación
     */
    @SuppressLint("DefaultLocale")
    public final void loadVersionInfo() {
    	// Stores the activity reference; this runs after the layout is set, whichever path calls
    	// it.
    	activity = this;
	    // These defaults are kept if the package lookup fails, so the label then reads "Versión:
	    // null (-1)".
	    String name = "null";
        int version = -1;
	    try {
	        // Flag 0 asks for the basic package info only. For versionName "2.1" and versionCode
	        // 21 the label reads "Versión: 2.1 (21)".
	        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    name = packageInfo.versionName;
	        version = packageInfo.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {e.printStackTrace();}
	    ((TextView)findViewById(R.id.versionapp)).setText(String.format("Versión: %s (%d)", name, version));

	    // Hides the scroll bar on the main ScrollView.
	    scrollMain.setVerticalScrollBarEnabled(false);
	    // A missing key yields "", which compares false, so dual SIM is off unless "true" was
	    // stored.
	    dualSimEnabled = dualSimPrefs.getString("keydualsim", "").equals("true");
    }

    /**
     * Only forwards the result to the superclass; this screen handles no activity results itself.
     */
    @Override
    public final void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
    }
    /**
     * Handles the CALL_PHONE request made in onCreate.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so the version text appears whether the permission was granted
        // or refused.
        if (requestCode == 1000){
            loadVersionInfo();
        }
    }

    //Ajusta los colores del fondo, los textos y los iconos
    @Override
    public final void onStart() {
        // onStart runs on every return to the foreground, so preference changes made on other
        // screens show up here.
        super.onStart();
        // Missing key gives "", which takes the else branch.
        String themeIndex = appPrefs.getString("a", "");

        // Both branches set the same dark background, white text and white icon tints.
        if (themeIndex.equals("1")) {
			scrollMain.setBackgroundResource(R.drawable.fondonuevooscuro);
			titleText.setTextColor(Color.WHITE);
	        versionText.setTextColor(Color.WHITE);
	        contactText.setTextColor(Color.WHITE);
	        emailText.setTextColor(Color.WHITE);
	        developedByText.setTextColor(Color.WHITE);
	        thanksText.setTextColor(Color.WHITE);
	        downloadText.setTextColor(Color.WHITE);
	        faqText.setTextColor(Color.WHITE);
	        changelogText.setTextColor(Color.WHITE);
	        nameText.setTextColor(Color.WHITE);
	        // MULTIPLY with white leaves the icon's own colours unchanged, while SRC_IN below
	        // paints every opaque pixel of the drawable white.
	        emailIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		    copyrightIcon.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
		    firstIcon.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        } else {
	        scrollMain.setBackgroundResource(R.drawable.fondonuevooscuro);
		    titleText.setTextColor(Color.WHITE);
		    versionText.setTextColor(Color.WHITE);
		    contactText.setTextColor(Color.WHITE);
		    emailText.setTextColor(Color.WHITE);
		    developedByText.setTextColor(Color.WHITE);
		    thanksText.setTextColor(Color.WHITE);
		    downloadText.setTextColor(Color.WHITE);
		    faqText.setTextColor(Color.WHITE);
		    changelogText.setTextColor(Color.WHITE);
		    nameText.setTextColor(Color.WHITE);
		    emailIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		    copyrightIcon.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
		    firstIcon.getDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        }
	    // The colour name picks which block below runs; the checks are independent ifs, but the
	    // values are distinct, so at most one matches.
	    themeColor = colorPrefs.getString("colorkey", "");
	    // An empty or "null" value, like each named colour below, makes the eight section layouts
	    // transparent. A value matching none of them leaves the backgrounds as they were.
	    if (themeColor.equals("") || themeColor.equals("null")) {
		    headerLayout.setBackgroundColor(Color.TRANSPARENT);
		    telegramLayout.setBackgroundColor(Color.TRANSPARENT);
		    channelLayout.setBackgroundColor(Color.TRANSPARENT);
		    developerLayout.setBackgroundColor(Color.TRANSPARENT);
		    thanksLayout.setBackgroundColor(Color.TRANSPARENT);
		    faqLayout.setBackgroundColor(Color.TRANSPARENT);
		    changelogLayout.setBackgroundColor(Color.TRANSPARENT);
		    copyrightLayout.setBackgroundColor(Color.TRANSPARENT);
	    }
	    if (themeColor.equals("defecto")) {
		    headerLayout.setBackgroundColor(Color.TRANSPARENT);
		    telegramLayout.setBackgroundColor(Color.TRANSPARENT);
		    channelLayout.setBackgroundColor(Color.TRANSPARENT);
		    developerLayout.setBackgroundColor(Color.TRANSPARENT);
		    thanksLayout.setBackgroundColor(Color.TRANSPARENT);
		    faqLayout.setBackgroundColor(Color.TRANSPARENT);
		    changelogLayout.setBackgroundColor(Color.TRANSPARENT);
		    copyrightLayout.setBackgroundColor(Color.TRANSPARENT);
	    }
	    if (themeColor.equals("red")) {
		    headerLayout.setBackgroundColor(Color.TRANSPARENT);
		    telegramLayout.setBackgroundColor(Color.TRANSPARENT);
		    channelLayout.setBackgroundColor(Color.TRANSPARENT);
		    developerLayout.setBackgroundColor(Color.TRANSPARENT);
		    thanksLayout.setBackgroundColor(Color.TRANSPARENT);
		    faqLayout.setBackgroundColor(Color.TRANSPARENT);
		    changelogLayout.setBackgroundColor(Color.TRANSPARENT);
		    copyrightLayout.setBackgroundColor(Color.TRANSPARENT);
	    }
	    if (themeColor.equals("purple")) {
		    headerLayout.setBackgroundColor(Color.TRANSPARENT);
		    telegramLayout.setBackgroundColor(Color.TRANSPARENT);
		    channelLayout.setBackgroundColor(Color.TRANSPARENT);
		    developerLayout.setBackgroundColor(Color.TRANSPARENT);
		    thanksLayout.setBackgroundColor(Color.TRANSPARENT);
		    faqLayout.setBackgroundColor(Color.TRANSPARENT);
		    changelogLayout.setBackgroundColor(Color.TRANSPARENT);
		    copyrightLayout.setBackgroundColor(Color.TRANSPARENT);
	    }
	    if (themeColor.equals("orange")) {
		    headerLayout.setBackgroundColor(Color.TRANSPARENT);
		    telegramLayout.setBackgroundColor(Color.TRANSPARENT);
		    channelLayout.setBackgroundColor(Color.TRANSPARENT);
		    developerLayout.setBackgroundColor(Color.TRANSPARENT);
		    thanksLayout.setBackgroundColor(Color.TRANSPARENT);
		    faqLayout.setBackgroundColor(Color.TRANSPARENT);
		    changelogLayout.setBackgroundColor(Color.TRANSPARENT);
		    copyrightLayout.setBackgroundColor(Color.TRANSPARENT);
	    }
	    if (themeColor.equals("pink")) {
		    headerLayout.setBackgroundColor(Color.TRANSPARENT);
		    telegramLayout.setBackgroundColor(Color.TRANSPARENT);
		    channelLayout.setBackgroundColor(Color.TRANSPARENT);
		    developerLayout.setBackgroundColor(Color.TRANSPARENT);
		    thanksLayout.setBackgroundColor(Color.TRANSPARENT);
		    faqLayout.setBackgroundColor(Color.TRANSPARENT);
		    changelogLayout.setBackgroundColor(Color.TRANSPARENT);
		    copyrightLayout.setBackgroundColor(Color.TRANSPARENT);
	    }
	    if (themeColor.equals("green")) {
		    headerLayout.setBackgroundColor(Color.TRANSPARENT);
		    telegramLayout.setBackgroundColor(Color.TRANSPARENT);
		    channelLayout.setBackgroundColor(Color.TRANSPARENT);
		    developerLayout.setBackgroundColor(Color.TRANSPARENT);
		    thanksLayout.setBackgroundColor(Color.TRANSPARENT);
		    faqLayout.setBackgroundColor(Color.TRANSPARENT);
		    changelogLayout.setBackgroundColor(Color.TRANSPARENT);
		    copyrightLayout.setBackgroundColor(Color.TRANSPARENT);
	    }
    }

	//Cuando se destruye la activity, guarda una marca de destrucción
    @Override
    public final void onDestroy() {
        // The superclass call comes first, then the marker is written through
        // AppUtils.savePreference into "Share_Destroy".
        super.onDestroy();
	    // Stores "destrui" under "destrui_key"; another screen can read it to tell that this
	    // activity was destroyed.
	    AppUtils.savePreference(destroyPrefs, "destrui_key", "destrui");
    }

	/**
	 * Diálogo personalizado con título, subtítulo, mensaje y botones aceptar/cancelar
	 */
	public final class ThemeDialog {
		/** The screen whose fields the two buttons read. */
		public final AcercadeActivity activity;

        /**
         * Each construction builds and shows a new dialog at once and stores it in the outer
         * customDialog.
         */
        public ThemeDialog(final AcercadeActivity activity) {
			this.activity = activity;
            customDialog = new Dialog(activity);
			// The title feature must be turned off before setContentView; Android rejects feature
			// requests once content has been added.
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setCancelable(true);
			// A transparent window background lets the rounded GradientDrawable corners show
			// instead of a rectangular frame.
			Objects.requireNonNull(customDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			customDialog.setContentView(R.layout.dialog);
			LinearLayout dialogCard = customDialog.findViewById(R.id.linear18);
            GradientDrawable cardBg = new GradientDrawable();
			// Corner radii are in pixels: 40 for the card and 50 for the inner container.
			cardBg.setCornerRadius(40.0f);
			LinearLayout dialogContainer = customDialog.findViewById(R.id.linear19);
            GradientDrawable containerBg = new GradientDrawable();
			containerBg.setCornerRadius(50.0f);
			TextView titleText = customDialog.findViewById(R.id.textd_titulo);
			TextView subtitleText = customDialog.findViewById(R.id.textd_subtitulo);
			TextView messageText = customDialog.findViewById(R.id.textd_dialogo);
			// Theme "1" gives a dark card (33,33,33), a white container and white text. Any other
			// value, including a missing key, swaps these to a white card, dark container and
			// black text.
			if (Objects.equals(appPrefs.getString("a", ""), "1")) {
				cardBg.setColor(Color.rgb(33, 33, 33));
				containerBg.setColor(Color.rgb(255, 255, 255));
				titleText.setTextColor(Color.parseColor("#ffffff"));
				subtitleText.setTextColor(Color.parseColor("#ffffff"));
				messageText.setTextColor(Color.parseColor("#ffffff"));
			} else {
				titleText.setTextColor(Color.parseColor("#000000"));
				subtitleText.setTextColor(Color.parseColor("#000000"));
				messageText.setTextColor(Color.parseColor("#000000"));
				containerBg.setColor(Color.rgb(33, 33, 33));
				cardBg.setColor(Color.rgb(255, 255, 255));
			}
			// The backgrounds are applied only after the colour branch has filled both drawables.
			dialogCard.setBackground(cardBg);
			dialogContainer.setBackground(containerBg);
			LinearLayout acceptButton = customDialog.findViewById(R.id.button_aceptar);
			LinearLayout cancelButton = customDialog.findViewById(R.id.button_cancelar);
			// Texts come from the outer activity's fields at this moment, so callers set them
			// before creating the dialog.
			titleText.setText(dialogTitle);
			subtitleText.setText(dialogSubtitle);
			messageText.setText(dialogMessage);
			((TextView) customDialog.findViewById(R.id.textd_cancelar)).setText(cancelLabel);
			((TextView) customDialog.findViewById(R.id.textd_aceptar)).setText(acceptLabel);
			((ImageView) customDialog.findViewById(R.id.image_titulo_dialog)).setImageResource(defaultImageRes);
			// Both button listeners receive this ThemeDialog, so they can reach the activity
			// through its activity field.
			acceptButton.setOnClickListener(new ContactLinkClickListener(this));
			cancelButton.setOnClickListener(new AboutDismissListener(this));
			// show() runs inside the constructor, so creating a ThemeDialog is all a caller does
			// to display it.
			customDialog.show();
		}
	}
}
