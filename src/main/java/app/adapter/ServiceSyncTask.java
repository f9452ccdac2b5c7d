/*
 * Runs as a timer task that posts the saved login data and the last known update stamp to a
 * service endpoint, then turns the JSON reply into the shared session model and a per-day usage
 * record. run() builds the request and queues it with two callbacks, and handleResponse is the
 * static way into processResponse. processResponse sanitizes the text, checks the result and
 * completion flags, persists the cleaned text and replaces DataNotifier.serviceData. It then
 * either seeds a fresh usage record with zeroed counters or merges the new plan and bonus values
 * with the stored running totals. Incomplete or failing replies go back to the notifier's retry
 * scheduling, and the database is closed on both exit paths that open it.
 */
package app.adapter;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import app.model.CachedResponse;
import app.model.ClientInfo;
import app.model.LineInfo;
import app.model.OptionalObject;
import app.model.PlanItem;
import app.model.SessionData;
import app.model.UserInfo;
import app.storage.DailyUsageStore;
import app.ui.NetworkManager;
import app.ui.ResponseCallback;
import app.ui.ResultCallback;
import app.ui.TextUtils2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps only the notifier and the progress flag; credentials come from the
 * notifier's static preferences and the update stamp from its static session data, which a
 * previous processResponse filled.
 */
public final class ServiceSyncTask extends TimerTask {
    public static final int DEFAULT_STATE = 0;

    /**
     * Supplies the Context, the progress dialog, retry scheduling and the reload step that ends a
     * successful pass.
     */
    public final DataNotifier notifier;
    /**
     * Handed to both network callbacks so the reply path knows whether a progress dialog is
     * showing and has to be dismissed.
     */
    public final Boolean showProgress;

