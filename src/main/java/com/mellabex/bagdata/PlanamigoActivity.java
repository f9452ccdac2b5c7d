/*
 * Drives a screen with five tappable option rows, a help menu entry and a themed collapsing
 * toolbar. onCreate binds the views, opens the preference files and gives each row a click
 * listener. It then either requests CALL_PHONE or, if the permission is already held, finishes
 * setup at once; the permission callback runs the same setup steps. onStart runs after onCreate
 * and colors the toolbar, status bar, rows and ten text views from key "a" of preferences "f" and
 * from the saved color name. The help entry fills the dialog* fields and then builds an InfoDialog
 * that reads them, and onDestroy dismisses that dialog before recording a flag.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.qr.AppUtils;

/**
 * Views and preference handles are kept in fields so that onStart and the menu handler can reach
 * what onCreate looked up.
 */
public class PlanamigoActivity extends AppCompatActivity {
   
    public AlertDialog.Builder dialogBuilder;
    /**
     * Null until onCreate assigns it. onStart, the menu handler and InfoDialog all read key "a"
     * from it, so none of them may run before onCreate.
     */
    public SharedPreferences themePrefs;
    
    /**
     * Recomputed on each onStart from "colorkey"; an empty value or the literal text "null"
     * becomes "defecto" before any lookup.
     */
    public String colorName="";
    /**
     * ARGB color for the toolbar scrim and the status bar. 0xFF3498DB is what "defecto" and any
     * unrecognized name end up with.
     */
    public int contentColor = 0xFF3498DB;
    /**
     * In each onStart branch, all ten of these text views get the same color.
     */
    public TextView textMin1;
    public TextView textMin2;
    public TextView textMin3;
    public TextView textMin4;
    public TextView textMin5;
    public TextView textMin6;
    public TextView textMin7;
    public TextView textMin8;
    public TextView textMin9;
    public TextView textMin10;
    public SharedPreferences destroyPrefs;
    public SharedPreferences dualSimPrefs;
    public String infoKey="";
    /**
     * The InfoDialog constructor copies these fields into its views, so they must hold the
     * intended text before the dialog is built.
     */
    public String dialogTitle="";
    public String dialogSubtitle="";
    public String dialogBody="";
    public String dialogAcceptText="";
    /**
     * The menu handler replaces this default before every dialog, choosing the icon by theme.
     */
    public int dialogImageRes = R.drawable.default_image;
    /**
     * True only when "keydualsim" holds exactly "true"; a missing key reads as "" and gives false.
     */
    public boolean dualSimEnabled = false;
    /**
     * Each of the five rows gets a click listener in onCreate and a background in onStart, and the
     * same background goes to all five.
     */
    public LinearLayout optionLayout1;
    public LinearLayout optionLayout2;
    public LinearLayout optionLayout3;
    public LinearLayout optionLayout4;
    public LinearLayout optionLayout5;
    /**
     * Stays null until the setup steps run, either in onCreate when CALL_PHONE is already granted
     * or in the callback for request 1000.
     */
    public PlanamigoActivity hostActivity;
    /**
     * Holds the most recent help dialog. Each menu tap replaces it, and onDestroy dismisses only
     * the dialog referenced here.
     */
    public Dialog infoDialog;
    public AlertDialog.Builder confirmDialogBuilder;
    /**
     * This intent is final and reused, so each back press sets the action and class again on the
     * same object.
     */
    public final Intent mainIntent = new Intent();
    public final Intent auxIntent1 = new Intent();
    public final Intent auxIntent2 = new Intent();
    public final Intent auxIntent3 = new Intent();
    public final Intent auxIntent4 = new Intent();
    public final Intent auxIntent5 = new Intent();
    
