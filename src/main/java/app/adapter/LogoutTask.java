/*
 * Logs the user out in three AsyncTask phases that always run in this order. onPreExecute shows a
 * progress dialog on the UI thread, and touches outside it are ignored. doInBackground sends one
 * GET request off the UI thread. onPostExecute then wipes the stored preferences, opens the
 * MiCubacel activity and closes the dialog. The only state carried between phases is the
 * progressDialog field.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.mellabex.bagdata.mi_cubacel.MiCubacel;

import org.jsoup.Connection;

import org.jsoup.Jsoup;

public final class LogoutTask extends AsyncTask<Void, Void, Void> {

        public final Context context;
        public ProgressDialog progressDialog;

        public LogoutTask(Context context) {
            this.context = context;
        }


        @Override
        public Void doInBackground(Void... voids) {
            try{
                // The response is never read, so only sending the request matters here. Any
                // exception, including a timeout after 30000 ms, is caught, so onPostExecute still
                // runs and the local logout happens even when the request fails.
                Jsoup.connect("https://mi.cubacel.net:8443/login/jsp/welcome-login.jsp?language=es")
                        .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.122 Safari/534.30")
                        .referrer("https://mi.cubacel.net/primary/offers?request-language=es")
                        .timeout(30000)
                        .ignoreContentType(true)
                        .method(Connection.Method.GET)
                        .followRedirects(true)
                        .execute();
            }catch (Exception e){
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // clear all data stored in the MiCubacelPref preference file
            SharedPreferences preferences = context.getSharedPreferences("MiCubacelPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor pref_editor = preferences.edit();
            // clear() removes every key in the file, and apply() writes it to disk asynchronously.
            // The in-memory preferences are already empty when the activity below starts.
            pref_editor.clear();
            pref_editor.apply();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, MiCubacel.class);
            context.startActivity(intent);

            // This skips a dialog that was never created or shown, for example when onPreExecute
            // caught an exception, and also one that is already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try{
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Cerrando sesi\u00f3n");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }


    }