    /**
     * Handles one reply: sanitize the text, check the flags, rebuild the session model, then
     * compute and save the day's usage items. showDialog decides every dismiss call, and any
     * exception raised inside the outer try ends in a retry instead of reaching the caller.
     */
    private void processResponse(Boolean showDialog, JSONObject response) {
        String responseStr = response.toString();
        Context context = notifier.context;
        // Created before the try so the catch block can close its database when a failure happens
        // after openDatabase has run.
        DailyUsageStore usageStore = new DailyUsageStore(context);

        // Sanitize response: blank out "NULL"/"null", encode spaces as "_espacio_", rename "4G" key etc
        String cleaned = responseStr.toString()
                .replace("\"NULL\"", "\"\"")
                .replace("\"null\"", "\"\"")
                .replace("null,", "\"\",")
                .replace("NULL,", "\"\",")
                .replace("null}", "\"\"}")
                .replace("NULL}", "\"\"}")
                .replace("NULL", "")
                .replace("null", "")
                .replace(" ", "_espacio_")
                .replace("\"4G\":\"", "\"perfil4G\":\"")
                .replace("01:000:", "");

        // The replacements run in order on the raw text: quoted NULL and null values first, then
        // bare ones before a comma or closing brace, then any that remain. Spaces are rewritten
        // across the whole text, keys included, so names such as Servicios_espacio_móviles below
        // must be looked up in that rewritten form.
        try {
            // Parsing the cleaned text is what makes the rewritten key names valid for every
            // lookup in this method.
            JSONObject sanitized = new JSONObject(cleaned);
            // A missing resp or resultado key throws JSONException, which the outer catch turns
            // into a retry, unlike an explicit non-ok result that stops without one.
            JSONObject resp = sanitized.getJSONObject("resp");

            // Any result other than "ok" ends the sync without scheduling a retry and dismisses the
            // progress dialog when it is shown.
            if (!resp.getString("resultado").equals("ok")) {
                if (showDialog) {
                    notifier.progressDialog.dismiss();
                }
                return;
            }

            // user holds the completion flags, the Servicios tree and the cliente block used by
            // every later step.
            JSONObject user = resp.getJSONObject("user");

            // Retry while the server has not finished updating the data
            if (user.optString("completado", "no").equals("no")
                    && !user.getString("servicios_actualizados").equals("true")
                    || !user.getString("completado").equals("true")
                    && !user.getString("servicios_actualizados").equals("true")) {
                // Returns before the database is opened, so nothing has to be closed on this path.
                notifier.scheduleRetry(showDialog);
                return;
            }

            // The cleaned text is persisted before any model parsing, so it is stored even when a
            // later step throws and the pass ends in a retry.
            DataNotifier.responsePrefs.edit().putString("sharresponse", cleaned).apply();

            // Parse JSON into model objects
            GsonBuilder builder = new GsonBuilder();
            // The custom deserializer applies to every OptionalObject read through this mapper,
            // including the Servicios block below; the plan and bonus entries are later read with
            // plain Gson instances that lack it.
            builder.registerTypeAdapter(OptionalObject.class, new OptionalObjectDeserializer());
            Gson mapper = builder.create();

            // Replaces the shared static session model; run() reads its user's lastUpdate on the
            // next cycle to fill ultimaActualizacion.
            DataNotifier.serviceData = (SessionData) mapper.fromJson(resp.toString(), SessionData.class);
            // The user, services and client objects are mapped from their own JSON subtrees and
            // attached in this order, because each setter reaches its target through the object
            // attached just before it.
            DataNotifier.serviceData.setUser((UserInfo) mapper.fromJson(user.toString(), UserInfo.class));

            DataNotifier.serviceData.getUser().setServices(
                    (OptionalObject) mapper.fromJson(user.getJSONObject("Servicios").toString(), OptionalObject.class)
            );
            DataNotifier.serviceData.getUser().setClient(
                    (ClientInfo) mapper.fromJson(user.getJSONObject("cliente").toString(), ClientInfo.class)
            );

            try {
                user.getJSONObject("Servicios").getJSONObject("Servicios_espacio_móviles").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Store the optional service categories
            if (user.getJSONObject("Servicios").has("Servicios_espacio_móviles")) {
                DataNotifier.serviceData.getUser().getServices().setMobileServices(
                        user.getJSONObject("Servicios").getJSONObject("Servicios_espacio_móviles")
                );
            }
            if (user.getJSONObject("Servicios").has("Navegación")) {
                DataNotifier.serviceData.getUser().getServices().setNavigation(
                        user.getJSONObject("Servicios").getJSONObject("Navegación")
                );
            }
            if (user.getJSONObject("Servicios").has("Correo_espacio_Nauta")) {
                DataNotifier.serviceData.getUser().getServices().setCorporateMail(
                        user.getJSONObject("Servicios").getJSONObject("Correo_espacio_Nauta")
                );
            }
            if (user.getJSONObject("Servicios").has("Telefonía_espacio_fija")) {
                DataNotifier.serviceData.getUser().getServices().setLandlinePhone(
                        user.getJSONObject("Servicios").getJSONObject("Telefonía_espacio_fija")
                );
            }

            // Query local database for cached usage data
            usageStore.openDatabase();
            // The first ten characters of the update stamp key the day's record; a shorter stamp
            // throws, and the pass is retried through the outer catch.
            String usageDate = String.valueOf(
                    DataNotifier.serviceData.getUser().getLastUpdate()
            ).substring(0, 10);

            // currentUsage collects the day key, the raw mobile-services JSON and, further down,
            // the computed item list; the services JSON is what the next pass reads back as
            // cachedServices.
            CachedResponse currentUsage = new CachedResponse();
            currentUsage.setDate(usageDate);
            currentUsage.setServicesJson(DataNotifier.serviceData.getUser().getServices().getMobileServices().toString());

            // When the database did not open, no record is read or saved, but the pass still
            // reaches the reload and the dialog dismissal.
            if (usageStore.isDatabaseOpen()) {
                usageStore.checkUsage(usageDate);
                // A null result means no record exists yet for this day, which selects the seeding
                // branch; otherwise the stored items and services are merged with the new reply.
                CachedResponse cachedUsage = usageStore.getUsage(usageDate);

                if (cachedUsage == null) {
                    // No cached entry yet -> build fresh usage data
                    JSONObject apiServices = DataNotifier.serviceData.getUser().getServices().getMobileServices();
                    // Lines whose entry lacks perfil or Listas throw JSONException and are
                    // skipped, so this list can be shorter than the number of keys.
                    ArrayList<LineInfo> lineInfos = new ArrayList<>();

                    // Each key of the mobile-services object is one line; its perfil object maps
                    // to LineInfo and its Listas object is kept as raw JSON for the plan and bonus
                    // loops.
                    for (String lineKey : (Iterable<String>) (Iterable) TextUtils2.keys(apiServices.keys())) {
                        try {
                            LineInfo line = new LineInfo();
                            line = (LineInfo) mapper.fromJson(apiServices.getJSONObject(lineKey).getJSONObject("perfil").toString(), LineInfo.class);
                            line.setLists(apiServices.getJSONObject(lineKey).getJSONObject("perfil").getJSONObject("Listas"));
                            lineInfos.add(line);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The seed list holds, for each line, a saldo entry starting at 0 followed by
                    // that line's plan and bonus entries, all tagged with the line number.
                    ArrayList<PlanItem> bonusItems = new ArrayList<>();

                    for (int i = 0; i < lineInfos.size(); i++) {
                        PlanItem item = new PlanItem();
                        item.setName("saldo");
                        item.setValue("0");
                        item.setLine(lineInfos.get(i).getNumber());
                        bonusItems.add(item);

                        // Parse balance and plan/bonus lists
                        for (String category : (Iterable<String>) (Iterable) TextUtils2.keys(lineInfos.get(i).getLists().keys())) {
                            // Only the Planes and Bonos categories of Listas become items; any
                            // other key is passed over.
                            if (category.equals("Planes")) {
                                try {
                                    JSONObject planCategory = lineInfos.get(i).getLists().getJSONObject("Planes");
                                    for (String planKey : (Iterable<String>) (Iterable) TextUtils2.keys(planCategory.keys())) {
                                        // A plain Gson, without the adapter registered on
                                        // the builder above, maps each plan entry.
                                        Gson planMapper = new Gson();
                                        PlanItem planItem = (PlanItem) planMapper.fromJson(
                                                planCategory.getJSONObject(planKey).toString(),
                                                PlanItem.class
                                        );
                                        // The JSON key becomes the item name, which the merge
                                        // branch later pairs with the line number to find the
                                        // stored entry.
                                        planItem.setName(planKey);

                                        // Parse magnitude unit
                                        String unit = "";
                                        // Later checks overwrite earlier ones, so the longest
                                        // matching unit wins: 2GB contains B and then GB, leaving
                                        // GB. The order matters because every multi-letter unit
                                        // also contains B.
                                        if (planItem.getValue().contains("B")) unit = "B";
                                        if (planItem.getValue().contains("KB")) unit = "KB";
                                        if (planItem.getValue().contains("MB")) unit = "MB";
                                        if (planItem.getValue().contains("GB")) unit = "GB";
                                        if (planItem.getValue().contains("TB")) unit = "TB";

                                        // Seeding resets counters rather than copying the reply:
                                        // 2GB parses after GB is stripped and becomes "0 B", a
                                        // unitless 120 becomes "0", and 01:30:00 fails to parse
                                        // and becomes "00:00:00". Any other text keeps the reply's
                                        // value.
                                        try {
                                            Float.parseFloat(
                                                    String.valueOf(
                                                            planItem.getValue().replace(" ", "")
                                                    ).replace(unit, "")
                                            );
                                            planItem.setValue("0" + (unit.equals("") ? "" : " B"));
                                        } catch (Exception e) {
                                            if (String.valueOf(
                                                    planItem.getValue().replace(" ", "")
                                            ).replace(unit, "")
                                                    .contains(":")) {
                                                planItem.setValue("00:00:00");
                                            }
                                            e.printStackTrace();
                                        }

                                        // The line tag lets the merge branch match this entry to
                                        // the same line on the next pass.
                                        planItem.setLine(lineInfos.get(i).getNumber());
                                        bonusItems.add(planItem);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Bonos entries go through the same naming, unit detection and zeroing
                            // as Planes entries, so both kinds start the day at zero.
                            if (category.equals("Bonos")) {
                                try {
                                    JSONObject bonusCategory = lineInfos.get(i).getLists().getJSONObject("Bonos");
                                    for (String bonusKey : (Iterable<String>) (Iterable) TextUtils2.keys(bonusCategory.keys())) {
                                        PlanItem bonusItem = (PlanItem) new Gson().fromJson(
                                                bonusCategory.getJSONObject(bonusKey).toString(), PlanItem.class
                                        );
                                        bonusItem.setName(bonusKey);

                                        String unit = "";
                                        // Same longest-unit rule as for plans: each check may
                                        // overwrite the unit found before it.
                                        if (bonusItem.getValue().contains("B")) unit = "B";
                                        if (bonusItem.getValue().contains("KB")) unit = "KB";
                                        if (bonusItem.getValue().contains("MB")) unit = "MB";
                                        if (bonusItem.getValue().contains("GB")) unit = "GB";
                                        if (bonusItem.getValue().contains("TB")) unit = "TB";

                                        // As in the plan loop, a value that is neither numeric nor
                                        // a clock value keeps the text from the reply.
                                        try {
                                            Float.parseFloat(
                                                    String.valueOf(
                                                            bonusItem.getValue().replace(" ", "")
                                                    ).replace(unit, "")
                                            );
                                            bonusItem.setValue("0" + (unit.equals("") ? "" : " B"));
                                        } catch (Exception e) {
                                            if (String.valueOf(
                                                    bonusItem.getValue().replace(" ", "")
                                            ).replace(unit, "")
                                                    .contains(":")) {
                                                bonusItem.setValue("00:00:00");
                                            }
                                            e.printStackTrace();
                                        }

                                        bonusItem.setLine(lineInfos.get(i).getNumber());
                                        bonusItems.add(bonusItem);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The items are serialized to a JSON array string stored as the record's
                    // items; the merge branch reads this string back as a PlanItem array.
                    JsonArray bonusArray = new GsonBuilder().create().toJsonTree(bonusItems).getAsJsonArray();
                    currentUsage.setItems(bonusArray.toString());
                    responseStr = bonusArray.toString();
                } else {
                    // Usage data exists -> merge with cached balances
                    PlanItem[] cachedArray = (PlanItem[]) new Gson().fromJson(
                            cachedUsage.getItems(), PlanItem[].class
                    );

                    // cachedServices is the mobile-services JSON stored with the day's record, and
                    // cachedArray holds the item values stored with it, which act as running
                    // totals.
                    JSONObject cachedServices = new JSONObject(cachedUsage.getServicesJson());
                    cachedServices.toString();
                    JSONObject apiServices = DataNotifier.serviceData.getUser().getServices().getMobileServices();

                    // Current and cached lines are built the same way; entries lacking perfil or
                    // Listas are skipped in either list.
                    ArrayList<LineInfo> currentLines = new ArrayList<>();
                    for (String lineKey : (Iterable<String>) (Iterable) TextUtils2.keys(apiServices.keys())) {
                        try {
                            LineInfo line = new LineInfo();
                            line = (LineInfo) mapper.fromJson(apiServices.getJSONObject(lineKey).getJSONObject("perfil").toString(), LineInfo.class);
                            line.setLists(apiServices.getJSONObject(lineKey).getJSONObject("perfil").getJSONObject("Listas"));
                            currentLines.add(line);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ArrayList<LineInfo> cachedLines = new ArrayList<>();
                    for (String lineKey : (Iterable<String>) (Iterable) TextUtils2.keys(cachedServices.keys())) {
                        try {
                            LineInfo line = new LineInfo();
                            line = (LineInfo) mapper.fromJson(cachedServices.getJSONObject(lineKey).getJSONObject("perfil").toString(), LineInfo.class);
                            line.setLists(cachedServices.getJSONObject(lineKey).getJSONObject("perfil").getJSONObject("Listas"));
                            cachedLines.add(line);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ArrayList<PlanItem> mergedItems = new ArrayList<>();
                    // Each current line yields a saldo entry followed by its merged plan and bonus
                    // entries, all tagged with its number.
                    for (int i = 0; i < currentLines.size(); i++) {
                        PlanItem saldoItem = new PlanItem();
                        saldoItem.setName("saldo");
                        saldoItem.setValue("0");
                        saldoItem.setLine(currentLines.get(i).getNumber());

                        // Get current vs cached balance difference
                        float currentBalance = Float.parseFloat(
                                String.valueOf(currentLines.get(i).getBalance())
                        );
                        // The cached balance comes from the cached line at the same list position,
                        // not the same number; when that position does not exist, get throws and
                        // the cached balance falls back to 0.
                        float cachedBalance;
                        try {
                            cachedBalance = Float.parseFloat(
                                    String.valueOf(cachedLines.get(i).getBalance())
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                            cachedBalance = 0;
                        }

                        // oldBalance is the saldo stored for this line number; with several
                        // matches the last one wins, and with none it stays 0.
                        float oldBalance = 0;
                        for (PlanItem item : cachedArray) {
                            if (item.getName().equals("saldo") &&
                                    item.getLine().equals(currentLines.get(i).getNumber())) {
                                oldBalance = Float.parseFloat(
                                        String.valueOf(item.getValue().replace(" ", ""))
                                );
                            }
                        }

                        // A drop in balance since the cached reply is added to the stored total,
                        // while an equal or higher balance keeps the total. Example: cached 10,
                        // current 7, stored 2 gives 10 - 7 + 2 = 5.0; cached 7, current 10 keeps
                        // 2.0.
                        saldoItem.setValue(
                                cachedBalance > currentBalance
                                        ? String.valueOf(cachedBalance - currentBalance + oldBalance)
                                        : String.valueOf(oldBalance)
                        );
                        mergedItems.add(saldoItem);

                        // Process plans and bonuses for this line
                        for (String category : (Iterable<String>) (Iterable) TextUtils2.keys(currentLines.get(i).getLists().keys())) {
                            // Only Planes and Bonos lists are merged; other Listas keys add no
                            // items.
                            if (category.equals("Planes") || category.equals("Bonos")) {
                                JSONObject categoryJson;
                                try {
                                    categoryJson = new JSONObject("{}");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    categoryJson = null;
                                }
                                try {
                                    if (category.equals("Bonos")) {
                                        categoryJson = currentLines.get(i).getLists().getJSONObject("Bonos");
                                    } else if (category.equals("Planes")) {
                                        categoryJson = currentLines.get(i).getLists().getJSONObject("Planes");
                                    }

                                    // A JSONException while reading a category or an item ends
                                    // that category through the catch below, while number parse
                                    // errors inside one item are caught for that item only.
                                    for (String itemKey : (Iterable<String>) (Iterable) TextUtils2.keys(categoryJson.keys())) {
                                        Gson itemMapper = new Gson();
                                        PlanItem planItem = (PlanItem) itemMapper.fromJson(
                                                categoryJson.getJSONObject(itemKey).toString(), PlanItem.class
                                        );
                                        // The key becomes the item name so the lookups below can
                                        // match cached and stored entries by name and line.
                                        planItem.setName(itemKey);

                                        String unit = "";
                                        // Same longest-unit rule as in the seeding branch.
                                        if (planItem.getValue().contains("B")) unit = "B";
                                        if (planItem.getValue().contains("KB")) unit = "KB";
                                        if (planItem.getValue().contains("MB")) unit = "MB";
                                        if (planItem.getValue().contains("GB")) unit = "GB";
                                        if (planItem.getValue().contains("TB")) unit = "TB";

                                        try {
                                            // A colon left after removing spaces and the unit
                                            // selects the clock branch; every other value is
                                            // treated as an amount.
                                            if (String.valueOf(
                                                    planItem.getValue().replace(" ", "")
                                            ).replace(unit, "")
                                                    .contains(":")) {
                                                // Time-based plan (HH:mm:ss)
                                                String currentTimeStr = String.valueOf(planItem.getValue()).replace(" ", "");
                                                // Clock values must be fixed-width HH:MM:SS, since
                                                // hours, minutes and seconds are cut at positions
                                                // 0-2, 3-5 and 6-8. Example: 01:30:00 gives 3600 +
                                                // 1800 + 0 = 5400 seconds.
                                                int currentSeconds = Integer.parseInt(currentTimeStr.substring(0, 2)) * 3600
                                                        + Integer.parseInt(currentTimeStr.substring(3, 5)) * 60
                                                        + Integer.parseInt(currentTimeStr.substring(6, 8));
                                                int cachedSeconds = 0;

                                                // Searches every cached line but accepts only an
                                                // entry with the same key and the same line number
                                                // as the current one; the last match sets
                                                // cachedSeconds, and no match leaves it at 0.
                                                for (int j = 0; j < cachedLines.size(); j++) {
                                                    for (String key : (Iterable<String>) (Iterable) TextUtils2.keys(cachedLines.get(j).getLists().keys())) {
                                                        if (key.equals("Planes") || key.equals("Bonos")) {
                                                            try {
                                                                JSONObject planObj;
                                                                try {
                                                                    planObj = new JSONObject("{}");
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    planObj = null;
                                                                }
                                                                if (key.equals("Bonos")) {
                                                                    planObj = cachedLines.get(j).getLists().getJSONObject("Bonos");
                                                                } else if (key.equals("Planes")) {
                                                                    planObj = cachedLines.get(j).getLists().getJSONObject("Planes");
                                                                }

                                                                // planObj always holds the list named by key at this
                                                                // point, since key is Planes or Bonos and a failing
                                                                // lookup jumps to the catch.
                                                                for (String cachedKey : (Iterable<String>) (Iterable) TextUtils2.keys(planObj.keys())) {
                                                                    if (itemKey.equals(cachedKey) &&
                                                                            cachedLines.get(j).getNumber().equals(currentLines.get(i).getNumber())) {
                                                                        PlanItem cachedItem = (PlanItem) new Gson().fromJson(
                                                                                planObj.getJSONObject(cachedKey).toString(), PlanItem.class
                                                                        );
                                                                        String cachedTime = String.valueOf(cachedItem.getValue()).replace(" ", "");
                                                                        cachedSeconds = Integer.parseInt(cachedTime.substring(0, 2)) * 3600
                                                                                + Integer.parseInt(cachedTime.substring(3, 5)) * 60
                                                                                + Integer.parseInt(cachedTime.substring(6, 8));
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }

                                                // The stored entry for this key and line gives the
                                                // running total; without one the total starts at
                                                // 00:00:00.
                                                String oldTimeStr = "00:00:00";
                                                int oldSeconds = 0;
                                                for (PlanItem item : cachedArray) {
                                                    if (item.getName().equals(itemKey) &&
                                                            item.getLine().equals(currentLines.get(i).getNumber())) {
                                                        oldTimeStr = String.valueOf(item.getValue()).replace(" ", "");
                                                        oldSeconds = Integer.parseInt(oldTimeStr.substring(0, 2)) * 3600
                                                                + Integer.parseInt(oldTimeStr.substring(3, 5)) * 60
                                                                + Integer.parseInt(oldTimeStr.substring(6, 8));
                                                    }
                                                }

                                                String finalTime;
                                                // Example: cached 01:30:00 (5400), current 01:00:00
                                                // (3600) and stored 00:10:00 (600) give 5400 - 3600
                                                // + 600 = 2400 seconds, formatted as 00:40:00. When
                                                // the current value is not lower, the stored text is
                                                // kept as it is.
                                                if (cachedSeconds > currentSeconds) {
                                                    int diffSeconds = cachedSeconds - currentSeconds + oldSeconds;
                                                    // Splits the seconds back into fields; 3725 gives 1
                                                    // hour, 2 minutes and 5 seconds, formatted as
                                                    // 01:02:05.
                                                    int hours = diffSeconds / 3600;
                                                    int minutes = (diffSeconds - hours * 3600) / 60;
                                                    int seconds = diffSeconds - (hours * 3600 + minutes * 60);
                                                    finalTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                                                } else {
                                                    finalTime = oldTimeStr;
                                                }
                                                planItem.setValue(finalTime);
                                            } else {
                                                // Data plan -> values with byte units
                                                float currentValue = Float.parseFloat(
                                                        String.valueOf(planItem.getValue().replace(" ", ""))
                                                                .replace(unit, "")
                                                );
                                                // cachedUnit and cachedValue come from the cached
                                                // entry found by the same key-and-line search as in
                                                // the clock branch; they stay empty and 0 when
                                                // nothing matches.
                                                String cachedUnit = "";
                                                float cachedValue = 0;

                                                for (int j = 0; j < cachedLines.size(); j++) {
                                                    for (String key : (Iterable<String>) (Iterable) TextUtils2.keys(cachedLines.get(j).getLists().keys())) {
                                                        if (key.equals("Planes") || key.equals("Bonos")) {
                                                            try {
                                                                JSONObject planObj;
                                                                try {
                                                                    planObj = new JSONObject("{}");
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    planObj = null;
                                                                }
                                                                if (key.equals("Bonos")) {
                                                                    planObj = cachedLines.get(j).getLists().getJSONObject("Bonos");
                                                                } else if (key.equals("Planes")) {
                                                                    planObj = cachedLines.get(j).getLists().getJSONObject("Planes");
                                                                }

                                                                for (String cachedKey : (Iterable<String>) (Iterable) TextUtils2.keys(planObj.keys())) {
                                                                    if (itemKey.equals(cachedKey) &&
                                                                            cachedLines.get(j).getNumber().equals(currentLines.get(i).getNumber())) {
                                                                        PlanItem cachedItem = (PlanItem) new Gson().fromJson(
                                                                                planObj.getJSONObject(cachedKey).toString(), PlanItem.class
                                                                        );

                                                                        // Same longest-unit rule, applied to the cached
                                                                        // entry's value.
                                                                        if (cachedItem.getValue().contains("B")) cachedUnit = "B";
                                                                        if (cachedItem.getValue().contains("KB")) cachedUnit = "KB";
                                                                        if (cachedItem.getValue().contains("MB")) cachedUnit = "MB";
                                                                        if (cachedItem.getValue().contains("GB")) cachedUnit = "GB";
                                                                        if (cachedItem.getValue().contains("TB")) cachedUnit = "TB";

                                                                        cachedValue = Float.parseFloat(
                                                                                String.valueOf(cachedItem.getValue().replace(" ", ""))
                                                                                        .replace(cachedUnit, "")
                                                                        );
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }

                                                // storedValue keeps the stored text for the unitless
                                                // case and storedAmount its number; both stay zero
                                                // when the record has no entry for this key and
                                                // line.
                                                String storedValue = "0";
                                                float storedAmount = 0;
                                                for (PlanItem item : cachedArray) {
                                                    if (item.getName().equals(itemKey) &&
                                                            item.getLine().equals(currentLines.get(i).getNumber())) {
                                                        String storedUnit = "";
                                                        if (item.getValue().contains("B")) storedUnit = "B";
                                                        if (item.getValue().contains("KB")) storedUnit = "KB";
                                                        if (item.getValue().contains("MB")) storedUnit = "MB";
                                                        if (item.getValue().contains("GB")) storedUnit = "GB";
                                                        if (item.getValue().contains("TB")) storedUnit = "TB";

                                                        storedValue = item.getValue();
                                                        storedAmount = Float.parseFloat(
                                                                String.valueOf(item.getValue().replace(" ", "").replace(storedUnit, ""))
                                                        );
                                                    }
                                                }

                                                // When neither side carries a unit the values are
                                                // compared as plain floats: cached 50, current 30
                                                // and stored 5 give 25.0; otherwise the stored text
                                                // is kept unchanged.
                                                if (unit.equals("") && cachedUnit.equals("")) {
                                                    // Unitless values: plain float difference
                                                    if (cachedValue > currentValue) {
                                                        planItem.setValue(String.valueOf(cachedValue - currentValue + storedAmount));
                                                    } else {
                                                        planItem.setValue(storedValue);
                                                    }
                                                } else {
                                                    // Convert to BigDecimal bytes and compute difference
                                                    BigDecimal currentMultiplier = new BigDecimal("1");
                                                    // Multipliers are decimal powers of 1000, so KB is
                                                    // 1000 bytes and GB is 10^9; a side with no unit
                                                    // keeps multiplier 1 and is counted as bytes.
                                                    BigDecimal defaultMultiplier = new BigDecimal("1");
                                                    if (unit.equals("B")) currentMultiplier = new BigDecimal("1");
                                                    if (unit.equals("KB")) currentMultiplier = new BigDecimal("1000");
                                                    if (unit.equals("MB")) currentMultiplier = new BigDecimal("1000000");
                                                    if (unit.equals("GB")) currentMultiplier = new BigDecimal("1000000000");
                                                    if (unit.equals("TB")) currentMultiplier = new BigDecimal("1000000000000");

                                                    // Both ternary branches yield 1, so only the checks
                                                    // that follow change the cached multiplier.
                                                    BigDecimal cachedMultiplier = cachedUnit.equals("B") ? new BigDecimal("1") : defaultMultiplier;
                                                    if (cachedUnit.equals("KB")) cachedMultiplier = new BigDecimal("1000");
                                                    if (cachedUnit.equals("MB")) cachedMultiplier = new BigDecimal("1000000");
                                                    if (cachedUnit.equals("GB")) cachedMultiplier = new BigDecimal("1000000000");
                                                    if (cachedUnit.equals("TB")) cachedMultiplier = new BigDecimal("1000000000000");

                                                    // Each float is turned into its decimal string
                                                    // first, so 1.5 stays exactly 1.5 before scaling and
                                                    // 1.5 GB becomes 1500000000.
                                                    BigDecimal convertedCurrent = new BigDecimal(String.valueOf(currentValue))
                                                            .multiply(currentMultiplier);
                                                    BigDecimal convertedCached = new BigDecimal(String.valueOf(cachedValue))
                                                            .multiply(cachedMultiplier);

                                                    // The stored total is scaled the same way; without a
                                                    // stored entry it stays 0 and its text stays "0 B".
                                                    BigDecimal convertedStored = new BigDecimal("0");
                                                    String storedText = "0 B";
                                                    for (PlanItem item : cachedArray) {
                                                        if (item.getName().equals(itemKey) &&
                                                                item.getLine().equals(currentLines.get(i).getNumber())) {
                                                            BigDecimal storedMultiplier = new BigDecimal("1");
                                                            String storedUnit;
                                                            // storedUnit is set to B when present and cleared
                                                            // otherwise, then overwritten by any longer unit
                                                            // found, like the other unit checks.
                                                            if (item.getValue().contains("B")) {
                                                                storedMultiplier = new BigDecimal("1");
                                                                storedUnit = "B";
                                                            } else {
                                                                storedUnit = "";
                                                            }
                                                            if (item.getValue().contains("KB")) {
                                                                storedMultiplier = new BigDecimal("1000");
                                                                storedUnit = "KB";
                                                            }
                                                            if (item.getValue().contains("MB")) {
                                                                storedMultiplier = new BigDecimal("1000000");
                                                                storedUnit = "MB";
                                                            }
                                                            if (item.getValue().contains("GB")) {
                                                                storedMultiplier = new BigDecimal("1000000000");
                                                                storedUnit = "GB";
                                                            }
                                                            if (item.getValue().contains("TB")) {
                                                                storedMultiplier = new BigDecimal("1000000000000");
                                                                storedUnit = "TB";
                                                            }

                                                            storedText = String.valueOf(item.getValue());
                                                            // Parsing through Float and back normalizes the
                                                            // stored number, so 300 becomes 300.0 before it is
                                                            // scaled.
                                                            String storedNumber = String.valueOf(Float.parseFloat(
                                                                    String.valueOf(item.getValue().replace(" ", "").replace(storedUnit, ""))
                                                            ));
                                                            convertedStored = new BigDecimal(storedNumber).multiply(storedMultiplier);
                                                        }
                                                    }

                                                    // Compared as doubles; only a decrease since the
                                                    // cached reply adds to the stored total.
                                                    if (convertedCached.doubleValue() > convertedCurrent.doubleValue()) {
                                                        BigDecimal difference = convertedCached.subtract(convertedCurrent)
                                                                .add(convertedStored);
                                                        // Convert to biggest unit
                                                        String plain = difference.stripTrailingZeros().toPlainString();
                                                        String convertedResult;
                                                        // Up to three characters stay in bytes; each further
                                                        // band of three characters divides by the next power
                                                        // of 1000, rounding half up to three decimals and
                                                        // dropping trailing zeros.
                                                        if (plain.length() <= 3) {
                                                            convertedResult = "" + plain + " B";
                                                        } else if (plain.length() <= 6) {
                                                            convertedResult = difference.divide(new BigDecimal("1000"), 3, RoundingMode.HALF_UP)
                                                                    .stripTrailingZeros().toPlainString() + " KB";
                                                        } else if (plain.length() <= 9) {
                                                            convertedResult = "" + difference.divide(new BigDecimal("1000000"), 3, RoundingMode.HALF_UP)
                                                                    .stripTrailingZeros().toPlainString() + " MB";
                                                        } else if (plain.length() <= 12) {
                                                            convertedResult = "" + difference.divide(new BigDecimal("1000000000"), 3, RoundingMode.HALF_UP)
                                                                    .stripTrailingZeros().toPlainString() + " GB";
                                                        } else {
                                                            convertedResult = "" + difference.divide(new BigDecimal("1000000000000"), 3, RoundingMode.HALF_UP)
                                                                    .stripTrailingZeros().toPlainString() + " TB";
                                                        }
                                                        planItem.setValue(convertedResult);
                                                    } else {
                                                        // With no decrease the stored text is reused
                                                        // unchanged, or "0 B" when there is no stored entry.
                                                        planItem.setValue(storedText);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // A parse failure here leaves the value the item had
                                            // from the reply, because every branch sets the value
                                            // only at its end; the item is still tagged and added
                                            // below.
                                            e.printStackTrace();
                                        }

                                        planItem.setLine(currentLines.get(i).getNumber());
                                        mergedItems.add(planItem);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Convert merged items to JsonArray
                    JsonArray result = new GsonBuilder()
                            .create()
                            .toJsonTree(mergedItems)
                            .getAsJsonArray();
                    // The merged list becomes the items saved with the record by saveUsage below.
                    currentUsage.setItems(result.toString());
                    responseStr = result.toString();
                }

                // Runs after either branch, and only when the database opened.
                usageStore.saveUsage(currentUsage);
            }
            // Closed after the save and before the reload, matching the close in the error path.
            if (usageStore.isDatabaseOpen()) {
                usageStore.database.close();
            }
            // Reached only after parsing and saving finished without an exception; the cleaned
            // response was stored earlier in this pass.
            notifier.loadStoredResponse();

            // The dialog is dismissed only after the reload, so it stays up for the whole pass.
            if (showDialog) {
                notifier.progressDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception not caught inside the loops lands here, including JSON errors, missing
            // keys and number parse failures; the database is closed if open and a retry is
            // scheduled with showDialog passed along.
            e.printStackTrace();
            if (usageStore.isDatabaseOpen()) {
                usageStore.database.close();
            }
            notifier.scheduleRetry(showDialog);
        }
    }

    @Override
    public final void run() {
        // Builds the request body from the saved credentials, with an empty string for any missing
        // value; the username is sent both as username and as email, and tipoCuenta is fixed.
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("username", DataNotifier.credentialsPrefs.getString("username", ""));
            params.put("password", DataNotifier.credentialsPrefs.getString("password", ""));
            params.put("captchatext", DataNotifier.credentialsPrefs.getString("captchatext", ""));
            params.put("tipoCuenta", "USUARIO_PORTAL");
            params.put("idRequest", DataNotifier.credentialsPrefs.getString("idRequest", ""));
            params.put("email", DataNotifier.credentialsPrefs.getString("username", ""));
            // The update stamp comes from the last processed reply; if serviceData or its user is
            // not set yet, the exception skips only this key, since every earlier put has already
            // run.
            params.put("ultimaActualizacion", String.valueOf(DataNotifier.serviceData.user.lastUpdate));
            String.valueOf(DataNotifier.serviceData.user.lastUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map becomes the JSON body, and both callbacks receive this task together with
        // showProgress.
        JSONObject json = new JSONObject(params);
        JsonRequest request = new JsonRequest(
                json,
                new ResponseCallback(this, 4, showProgress),
                new ResultCallback(this, 3, showProgress));
        // Each request gets its own RetryPolicy instance before it is queued.
        request.setRetryPolicy(new RetryPolicy());
        // Queued on the shared network manager for the notifier's context; the reply arrives later
        // through the callbacks, not in this method.
        NetworkManager.getInstance(notifier.context).addRequest(request);
    }

    /**
     * Captures only the notifier and the progress flag; a TimerTask instance can be scheduled just
     * once, so each schedule needs a new task.
     */
    public ServiceSyncTask(DataNotifier notifier, Boolean showProgress) {
        this.notifier = notifier;
        this.showProgress = showProgress;
    }

    /**
     * Static access to the private processResponse; the work runs on whichever thread calls it.
     */
    public static void handleResponse(ServiceSyncTask task, Boolean showDialog, JSONObject response) {
        task.processResponse(showDialog, response);
    }
}