    @Override
	public void onBackPressed()
    {
		// Back opens MainActivity and then finishes this screen instead of calling the superclass,
		// so this screen does not stay underneath.
		mainIntent.setAction(Intent.ACTION_VIEW);
		mainIntent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(mainIntent);
		
		finish();
		
    }
	public LinearLayout planLayout;
    
    
    @Override
	public boolean onCreateOptionsMenu(Menu root)
	{
	    // The title also acts as the identifier, because onOptionsItemSelected switches on it; the
	    // two strings must match exactly.
	    MenuItem item = root.add("Información");
	    item.setIcon(R.drawable.ic_help);  
	    // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the help icon in the toolbar instead of
	    // the overflow menu.
	    item.setShowAsAction(2);	 
	    return true;
	}
    
    
    
    @Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		
		// The Up arrow enabled in onCreate arrives as android.R.id.home. It is routed through
		// onBackPressed so that Up and Back both lead to MainActivity.
		if(item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		
			 return true;
		}
		
		// The switch compares the title with equals. Any other title goes to the superclass.
		switch(item.getTitle().toString())
		{ 
			 

		case "Información":
		    
		    // A value of "1" picks ic_help; any other value, including a missing key, picks
		    // ic_help_negro.
		    if(themePrefs.getString("a", "").equals("1"))
			{   
			   dialogImageRes = R.drawable.ic_help ;
			}
			else
			{
			    dialogImageRes = R.drawable.ic_help_negro ;   
			}
			
			// Every dialog field is assigned before the InfoDialog on the next lines is
			// constructed, because its constructor reads them directly.
			dialogTitle     = "Información PLAN AMIGO";
			dialogSubtitle  = "BAGData le informa sobre la sección PLAN AMIGO";
			dialogBody = "• Ahora puedes llamar a tus amigos y familiares con una tarifa preferencial.\nEl Plan Amigos te ofrece la posibilidad de inscribir hasta 3 números (mínimo 1 y máximo 3), con los cuales podrás establecer llamadas nacionales a una tarifa preferencial de 5 CUP/min. en horario normal del servicio de voz (7:00 AM- 10:59 PM)\n-La activación del servicio tendrá un costo de 25 CUP.\n-Las primeras tres inscripciones de los números son libres de costo. A partir de la 4ta. se cobrará 2.5 CUP por cada una.\n-La eliminación será libre de costo.";
			dialogAcceptText= "Aceptar";            
			infoKey         = "info_planamigo";
			// The InfoDialog object itself is not kept. Its constructor shows the dialog, which
			// stays reachable through infoDialog.
			new InfoDialog(hostActivity);
	        
		    return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onRequestPermissionsResult  (int permsRequestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        
        switch (permsRequestCode)
        {
            case  1000:  
              
                // This runs whenever request 1000 returns, whatever grantResults holds, so title,
                // hostActivity and dualSimEnabled are set even if the user refuses.
                hostActivity = PlanamigoActivity.this;
            
                setTitle("PLAN AMIGO");
                
                dualSimEnabled = dualSimPrefs.getString("keydualsim", "").equals("true");
                 
                break;
            
                
        }
        
    }
    /**
     * Being an inner class, it reads the outer activity's fields directly. All of its work happens
     * in the constructor, so creating one shows a dialog.
     */
    public final class InfoDialog
    {
        public final PlanamigoActivity planamigoActivity;

        public InfoDialog (PlanamigoActivity hostActivity)
        {   
            planamigoActivity = hostActivity;
            
            
            // The dialog is stored in the outer field so that onDestroy can dismiss it later.
            infoDialog = new Dialog(hostActivity);
            // FEATURE_NO_TITLE must be requested before setContentView; after content is added,
            // requestWindowFeature throws.
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setCancelable(true);
            // With a transparent window background, only the layout's own backgrounds show around
            // the dialog content.
            AppUtils.setWindowBackgroundColor(Color.TRANSPARENT, infoDialog.getWindow());
            infoDialog.setContentView(R.layout.dialog);

            LinearLayout fondo =infoDialog.findViewById(R.id.fondoo);
            
           fondo.setBackgroundResource(R.drawable.fondodialogo2);
            
            GradientDrawable gd3 = new GradientDrawable();
			
			gd3.setCornerRadius(40);
			
            LinearLayout linear19 =infoDialog.findViewById(R.id.linear19);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(50);
            
            themePrefs.getString("a", "").equals("1");
            
            LinearLayout   btnAceptar      = infoDialog.findViewById(R.id.button_aceptar); 
            LinearLayout   btnCancelar     = infoDialog.findViewById(R.id.button_cancelar);
            TextView       titleTv         = infoDialog.findViewById(R.id.textd_titulo);
            TextView       subtitleTv      = infoDialog.findViewById(R.id.textd_subtitulo); 
            TextView       dialogTextTv    = infoDialog.findViewById(R.id.textd_dialogo); 
            TextView       cancelTv        = infoDialog.findViewById(R.id.textd_cancelar);
            TextView       acceptTv        = infoDialog.findViewById(R.id.textd_aceptar); 
            ImageView      dialogIcon      = infoDialog.findViewById(R.id.image_titulo_dialog);
            
            titleTv.setText(dialogTitle);
            subtitleTv.setText(dialogSubtitle);
            dialogTextTv.setText(dialogBody);
            // The cancel label is left blank, but the cancel row still gets its own listener
            // below.
            cancelTv.setText("");
            acceptTv.setText(dialogAcceptText);
            dialogIcon.setImageResource(dialogImageRes);
            
            
            // Both listeners receive this InfoDialog, which gives them access to the host through
            // planamigoActivity.
            btnAceptar.setOnClickListener(new PlanamigoInfoDismissListener(this));
            btnCancelar.setOnClickListener(new PlanamigoEmptyDismissListener(this));
            
            // The dialog is shown only after all text, the icon and the listeners are set.
            infoDialog.show();
            
        }
        
     
    }
    
    
    
	
    @SuppressLint("ResourceAsColor")
		@Override 
    	public void onStart(){
    		super.onStart();
    	  
    	CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
		    Window window = getWindow();
			// setStatusBarColor has an effect only when the translucent status flag is cleared and
			// the window draws system bar backgrounds, so both flags are set first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			
			
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			
	    	// When key "a" is "1", fixed drawables and white text are used. Otherwise everything
	    	// follows the saved color name.
	    	if(themePrefs.getString("a", "").equals("1"))
			{
			      collapsingToolbarLayout.setContentScrim(getResources().getDrawable(R.drawable.fondonavegationoscuro));
			      
			      window.setStatusBarColor(Color.parseColor("#240e48"));
			      
			  	  planLayout.setBackgroundResource(R.drawable.fondonuevooscuro);
			      

			      optionLayout1.setBackgroundResource(R.drawable.nuevodiseboton22);
			      	      
			      optionLayout2.setBackgroundResource(R.drawable.nuevodiseboton22);
			      
			      optionLayout3.setBackgroundResource(R.drawable.nuevodiseboton22);
			      
			      optionLayout4.setBackgroundResource(R.drawable.nuevodiseboton22);
			      
			      optionLayout5.setBackgroundResource(R.drawable.nuevodiseboton22);
			      
			      textMin1.setTextColor(Color.parseColor("#ffffff"));
				  textMin2.setTextColor(Color.parseColor("#ffffff"));
				  textMin3.setTextColor(Color.parseColor("#ffffff"));
				  textMin4.setTextColor(Color.parseColor("#ffffff"));
				  textMin5.setTextColor(Color.parseColor("#ffffff"));
				  textMin6.setTextColor(Color.parseColor("#ffffff"));
				  textMin7.setTextColor(Color.parseColor("#ffffff"));
				  textMin8.setTextColor(Color.parseColor("#ffffff"));
				  textMin9.setTextColor(Color.parseColor("#ffffff"));
				  textMin10.setTextColor(Color.parseColor("#ffffff"));
				}
					else{
					    
					    // The color name lives in a separate preference file from the theme key
					    // and is read fresh on each onStart.
					    colorName= getSharedPreferences("color_share" , MODE_PRIVATE).getString("colorkey", "");
                     
                    if (colorName.equals("") || colorName.equals("null")){
                                 
                      colorName="defecto";
                    }
                   
                    // Reset on every onStart so that an unrecognized name such as "blue" falls
                    // back to 0xFF3498DB rather than keeping an earlier value.
                    contentColor = 0xFF3498DB;
                    
                    if ("defecto".equals(colorName)){
			  
                      contentColor = 0xFF3498DB;
			        }else
			      
                    if ("red".equals(colorName)){
			  
                      contentColor = 0xfff44336;
			        }else
			
                    if ("purple".equals(colorName)){
			  
                      contentColor = 0xff673AB7;
			        }else
			    
                    if ("orange".equals(colorName)){
			  
                      contentColor = 0xffff5722;
			        }else
			       
                    if ("pink".equals(colorName)){
			  
                      contentColor = 0xffe91e63;
			        }else
			        
                    if ("green".equals(colorName)){
			  
                      contentColor = 0xff4caf50;
			        }
			      
					    // The scrim fills the collapsing toolbar when it is collapsed, and the
					    // status bar gets the same color.
					    collapsingToolbarLayout.setContentScrim(new ColorDrawable(contentColor));
					    
					    window.setStatusBarColor(contentColor);
					    
					    // This drawable is used when no name below matches.
					    int resourceDraw = R.drawable.ic_dicecirculoazul;
			    
			    // By this point colorName was already replaced with "defecto" if it was empty or
			    // "null", so this block always runs.
			    if(!colorName.equals("") && !colorName.equals("null")){
			    	
		     // These are separate ifs rather than else-ifs, but the names are distinct, so at most
		     // one assignment happens. For example, "green" gives ic_dicecirculoverde.
		     if ("defecto".equals(colorName)) {
				resourceDraw = R.drawable.ic_dicecirculoazul;
			    }if("red".equals(colorName)) {
				resourceDraw = R.drawable.ic_dicecirculorojo;
			    }if("purple".equals(colorName)) {
				resourceDraw = R.drawable.ic_dicecirculopurpura;
			    }if("orange".equals(colorName)){
				resourceDraw = R.drawable.ic_dicecirculonaranja;
			    }if("pink".equals(colorName)) {
				resourceDraw = R.drawable.ic_dicecirculopink;
			    }if("green".equals(colorName)){
				resourceDraw = R.drawable.ic_dicecirculoverde;
			    }
			  }
			    
			      
			      // All five rows get the same drawable chosen above.
			      optionLayout1.setBackgroundResource(resourceDraw);
			      
			      optionLayout2.setBackgroundResource(resourceDraw);
			      
			      optionLayout3.setBackgroundResource(resourceDraw);
			      
			      optionLayout4.setBackgroundResource(resourceDraw);
			      
			      optionLayout5.setBackgroundResource(resourceDraw);
			      
			  
			  	  // This ternary chain maps names to the same colors as the if-chain that sets
			  	  // contentColor, so each text color equals contentColor. For example, "orange"
			  	  // gives 0xffff5722 and an unknown name gives 0xFF3498DB; the nine calls below
			  	  // repeat it.
			  	  textMin1.setTextColor("defecto".equals(colorName) 
												? 0xFF3498DB : "red".equals(colorName) 
												? 0xfff44336 : "purple".equals(colorName)
												? 0xff673AB7 : 	"orange".equals(colorName)
												? 0xffff5722 : "pink".equals(colorName) 
												? 0xffe91e63 : "green".equals(colorName) 
												? 0xff4caf50 : 0xFF3498DB);
								
					
			
				  

				  textMin2.setTextColor("defecto".equals(colorName) 
												? 0xFF3498DB : "red".equals(colorName) 
												? 0xfff44336 : "purple".equals(colorName)
												? 0xff673AB7 : 	"orange".equals(colorName)
												? 0xffff5722 : "pink".equals(colorName) 
												? 0xffe91e63 : "green".equals(colorName) 
												? 0xff4caf50 : 0xFF3498DB);
												
				 
				  textMin3.setTextColor("defecto".equals(colorName) 
													? 0xFF3498DB : "red".equals(colorName) 
													? 0xfff44336 : "purple".equals(colorName)
													? 0xff673AB7 : 	"orange".equals(colorName)
													? 0xffff5722 : "pink".equals(colorName) 
													? 0xffe91e63 : "green".equals(colorName) 
													? 0xff4caf50 : 0xFF3498DB);
													
				
				  textMin4.setTextColor("defecto".equals(colorName) 
													? 0xFF3498DB : "red".equals(colorName) 
													? 0xfff44336 : "purple".equals(colorName)
													? 0xff673AB7 : 	"orange".equals(colorName)
													? 0xffff5722 : "pink".equals(colorName) 
													? 0xffe91e63 : "green".equals(colorName) 
													? 0xff4caf50 : 0xFF3498DB);
													
				 

				  textMin5.setTextColor("defecto".equals(colorName) 
													? 0xFF3498DB : "red".equals(colorName) 
													? 0xfff44336 : "purple".equals(colorName)
													? 0xff673AB7 : 	"orange".equals(colorName)
													? 0xffff5722 : "pink".equals(colorName) 
													? 0xffe91e63 : "green".equals(colorName) 
													? 0xff4caf50 : 0xFF3498DB);
													
				
				  textMin6.setTextColor("defecto".equals(colorName) 
													? 0xFF3498DB : "red".equals(colorName) 
													? 0xfff44336 : "purple".equals(colorName)
													? 0xff673AB7 : 	"orange".equals(colorName)
													? 0xffff5722 : "pink".equals(colorName) 
													? 0xffe91e63 : "green".equals(colorName) 
													? 0xff4caf50 : 0xFF3498DB);
													
				

				  textMin7.setTextColor("defecto".equals(colorName) 
													? 0xFF3498DB : "red".equals(colorName) 
													? 0xfff44336 : "purple".equals(colorName)
													? 0xff673AB7 : 	"orange".equals(colorName)
													? 0xffff5722 : "pink".equals(colorName) 
													? 0xffe91e63 : "green".equals(colorName) 
													? 0xff4caf50 : 0xFF3498DB);
													
				

				  textMin8.setTextColor("defecto".equals(colorName) 
													? 0xFF3498DB : "red".equals(colorName) 
													? 0xfff44336 : "purple".equals(colorName)
													? 0xff673AB7 : 	"orange".equals(colorName)
													? 0xffff5722 : "pink".equals(colorName) 
													? 0xffe91e63 : "green".equals(colorName) 
													? 0xff4caf50 : 0xFF3498DB);
													
		
				  textMin9.setTextColor("defecto".equals(colorName) 
													? 0xFF3498DB : "red".equals(colorName) 
													? 0xfff44336 : "purple".equals(colorName)
													? 0xff673AB7 : 	"orange".equals(colorName)
													? 0xffff5722 : "pink".equals(colorName) 
													? 0xffe91e63 : "green".equals(colorName) 
													? 0xff4caf50 : 0xFF3498DB);
													
		

				  textMin10.setTextColor("defecto".equals(colorName) 
													? 0xFF3498DB : "red".equals(colorName) 
													? 0xfff44336 : "purple".equals(colorName)
													? 0xff673AB7 : 	"orange".equals(colorName)
													? 0xffff5722 : "pink".equals(colorName) 
													? 0xffe91e63 : "green".equals(colorName) 
													? 0xff4caf50 : 0xFF3498DB);
													
		
				}
		 	
    	}
    
  
  @Override
		public void onCreate (Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
		// The layout must be inflated before any findViewById call below, or those lookups return
		// null.
		setContentView (R.layout.planamigo2);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar. The null check covers the case
        // where no action bar is returned.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        
        if(ab != null)
	    {   
    		ab.setDisplayHomeAsUpEnabled(true);
    		
		}
		
		
		
		// These views are stored in fields because onStart recolors them on every start.
		planLayout = findViewById(R.id.linearfinfoplanamigol);
		
		textMin1 = findViewById(R.id.textmin1);
	    textMin2 = findViewById(R.id.textmin2);
	    textMin3 = findViewById(R.id.textmin3);
	    textMin4 = findViewById(R.id.textmin4);
	    textMin5 = findViewById(R.id.textmin5);
	    textMin6 = findViewById(R.id.textmin6);
	    textMin7 = findViewById(R.id.textmin7);
	    textMin8 = findViewById(R.id.textmin8);
	    textMin9 = findViewById(R.id.textmin9);
	    textMin10 = findViewById(R.id.textmin10);
	    
	    final LinearLayout linear2 = findViewById(R.id.linear2);
		final NestedScrollView vscroll1 = findViewById(R.id.vscroll1);
		final LinearLayout linear3 = findViewById(R.id.linear3);
	    final LinearLayout linear20 = findViewById(R.id.linear20);
	    final TextView textview1 = findViewById(R.id.textview1);
	    final LinearLayout linear4 = findViewById(R.id.linear4);
	    final LinearLayout linear1 = findViewById(R.id.linear1);
	    final LinearLayout linear24 = findViewById(R.id.linear24);
		
	    optionLayout1 = findViewById(R.id.linear8);
	    final LinearLayout linear11 = findViewById(R.id.linear11);
	
	    
	    optionLayout2 = findViewById(R.id.linear22);
	    final LinearLayout linear10 = findViewById(R.id.linear10);
        
        optionLayout3 = findViewById(R.id.linear12);
	    final LinearLayout linear14 = findViewById(R.id.linear14);

        optionLayout4 = findViewById(R.id.linear15);
	    final LinearLayout linear17 = findViewById(R.id.linear17);
	    
	    optionLayout5 = findViewById(R.id.linear18);
	    final ImageView imageview3 = findViewById(R.id.imageview3);
	    final LinearLayout linear9 = findViewById(R.id.linear9);
	    final TextView estadoplan = findViewById(R.id.estadoplan);
	    final TextView textview4 = findViewById(R.id.textview4);
	    final ImageView imageview8 = findViewById(R.id.imageview8);
	    final LinearLayout linear23 = findViewById(R.id.linear23);
	    final TextView onoff = findViewById(R.id.onoff);
	    final TextView textview9 = findViewById(R.id.textview9);
	    final ImageView imageview4 = findViewById(R.id.imageview4);
	    final LinearLayout linear13 = findViewById(R.id.linear13);
	    final TextView adicionarnumero = findViewById(R.id.adicionarnumero);
	    final TextView textview5 = findViewById(R.id.textview5);
	    final ImageView imageview5 = findViewById(R.id.imageview5);
	    final LinearLayout linear16 = findViewById(R.id.linear16);
	    final TextView eliminanumero = findViewById(R.id.eliminanumero);
	    final TextView textviewnombre = findViewById(R.id.textviewnombre);
	    final ImageView imageview6 = findViewById(R.id.imageview6);
	    final LinearLayout linear19 = findViewById(R.id.linear19);
	    final TextView listado = findViewById(R.id.listado);
	    final TextView textview7 = findViewById(R.id.textview7);
	    final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	    
	    
	    dialogBuilder = new AlertDialog.Builder(this);
	    // Key "a" in this file selects the theme branch used in onStart
	    // and in the menu.
	    themePrefs = getSharedPreferences("f",MODE_PRIVATE);
	    SharedPreferences colorSharePrefs = getSharedPreferences("color_share", MODE_PRIVATE);
	    destroyPrefs = getSharedPreferences("Share_Destroy",MODE_PRIVATE);
	    SharedPreferences saldoPrefs = getSharedPreferences("share_saldo", MODE_PRIVATE);
	    SharedPreferences saldoPrefs2 = getSharedPreferences("share_saldo_numero", MODE_PRIVATE);
	    SharedPreferences pakete_pref = getSharedPreferences("share_pakete", MODE_PRIVATE);
	    SharedPreferences correo = getSharedPreferences("share_correo", MODE_PRIVATE);
	    SharedPreferences sharebonosaldo = getSharedPreferences("share_bono_saldo", MODE_PRIVATE);
	    SharedPreferences sharebononacional = getSharedPreferences("share_bono_nacional", MODE_PRIVATE);
	    SharedPreferences sharebonolte = getSharedPreferences("share_bono_lte", MODE_PRIVATE);
	    SharedPreferences shareplanvoz = getSharedPreferences("share_plan_voz", MODE_PRIVATE);
	    SharedPreferences shareplansms = getSharedPreferences("share_plan_sms", MODE_PRIVATE);
	    // dualSimPrefs must be assigned before the permission branch below reads it, and before
	    // the permission callback runs.
	    dualSimPrefs   = getSharedPreferences("share_dualsim",  MODE_PRIVATE); 
		   
		confirmDialogBuilder = new AlertDialog.Builder(this);
		
      
        
        // Each row listener receives this activity and can read its fields.
        optionLayout1.setOnClickListener(new PlanamigoCallClickListener(PlanamigoActivity.this));
 
		
		
		optionLayout2.setOnClickListener(new PlanAmigoActivateListener(this));
		
	    
	    optionLayout3.setOnClickListener(new PlanamigoFirstCodeListener(this));
	    
	    
	    
	    optionLayout4.setOnClickListener(new PlanamigoSecondCodeListener(this));
	    
	    
	    optionLayout5.setOnClickListener(new PlanamigoCallListener(PlanamigoActivity.this)); 
	    

		
		// -1 is PackageManager.PERMISSION_DENIED. In that case setup waits for
		// onRequestPermissionsResult, and the title is not set until then.
		if (ContextCompat.checkSelfPermission(PlanamigoActivity.this,
                Manifest.permission.CALL_PHONE)==-1) {
			    
                ActivityCompat.requestPermissions(PlanamigoActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                		1000);
	            
        } 
		else
		{   
			
			// These are the same three steps as in the permission callback; if one path changes,
			// the other must change to match.
			hostActivity = PlanamigoActivity.this;
			
			setTitle("PLAN AMIGO");
			
			dualSimEnabled = dualSimPrefs.getString("keydualsim", "").equals("true");
		}

		// The fragment is added only on first creation. After recreation the FragmentManager
		// restores it, so adding it again would create a duplicate.
		if (savedInstanceState == null) {
			AppUtils.addFragment(getFragmentManager().beginTransaction(), R.id.planamigoxml);
		}
    }
    
    @Override
	public void onActivityResult ( final int requestCode, final int responseCode,
	final Intent i )
	{super.onActivityResult( requestCode, responseCode,  i );
	}
	
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Close this screen when the check does not pass
        if(access.AccessChecker.isAllowed(PlanamigoActivity.this))
        {   
        }
        else
        {   
            finish();
        }
    }

	@Override
	public	void onDestroy() {
		// The dialog is dismissed while the activity still exists, so the dialog's window does not
		// outlive it.
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
		super.onDestroy();
		// Written after super.onDestroy on every destroy, including when onResume finishes this
		// instance because the check does not pass.
		AppUtils.savePreferenceNow(destroyPrefs, "destrui_key", "destrui");
		
	}
	
}
