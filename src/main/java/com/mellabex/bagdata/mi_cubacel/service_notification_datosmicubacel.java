/*
 * Keeps a floating overlay bubble on screen and refreshes usage data and a notification in the
 * background, while a license value and an auto-update flag allow it. onCreate hands preference
 * handles to shared static fields, may inflate the bubble and a drop-target basket, and wires drag
 * handling. It then starts two refresh paths: a loop of three-second CountDownTimers that start
 * one another, and a Handler runnable that repeats every refreshInterval. Both paths call
 * updateBubble, which rereads the interval, clears the notification setting when unlicensed, and
 * shows the bubble only on a mobile network. onDestroy stops every timer, removes the overlay
 * views and may restart the service.
 */
package com.mellabex.bagdata.mi_cubacel;

import app.adapter.DataNotifier;
import app.adapter.FormatHelper;
import app.adapter.UsageFetchTask;
import app.qr.AppUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.util.Objects;

public class service_notification_datosmicubacel extends Service {
    /**
     * Static so that setBubbleVisible can reach the overlay without an instance; it stays null
     * until onCreate inflates the bubble, and onDestroy sets it back to null.
     */
    public static View bubbleView;
    /**
     * These six text views are also static, are set only when the bubble is inflated, and are
     * cleared to null in onDestroy.
     */
    public static TextView datosRestantesText;
    public static TextView datosRestantes2Text;
    public static TextView horaDerechaText;
    public static TextView horaDerecha2Text;
    public static TextView horaIzquierdaText;
    public static TextView horaIzquierda2Text;
    public LinearLayout backgroundLayout;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public SharedPreferences notificationPrefs;
    public ConnectivityManager connectivityManager;
    public SharedPreferences locationPrefs;
    /**
     * String copies of the bubble position, set on touch-down and on each move and written to the
     * location preferences on touch-up.
     */
    public String savedX;
    public String savedY;
    public SharedPreferences timerPrefs;
    /**
     * Base unit for every CountDownTimer here: 30 * 100 gives 3000 ms per timer.
     */
    public int timerUnits = 30;
    public SharedPreferences bubblePrefs;
    /**
     * Turned false when the notification setting is empty or "null"; the timer loop checks it
     * before starting the next timer.
     */
    public boolean notificationEnabled = true;
    public SharedPreferences licensePrefs;
    /**
     * Delay in milliseconds between runs of refreshRunnable. The default of 300000 equals 5
     * minutes, and a parsed "kettimermii" value of 5 gives the same.
     */
    public int refreshInterval = 300000;
    public WindowManager windowManager;
    public int initialX;
    public int initialY;
    public int screenWidth;
    public int screenHeight;
    public View basketView;
    public ImageView basketImage;
    /**
     * Set during a drag when the bubble is within 100 pixels of the basket on that axis; both must
     * be true on release to stop the service.
     */
    public boolean nearBasketX = false;
    public boolean nearBasketY = false;
    public WindowManager.LayoutParams basketParams;
    public Handler handler = new Handler();
    public SharedPreferences updatePrefs;
    /**
     * Replaced with a fresh instance on each runnable run and each touch-down before usage data is
     * fetched.
     */
    public DataNotifier dataNotifier;
    /**
     * Runs only while "keyactualizarautooo" is "true". When that flag is anything else, the
     * runnable does not post itself again, so this path stops after its current run. The fetch is
     * skipped when no stored "sharresponse" exists, and its exceptions are swallowed so
     * updateBubble and the repost still run. The repost reads refreshInterval after updateBubble
     * has reparsed it, so a changed setting such as "10" takes effect as 600000 ms on the next
     * wait.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void run() {

            if (updatePrefs.getString("keyactualizarautooo", "").equals("true")) {
// Qué hacer después del tiempo transcurrido

                try {
                    dataNotifier = new DataNotifier(getApplicationContext());
                    UsageFetchTask.prefsSpare2 = getSharedPreferences("sharresponse", Context.MODE_PRIVATE);
                    if (!UsageFetchTask.prefsSpare2.getString("sharresponse", "").equals("")) {
                        dataNotifier.fetchUsageData(false);
                    }
                } catch (Exception e) {
                }

                updateBubble();
                handler.postDelayed(this, refreshInterval);
            }
        }
    };
    /**
     * Holds the first RefreshTimer started in onCreate and later each TickTimer; chainTimer and
     * refreshTimer hold the other two timers of the loop, so onDestroy can cancel whichever one is
     * running.
     */
    public CountDownTimer tickTimer;
    public ChainTimer chainTimer;
    public WindowManager.LayoutParams bubbleParams;
    public RefreshTimer refreshTimer;
    public Bitmap iconBitmap;
    public Paint condensedTextPaint;
    public Paint boldTextPaint;
    public Paint plainPaint;
    public SideHideTimer sideHideTimer;
    /**
     * Counts updateBubble calls; the notification is pushed on the call that finds it at 1000,
     * that is, once every 1001 calls.
     */
    public int updateCount = 0;

