/*
 * Keeps a home screen widget in step with the account figures that the phone's USSD replies
 * report. onUpdate reads about a dozen SharedPreferences files, fills the widget's text fields and
 * wires each tappable area to a PendingIntent. From Android O on, those taps return to onReceive,
 * which picks a USSD code, sends it through TelephonyManager and parses the reply text in the
 * callback. The callback stores the parsed fragments back into the same preference files and
 * broadcasts ACTION_APPWIDGET_UPDATE, which super.onReceive turns into onUpdate. The preference
 * files are the only state shared between the request, the parse and the redraw.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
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
import java.util.Objects;

// Home screen widget that shows balance, data and bonus info obtained through USSD queries.
public class MiWidget extends AppWidgetProvider {
    /**
     * Scratch text built during one call. onUpdate assigns these while it draws, and the USSD
     * callback assigns them while it parses. They are read back only within that same call, so the
     * preference files, not these fields, carry values between broadcasts.
     */
    public String saldo = "";
    public String correo = "";
    public String paquete = "";
    public String bonoSaldo = "";
    public String bonoNacional = "";
    public String bonoLte = "";
    public String planVoz = "";
    public String planSms = "";
    public String bolsaDiaria = "";
    public String bonoSms = "";
    public String bonoInternet = "";
    public String bonoMin = "";

    /**
     * One handle per named preference file, each holding one or a few keys. onUpdate and onReceive
     * reopen them first thing, so nothing depends on values left over from an earlier call.
     */
    public SharedPreferences licenciaPrefs;
    public SharedPreferences switchSinPrefs;
    public SharedPreferences saldoPrefs;
    public SharedPreferences saldoNumeroPrefs;
    public SharedPreferences correoPrefs;
    public SharedPreferences paquetePrefs;
    public SharedPreferences bonoSaldoPrefs;
    public SharedPreferences bonoNacionalPrefs;
    public SharedPreferences bonoLtePrefs;
    public SharedPreferences planVozPrefs;
    public SharedPreferences planSmsPrefs;
    public SharedPreferences bolsaDiariaPrefs;
    public SharedPreferences bonoSmsPrefs;
    public SharedPreferences bonoInternetPrefs;
    public SharedPreferences bonoMinPrefs;

    /**
     * Rebuilds every instance of the widget from the stored preferences. It only reads state and
     * never starts a USSD request; the actual queries begin from the click intents it installs. It
     * runs both for system updates and for the ACTION_APPWIDGET_UPDATE broadcasts that onReceive
     * sends after the stored state changes.
     */
    @Override
    @SuppressLint("UnspecifiedImmutableFlag")
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets an identical RemoteViews. The preference files and click intents are
        // rebuilt inside the loop, so they hold no per-id data and are the same for every
        // instance.
        for (int appWidgetId : appWidgetIds) {
            saldoPrefs = context.getSharedPreferences("share_saldo",Context.MODE_PRIVATE);
            saldoNumeroPrefs= context.getSharedPreferences("share_saldo_numero",Context.MODE_PRIVATE);
            correoPrefs = context.getSharedPreferences("share_correo",Context.MODE_PRIVATE);
            paquetePrefs = context.getSharedPreferences("share_pakete",Context.MODE_PRIVATE);
            saldoPrefs = context.getSharedPreferences("share_saldo",Context.MODE_PRIVATE);
            bonoSaldoPrefs = context.getSharedPreferences("share_bono_saldo",Context.MODE_PRIVATE);
            bonoNacionalPrefs = context.getSharedPreferences("share_bono_nacional",Context.MODE_PRIVATE);
            bonoLtePrefs = context.getSharedPreferences("share_bono_lte",Context.MODE_PRIVATE);
            licenciaPrefs = context.getSharedPreferences("share_licencia",Context.MODE_PRIVATE);
            planSmsPrefs = context.getSharedPreferences("share_plan_sms",Context.MODE_PRIVATE);//smsprefs
            planVozPrefs = context.getSharedPreferences("share_plan_voz",Context.MODE_PRIVATE);
            bonoInternetPrefs = context.getSharedPreferences("share_bono_internet",Context.MODE_PRIVATE);
            bonoSmsPrefs = context.getSharedPreferences("share_bono_sms",Context.MODE_PRIVATE);
            bonoMinPrefs = context.getSharedPreferences("share_bono_min",Context.MODE_PRIVATE);
            bolsaDiariaPrefs = context.getSharedPreferences("share_bolsa_diaria",Context.MODE_PRIVATE);
            switchSinPrefs = context.getSharedPreferences("share_switchsin", Context.MODE_PRIVATE);
            final ComponentName thisWidget = new ComponentName(context, MiWidget.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context );
            // All ids of this provider, not just the ones passed in. They ride along in every
            // click intent, although the click handling in onReceive never reads them back.
            int[] allWidgetIds = manager.getAppWidgetIds(thisWidget);
            // From Android O on, clicks are sent back to this receiver, which sends the USSD request itself
            PendingIntent pendingSaldo;
            PendingIntent pendingBono ;
            PendingIntent pendingInternet ;
            PendingIntent pendingMins ;
            PendingIntent pendingSms ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // All five broadcasts use request code 0. They still stay distinct PendingIntents
                // because Intent.filterEquals compares the action, and each one carries a
                // different action string. Framework action constants are reused here only as
                // private tags, and onReceive maps each tag to one USSD code: CONFIGURE to
                // balance, PICK to data, BIND to bonus, "appWidgetCategory" to voice,
                // "appWidgetOptions" to SMS.
                pendingSaldo = PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds), PendingIntent.FLAG_IMMUTABLE);
                pendingInternet = PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction(AppWidgetManager.ACTION_APPWIDGET_PICK).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds), PendingIntent.FLAG_IMMUTABLE);
                pendingBono= PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction(AppWidgetManager.ACTION_APPWIDGET_BIND).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds), PendingIntent.FLAG_IMMUTABLE);
                pendingMins= PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction("appWidgetCategory").putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds), PendingIntent.FLAG_IMMUTABLE);
                pendingSms = PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction("appWidgetOptions").putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds), PendingIntent.FLAG_IMMUTABLE);
            }else {
                // Before Android O there is no sendUssdRequest, so each tap dials the code
                // directly with ACTION_CALL. The '#' is written as "%23" because a raw '#' in a
                // tel: URI would be parsed as a fragment separator and cut off the end of the
                // code.
                pendingSaldo = PendingIntent.getActivity(context, 0,new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*222%23")), PendingIntent.FLAG_UPDATE_CURRENT);
                pendingInternet = PendingIntent.getActivity(context, 0,new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*222*328%23")), PendingIntent.FLAG_UPDATE_CURRENT);
                pendingBono = PendingIntent.getActivity(context, 0,new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*222*266%23")), PendingIntent.FLAG_UPDATE_CURRENT);
                pendingMins = PendingIntent.getActivity(context, 0,new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*222*869%23")), PendingIntent.FLAG_UPDATE_CURRENT);
                pendingSms = PendingIntent.getActivity(context, 0,new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*222*767%23")), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mi_widget);
            Intent i1 = new Intent(context, MainActivity.class);
            PendingIntent pendingIntentLogo = null;
            // FLAG_IMMUTABLE exists only from API 23. Older versions pass 0 flags for this
            // activity intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                pendingIntentLogo = PendingIntent.getActivity(context, 0, i1,PendingIntent.FLAG_IMMUTABLE);
            }else{
                pendingIntentLogo = PendingIntent.getActivity(context, 0, i1,0);
            }
            views.setOnClickPendingIntent(R.id.logo_widget, pendingIntentLogo);
            // The balance area is the only query area wired the same way regardless of license
            // state.
            views.setOnClickPendingIntent(R.id.linear_saldow, pendingSaldo);
            // The license counts as valid only when the stored value is exactly "comprada". Any
            // other value, including a missing key, routes all six paid areas to the
            // Escoja_licencia activity instead of a query. Three of those areas share
            // pendingInternet, so tapping any of them sends the same data query.
            if (licenciaPrefs.getString("keylicencia","").equals("comprada")){
                views.setOnClickPendingIntent(R.id.linear_bonow, pendingBono);
                views.setOnClickPendingIntent(R.id.linear_internetw, pendingInternet);
                views.setOnClickPendingIntent(R.id.linear_bolsacorreow, pendingInternet);
                views.setOnClickPendingIntent(R.id.linear_bolsadiariaw, pendingInternet);
                views.setOnClickPendingIntent(R.id.linear_planvozw, pendingMins);
                views.setOnClickPendingIntent(R.id.linear_plansmsw, pendingSms);
            }else {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, Escoja_licencia.class),0);
                views.setOnClickPendingIntent(R.id.linear_bonow, pendingIntent);
                views.setOnClickPendingIntent(R.id.linear_internetw, pendingIntent);
                views.setOnClickPendingIntent(R.id.linear_bolsacorreow, pendingIntent);
                views.setOnClickPendingIntent(R.id.linear_bolsadiariaw, pendingIntent);
                views.setOnClickPendingIntent(R.id.linear_planvozw, pendingIntent);
                views.setOnClickPendingIntent(R.id.linear_plansmsw, pendingIntent);
            }
            // "simnormal" is the SIM toggle that onReceive flips. Exactly one of the two switch
            // images is visible, chosen by this value.
            boolean Switchs = switchSinPrefs.getBoolean("simnormal", false);
            if (Switchs) {
                views.setViewVisibility(R.id.switchsinon, View.VISIBLE);
                views.setViewVisibility(R.id.switchsin, View.GONE);
            } else {
                views.setViewVisibility(R.id.switchsinon, View.GONE);
                views.setViewVisibility(R.id.switchsin, View.VISIBLE);
            }

            PendingIntent pendingIntentOn = null;
            PendingIntent pendingIntentOff = null;
            // The "on" and "off" broadcasts differ only by action, which is enough to keep them
            // separate PendingIntents under request code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                pendingIntentOff = PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction("off").putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds).putExtra("value","off"), PendingIntent.FLAG_IMMUTABLE);
                pendingIntentOn = PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction("on").putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds).putExtra("value","on"),PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntentOff = PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction("off").putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds).putExtra("value","off"), PendingIntent.FLAG_UPDATE_CURRENT);
                pendingIntentOn= PendingIntent.getBroadcast(context, 0,(new Intent(context, MiWidget.class)).setAction("on").putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds).putExtra("value","on"),PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // A tap always asks for the opposite state. While the toggle is on, both the row and
            // the visible image send "off", and vice versa.
            if (Switchs){
                views.setOnClickPendingIntent(R.id.lineasim, pendingIntentOff);
                views.setOnClickPendingIntent(R.id.switchsinon, pendingIntentOff);
            }else {
                views.setOnClickPendingIntent(R.id.lineasim, pendingIntentOn);
                views.setOnClickPendingIntent(R.id.switchsin, pendingIntentOn);
            }
            // The balance line changes only when the stored text is neither empty nor the literal
            // "null"; otherwise the widget keeps the text the layout defines. For example,
            // keysaldo "25.50 CUP vence X" with keysaldovoz " 0:10:00" and a license gives "Saldo:
            // 25.50 CUP vence X\nVoz: 0:10:00". Without a license, each stored sub-balance shows
            // as "Sin Licencia" instead of its value.
            if (!Objects.equals(saldoPrefs.getString("keysaldo", ""), "") && !Objects.equals(saldoPrefs.getString("keysaldo", ""), "null")) {
                String s = "Saldo: ";
                s = s + saldoPrefs.getString("keysaldo", "");
                saldo = s;
                if (Objects.equals(licenciaPrefs.getString("keylicencia", ""), "comprada")) {
                    if (!saldoPrefs.getString("keysaldovoz", "").equals("") || !saldoPrefs.getString("keysaldosms", "").equals("")) {
                        if (!saldoPrefs.getString("keysaldovoz", "").equals("")) { saldo = saldo + "\nVoz:" + saldoPrefs.getString("keysaldovoz", ""); }
                        if (!saldoPrefs.getString("keysaldosms", "").equals("")) { saldo = saldo + "\nSMS:" + saldoPrefs.getString("keysaldosms", ""); }
                    }
                } else {
                    if (!saldoPrefs.getString("keysaldovoz", "").equals("") || !saldoPrefs.getString("keysaldosms", "").equals("")) {
                        if (!saldoPrefs.getString("keysaldovoz", "").equals("")) {
                            saldo = saldo + "\nVoz: Sin Licencia";
                        }
                        if (!saldoPrefs.getString("keysaldosms", "").equals("")) {
                            saldo = saldo + "\nSMS: Sin Licencia";
                        }
                    }
                }
                views.setTextViewText(R.id.text_saldow, saldo);

            }
            // The licensed branch fills each remaining field with its stored text, or with
            // "Actualizar" when the key is empty or "null".
            if (licenciaPrefs.getString("keylicencia","").equals("comprada")){
                if (!correoPrefs.getString("keycorreo", "").equals("") && !correoPrefs.getString("keycorreo", "").equals("null")){
                    String s = "";
                    views.setTextViewText(R.id.text_bolsacorreow, correo = s + correoPrefs.getString("keycorreo", ""));
                }else {
                    views.setTextViewText(R.id.text_bolsacorreow, "Actualizar");
                }

                if (!paquetePrefs.getString("keypakete", "").equals("") && !paquetePrefs.getString("keypakete", "").equals("null")){
                    String s = "";
                    views.setTextViewText(R.id.text_internetw, paquete = s + paquetePrefs.getString("keypakete", ""));
                }else {
                    views.setTextViewText(R.id.text_internetw, "Actualizar");
                }

                if (!bolsaDiariaPrefs.getString("keybolsadiaria", "").equals("") && !bolsaDiariaPrefs.getString("keybolsadiaria", "").equals("null")){
                    String s = "";
                    views.setTextViewText(R.id.text_bolsadiariaw, bolsaDiaria = s + bolsaDiariaPrefs.getString("keybolsadiaria", ""));
                }else {
                    views.setTextViewText(R.id.text_bolsadiariaw, "Actualizar");
                }
                // Set to true when any of the six bonus keys is missing or "null", so that
                // text_bonow stays visible as an "Actualizar" prompt.
                boolean indicar;
                indicar = false;
                // Every bonus key has three states. Text that is missing or "null" means no query
                // has stored it yet: that line is hidden and indicar is set. The value "-" is what
                // the parser writes when the reply lacks that bonus, and the line is hidden. Any
                // other text is shown after its label.
                if (!bonoSaldoPrefs.getString("keybonosaldo", "").equals("") && !bonoSaldoPrefs.getString("keybonosaldo", "").equals("null")){
                    String s3 = "";
                    bonoSaldo = s3 + bonoSaldoPrefs.getString("keybonosaldo", "");
                    if(bonoSaldo.equals("-")){
                        views.setViewVisibility(R.id.textViewsaldobonooo, View.GONE);
                    }else {
                        views.setViewVisibility(R.id.textViewsaldobonooo, View.VISIBLE);
                        views.setTextViewText(R.id.textViewsaldobonooo,"Saldo: "+bonoSaldo);
                    }
                }else {
                    String s = "";
                    // In this branch bonoSaldo ends up as "" or "null", never "-". That keeps the
                    // "Sin Bonos" test below false whenever any bonus key is missing.
                    bonoSaldo = s + bonoSaldoPrefs.getString("keybonosaldo", "");
                    views.setViewVisibility(R.id.text_bonow, View.VISIBLE);
                    views.setViewVisibility(R.id.textViewsaldobonooo, View.GONE);
                    String s2 = "";
                    bonoSaldo = s2 + bonoSaldoPrefs.getString("keybonosaldo", "");
                    indicar = true;
                }

                if (!bonoNacionalPrefs.getString("keybononacional", "").equals("") && !bonoNacionalPrefs.getString("keybononacional", "").equals("null")){
                    String s3 = "";
                    bonoNacional = s3 + bonoNacionalPrefs.getString("keybononacional", "");
                    if(bonoNacional.equals("-")){
                        views.setViewVisibility(R.id.textViewbononacionalll, View.GONE);
                    }else {
                        views.setViewVisibility(R.id.textViewbononacionalll, View.VISIBLE);
                        views.setTextViewText(R.id.textViewbononacionalll,"Nacional: "+bonoNacional);
                    }
                }else {
                    views.setViewVisibility(R.id.text_bonow, View.VISIBLE);
                    views.setViewVisibility(R.id.textViewbononacionalll, View.GONE);
                    String s3 = "";
                    bonoNacional = s3 + bonoNacionalPrefs.getString("keybononacional", "");
                    indicar = true;
                }

                if (!bonoLtePrefs.getString("keybonolte", "").equals("") && !bonoLtePrefs.getString("keybonolte", "").equals("null")){
                    String s3 = "";
                    bonoLte = s3 + bonoLtePrefs.getString("keybonolte", "");
                    if(bonoLte.equals("-")){
                        views.setViewVisibility(R.id.textViewbonolteee, View.GONE);
                    }else {
                        views.setViewVisibility(R.id.textViewbonolteee, View.VISIBLE);
                        views.setTextViewText(R.id.textViewbonolteee,"LTE: "+bonoLte);
                    }
                }else {
                    views.setViewVisibility(R.id.text_bonow, View.VISIBLE);
                    views.setViewVisibility(R.id.textViewbonolteee, View.GONE);
                    String s3 = "";
                    bonoLte = s3 + bonoLtePrefs.getString("keybonolte", "");
                    indicar = true;
                }

                if (!bonoInternetPrefs.getString("keybonopakete", "").equals("") && !bonoInternetPrefs.getString("keybonopakete", "").equals("null")){
                    String s3 = "";
                    bonoInternet = s3 + bonoInternetPrefs.getString("keybonopakete", "");
                    if(bonoInternet.equals("-")){
                        views.setViewVisibility(R.id.textViewbonointernet, View.GONE);
                    }else {
                        views.setViewVisibility(R.id.textViewbonointernet, View.VISIBLE);
                        views.setTextViewText(R.id.textViewbonointernet,"Datos: "+bonoInternet);
                    }
                }else {
                    views.setViewVisibility(R.id.text_bonow, View.VISIBLE);
                    views.setViewVisibility(R.id.textViewbonointernet, View.GONE);
                    String s3 = "";
                    bonoInternet = s3 + bonoInternetPrefs.getString("keybonopakete", "");
                    indicar = true;
                }

                if (!bonoMinPrefs.getString("keybonomin", "").equals("") && !bonoMinPrefs.getString("keybonomin", "").equals("null")){
                    String s3 = "";
                    bonoMin = s3 + bonoMinPrefs.getString("keybonomin", "");
                    if(bonoMin.equals("-")){
                        views.setViewVisibility(R.id.textViewbonomin, View.GONE);
                    }else {
                        views.setViewVisibility(R.id.textViewbonomin, View.VISIBLE);
                        views.setTextViewText(R.id.textViewbonomin,"Min: "+bonoMin);
                    }
                }else {
                    views.setViewVisibility(R.id.text_bonow, View.VISIBLE);
                    views.setViewVisibility(R.id.textViewbonomin, View.GONE);
                    String s3 = "";
                    bonoMin = s3 + bonoMinPrefs.getString("keybonomin", "");
                    indicar = true;//Indica que se debe poner visible el text_bonow
                }

                if (!bonoSmsPrefs.getString("keybonosms", "").equals("") && !bonoSmsPrefs.getString("keybonosms", "").equals("null")){
                    String s3 = "";
                    bonoSms = s3 + bonoSmsPrefs.getString("keybonosms", "");
                    if(bonoSms.equals("-")){
                        views.setViewVisibility(R.id.textViewbonosms, View.GONE);
                    }else {
                        views.setViewVisibility(R.id.textViewbonosms, View.VISIBLE);
                        views.setTextViewText(R.id.textViewbonosms,"SMS: "+bonoSms);
                    }
                }else {
                    views.setViewVisibility(R.id.text_bonow, View.VISIBLE);
                    views.setViewVisibility(R.id.textViewbonosms, View.GONE);
                    String s3 = "";
                    bonoSms = s3 + bonoSmsPrefs.getString("keybonosms", "");
                    indicar = true;//Indica que se debe poner visible el text_bonow
                }

                // "Sin Bonos" appears only when all six bonus values equal "-", that is, when a
                // bonus reply was parsed and found none of them. If one key is still empty, it
                // holds "" here, so the else branch shows "Actualizar" with text_bonow visible
                // through indicar. When all six keys hold real text, text_bonow is hidden.
                if (bonoInternet.equals("-") && bonoMin.equals("-") && bonoSms.equals("-") &&  bonoLte.equals("-") && bonoSaldo.equals("-") && bonoNacional.equals("-")){
                    views.setViewVisibility(R.id.text_bonow, View.VISIBLE);
                    views.setTextViewText(R.id.text_bonow, "Sin Bonos");
                }else {
                    if (indicar) {
                        views.setViewVisibility(R.id.text_bonow, View.VISIBLE);
                    }else {
                        views.setViewVisibility(R.id.text_bonow, View.GONE);
                    }
                    views.setTextViewText(R.id.text_bonow, "Actualizar");
                }

                if (!planSmsPrefs.getString("keyplansms", "").equals("") && !planSmsPrefs.getString("keyplansms", "").equals("null")){
                    String s2 = "";
                    views.setTextViewText(R.id.text_plansmsw, planSms = s2 + planSmsPrefs.getString("keyplansms", ""));
                }else {
                    views.setTextViewText(R.id.text_plansmsw, "Actualizar");
                }

                if (!planVozPrefs.getString("keyplanvoz", "").equals("") && !planVozPrefs.getString("keyplanvoz", "").equals("null")){
                    String s1 = "";
                    views.setTextViewText(R.id.text_planvozw, planVoz = s1 + planVozPrefs.getString("keyplanvoz", ""));
                }else {
                    views.setTextViewText(R.id.text_planvozw, "Actualizar");
                }
            }else {
                views.setTextViewText(R.id.text_bolsacorreow, "Sin Licencia(Solicítela)");
                views.setTextViewText(R.id.text_internetw, "Sin Licencia(Solicítela)");
                views.setTextViewText(R.id.text_bonow, "Sin Licencia(Solicítela)");
                views.setTextViewText(R.id.text_plansmsw, "Sin Licencia(Solicítela)");
                views.setTextViewText(R.id.text_planvozw, "Sin Licencia(Solicítela)");
                views.setTextViewText(R.id.text_bolsadiariaw, "Sin Licencia(Solicítela)");
            }
            // Stamps the time of this redraw. Calendar.MONTH is zero-based, hence the +1: day 5
            // with MONTH 2 renders as "5/3/" followed by the year.
            SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");
            String currentTime = formatTime.format(Calendar.getInstance().getTime());
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String dayString = day + "/" + (month + 1) + "/" + year;
            views.setTextViewText(R.id.text_hora, currentTime + "\n" + dayString);
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Handles every broadcast sent to this provider. It runs in up to three stages, in this order:
     * the "on"/"off" toggle, then the choice and sending of a USSD code for widget clicks, then
     * super.onReceive for the standard widget actions. The USSD reply arrives later in the
     * callback, after this method has returned.
     */
    @Override
    @SuppressLint("MissingPermission")
    public final void onReceive(Context context, Intent intent) {
        saldoPrefs = context.getSharedPreferences("share_saldo",Context.MODE_PRIVATE);
        saldoNumeroPrefs= context.getSharedPreferences("share_saldo_numero",Context.MODE_PRIVATE);
        correoPrefs = context.getSharedPreferences("share_correo",Context.MODE_PRIVATE);
        paquetePrefs = context.getSharedPreferences("share_pakete",Context.MODE_PRIVATE);
        saldoPrefs = context.getSharedPreferences("share_saldo",Context.MODE_PRIVATE);
        bonoSaldoPrefs = context.getSharedPreferences("share_bono_saldo",Context.MODE_PRIVATE);
        bonoNacionalPrefs = context.getSharedPreferences("share_bono_nacional",Context.MODE_PRIVATE);
        bonoLtePrefs = context.getSharedPreferences("share_bono_lte",Context.MODE_PRIVATE);
        planSmsPrefs = context.getSharedPreferences("share_plan_sms",Context.MODE_PRIVATE);//smsprefs
        planVozPrefs = context.getSharedPreferences("share_plan_voz",Context.MODE_PRIVATE);
        bolsaDiariaPrefs = context.getSharedPreferences("share_bolsa_diaria",Context.MODE_PRIVATE);
        bonoInternetPrefs = context.getSharedPreferences("share_bono_internet",Context.MODE_PRIVATE);
        bonoSmsPrefs = context.getSharedPreferences("share_bono_sms",Context.MODE_PRIVATE);
        bonoMinPrefs = context.getSharedPreferences("share_bono_min",Context.MODE_PRIVATE);
        switchSinPrefs = context.getSharedPreferences("share_switchsin", Context.MODE_PRIVATE);
        // The "on" and "off" actions only save the toggle and broadcast ACTION_APPWIDGET_UPDATE
        // for all ids. That broadcast comes back through this method to super.onReceive and then
        // onUpdate, which swaps the switch images and their click targets.
        if (intent.getAction() != null) {
            try {
                String accion = intent.getAction();
                if (accion.equals("on")) {
                    switchSinPrefs.edit().putBoolean("simnormal", true).apply();
                    try {
                        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                        Intent intencion = new Intent(context, MiWidget.class);
                        intencion.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, MiWidget.class));
                        intencion.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                        context.sendBroadcast(intencion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (accion.equals("off")) {
                    switchSinPrefs.edit().putBoolean("simnormal", false).apply();
                    try {
                        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                        Intent intencion = new Intent(context, MiWidget.class);
                        intencion.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, MiWidget.class));
                        intencion.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                        context.sendBroadcast(intencion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Pick the USSD code that matches the clicked widget area
        final String[] message2 = {""};
        // Each tag set by onUpdate maps to exactly one code, and a short toast tells the user
        // which query is running.
        if (Objects.equals(intent.getAction(), AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)) {
            message2[0] = "*222#";
            Toast.makeText(context, "saldo", Toast.LENGTH_LONG).show();
        }
        if (Objects.equals(intent.getAction(), android.appwidget.AppWidgetManager.ACTION_APPWIDGET_PICK)) {
            message2[0] = "*222*328#";
            Toast.makeText(context, "Datos internet", Toast.LENGTH_LONG).show();
        }

        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_BIND)) {
            message2[0] = "*222*266#";
            Toast.makeText(context, "bono", Toast.LENGTH_LONG).show();
        }
        if (intent.getAction().equals("appWidgetCategory")) {
            message2[0] = "*222*869#";
            Toast.makeText(context, "voz", Toast.LENGTH_LONG).show();
        }
        if (intent.getAction().equals("appWidgetOptions")) {
            message2[0] = "*222*767#";
            Toast.makeText(context, "sms", Toast.LENGTH_LONG).show();
        }

        // sendUssdRequest exists only from API 26, which matches the branch in onUpdate that
        // installs these broadcast clicks. Before that, taps dial the codes themselves and never
        // reach here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !message2[0].equals("")) {
            try {
                // sendUssdRequest needs CALL_PHONE. Only click broadcasts that chose a USSD code
                // get here, so returning skips super.onReceive only for those clicks.
                if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
// Extraigo informacion de las sim para detectar la doble sim y activar el manager indicado y
// pedirle que ussd debe enviar
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Any exception thrown from here until the request is sent is caught at the end of
                // this block and printed. In that case the query is simply not sent, and the
                // widget keeps its old text.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                List<SubscriptionInfo> activeSubscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                if (activeSubscriptions != null && activeSubscriptions.size() > 0) {
                    // When "simnormal" is true and a second subscription is active, it is used;
                    // otherwise the first is. With no list or an empty list, the toggle is reset
                    // to false and the default TelephonyManager sends the request.
                    SubscriptionInfo activeSIM = switchSinPrefs.getBoolean("simnormal", false) && activeSubscriptions.size() > 1 ? activeSubscriptions.get(1) : activeSubscriptions.get(0);
                    // createForSubscriptionId returns a manager bound to that SIM, so the request
                    // below goes out on the SIM the toggle chose.
                    telephonyManager = telephonyManager.createForSubscriptionId(activeSIM.getSubscriptionId());
                } else {
                    switchSinPrefs.edit().putBoolean("simnormal", false).apply();
                }


                // The reply arrives asynchronously on the Handler created here, which uses the
                // looper of the thread running onReceive. The callback object captures context and
                // the preference handles of this receiver instance.
                telephonyManager.sendUssdRequest(message2[0], new TelephonyManager.UssdResponseCallback() {
                    @Override
                    public void onReceiveUssdResponse(TelephonyManager telephonyManager, String request, CharSequence response) {
                        // Classifies the reply by its opening text, extracts the figures by
                        // position and stores them in the matching preference keys, then triggers
                        // a redraw. The plan SMS, plan voice and balance branches each save,
                        // broadcast and return early. The tariff and bonus branches fall through
                        // to the shared broadcast at the end. A reply that matches nothing still
                        // reaches that broadcast and just redraws the old values.
                        super.onReceiveUssdResponse(telephonyManager, request, response);
                        response.toString();
                        String resp = response + "";
                        Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                        // Both plan replies share the "Usted dispone de " opening, and they are
                        // told apart by "SMS" or "MIN" in the body. A reply holding both words is
                        // treated as an SMS plan, because that branch returns first.
                        boolean estaHacienoSaldo = resp.startsWith("Saldo");
                        boolean estaHacienoTarifa = resp.startsWith("Tarifa");
                        boolean estaHacienoBono = resp.startsWith("Bono");
                        if (!estaHacienoBono) {
                            estaHacienoBono = resp.startsWith("Datos.cu");
                        }
                        boolean estaHacienoPlanSms = resp.startsWith("Usted dispone de ");
                        boolean estaHacienoPlanVoz = resp.startsWith("Usted dispone de ");

                        if (estaHacienoPlanSms) {
                            estaHacienoPlanSms = resp.contains("SMS");
                        }

                        if (estaHacienoPlanVoz) {
                            estaHacienoPlanVoz = resp.contains("MIN");
                        }
                        // One single-character string per reply character. The parsers below
                        // compare characters through this array by index.
                        String[] cadenaUSSD = new String[resp.length()];

                        for (int i = 0; i < resp.length(); i++) {
                            String s = "";
                            cadenaUSSD[i] = s + resp.charAt(i);
                        }
                        // "Usted dispone de " is 17 characters long, so copying from index 17
                        // keeps everything after it. For "Usted dispone de 20 SMS", the result is
                        // "20 SMS".
                        planSms = "";
                        if (estaHacienoPlanSms) {
                            if (resp.length() >= 16) {
                                for (int i = 17; i < resp.length(); i++) {
                                    planSms += cadenaUSSD[i];
                                }
                            }
// save the data
                            planSmsPrefs.edit().putString("keyplansms", planSms).apply();
                            try {
                                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                                Intent intencion = new Intent(context, MiWidget.class);
                                intencion.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, MiWidget.class));
                                intencion.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                                context.sendBroadcast(intencion);
                            } catch (Exception e) {
                            }

                            return;
                        }

                        // The same slicing as the SMS plan, with the same 17-character opening
                        // skipped. "Usted dispone de 30 MIN" stores "30 MIN".
                        planVoz = "";
                        if (estaHacienoPlanVoz) {
                            if (resp.length() >= 16) {
                                for (int i = 17; i < resp.length(); i++) {
                                    planVoz += cadenaUSSD[i];
                                }
                            }
// save the data
                            planVozPrefs.edit().putString("keyplanvoz", planVoz).apply();
                            try {
                                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                                Intent intencion = new Intent(context, MiWidget.class);
                                intencion.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, MiWidget.class));
                                intencion.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                                context.sendBroadcast(intencion);
                            } catch (Exception e) {
                            }

                            return;
                        }
                        // Takes the balance from 7 characters past "Saldo:" (its 6 characters plus
                        // a space) through the end of "CUP". It then adds a space and everything
                        // from "vence" to the end. So "Saldo: 25.50 CUP vence X" stores "25.50 CUP
                        // vence X".
                        if (resp.length() >= 15) {
                            if (estaHacienoSaldo && resp.contains("CUP") && resp.contains("vence")) {
                                saldo = resp.substring(resp.indexOf("Saldo:") + 7, resp.indexOf("CUP") + 3) + " " + resp.substring(resp.indexOf("vence"));
                                String saldosVoz = "";
                                if (resp.contains("Voz:")) {
                                    // Copies from just after "Voz:" up to the next '.'. The
                                    // leading space is kept, so "Voz: 0:10:00." yields " 0:10:00".
                                    // onUpdate later prints it after "\nVoz:". When the label is
                                    // absent, an empty string is stored, and onUpdate then skips
                                    // that line.
                                    saldosVoz = resp.substring(resp.indexOf("Voz:") + 4, resp.indexOf(".", resp.indexOf("Voz:") + 4));
                                }
                                String saldosSms = "";
                                if (resp.contains("SMS:")) {
                                    saldosSms = resp.substring(resp.indexOf("SMS:") + 4, resp.indexOf(".", resp.indexOf("SMS:") + 4));
                                }
// save the data
                                saldoPrefs.edit().putString("keysaldo", saldo).apply();
                                saldoPrefs.edit().putString("keysaldovoz", saldosVoz).apply();
                                saldoPrefs.edit().putString("keysaldosms", saldosSms).apply();
                                // The same balance text is also written to a separate file under
                                // "keysaldonu". onUpdate never reads that file.
                                saldoNumeroPrefs.edit().putString("keysaldonu", saldo).apply();
                                try {
                                    AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                                    Intent intencion = new Intent(context, MiWidget.class);
                                    intencion.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                    int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, MiWidget.class));
                                    intencion.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                                    context.sendBroadcast(intencion);
                                } catch (Exception e) {
                                }

                                return;
                            }
                        }
                        // A tariff reply can carry three figures, found by the markers "Diaria:",
                        // "Datos:" and "Correo:". Each figure is stored independently. A missing
                        // marker stores "", so onUpdate shows "Actualizar" for that field.
                        if (estaHacienoTarifa) {
                            int posicion = 0;
                            posicion = resp.indexOf("Diaria:");
                            if (posicion != -1) {
                                // Copying starts right after the 7-character "Diaria:". It stops
                                // at the first '.' whose previous character is not a digit. A
                                // decimal point inside a number is kept, and the terminating '.'
                                // is left out. For example, "Diaria: 1.5 GB. Datos" stores " 1.5
                                // GB".
                                int posicionOriginal = posicion + 7;
                                bolsaDiaria = "";
                                boolean encontrado = false;
                                // Copy until a '.' that does not follow a digit
                                for (int i = posicionOriginal; i < resp.length(); i++) {
                                    if (cadenaUSSD[i].equals(".")) {
                                        Boolean numero;
                                        numero = cadenaUSSD[i - 1].equals("0") || cadenaUSSD[i - 1].equals("1") || cadenaUSSD[i - 1].equals("2") || cadenaUSSD[i - 1].equals("3") || cadenaUSSD[i - 1].equals("4") || cadenaUSSD[i - 1].equals("5") || cadenaUSSD[i - 1].equals("6") || cadenaUSSD[i - 1].equals("7") || cadenaUSSD[i - 1].equals("8") || cadenaUSSD[i - 1].equals("9");
                                        if (!numero) {
                                            encontrado = true;
                                        }
                                    }
                                    if (!encontrado) {
                                        bolsaDiaria = bolsaDiaria + cadenaUSSD[i];
                                    }
                                }
                                bolsaDiariaPrefs.edit().putString("keybolsadiaria", bolsaDiaria).apply();
                            } else {
                                bolsaDiariaPrefs.edit().putString("keybolsadiaria", "").apply();
                            }
                            posicion = 0;
                            posicion = resp.indexOf("Datos:");
                            if (posicion != -1) {
                                String datosLTE = "";
                                String respSinLte = resp;
                                // An LTE-only amount in parentheses is lifted out as text from the
                                // first '(' through the first ')'. It is then removed from a copy
                                // of the reply, so the main data figure is read without it and the
                                // LTE part is added back separately.
                                if (resp.contains("(") && resp.contains(")") && resp.contains("solo LTE")) {
                                    int posIn = resp.indexOf("(");
                                    int posFi = resp.indexOf(")");
                                    for (int i = posIn; i <= posFi; i++) {
                                        datosLTE = datosLTE + resp.charAt(i);
                                    }
                                    respSinLte = resp.replaceAll(datosLTE, "");
                                }

                                // Reading starts after the 6-character "Datos:". The window is 29
                                // characters, shrinking to 28, to 27, or to the end of the string
                                // when the reply is shorter. The assignment on the last fallback
                                // reduces to respSinLte.length().
                                int posicionOriginal = posicion + 6;
                                int comienzo = posicionOriginal;
                                int final2 = comienzo + 29;
                                if ((final2) > respSinLte.length()) {
                                    final2 = comienzo + 28;
                                    if ((final2) > respSinLte.length()) {
                                        final2 = comienzo + 27;
                                        if ((final2) > respSinLte.length()) {
                                            final2 = respSinLte.length() - comienzo + comienzo;
                                        }
                                    }
                                }

                                paquete = "";
                                boolean encontrado = true;
                                // Copy until the first 'v' (start of "validos")
                                for (int i = comienzo; i < final2; i++) {
                                    if (String.valueOf(respSinLte.charAt(i)).equals("v")) {
                                        encontrado = false;
                                    }
                                    if (encontrado) {
                                        paquete = paquete + respSinLte.charAt(i);
                                    }
                                }
                                if (!datosLTE.equals("")) {
                                    paquete += "\n+ " + datosLTE;
                                }
// Corrijo para los datos que los borro
                                paquete = paquete.replace("validos", "");
                                paquete = paquete.replace("valido", "");
                                paquete = paquete.replace("v", "");
                                paquete = paquete.replace("va", "");
                                paquete = paquete.replace("val", "");
                                paquete = paquete.replace("vali", "");
                                paquete = paquete.replace("valid", "");

                                try {
                                    // When "validos" is missing, substring gets a negative start
                                    // and throws. The catch leaves paquete without that suffix but
                                    // still stores it.
                                    paquete = paquete + " " + resp.substring(resp.indexOf("validos"), resp.indexOf("dias") + 4);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                paquete = paquete.replace("(", "").replace(")", "");
                                paquetePrefs.edit().putString("keypakete", paquete).apply();
                            } else {
                                paquetePrefs.edit().putString("keypakete", "").apply();
                            }
                            posicion = resp.indexOf("Correo:");
                            if (posicion != -1) {
                                // Reading starts 8 characters after the marker, which skips
                                // "Correo:" and one space. The window is 26 characters, or 25, or
                                // the rest of the reply.
                                int posicionOriginal = posicion + 8;
                                int comienzo = posicionOriginal;
                                int final2 = comienzo + 26;
                                if ((final2) > resp.length()) {
                                    final2 = comienzo + 25;
                                    if ((final2) > resp.length()) {
                                        final2 = resp.length() - comienzo + comienzo;
                                    }
                                }
                                correo = "";
                                boolean encontrado = false;
                                // Copy until the text "as." has been passed
                                for (int i = comienzo; i < final2; i++) {
                                    if (cadenaUSSD[i - 3].equals("a") && cadenaUSSD[i - 2].equals("s") && cadenaUSSD[i - 1].equals(".")) {
                                        encontrado = true;
                                    } else if (!encontrado) {
                                        correo = correo + cadenaUSSD[i];
                                    }
                                }
                                correoPrefs.edit().putString("keycorreo", correo).apply();
                            } else {
                                correoPrefs.edit().putString("keycorreo", "").apply();
                            }
                        }
                        // Each of the six bonus markers below is parsed the same way. Copying
                        // starts at a fixed offset past the marker. It stops at the first index
                        // whose characters six and three places back are both '-', which is just
                        // past an aa-bb-cc group. Every "->" is then turned into " vence ". A
                        // missing marker stores "-", which onUpdate treats as "no such bonus".
                        // Each indexOf finds the first occurrence anywhere in the reply.
                        if (estaHacienoBono) {
                            int posicion = 0;
                            int posicionOriginal = 0;
                            posicion = resp.indexOf("Bono->vence: ");
                            if (posicion != -1) {
                                // The start lies 19 characters past the beginning of "Bono->vence:
                                // ", which is 6 characters beyond the marker's own 13.
                                // Integer.parseInt on that single character requires a digit
                                // there. Otherwise, or on any error in the loop, the catch stores
                                // "-".
                                posicionOriginal = posicion + 19;
                                bonoSaldo = "";
                                try {
                                    Integer.parseInt(cadenaUSSD[posicionOriginal]);
                                    boolean encontrado = false;
                                    // Copy until a date of the form xx-xx-xx has been passed
                                    for (int i = posicionOriginal; i < resp.length(); i++) {
                                        if (cadenaUSSD[i - 6].equals("-") && cadenaUSSD[i - 3].equals("-")) {
                                            encontrado = true;
                                        } else if (!encontrado) {
                                            bonoSaldo = bonoSaldo + cadenaUSSD[i];
                                        }
                                    }
                                    bonoSaldo = bonoSaldo.replaceAll("->", " vence ");
                                    bonoSaldoPrefs.edit().putString("keybonosaldo", bonoSaldo).apply();
                                } catch (Exception e) {
                                    bonoSaldoPrefs.edit().putString("keybonosaldo", "-").apply();
                                }
                            } else {
                                bonoSaldoPrefs.edit().putString("keybonosaldo", "-").apply();
                            }

                            posicionOriginal = 0;
                            posicion = resp.indexOf("Datos.cu");
                            if (posicion != -1) {
                                // The second bonus marker is 8 characters long, and the copy
                                // starts one character past its end.
                                posicionOriginal = posicion + 9;
                                bonoNacional = "";
                                boolean encontrado = false;
                                for (int i = posicionOriginal; i < resp.length(); i++) {
                                    if (cadenaUSSD[i - 6].equals("-") && cadenaUSSD[i - 3].equals("-")) {
                                        encontrado = true;
                                    } else if (!encontrado) {
                                        bonoNacional = bonoNacional + cadenaUSSD[i];
                                    }
                                }
                                bonoNacional = bonoNacional.replaceAll("->", " vence ");
                                bonoNacionalPrefs.edit().putString("keybononacional", bonoNacional).apply();
                            } else {
                                bonoNacionalPrefs.edit().putString("keybononacional", "-").apply();
                            }

                            posicion = resp.indexOf("LTE");
                            if (posicion != -1) {
                                // After "LTE", copying starts one character past the marker, which
                                // skips the separator.
                                posicionOriginal = posicion + 4;
                                bonoLte = "";
                                boolean encontrado = false;
                                for (int i = posicionOriginal; i < resp.length(); i++) {
                                    if (cadenaUSSD[i - 6].equals("-") && cadenaUSSD[i - 3].equals("-")) {
                                        encontrado = true;
                                    } else if (!encontrado) {
                                        bonoLte = bonoLte + cadenaUSSD[i];
                                    }
                                }
                                bonoLte = bonoLte.replaceAll("->", " vence ");
                                bonoLtePrefs.edit().putString("keybonolte", bonoLte).apply();
                            } else {
                                bonoLtePrefs.edit().putString("keybonolte", "-").apply();
                            }

                            {
                                posicion = resp.indexOf("SMS");
                                if (posicion != -1) {
                                    // The first "SMS" anywhere in the reply is used, and reading
                                    // starts one character past it.
                                    posicionOriginal = posicion + 4;
                                    bonoSms = "";
                                    boolean encontrado = false;
                                    for (int i = posicionOriginal; i < resp.length(); i++) {
                                        if (cadenaUSSD[i - 6].equals("-") && cadenaUSSD[i - 3].equals("-")) {
                                            encontrado = true;
                                        } else if (!encontrado) {
                                            bonoSms = bonoSms + cadenaUSSD[i];
                                        }
                                    }
                                    bonoSms = bonoSms.replaceAll("->", " vence ");
                                    bonoSmsPrefs.edit().putString("keybonosms", bonoSms).apply();
                                } else {
                                    bonoSmsPrefs.edit().putString("keybonosms", "-").apply();
                                }
                            }

                            posicion = resp.indexOf("Datos ");
                            if (posicion != -1) {
                                // "Datos " with its trailing space is 6 characters. The +5 offset
                                // makes the copy start at that space.
                                posicionOriginal = posicion + 5;
                                bonoInternet = "";
                                boolean encontrado = false;
                                for (int i = posicionOriginal; i < resp.length(); i++) {
                                    if (cadenaUSSD[i - 6].equals("-") && cadenaUSSD[i - 3].equals("-")) {
                                        encontrado = true;
                                    } else if (!encontrado) {
                                        bonoInternet = bonoInternet + cadenaUSSD[i];
                                    }
                                }
                                bonoInternet = bonoInternet.replaceAll("->", " vence ");
                                bonoInternetPrefs.edit().putString("keybonopakete", bonoInternet).apply();
                            } else {
                                bonoInternetPrefs.edit().putString("keybonopakete", "-").apply();
                            }
                            posicion = resp.indexOf("MIN");
                            if (posicion != -1) {
                                // The first "MIN" in the reply is used, with the copy starting one
                                // character past it.
                                posicionOriginal = posicion + 4;
                                bonoMin = "";
                                boolean encontrado = false;
                                for (int i = posicionOriginal; i < resp.length(); i++) {
                                    if (cadenaUSSD[i - 6].equals("-") && cadenaUSSD[i - 3].equals("-")) {
                                        encontrado = true;
                                    } else if (!encontrado) {
                                        bonoMin = bonoMin + cadenaUSSD[i];
                                    }
                                }
                                bonoMin = bonoMin.replaceAll("->", " vence ");
                                bonoMinPrefs.edit().putString("keybonomin", bonoMin).apply();
                            } else {
                                bonoMinPrefs.edit().putString("keybonomin", "-").apply();
                            }

                        }
                        // The redraw shared by the tariff and bonus branches, and by replies that
                        // matched no branch at all.
                        try {
                            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                            Intent intencion = new Intent(context, MiWidget.class);
                            intencion.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, MiWidget.class));
                            intencion.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
// update UI
                            context.sendBroadcast(intencion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }//Fin método onReceiveUssdResponse()

                    @Override
                    public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager, String request, int failureCode) {
                        super.onReceiveUssdResponseFailed(telephonyManager, request, failureCode);
                    }
                }, new Handler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        context.toString();
        intent.toString();
        // AppWidgetProvider dispatches ACTION_APPWIDGET_UPDATE to onUpdate here. This is how every
        // redraw broadcast above reaches the views. The toggle and click actions used by this
        // class are not among the actions it dispatches. A click that returns early for lack of
        // CALL_PHONE never gets here, but such a click carries none of the dispatched actions
        // anyway.
        super.onReceive(context, intent);
    }


}//Fin class miwidget
