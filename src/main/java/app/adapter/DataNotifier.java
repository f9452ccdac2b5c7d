/*
 * Loads a cached portal response from SharedPreferences into one static SessionData, looks up
 * plan, bonus, balance and per-day figures for a line chosen by index, and turns them into an
 * ongoing notification, a floating bubble's texts and two home-screen widget refreshes. The
 * constructor must run before anything else: it fills the static preference handles and
 * serviceData that the static lookups read, and every later instance overwrites them.
 * fetchUsageData sends a Volley request with a custom retry policy, and the callbacks it passes
 * receive the response. loadStoredResponse re-parses the stored JSON and then calls
 * updateNotification and refreshWidgets in that order. scheduleRetry re-runs a sync through a
 * timer a bounded number of times.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;

import com.mellabex.bagdata.MiWidgetMICubacel;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;
import com.mellabex.bagdata.mi_cubacel.MiCubacelLoguadoNuevoActivity;
import com.mellabex.bagdata.mi_cubacel.service_notification_datosmicubacel;
import com.google.gson.Gson;
import com.android.volley.NetworkResponse;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import app.model.CachedResponse;
import app.model.ClientInfo;
import app.model.DataOption;
import app.model.LineInfo;
import app.model.OptionalObject;
import app.model.PlanItem;
import app.model.SessionData;
import app.model.UserInfo;
import app.storage.DailyUsageStore;
import app.ui.ConsumoWidgetProvider;
import app.ui.NetworkManager;
import app.ui.ResponseCallback;
import app.ui.ResultCallback;
import app.qr.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state for both the static lookups and a single notification build; nothing here is
 * synchronized, so the shared statics assume callers do not race on them.
 */
public final class DataNotifier {

    /**
     * These handles are static and shared by every instance; each constructor call replaces them,
     * so the static methods always see the preferences of the last Context that built a
     * DataNotifier.
     */
    public static SharedPreferences credentialsPrefs;
    public static SharedPreferences tokenPrefs;
    public static SharedPreferences bubblePrefs;
    public static SharedPreferences notificationPrefs;
    public static SharedPreferences lineaPrefs;
    public static SharedPreferences restanteOrDiarioPrefs;
    public static SharedPreferences responsePrefs;
    /**
     * Parsed session shared by all instances; it stays null until a constructor or
     * loadStoredResponse parses the stored response, and the lookups below dereference it without
     * a null check.
     */
    public static SessionData serviceData;
    public Canvas canvas;
    public Context context;
    public ProgressDialog progressDialog;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    public SharedPreferences displayPrefs;
    public SharedPreferences radioPrefs;
    /**
     * Counts timer-based resync attempts made through scheduleRetry; it starts at 0 per instance
     * and is only ever incremented here.
     */
    public int retryLimit;
    public Paint titlePaint;
    public Paint plainPaint;
    public Paint subtitlePaint;
    public Bitmap bitmap;
    /**
     * Shared Gson used for the constructor and loadStoredResponse parsing and for
     * getDailyPlanInfo's line profiles.
     */
    public Gson mapper;