    /**
     * Shows the bubble only when the caller asks for it and the bubble preference is "si"; any
     * other combination hides it. When no overlay has been inflated, bubbleView is null and the
     * exception is absorbed, so calling this is harmless while the service has no bubble.
     */
    public static void setBubbleVisible(Context context, boolean visible) {

        SharedPreferences vez;
        vez = context.getSharedPreferences("share_burbuja_datos", Context.MODE_PRIVATE);
        boolean isEnabled = (Objects.equals(vez.getString("keyshareburbujadatos", ""), "si"));

        try {
            if ((isEnabled) && visible) {
                bubbleView.setVisibility(View.VISIBLE);
            } else {
                bubbleView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The service is only ever started, not bound; a bind attempt gets
     * UnsupportedOperationException.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Called from every timer's onFinish and from refreshRunnable, so it runs about every three
     * seconds while the timer loop is alive.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void updateBubble() {
        String prefValue;
        String intervalValue;

        // Without a "comprada" license the notification setting is wiped, which then makes the
        // check further down cancel notification 4 and stop the timer loop.
        if (!Objects.equals(licensePrefs.getString("keylicencia", ""), "comprada")) {
            AppUtils.savePreference(
                    notificationPrefs,
                    "notificacionmicubaceldatakey",
                    ""
            );
        }
        prefValue = notificationPrefs.getString(
                "notificacionmicubaceldatakey",
                ""
        );
        timerPrefs = getSharedPreferences("share_radio_tiempo_micubacel", Context.MODE_PRIVATE);
        StringBuilder intervalBuilder = FormatHelper.newStringBuilder("");
        intervalValue = AppUtils.appendPreference(
                timerPrefs,
                "kettimermii",
                "",
                intervalBuilder
        );
        // An empty or non-numeric value throws here, and the previous refreshInterval is kept.
        try {
            refreshInterval = Integer.parseInt(intervalValue) * 60000;
        } catch (Exception e) {
        }

        // dataNotifier is created in onCreate before any path that reaches here, so it is non-null
        // on this call.
        if (updateCount >= 1000) {
            // DATOS
            dataNotifier.updateNotification();  // ACTUALIZANDO SERVICIO NOTIFICACIÓN DATOS EN SEGUNDO PLANO
            updateCount = 0;
        } else {
            updateCount++;
        }

        // Clearing notificationEnabled here ends the timer loop, because each onFinish starts the
        // next timer only while it is true.
        if (prefValue.equals("") || prefValue.equals("null")) {
            notificationEnabled = false;
            NotificationManager manager = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
            manager.cancel(4);
        }
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) this.getSystemService(Service.CONNECTIVITY_SERVICE);
        }
        // The bubble is visible only when the active network is mobile. With no active network, or
        // with Wi-Fi, it is hidden. The catches absorb a null bubbleView when no overlay exists.
        final NetworkInfo mobileInfo = connectivityManager.getActiveNetworkInfo();

        if (mobileInfo != null && mobileInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                bubbleView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            try {
                bubbleView.setVisibility(View.GONE);
            } catch (Exception e) {
            }

        }
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override
    public void onCreate() {
        // Everything from here to the license check runs for every instance, so the static
        // preference handles and notificationPrefs are set even when the service returns early.
        super.onCreate();
        dataNotifier = new DataNotifier(this);
        condensedTextPaint = new Paint();
        condensedTextPaint.setColor(Color.WHITE);
        condensedTextPaint.setAntiAlias(true);
        condensedTextPaint.setTextSize(55.0f);
        condensedTextPaint.setTextAlign(Paint.Align.CENTER);
        condensedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        condensedTextPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

        boldTextPaint = new Paint();
        boldTextPaint.setColor(Color.WHITE);
        boldTextPaint.setAntiAlias(true);
        boldTextPaint.setTextSize(55.0f);
        boldTextPaint.setTextAlign(Paint.Align.CENTER);
        boldTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        plainPaint = new Paint();
        plainPaint.setColor(Color.WHITE);
        plainPaint.setAntiAlias(true);

        // The canvas wraps the bitmap only for this statement; no reference to it is kept.
        iconBitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        new Canvas(iconBitmap);

        notificationPrefs = getSharedPreferences("share_notificasion_datos_micubacel", Context.MODE_PRIVATE);
        // These preference handles are stored in static fields of UsageFetchTask and DataNotifier,
        // so other code reads and writes them through those classes after this point.
        UsageFetchTask.prefsBolsaCorreo = getSharedPreferences("sharebolsacorreo", Context.MODE_PRIVATE);
        UsageFetchTask.prefsBolsaDiaria = getSharedPreferences("sharebolsadiaria", Context.MODE_PRIVATE);
        UsageFetchTask.prefsNavInternacional = getSharedPreferences("sharenavegacioninternacional", Context.MODE_PRIVATE);
        UsageFetchTask.prefsBonoNavNacional = getSharedPreferences("sharebononavegacionnacional", Context.MODE_PRIVATE);
        UsageFetchTask.prefsBonoLte = getSharedPreferences("sharebonolte", Context.MODE_PRIVATE);
        UsageFetchTask.prefsLastUpdate = getSharedPreferences("shareultimaactualizacion", Context.MODE_PRIVATE);
        UsageFetchTask.prefsBalance = getSharedPreferences("sharesaldo", Context.MODE_PRIVATE);
        DataNotifier.restanteOrDiarioPrefs = getSharedPreferences("share_restante_o_diario", Context.MODE_PRIVATE);
        UsageFetchTask.prefsBonoPakete = getSharedPreferences("sharebonopakete", Context.MODE_PRIVATE);
        licensePrefs = getSharedPreferences("share_licencia", Context.MODE_PRIVATE);
        updatePrefs = getSharedPreferences("share_actualizarautooo", Context.MODE_PRIVATE);
        getSharedPreferences("share_Datosmostrar_micubacel", Context.MODE_PRIVATE);

        // Without a "comprada" license or with auto-update not "true", the service stops setting
        // up here: no overlay, no timers and no runnable are started.
        if (!licensePrefs.getString("keylicencia", "").equals("comprada")) {
            return;
        }

        if (!updatePrefs.getString("keyactualizarautooo", "").equals("true")) {
            return;
        }

        String defaultInterval = "";
        timerPrefs = getSharedPreferences("share_radio_tiempo_micubacel", Context.MODE_PRIVATE);
        StringBuilder intervalBuilder = FormatHelper.newStringBuilder(defaultInterval);
        String intervalValue = AppUtils.appendPreference(
                timerPrefs,
                "kettimermii",
                defaultInterval,
                intervalBuilder
        );
        // Same parse as in updateBubble: "5" gives 300000 ms, and empty text leaves the 5-minute
        // default.
        try {

            refreshInterval = Integer.parseInt(intervalValue) * 60000;
        } catch (Exception e) {
        }

        bubblePrefs = getSharedPreferences("share_burbuja_datos", Context.MODE_PRIVATE);
        // The overlay is built only when the bubble preference is "si"; otherwise windowManager,
        // bubbleView and basketView stay null for the rest of onCreate.
        if (Objects.equals(bubblePrefs.getString("keyshareburbujadatos", ""), "si")) {
            SharedPreferences sizePrefs;
            String prefsSize;


            sizePrefs = getSharedPreferences("share_tamano_burbuja", Context.MODE_PRIVATE);
            getSharedPreferences("color_share", Context.MODE_PRIVATE);

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            LayoutInflater inflater = LayoutInflater.from(this);
            bubbleView = inflater.inflate(R.layout.bubble_layout_datos, null);
            basketView = inflater.inflate(R.layout.cesto_layout, null);

            // Before Android O the overlay uses TYPE_PHONE; from O on, apps must use
            // TYPE_APPLICATION_OVERLAY for windows drawn over other apps. FLAG_NOT_FOCUSABLE lets
            // key input keep going to the app underneath.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                bubbleParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                basketParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                bubbleParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                basketParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            // Gravity TOP|LEFT makes x and y offsets from the top-left corner. The basket uses
            // BOTTOM|CENTER_HORIZONTAL, so the two windows measure their positions differently.
            bubbleParams.gravity = Gravity.TOP | Gravity.LEFT;  // POSICION INICIAL DE LA BURBUJA
            bubbleParams.x = 100;
            bubbleParams.y = 0;

            basketParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            basketParams.x = 0;
            basketParams.y = 0;

            locationPrefs = getSharedPreferences("share_ubicacionburbuja", MODE_PRIVATE); // ubicacion de la burbuja en pantalla
            // A saved position replaces the default 100,0 only when it is neither empty nor the
            // text "null".
            if (!(Objects.equals(locationPrefs.getString("ubicasiondatosXkey", ""), ""))) {
                if (!(Objects.equals(locationPrefs.getString("ubicasiondatosXkey", ""), "null"))) {
                    bubbleParams.x = Integer.parseInt(locationPrefs.getString("ubicasiondatosXkey", ""));  // obtiene la ubicacion guardada en "ubicasiondatosXkey"
                }
            }
            if (!(Objects.equals(locationPrefs.getString("ubicasiondatosYkey", ""), ""))) {
                if (!(Objects.equals(locationPrefs.getString("ubicasiondatosYkey", ""), "null"))) {
                    bubbleParams.y = Integer.parseInt(locationPrefs.getString("ubicasiondatosYkey", ""));  // obtiene la ubicacion guardada en "ubicasiondatosYkey"
                }
            }

            //  DATOS TEXTOS //
            datosRestantesText = bubbleView.findViewById(R.id.datosrestantes);
            datosRestantes2Text = bubbleView.findViewById(R.id.datosrestantes2);
            horaDerechaText = bubbleView.findViewById(R.id.horaderecha);
            horaDerecha2Text = bubbleView.findViewById(R.id.horaderecha2);
            horaIzquierdaText = bubbleView.findViewById(R.id.horaizquierda);
            horaIzquierda2Text = bubbleView.findViewById(R.id.horaizquierda2);

            Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/rosemarydroidsans_bold.ttf");  // cambio la tipografia del texto

            datosRestantesText.setTypeface(myfont, Typeface.BOLD);  // aplico el nuevo tipo de letra y estilo
            datosRestantes2Text.setTypeface(myfont, Typeface.BOLD);
            horaDerechaText.setTypeface(myfont, Typeface.BOLD);
            horaDerecha2Text.setTypeface(myfont, Typeface.BOLD);
            horaIzquierdaText.setTypeface(myfont, Typeface.BOLD);
            horaIzquierda2Text.setTypeface(myfont, Typeface.BOLD);

            backgroundLayout = bubbleView.findViewById(R.id.linear_fondo);
            FrameLayout circleLayout = bubbleView.findViewById(R.id.linercirculo);
            leftLayout = bubbleView.findViewById(R.id.linearizquierdo);
            rightLayout = bubbleView.findViewById(R.id.linearderecho);

            // Both side panels start hidden; a drag shows one of them, and SideHideTimer hides
            // them again after release.
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);

            basketImage = basketView.findViewById(R.id.imageview_cesto);

            basketView.setVisibility(View.GONE);

            // AJUSTO EL TAMAÑO DE LA BURBUJA
            try {
                // One saved size is applied to all six text views; empty or "null" keeps the
                // layout sizes, and a bad number is caught and printed.
                prefsSize = sizePrefs.getString("tamano", ""); // tamamo de la burbuja
                if (!(prefsSize.equals(""))) {
                    if (!(prefsSize.equals("null"))) {
                        int xprefsSize = Integer.parseInt(prefsSize);
                        datosRestantesText.setTextSize(xprefsSize);  // AJUSTO EL TAMAÑO DEL TEXTVIEW
                        datosRestantes2Text.setTextSize(xprefsSize);
                        horaDerechaText.setTextSize(xprefsSize);
                        horaDerecha2Text.setTextSize(xprefsSize);
                        horaIzquierdaText.setTextSize(xprefsSize);
                        horaIzquierda2Text.setTextSize(xprefsSize);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Dragging the background moves the whole bubble window. Dropping it on the basket
            // stops the service and turns the bubble off.
            backgroundLayout.setOnTouchListener(new View.OnTouchListener() {
                float touchStartX;
                float touchStartY;

                @Override

                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // Each touch starts a data refresh when a stored response exists, and
                            // it reads the screen size fresh so the basket math below uses the
                            // current dimensions.
                            dataNotifier = new DataNotifier(getApplicationContext());
                            UsageFetchTask.prefsSpare2 = getSharedPreferences("sharresponse", Context.MODE_PRIVATE);
                            if (!UsageFetchTask.prefsSpare2.getString("sharresponse", "").equals("")) {
                                dataNotifier.fetchUsageData(false);
                            }
                            screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                            screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
                            initialX = bubbleParams.x;
                            initialY = bubbleParams.y;
                            // Saving the start position here means a tap without any movement
                            // still writes the current position on release.
                            savedX = "" + initialX + "";
                            savedY = "" + initialY + "";
                            touchStartX = event.getRawX();
                            touchStartY = event.getRawY();

                            return true;

                        case MotionEvent.ACTION_UP:
                            // Manejar el evento ACTION_UP
                            locationPrefs.edit().putString("ubicasiondatosXkey", savedX).apply(); // guardando localizacion actual de la burbuja en "ubicasiondatosXkey"
                            locationPrefs.edit().putString("ubicasiondatosYkey", savedY).apply(); // guardando localizacion actual de la burbuja en "ubicasiondatosYkey"
                            // After 3000 ms this timer hides whichever side panel the drag showed.
                            sideHideTimer = new SideHideTimer((long) timerUnits * 100L);
                            sideHideTimer.start();

                            // Clearing "keyshareburbujadatos" makes the next onCreate skip
                            // building the overlay. onDestroy still restarts the service if the
                            // notification setting and auto-update allow it.
                            if (nearBasketX && nearBasketY) {
                                stopSelf();  // detengo el servicio
                                AppUtils.savePreference(bubblePrefs, "keyshareburbujadatos", "");
                            } else {
                                basketView.setVisibility(View.GONE);
                            }

                            return true;

                        case MotionEvent.ACTION_MOVE:
                            // Manejar el evento ACTION_MOVE

                            bubbleParams.x = initialX + (int) (event.getRawX() - touchStartX);
                            bubbleParams.y = initialY + (int) (event.getRawY() - touchStartY);
                            savedX = "" + (initialX + (int) (event.getRawX() - touchStartX)) + "";
                            savedY = "" + (initialY + (int) (event.getRawY() - touchStartY)) + "";

                            // Moves the window on screen; without this call the params change
                            // would not be drawn.
                            windowManager.updateViewLayout(bubbleView, bubbleParams);

                            int actionR = event.getAction();
                            if (actionR == MotionEvent.ACTION_MOVE) {
                                // Basket target point. For example, on a 1080 x 2340 screen,
                                // basketPosX = 540 - 150 = 390 and basketPosY = 2340 - 100 = 2240.
                                int basketPosX = (screenWidth / 2) - 150;
                                int basketPosY = screenHeight - 100;

                                nearBasketX = false;
                                nearBasketY = false;

                                // The offsets are compared against the target with strict bounds
                                // on both sides, so a distance of exactly 0 or of 100 or more on
                                // an axis does not count. For example, x = 450 gives 60 (near),
                                // and y = 2200 gives -40 (near).
                                int x = bubbleParams.x - basketPosX;
                                int y = bubbleParams.y - basketPosY;


                                if (x < 100 && x > 0) {
                                    nearBasketX = true;
                                }
                                if (x < 0 && x > -100) {
                                    nearBasketX = true;
                                }

                                if (y < 100 && y > 0) {
                                    nearBasketY = true;
                                }

                                if (y < 0 && y > -100) {
                                    nearBasketY = true;
                                }

                                basketView.setVisibility(View.VISIBLE);
                                // Shows the left panel when the bubble is at or right of
                                // basketPosX, and the right panel otherwise, so only one side
                                // panel is visible at a time.
                                if ((basketPosX) <= bubbleParams.x) {
                                    leftLayout.setVisibility(View.VISIBLE);
                                    rightLayout.setVisibility(View.GONE);
                                } else {
                                    rightLayout.setVisibility(View.VISIBLE);
                                    leftLayout.setVisibility(View.GONE);
                                }

                                // The basket image changes while both axes are within range,
                                // signaling that a release here removes the bubble.
                                if (nearBasketX && nearBasketY) {
                                    basketImage.setImageResource(R.drawable.cesto_ariba);
                                } else {
                                    basketImage.setImageResource(R.drawable.cesto_normal);
                                }
                            }
                            return true;

                        // Returning false for other actions leaves those events unconsumed.
                        default:
                            // Manejar otros eventos
                            return false;
                    }
                }
            });

        }
        // This part runs whether or not the overlay was built; it decides whether the data fetch,
        // the timer loop and the runnable start at all.
        notificationPrefs = getSharedPreferences("share_notificasion_datos_micubacel", Context.MODE_PRIVATE);
        getSharedPreferences("share_radio_datos_micubacel", Context.MODE_PRIVATE);
        String prefValue = notificationPrefs.getString("notificacionmicubaceldatakey", "");
        UsageFetchTask.prefsSpare2 = getSharedPreferences("sharresponse", Context.MODE_PRIVATE);
        if (prefValue.equals("") || prefValue.equals("null")) {
            notificationEnabled = false;
        } else {
            // With no stored "sharresponse", the service returns before any timer or runnable is
            // started, so nothing refreshes until a new instance is created.
            if (UsageFetchTask.prefsSpare2.getString("sharresponse", "").equals("")) {
                return;
            }

            dataNotifier.fetchUsageData(false);

            // Views are added only when the setting is exactly "true". Each addView has its own
            // catch, so a failure with one view, such as a null windowManager when the overlay was
            // not built, does not stop the other.
            if (Objects.equals(prefValue, "true")) {
                try {
                    windowManager.addView(basketView, basketParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    windowManager.addView(bubbleView, bubbleParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dataNotifier.updateNotification();
            }
            // Starts the timer loop RefreshTimer, TickTimer, ChainTimer, RefreshTimer and so on,
            // at 3000 ms per step. The runnable runs alongside it on its own refreshInterval.
            tickTimer = new RefreshTimer((long) timerUnits * 100L);
            tickTimer.start();
            handler.postDelayed(refreshRunnable, refreshInterval);
        }
    }

    /**
     * Runs on every startService call, including the restart from onDestroy, while onCreate has
     * already done the setup for this instance.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
// Se ejecuta cada vez que se llama a startService()

        return super.onStartCommand(intent, flags, startId);  // Devuelve el valor predeterminado para este tipo de Service

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the runnable and all four timers first keeps updateBubble from running on a
        // destroyed instance.
        handler.removeCallbacks(refreshRunnable);
        if (tickTimer != null) tickTimer.cancel();
        if (chainTimer != null) chainTimer.cancel();
        if (refreshTimer != null) refreshTimer.cancel();
        if (sideHideTimer != null) sideHideTimer.cancel();
        String prefValue;
        // Both removals share one try, so if removing the bubble throws, the basket is not
        // removed.
        try {
            if (bubbleView != null) {
                windowManager.removeView(bubbleView);
            }
            if (basketView != null) {
                windowManager.removeView(basketView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the static views stops setBubbleVisible and any static users from touching
        // windows that were just removed.
        bubbleView = null;
        datosRestantesText = null;
        datosRestantes2Text = null;
        horaDerechaText = null;
        horaDerecha2Text = null;
        horaIzquierdaText = null;
        horaIzquierda2Text = null;
        prefValue = notificationPrefs.getString("notificacionmicubaceldatakey", "");

        // With notifications disabled, notification 4 is canceled. Otherwise, with auto-update on,
        // the service starts itself again, and the new instance schedules its own refresh.
        if (prefValue.equals("") || prefValue.equals("null")) {
            notificationEnabled = false;
            NotificationManager manager = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
            manager.cancel(4);
        } else {
            if (updatePrefs.getString("keyactualizarautooo", "").equals("true")) {
                startService(new Intent(getApplicationContext(), service_notification_datosmicubacel.class));
            }

        }
    }

    /**
     * One step of the timer loop. onFinish refreshes the bubble and then starts a TickTimer only
     * while notifications are on, the license is "comprada" and auto-update is "true"; if any
     * check fails, the loop ends.
     */
    public class RefreshTimer extends CountDownTimer {
        public RefreshTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            updateBubble();
            if (notificationEnabled) {
                if (licensePrefs.getString("keylicencia", "").equals("comprada")) {
                    if (updatePrefs.getString("keyactualizarautooo", "").equals("true")) {
                        tickTimer = new TickTimer((long) timerUnits * 100);
                        tickTimer.start();
                    }
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            int currentSeconds = (int) (millisUntilFinished / 1000);
        }
    }

    /**
     * Loop step that follows TickTimer. Under the same three checks it starts a RefreshTimer,
     * stored in refreshTimer, which closes the cycle.
     */
    public class ChainTimer extends CountDownTimer {
        public ChainTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            updateBubble();
            if (notificationEnabled) {
                if (licensePrefs.getString("keylicencia", "").equals("comprada")) {
                    if (updatePrefs.getString("keyactualizarautooo", "").equals("true")) {
                        refreshTimer = new RefreshTimer((long) timerUnits * 100);
                        refreshTimer.start();
                    }
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            int currentSeconds = (int) (millisUntilFinished / 1000);
        }
    }

    /**
     * Loop step that follows RefreshTimer. Under the same three checks it starts a ChainTimer,
     * stored in chainTimer.
     */
    public class TickTimer extends CountDownTimer {
        public TickTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            updateBubble();
            if (notificationEnabled) {
                if (licensePrefs.getString("keylicencia", "").equals("comprada")) {
                    if (updatePrefs.getString("keyactualizarautooo", "").equals("true")) {
                        chainTimer = new ChainTimer((long) timerUnits * 100);
                        chainTimer.start();
                    }
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            int currentSeconds = (int) (millisUntilFinished / 1000);
        }
    }

    /**
     * One-shot timer started on each touch release. It runs for 3000 ms with a 2000 ms tick, then
     * hides both side panels. A release while an earlier one is pending starts another, and only
     * the last one is kept for onDestroy to cancel.
     */
    public class SideHideTimer extends CountDownTimer {
        public SideHideTimer(long millisInFuture) {
            super(millisInFuture, 2000);
        }

        @Override
        public void onFinish() {
            // The catch covers layouts that were never found, leaving the bubble unchanged.
            try {
                rightLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            int currentSeconds = (int) (millisUntilFinished / 1000);
        }
    }
}
