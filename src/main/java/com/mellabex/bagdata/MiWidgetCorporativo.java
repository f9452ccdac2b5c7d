/*
 * Home-screen widget that shows a cached balance, data package and SMS plan, and refreshes them
 * with a USSD request when a row is tapped. onUpdate rebuilds the views for each widget id from
 * three preference files, wires row, logo and SIM-switch taps, and stamps the time. onReceive
 * handles those taps: "on" and "off" store the switch state and broadcast an update, while the row
 * actions send the fixed code on API 26 and later. The reply callback splits the text, saves three
 * parts under the keys onUpdate reads, and broadcasts ACTION_APPWIDGET_UPDATE so the views are
 * redrawn.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import androidx.core.content.ContextCompat;

public class MiWidgetCorporativo extends AppWidgetProvider {
	
	/**
	 * Working copies of the three texts: onUpdate fills them from preferences, and the USSD
	 * callback clears and rebuilds them before saving.
	 */
	public String saldo = "", pakete = "", plan_sms = "";
	
	/**
	 * Re-opened at the top of onUpdate and onReceive, since either can be the first call on this
	 * instance; the USSD callback writes through these same handles.
	 */
	public SharedPreferences prefs, prefs2, prefs3, switchsim;
	
	@SuppressLint({ "NewApi", "UnspecifiedImmutableFlag" })
	@Override
	public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	  // One RemoteViews is built and pushed per requested id, so every widget gets the same
	  // content and tap targets.
	  for (int i = 0; i < appWidgetIds.length; ++i) {
	
		  prefs = context.getSharedPreferences("share_saldo_corporativo", Context.MODE_PRIVATE);
		  prefs2 = context.getSharedPreferences("share_pakete_corporativo", Context.MODE_PRIVATE);
		  prefs3 = context.getSharedPreferences("share_plan_sms_corporativo", Context.MODE_PRIVATE);
		  switchsim = context.getSharedPreferences("share_switchsin", Context.MODE_PRIVATE);
		  
		
		  AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		  ComponentName thisWidget = new ComponentName(context, MiWidgetCorporativo.class);
		  // All ids of this provider, not only the requested ones, go into the tap intents'
		  // extras.
		  int[] allWidgetIds = widgetManager.getAppWidgetIds(thisWidget);

		  PendingIntent pptt1;
		  PendingIntent pptt2;
		  PendingIntent pptt3; 
	      
	      int SDK_INT = android.os.Build.VERSION.SDK_INT;
	        // From API 26 row taps broadcast back to this provider so onReceive can call
	        // sendUssdRequest, which exists only from that level; earlier versions open a call to
	        // the code instead.
	        if (SDK_INT >= Build.VERSION_CODES.O) {
	        	Intent intent1 = new Intent(context, MiWidgetCorporativo.class); 
	            Intent intent2 = new Intent(context, MiWidgetCorporativo.class);
	            Intent intent3 = new Intent(context, MiWidgetCorporativo.class);

  		    	// These action strings are matched literally in onReceive; all three
  		    	// PendingIntents use request code 0, so only their distinct actions keep them from
  		    	// resolving to one PendingIntent.
  		    	intent1.setAction("android.appwidget.action.APPWIDGET_CONFIGURE");
  		    	intent2.setAction("android.appwidget.action.APPWIDGET_PICK");
  		    	intent3.setAction("appWidgetOptions");
  		    	    
  		    	intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
  		    	intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
  		    	intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
	            pptt1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE); 
	            pptt2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
	            pptt3 = PendingIntent.getBroadcast(context, 0, intent3, PendingIntent.FLAG_IMMUTABLE);
	        }
	        else {
		        // Uri.encode turns '#' into %23 so it stays part of the number instead of starting
		        // a URI fragment; ACTION_CALL needs the CALL_PHONE permission.
		        pptt1 = PendingIntent.getActivity(context, 0,new Intent(Intent.ACTION_CALL,Uri.parse("tel:" +Uri.encode( "*111#"))), PendingIntent.FLAG_UPDATE_CURRENT);
		        pptt2 = PendingIntent.getActivity(context, 0,new Intent(Intent.ACTION_CALL,Uri.parse("tel:" +Uri.encode( "*111#"))), PendingIntent.FLAG_UPDATE_CURRENT);
		        pptt3 = PendingIntent.getActivity(context, 0,new Intent(Intent.ACTION_CALL,Uri.parse("tel:" +Uri.encode( "*111#"))), PendingIntent.FLAG_UPDATE_CURRENT);
	        }

	      RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mi_widget_corporativo); 
	      Intent newActivity = new Intent(context, MainActivity.class);
	      // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags; the logo
	      // opens MainActivity.
	      if (SDK_INT >= Build.VERSION_CODES.M) {
	            views.setOnClickPendingIntent(R.id.logo_widget, PendingIntent.getActivity(context, 0,newActivity,PendingIntent.FLAG_IMMUTABLE));
	        }
	        else {
	        	views.setOnClickPendingIntent(R.id.logo_widget, PendingIntent.getActivity(context, 0, newActivity, 0));
	        }
	        
	      // The stored switch state picks which switch image is visible and which action a tap
	      // sends: when on a tap sends "off", when off it sends "on", so each tap toggles.
	      boolean sw = switchsim.getBoolean("simcorporativo", false);

	      if(sw){
	      	  views.setViewVisibility(R.id.switchsinon, View.VISIBLE);
	      	  views.setViewVisibility(R.id.switchsin, View.GONE);
	      }else{
	      	views.setViewVisibility(R.id.switchsinon, View.GONE);
	      	views.setViewVisibility(R.id.switchsin, View.VISIBLE);
	      }
	      
	      PendingIntent preferenceOff;
	      PendingIntent preferenceOn;
		  
	      Intent intentoff, intenton;
	      // Same API 23 rule as the logo, with FLAG_UPDATE_CURRENT below it.
	      int flag = SDK_INT >= Build.VERSION_CODES.M ?
	              PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
	      intentoff = new Intent(context, MiWidgetCorporativo.class);
	      intentoff.setAction("off");
	      intentoff.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
	      intentoff.putExtra("value", "off");
	      // Request code 0 is also used by the row intents; the "off" and "on" actions keep each
	      // PendingIntent distinct.
	      preferenceOff = PendingIntent.getBroadcast(context, 0, intentoff, flag);
	      intenton = new Intent(context, MiWidgetCorporativo.class);
	      intenton.setAction("on");
	      intenton.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
	      intenton.putExtra("value", "on");
	      preferenceOn = PendingIntent.getBroadcast(context, 0, intenton, flag);
	
	      if(sw){
	    	  // Both the whole line layout and the visible switch image send the toggle.
	    	  views.setOnClickPendingIntent(R.id.lineasim, preferenceOff);
	    	  views.setOnClickPendingIntent(R.id.switchsinon, preferenceOff);
	      }else{
	    	  views.setOnClickPendingIntent(R.id.lineasim, preferenceOn);
	    	  views.setOnClickPendingIntent(R.id.switchsin, preferenceOn);
	      }
	      
	      views.setOnClickPendingIntent(R.id.linear_saldow, pptt1);
	      views.setOnClickPendingIntent(R.id.linear_internetw, pptt2);
	      views.setOnClickPendingIntent(R.id.linear_plansmsw, pptt3);
	      
	     // An empty string or the literal "null" counts as no value; the balance then keeps the
	     // layout's own text, while the two rows below show "Actualizar" instead.
	     if (!prefs.getString("keysaldo_corporativo", "").equals("") && !prefs.getString("keysaldo_corporativo", "").equals("null"))
	     {		
	    	 String cadena = "";
	    	 cadena+=prefs.getString("keysaldo_corporativo", "");
	    	 saldo = cadena;
	    	 views.setTextViewText(R.id.text_saldow, cadena);
	     }
	     
	     
	     if (!prefs2.getString("keypakete_corporativo", "").equals("") && !prefs2.getString("keypakete_corporativo", "").equals("null"))
	     {		
	    	 String cadena = "";
	    	 cadena+=prefs2.getString("keypakete_corporativo", "");
	    	 pakete = cadena;
	    	 views.setTextViewText(R.id.text_internetw, cadena);
	     }
	     else
	     {
	    	 views.setTextViewText(R.id.text_internetw, "Actualizar");
	     }
	     
	     if (!prefs3.getString("keyplansms_corporativo", "").equals("") && !prefs3.getString("keyplansms_corporativo", "").equals("null"))
	     {		
	    	 String cadena = "";
	    	 cadena+=prefs3.getString("keyplansms_corporativo", "");
	    	 plan_sms = cadena;
	    	 views.setTextViewText(R.id.text_plansmsw, cadena);
	     }
	     else
	     {
	    	 views.setTextViewText(R.id.text_plansmsw, "Actualizar");
	     }
	     
	    //Fecha y Hora
		  SimpleDateFormat formateador = new SimpleDateFormat("HH:mm:ss");
	      // 24-hour HH:mm:ss in the device's default time zone.
	      String fechahora = formateador.format(Calendar.getInstance().getTime());
	      
	      Calendar calendario = Calendar.getInstance();
			int year = calendario.get(Calendar.YEAR);
			int mes= calendario.get(Calendar.MONTH);
			int dia = calendario.get(Calendar.DATE);
			// Calendar.MONTH is zero-based, hence the +1; nothing is zero-padded, so month index 2
			// prints as 3 and day 5 as 5.
			String fecha = dia+"/"+(mes+1)+"/"+year;
	      
	      // Time and date share one TextView on two lines and are refreshed on every update
	      // broadcast.
	      views.setTextViewText(R.id.text_hora, fechahora + "\n" + fecha);


	      // Tell the AppWidgetManager to perform an update on the current app widget
	      appWidgetManager.updateAppWidget(appWidgetIds[i], views);
	  }
	}
	
	/**
	 * Entry point for every broadcast to this provider: the custom switch and row actions are
	 * handled first, then super.onReceive dispatches standard widget actions such as
	 * ACTION_APPWIDGET_UPDATE to onUpdate.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	@Override
    public void onReceive(final Context context, Intent intent) { 
		
		// Re-opened here because this instance may never have run onUpdate, and the USSD callback
		// saves through these handles.
		prefs = context.getSharedPreferences("share_saldo_corporativo", Context.MODE_PRIVATE); 
		prefs2 = context.getSharedPreferences("share_pakete_corporativo", Context.MODE_PRIVATE);
		prefs3 = context.getSharedPreferences("share_plan_sms_corporativo", Context.MODE_PRIVATE);
		switchsim = context.getSharedPreferences("share_switchsin", Context.MODE_PRIVATE);
		// All three rows send this same code; they differ only in the Toast label.
		final String ussd = "*111#";
		
		// Stays empty unless a row action matches, and an empty code skips the USSD block.
		String ussdCode = "";
		
		// The switch actions are handled only when the intent carries an action.
		if (intent.getAction() != null)
		{ 
			try
			{
				String PhoneName = intent.getAction();
				// Stores true, then broadcasts an update with all ids so onUpdate redraws the
				// switch image and swaps the tap to "off"; apply updates the in-memory preferences
				// at once, so onUpdate reads the new value.
				if (PhoneName.equals("on"))
				{
					switchsim.edit().putBoolean("simcorporativo", true).apply();
					try
					{
						
						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
						ComponentName componentName = new ComponentName(context,MiWidgetCorporativo.class) ;
				        int allWidgetIds[] = appWidgetManager.getAppWidgetIds(componentName);
				        Intent update_intent=new Intent(context,MiWidgetCorporativo.class);
				        update_intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			
				        update_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
				        context.sendBroadcast(update_intent); 
				        
					} catch (Exception e){
				        e.printStackTrace();
				    }
				}
				
				// Mirror of "on": stores false and triggers the same redraw.
				if (PhoneName.equals("off"))
				{
					switchsim.edit().putBoolean("simcorporativo", false).apply();
					try
					{
						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
						ComponentName componentName = new ComponentName(context,MiWidgetCorporativo.class) ;
				        int allWidgetIds[] = appWidgetManager.getAppWidgetIds(componentName);
				        Intent update_intent=new Intent(context,MiWidgetCorporativo.class);
				        update_intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			
				        update_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
				        context.sendBroadcast(update_intent); 
					} catch (Exception e){
				        e.printStackTrace();
				    }
				}

			} catch (Exception e){
		        e.printStackTrace();
		    }

		}
		
		 // These three action strings come from the row PendingIntents built in onUpdate for the
		 // balance, data and SMS rows; each shows its label and selects the code.
		 if (intent.getAction().equals("android.appwidget.action.APPWIDGET_CONFIGURE")) 
	    {
	    	 Toast.makeText(context, "saldo", Toast.LENGTH_LONG).show();
	    	 
	    	 ussdCode = ussd;
	    }
		   
		 if (intent.getAction().equals("android.appwidget.action.APPWIDGET_PICK")) 
	    {
			 ussdCode = ussd;
			 Toast.makeText(context, "Datos internet", Toast.LENGTH_LONG).show();
		 }
		 
		 if (intent.getAction().equals("appWidgetOptions")) 
		 {
			 ussdCode = ussd;
			 Toast.makeText(context, "sms", Toast.LENGTH_LONG).show();
		 }
		
		 // Below API 26 the rows dial directly, so these actions only arrive here on versions that
		 // have sendUssdRequest.
		 if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ussdCode.equals("")) { 
			 final TelephonyManager mTelephonyManager;
			 try {
				 mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				 // Without CALL_PHONE this returns before super.onReceive. Only tap broadcasts
				 // reach this block, so no update broadcast is lost.
				 if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
	      			        PackageManager.PERMISSION_GRANTED) {
					 return;
					 
	      		}
				 else
				 {
					 SubscriptionManager m = (SubscriptionManager) context
					         .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
					 
					 TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					
					 // Raw list of SubscriptionInfo; may be null or empty when no SIM is active.
					 List sl = m.getActiveSubscriptionInfoList();
					 
					 int cclll = 0;
					 
					 // With the switch on and a second active subscription, that one is used;
					 // otherwise the first. With none active, the switch is reset and the default
					 // TelephonyManager is kept.
					 if (sl != null && sl.size() > 0) {
					 	
						 SubscriptionInfo sf;
						 if (switchsim.getBoolean("simcorporativo", false) == true && sl.size() > 1)
						 {
							 sf = (SubscriptionInfo)sl.get(1);
						 }
						 else
						 {
							 sf = (SubscriptionInfo)sl.get(0);
						 }
						 
					 	cclll = sf.getSubscriptionId();
					 	// createForSubscriptionId returns a TelephonyManager bound to that
					 	// subscription, so the request goes out on the chosen SIM.
					 	manager = manager.createForSubscriptionId(cclll);
					 }
					 else {
						 switchsim.edit().putBoolean("simcorporativo", false).apply();
					 }
					 
					 // Runs on mainHandler's thread once the network answers: it parses the reply,
					 // saves the parts and triggers a redraw.
					 TelephonyManager.UssdResponseCallback callback = new TelephonyManager.UssdResponseCallback() {
						 @Override
						    public void onReceiveUssdResponse(TelephonyManager telephonyManager, String request, CharSequence response) {
							 	super.onReceiveUssdResponse(telephonyManager, request, response);
							 	// Concatenation turns a null response into "null", which fails the
							 	// checks below and leads only to a redraw.
							 	String cc = "" + response;
							 	int ll = cc.length();
							 	Toast.makeText(context, response, Toast.LENGTH_LONG).show();
							 	boolean vozactiva = cc.startsWith("Voz: ");
							 	// One single-character string per index lets the loops below
							 	// rebuild substrings from index ranges.
							 	String[] charArray = new String[ll];
							 	
							 	 for (int ii = 0; ii < ll; ii++)
							     {
							         charArray[ii] = "" + cc.charAt(ii);
							     }
							 	
							 	  // Only replies of at least 15 characters that start with "Voz: "
							 	  // are split; anything else leaves the stored values untouched.
							 	  if (cc.length() >= 15 && vozactiva)
						            {
						            	saldo = "";
						            	pakete = "";
						            	plan_sms = "";
						        		
						        		// Example: "Voz: 1 SMS: 2 Datos: 3" (22 characters) has
						        		// "SMS:" at 7 and "Datos:" at 14, giving balance "Voz: 1
						        		// ", plan "SMS: 2 " and package "Datos: 3". Without "SMS:"
						        		// the index is -1, so the balance stays empty and the plan
						        		// is skipped.
						        		int plan_sms_index = cc.indexOf("SMS:");
						        		
						        		int pakete_index = cc.indexOf("Datos:");
						        		
						        		//DESGLOSA EL SALDO
						                for (int iii = 0; iii < plan_sms_index; iii++)
						                {
						                    saldo += charArray[iii];
						                }
						                
						                // SIN "Datos:" EL PLAN SMS LLEGA HASTA EL FINAL
						                if (pakete_index <= 0)
						                {
						                	pakete_index = cc.length();
						                }
						                
						                //DESGLOSA EL PLAN SMS
						                if (plan_sms_index >= 0)
						                {
						                	// If "Datos:" comes before "SMS:", this range is empty
						                	// and the plan stays blank.
						                	for (int kkk = plan_sms_index; kkk < pakete_index; kkk++)
							                {
							                    plan_sms += charArray[kkk];
							                }
						                }
						                
						                //DESGLOSA EL PAKETE
						                if (pakete_index >= 0)
						                {
							                for (int kkk = pakete_index; kkk < cc.length(); kkk++)
							                {
							                    pakete += charArray[kkk];
							                }
						                }
						                
						                // Saved even when empty; onUpdate's empty checks then
						                // decide what each row shows.
						                prefs.edit().putString("keysaldo_corporativo", saldo).apply();
						               	prefs2.edit().putString("keypakete_corporativo", pakete).apply();
						               	prefs3.edit().putString("keyplansms_corporativo", plan_sms).apply(); 	
						               	
						               	// The update broadcast reaches super.onReceive, which runs
						               	// onUpdate to redraw from the values just saved; any
						               	// failure here is ignored.
						               	try
						       			{  
						       				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
						       				
						       				ComponentName componentName = new ComponentName(context,MiWidgetCorporativo.class) ;
						       		        int allWidgetIds[] = appWidgetManager.getAppWidgetIds(componentName);
						       		        Intent update_intent=new Intent(context,MiWidgetCorporativo.class);
						       		        update_intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						       	
						       		        update_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
						       		        context.sendBroadcast(update_intent); 
						       			} catch (Exception e){ }
						               	
						            }
						            else
						            {
						            	 
						             	// Unparsed replies still trigger a redraw, which refreshes
						             	// the timestamp while keeping the old values.
						             	try
						    			{
						     				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
						     				ComponentName componentName = new ComponentName(context,MiWidgetCorporativo.class) ;
						     		        int allWidgetIds[] = appWidgetManager.getAppWidgetIds(componentName);
						     		        Intent update_intent=new Intent(context,MiWidgetCorporativo.class);
						     		        update_intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						     	
						     		        update_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
						     		        context.sendBroadcast(update_intent);
						     				
						    			}catch (Exception e){}
						             }
							 }
						    // Failures go only to the base class: nothing is stored and the widget
						    // is not redrawn.
						    @Override
						    public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager, String request, int failureCode) {
						        super.onReceiveUssdResponseFailed(telephonyManager, request, failureCode);
						    }
						};

						// new Handler() binds to the calling thread's looper; onReceive runs on
						// the main thread, so the callback and its Toasts run there too.
						Handler mainHandler = new Handler();
						manager.sendUssdRequest(ussdCode, callback, mainHandler);  
				 }
				 
			 } catch (Exception e){
		    }
		  } 
        
        context.toString();
        intent.toString(); 
        // Dispatches standard widget broadcasts, including the update intents sent above, to
        // onUpdate; the base class ignores the custom actions.
        super.onReceive(context, intent);

    }
	
}
