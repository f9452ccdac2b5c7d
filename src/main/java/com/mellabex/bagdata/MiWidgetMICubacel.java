/*
 * Implements an Android home-screen widget that shows mobile line data held in
 * DataNotifier.serviceData and handles its own button taps. onUpdate turns each line's "perfil"
 * JSON into a LineInfo and picks the line index stored in shared preferences. It then fills
 * balance, advance, update time and up to 16 plan or bonus tiles, and attaches click
 * PendingIntents that broadcast back to this class. onReceive handles those broadcasts by writing
 * the chosen line index or the "restante" flag to preferences and calling DataNotifier, so the two
 * methods share state only through SharedPreferences. A license preference decides whether the
 * data panel or a purchase prompt is shown.
 */
package com.mellabex.bagdata;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mellabex.bagdata.mi_cubacel.MiCubacel;
import app.adapter.DataNotifier;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import app.model.DataOption;
import app.model.LineInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MiWidgetMICubacel extends AppWidgetProvider {
    public SharedPreferences licenciaPrefs;
    public SharedPreferences lineasPrefs;
    public SharedPreferences restantePrefs;
    /**
     * Recreated with the context on every pass of the onUpdate loop; the daily-mode balance and
     * tile values are read through it.
     */
    public DataNotifier serviceClient;
    /**
     * Index into the parsed line list, meant to be 0 to 2; onUpdate resets it to 0 when the stored
     * value does not fit the current line count of one, two or three.
     */
    public int selectedLinea = 0;
    /**
     * True selects remaining-balance mode (getLineSummary and getPlanInfo); false selects daily
     * mode (getDailyPlanInfo). It is read from preferences with a default of true, so a fresh
     * install starts in remaining mode.
     */
    public boolean restante = true;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Everything below is rebuilt for each widget id, and each id gets its own RemoteViews
        // before the updateAppWidget call at the end.
        for (int appWidgetId : appWidgetIds) {
            //----------------------------------------  Flag
            int flags;
            // API 23 and later get FLAG_IMMUTABLE, older versions get FLAG_UPDATE_CURRENT. Every
            // PendingIntent here uses request code 0, but they stay distinct because each intent
            // carries a different action, and extras do not count when the system matches intents.
            if (Build.VERSION.SDK_INT >= 23) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // Holds every widget id of this provider, not only appWidgetId, so a tap on any
            // instance passes along the full id set.
            int[] appWidgetIds1 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MiWidgetMICubacel.class));
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.mi_witget_micubacel);
            serviceClient = new DataNotifier(context);
            // The license is checked near the end of the loop, where a stored "keylicencia" of
            // "comprada" decides which panel is visible.
            licenciaPrefs = context.getSharedPreferences("share_licencia", 0);

            lineasPrefs = context.getSharedPreferences("share_lineascogewidget", Context.MODE_PRIVATE);

            restantePrefs = context.getSharedPreferences("share_restanrediariowidd", Context.MODE_PRIVATE);
            restante = restantePrefs.getBoolean("restante", true);

            // Blank the date and balance first, so they stay empty when no service data is loaded
            // and the branch below is skipped.
            remoteViews.setTextViewText(R.id.textViewultimaactualizacionwidwetmicubacel, "");
            remoteViews.setTextViewText(R.id.textViewsaldowitgetmicubacel, "");
            // The data panel is only filled once DataNotifier holds service data; otherwise the
            // whole lineardatoss block is hidden.
            if (DataNotifier.serviceData != null) {
                remoteViews.setViewVisibility(R.id.lineardatoss, View.VISIBLE);

                // switch7 and switch8 show which mode is active, and only one of them is visible
                // at a time.
                if (restante) {
                    remoteViews.setViewVisibility(R.id.switch7, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch8, View.GONE);
                } else {
                    remoteViews.setViewVisibility(R.id.switch7, View.GONE);
                    remoteViews.setViewVisibility(R.id.switch8, View.VISIBLE);
                }


                // The tap action is named after the current mode, and onReceive switches to the
                // other mode when it gets it. For example, in remaining mode a tap sends
                // "restante", which stores false and selects daily mode.
                Intent intentRestante = new Intent(context, MiWidgetMICubacel.class);
                intentRestante.setAction("restante");
                intentRestante.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds1);
                intentRestante.putExtra("value", "restante");
                PendingIntent pendingIntentRestante = PendingIntent.getBroadcast(
                        context, 0,
                        intentRestante,
                        flags);

                Intent intentDiario = new Intent(context, MiWidgetMICubacel.class);
                intentDiario.setAction("diario");
                intentDiario.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds1);
                intentDiario.putExtra("value", "diario");
                PendingIntent pendingIntentDiario = PendingIntent.getBroadcast(
                        context, 0,
                        intentDiario,
                        flags);
                if (restante) {
                    remoteViews.setOnClickPendingIntent(R.id.linearrestanteeee2, pendingIntentRestante);
                } else {
                    remoteViews.setOnClickPendingIntent(R.id.linearrestanteeee2, pendingIntentDiario);
                }
                //----------------------------------------  Nombre Linea
                ArrayList<LineInfo> lineInfos = new ArrayList<>();
                // mobileServices maps each line key to an object. Gson turns that object's
                // "perfil" into a LineInfo, and its raw "Listas" object is kept in lists for the
                // plan and bonus tiles below.
                JSONObject jsonObject = DataNotifier.serviceData.user.services.mobileServices;
                Iterator<String> lineaKeys = jsonObject.keys();
                while (lineaKeys.hasNext()) {
                    String lineaKey = lineaKeys.next();
                    // A line whose entry lacks "perfil" or "Listas" throws JSONException and is
                    // skipped. Line order therefore follows the JSON key iteration, minus any
                    // skipped lines.
                    try {
                        LineInfo l1 = new LineInfo();
                        Gson jm = new Gson();
                        l1 = (LineInfo) jm.fromJson(jsonObject.getJSONObject(lineaKey).getJSONObject("perfil").toString(), LineInfo.class);
                        l1.lists = jsonObject.getJSONObject(lineaKey).getJSONObject("perfil").getJSONObject("Listas");
                        lineInfos.add(l1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The stored choice is set by onReceive from the linea1 to linea3 taps as 0, 1 or
                // 2.
                selectedLinea = lineasPrefs.getInt("share_lineaamostrar", 0);
                // With no lines, every line row is hidden and the stored choice goes back to 0.
                if (lineInfos.size() == 0) {
                    remoteViews.setViewVisibility(R.id.linearlinea1, View.GONE);
                    remoteViews.setViewVisibility(R.id.linearlinea2, View.GONE);
                    remoteViews.setViewVisibility(R.id.linearlinea3, View.GONE);
                    remoteViews.setViewVisibility(R.id.linearilnl, View.GONE);
                    lineasPrefs.edit().putInt("share_lineaamostrar", 0).apply();
                }
                // A single line is always selected, whatever index was stored.
                if (lineInfos.size() == 1) {
                    remoteViews.setViewVisibility(R.id.linearlinea1, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.linearlinea2, View.GONE);
                    remoteViews.setViewVisibility(R.id.linearlinea3, View.GONE);
                    remoteViews.setTextViewText(R.id.textlinea1, String.valueOf(lineInfos.get(0).number));
                    selectedLinea = 0;
                    lineasPrefs.edit().putInt("share_lineaamostrar", 0).apply();
                    remoteViews.setViewVisibility(R.id.linearilnl, View.GONE);
                    remoteViews.setViewVisibility(R.id.checklinea1, View.VISIBLE);
                }
                if (lineInfos.size() == 2) {
                    remoteViews.setViewVisibility(R.id.linearlinea1, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.linearlinea2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.linearlinea3, View.GONE);
                    remoteViews.setTextViewText(R.id.textlinea1, String.valueOf(lineInfos.get(0).number));
                    remoteViews.setTextViewText(R.id.textlinea2, String.valueOf(lineInfos.get(1).number));
                    // Out-of-range choices fall back to the first line and are written back. For
                    // example, a stored 2 left over from a third line that has since disappeared
                    // becomes 0.
                    if (selectedLinea == 0) {
                        remoteViews.setViewVisibility(R.id.checklinea1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                    } else if (selectedLinea == 1) {
                        remoteViews.setViewVisibility(R.id.checklinea1, View.INVISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea2, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.checklinea1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                        selectedLinea = 0;
                        lineasPrefs.edit().putInt("share_lineaamostrar", 0).apply();
                    }
                }
                // With more than three lines none of these branches runs, so row visibility is
                // left as the layout defines it and selectedLinea keeps its stored value.
                if (lineInfos.size() == 3) {
                    remoteViews.setViewVisibility(R.id.linearlinea1, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.linearlinea2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.linearlinea3, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.textlinea1, String.valueOf(lineInfos.get(0).number));
                    remoteViews.setTextViewText(R.id.textlinea2, String.valueOf(lineInfos.get(1).number));
                    remoteViews.setTextViewText(R.id.textlinea3, String.valueOf(lineInfos.get(2).number));
                    if (selectedLinea == 0) {
                        remoteViews.setViewVisibility(R.id.checklinea1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea3, View.INVISIBLE);
                    } else if (selectedLinea == 1) {
                        remoteViews.setViewVisibility(R.id.checklinea1, View.INVISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea2, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea3, View.INVISIBLE);
                    } else if (selectedLinea == 2) {
                        remoteViews.setViewVisibility(R.id.checklinea1, View.INVISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea3, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.checklinea1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                        remoteViews.setViewVisibility(R.id.checklinea3, View.INVISIBLE);
                        selectedLinea = 0;
                        lineasPrefs.edit().putInt("share_lineaamostrar", 0).apply();
                    }
                }
                // These three taps store indexes 0, 1 and 2 in onReceive, matching the first,
                // second and third entries of lineInfos.
                Intent intentlinea1 = new Intent(context, MiWidgetMICubacel.class);
                intentlinea1.setAction("linea1");
                intentlinea1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds1);
                intentlinea1.putExtra("value", "linea1");
                PendingIntent pendingIntentlinea1 = PendingIntent.getBroadcast(
                        context, 0,
                        intentlinea1,
                        flags);

                Intent intentlinea2 = new Intent(context, MiWidgetMICubacel.class);
                intentlinea2.setAction("linea2");
                intentlinea2.putExtra("value", "linea2");
                intentlinea2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds1);
                PendingIntent pendingIntentlinea2 = PendingIntent.getBroadcast(
                        context, 0,
                        intentlinea2,
                        flags);

                Intent intentlinea3 = new Intent(context, MiWidgetMICubacel.class);
                intentlinea3.setAction("linea3");
                intentlinea3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds1);
                intentlinea3.putExtra("value", "linea3");
                PendingIntent pendingIntentlinea3 = PendingIntent.getBroadcast(
                        context, 0,
                        intentlinea3,
                        flags);


                remoteViews.setOnClickPendingIntent(R.id.linearlinea1, pendingIntentlinea1);
                remoteViews.setOnClickPendingIntent(R.id.linearlinea2, pendingIntentlinea2);
                remoteViews.setOnClickPendingIntent(R.id.linearlinea3, pendingIntentlinea3);

                //----------------------------------------  Fecha
                remoteViews.setTextViewText(R.id.textViewultimaactualizacionwidwetmicubacel, String.valueOf(DataNotifier.serviceData.user.lastUpdate).replace(" ", "\n"));

                //----------------------------------------  Saldo
                String saldo_war = "";
                // In both modes the balance is element 0 of the returned array, but it comes from
                // a different source in each mode.
                if (restante) {
                    saldo_war = DataNotifier.getLineSummary(selectedLinea)[0];
                } else {
                    saldo_war = serviceClient.getDailyPlanInfo(selectedLinea, "saldo")[0];
                }
                remoteViews.setTextViewText(R.id.textViewsaldowitgetmicubacel, saldo_war);
                //----------------------------------------  Adelanto
                String adelanto_war = "";
                // Unlike the balance, the advance always comes from the line summary, in either
                // mode.
                adelanto_war = DataNotifier.getLineSummary(selectedLinea)[1];
                remoteViews.setTextViewText(R.id.textViewAdelanto, adelanto_war);

                //----------------------------------------  Recorro  los Planes y los Bonos
                ArrayList<DataOption> dataOptions = new ArrayList<>();

                // With no parsed lines an empty object is used, so the loop below adds no tiles.
                JSONObject objeto = lineInfos.isEmpty() ? new JSONObject() : lineInfos.get(selectedLinea).lists;
                Iterator<String> o_keys = objeto.keys();
                while (o_keys.hasNext()) {
                    String okey = o_keys.next();
                    // Each child of "Planes" becomes an option whose key is the child's key and
                    // whose label is "PLAN " plus its "tipo". A child without "tipo" throws, which
                    // skips the rest of that group while keeping options already added.
                    if (okey.equals("Planes")) {
                        try {
                            JSONObject subs_planes = lineInfos.get(selectedLinea).lists.getJSONObject("Planes");
                            Iterator<String> p_keys = subs_planes.keys();
                            while (p_keys.hasNext()) {
                                String pkey = p_keys.next();
                                DataOption dataOption_wat = new DataOption();
                                dataOption_wat.key = pkey;
                                dataOption_wat.label = "PLAN " + String.valueOf(subs_planes.getJSONObject(pkey).getString("tipo"));
                                dataOptions.add(dataOption_wat);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // "Bonos" children are handled the same way with a "BONO " prefix. Plans and
                    // bonuses appear in the order their group keys come from the iterator.
                    if (okey.equals("Bonos")) {
                        try {
                            JSONObject subs_bonos = lineInfos.get(selectedLinea).lists.getJSONObject("Bonos");
                            Iterator<String> p_keys = subs_bonos.keys();
                            while (p_keys.hasNext()) {
                                String pkey = p_keys.next();
                                DataOption dataOption_wat = new DataOption();
                                dataOption_wat.key = pkey;
                                dataOption_wat.label = "BONO " + String.valueOf(subs_bonos.getJSONObject(pkey).getString("tipo"));
                                dataOptions.add(dataOption_wat);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //----------------------------------------  Mostrar Linears
                remoteViews.setViewVisibility(R.id.linearcontainer1, View.GONE);
                remoteViews.setViewVisibility(R.id.linearcontainer2, View.GONE);
                remoteViews.setViewVisibility(R.id.linearcontainer3, View.GONE);
                remoteViews.setViewVisibility(R.id.linearcontainer4, View.GONE);

                // These three arrays run in parallel: index i gives the label view, the value view
                // and the tile container for option i. They set the limit of 16 tiles.
                int[] uids = {R.id.tipo1, R.id.tipo2, R.id.tipo3, R.id.tipo4, R.id.tipo5, R.id.tipo6, R.id.tipo7, R.id.tipo8, R.id.tipo9, R.id.tipo10, R.id.tipo11, R.id.tipo12, R.id.tipo13, R.id.tipo14, R.id.tipo15, R.id.tipo16};
                int[] datosids = {R.id.dato1, R.id.dato2, R.id.dato3, R.id.dato4, R.id.dato5, R.id.dato6, R.id.dato7, R.id.dato8, R.id.dato9, R.id.dato10, R.id.dato11, R.id.dato12, R.id.dato13, R.id.dato14, R.id.dato15, R.id.dato16};        //en Local IDES de los Datos
                int[] dirids = {R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5, R.id.linear6, R.id.linear7, R.id.linear8, R.id.linear9, R.id.linear10, R.id.linear11, R.id.linear12, R.id.linear13, R.id.linear14, R.id.linear15, R.id.linear16};
                new GsonBuilder().create().toJsonTree(dataOptions).getAsJsonArray().toString();
                //------------------  Ocultar  linears
                for (int i = 0; i < 16; i++) {
                    remoteViews.setViewVisibility(dirids[i], View.GONE);
                }
                //------------------  Mostrar Linears
                int size = dataOptions.size();
                // Container n is shown once more than 4*(n-1) options exist. For example, 6
                // options show containers 1 and 2, holding tiles 1 to 4 and 5 and 6.
                if (size > 0)
                    remoteViews.setViewVisibility(R.id.linearcontainer1, View.VISIBLE);
                if (size > 4)
                    remoteViews.setViewVisibility(R.id.linearcontainer2, View.VISIBLE);
                if (size > 8)
                    remoteViews.setViewVisibility(R.id.linearcontainer3, View.VISIBLE);
                if (size > 12)
                    remoteViews.setViewVisibility(R.id.linearcontainer4, View.VISIBLE);
                //------------------  Mostrar linears
                for (int i = 0; i < size; i++) {
                    remoteViews.setViewVisibility(dirids[i], View.VISIBLE);
                    // Labels are shortened to fit, so "PLAN DATOS" shows as "P D" and "BONO DATOS"
                    // as "B D".
                    remoteViews.setTextViewText(uids[i], dataOptions.get(i).label.replace("PLAN", "P").replace("BONO", "B").replace("DATOS", "D"));

                    //----------------------------------------  Dato
                    String key = dataOptions.get(i).key;
                    String[] dato = {"", ""};
                    // The mode flag is read from preferences again for each tile; this decides
                    // whether the tile value comes from getPlanInfo or getDailyPlanInfo.
                    restantePrefs = context.getSharedPreferences("share_restanrediariowidd", Context.MODE_PRIVATE);
                    restante = restantePrefs.getBoolean("restante", true);
                    if (serviceClient != null) {
                        if (restante) {
                            dato = DataNotifier.getPlanInfo(selectedLinea, key);
                        } else {
                            dato = serviceClient.getDailyPlanInfo(selectedLinea, key);
                        }
                    }
                    // dato holds the value at index 0 and the plan type at index 1. Spaces are
                    // removed, so "1.5 GB" becomes "1.5GB" before the unit is found.
                    String valor = dato[0].replace(" ", "");
                    String tipo = dato[1];
                    // unit shown under the value: byte size, minutes or SMS
                    String unidad = "B";
                    String medida;
                    // Later checks override earlier ones because every byte suffix contains "B".
                    // "1.5GB" first sets "B", then "GB", so the value becomes "1.5" with unit
                    // "GB".
                    if (valor.contains("B")) {
                        medida = "B";
                    } else {
                        medida = "";
                    }
                    if (valor.contains("KB")) {
                        medida = "KB";
                    }
                    if (valor.contains("MB")) {
                        medida = "MB";
                    }
                    if (valor.contains("GB")) {
                        medida = "GB";
                    }
                    if (!medida.equals("")) {
                        valor = valor.replace(medida, "");
                        unidad = medida;
                    } else if (valor.contains(":")) {
                        try {
                            unidad = "MIN";
                        } catch (Exception e) {
                            e.printStackTrace();
                            unidad = "";
                        }
                    } else if (!tipo.contains("DATOS")) {
                        unidad = "SMS";
                    }
                    // Value and unit are shown on two lines within the tile, for example "1.5"
                    // over "GB".
                    remoteViews.setTextViewText(datosids[i], valor + "\n" + unidad);
                }

            } else {
                remoteViews.setViewVisibility(R.id.lineardatoss, View.GONE);
            }
            //----------------------------------------  Intent refrescar
            Intent intents = new Intent(context, MiWidgetMICubacel.class);
            intents.setAction("actualiza");
            intents.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds1);
            intents.putExtra("value", "actualiza");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, 0,
                    intents,
                    flags);
            //----------------------------------------  Licencia
            if (licenciaPrefs.getString("keylicencia", "").equals("comprada")) {
                remoteViews.setViewVisibility(R.id.liniearsolicitarlicenciawidgetmicubacel, View.GONE);
                remoteViews.setViewVisibility(R.id.linearconlicenciawidgetmicubacel, View.VISIBLE);
                String sharresponse = DataNotifier.responsePrefs.getString("sharresponse", "");
                String sharuser = DataNotifier.credentialsPrefs.getString("username", "");
                // Without loaded data, a saved username or a saved response, the refresh button
                // opens the MiCubacel activity instead of sending the "actualiza" broadcast.
                if (DataNotifier.serviceData == null || sharuser.equals("") || sharresponse.equals("")) {
                    remoteViews.setOnClickPendingIntent(R.id.imageViewrefrescarwidgetmicuba,
                            PendingIntent.getActivity(context, 0, new Intent(context, MiCubacel.class), flags));
                } else
                    remoteViews.setOnClickPendingIntent(R.id.imageViewrefrescarwidgetmicuba, pendingIntent);
            } else {
                // Without the bought license the data panel is hidden, and tapping the prompt
                // opens Escoja_licencia.
                remoteViews.setViewVisibility(R.id.liniearsolicitarlicenciawidgetmicubacel, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.linearconlicenciawidgetmicubacel, View.GONE);
                //----------------------------------------  Intent solicitar licencia
                remoteViews.setOnClickPendingIntent(R.id.liniearsolicitarlicenciawidgetmicubacel,
                        PendingIntent.getActivity(context, 0, new Intent(context, Escoja_licencia.class), flags));
            }
            // The logo always opens MainActivity, whatever the license or data state.
            remoteViews.setOnClickPendingIntent(R.id.imageViewlogoooo, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), flags));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Handles the custom actions sent by the PendingIntents built in onUpdate, then passes every
     * intent to the base class. That base call is what sends standard widget broadcasts such as
     * APPWIDGET_UPDATE to onUpdate.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        restantePrefs = context.getSharedPreferences("share_restanrediariowidd", Context.MODE_PRIVATE);
        lineasPrefs = context.getSharedPreferences("share_lineascogewidget", Context.MODE_PRIVATE);

        // Each action is compared on its own and unknown actions match none of them. An intent
        // without an action skips straight to the base call.
        if (intent.getAction() != null) {
            try {
                // Any exception from building DataNotifier or from its calls is caught and
                // printed, so super.onReceive still runs afterwards.
                DataNotifier dataNotifier = new DataNotifier(context);
                String chooser = intent.getAction();
                // "actualiza" shows a toast and calls fetchUsageData with false rather than
                // refreshing the widgets directly.
                if (chooser.equals("actualiza")) {
                    Toast.makeText(context, "Actualizando", Toast.LENGTH_LONG).show();
                    dataNotifier.fetchUsageData(Boolean.FALSE);
                }
                // The line taps store indexes 0 to 2 in the same preference key onUpdate reads,
                // then call refreshWidgets.
                if (chooser.equals("linea1")) {
                    lineasPrefs.edit().putInt("share_lineaamostrar", 0).apply();
                    dataNotifier.refreshWidgets();
                }
                if (chooser.equals("linea2")) {
                    lineasPrefs.edit().putInt("share_lineaamostrar", 1).apply();
                    dataNotifier.refreshWidgets();
                }
                if (chooser.equals("linea3")) {
                    lineasPrefs.edit().putInt("share_lineaamostrar", 2).apply();
                    dataNotifier.refreshWidgets();
                }
                // "restante" is sent while remaining mode is active and switches to daily mode by
                // storing false; "diario" does the reverse. Together they make the mode button a
                // toggle.
                if (chooser.equals("restante")) {
                    restantePrefs.edit().putBoolean("restante", false).apply();
                    dataNotifier.refreshWidgets();
                }
                if (chooser.equals("diario")) {
                    restantePrefs.edit().putBoolean("restante", true).apply();
                    dataNotifier.refreshWidgets();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every intent, including the custom ones handled above.
        super.onReceive(context, intent);
    }
}
