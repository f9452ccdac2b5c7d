/*
 * Builds the call-log screen inside a caller-supplied root view instead of running as a launched
 * activity. The view constructor shows a loading dialog, attaches an empty CallRegisterAdapter to
 * the RecyclerView and wires pull-to-refresh. It then starts a short timer whose finish asks the
 * adapter to reload while it still has no rows. The progress dialog, refresh layout, recycler view
 * and context are static, so every instance and the nested dialog share whichever screen was built
 * last. CallOptionsDialog turns a logged number into a target and offers up to three ways to call
 * it, each gated by hasCallPermission, which reads that shared static context.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.birthdays.CallRegisterAdapter;

import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.Objects;

public final class CallLogActivity extends ListActivity implements AbsListView.OnScrollListener {

    public static ProgressDialog progressDialog;
    public CallRegisterAdapter adapter;
    /**
     * Scales the startup timer: the timer runs for delayFactor × 100 ms, so the default of 1 gives
     * 100 ms.
     */
    public int delayFactor = 1;
    public static SwipeRefreshLayout refreshLayout;
    public static RecyclerView recyclerView;
    public static Context context;
    public View rootView;

    /**
     * Only stores the context in the shared static field, so hasCallPermission and
     * CallOptionsDialog can work without building any views.
     */
    @TargetApi(23)
    public CallLogActivity(Context context) {
        new ArrayList<>();
        try {
            this.context = context;
        } catch (Exception e) {
            Toast.makeText(this.context, "error registro2  " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * customView must contain the views registrollamadafondo, swipeRefreshLayout and reciclerc.
     * Any exception during setup, such as a missing view, is caught and shown as a toast, and the
     * rest of the setup is skipped.
     */
    public CallLogActivity(Context context, View customView) {
        new ArrayList<>();
        try {
            this.context = context;
            this.rootView = customView;

            // adapter is still unassigned at this point in a new instance, so the loading dialog
            // is shown on every construction.
            if (adapter == null) {
                progressDialog = new ProgressDialog(this.context);
                progressDialog.setMessage("Cargando llamadas..");
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }

            LinearLayout registrollamadafondo = this.rootView.findViewById(R.id.registrollamadafondo);

            String themeKey = this.context.getSharedPreferences("f", Context.MODE_PRIVATE).getString("a", "");
            Objects.equals(themeKey, "1");

            refreshLayout = this.rootView.findViewById(R.id.swipeRefreshLayout);
            recyclerView = this.rootView.findViewById(R.id.reciclerc);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
            // The adapter starts with an empty list; its rows are filled later through
            // reloadCalls.
            adapter = new CallRegisterAdapter(this.context, new ArrayList<>());
            recyclerView.setAdapter(adapter);
            refreshLayout.setOnRefreshListener(new WebsRefreshListener(this));

            // Removes any notification with id 5 from the notification manager.
            NotificationManager manager = (NotificationManager) this.context.getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(5);

            this.context.getSharedPreferences("f", Context.MODE_PRIVATE);

            // With delayFactor 1 this waits about 100 ms, well under the 1000 ms tick interval,
            // before onFinish runs.
            new RefreshTimer(delayFactor * 100L).start();

        } catch (Exception e) {
            Toast.makeText(this.context, "error registro  " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public final class RefreshTimer extends CountDownTimer {

        public RefreshTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public final void onFinish() {
            // After the constructor succeeds, adapter is set, so the usual path is a single reload
            // when the list is empty. The else branch stops the refresh spinner and the dialog and
            // swallows errors, because those static views may never have been assigned.
            if (adapter != null) {
                if (adapter.getItemCount() == 0) {
                    adapter.reloadCalls();
                }
            } else {
                try {
                    refreshLayout.setRefreshing(false);
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            long secondsRemaining = millisUntilFinished / 1000;
        }
    }

    /**
     * Building an instance shows the dialog at once; callers do not call show themselves.
     */
    public static final class CallOptionsDialog {

        public final Dialog dialog;

        public CallOptionsDialog(Context context, String num) {
            dialog = new Dialog(context);
            dialog.setCancelable(true);
            // Feature 1 is Window.FEATURE_NO_TITLE, and ColorDrawable(0) is fully transparent, so
            // only the layout's own background is visible.
            dialog.requestWindowFeature(1);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.dialogo_escoja_tipodemarcasion);

            LinearLayout linear1 = dialog.findViewById(R.id.linear1);
            LinearLayout linear2 = dialog.findViewById(R.id.linear2);
            LinearLayout linear3 = dialog.findViewById(R.id.linear3);

            // If "+53" appears anywhere, every character from index 3 onward is kept, so
            // "+5351234567" becomes "51234567". The first three characters are dropped wherever
            // the prefix actually sits.
            String targetNumber = "";
            if (num.contains("+53")) {
                for (int i = 0; i < num.length(); i++) {
                    if (i >= 3) {
                        targetNumber = targetNumber + num.charAt(i);
                    }
                }
            }

            try {
                // A 14-character number that starts and ends with "99" contributes its characters
                // 4 to 11. For example, "99535123456799" yields "51234567", which is appended to
                // any target already built.
                if (num.length() == 14) {
                    String s1 = "" + num.charAt(0);
                    String s2 = "" + num.charAt(1);
                    String s12 = "" + num.charAt(12);
                    String s13 = "" + num.charAt(13);
                    if (s1.equals("9") && s2.equals("9") && s12.equals("9") && s13.equals("9")) {
                        String finalTarget = "";
                        for (int i = 0; i < num.length(); i++) {
                            if (i >= 4 && i <= 11) {
                                finalTarget = finalTarget + num.charAt(i);
                            }
                        }
                        targetNumber = targetNumber + finalTarget;
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
            // The value is copied into a local that is never reassigned so the anonymous click
            // listeners below can capture it; targetNumber itself is reassigned.
            String target = targetNumber;

            // Las opciones *99 y #31# solo se ofrecen para móviles de 8 cifras que empiezan por 5
            boolean hide23 = true;
            // hide23 stays true unless the target has exactly 8 characters and starts with "5".
            // "51234567" shows all three options, while "71234567" or an empty target hides
            // options two and three. INVISIBLE keeps their space in the layout.
            if (target.length() == 8) {
                hide23 = !(target.charAt(0) + "").equals("5");
            }
            if (hide23) {
                linear2.setVisibility(View.INVISIBLE);
                linear3.setVisibility(View.INVISIBLE);
            }

            linear1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // An 8-character target is called directly with ACTION_CALL; any other length,
                    // including empty, only opens the dialer with the number filled in.
                    if (hasCallPermission()) {
                        String callUri;
                        Intent intent;
                        if (target.length() == 8) {
                            callUri = "tel:" + target;
                            intent = new Intent(Intent.ACTION_CALL);
                        } else {
                            callUri = "tel:" + target;
                            intent = new Intent(Intent.ACTION_DIAL);
                        }
                        intent.setData(Uri.parse(callUri));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });

            linear2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (hasCallPermission()) {
                        SharedPreferences sp = context.getSharedPreferences("share_99", Context.MODE_PRIVATE);
                        String uri;
                        // An empty key99, the text "null", "1" or any unknown value gives the
                        // "*99" prefix, "2" gives "*+99" and "3" gives "+539953". For example, "3"
                        // with target 51234567 produces "tel:+53995351234567".
                        boolean emptyPref = sp.getString("key99", "").equals("") || sp.getString("key99", "").equals("null");
                        if (emptyPref) {
                            uri = "tel:*99" + target;
                        } else if (sp.getString("key99", "").equals("1")) {
                            uri = "tel:*99" + target;
                        } else if (sp.getString("key99", "").equals("2")) {
                            uri = "tel:*+99" + target;
                        } else if (sp.getString("key99", "").equals("3")) {
                            uri = "tel:+539953" + target;
                        } else {
                            uri = "tel:*99" + target;
                        }
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(uri));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });

            linear3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (hasCallPermission()) {
                        // Each "#" is percent-encoded because Uri.parse treats a bare "#" as the
                        // start of a fragment, which would cut the number short.
                        String callUri = "tel:" + Uri.encode("#") + "31" + Uri.encode("#") + target;
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(callUri));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * On API 23 and later, a missing CALL_PHONE grant (0 means granted) triggers a request with
     * code 1000 and returns false. The click is then dropped, so the user must tap again after
     * granting. The static context must be an Activity, or the cast throws ClassCastException.
     */
    public static boolean hasCallPermission() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != 0) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.CALL_PHONE"}, 1000);
            return false;
        }
        return true;
    }
}
