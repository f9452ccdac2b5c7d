/*
 * Home-screen widget provider that redraws every widget with the balances of up to three mobile
 * lines, taken from DataNotifier's static session data. Line profiles are parsed with Gson from
 * the mobileServices JSON, and the stored selected-line index decides which check marks stay
 * visible. Row, refresh and logo taps are wired to broadcasts to MiWidgetMICubacel or to
 * activities. The license preference decides whether the balance area or a license request row is
 * shown. onReceive adds a toast for configure broadcasts and hands every intent to the base class,
 * which routes updates to onUpdate.
 */
package app.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.MiWidgetMICubacel;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;

import app.adapter.DataNotifier;
import com.google.gson.Gson;
import app.model.LineInfo;
import app.model.SessionData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumoWidgetProvider extends AppWidgetProvider {

    /**
     * Both preference fields and selectedLine are reassigned on each loop pass of onUpdate, so
     * they hold the values of the last widget drawn.
     */
    public SharedPreferences licensePrefs;
    public SharedPreferences linePrefs;
    /**
     * Index of the line whose check mark stays visible. It is read from share_lineaamostrar and
     * passed to getLineSummary for the balance text.
     */
    public int selectedLine = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {

            // The new instance is not kept; the code below reads DataNotifier's static fields.
            new DataNotifier(context);

            licensePrefs = context.getSharedPreferences("share_licencia", 0);
            linePrefs = context.getSharedPreferences("share_lineascogewidget", Context.MODE_PRIVATE);

            // These are the ids of MiWidgetMICubacel widgets, not the ids passed to this provider,
            // and they are attached to every broadcast built below.
            int[] widgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, MiWidgetMICubacel.class));

            // A fresh RemoteViews is built for each widget and both header texts are cleared
            // first, so they stay empty when there is no session data.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mi_witget_consumodiario);
            views.setTextViewText(R.id.textViewultimaactualizacionwidwetmicubacel, "");
            views.setTextViewText(R.id.textViewsaldowitgetmicubacel, "");

            SessionData sessionData = DataNotifier.serviceData;

            // Without session data the line rows keep their layout defaults, and only the license,
            // refresh and logo wiring below is applied.
            if (sessionData != null) {

                JSONObject accountsData = sessionData.user.services.mobileServices;

                ArrayList<LineInfo> lines = new ArrayList<>();

                Iterator<String> keys = accountsData.keys();

                // Each mobileServices key is one line. A key whose perfil or Listas object is
                // missing throws JSONException and is skipped, so later lines move up in the list.
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        LineInfo lineInfo = new LineInfo();
                        // The throwaway LineInfo only supplies the class for Gson. Listas is then
                        // assigned separately from the same perfil object.
                        lineInfo = (LineInfo) new Gson().fromJson(accountsData.getJSONObject(key).getJSONObject("perfil").toString(),
                                lineInfo.getClass());
                        lineInfo.lists = accountsData.getJSONObject(key).getJSONObject("perfil").getJSONObject("Listas");
                        lines.add(lineInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Defaults to 0, the first line, when nothing has been saved yet.
                selectedLine = linePrefs.getInt("share_lineaamostrar", 0);

                // Only sizes 0 to 3 are handled. With more lines none of these blocks runs and the
                // rows keep their layout defaults.
                if (lines.size() == 0) {
                    views.setViewVisibility(R.id.linearlinea1, View.GONE);
                    views.setViewVisibility(R.id.linearlinea2, View.GONE);
                    views.setViewVisibility(R.id.linearlinea3, View.GONE);
                    linePrefs.edit().putInt("share_lineaamostrar", 0).apply();
                }
                // With a single line no check mark is hidden, whatever the stored index.
                if (lines.size() == 1) {
                    views.setViewVisibility(R.id.linearlinea1, View.VISIBLE);
                    views.setViewVisibility(R.id.linearlinea2, View.GONE);
                    views.setViewVisibility(R.id.linearlinea3, View.GONE);

                    views.setTextViewText(R.id.textlinea1, String.valueOf(lines.get(0).balance));
                }
                if (lines.size() == 2) {
                    views.setViewVisibility(R.id.linearlinea1, View.VISIBLE);
                    views.setViewVisibility(R.id.linearlinea2, View.VISIBLE);
                    views.setViewVisibility(R.id.linearlinea3, View.GONE);

                    views.setTextViewText(R.id.textlinea1, String.valueOf(lines.get(0).balance));
                    views.setTextViewText(R.id.textlinea2, String.valueOf(lines.get(1).balance));

                    if (selectedLine == 0) {
                        views.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                    } else if (selectedLine == 1) {
                        views.setViewVisibility(R.id.checklinea1, View.INVISIBLE);
                    } else {
                        views.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                        linePrefs.edit().putInt("share_lineaamostrar", 0).apply();
                    }
                }
                if (lines.size() == 3) {
                    views.setViewVisibility(R.id.linearlinea1, View.VISIBLE);
                    views.setViewVisibility(R.id.linearlinea2, View.VISIBLE);
                    views.setViewVisibility(R.id.linearlinea3, View.VISIBLE);

                    views.setTextViewText(R.id.textlinea1, String.valueOf(lines.get(0).balance));
                    views.setTextViewText(R.id.textlinea2, String.valueOf(lines.get(1).balance));
                    views.setTextViewText(R.id.textlinea3, String.valueOf(lines.get(2).balance));

                    if (selectedLine == 0) {
                        views.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                        views.setViewVisibility(R.id.checklinea3, View.INVISIBLE);
                    } else if (selectedLine == 1) {
                        views.setViewVisibility(R.id.checklinea1, View.INVISIBLE);
                        views.setViewVisibility(R.id.checklinea3, View.INVISIBLE);
                    } else if (selectedLine == 2) {
                        views.setViewVisibility(R.id.checklinea1, View.INVISIBLE);
                        views.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                    } else {
                        views.setViewVisibility(R.id.checklinea2, View.INVISIBLE);
                        views.setViewVisibility(R.id.checklinea3, View.INVISIBLE);
                        linePrefs.edit().putInt("share_lineaamostrar", 0).apply();
                    }
                }

                // Each row broadcasts to MiWidgetMICubacel with a different action string.
                // PendingIntent matching compares actions, so the three can share request code 0
                // without replacing one another; FLAG_UPDATE_CURRENT only refreshes their extras.
                Intent localLinea1 = new Intent(context, MiWidgetMICubacel.class);
                localLinea1.setAction("android.appwidget.action.APPWIDGET_ENABLED");
                localLinea1.putExtra("appWidgetIds", widgetIds);
                PendingIntent actionPendingIntentlinea1 = PendingIntent.getBroadcast(context, 0, localLinea1, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent localLinea2 = new Intent(context, MiWidgetMICubacel.class);
                localLinea2.setAction("android.appwidget.action.APPWIDGET_DELETED");
                localLinea2.putExtra("appWidgetIds", widgetIds);
                PendingIntent actionPendingIntentlinea2 = PendingIntent.getBroadcast(context, 0, localLinea2, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent localLinea3 = new Intent(context, MiWidgetMICubacel.class);
                localLinea3.setAction("android.appwidget.action.APPWIDGET_DISABLED");
                localLinea3.putExtra("appWidgetIds", widgetIds);
                PendingIntent actionPendingIntentlinea3 = PendingIntent.getBroadcast(context, 0, localLinea3, PendingIntent.FLAG_UPDATE_CURRENT);

                views.setOnClickPendingIntent(R.id.linearlinea1, actionPendingIntentlinea1);
                views.setOnClickPendingIntent(R.id.linearlinea2, actionPendingIntentlinea2);
                views.setOnClickPendingIntent(R.id.linearlinea3, actionPendingIntentlinea3);

                // String.valueOf prints a null lastUpdate as the text null.
                views.setTextViewText(R.id.textViewultimaactualizacionwidwetmicubacel,
                        String.valueOf(DataNotifier.serviceData.user.lastUpdate));
                // Element 0 of the summary array for the selected line becomes the widget's
                // balance text.
                views.setTextViewText(R.id.textViewsaldowitgetmicubacel,
                        DataNotifier.getLineSummary(selectedLine)[0]);
            }
            // The refresh broadcast carries the custom action actualiza, which keeps it apart from
            // the row intents despite the same request code.
            Intent localA = new Intent(context, MiWidgetMICubacel.class);
            localA.setAction("actualiza");
            localA.putExtra("appWidgetIds", widgetIds);
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, localA, PendingIntent.FLAG_UPDATE_CURRENT);

            // licensePrefs was assigned earlier in this same pass, so it is set here even when
            // session data is missing.
            String vs = licensePrefs.getString("keylicencia", "");

            // Only the exact value comprada shows the balance layout. Any other value, including
            // none, shows the license request row.
            if (vs.equals("comprada")) {
                views.setViewVisibility(R.id.liniearsolicitarlicenciawidgetmicubacel, View.GONE);
                views.setViewVisibility(R.id.linearconlicenciawidgetmicubacel, View.VISIBLE);

                // With no session data yet, the refresh button opens MiCubacel instead of sending
                // the refresh broadcast.
                if (DataNotifier.serviceData == null) {
                    actionPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MiCubacel.class), 0);
                }
                views.setOnClickPendingIntent(R.id.imageViewrefrescarwidgetmicuba, actionPendingIntent);
            } else {
                views.setViewVisibility(R.id.liniearsolicitarlicenciawidgetmicubacel, View.VISIBLE);
                views.setViewVisibility(R.id.linearconlicenciawidgetmicubacel, View.GONE);

                views.setOnClickPendingIntent(R.id.liniearsolicitarlicenciawidgetmicubacel,
                        PendingIntent.getActivity(context, 0, new Intent(context, Escoja_licencia.class), 0));
            }

            // The logo opens MainActivity whether or not a license is present.
            views.setOnClickPendingIntent(R.id.imageViewlogoooo,
                    PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));

            // Each widget id passed in receives the full view set, replacing what it showed
            // before.
            appWidgetManager.updateAppWidget(id, views);
        }
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        paramIntent.getAction();
        // Configure broadcasts get a toast before normal handling. The base class still receives
        // every intent, which is how update broadcasts reach onUpdate.
        if (paramIntent.getAction().equals("android.appwidget.action.APPWIDGET_CONFIGURE")) {
            Toast.makeText(paramContext, "Actualizando", Toast.LENGTH_LONG).show();
        }
        super.onReceive(paramContext, paramIntent);
    }
}