    /**
     * The preference files are opened in a fixed set, and only some handles are kept; the stored
     * response is then parsed so the lookups work without a network call.
     */
    public DataNotifier(final Context context) {
        this.retryLimit = 0;
        this.context = context;
        this.mapper = new Gson();
        final SharedPreferences value = context.getSharedPreferences("tokenminauta", Context.MODE_PRIVATE);
        tokenPrefs = value;
        responsePrefs = context.getSharedPreferences("sharresponse", Context.MODE_PRIVATE);
        credentialsPrefs = context.getSharedPreferences("credenciales", Context.MODE_PRIVATE);
        final SharedPreferences sharedPreferences = context.getSharedPreferences("share_radio_datos_micubacel", Context.MODE_PRIVATE);
        radioPrefs = sharedPreferences;
        context.getSharedPreferences("share_radio_tiempo_micubacel", Context.MODE_PRIVATE);
        lineaPrefs = context.getSharedPreferences("share_lineaamostrar", Context.MODE_PRIVATE);
        final SharedPreferences sharedPreferences3 = context.getSharedPreferences("share_restante_o_diario", Context.MODE_PRIVATE);
        restanteOrDiarioPrefs = sharedPreferences3;
        bubblePrefs = context.getSharedPreferences("share_burbuja_datos", Context.MODE_PRIVATE);
        notificationPrefs = context.getSharedPreferences("share_notificasion_datos_micubacel", Context.MODE_PRIVATE);
        context.getSharedPreferences("shareultimaactualizacion", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharesaldo", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharebolsacorreo", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharebolsadiaria", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharenavegacioninternacional", Context.MODE_PRIVATE);
        context.getSharedPreferences("shareminutosnacionales", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharesmsnacionales", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharebonominutosnacionales", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharebonosmsnacionales", Context.MODE_PRIVATE);
        final SharedPreferences sharedPreferences13 = context.getSharedPreferences("share_Datosmostrar_micubacel", Context.MODE_PRIVATE);
        this.displayPrefs = sharedPreferences13;
        context.getSharedPreferences("sharebonosaldo", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharebononavegacionnacional", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharebonolte", Context.MODE_PRIVATE);
        context.getSharedPreferences("shareplanamigo", Context.MODE_PRIVATE);
        context.getSharedPreferences("shareadelantosaldo", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharebonopakete", Context.MODE_PRIVATE);
        context.getSharedPreferences("sharetabladeconsumodedatos", Context.MODE_PRIVATE);
        // An empty or literal "null" master key marks a first run, so the default visibility
        // choices are written once and the master key is set to "si" so later constructions skip
        // this block.
        final String string = sharedPreferences13.getString("keydatosamostrarnoti", "");
        if (string.equals("") || string.equals("null")) {
            AppUtils.savePreference(sharedPreferences13, "keydatosamostrarnotidatosinternet", "si");
            AppUtils.savePreference(sharedPreferences13, "keydatosamostrarnotidatosnacional", "si");
            AppUtils.savePreference(sharedPreferences13, "keydatosamostrarnotidatoslte", "si");
            AppUtils.savePreference(sharedPreferences13, "keydatosamostrarnotidatoscorreo", "si");
            AppUtils.savePreference(sharedPreferences13, "keydatosamostrarnotidatosdiaria", "si");
            AppUtils.savePreference(sharedPreferences13, "keydatosamostrarnotidatosbonodatos", "");
            AppUtils.savePreference(sharedPreferences13, "keydatosamostrarnotidatosinterdivvv", "");
            AppUtils.savePreference(sharedPreferences13, "keydatosamostrarnoti", "si");
        }
        try {
            // An empty stored string makes the JSONObject constructor throw, which the catch below
            // swallows, leaving serviceData as it was before this constructor ran.
            final JSONObject jsonObject = new JSONObject(DataNotifier.responsePrefs.getString("sharresponse", "")).getJSONObject("resp");
            (DataNotifier.serviceData = this.mapper.fromJson(jsonObject.toString(), SessionData.class)).user = this.mapper.fromJson(jsonObject.getJSONObject("user").toString(), UserInfo.class);
            DataNotifier.serviceData.user.services = this.mapper.fromJson(jsonObject.getJSONObject("user").getJSONObject("Servicios").toString(), OptionalObject.class);
            DataNotifier.serviceData.user.client = this.mapper.fromJson(jsonObject.getJSONObject("user").getJSONObject("cliente").toString(), ClientInfo.class);
            DataNotifier.serviceData.user.services.mobileServices = jsonObject.getJSONObject("user").getJSONObject("Servicios").getJSONObject("Servicios_espacio_móviles");
            DataNotifier.serviceData.user.services.corporateMail = jsonObject.getJSONObject("user").getJSONObject("Servicios").getJSONObject("Correo_espacio_Nauta");
            DataNotifier.serviceData.user.services.navigation = jsonObject.getJSONObject("user").getJSONObject("Servicios").getJSONObject("Navegación");
            // Mail and navigation use getJSONObject and must exist or parsing stops here; only the
            // landline branch is optional and is checked with has first.
            if (jsonObject.getJSONObject("user").getJSONObject("Servicios").has("Telefonía_espacio_fija")) {
                DataNotifier.serviceData.user.services.landlinePhone = jsonObject.getJSONObject("user").getJSONObject("Servicios").getJSONObject("Telefonía_espacio_fija");
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Returns {Datos, tipo} for the entry named s in line n's "Planes" or "Bonos" list, or two
     * empty strings when nothing matches or parsing fails. Example: with Listas
     * {"Planes":{"P":{"Datos":"1.5 GB","tipo":"DATOS"}}} and s "P", the result is {"1.5
     * GB","DATOS"}.
     */
    public static String[] getPlanInfo(final int n, final String s) {
        String value = "";
        String type = "";
        try {
            final JSONObject mobileServices = DataNotifier.serviceData.user.services.mobileServices;
            final ArrayList<LineInfo> list = new ArrayList<LineInfo>();
            // Index n counts only entries whose "perfil" and "Listas" parse, in the key order of
            // the JSONObject; an entry that throws is skipped, which shifts the later indexes down
            // by one.
            final Iterator<String> keys = mobileServices.keys();
            while (keys.hasNext()) {
                final String s2 = keys.next();
                try {
                    new LineInfo();
                    final LineInfo lineInfo = new Gson().fromJson(mobileServices.getJSONObject(s2).getJSONObject("perfil").toString(), LineInfo.class);
                    lineInfo.lists = mobileServices.getJSONObject(s2).getJSONObject("perfil").getJSONObject("Listas");
                    list.add(lineInfo);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // When n is out of range, get throws, and the outer catch returns the empty defaults.
            if (list.size() >= n) {
                final Iterator<String> keys2 = list.get(n).lists.keys();
                while (keys2.hasNext()) {
                    final String s3 = keys2.next();
                    // Both lists are scanned, in key order; if the same name appears in both, the
                    // list read last decides the returned pair.
                    if (s3.equals("Planes")) {
                        try {
                            final JSONObject jsonObject3 = list.get(n).lists.getJSONObject("Planes");
                            final Iterator<String> keys3 = jsonObject3.keys();
                            while (keys3.hasNext()) {
                                final String s4 = keys3.next();
                                if (s4.equals(s)) {
                                    value = String.valueOf(jsonObject3.getJSONObject(s4).getString("Datos"));
                                    type = String.valueOf(jsonObject3.getJSONObject(s4).getString("tipo"));
                                }
                            }
                        }
                        catch (JSONException ex2) {
                            ex2.printStackTrace();
                        }
                    }
                    if (s3.equals("Bonos")) {
                        try {
                            final JSONObject jsonObject4 = list.get(n).lists.getJSONObject("Bonos");
                            final Iterator<String> keys4 = jsonObject4.keys();
                            while (keys4.hasNext()) {
                                final String s5 = keys4.next();
                                if (s5.equals(s)) {
                                    value = String.valueOf(jsonObject4.getJSONObject(s5).getString("Datos"));
                                    type = String.valueOf(jsonObject4.getJSONObject(s5).getString("tipo"));
                                }
                            }
                        }
                        catch (JSONException ex3) {
                            ex3.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception ex4) {
            ex4.printStackTrace();
        }
        // The pair is never null, so callers can index [0] and [1] without checks.
        return new String[] { value, type };
    }

    /**
     * Returns the chosen line's balance and currency as strings, built the same way as
     * getPlanInfo's line list.
     */
    public static String[] getLineSummary(final int n) {
        // This read is outside the try, so a null serviceData throws to the caller here instead of
        // returning empty strings.
        final JSONObject mobileServices = DataNotifier.serviceData.user.services.mobileServices;
        String value = "";
        String unit = "";
        try {
            final ArrayList<LineInfo> list = new ArrayList<LineInfo>();
            final Iterator<String> keys = mobileServices.keys();
            while (keys.hasNext()) {
                final String s2 = keys.next();
                try {
                    new LineInfo();
                    final LineInfo lineInfo = new Gson().fromJson(mobileServices.getJSONObject(s2).getJSONObject("perfil").toString(), LineInfo.class);
                    lineInfo.lists = mobileServices.getJSONObject(s2).getJSONObject("perfil").getJSONObject("Listas");
                    list.add(lineInfo);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // This is the same index rule as getPlanInfo: a short list returns the empty pair, and
            // n equal to the size ends in the catch below.
            if (list.size() < n) {
                return new String[] { "", "" };
            }
            try {
                // String.valueOf turns a null field into the text "null", so a missing balance
                // shows that word instead of an empty string.
                value = String.valueOf(list.get(n).balance);
                unit = String.valueOf(list.get(n).currency);
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
        }
        return new String[] { value, unit };
    }

    /**
     * Starts a network refresh; b chooses whether the "Actualizando..." dialog is shown, and it is
     * passed on to both callbacks so they can act on the same choice.
     */
    public final void fetchUsageData(final Boolean b) {
        try {
            // The first call has no dialog yet, so the NullPointerException is swallowed; later
            // calls close the previous dialog before it is replaced.
            this.progressDialog.dismiss();
        }
        catch (Exception ex) {}
        (this.progressDialog = new ProgressDialog(this.context)).setMessage("Actualizando...");
        this.progressDialog.setCanceledOnTouchOutside(false);
        if (b) {
            this.progressDialog.show();
        }
        DataNotifier.tokenPrefs.getString("token", "").equals("");
        final HashMap hashMap = new HashMap();
        try {
            hashMap.put("username", DataNotifier.credentialsPrefs.getString("username", ""));
            hashMap.put("password", DataNotifier.credentialsPrefs.getString("password", ""));
            hashMap.put("captchatext", DataNotifier.credentialsPrefs.getString("captchatext", ""));
            hashMap.put("tipoCuenta", "USUARIO_PORTAL");
            hashMap.put("idRequest", DataNotifier.credentialsPrefs.getString("idRequest", ""));
            hashMap.put("email", DataNotifier.credentialsPrefs.getString("username", ""));
            // If serviceData is null, this throws after the credential keys are already in the
            // map, so the request is still sent, but without ultimaActualizacion.
            hashMap.put("ultimaActualizacion", String.valueOf(DataNotifier.serviceData.user.lastUpdate));
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        // The response callback and the error callback both get this instance, so they can reach
        // its fields and methods such as scheduleRetry and loadStoredResponse.
        final UsageRequest usageRequest = new UsageRequest(new JSONObject(hashMap), new ResponseCallback(this, 3, b), new ResultCallback(this, 2, b));
        usageRequest.setRetryPolicy(new RetryPolicy() {
            public int retryCount = 0;

            @Override
            public final int getCurrentRetryCount() {
                return this.retryCount;
            }

            @Override
            public final int getCurrentTimeout() {
                // Each attempt, retries included, waits 10 seconds; with the two retries that
                // makes at most three tries of 10 seconds each.
                return 10000;
            }

            @Override
            public final void retry(final VolleyError apiError) throws VolleyError {
                // This allows two retries; the third failure throws a new VolleyError. The toasts read
                // "Reintentando (1/2): " and then "(2/2)", each followed by the error message.
                int attempt = this.retryCount;
                if (attempt >= 2) {
                    throw new VolleyError();
                }
                final NetworkResponse networkResponse = apiError.networkResponse;
                attempt++;
                this.retryCount = attempt;
                final String message = apiError.getMessage();
                // The toast needs an Activity context for runOnUiThread; from any other Context
                // the cast throws and only the toast is lost, while the retry still goes ahead.
                try {
                    ((Activity) DataNotifier.this.context).runOnUiThread((Runnable) () -> Toast.makeText(DataNotifier.this.context, FormatHelper.newStringBuilder("Reintentando (").append(retryCount).append("/").append(2).append("): ").append(message).toString(), Toast.LENGTH_SHORT).show());
                }
                catch (Exception ex) {}
                apiError.printStackTrace();
            }
        });
        // The request is queued on the shared NetworkManager instance; the result arrives later,
        // on the callbacks, and not as a return value.
        NetworkManager.getInstance(this.context).addRequest(usageRequest);
    }

    /**
     * Reparses the stored response in the same steps as the constructor, then redraws the
     * notification and the widgets from it.
     */
    public final void loadStoredResponse() {
        try {
            final JSONObject jsonObject = new JSONObject(DataNotifier.responsePrefs.getString("sharresponse", "")).getJSONObject("resp");
            (DataNotifier.serviceData = this.mapper.fromJson(jsonObject.toString(), SessionData.class)).user = this.mapper.fromJson(jsonObject.getJSONObject("user").toString(), UserInfo.class);
            DataNotifier.serviceData.user.services = this.mapper.fromJson(jsonObject.getJSONObject("user").getJSONObject("Servicios").toString(), OptionalObject.class);
            DataNotifier.serviceData.user.client = this.mapper.fromJson(jsonObject.getJSONObject("user").getJSONObject("cliente").toString(), ClientInfo.class);
            DataNotifier.serviceData.user.services.mobileServices = jsonObject.getJSONObject("user").getJSONObject("Servicios").getJSONObject("Servicios_espacio_móviles");
            DataNotifier.serviceData.user.services.corporateMail = jsonObject.getJSONObject("user").getJSONObject("Servicios").getJSONObject("Correo_espacio_Nauta");
            DataNotifier.serviceData.user.services.navigation = jsonObject.getJSONObject("user").getJSONObject("Servicios").getJSONObject("Navegación");
            if (jsonObject.getJSONObject("user").getJSONObject("Servicios").has("Telefonía_espacio_fija")) {
                DataNotifier.serviceData.user.services.landlinePhone = jsonObject.getJSONObject("user").getJSONObject("Servicios").getJSONObject("Telefonía_espacio_fija");
            }
            // Both refreshes sit inside the try, so a parse failure skips them and the earlier
            // notification and widgets stay as they were.
            this.updateNotification();
            this.refreshWidgets();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The header refresh runs whether or not parsing worked; any exception from it, for
            // example when that screen is not active, is ignored.
            MiCubacelLoguadoNuevoActivity.updateHeader();
        }
        catch (Exception ex2) {}
    }

    /**
     * Looks up today's stored figure for name s on line n in DailyUsageStore, matching both the
     * item name and the line's number; it returns empty strings when there is no row or no match.
     */
    public final String[] getDailyPlanInfo(final int n, final String s) {
        String value = "";
        String type = "";
        try {
            final JSONObject mobileServices = DataNotifier.serviceData.user.services.mobileServices;
            final ArrayList<LineInfo> list = new ArrayList<LineInfo>();
            final Iterator<String> keys = mobileServices.keys();
            while (keys.hasNext()) {
                final String s2 = keys.next();
                try {
                    new LineInfo();
                    final LineInfo lineInfo = this.mapper.fromJson(mobileServices.getJSONObject(s2).getJSONObject("perfil").toString(), LineInfo.class);
                    lineInfo.lists = mobileServices.getJSONObject(s2).getJSONObject("perfil").getJSONObject("Listas");
                    list.add(lineInfo);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // Unlike getPlanInfo, this check rejects n equal to the size before any get.
            if (n >= list.size()) {
                return new String[] { "", "" };
            }
            final DailyUsageStore dailyUsageStore = new DailyUsageStore(this.context);
            // The day key is the first ten characters of lastUpdate's string form; a shorter value
            // makes substring throw, and the catch returns the empty pair.
            final String substring = String.valueOf(DataNotifier.serviceData.user.lastUpdate).substring(0, 10);
            dailyUsageStore.openDatabase();
            if (dailyUsageStore.isDatabaseOpen()) {
                // A null result means nothing was stored for that day key, and the empty defaults
                // are kept.
                final CachedResponse usage = dailyUsageStore.getUsage(substring);
                if (usage != null) {
                    final PlanItem[] array2 = new Gson().fromJson(usage.getItems(), PlanItem[].class);
                    for (int length = array2.length, i = 0; i < length; ++i) {
                        final PlanItem planItem = array2[i];
                        // Each matching item overwrites the last one, so when one name and line
                        // appear twice in the array, the later entry is returned.
                        if (planItem.name.equals(s) && planItem.line.equals(list.get(n).number)) {
                            value = planItem.value;
                            type = planItem.type;
                        }
                    }
                }
            }
            // The close is guarded so that a store which never opened is not closed.
            if (dailyUsageStore.isDatabaseOpen()) {
                dailyUsageStore.database.close();
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return new String[] { value, type };
    }

    @SuppressLint("SetTextI18n")
    @TargetApi(23)
    public final void updateNotification() {

        // Verificamos si las notificaciones están habilitadas en las preferencias
        if (!DataNotifier.notificationPrefs.getString("notificacionmicubaceldatakey", "").equals("true")) {
            // With notifications off nothing is posted or cancelled, so a notification shown
            // before stays on screen.
            return;
        }

        // Control de versión de Android (para notificaciones en Android 13)
        if (Build.VERSION.SDK_INT >= 33 && (context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) && (context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0)) {
            // On API 33 and later without the permission, the request needs an Activity context;
            // either way this call posts nothing, and a later call after the grant goes on to
            // build it.
            try {
                ActivityCompat.requestPermissions((Activity)this.context, new String[] { "android.permission.POST_NOTIFICATIONS" }, 9845);
            }
            catch (Exception ex) {}
            return;
        }

        // Crear la vista remota de la notificación
        this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.notificacinmicubacel);
        // A new RemoteViews, manager and builder are made on every call, so nothing from an
        // earlier build carries over into this one.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
        this.notificationBuilder = new Notification.Builder(this.context);

        // Configuración específica según la versión de Android
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists with the same id is allowed, so this can run
            // on every update.
            final NotificationChannel notificationChannel = new NotificationChannel("my_channel_04", "BAGData Datos Nauta", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Notificación de sus planes y saldo desde la página Nauta");
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L });
            this.notificationManager.createNotificationChannel(notificationChannel);
            // On API 26 and later the builder is rebuilt with the channel id. The one made above
            // is kept only on older versions, where a low priority is set instead of a channel
            // importance.
            this.notificationBuilder = new Notification.Builder(this.context, "my_channel_04");
        } else {
            this.notificationBuilder.setPriority(Notification.PRIORITY_LOW);
        }

        // Obtener datos guardados para la notificación
        final String radioValue = this.radioPrefs.getString("icono", "");
        // The line index and mode are read fresh on each call; "diario" picks the per-day store
        // and any other value the cumulative figures.
        final int selectedLine = DataNotifier.lineaPrefs.getInt("share_lineaamostrar", 0);
        final String displayMode = DataNotifier.restanteOrDiarioPrefs.getString("switchiconord", "restante");
        final boolean isDaily = displayMode.equals("diario");

        // The icon's figure comes from the plan name stored under "icono", looked up in the
        // selected mode.
        String[] planInfo;
        if (isDaily) {
            planInfo = this.getDailyPlanInfo(selectedLine, radioValue);
        } else {
            planInfo = getPlanInfo(selectedLine, radioValue);
        }

        final String planData = planInfo[0];
        final String planType = planInfo[1];

        // Limpiar espacios y determinar unidad de medida (B, KB, MB, etc.)
        final String cleaned = planData.replace(" ", "");
        // The unit checks go from shortest to longest, and a later match replaces an earlier one,
        // so "1.25GB" gives GB instead of B. TB is checked last, so it wins over the others.
        String unit = cleaned.contains("B") ? "B" : "";
        if (cleaned.contains("KB")) unit = "KB";
        if (cleaned.contains("MB")) unit = "MB";
        if (cleaned.contains("GB")) unit = "GB";
        if (cleaned.contains("TB")) unit = "TB";

        String mainValue = "";
        boolean isTimeCredit = false;

        // The number left after removing the unit is cut to three characters so it fits the
        // 96-pixel icon; "1.25GB" becomes "1.2" over "GB".
        if (!unit.equals("")) {
            mainValue = cleaned.replace(unit, "");
            if (mainValue.length() >= 3) {
                mainValue = mainValue.substring(0, 3);
            }
        } else if (cleaned.contains(":")) {
            // Formato de tiempo (HH:MM:SS)
            isTimeCredit = true;
            // The text is read by fixed positions, hours 0-1, minutes 3-4 and seconds 6-7; text
            // shorter than eight characters or with a non-numeric hour throws and clears both
            // parts.
            try {
                int hours = Integer.parseInt(cleaned.substring(0, 2));
                mainValue = cleaned.substring(0, 2);
                unit = cleaned.substring(3, 5);
                String seconds = cleaned.substring(6, 8);
                // Example: "02:15:00" shows "02" over "15", while "00:45:10" has zero hours and
                // shows "45" over "10".
                if (hours <= 0) {
                    // Sin horas: se muestran minutos y segundos
                    mainValue = unit;
                    unit = seconds;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mainValue = "";
                unit = "";
            }
        } else {
            // Plain numbers have no unit in the text, so the plan type decides: B if it contains
            // "DATOS", otherwise SMS. An empty figure with an empty type therefore gives "" over
            // "SMS".
            mainValue = cleaned;
            unit = planType.contains("DATOS") ? "B" : "SMS";
        }

        // Mostrar datos restantes en la burbuja informativa (si está habilitada)
        final boolean shouldShowBubble = Objects.equals(DataNotifier.bubblePrefs.getString("keyshareburbujadatos", ""), "si");
        // The bubble's TextViews are static fields of the bubble service; if they are not set, the
        // NullPointerException is caught and the notification is still built.
        if (shouldShowBubble) {
            try {
                // The second bubble figure comes from the mode not used for the main figure:
                // per-day when the main one is cumulative, and cumulative when it is per-day.
                final boolean shouldShowNationalOnBubble = Objects.equals(DataNotifier.bubblePrefs.getString("keysharemostarnacional", ""), "si");
                if (shouldShowNationalOnBubble) {
                    String[] bubblePlanInfo;
                    if (!isDaily) {
                        bubblePlanInfo = this.getDailyPlanInfo(selectedLine, radioValue);
                    } else {
                        bubblePlanInfo = getPlanInfo(selectedLine, radioValue);
                    }

                    final String bubblePlanData = bubblePlanInfo[0];
                    final String bubblePlanType = bubblePlanInfo[1];

                    final String bubbleCleaned = bubblePlanData.replace(" ", "");
                    String bubbleUnit = bubbleCleaned.contains("B") ? "B" : "";
                    if (bubbleCleaned.contains("KB")) bubbleUnit = "KB";
                    if (bubbleCleaned.contains("MB")) bubbleUnit = "MB";
                    if (bubbleCleaned.contains("GB")) bubbleUnit = "GB";
                    if (bubbleCleaned.contains("TB")) bubbleUnit = "TB";

                    // secondaryValue starts as the raw text, so only the unit branch trims it to
                    // three characters; the time and plain branches keep it whole.
                    String secondaryValue = bubbleCleaned;
                    String primaryValue = mainValue;
                    String primaryUnit = unit;
                    // This uses the same longest-unit rule as the main figure, so "500MB" gives
                    // "500" with unit MB.
                    if (!bubbleUnit.equals("")) {
                        secondaryValue = bubbleCleaned.replace(bubbleUnit, "");
                        if (secondaryValue.length() >= 3) {
                            secondaryValue = secondaryValue.substring(0, 3);
                        }
                    } else if (bubbleCleaned.contains(":")) {
                        // Con tiempo en la burbuja se muestran los textos completos sin unidad
                        primaryUnit = "";
                        // Only the primary line switches to the full cleaned text here; bubbleUnit
                        // stays empty, so the second line is the raw time text followed by a
                        // space.
                        primaryValue = cleaned;
                    } else if (bubblePlanType.contains("DATOS")) {
                        bubbleUnit = "B";
                    } else {
                        bubbleUnit = "SMS";
                    }

                    // An empty second figure falls back to the two-line layout, value over unit,
                    // that is also used when the national display is off.
                    if (Objects.equals(secondaryValue, "")) {
                        service_notification_datosmicubacel.datosRestantesText.setText(primaryValue + "\n" + primaryUnit);
                        service_notification_datosmicubacel.datosRestantes2Text.setText(primaryValue + "\n" + primaryUnit);
                    } else {
                        service_notification_datosmicubacel.datosRestantesText.setText(primaryValue + " " + primaryUnit + "\n" + secondaryValue + " " + bubbleUnit);
                        service_notification_datosmicubacel.datosRestantes2Text.setText(primaryValue + " " + primaryUnit + "\n" + secondaryValue + " " + bubbleUnit);
                    }
                } else {
                    // Both TextView pairs always get the same text, so the two bubble layouts stay
                    // in step.
                    service_notification_datosmicubacel.datosRestantesText.setText(mainValue + "\n" + unit);
                    service_notification_datosmicubacel.datosRestantes2Text.setText(mainValue + "\n" + unit);
                }

                // Actualizar hora en la burbuja
                final String timeStr = String.valueOf(DataNotifier.serviceData.user.lastUpdate).substring(11, 19);
                // Characters 11 to 18 of lastUpdate are used as the time of day; a shorter string
                // throws, which the catch above absorbs.
                service_notification_datosmicubacel.horaDerechaText.setText(timeStr);
                service_notification_datosmicubacel.horaDerecha2Text.setText(timeStr);
                service_notification_datosmicubacel.horaIzquierdaText.setText(timeStr);
                service_notification_datosmicubacel.horaIzquierda2Text.setText(timeStr);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Configurar imagen del icono de la notificación si el dispositivo lo soporta
        if (Build.VERSION.SDK_INT > 23) {
            // Time credit uses the same size for both rows, 55 and 55, because both rows hold two
            // digits; data uses a larger number, 65, over a smaller unit, 40.
            if (isTimeCredit) {
                titlePaint = new Paint();
                titlePaint.setColor(Color.WHITE);
                titlePaint.setAntiAlias(true);
                titlePaint.setTextSize(55.0f);
                titlePaint.setTextAlign(Paint.Align.CENTER);
                titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                titlePaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

                subtitlePaint = new Paint();
                subtitlePaint.setColor(Color.WHITE);
                subtitlePaint.setAntiAlias(true);
                subtitlePaint.setTextSize(55.0f);
                subtitlePaint.setTextAlign(Paint.Align.CENTER);
                subtitlePaint.setTypeface(Typeface.DEFAULT_BOLD);

                plainPaint = new Paint();
                plainPaint.setColor(Color.WHITE);
                plainPaint.setAntiAlias(true);

                // A new 96×96 ARGB bitmap is made each time, so the icon the builder holds from an
                // earlier notification is not drawn over.
                bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            } else {
                titlePaint = new Paint();
                titlePaint.setColor(Color.WHITE);
                titlePaint.setAntiAlias(true);
                titlePaint.setTextSize(65.0f);
                titlePaint.setTextAlign(Paint.Align.CENTER);
                titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                titlePaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

                subtitlePaint = new Paint();
                subtitlePaint.setColor(Color.WHITE);
                subtitlePaint.setAntiAlias(true);
                subtitlePaint.setTextSize(40.0f);
                subtitlePaint.setTextAlign(Paint.Align.CENTER);
                subtitlePaint.setTypeface(Typeface.DEFAULT_BOLD);

                plainPaint = new Paint();
                plainPaint.setColor(Color.WHITE);
                plainPaint.setAntiAlias(true);

                bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }

            final Notification.Builder baseNotificationBuilder = notificationBuilder;
            // Clearing to transparent keeps the area around the text see-through, so the status
            // bar shows only the white glyphs.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // Centered on x 48 of the 96-pixel bitmap, the value's baseline is at 50 and the
            // unit's at 95, which places the two rows one above the other.
            canvas.drawText(mainValue, 48.0f, 50.0f, titlePaint);
            canvas.drawText(unit, 48.0f, 95.0f, subtitlePaint);
            baseNotificationBuilder.setSmallIcon(Icon.createWithBitmap(bitmap))
                    .setContentTitle("Última actualización")
                    .setContentText(String.valueOf(DataNotifier.serviceData.user.lastUpdate));
        } else {
            // Below API 24 a fixed drawable is used, because the figures are only drawn into the
            // icon on the newer path.
            notificationBuilder.setSmallIcon(R.drawable.bagdata_logo_notificasion);
        }

        // Configurar la notificación
        this.notificationBuilder.setOngoing(true);
        // The custom layout replaces the title and text set above in the expanded view, and it is
        // filled in below before notify reads it.
        this.notificationBuilder.setContent(remoteViews);
        this.notificationBuilder.setWhen(202L);

        // Tapping the notification's root layout opens MiCubacel; request code 1 with
        // FLAG_IMMUTABLE means the same PendingIntent is reused on each update.
        final Intent intent = new Intent(this.context, MiCubacel.class);
        // Android 12 and later require an explicit mutability flag here.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.linearfondominoti, pendingIntent);

        // These are the same substring positions the bubble uses, so both show the same time.
        final String updateTime = String.valueOf(DataNotifier.serviceData.user.lastUpdate).substring(11, 19);
        remoteViews.setTextViewText(R.id.textViewulltimahoraAAAA, updateTime);

        // In per-day mode the balance comes from a per-day item named "saldo"; otherwise it is the
        // line's stored balance. Only the value is shown, never the currency.
        final String[] lineSummary = isDaily ? this.getDailyPlanInfo(selectedLine, "saldo") : getLineSummary(selectedLine);
        remoteViews.setTextViewText(R.id.textViewsaldoomii, lineSummary[0]);

        // Configurar la lista de planes a mostrar (desde preferencias)
        final DataOption[] options = new Gson().fromJson(displayPrefs.getString("amostrar", "[]"), DataOption[].class);
        // The options are stored as a JSON array and default to "[]", so with no saved choice
        // there are no rows and nothing is posted.
        final List<DataOption> enabledList = new ArrayList<>();
        for (int i = 0; i < options.length; ++i) {
            final DataOption option = options[i];
            if (option.checked) {
                enabledList.add(option);
            }
        }

        // Only checked options count, in their saved order; this decides which options fill the
        // first five rows.
        final int count = enabledList.size();

        // Arreglos de IDs de R.id para cada fila de planes/bonos en la notificación
        final int[] planIds = { R.id.plan1, R.id.plan2, R.id.plan3, R.id.plan4, R.id.plan5 };
        final int[] consumIds = { R.id.consumo1, R.id.consumo2, R.id.consumo3, R.id.consumo4, R.id.consumo5 };
        final int[] unitIds = { R.id.unidad1, R.id.unidad2, R.id.unidad3, R.id.unidad4, R.id.unidad5 };
        final int[] layoutIds = { R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5 };

        // Ocultar todas las filas inicialmente
        for (int j = 0; j < 5; ++j) {
            // 8 is View.GONE; every row is hidden first so that rows left over from a longer list
            // do not stay visible.
            remoteViews.setViewVisibility(layoutIds[j], 8);
        }

        // Options past the fifth checked one are dropped, because the layout has only five rows.
        final int maxRows = Math.min(count, 5);
        final String[] consumedValues = new String[maxRows];

        // Poblar las filas visibles con datos consumidos y texto de nombre (siglas)
        for (int k = 0; k < maxRows; ++k) {
            // 0 is View.VISIBLE, and the row is shown before its texts are filled.
            remoteViews.setViewVisibility(layoutIds[k], 0);

            final DataOption dataOption = enabledList.get(k);
            // Each option has its own switch, so rows can mix per-day and cumulative figures
            // whatever the icon's mode.
            final String[] rowInfo = dataOption.switchChecked
                    ? getDailyPlanInfo(selectedLine, dataOption.key)
                    : getPlanInfo(selectedLine, dataOption.key);

            final String dataText = rowInfo[0].replace(" ", "");
            // Unit detection matches the icon's, but the rows keep the whole number with no
            // three-character cut, since a text field has more room than the icon.
            String rowUnit = dataText.contains("B") ? "B" : "";
            if (dataText.contains("KB")) rowUnit = "KB";
            if (dataText.contains("MB")) rowUnit = "MB";
            if (dataText.contains("GB")) rowUnit = "GB";
            if (dataText.contains("TB")) rowUnit = "TB";

            String rowValue;
            if (!rowUnit.equals("")) {
                rowValue = dataText.replace(rowUnit, "");
            } else if (dataText.contains(":")) {
                // Time values are shown whole, such as "01:30:00" with MIN, and not split into
                // parts as the icon does.
                rowValue = dataText;
                try {
                    rowUnit = "MIN";
                } catch (Exception e) {
                    rowUnit = "";
                    e.printStackTrace();
                }
            } else if (dataOption.label.contains("DATOS")) {
                // Here the option's label, not the returned type, decides between B and SMS,
                // unlike the icon branch.
                rowValue = dataText;
                rowUnit = "B";
            } else {
                rowValue = dataText;
                rowUnit = "SMS";
            }

            // Etiquetas cortas (P, B, D)
            final String shortName = dataOption.label.replace("PLAN", "P").replace("BONO", "B").replace("DATOS", "D");
            // The labels are shortened in order, PLAN to P, BONO to B, DATOS to D; for example
            // "BONO DATOS LTE" becomes "B D LTE".
            remoteViews.setTextViewText(planIds[k], shortName);
            remoteViews.setTextViewText(consumIds[k], rowValue);
            consumedValues[k] = rowValue;
            remoteViews.setTextViewText(unitIds[k], rowUnit);
        }

        // Si todas las entradas están vacías, no mostrar la notificación
        boolean allEmpty = true;
        // The check stops at the first row with a value; with zero rows the flag stays true.
        for (int m = 0; m < maxRows; ++m) {
            if (!consumedValues[m].equals("")) {
                allEmpty = false;
                break;
            }
        }

        // When every row is empty, notify is skipped, but an earlier notification with id 4 is not
        // removed.
        if (!allEmpty) {
            // A fixed id of 4 means each update replaces the same ongoing notification instead of
            // adding a new one.
            this.notificationManager.notify(4, this.notificationBuilder.build());
        }
    }

    /**
     * Re-runs the sync after five seconds while retryLimit is 0 through 5, which makes six
     * scheduled attempts; the seventh call stops and, if b is set, closes the dialog.
     */
    public final void scheduleRetry(final Boolean b) {
        if (this.retryLimit > 5) {
            if (b) {
                // Only the shown-dialog case dismisses it, because with b false the dialog was
                // created but never shown.
                this.progressDialog.dismiss();
            }
            return;
        }
        ++this.retryLimit;
        // Each attempt makes its own Timer, so ServiceSyncTask runs on that timer's background
        // thread and not on the UI thread.
        new Timer().schedule(new ServiceSyncTask(this, b), 5000L);
    }

    /**
     * Asks both widget providers to redraw from the data just parsed, using the standard update
     * action and each one's current widget ids.
     */
    public final void refreshWidgets() {
        final AppWidgetManager instance = AppWidgetManager.getInstance(this.context);
        final Intent intent = new Intent(this.context, MiWidgetMICubacel.class);
        final Intent intent2 = new Intent(this.context, ConsumoWidgetProvider.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intent2.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        // The ids are looked up per provider, so each broadcast names only its own widgets; an
        // empty array is sent when none are placed.
        final int[] appWidgetIds = instance.getAppWidgetIds(new ComponentName(this.context, MiWidgetMICubacel.class));
        final int[] appWidgetIds2 = instance.getAppWidgetIds(new ComponentName(this.context, ConsumoWidgetProvider.class));
        // "appWidgetIds" is the value of AppWidgetManager.EXTRA_APPWIDGET_IDS, which is the key a
        // provider's onUpdate reads its ids from.
        intent.putExtra("appWidgetIds", appWidgetIds);
        intent2.putExtra("appWidgetIds", appWidgetIds2);
        // These are explicit intents naming each provider class, so only those two receivers get
        // the update.
        this.context.sendBroadcast(intent);
        this.context.sendBroadcast(intent2);
    }
}
