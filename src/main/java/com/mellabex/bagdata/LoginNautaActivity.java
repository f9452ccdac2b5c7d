/*
 * Screen with a WebView for sign-in and portal pages that checks the Wi‑Fi connection first.
 * onCreate binds the views, opens a preference file, hands this activity to the two tab listeners,
 * installs a Chrome client that answers page confirm() calls with native dialogs, then runs
 * checkWifiConnection. That check stores the address and SSID in public fields and sets the title.
 * For any address not beginning with "10." it shows a red banner and a two-step alert built on the
 * shared builder. showPortalPage switches tabs and loads the portal, and the refresh item reloads
 * a page chosen by isPortalPage.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.LoggingWebViewClient;
import app.ui.LoginNautaClickListener;
import app.ui.NautaLoginClickListener;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class LoginNautaActivity extends AppCompatActivity { 	
	
	/**
	 * Assigned in onCreate before checkWifiConnection runs; that method and showPortalPage
	 * dereference these, so calling either before onCreate binds them fails on null.
	 */
	public WebView web;
	public LinearLayout layoutfondo, login, portal;
	public TextView texto;
	public AlertDialog.Builder alert;
	
	/**
	 * Filled by checkWifiConnection and empty until then: the raw SSID, the first three characters
	 * of the dotted address, and the full dotted address.
	 */
	public String NombreRed = "";
	public String IPid = "";
	/**
	 * Picks the refresh action in onOptionsItemSelected; showPortalPage resets it to false.
	 */
	public boolean isPortalPage = false;
	public String IpAddress = "";
	
	/**
	 * Reused for every Up navigation; its action and target class are set again before each start.
	 */
	public final Intent mainIntent = new Intent();
	public final LoginNautaActivity selfActivity = this;
	
	public SharedPreferences sharedPreferences;
							
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_nauta); 
		
		final ActionBar ab = getSupportActionBar();
		if (ab != null) { 
			ab.setDisplayHomeAsUpEnabled(true); 
		}
		
		LinearLayout linear1 = findViewById(R.id.linear1);
		layoutfondo = findViewById(R.id.linear_fondo);
		login = findViewById(R.id.linear_login);
		portal = findViewById(R.id.linear_portal);
		TextView texto1 = findViewById(R.id.textview1);
		TextView texto2 = findViewById(R.id.textview2);
		LinearLayout linear4 = findViewById(R.id.linear4);
		texto = findViewById(R.id.textview3);
		web = findViewById(R.id.webview1);
		// JavaScript is on so page scripts run and their confirm() calls reach
		// JsConfirmChromeClient.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setSupportZoom(true);
		
		// One builder serves every warning dialog; the follow-up dialog overwrites the title,
		// message and buttons the first one set.
		alert = new AlertDialog.Builder(this);
		sharedPreferences = getSharedPreferences("Share_Destroy", Context.MODE_PRIVATE);
		
		login.setOnClickListener(new LoginNautaClickListener(this));
	
		portal.setOnClickListener(new NautaLoginClickListener(this));
		
		web.setWebViewClient(new LoggingWebViewClient()); 
		web.setWebChromeClient(new JsConfirmChromeClient());
		
		// Initial tab state: login highlighted in the same green as the background, portal white;
		// showPortalPage swaps them.
		login.setBackgroundColor(0xff4caf50);
		portal.setBackgroundColor(0xffffffff);
		layoutfondo.setBackgroundColor(0xff4caf50);
		
		texto.setVisibility(View.GONE);
		
		// Runs last because it needs the views, web view and builder set up above.
		checkWifiConnection();

	}
	
	/**
	 * Replaces the WebView's default handling of page confirm() calls with an AlertDialog showing
	 * a fixed prompt and the page's message.
	 */
	public final class JsConfirmChromeClient extends WebChromeClient {
	    @Override
	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	        new AlertDialog.Builder(selfActivity)
	            .setTitle("Su web dice:")
	            .setMessage(message)
	            .setPositiveButton(android.R.string.ok, new ConfirmJsResultListener(result))
	            .setNegativeButton(android.R.string.cancel, new CancelJsResultListener(result))
	            .setOnCancelListener(new DialogInterface.OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface dialog) {
	                    result.cancel();
	                }
	            })
	            .create()
	            .show();
	        // true tells the WebView the app shows the dialog itself, so each exit path above (OK,
	        // Cancel, or cancelling by back press) resolves the JsResult once and the page script
	        // gets its answer.
	        return true;
	    }
	}
	
	/**
	 * Runs from onCreate and again from the refresh item, so the warning dialog can reappear on
	 * each refresh.
	 */
	public final void checkWifiConnection() {
		WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);	        

		WifiInfo  wifiInfo = wifiManager.getConnectionInfo();

		int ip =  wifiInfo.getIpAddress();
		wifiInfo.getMacAddress();
		wifiInfo.getBSSID();
		wifiInfo.getRssi();
		wifiInfo.getLinkSpeed();
		NombreRed = wifiInfo.getSSID();
		wifiInfo.getNetworkId();
		IpAddress = Formatter.formatIpAddress(ip);
		
		String cadena = "";
		// TOMA LOS TRES PRIMEROS CARACTERES DE LA IP
		for (int j = 0; j < 3; j++)
		{
			cadena += IpAddress.charAt(j);
		}
		IPid = cadena;
		
		// An all-zero address means no Wi‑Fi address is assigned, so the web view is hidden and
		// only the large banner text shows; no title or dialog is set here.
		if (IpAddress.equals("0.0.0.0"))
		{
			layoutfondo.setBackgroundColor(0xffffccbc);
			texto.setVisibility(View.VISIBLE);
			web.setVisibility(View.GONE);
			texto.setTextSize(30);
			texto.setText("No estás conectado a ninguna red WiFi");
		}
		else
		{
			// An empty SSID or the platform's placeholder for an unavailable SSID falls back to a
			// fixed title.
			if (!NombreRed.equals("") && !NombreRed.equals("<unknown ssid>"))
			{
				setTitle("Red: " + NombreRed);
			}
			else
			{
				setTitle("Login en Nauta");
			}
			if (IPid.equals("10."))
		 	{
				texto.setVisibility(View.VISIBLE);
				layoutfondo.setBackgroundColor(0xff4caf50);
				texto.setVisibility(View.GONE);
			}
			else
			{
				web.setVisibility(View.VISIBLE);
				layoutfondo.setBackgroundColor(0xfff44336);
				texto.setVisibility(View.VISIBLE);
				texto.setText("⚠️CUIDADO⚠️ No está conectado directamente a una red WiFi_ETECSA o red segura para iniciar sesión. Puede que esté conectado a una red de HACKERS.");
				
				alert.setTitle("⚠️CUIDADO⚠️");
				alert.setMessage("No está conectado a una antena WiFi de ETECSA.  Si la red es segura para usted, inicie sesión.");
				// Not cancelable, so the user must press the button; its handler reconfigures the
				// same builder and shows the follow-up question.
				alert.setCancelable(false);
				alert.setPositiveButton("Comprendo",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which) {
					
					alert.setTitle("⚠Deseas Iniciar");
					alert.setMessage("¿Deseas conectarse en esta red no segura?");
					alert.setCancelable(false);
					// "Si" only closes the dialog and keeps the current page; "No" calls
					// showPortalPage.
					alert.setPositiveButton("Si",new NoOpDialogListener());
					alert.setNegativeButton("No",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,int which) {
						
						showPortalPage(LoginNautaActivity.this);
							
						}
						});
						AlertDialog dialog2 = alert.create();dialog2.show();
					}
				});
				AlertDialog dialog = alert.create();dialog.show();
				}
			}
		}
	
    /**
     * Switches to the portal tab: portal highlighted, login white, isPortalPage cleared, banner
     * hidden; the text size reset undoes the 30 used by the no-Wi‑Fi message.
     */
    public static void showPortalPage(LoginNautaActivity activity) {
        activity.isPortalPage = false;
        activity.login.setBackgroundColor(Color.WHITE);
        activity.portal.setBackgroundColor(0xff4caf50);
        activity.web.loadUrl("https://www.portal.nauta.cu");
        activity.texto.setVisibility(View.GONE);
        activity.web.setVisibility(View.VISIBLE);
        activity.setTitle("Portal de Usuario");
        activity.texto.setTextSize(12);
    }
				
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Writes a marker value under destrui_key on every destruction; apply saves
			// asynchronously.
			sharedPreferences.edit().putString("destrui_key", "destrui").apply();
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		}  
		
		@Override 
		public void onBackPressed() { 
		    // Back walks the WebView history first and leaves the activity only when no earlier
		    // page exists.
		    if(web.canGoBack()) { 
		    	web.goBack(); 
		    } else { 
		    	super.onBackPressed(); 
		    } 
		}
		
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Added without an id, so onOptionsItemSelected matches it by title; renaming it here
	        // requires the same change there.
	        menu.add("Actualizar").setIcon(R.drawable.actualizar).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	        return true;
	    }
		
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			
	        switch (item.getItemId()) {
	            // Respond to the action bar's Up/Home button
	            case android.R.id.home:
	            	// Up opens MainActivity through the reused intent rather than finishing this
	            	// screen.
	            	mainIntent.setAction(Intent.ACTION_VIEW);
					mainIntent.setClass(getApplicationContext(), MainActivity.class);
					startActivity(mainIntent);
	                return true;
	        }
	        // Matches the refresh item by title; after either branch control falls through to
	        // super, whose result is returned.
	        switch (item.getTitle().toString()) {
             case "Actualizar":
             	if (isPortalPage) {
             		// Vuelve a la página de inicio de sesión y comprueba la red
             		 web.loadUrl("https://secure.etecsa.net:8443");
             		 checkWifiConnection();
             		}
             		else {
             			// Recarga la página actual
                 		 web.loadUrl(web.getUrl());
             		}
                break;
	        }
	        return super.onOptionsItemSelected(item);
	    }

		@Override
		public void onStart() {
			super.onStart();
		}
	
}
