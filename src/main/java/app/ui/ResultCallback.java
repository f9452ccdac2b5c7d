/*
 * One Volley listener object handles both outcomes of a request. A success is always parsed as an
 * update check for MainActivity, and a failure is routed by the kind number to whichever screen or
 * task made the request. target and extra are untyped, so each caller must pass the object and
 * extra value (a Boolean, or a ProgressDialog for kind 1) that its kind expects, or the casts
 * throw ClassCastException.
 */
package app.ui;

import app.adapter.DataNotifier;
import app.adapter.ServiceSyncTask;
import app.update.UpdateInfo;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;
import com.mellabex.bagdata.nauta.WifiNautaTime;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultCallback implements Response.Listener, Response.ErrorListener {

    public final int kind;

    public final Object target;
    public final Object extra;

    @Override
    public final void onResponse(Object response) {
        MainActivity activity = (MainActivity) target;
        // When show is false, the update dialog appears even if no newer version exists, and
        // errors are toasted. When it is true, only a newer version opens the dialog, and parse or
        // network failures stay silent.
        boolean show = (Boolean) extra;
        JSONObject json = (JSONObject) response;
        json.toString();
        try {
            // A response without an "elements" array, or one Gson cannot map to UpdateInfo, falls
            // through to the outer catch.
            JSONArray array = json.getJSONArray("elements");
            String jsonString = array.toString();
            UpdateInfo[] items = (UpdateInfo[]) new Gson().fromJson(jsonString, UpdateInfo[].class);
            try {
                int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                // versionCode must be a decimal number. A non-number lands in the inner catch,
                // which toasts and finishes the activity; an empty array means no update.
                if (items.length == 0) return;
                int latest = Integer.parseInt(items[0].versionCode);
                // For example, installed 12 and latest "13" makes isNewer true and shows the
                // dialog, while latest "12" with show true does nothing.
                boolean isNewer = current < latest;
                if (!show || isNewer) {
                    UpdateInfo item = items[0];
                    // UpdateDialog is an inner class of MainActivity, so the activity.new form
                    // binds it to this activity instance. Only the first element of the array is
                    // used.
                    activity.new UpdateDialog(activity, String.valueOf(items[0].versionCode), item.versionName, item.date, item.size, item.notes, item.outputFile);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(activity, "Ocurrio un error" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The outer failure toast appears only when show is false, in line with the silent
            // mode described above.
            if (!show) {
                Toast.makeText(activity.getApplicationContext(), "Ocurrio un error , verifique su conexión", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (kind) {
            case 1: {
                // For kind 1, extra is the caller's ProgressDialog, dismissed before the error
                // message is toasted.
                MiCubacel activity = (MiCubacel) target;
                ProgressDialog dialog = (ProgressDialog) extra;
                dialog.dismiss();
                error.printStackTrace();
                Toast.makeText(activity, "Error " + error.getMessage(), Toast.LENGTH_SHORT).show();
                error.getMessage();
                break;
            }
            case 2: {
                // For kind 2, the notifier's dialog is dismissed only when the flag is true;
                // otherwise nothing visible happens.
                DataNotifier notifier = (DataNotifier) target;
                boolean flag = (Boolean) extra;
                if (flag) {
                    notifier.progressDialog.dismiss();
                }
                break;
            }
            case 3: {
                // For kind 3, the dialog is reached through the task's notifier, so that notifier
                // and its progressDialog must be set.
                ServiceSyncTask outer = (ServiceSyncTask) target;
                boolean dismissDialog = (Boolean) extra;
                if (dismissDialog) {
                    outer.notifier.progressDialog.dismiss();
                }
                error.printStackTrace();
                error.getMessage();
                break;
            }
            default: {
                WifiNautaTime activity = (WifiNautaTime) target;
                // The sense is reversed from kinds 2 and 3: a true flag suppresses the toast, and
                // false shows it.
                boolean toastOnError = (Boolean) extra;
                error.printStackTrace();
                if (!toastOnError) {
                    Toast.makeText(activity.getApplicationContext(), "Ocurrio un error , verifique su conexión", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    // Las respuestas van siempre a MainActivity; los errores se reparten según kind:
    // 1 MiCubacel, 2 DataNotifier, 3 DataNotifier.ServiceSyncTask, cualquier otro WifiNautaTime.
    public ResultCallback(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }
}
