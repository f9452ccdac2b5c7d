/*
 * Runs as a started background service that, depending on stored preferences, floats a draggable
 * traffic bubble and a separate draggable microphone bubble over other apps, posts a shortcut
 * notification with three configurable call or activity buttons, and keeps an ongoing traffic
 * notification with a drawn speed icon. A self-rescheduling PollingTask on the main-thread handler
 * runs once a second: it turns the change in the device byte counters since its previous run into
 * short text, writes it to the bubble, alternately refreshes the traffic notification or adds to
 * the Wi-Fi and mobile daily totals, and periodically saves those totals. A separate chain of
 * four-second RefreshTimer countdowns calls checkNetworkStatus, which shows or hides the bubble by
 * connectivity and counts checks without a network operator to raise a sound and notification
 * alarm. onCreate reads every preference, builds what is enabled and starts both loops; onDestroy
 * stops them and removes the overlay views.
 */
package com.mellabex.bagdata;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Objects;

public class MyService extends Service {
    /**
     * Current link in the chain of four-second timers; each RefreshTimer replaces it in onFinish
     * with the next one, so onDestroy can cancel whichever timer is live at that moment.
     */
    public RefreshTimer countDownTimer;
    /**
     * Base for getTime, which multiplies it by 100: the default 40 gives a 4000 ms countdown
     * between network checks.
     */
    public int timerUnit = 40;

    public WindowManager burbujaWindowManager; // clase padre burbuja
    public WindowManager microBurbujaWindowManager; // clase padre burbuja micrófono
    public View burbuja; // vista
    public View cesto; // vista
    public WindowManager.LayoutParams burbujaParams; // dimensiones burbuja
    public WindowManager.LayoutParams cestoParams; // dimensiones cesto
    public View microBurbuja; // vista
    public View microCesto; // vista
    public WindowManager.LayoutParams microBurbujaParams; // dimensiones burbuja micrófono
    public WindowManager.LayoutParams microCestoParams; // dimensiones cesto micro
    public TextView subidaText; // texto de subida de la burbuja
    public TextView bajadaText; // texto de bajada de la burbuja
    public LinearLayout linearColor; // fondo
    public LinearLayout microLinearColor; // fondo del micro
    public ImageView imageViewRed; // icono de la conexión en la burbuja
    public ImageView imageViewCesto; // icono del cesto
    public ImageView microImageviewCesto; // icono del cesto del micrófono
    public int screenWidth; // ancho de pantalla
    public int screenHeight; // alto de pantalla
    public int lastX; //última coordenada X de la burbuja
    public int lastY; //última coordenada Y de la burbuja
    public String lastXtext; //última coordenada X de la burbuja en String
    public String lastYtext; //última coordenada Y de la burbuja en String
    public SharedPreferences compartirCobertura; //preferencias para la notificación de cobertura
    public SharedPreferences burbujaCompartir; //preferencias para la burbuja de datos
    public SharedPreferences microBurbujaCompartir; //preferencias para la burbuja del micrófono
    public SharedPreferences ubicacionCompartir; //preferencias para la ubucación de las burbujas
    public SharedPreferences compartirTrafico; //preferencias para el tráfico diario de datos
    public SharedPreferences compartirDiaTrafico; //preferencias para la fecha del tráfico guardado
    public ConnectivityManager conexionManager; //variable que corresponde a las redes de conectividad
    public NetworkInfo conexionActiva; //variable que corresponde a las redes de conectividad
    public MediaPlayer reproductorSoundJack; //lector de audio, desde raw
    /**
     * Holds the notificacionkey value read in onCreate; only the exact text "true" leads to the
     * shortcut notification being built.
     */
    public String notificacionClave = "";
    /**
     * Alarm state for the coverage check: 0 before any decision, 1 after the alarm has sounded, 2
     * once an operator (or airplane mode) has been seen. Counting and a new alarm happen only
     * while it is 0 or 2, so one outage raises one alarm until coverage returns.
     */
    public int coberturaNoSincro = 0;
    /**
     * Count of consecutive checks without an operator, mirrored in the keysincobertimpo preference
     * so it survives a service restart; it is reset to 0 when coverage is seen and after each
     * alarm.
     */
    public int coberturaExiste = 0;
    /**
     * Created during construction, so it is bound to the looper of the thread building the
     * service, which for a service is the main thread; PollingTask therefore runs where it may
     * touch the overlay views.
     */
    public final Handler handler = new Handler();
    /**
     * Set by the drag handlers of both bubbles while moving and read on release; the two bubbles
     * share these two flags, and a release deletes the bubble only when both are true.
     */
    public boolean dentroDePapeleraX = false;
    public boolean dentroDePapeleraY = false; // variables para conocer si está dentro de la papelera o no
    /**
     * Counts the first polling runs: display and accumulation start only once it exceeds 1, so the
     * first two deltas are never shown or added. The very first one is measured against
     * lastTxBytes and lastRxBytes still at zero and would be the whole counter total.
     */
    public int tiempoActualizacionIntervalo = 0;
    /**
     * One Runnable instance for the whole service, so handler.removeCallbacks(pollingTask) removes
     * exactly the pending post that onCreate and the task itself make.
     */
    public final PollingTask pollingTask = new PollingTask();

    /**
     * These traffic notification objects are built in onCreate when burbukeynoti is set, or lazily
     * by updateTrafficNotification when either the manager or the builder is still null.
     */
    public NotificationManager traficoDatoNotificationManager;
    public Notification.Builder traficoDatoNotificationBuilder;
    public RemoteViews traficoDatoNotificationLayout;
    /**
     * Notification id 7, the same number the cancel(7) calls in onCreate and checkNetworkStatus
     * use; changing it here alone would leave those calls cancelling a different notification.
     */
    public int traficoDatoNotificationID = 7;
    /**
     * Device counter readings from the previous polling run; the difference to the current reading
     * is the traffic of roughly the last second.
     */
    public long lastTxBytes;
    public long lastRxBytes;

    /**
     * Scratch 96 by 96 bitmap, canvas and paints for the status-bar speed icon; initSpeedPaints or
     * initSpeedPaintsWide recreates them, and updateTrafficNotification sets them back to null
     * after each use.
     */
    public Bitmap speedBitmap;
    public Canvas speedCanvas;
    public Paint largeTextPaint;
    public Paint smallTextPaint;

    /**
     * Choices 0 to 11 for the three shortcut slots of the consult notification, parsed from
     * share_spinner, share_spinner2 and share_spinner3; they stay 0 when nothing is stored, which
     * selects the first option, Saldo.
     */
    public int valorBoton1;
    public int valorBoton2;
    public int valorBoton3;

    /**
     * Channel of the traffic notification, created in onCreate and again whenever
     * updateTrafficNotification rebuilds the builder; creating a channel with an id that already
     * exists updates it rather than adding a second one.
     */
    public static final String NOTIFICATION_CHANNEL_ID_7 = "my_channel_07"; //id canal 7

    /**
     * Once-a-second sampler: each run measures the bytes sent and received since the previous run,
     * formats both as text and picks the larger direction for the speed icon. It then posts itself
     * again after 1000 ms, even after an exception, so the loop stops only through
     * handler.removeCallbacks.
     */
    public final class PollingTask implements Runnable {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            try {
                // Both offsets always return zero, so these are the raw totals that TrafficStats
                // reports since the device booted.
                long rxBytes = TrafficStats.getTotalRxBytes() - getRxOffset(MyService.this);
                long txBytes = TrafficStats.getTotalTxBytes() - getTxOffset(MyService.this);
                String tmpSubidaTexto = "0";
                String tmpBajadaTexto = "0";
                // Per-second deltas. Example: a previous receive reading of 5000000 and a current
                // one of 5012345 give rx_bytes 12345.
                long tx_bytes = txBytes - getLastTxBytes();
                long rx_bytes = rxBytes - getLastRxBytes();
                // Picks the direction shown in the speed icon: upload only when it strictly
                // exceeds download, so a tie, such as 0 and 0 on an idle link, shows download.
                if (tx_bytes>rx_bytes){
                    downloadShown = false;
                }else {
                    downloadShown = true;
                }
                // Units are chosen by digit count and the decimal point is placed by cutting the
                // string, not by arithmetic. Example: 1234 becomes "1.23 kb" with icon value "1.2"
                // and unit Kb; 12345 becomes "12.3 kb" with "12"; 123456 becomes "123.4 kb" with
                // "123".
                String tx_Traducido = tx_bytes + "";
                String rx_Traducido = rx_bytes + "";
                if (tx_Traducido.length() > 3){
                    if (tx_Traducido.length() >= 4 && tx_Traducido.length() <= 6){
                        if (tx_Traducido.length() == 4){
                            tmpSubidaTexto = tx_Traducido.charAt(0) + "." + tx_Traducido.charAt(1) + "" + tx_Traducido.charAt(2) + " kb";
                            if (downloadShown==false) {
                                speedValue = tx_Traducido.charAt(0) +"."+ tx_Traducido.charAt(1);
                                speedUnit = "Kb";
                            }
                        } else
                            if (tx_Traducido.length() == 5){
                                tmpSubidaTexto = tx_Traducido.charAt(0)+""+tx_Traducido.charAt(1)+ "."+tx_Traducido.charAt(2)+" kb";
                                if (downloadShown==false) {
                                    speedValue = tx_Traducido.charAt(0) + "" + tx_Traducido.charAt(1);
                                    speedUnit = "Kb";
                                }
                            } else
                                if (tx_Traducido.length() == 6){
                                    tmpSubidaTexto = tx_Traducido.charAt(0)+""+tx_Traducido.charAt(1)+ ""+tx_Traducido.charAt(2)+"." +tx_Traducido.charAt(3)+" kb";
                                    if (downloadShown==false) {
                                        speedValue = tx_Traducido.charAt(0) + "" + tx_Traducido.charAt(1)+ ""+tx_Traducido.charAt(2);
                                        speedUnit = "Kb";
                                    }
                                }
                    } else
                        if (tx_Traducido.length() == 7){
                            tmpSubidaTexto = tx_Traducido.charAt(0)+"."+tx_Traducido.charAt(1)+""+tx_Traducido.charAt(2)+" mb";
                            if (downloadShown==false) {
                                speedValue = tx_Traducido.charAt(0) +"."+ tx_Traducido.charAt(1);
                                speedUnit = "Mb";
                            }
                        } else
                            if (tx_Traducido.length() >= 8){
                                tmpSubidaTexto = tx_Traducido.charAt(0)+""+tx_Traducido.charAt(1)+ "."+tx_Traducido.charAt(2)+" mb";
                                if (downloadShown==false) {
                                    speedValue = tx_Traducido.charAt(0) + "" + tx_Traducido.charAt(1);
                                    speedUnit = "Mb";
                                }
                            }
                } else
                    if (tx_Traducido.length() > 1){
                        if (tx_Traducido.length() <= 2){
                            tmpSubidaTexto = tx_Traducido.charAt(0)+""+tx_Traducido.charAt(1)+" b";
                            if (downloadShown==false) {
                                speedValue = tx_Traducido.charAt(0) + "" + tx_Traducido.charAt(1);
                                speedUnit = "B";
                            }
                        } else
                            if (tx_Traducido.length() > 3){
                                tmpSubidaTexto = "0";
                            } else
                                if (tx_Traducido.length() <= 3){
                                    tmpSubidaTexto = tx_Traducido.charAt(0)+""+tx_Traducido.charAt(1)+""+tx_Traducido.charAt(2)+" b";
                                    if (downloadShown==false) {
                                        speedValue = tx_Traducido.charAt(0) + "" + tx_Traducido.charAt(1) + ""+ tx_Traducido.charAt(2);
                                        speedUnit = "B";
                                    }
                                }
                    } else {
                        tmpSubidaTexto = tx_Traducido.charAt(0) + " b";
                        if (downloadShown==false) {
                            speedValue = tx_Traducido.charAt(0) + "";
                            speedUnit = "B";
                        }
                    }

                // Same digit-count formatting for download, but writing speedValue and speedUnit
                // only when downloadShown is true, so after both blocks the two fields describe
                // the larger direction only.
                if (rx_Traducido.length() > 3){
                    if (rx_Traducido.length() >= 4 && rx_Traducido.length() <= 6) {
                        if (rx_Traducido.length() == 4) {
                            tmpBajadaTexto = rx_Traducido.charAt(0) + "." + rx_Traducido.charAt(1) + rx_Traducido.charAt(2) + " kb";
                            if (downloadShown) {
                                speedValue = rx_Traducido.charAt(0) + "." + rx_Traducido.charAt(1);
                                speedUnit = "Kb";
                            }
                        } else if (rx_Traducido.length() == 5) {
                            tmpBajadaTexto = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1) + "." + rx_Traducido.charAt(2) + " kb";
                            if (downloadShown) {
                                speedValue = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1);
                                speedUnit = "Kb";
                            }
                        } else if (rx_Traducido.length() == 6) {
                            tmpBajadaTexto = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1) + rx_Traducido.charAt(2) + "." + rx_Traducido.charAt(3) + " kb";
                            if (downloadShown) {
                                speedValue = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1) + rx_Traducido.charAt(2);
                                speedUnit = "Kb";
                            }
                        }
                    } else if (rx_Traducido.length() == 7) {
                        tmpBajadaTexto = rx_Traducido.charAt(0) + "." + rx_Traducido.charAt(1) + rx_Traducido.charAt(2) + " mb";
                        if (downloadShown) {
                            speedValue = rx_Traducido.charAt(0) + "." + rx_Traducido.charAt(1);
                            speedUnit = "Mb";
                        }
                    } else if (rx_Traducido.length() >= 8) {
                        tmpBajadaTexto = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1) + "." + rx_Traducido.charAt(2) + " mb";
                        if (downloadShown) {
                            speedValue = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1);
                            speedUnit = "Mb";
                        }
                    }
                } else if (rx_Traducido.length() <= 3){
                    if (rx_Traducido.length() <= 1){
                        tmpBajadaTexto = rx_Traducido.charAt(0) + " b";
                        if (downloadShown) {
                            speedValue = rx_Traducido.charAt(0) + "";
                            speedUnit = "B";
                        }
                    } else if (rx_Traducido.length() <= 2){
                        tmpBajadaTexto = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1) + " b";
                        if (downloadShown) {
                            speedValue = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1);
                            speedUnit = "B";
                        }
                    } else if (rx_Traducido.length() <= 3){
                        tmpBajadaTexto = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1) + rx_Traducido.charAt(2) + " b";
                        if (downloadShown) {
                            speedValue = rx_Traducido.charAt(0) + "" + rx_Traducido.charAt(1) + rx_Traducido.charAt(2);
                            speedUnit = "B";
                        }
                    }
                }

                // Reached from the third run on; the first two only advance
                // tiempoActualizacionIntervalo.
                if (tiempoActualizacionIntervalo>1){
                    // actualización
                    try {
                        // Both TextViews are null when the traffic bubble is disabled; the catch
                        // lets the notification and accumulation steps below still run in that
                        // case.
                        subidaText.setText(tmpSubidaTexto + ""); // subida
                        bajadaText.setText(tmpBajadaTexto + ""); // bajada
                    } catch (Exception e){
                    }

                    // The notification and accumulation work happens only while burbukeynoti holds
                    // a value other than empty or the text "null"; the bubble text above does not
                    // depend on it.
                    SharedPreferences tomarcompartirnotificacion = getBubblePrefs();
                    String tomarnotificacion = tomarcompartirnotificacion.getString("burbukeynoti", "");
                    if (!tomarnotificacion.equals("") && !tomarnotificacion.equals("null")){
                        // se alterna entre actualizar la notificación y sumar el tráfico
                        if(visto == 0){
                            // Runs alternate: one second refreshes the notification, the next
                            // calls addTrafficUsage. Both add the delta to the daily totals
                            // (updateTrafficNotification does so itself on the same day), so each
                            // second's delta is counted by one of them, while the notification
                            // text changes only every other second.
                            String tmpSubiendoText = tmpSubidaTexto+"/s";
                            String tmpBajandoText = tmpBajadaTexto+"/s";
                            updateTrafficNotification(tmpSubiendoText,tmpBajandoText,tx_bytes,rx_bytes);
                            visto = 1;
                        } else{
                            addTrafficUsage(tx_bytes,rx_bytes);
                            visto = 0;
                        }
                    }

                } else {
                    // The counter stops at 2, so it never grows however long the service runs.
                    if (tiempoActualizacionIntervalo<=1){
                        tiempoActualizacionIntervalo = tiempoActualizacionIntervalo + 1;
                    }
                }

                // guardado climbs by one per run and the save fires on the run that finds it at 6,
                // then it restarts at 0; it keeps counting during the first two display-free runs,
                // so the first save comes on the seventh run overall.
                if (guardado>=6){
                    saveTrafficTotals();
                    guardado = 0;
                } else {
                    guardado = guardado + 1;
                }

                // Stored after every use of the deltas, so the next run measures from this
                // reading; an exception earlier in the run skips this update and the next delta
                // then covers the longer span.
                setLastTxBytes(txBytes);
                setLastRxBytes(rxBytes);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posted after the catch so a failing run still schedules the next one; this is the
            // only place the loop continues itself.
            getHandler().postDelayed(getPollingTask(), 1000);
        }
    }
    public int guardado = 0;
    public int visto = 0;
    public int traficoNotificationCounter;
    public String speedValue = "0";
    public String speedUnit = "B";
    public Boolean downloadShown = true;
    public String wifiGBtot = "";
    public String datosGBtot = "";
    public long wifiGBint = 0;
    public long datosGBint = 0;

    /**
     * Draws the speed icon with the value on top in the large paint and the unit below in the
     * small one, both centred on x 48 of the 96-pixel bitmap because the paints use centre
     * alignment. The canvas is cleared first since the same bitmap is drawn again on every call.
     * initSpeedPaints or initSpeedPaintsWide must have run just before, because
     * updateTrafficNotification leaves speedCanvas null after each use.
     */
    @TargetApi(23)
    public final Icon buildSpeedIcon(String speedValue, String speedUnit) {
        speedCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        speedCanvas.drawText(speedValue, 48f, 50f, largeTextPaint);
        speedCanvas.drawText(speedUnit,     48f, 95f, smallTextPaint);
        return Icon.createWithBitmap(speedBitmap);
    }

    /**
     * Mirror layout of buildSpeedIcon: the unit near the top at baseline 35 and the value below at
     * baseline 90. The parameters come unit first, then value, and both callers pass them in that
     * order.
     */
    public final Icon buildSpeedIconAlt(String speedUnit, String speedValue) {
        speedCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        speedCanvas.drawText(speedUnit, 48f, 35f, smallTextPaint);
        speedCanvas.drawText(speedValue,     48f, 90f, largeTextPaint);
        return Icon.createWithBitmap(speedBitmap);
    }

    /**
     * Creates fresh paints and a new 96 by 96 ARGB_8888 bitmap with its canvas on every call,
     * which is why callers can drop them to null after drawing.
     */
    public final void initSpeedPaints() {
        largeTextPaint = new Paint();
        largeTextPaint.setColor(Color.WHITE);
        largeTextPaint.setAntiAlias(true);
        largeTextPaint.setTextSize(65f);
        largeTextPaint.setTextAlign(Paint.Align.CENTER);
        largeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // This condensed bold typeface replaces the default bold one set on the line before.
        largeTextPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

        smallTextPaint = new Paint();
        smallTextPaint.setColor(Color.WHITE);
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(40f);
        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        smallTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setAntiAlias(true);
        speedBitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        speedCanvas = new Canvas(speedBitmap);
    }

    /**
     * Same setup as initSpeedPaints except for a large text size of 66 instead of 65; the download
     * layout, with the value on the lower line, uses it.
     */
    public final void initSpeedPaintsWide() {
        largeTextPaint = new Paint();
        largeTextPaint.setColor(Color.WHITE);
        largeTextPaint.setAntiAlias(true);
        largeTextPaint.setTextSize(66f);
        largeTextPaint.setTextAlign(Paint.Align.CENTER);
        largeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        largeTextPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

        smallTextPaint = new Paint();
        smallTextPaint.setColor(Color.WHITE);
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(40f);
        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        smallTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setAntiAlias(true);

        speedBitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        speedCanvas = new Canvas(speedBitmap);
    }

    /**
     * Always zero, so the polling run uses the device counters exactly as TrafficStats reports
     * them.
     */
    public static long getTxOffset(MyService service) {
        return 0L;
    }

    private long getLastRxBytes() {
        return lastRxBytes;
    }

    private long getLastTxBytes() {
        return lastTxBytes;
    }

    /**
     * Returns the share_burbuja preferences assigned in onCreate; PollingTask reads burbukeynoti
     * from it on every run.
     */
    private SharedPreferences getBubblePrefs() {
        return burbujaCompartir;
    }

    private Handler getHandler() {
        return handler;
    }

    private PollingTask getPollingTask() {
        return pollingTask;
    }

    private void setLastRxBytes(long bytes) {
        this.lastRxBytes = bytes;
    }

    private void setLastTxBytes(long bytes) {
        this.lastTxBytes = bytes;
    }

    /**
     * Always zero, like getTxOffset.
     */
    public static long getRxOffset(MyService service) {
        return 0L;
    }

    /**
     * One-shot four-second countdown; the chain repeats only because onFinish creates and starts
     * the next timer. Ticks arrive every 1000 ms but only onFinish acts.
     */
    public final class RefreshTimer extends CountDownTimer {
        public RefreshTimer(long time) {
            super(time, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long value = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            // restart timer
            checkNetworkStatus();
            // The network check runs before the next timer is created, so its duration adds to the
            // interval; replacing the field keeps countDownTimer pointing at the live timer for
            // onDestroy.
            countDownTimer = new RefreshTimer(getTime());
            countDownTimer.start();
        }
    }

    /**
     * timerUnit times 100 ms: 40 gives 4000 ms. The product is computed as an int and widened to
     * long on return.
     */
    private long getTime() {
        return timerUnit * 100;
    }

    /**
     * Reads every preference, applies the theme and starts the four-second timer, then builds, in
     * this order, the shortcut notification, the traffic bubble, the microphone bubble and the
     * traffic notification, each only if its preference enables it. checkNetworkStatus runs before
     * the traffic notification so the screen size used by dragging and the bubble visibility are
     * set. Finally it starts the polling loop unless neither the traffic notification nor the
     * bubble is wanted. Stored numbers that do not parse throw out of onCreate.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
    public final void onCreate()
    {
        super.onCreate();
        SharedPreferences temaCompartir = getSharedPreferences("f", MODE_PRIVATE);

        // In AppCompatDelegate, 1 is MODE_NIGHT_NO and 2 is MODE_NIGHT_YES. With "1" stored under
        // key "a", a day setting is switched to night and any other mode is kept; without it,
        // every mode other than day is switched to day.
        int mode = androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode();
        if (temaCompartir.getString("a", "").equals("1")) {
            if (mode == 1)
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
        } else {
            if (mode != 1)
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1);
        }

        // The three spinner files hold the shortcut choices; share_spinner also stores the
        // coverage count that checkNetworkStatus keeps under keysincobertimpo.
        SharedPreferences sharedPrefspinner = getSharedPreferences("share_spinner", MODE_PRIVATE);
        SharedPreferences sharedPrefspinner2 = getSharedPreferences("share_spinner2", MODE_PRIVATE);
        SharedPreferences sharedPrefspinner3 = getSharedPreferences("share_spinner3", MODE_PRIVATE);
        compartirCobertura = getSharedPreferences("share_cobertura", MODE_PRIVATE);
        SharedPreferences compartirNotificacion; // preferencias para la notificación
        SharedPreferences tamanoCompartir; //preferencias para el tamaño de la bubuja
        SharedPreferences compartirColor; //preferencias para el color de la burbuja
        compartirNotificacion = getSharedPreferences("notificacion_share", MODE_PRIVATE);
        tamanoCompartir = getSharedPreferences("share_tamano_burbuja", MODE_PRIVATE);
        burbujaCompartir = getSharedPreferences("share_burbuja", MODE_PRIVATE);
        microBurbujaCompartir = getSharedPreferences("share_micro", MODE_PRIVATE);
        compartirColor = getSharedPreferences("color_share", MODE_PRIVATE);
        ubicacionCompartir = getSharedPreferences("share_ubicacionburbuja", MODE_PRIVATE);
        // Reused if already set; the totals below are loaded into memory once here, and from then
        // on saveTrafficTotals writes the in-memory values back.
        if (compartirTrafico == null){
            compartirTrafico = getSharedPreferences("share_traficodatostotal", MODE_PRIVATE);
        }
        // The totals are stored as decimal strings with "0" as default. parseLong throws on any
        // other stored text, and onCreate has no catch around it.
        String obtenerGBdatos = compartirTrafico.getString("keytraficodiariodatos", "0");
        Objects.requireNonNull(obtenerGBdatos);
        datosGBint = Long.parseLong(obtenerGBdatos);
        String obtenerGBwifi = compartirTrafico.getString("keytraficodiariowifi", "0");
        Objects.requireNonNull(obtenerGBwifi);
        wifiGBint = Long.parseLong(obtenerGBwifi);

        // inicia el refresco de valores( tiempo )
        countDownTimer = new RefreshTimer(getTime());
        // The first network check does not wait for this timer: checkNetworkStatus is also called
        // near the end of onCreate, and the timer adds the next one four seconds later.
        countDownTimer.start();

        notificacionClave = compartirNotificacion.getString("notificacionkey", "");
        // Only the exact text "true" shows the notification; empty, "null" and any other text
        // leave whatever is already posted as it is.
        if (notificacionClave.equals("") || notificacionClave.equals("null")){
            // vacio o nulo se queda como estaba
        } else {
            if (notificacionClave.equals("true")){
                String obtenerSpinner1 = sharedPrefspinner.getString("spinnerkey1", "");
                String obtenerSpinner2 = sharedPrefspinner2.getString("spinnerkey2", "");
                String obtenerSpinner3 = sharedPrefspinner3.getString("spinnerkey3", "");
                // An unset slot keeps its valorBoton at 0; stored text that is not an integer
                // makes parseInt throw, and onCreate has no catch around it.
                if (!obtenerSpinner1.equals("") && !obtenerSpinner1.equals("null")){
                    valorBoton1 = Integer.parseInt(obtenerSpinner1);
                }
                if (!obtenerSpinner2.equals("") && !obtenerSpinner2.equals("null")){
                    valorBoton2 = Integer.parseInt(obtenerSpinner2);
                }
                if (!obtenerSpinner3.equals("") && !obtenerSpinner3.equals("null")){
                    valorBoton3 = Integer.parseInt(obtenerSpinner3);
                }
                // Called only after all three values are read, because the notification's slots
                // are built from them.
                showConsultNotification();
            }
        }

        String obtenerClaveBK = burbujaCompartir.getString("burbukey", "");
        if (obtenerClaveBK.equals("") || obtenerClaveBK.equals("null")){
            // vacio o nulo se queda como estaba
        } else {
            // Only the exact text "activa" builds the bubble; "desactivada", written when the
            // bubble is dropped on the basket, skips it on later starts.
            if (obtenerClaveBK.equals("activa")){
                burbujaWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
                // Inflated without a parent because each view becomes its own overlay window
                // through the WindowManager.
                burbuja = LayoutInflater.from(this).inflate(R.layout.bubble_layout, null);
                cesto = LayoutInflater.from(this).inflate(R.layout.cesto_layout,null );

                // Below API 26 the overlays use TYPE_PHONE; from API 26 apps must use
                // TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE leaves key input to the app
                // underneath.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    burbujaParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);

                    cestoParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                } else {
                    burbujaParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);

                    cestoParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                }

                // The bubble is placed from the top-left corner, so x and y are plain screen
                // offsets that the drag code adds to directly; the basket is centred at the bottom
                // and never moves.
                burbujaParams.gravity = Gravity.TOP | Gravity.LEFT;
                burbujaParams.x = 100;
                burbujaParams.y = 0;

                cestoParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                cestoParams.x = 0;
                cestoParams.y = 0;

                // comprobar valor burbuja guardado
                if(ubicacionCompartir.getString("ubicasionXkey","").equals("") || ubicacionCompartir.getString("ubicasionXkey","").equals("null")){
                    // se queda como está en params
                } else {
                    // A position saved by an earlier drag replaces the default 100, 0. It is
                    // stored as integer text; parseInt throws on anything else and onCreate does
                    // not catch it.
                    String cambioxbur = ubicacionCompartir.getString("ubicasionXkey","");
                    Objects.requireNonNull(cambioxbur);
                    int cambioX = Integer.parseInt(cambioxbur);
                    burbujaParams.x = cambioX; // se guarda el valor si lo hay
                }
                if(ubicacionCompartir.getString("ubicasionYkey","").equals("") || ubicacionCompartir.getString("ubicasionYkey","").equals("null")){
                    // se queda como está en params
                } else {
                    String cambioyburb = ubicacionCompartir.getString("ubicasionYkey","");
                    Objects.requireNonNull(cambioyburb);
                    int cambioY = Integer.parseInt(cambioyburb);
                    burbujaParams.y = cambioY; // se guarda el valor si lo hay
                }

                // These views stay in fields because PollingTask writes the texts and
                // checkNetworkStatus sets the network icon and the bubble's visibility.
                subidaText = burbuja.findViewById(R.id.text_subida);
                bajadaText = burbuja.findViewById(R.id.text_bajada);
                linearColor   = (LinearLayout)burbuja.findViewById(R.id.linear_color);
                LinearLayout linearFondo = burbuja.findViewById(R.id.linear_fondo);
                imageViewRed = burbuja.findViewById(R.id.imageview_red);
                imageViewCesto = cesto.findViewById(R.id.imageview_cesto);
                // The basket stays hidden until a drag starts; ACTION_MOVE shows it and ACTION_UP
                // hides it again unless the bubble was dropped on it.
                cesto.setVisibility(View.GONE); // ocultmos

                // A stored text size under tamano is applied to both texts through setTextSize,
                // which takes the value in sp; a non-numeric value is caught here and the layout's
                // size stays.
                try {
                    String tamanotexttomar = tamanoCompartir.getString("tamano","");
                    compartirColor.getString("colorkey","");
                    if(!tamanotexttomar.equals("") && !tamanotexttomar.equals("null")){
                        int tamanoTraducido = Integer.parseInt(tamanotexttomar);
                        subidaText.setTextSize(tamanoTraducido);
                        bajadaText.setTextSize(tamanoTraducido);
                    }

                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }

                // colores gradiente
                int gradiente1;
                // Both gradient ends are the same translucent colour (alpha 66 of 255), so the
                // background is effectively a flat colour with 30-pixel corners and a 4-pixel
                // translucent grey border.
                int gradiente2;
                final GradientDrawable gd;
                gradiente1 = Color.argb(66,179,79,226);
                gradiente2 = Color.argb(66,179,79,226);
                int[] colors = {gradiente1, gradiente2};
                gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
                gd.setCornerRadius(30f);

                gd.setStroke(4, Color.argb(66,192,192,192));
                linearColor.setBackground(gd);
                // aquí se le agrega el escuchador de onTouch para mover la burbuja
                linearColor.setOnTouchListener(new View.OnTouchListener() {
                    // Raw touch coordinates at ACTION_DOWN; each move places the bubble at its
                    // start position plus the finger's travel since then, so the bubble keeps its
                    // offset under the finger.
                    float subx, suby;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                // lastX and lastY are shared with the microphone bubble's
                                // listener, which overwrites them on its own ACTION_DOWN; each
                                // drag therefore begins by reloading them from its own params.
                                lastX = burbujaParams.x;
                                lastY = burbujaParams.y;
                                lastXtext = lastX + "";
                                lastYtext = lastY + "";
                                subx = event.getRawX();
                                suby = event.getRawY();
                                event.getAction();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // primero guardar la ubicación de la burbuja de datos
                                ubicacionCompartir.edit().putString("ubicasionXkey", lastXtext).apply();
                                ubicacionCompartir.edit().putString("ubicasionYkey", lastYtext).apply();

                                // Dropped on the basket: stopSelf ends the whole service, so
                                // onDestroy removes both bubbles and stops polling, and the stored
                                // "desactivada" keeps this bubble off on the next start. Otherwise
                                // the basket is simply hidden again.
                                if(dentroDePapeleraX == true && dentroDePapeleraY == true){
                                    stopSelf();
                                    final SharedPreferences compartirSave = burbujaCompartir;
                                    // se guarda para dejar como desativada
                                    compartirSave.edit().putString("burbukey", "desactivada").apply();
                                } else {
                                    cesto.setVisibility(View.GONE);
                                }

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Centre of the basket zone: half the screen width minus 150
                                // horizontally and 100 above the bottom edge vertically. Example:
                                // a 1080 by 2340 pixel screen gives xi 390 and yi 2240.
                                // screenWidth and screenHeight are set by checkNetworkStatus.
                                int xi = (screenWidth/2)-150;
                                int yi = screenHeight-100;

                                // Example: start x 100 and a finger moved 250 px right give x 350,
                                // and "350" is kept for saving on release.
                                burbujaParams.x = lastX + (int)(event.getRawX() - subx);
                                burbujaParams.y = lastY + (int)(event.getRawY() - suby);
                                lastXtext = lastX + (int)(event.getRawX() - subx) + "";
                                lastYtext = lastY + (int)(event.getRawY() - suby) + "";


                                // Applies the new position at once; the basket test below uses the
                                // same x and y that were just applied.
                                burbujaWindowManager.updateViewLayout(burbuja, burbujaParams );
                                event.getAction();
                                // compruebo si la ventana está en un lugar determinado
                                int finalX = burbujaParams.x;
                                int finalY = burbujaParams.y;
                                int Caux, Daux;

                                // X
                                dentroDePapeleraX = false; dentroDePapeleraY = false;
                                // x counts as inside when it is within 99 px of xi on either side
                                // but not exactly equal: with xi 390, x 350 gives Caux 40 (inside)
                                // and x 390 gives 0 (outside). Both flags are cleared first so
                                // leaving the zone clears them.
                                Caux = xi - finalX;
                                if (Caux < 100 && Caux > 0){
                                    dentroDePapeleraX = true;
                                }
                                Caux = xi - finalX;
                                if (Caux < 0 && Caux > -100){
                                    dentroDePapeleraX = true;
                                }
                                // Y
                                Daux = finalY - yi;
                                // Same test for y: with yi 2240, y 2300 gives Daux 60 (inside)
                                // while y 2340 gives 100 (outside).
                                if (Daux < 100 && Daux > 0){
                                    dentroDePapeleraY = true;
                                }
                                Daux = finalY - yi;
                                if (Daux < 0 && Daux > -100){
                                    dentroDePapeleraY = true;
                                }
                                // The basket shows during every move, with its raised image only
                                // when both flags hold, which is the same condition the release
                                // tests.
                                cesto.setVisibility(View.VISIBLE);
                                if (dentroDePapeleraX == true && dentroDePapeleraY == true){
                                    imageViewCesto.setImageResource(R.drawable.cesto_ariba);

                                }else{
                                    imageViewCesto.setImageResource(R.drawable.cesto_normal);
                                }
                                return true;
                        }
                        // Other actions, such as a cancel, are not consumed and leave the basket
                        // and the flags as they are.
                        return false;
                    }
                });

                try {
                    // Any addView failure is swallowed; the service goes on with that view
                    // unattached.
                    burbujaWindowManager.addView(cesto, cestoParams);
                } catch (Exception e){
                }
                try {
                    burbujaWindowManager.addView(burbuja, burbujaParams);
                } catch (Exception e){
                }
            }
        }

        String obtenerClaveMicro = microBurbujaCompartir.getString("microkey", "");
        if (obtenerClaveMicro.equals("") || obtenerClaveMicro.equals("null")){
            // vacio o nulo se queda como estaba
        } else {
            // Built like the traffic bubble, from the microphone layout and its own preference,
            // with positions saved under the keys ending in m; it has a basket and a tap action
            // but no texts or network icon.
            if (obtenerClaveMicro.equals("activa")){
                microBurbujaWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
                microBurbuja = LayoutInflater.from(this).inflate(R.layout.bubble_layout_microfono, null);
                microCesto = LayoutInflater.from(this).inflate(R.layout.cesto_layout, null );

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    microBurbujaParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);

                    microCestoParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                } else {
                    microBurbujaParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);

                    microCestoParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                }

                microBurbujaParams.gravity = Gravity.TOP | Gravity.LEFT;
                microBurbujaParams.x = 100;
                microBurbujaParams.y = 0;

                microCestoParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                microCestoParams.x = 0;
                microCestoParams.y = 0;

                // comprobar valor burbuja guardado
                if(Objects.equals(ubicacionCompartir.getString("ubicasionXkeym", ""), "") || Objects.equals(ubicacionCompartir.getString("ubicasionXkeym", ""), "null")){
                    // se queda como está en params
                } else {
                    // A stored position must parse as an integer; parseInt throws otherwise and
                    // onCreate does not catch it.
                    microBurbujaParams.x = Integer.parseInt(Objects.requireNonNull(ubicacionCompartir.getString("ubicasionXkeym", "")));// se guarda el valor si lo hay
                }
                if(Objects.equals(ubicacionCompartir.getString("ubicasionYkeym", ""), "") || Objects.equals(ubicacionCompartir.getString("ubicasionYkeym", ""), "null")){
                    // se queda como está en params
                } else {
                    microBurbujaParams.y = Integer.parseInt(Objects.requireNonNull(ubicacionCompartir.getString("ubicasionYkeym", ""))); // se guarda el valor si lo hay
                }

                microLinearColor = microBurbuja.findViewById(R.id.linear_color);
                LinearLayout linearFondo = microBurbuja.findViewById(R.id.linear_fondo);
                microImageviewCesto = microCesto.findViewById(R.id.imageview_cesto);
                microCesto.setVisibility(View.GONE); // ocultmos

                try {
                    compartirColor.getString("colorkey","defecto");
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }

                // aquí se le agrega el escuchador de onTouch para mover la burbuja
                microLinearColor.setOnTouchListener(new View.OnTouchListener() {
                    // Same drag and basket logic as the traffic bubble, plus idoVoz to tell a tap
                    // from a drag.
                    float subx, suby;
                    // sigue en true si no hubo movimiento entre pulsar y soltar
                    boolean idoVoz = true;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                idoVoz = true;
                                lastX = microBurbujaParams.x;
                                lastY = microBurbujaParams.y;
                                lastXtext = lastX + "";
                                lastYtext = lastY + "";
                                subx = event.getRawX();
                                suby = event.getRawY();
                                event.getAction();
                                return true;
                            case MotionEvent.ACTION_UP:
                                // A release with no ACTION_MOVE since ACTION_DOWN counts as a tap
                                // and starts ServiceBurbujadeVoz from the application context; any
                                // move, however small, turns the gesture into a drag.
                                if (idoVoz){
                                    getApplicationContext().startService(new Intent(getApplicationContext(), ServiceBurbujadeVoz.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }

                                // The position is saved even after a tap, where it is simply the
                                // unchanged start.
                                ubicacionCompartir.edit().putString("ubicasionXkeym", lastXtext).apply();
                                ubicacionCompartir.edit().putString("ubicasionYkeym", lastYtext).apply();

                                // Dropping on the basket stops the whole service, traffic bubble
                                // and polling included, but only this bubble is marked
                                // "desactivada" for later starts.
                                if(dentroDePapeleraX == true && dentroDePapeleraY == true){
                                    stopSelf();
                                    final SharedPreferences compartirSaveMicro = microBurbujaCompartir;
                                    // se guarda para dejar como desativada
                                    compartirSaveMicro.edit().putString("microkey", "desactivada").apply();
                                } else {
                                    microCesto.setVisibility(View.GONE);
                                }

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                idoVoz = false;
                                int xi = (screenWidth/2)-150;
                                int yi = screenHeight-100;

                                microBurbujaParams.x = lastX + (int)(event.getRawX() - subx);
                                microBurbujaParams.y = lastY + (int)(event.getRawY() - suby);
                                lastXtext = lastX + (int)(event.getRawX() - subx) + "";
                                lastYtext = lastY + (int)(event.getRawY() - suby) + "";

                                microBurbujaWindowManager.updateViewLayout(microBurbuja, microBurbujaParams );
                                event.getAction();
                                // compruebo si la ventana está en un lugar determinado
                                int finalX = microBurbujaParams.x;
                                int finalY = microBurbujaParams.y;
                                int Caux, Daux;

                                // X
                                dentroDePapeleraX = false; dentroDePapeleraY = false;
                                Caux = xi - finalX;
                                if (Caux < 100 && Caux > 0){
                                    dentroDePapeleraX = true;
                                }
                                Caux = xi - finalX;
                                if (Caux < 0 && Caux > -100){
                                    dentroDePapeleraX = true;
                                }
                                // Y
                                Daux = finalY - yi;
                                if (Daux < 100 && Daux > 0){
                                    dentroDePapeleraY = true;
                                }
                                Daux = finalY - yi;
                                if (Daux < 0 && Daux > -100){
                                    dentroDePapeleraY = true;
                                }
                                microCesto.setVisibility(View.VISIBLE);
                                if (dentroDePapeleraX == true && dentroDePapeleraY == true){
                                    microImageviewCesto.setImageResource(R.drawable.cesto_ariba);

                                }else{
                                    microImageviewCesto.setImageResource(R.drawable.cesto_normal);
                                }

                                return true;
                        }
                        return false;
                    }
                });

                try {
                    microBurbujaWindowManager.addView(microCesto, microCestoParams);
                } catch (Exception e){
                }
                try {
                    microBurbujaWindowManager.addView(microBurbuja, microBurbujaParams);
                } catch (Exception e){
                }
            }
        }

        // Runs once right away so the bubble's visibility, its network icon and the screen size
        // used by both drag handlers are set before the first timer finishes.
        this.checkNetworkStatus();

        String obtenerClaveNoti = burbujaCompartir.getString("burbukeynoti", "");
        // The traffic notification is posted when burbukeynoti holds anything other than empty or
        // "null"; otherwise notification 7 is cancelled so one posted by an earlier run of the
        // service does not linger.
        if (!obtenerClaveNoti.equals("") && !obtenerClaveNoti.equals("null")) {
            String obtenerClaveNoti2 = burbujaCompartir.getString("burbukeynoti", "");
            if (!Objects.equals(obtenerClaveNoti2, "") && !obtenerClaveNoti2.equals("null")) {
                try {
                    // Construye la notificación del tráfico de datos
                    traficoDatoNotificationID = 7;
                    // Builds the shared notification objects here so updateTrafficNotification can
                    // reuse them; it rebuilds them only when the manager or the builder is null.
                    traficoDatoNotificationLayout = new RemoteViews(getPackageName(), R.layout.notificaciontraficodedatos);
                    traficoDatoNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                    traficoDatoNotificationBuilder = new Notification.Builder(this);

                    // Channels exist from API 26, where the builder must carry the channel id, so
                    // the builder made just above is replaced; earlier versions set the low
                    // priority on the builder instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_7, "BAGData Tráfico de datos", NotificationManager.IMPORTANCE_LOW);
                        // Configure the notification channel.
                        notificationChannel.setDescription("Notificación para el tráfico de datos");
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);
                        notificationChannel.enableVibration(true);
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        traficoDatoNotificationManager.createNotificationChannel(notificationChannel);
                        traficoDatoNotificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID_7);
                    } else {
                        traficoDatoNotificationBuilder.setPriority(Notification.PRIORITY_LOW);
                    }

                    // Appends "/s" to the field itself. The polling loop has not run yet, so this
                    // first icon shows speedValue "0" with "B/s"; the first PollingTask run that
                    // formats a speed overwrites both fields.
                    speedUnit = speedUnit+"/s";
                    String unidadPorSegundo = speedUnit;
                    String titlePrueba = this.speedValue;
                    // Upload dominant: value above unit with the narrower paints. API 23 and below
                    // keep the static drawable; only later versions get the drawn icon.
                    if (downloadShown==false){ // la subida es la actual
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                            traficoDatoNotificationBuilder.setSmallIcon(R.drawable.bagdata_logo_notificasion);
                        }else {
                            initSpeedPaints();
                            Icon icon = buildSpeedIcon(titlePrueba, unidadPorSegundo);
                            traficoDatoNotificationBuilder
                                    .setSmallIcon(icon)
                                    .setContentTitle("Tráfico de Datos")
                                    .setContentText("Actualización cada segundo");
                        }

                    }else { // la bajada es la actual
                        // Download dominant, which is also the state before any sample: unit above
                        // value with the wide paints.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                            traficoDatoNotificationBuilder.setSmallIcon(R.drawable.bagdata_logo_notificasion);
                        }else {
                            initSpeedPaintsWide();
                            Icon icon = buildSpeedIconAlt(unidadPorSegundo, titlePrueba);
                            traficoDatoNotificationBuilder
                                    .setSmallIcon(icon)
                                    .setContentTitle("Tráfico de Datos")
                                    .setContentText("Actualización cada segundo");
                        }

                    }
                    // Ongoing keeps it from being swiped away, and the custom RemoteViews replaces
                    // the standard title and text layout.
                    traficoDatoNotificationBuilder.setOngoing(true);
                    traficoDatoNotificationBuilder.setContent(traficoDatoNotificationLayout);
                    traficoDatoNotificationBuilder.setWhen(202);
                    traficoDatoNotificationManager.notify(traficoDatoNotificationID, traficoDatoNotificationBuilder.build() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(7);
        }

        // iniciar o detener el callback
        if (obtenerClaveNoti.equals("") && !obtenerClaveBK.equals("activa")) {
            // Polling stops only when burbukeynoti is empty and the bubble is not active. A stored
            // "null" counts as non-empty here, so in that case the loop runs even though the
            // notification check above skips it.
            try {
                handler.removeCallbacks(pollingTask);
            } catch (Exception e) {
            }
        } else {
            // First run one second after onCreate; from then on each run schedules the next.
            handler.postDelayed(pollingTask, 1000);
        }
    }

    /**
     * Stores both totals as decimal strings, which onCreate reads back with parseLong. It is called
     * every seventh polling run.
     */
    public final void saveTrafficTotals() {
        // Opened here when still null, the same preference file that onCreate reads the totals
        // from.
        if (compartirTrafico == null)
            compartirTrafico = getSharedPreferences("share_traficodatostotal", MODE_PRIVATE);

        wifiGBtot = "" + wifiGBint;
        datosGBtot = "" + datosGBint;
        compartirTrafico.edit().putString("keytraficodiariowifi", wifiGBtot).apply();
        compartirTrafico.edit().putString("keytraficodiariodatos", datosGBtot).apply();
    }

    /**
     * Builds the ongoing shortcut notification, id 1, from the custom_notification layout: a logo
     * that opens MainActivity and three slots whose label, icon and tap action come from
     * valorBoton1, valorBoton2 and valorBoton3. Every possible tap target is prepared first as a
     * PendingIntent, then each slot picks one by its value. Posting with the same id replaces an
     * earlier copy.
     */
    public final void showConsultNotification() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
        String NOTIFICATION_CHANNEL_ID = "my_channel_01";
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // The plain builder serves below API 26; from 26 it is replaced by one bound to the
        // channel.
        Notification.Builder builder = new Notification.Builder(this);

        // El NotificationChannel solo existe desde API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Consultas de BAGData", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.setDescription("Notificación emergente para cosultas de BAGData");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        }


        builder.setSmallIcon(R.drawable.bagdata_logo_notificasion)
                .setContentTitle("Consultar")
                .setContentText("Esto es una notificación para consultar el saldo");

        builder.setContent(remoteViews);
        builder.setOngoing(true);

        // Uri.encode percent-encodes characters such as '#' (to %23), which a tel: URI would
        // otherwise read as the start of a fragment and drop. ACTION_CALL asks to place the call
        // at once instead of opening the dialer.
        Intent callConsultSaldo = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode("*222#")));
        // The six call intents all use request code 0; they stay distinct because their tel: URIs
        // differ, and the data URI is part of how PendingIntents are matched.
        PendingIntent pendingConsultSaldo = PendingIntent.getActivity(getBaseContext(), 0, callConsultSaldo, PendingIntent.FLAG_IMMUTABLE);

        Intent callConsultSaldo2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode("*222*266#")));
        PendingIntent pendingConsultSaldo2 = PendingIntent.getActivity(getBaseContext(), 0, callConsultSaldo2, PendingIntent.FLAG_IMMUTABLE);

        Intent callConsultSaldo3 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode("*222*328#")));
        PendingIntent pendingConsultSaldo3 = PendingIntent.getActivity(getBaseContext(), 0, callConsultSaldo3, PendingIntent.FLAG_IMMUTABLE);

        Intent callConsultSaldo4 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode("*222*767#")));
        PendingIntent pendingConsultSaldo4 = PendingIntent.getActivity(getBaseContext(), 0, callConsultSaldo4, PendingIntent.FLAG_IMMUTABLE);

        Intent callConsultSaldo5 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode("*222*869#")));
        PendingIntent pendingConsultSaldo5 = PendingIntent.getActivity(getBaseContext(), 0, callConsultSaldo5, PendingIntent.FLAG_IMMUTABLE);

        Intent callConsultSaldo6 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode("*222*264#")));
        PendingIntent pendingConsultSaldo6 = PendingIntent.getActivity(getBaseContext(), 0, callConsultSaldo6, PendingIntent.FLAG_IMMUTABLE);

        // The activity intents share request code 1 but name different target classes, and the
        // component is also part of PendingIntent matching, so each keeps its own target.
        Intent mainActivity = new Intent(getBaseContext(), MainActivity.class);
        PendingIntent pendingMainActivity = PendingIntent.getActivity(getBaseContext(), 1, mainActivity, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_logoapp, pendingMainActivity);

        Intent mainPaquetesActivity = new Intent(getBaseContext(), PaquetesActivity.class);
        PendingIntent pendingMainPaquetesActivity = PendingIntent.getActivity(getBaseContext(), 1, mainPaquetesActivity, PendingIntent.FLAG_IMMUTABLE);

        Intent mainWebPendi = new Intent(getBaseContext(), MainActivity.class).putExtra("eswebpendi", "sii");
        // Its own request code: extras don't tell PendingIntents apart, so with the logo's code 1
        // this would return the logo's intent, without the extra.
        PendingIntent pendingWebsActivity = PendingIntent.getActivity(getBaseContext(), 2, mainWebPendi, PendingIntent.FLAG_IMMUTABLE);

        Intent mainLineaActivity = new Intent(getBaseContext(), MiLineaActivity.class);
        PendingIntent pendingMainMiLineaActivity = PendingIntent.getActivity(getBaseContext(), 1, mainLineaActivity, PendingIntent.FLAG_IMMUTABLE);

        Intent mainLlamada99Activity = new Intent(getBaseContext(), Llamada_99Activity.class);
        PendingIntent pendingMainLlamada99Activity = PendingIntent.getActivity(getBaseContext(), 1, mainLlamada99Activity, PendingIntent.FLAG_IMMUTABLE);

        Intent mainOcultoActivity = new Intent(getBaseContext(), LlamadaOcultoActivity.class);
        PendingIntent pendingMainOcultoActivity = PendingIntent.getActivity(getBaseContext(), 1, mainOcultoActivity, PendingIntent.FLAG_IMMUTABLE);

        Intent mainPlanesCombinadosActivity = new Intent(getBaseContext(), PlanesCombinados.class);
        PendingIntent pendingMainCombinadosActivity = PendingIntent.getActivity(getBaseContext(), 1, mainPlanesCombinadosActivity, PendingIntent.FLAG_IMMUTABLE);

        // Spinner 1

        ImageView imageView = new ImageView(this);

        // One ImageView is reused only to load each drawable and read its bitmap; every slot sets
        // its own resource right before reading. The cast requires these drawables to be bitmap
        // resources, otherwise it throws ClassCastException out of this method.
        if (valorBoton1 == 0){
            // Slot 1: values 0 to 11 choose, in order, Saldo, Bonos, Datos, *99, Oculto, Paquetes,
            // SMS, Voz, Amigo, Webs, Mi Línea and Combinados; any other value leaves the slot as
            // the layout defines it. Values 0, 1, 2, 6, 7 and 8 use the call intents.
            remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingConsultSaldo);
            remoteViews.setTextViewText(R.id.text_saldo,"Saldo");
            imageView.setImageResource(R.drawable.ic_saldo_notif);
            Drawable drawable = imageView.getDrawable();
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
        } else {
            if (valorBoton1 == 1){
                remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingConsultSaldo2);
                remoteViews.setTextViewText(R.id.text_saldo,"Bonos");
                imageView.setImageResource(R.drawable.ic_bono_notif);
                Drawable drawable = imageView.getDrawable();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
            } else {
                if (valorBoton1 == 2){
                    remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingConsultSaldo3);
                    remoteViews.setTextViewText(R.id.text_saldo,"Datos");
                    imageView.setImageResource(R.drawable.ic_datos_notif);
                    Drawable drawable = imageView.getDrawable();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                } else {
                    if (valorBoton1 == 3){
                        // Values 3, 4, 5, 9, 10 and 11 open app activities instead of placing a
                        // call.
                        remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingMainLlamada99Activity);
                        remoteViews.setTextViewText(R.id.text_saldo,"*99");
                        imageView.setImageResource(R.drawable.ic_99_notif);
                        Drawable drawable = imageView.getDrawable();
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                    } else {
                        if (valorBoton1 == 4){
                            remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingMainOcultoActivity);
                            remoteViews.setTextViewText(R.id.text_saldo,"Oculto");
                            imageView.setImageResource(R.drawable.ic_oculto_notif);
                            Drawable drawable = imageView.getDrawable();
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                        } else {
                            if (valorBoton1 == 5){
                                remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingMainPaquetesActivity);
                                remoteViews.setTextViewText(R.id.text_saldo,"Paquetes");
                                imageView.setImageResource(R.drawable.ic_paq_notif);
                                Drawable drawable = imageView.getDrawable();
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                            } else {
                                if (valorBoton1 == 6){
                                    remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingConsultSaldo4);
                                    remoteViews.setTextViewText(R.id.text_saldo,"SMS");
                                    imageView.setImageResource(R.drawable.ic_sms_notif);
                                    Drawable drawable = imageView.getDrawable();
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    Bitmap bitmap = bitmapDrawable.getBitmap();
                                    remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                                } else {
                                    if (valorBoton1 == 7){
                                        remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingConsultSaldo5);
                                        remoteViews.setTextViewText(R.id.text_saldo," Voz");
                                        imageView.setImageResource(R.drawable.ic_voz_notif);
                                        Drawable drawable = imageView.getDrawable();
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                        remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                                    } else {
                                        if (valorBoton1 == 8){
                                            remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingConsultSaldo6);
                                            remoteViews.setTextViewText(R.id.text_saldo,"Amigo");
                                            imageView.setImageResource(R.drawable.ic_amigo_notif);
                                            Drawable drawable = imageView.getDrawable();
                                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                            Bitmap bitmap = bitmapDrawable.getBitmap();
                                            remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                                        } else {
                                            if (valorBoton1 == 9){
                                                // Webs uses the intent with request code 2, the one
                                                // carrying the eswebpendi extra.
                                                remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingWebsActivity);
                                                remoteViews.setTextViewText(R.id.text_saldo,"Webs");
                                                imageView.setImageResource(R.drawable.ic_webs_notif);
                                                Drawable drawable = imageView.getDrawable();
                                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                                remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                                            } else {
                                                if (valorBoton1 == 10){
                                                    remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingMainMiLineaActivity);
                                                    remoteViews.setTextViewText(R.id.text_saldo,"Mi Línea");
                                                    imageView.setImageResource(R.drawable.ic_linea_notif);
                                                    Drawable drawable = imageView.getDrawable();
                                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                    Bitmap bitmap = bitmapDrawable.getBitmap();
                                                    remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                                                } else {
                                                    if (valorBoton1 == 11){
                                                        remoteViews.setOnClickPendingIntent(R.id.linear16_saldo, pendingMainCombinadosActivity);
                                                        remoteViews.setTextViewText(R.id.text_saldo,"Combinados");
                                                        imageView.setImageResource(R.drawable.ic_combinadoas);
                                                        Drawable drawable = imageView.getDrawable();
                                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                                        remoteViews.setImageViewBitmap(R.id.imageview3,bitmap);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    }

                }
            }
        }

        // Spinner 2
        if (valorBoton2 == 0){
            // Slot 2 follows the same table of values and targets, writing to linear17_bono,
            // text_bono and imageview4.
            remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingConsultSaldo);
            remoteViews.setTextViewText(R.id.text_bono,"Saldo");
            imageView.setImageResource(R.drawable.ic_saldo_notif);
            Drawable drawable = imageView.getDrawable();
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
        } else {
            if (valorBoton2 == 1){
                remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingConsultSaldo2);
                remoteViews.setTextViewText(R.id.text_bono,"Bonos");
                imageView.setImageResource(R.drawable.ic_bono_notif);
                Drawable drawable = imageView.getDrawable();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
            } else {
                if (valorBoton2 == 2){
                    remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingConsultSaldo3);
                    remoteViews.setTextViewText(R.id.text_bono,"Datos");
                    imageView.setImageResource(R.drawable.ic_datos_notif);
                    Drawable drawable = imageView.getDrawable();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                } else {
                    if (valorBoton2 == 3){
                        remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingMainLlamada99Activity);
                        remoteViews.setTextViewText(R.id.text_bono,"*99");
                        imageView.setImageResource(R.drawable.ic_99_notif);
                        Drawable drawable = imageView.getDrawable();
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                    } else {
                        if (valorBoton2 == 4){
                            remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingMainOcultoActivity);
                            remoteViews.setTextViewText(R.id.text_bono,"Oculto");
                            imageView.setImageResource(R.drawable.ic_oculto_notif);
                            Drawable drawable = imageView.getDrawable();
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                        } else {
                            if (valorBoton2 == 5){
                                remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingMainPaquetesActivity);
                                remoteViews.setTextViewText(R.id.text_bono,"Paquetes");
                                imageView.setImageResource(R.drawable.ic_paq_notif);
                                Drawable drawable = imageView.getDrawable();
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                            } else {
                                if (valorBoton2 == 6){
                                    remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingConsultSaldo4);
                                    remoteViews.setTextViewText(R.id.text_bono,"SMS");
                                    imageView.setImageResource(R.drawable.ic_sms_notif);
                                    Drawable drawable = imageView.getDrawable();
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    Bitmap bitmap = bitmapDrawable.getBitmap();
                                    remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                                } else {
                                    if (valorBoton2 == 7){
                                        remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingConsultSaldo5);
                                        remoteViews.setTextViewText(R.id.text_bono,"Voz");
                                        imageView.setImageResource(R.drawable.ic_voz_notif);
                                        Drawable drawable = imageView.getDrawable();
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                        remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                                    } else {
                                        if (valorBoton2 == 8){
                                            remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingConsultSaldo6);
                                            remoteViews.setTextViewText(R.id.text_bono,"Amigo");
                                            imageView.setImageResource(R.drawable.ic_amigo_notif);
                                            Drawable drawable = imageView.getDrawable();
                                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                            Bitmap bitmap = bitmapDrawable.getBitmap();
                                            remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                                        } else {
                                            if (valorBoton2 == 9){
                                                remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingWebsActivity);
                                                remoteViews.setTextViewText(R.id.text_bono,"Webs");
                                                imageView.setImageResource(R.drawable.ic_webs_notif);
                                                Drawable drawable = imageView.getDrawable();
                                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                                remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                                            } else {
                                                if (valorBoton2 == 10){
                                                    remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingMainMiLineaActivity);
                                                    remoteViews.setTextViewText(R.id.text_bono,"Mi Línea");
                                                    imageView.setImageResource(R.drawable.ic_linea_notif);
                                                    Drawable drawable = imageView.getDrawable();
                                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                    Bitmap bitmap = bitmapDrawable.getBitmap();
                                                    remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                                                } else {
                                                    if (valorBoton2 == 11){
                                                        remoteViews.setOnClickPendingIntent(R.id.linear17_bono, pendingMainCombinadosActivity);
                                                        remoteViews.setTextViewText(R.id.text_bono,"Combinados");
                                                        imageView.setImageResource(R.drawable.ic_combinadoas);
                                                        Drawable drawable = imageView.getDrawable();
                                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                                        remoteViews.setImageViewBitmap(R.id.imageview4,bitmap);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    }

                }
            }
        }

        // Spinner 3
        if (valorBoton3 == 0){
            // Slot 3, the same table again, writing to linear18_datos, text_datos and imageview5.
            remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingConsultSaldo);
            remoteViews.setTextViewText(R.id.text_datos,"Saldo");
            imageView.setImageResource(R.drawable.ic_saldo_notif);
            Drawable drawable = imageView.getDrawable();
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
        } else {
            if (valorBoton3 == 1){
                remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingConsultSaldo2);
                remoteViews.setTextViewText(R.id.text_datos,"Bonos");
                imageView.setImageResource(R.drawable.ic_bono_notif);
                Drawable drawable = imageView.getDrawable();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
            } else {
                if (valorBoton3 == 2){
                    remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingConsultSaldo3);
                    remoteViews.setTextViewText(R.id.text_datos,"Datos");
                    imageView.setImageResource(R.drawable.ic_datos_notif);
                    Drawable drawable = imageView.getDrawable();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                } else {
                    if (valorBoton3 == 3){
                        remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingMainLlamada99Activity);
                        remoteViews.setTextViewText(R.id.text_datos,"*99");
                        imageView.setImageResource(R.drawable.ic_99_notif);
                        Drawable drawable = imageView.getDrawable();
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                    } else {
                        if (valorBoton3 == 4){
                            remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingMainOcultoActivity);
                            remoteViews.setTextViewText(R.id.text_datos,"Oculto");
                            imageView.setImageResource(R.drawable.ic_oculto_notif);
                            Drawable drawable = imageView.getDrawable();
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                        } else {
                            if (valorBoton3 == 5){
                                remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingMainPaquetesActivity);
                                remoteViews.setTextViewText(R.id.text_datos,"Paquetes");
                                imageView.setImageResource(R.drawable.ic_paq_notif);
                                Drawable drawable = imageView.getDrawable();
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                            } else {
                                if (valorBoton3 == 6){
                                    remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingConsultSaldo4);
                                    remoteViews.setTextViewText(R.id.text_datos,"SMS");
                                    imageView.setImageResource(R.drawable.ic_sms_notif);
                                    Drawable drawable = imageView.getDrawable();
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    Bitmap bitmap = bitmapDrawable.getBitmap();
                                    remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                                } else {
                                    if (valorBoton3 == 7){
                                        remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingConsultSaldo5);
                                        remoteViews.setTextViewText(R.id.text_datos,"Voz");
                                        imageView.setImageResource(R.drawable.ic_voz_notif);
                                        Drawable drawable = imageView.getDrawable();
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                        remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                                    } else {
                                        if (valorBoton3 == 8){
                                            remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingConsultSaldo6);
                                            remoteViews.setTextViewText(R.id.text_datos,"Amigo");
                                            imageView.setImageResource(R.drawable.ic_amigo_notif);
                                            Drawable drawable = imageView.getDrawable();
                                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                            Bitmap bitmap = bitmapDrawable.getBitmap();
                                            remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                                        } else {
                                            if (valorBoton3 == 9){
                                                remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingWebsActivity);
                                                remoteViews.setTextViewText(R.id.text_datos,"Webs");
                                                imageView.setImageResource(R.drawable.ic_webs_notif);
                                                Drawable drawable = imageView.getDrawable();
                                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                                remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                                            } else {
                                                if (valorBoton3 == 10){
                                                    remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingMainMiLineaActivity);
                                                    remoteViews.setTextViewText(R.id.text_datos,"Mi Línea");
                                                    imageView.setImageResource(R.drawable.ic_linea_notif);
                                                    Drawable drawable = imageView.getDrawable();
                                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                    Bitmap bitmap = bitmapDrawable.getBitmap();
                                                    remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                                                } else {
                                                    if (valorBoton3 == 11){
                                                        remoteViews.setOnClickPendingIntent(R.id.linear18_datos, pendingMainCombinadosActivity);
                                                        remoteViews.setTextViewText(R.id.text_datos,"Combinados");
                                                        imageView.setImageResource(R.drawable.ic_combinadoas);
                                                        Drawable drawable = imageView.getDrawable();
                                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                                        remoteViews.setImageViewBitmap(R.id.imageview5,bitmap);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    }

                }
            }
        }

        // Id 1 keeps this notification apart from the coverage alert (2) and the traffic
        // notification (7).
        notificationManager.notify(1 /* ID of notification */, builder.build());
    }

    /**
     * Posts the dismissable coverage alert with id 2 on a high-importance channel;
     * checkNetworkStatus calls it when an alarm fires and cancels id 2 once an operator is seen
     * again.
     */
    public final void showCoverageAlert(){
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(MyService.this);
        String NOTIFICATION_CHANNEL_ID = "my_channel_02";
        // El NotificationChannel solo existe desde API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Alerta cobertura BAGData", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.setDescription("Notificación emergente por cobertura perdida de cobertura BAGDta");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(MyService.this, NOTIFICATION_CHANNEL_ID);
        }


        builder.setSmallIcon(R.drawable.bagdata_logo_notificasion)
                .setContentTitle("Alerta cobertura")
                .setContentText("Su móvil no esta conectado a ninguna red. Puedes estar sin cobertura o sin acceso a red móvil");

        // Not ongoing, so the user can swipe it away; the alarm sound started alongside it stops
        // only when coverage returns or onDestroy releases the player.
        builder.setOngoing(false);

        notificationManager.notify(2 /* ID of notification */, builder.build());

    }

    /**
     * Runs near the end of onCreate and after every four-second timer. First it shows or hides the
     * traffic bubble by whether any network is active, sets its Wi-Fi or mobile icon, and cancels
     * the traffic notification when offline. Then it tracks how many consecutive checks found no
     * network operator and, when the sin_cobertura option is set, sounds an alarm and posts the
     * coverage alert after 30 of them.
     */
    public final void checkNetworkStatus(){
        String operatorName2 = "error";
        // Created once and reused; addTrafficUsage and updateTrafficNotification share this same
        // field and overwrite conexionActiva too.
        if (conexionManager == null) {
            conexionManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE); //variable que define el servicio de conexión
        }
        conexionActiva = conexionManager.getActiveNetworkInfo(); //variable de inicio el consultar

        if (conexionActiva == null){
            // burbuja is null when the bubble is disabled; the catch turns that case into a no-op.
            try {
                // se hace no visible la ventana
                burbuja.setVisibility(View.GONE);
            } catch (Exception e){
            }

            // cancelar notificacion tráfico de datos
            if (traficoDatoNotificationManager == null) {
                // The manager may not exist yet when the traffic notification was never built, so
                // it is fetched here before cancelling.
                traficoDatoNotificationManager = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);
            }
            traficoDatoNotificationManager.cancel(7 /* ID of notification */);

        } else {
            try {
                // se hace visible la ventana
                burbuja.setVisibility(View.VISIBLE);
                // Network types other than Wi-Fi and mobile keep whatever icon was shown before.
                if (conexionActiva.getType() == ConnectivityManager.TYPE_WIFI) {
                    imageViewRed.setImageResource(R.drawable.wifi);
                } else {
                    if (conexionActiva.getType() == ConnectivityManager.TYPE_MOBILE) {
                        imageViewRed.setImageResource(R.drawable.movil);
                    }
                }
            } catch (Exception e){
            }

        }

        // ---- Inicio Alarma Cobertura ----- //
        // comprueba el estado de operador, si no tiene, está desactivado el movil
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The screen size is refreshed on every check, so the basket zone used by both drag
        // handlers follows size changes at the next check.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        SharedPreferences comprobacobeTmp = getSharedPreferences("share_spinner", MODE_PRIVATE);
        String obtenerComprobacioncover = comprobacobeTmp.getString("keysincobertimpo", "0");

        Objects.requireNonNull(obtenerComprobacioncover);
        // The persisted count resumes across restarts; a stored value that is not an integer makes
        // parseInt throw out of this method.
        coberturaExiste = Integer.parseInt(obtenerComprobacioncover);

        // An empty operator name is taken as no operator; a failing TelephonyManager lookup leaves
        // "error", which counts as having one.
        String operatorName = "error";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
            operatorName = telephonyManager.getNetworkOperatorName();
        }
        catch (Exception e){
            operatorName = "error";
        }
        int cobertura = 0;
        if (!operatorName.equals("")) {
            try {
                operatorName2 = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();
            }
            catch (Exception e){
            }
            // cobertura 2 means an operator is present.
            if (!operatorName2.equals("null")) {
                // hay operador
                cobertura = 2;
            }
        }
        if (cobertura != 2){
            // si enabled es true el modo avión está desactivado
            boolean enabled = (Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0);

            // With airplane mode on, having no operator is expected, so it is treated as covered
            // and no alarm builds up.
            if (enabled == false){
                cobertura = 2;
            } else {
                // Counting happens only while no alarm is active (state 0 or 2); while the alarm
                // is up the count stays at the 0 it was reset to.
                if (coberturaNoSincro == 2 || coberturaNoSincro == 0 ){
                    coberturaExiste = coberturaExiste + 1;
                    comprobacobeTmp.edit().putString("keysincobertimpo", "" + coberturaExiste).apply();
                }
            }
        }

        // Covered: remove the alert, reset the count and its stored copy, mark state 2 and stop a
        // playing alarm sound. The player is null until the first alarm, and the catch below
        // covers that.
        if(cobertura == 2){
            // se borra la alarma
            try {
                getApplicationContext();
                NotificationManager mNotify = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);
                mNotify.cancel(2);
            }
            catch (Exception ex){
            }


            coberturaNoSincro = 2;
            coberturaExiste = 0;
            // guarda el valor de coberturaexiste
            comprobacobeTmp.edit().putString("keysincobertimpo", "" + coberturaExiste).apply();
            if (coberturaNoSincro == 1){
                coberturaNoSincro = 2;
            }

            // parar sonido
            try {
                if (reproductorSoundJack.isPlaying()){
                    reproductorSoundJack.stop();
                }
            }
            catch(Exception ex) {
            }
        }
        // The alarm needs the option sin_cobertura under coberturakey1, no active alarm, and at
        // least 30 counted checks; at one check per four seconds that is about two minutes without
        // an operator. Example: the 30th uncovered check raises the count to 30 above and fires
        // here in the same call.
        try {
            String tomarvalorCobertura = compartirCobertura.getString("coberturakey1", "");
            if (tomarvalorCobertura.equals("") || tomarvalorCobertura.equals("null")) {
                // nada es NULL
            } else {
                if (tomarvalorCobertura.equals("sin_cobertura")){
                    if (coberturaNoSincro == 2 || coberturaNoSincro == 0){
                        if (coberturaExiste>=30) {
                            // A previous player is released before a new one is created, so only
                            // one holds audio resources at a time.
                            if (reproductorSoundJack != null) reproductorSoundJack.release();
                            reproductorSoundJack = MediaPlayer.create(MyService.this, R.raw.alarmacobertura);
                            reproductorSoundJack.start();
                            // State 1 blocks both counting and a second alarm until an operator is
                            // seen again.
                            coberturaNoSincro = 1;

                            showCoverageAlert();

                            // The count is reset here too, so it starts from 0 once coverage
                            // returns.
                            coberturaExiste = 0;
                            comprobacobeTmp.edit().putString("keysincobertimpo", "" + coberturaExiste).apply();
                        }
                    }
                }
            }
        } catch (Exception ex){
        }

        // ---- FIN ALARMA COBERTURA ----- //

    }

    /**
     * Binding is not supported; the service is used only through startService, and a bind attempt
     * throws.
     */
    @Override
    public final IBinder onBind(Intent intent)
    {
        throw new UnsupportedOperationException("not");
    }

    /**
     * Stops the polling loop and the timer chain, frees the media player and detaches the overlay
     * views. The two bubble pairs are removed in separate try blocks, so a failure with one pair
     * does not prevent removing the other. Posted notifications are left as they are.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacks(pollingTask);
        if (countDownTimer != null) countDownTimer.cancel();
        if (reproductorSoundJack != null) {
            reproductorSoundJack.release();
            reproductorSoundJack = null;
        }
        try {
            if (burbuja != null) burbujaWindowManager.removeView(burbuja);
            if (cesto != null) burbujaWindowManager.removeView(cesto);
        } catch (Exception e){
        }
        try {
            if (microBurbuja != null) microBurbujaWindowManager.removeView(microBurbuja);
            if (microCesto != null) microBurbujaWindowManager.removeView(microCesto);
        } catch (Exception e){
        }
    }

    /**
     * Returns whatever restart mode the base Service class defines; the start intent itself is not
     * looked at.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Adds one second's sent plus received bytes to the Wi-Fi or mobile daily total, chosen by the
     * network active right now; other network types add nothing. With no active network getType
     * throws NullPointerException, which the polling run catches and logs. The in-memory totals
     * reach storage only through saveTrafficTotals.
     */
    public final void addTrafficUsage(long tx_bytes, long rx_bytes) {
        // The sum is cut to int before being added to the long totals.
        int sum = (int) (tx_bytes + rx_bytes);
        if (compartirTrafico == null) {
            compartirTrafico = getSharedPreferences("share_traficodatostotal", MODE_PRIVATE);
        }
        if (conexionManager == null) {
            conexionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); //variable que define el servicio de conexión
        }
        conexionActiva = conexionManager.getActiveNetworkInfo(); //variable de inicio el consultar
        if (conexionActiva.getType() == ConnectivityManager.TYPE_WIFI) {
            wifiGBint = wifiGBint + sum;
        } else {
            if (conexionActiva.getType() == ConnectivityManager.TYPE_MOBILE) {
                datosGBint = datosGBint + sum;
            }
        }
    }

    /**
     * Redraws the traffic notification: the upload and download per-second texts, the daily total
     * for the active network type, and a drawn speed icon. It also keeps the daily totals: on a
     * new day both are reset and the active one starts from this delta, on the same day the delta
     * is added, and for a stored date later than today nothing is added. Nothing happens when no
     * network is active.
     */
    public final void updateTrafficNotification(String Entrante, String Saliente, long rx_bytes, long tx_bytes) {
        String totalLeido = "";
        // Only the sum of the two values is used below, so their order does not affect the totals.
        int rx_byte = (int) rx_bytes;
        int tx_byte = (int) tx_bytes;

        if (conexionManager == null) {
            conexionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); //variable que define el servicio de conexión
        }
        conexionActiva = conexionManager.getActiveNetworkInfo(); //variable de inicio el consultar
        if (conexionActiva != null) {
            try {
                // Rebuilds the notification objects when onCreate did not build them, with the
                // same channel and settings.
                if (traficoDatoNotificationManager == null || traficoDatoNotificationBuilder == null){
                    // Construye la notificación del tráfico de datos
                    traficoDatoNotificationID = 7;
                    traficoDatoNotificationLayout = new RemoteViews(getPackageName(), R.layout.notificaciontraficodedatos);
                    traficoDatoNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                    traficoDatoNotificationBuilder = new Notification.Builder(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_7, "BAGData Tráfico de datos", NotificationManager.IMPORTANCE_LOW);
                        // Configure the notification channel.
                        notificationChannel.setDescription("Notificación para el tráfico de datos");
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);
                        notificationChannel.enableVibration(true);
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        traficoDatoNotificationManager.createNotificationChannel(notificationChannel);
                        traficoDatoNotificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID_7);
                    } else {
                        traficoDatoNotificationBuilder.setPriority(Notification.PRIORITY_LOW);
                    }
                    traficoDatoNotificationBuilder.setOngoing(true);
                    traficoDatoNotificationBuilder.setContent(traficoDatoNotificationLayout);
                    traficoDatoNotificationBuilder.setWhen(202);
                }

                // A fresh RemoteViews on each call, so no text from the previous update remains;
                // the field is cleared again after notify.
                traficoDatoNotificationLayout = new RemoteViews(getPackageName(), R.layout.notificaciontraficodedatos);
                traficoDatoNotificationBuilder.setContent(traficoDatoNotificationLayout);
                // The local speedValue shadows the field and holds the unit with "/s", while
                // titlePrueba holds the numeric value; the icon calls below pass them in the order
                // their layouts expect.
                String titlePrueba = this.speedValue;
                String speedValue = speedUnit+"/s";

                traficoDatoNotificationLayout.setTextViewText(R.id.textView137trafisubida,Entrante);
                traficoDatoNotificationLayout.setTextViewText(R.id.textView138trafibajada,Saliente);

                // comprobación por si cambia la fecha: se compara la fecha guardada (yyyymmdd) con la actual
                if (compartirDiaTrafico==null){
                    compartirDiaTrafico = getSharedPreferences("share_diadetraficototal", MODE_PRIVATE);
                }

                // Today is written as the year, a two-digit month and a two-digit day and parsed
                // as an int, so a later day always compares greater. Calendar months start at 0,
                // hence the +1; a month of 3 becomes "03".
                String mm, dd;
                Calendar calendar = Calendar.getInstance();
                int año = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                month = month + 1;
                int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);

                if (month <= 9){
                    mm = "0" + month + "";
                }else {
                    mm = "" + month + "";
                }
                if (day_of_month <= 9){
                    dd = "0" + day_of_month + "";
                }else {
                    dd = "" + day_of_month + "";
                }

                // A missing stored date falls back to a fixed value; whenever that value is
                // earlier than today, the first call takes the new-day branch and stores today.
                String tomarTrafico = compartirDiaTrafico.getString("keyfechatraficoguardada", "20200619");
                Objects.requireNonNull(tomarTrafico);
                int tomarguardadoTrafico = Integer.parseInt(tomarTrafico);
                String fechatoday = "" + año + mm + dd;
                int tomartoday = Integer.parseInt(fechatoday);

                // New day: yesterday's totals for both types are discarded and the active type
                // restarts from this delta. The stored date is updated only on this path.
                if(tomartoday>tomarguardadoTrafico){
                    // día nuevo: se reinicia el total
                    wifiGBint = 0;
                    datosGBint = 0;
                    if (conexionActiva.getType() == ConnectivityManager.TYPE_WIFI){
                        // A new day discards yesterday's totals for both network types. The
                        // type active right now restarts from this second's delta.
                        wifiGBint = rx_byte + tx_byte;
                        totalLeido = "" + wifiGBint;
                        // Totals get up to three decimals by digit count: up to three digits stay
                        // bytes ("512B"), then 1234 shows as "1.234 Kb", 12345 as "12.345 Kb",
                        // 123456 as "123.456 Kb", 1234567 as "1.234 Mb", and on through Gb and Tb;
                        // more than 15 digits shows "0".
                        if (totalLeido.length()>3){
                            if (totalLeido.length() <= 6){
                                if (totalLeido.length() == 4){ // kb
                                    totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1) + totalLeido.charAt(2)
                                            +"" +totalLeido.charAt(3)+" Kb";
                                } else {
                                    if (totalLeido.length() == 5){ // kb
                                        totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1) + "." +
                                                totalLeido.charAt(2)+""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+" Kb";

                                    } else {
                                        if (totalLeido.length() == 6){ // kb
                                            totalLeido = totalLeido.charAt(0)+"" + totalLeido.charAt(1) + "" +
                                                    totalLeido.charAt(2)+""+ "." + totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Kb";
                                        } else {
                                            totalLeido = "0";
                                        }
                                    }
                                }
                            } else {
                                if (totalLeido.length() <= 9){
                                    if (totalLeido.length() == 7){ // > 10^6 -> Mb
                                        totalLeido = totalLeido.charAt(0) + "."+totalLeido.charAt(1)
                                                +""+totalLeido.charAt(2)+ ""+totalLeido.charAt(3)+" Mb";
                                    } else {
                                        if (totalLeido.length() == 8){ // > 10^6 -> Mb
                                            totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"." +
                                                    totalLeido.charAt(2)+"" +totalLeido.charAt(3)+"" +totalLeido.charAt(4)+" Mb";
                                        } else {
                                            if (totalLeido.length() == 9){ // > 10^6 -> Mb
                                                totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"" +totalLeido.charAt(2)+"." +
                                                        totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Mb";
                                            } else {
                                                totalLeido = "0";
                                            }
                                        }
                                    }
                                } else {
                                    if (totalLeido.length() <= 12){
                                        if (totalLeido.length() == 10){ // > 10^9 -> Gb
                                            totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"" +totalLeido.charAt(3)+" Gb";
                                        } else {
                                            if (totalLeido.length() == 11){ // > 10^9 -> Gb
                                                totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"." +
                                                        totalLeido.charAt(2)+""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+" Gb";
                                            } else {
                                                if (totalLeido.length() == 12){ // > 10^9 -> Gb
                                                    totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"." +
                                                            totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Gb";
                                                } else {
                                                    totalLeido = "0";
                                                }
                                            }
                                        }
                                    } else {
                                        if (totalLeido.length() <= 15){
                                            if (totalLeido.length() == 13){ // > 10^12 -> Tb
                                                totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1)+""+totalLeido.charAt(2)+""+totalLeido.charAt(3)+" Tb";
                                            } else {
                                                if (totalLeido.length() == 14){ // > 10^12 -> Tb
                                                    totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1) + "." + totalLeido.charAt(2)+""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+"Tb";
                                                } else {
                                                    if (totalLeido.length() == 15){ // > 10^12 -> Tb
                                                        totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"." +
                                                                totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Tb";
                                                    } else {
                                                        totalLeido = "0";
                                                    }
                                                }

                                            }
                                        } else {
                                            totalLeido = "0";
                                        }
                                    }
                                }
                            }
                        } else {
                            totalLeido = totalLeido + "B";
                        }


                        traficoDatoNotificationLayout.setTextViewText(R.id.textView138atotalwifi,totalLeido);
                    } else {
                        if (conexionActiva.getType() == ConnectivityManager.TYPE_MOBILE) {
                            datosGBint = rx_byte + tx_byte;
                            String datostottmp = "" + datosGBint;
                            // Same digit-count formatting as the Wi-Fi total, applied to the
                            // mobile total.
                            if (datostottmp.length()>3){
                                if (datostottmp.length() <= 6){
                                    if (datostottmp.length() == 4){ // kb
                                        datostottmp = datostottmp.charAt(0)+"."+datostottmp.charAt(1) + datostottmp.charAt(2)
                                                +"" +datostottmp.charAt(3)+" Kb";
                                    } else {
                                        if (datostottmp.length() == 5){ // kb
                                            datostottmp = datostottmp.charAt(0)+""+datostottmp.charAt(1) + "." +
                                                    datostottmp.charAt(2)+""+datostottmp.charAt(3)+""+datostottmp.charAt(4)+" Kb";

                                        } else {
                                            if (datostottmp.length() == 6){ // kb
                                                datostottmp = datostottmp.charAt(0)+"" + datostottmp.charAt(1) + "" +
                                                        datostottmp.charAt(2)+""+ "." + datostottmp.charAt(3)+""+datostottmp.charAt(4)+""+datostottmp.charAt(5)+" Kb";
                                            } else {
                                                datostottmp = "0";
                                            }
                                        }
                                    }
                                } else {
                                    if (datostottmp.length() <= 9){
                                        if (datostottmp.length() == 7){ // > 10^6 -> Mb
                                            datostottmp = datostottmp.charAt(0) + "."+datostottmp.charAt(1)
                                                    +""+datostottmp.charAt(2)+ ""+datostottmp.charAt(3)+" Mb";
                                        } else {
                                            if (datostottmp.length() == 8){ // > 10^6 -> Mb
                                                datostottmp = datostottmp.charAt(0)+""+datostottmp.charAt(1)+"." +
                                                        datostottmp.charAt(2)+"" +datostottmp.charAt(3)+"" +datostottmp.charAt(4)+" Mb";
                                            } else {
                                                if (datostottmp.length() == 9){ // > 10^6 -> Mb
                                                    datostottmp = datostottmp.charAt(0)+""+datostottmp.charAt(1)+"" +datostottmp.charAt(2)+"." +
                                                            datostottmp.charAt(3)+""+datostottmp.charAt(4)+""+datostottmp.charAt(5)+" Mb";
                                                } else {
                                                    datostottmp = "0";
                                                }
                                            }
                                        }
                                    } else {
                                        if (datostottmp.length() <= 12){
                                            if (datostottmp.length() == 10){ // > 10^9 -> Gb
                                                datostottmp = datostottmp.charAt(0)+"."+datostottmp.charAt(1)+""+datostottmp.charAt(2)+"" +datostottmp.charAt(3)+" Gb";
                                            } else {
                                                if (datostottmp.length() == 11){ // > 10^9 -> Gb
                                                    datostottmp = datostottmp.charAt(0)+""+datostottmp.charAt(1)+"." +
                                                            datostottmp.charAt(2)+""+datostottmp.charAt(3)+""+datostottmp.charAt(4)+" Gb";
                                                } else {
                                                    if (datostottmp.length() == 12){ // > 10^9 -> Gb
                                                        datostottmp = datostottmp.charAt(0)+""+datostottmp.charAt(1)+""+datostottmp.charAt(2)+"." +
                                                                datostottmp.charAt(3)+""+datostottmp.charAt(4)+""+datostottmp.charAt(5)+" Gb";
                                                    } else {
                                                        datostottmp = "0";
                                                    }
                                                }
                                            }
                                        } else {
                                            if (datostottmp.length() <= 15){
                                                if (datostottmp.length() == 13){ // > 10^12 -> Tb
                                                    datostottmp = datostottmp.charAt(0)+"."+datostottmp.charAt(1)+""+datostottmp.charAt(2)+""
                                                            +datostottmp.charAt(3)+" Tb";
                                                } else {
                                                    if (datostottmp.length() == 14){ // > 10^12 -> Tb
                                                        datostottmp = datostottmp.charAt(0)+""+datostottmp.charAt(1) + "." + datostottmp.charAt(2)
                                                                +""+datostottmp.charAt(3)+""+datostottmp.charAt(4)+"Tb";
                                                    } else {
                                                        if (datostottmp.length() == 15){ // > 10^12 -> Tb
                                                            datostottmp = datostottmp.charAt(0)+""+datostottmp.charAt(1)+""+datostottmp.charAt(2)+"." +
                                                                    datostottmp.charAt(3)+""+datostottmp.charAt(4)+""+datostottmp.charAt(5)+" Tb";
                                                        } else {
                                                            datostottmp = "0";
                                                        }
                                                    }

                                                }
                                            } else {
                                                datostottmp = "0";
                                            }
                                        }
                                    }
                                }
                            }else {
                                datostottmp = datostottmp + "B";
                            }


                            traficoDatoNotificationLayout.setTextViewText(R.id.textView137atotaldatos,datostottmp);
                            datosGBtot = "" + datosGBint;
                        }
                    }

                    // Stores today so later calls on the same day take the accumulating branch.
                    compartirDiaTrafico.edit().putString("keyfechatraficoguardada",fechatoday).apply();

                }
                else {
                    // A stored date later than today, for instance after the clock was moved back,
                    // makes this call neither reset nor add, and the stored date stays until today
                    // reaches it.
                    if(tomartoday>=tomarguardadoTrafico) {
                        if (tomartoday==tomarguardadoTrafico) {
                            // mismo día: se acumula el tráfico
                            if (conexionActiva.getType() == ConnectivityManager.TYPE_WIFI) {
                                // Same day: this second's delta joins the running Wi-Fi total,
                                // whether loaded at start or accumulated since.
                                wifiGBint = (rx_byte + tx_byte) + wifiGBint;
                                totalLeido = "" + wifiGBint;
                                if (totalLeido.length()>3){
                                    if (totalLeido.length() <= 6){
                                        if (totalLeido.length() == 4){ // kb
                                            totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1) + totalLeido.charAt(2)
                                                    +"" +totalLeido.charAt(3)+" Kb";
                                        } else {
                                            if (totalLeido.length() == 5){ // kb
                                                totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1) + "." +
                                                        totalLeido.charAt(2)+""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+" Kb";

                                            } else {
                                                if (totalLeido.length() == 6){ // kb
                                                    totalLeido = totalLeido.charAt(0)+"" + totalLeido.charAt(1) + "" +
                                                            totalLeido.charAt(2)+""+ "." + totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Kb";
                                                } else {
                                                    totalLeido = "0";
                                                }
                                            }
                                        }
                                    } else {
                                        if (totalLeido.length() <= 9){
                                            if (totalLeido.length() == 7){ // > 10^6 -> Mb
                                                totalLeido = totalLeido.charAt(0) + "."+totalLeido.charAt(1)
                                                        +""+totalLeido.charAt(2)+ ""+totalLeido.charAt(3)+" Mb";
                                            } else {
                                                if (totalLeido.length() == 8){ // > 10^6 -> Mb
                                                    totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"." +
                                                            totalLeido.charAt(2)+"" +totalLeido.charAt(3)+"" +totalLeido.charAt(4)+" Mb";
                                                } else {
                                                    if (totalLeido.length() == 9){ // > 10^6 -> Mb
                                                        totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"" +totalLeido.charAt(2)+"." +
                                                                totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Mb";
                                                    } else {
                                                        totalLeido = "0";
                                                    }
                                                }
                                            }
                                        } else {
                                            if (totalLeido.length() <= 12){
                                                if (totalLeido.length() == 10){ // > 10^9 -> Gb
                                                    totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"" +totalLeido.charAt(3)+" Gb";
                                                } else {
                                                    if (totalLeido.length() == 11){ // > 10^9 -> Gb
                                                        totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"." +
                                                                totalLeido.charAt(2)+""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+" Gb";
                                                    } else {
                                                        if (totalLeido.length() == 12){ // > 10^9 -> Gb
                                                            totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"." +
                                                                    totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Gb";
                                                        } else {
                                                            totalLeido = "0";
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (totalLeido.length() <= 15){
                                                    if (totalLeido.length() == 13){ // > 10^12 -> Tb
                                                        totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1)+""+totalLeido.charAt(2)+""
                                                                +totalLeido.charAt(3)+" Tb";
                                                    } else {
                                                        if (totalLeido.length() == 14){ // > 10^12 -> Tb
                                                            totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1) + "." + totalLeido.charAt(2)
                                                                    +""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+"Tb";
                                                        } else {
                                                            if (totalLeido.length() == 15){ // > 10^12 -> Tb
                                                                totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"." +
                                                                        totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Tb";
                                                            } else {
                                                                totalLeido = "0";
                                                            }
                                                        }

                                                    }
                                                } else {
                                                    totalLeido = "0";
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    totalLeido = totalLeido + "B";
                                }

                                // Only the active type's total is written; the other total's text
                                // stays as the layout defines it in this fresh RemoteViews.
                                traficoDatoNotificationLayout.setTextViewText(R.id.textView138atotalwifi,totalLeido);
                            } else {
                                if (conexionActiva.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    // Same accumulation and formatting for the mobile total.
                                    datosGBint = (rx_byte + tx_byte ) + datosGBint;
                                    totalLeido = "" + datosGBint;
                                    if (totalLeido.length()>3){
                                        if (totalLeido.length() <= 6){
                                            if (totalLeido.length() == 4){ // kb
                                                totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1) + totalLeido.charAt(2)
                                                        +"" +totalLeido.charAt(3)+" Kb";
                                            } else {
                                                if (totalLeido.length() == 5){ // kb
                                                    totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1) + "." +
                                                            totalLeido.charAt(2)+""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+" Kb";

                                                } else {
                                                    if (totalLeido.length() == 6){ // kb
                                                        totalLeido = totalLeido.charAt(0)+"" + totalLeido.charAt(1) + "" +
                                                                totalLeido.charAt(2)+""+ "." + totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Kb";
                                                    } else {
                                                        totalLeido = "0";
                                                    }
                                                }
                                            }
                                        } else {
                                            if (totalLeido.length() <= 9){
                                                if (totalLeido.length() == 7){ // > 10^6 -> Mb
                                                    totalLeido = totalLeido.charAt(0) + "."+totalLeido.charAt(1)
                                                            +""+totalLeido.charAt(2)+ ""+totalLeido.charAt(3)+" Mb";
                                                } else {
                                                    if (totalLeido.length() == 8){ // > 10^6 -> Mb
                                                        totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"." +
                                                                totalLeido.charAt(2)+"" +totalLeido.charAt(3)+"" +totalLeido.charAt(4)+" Mb";
                                                    } else {
                                                        if (totalLeido.length() == 9){ // > 10^6 -> Mb
                                                            totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"" +totalLeido.charAt(2)+"." +
                                                                    totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Mb";
                                                        } else {
                                                            totalLeido = "0";
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (totalLeido.length() <= 12){
                                                    if (totalLeido.length() == 10){ // > 10^9 -> Gb
                                                        totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"" +totalLeido.charAt(3)+" Gb";
                                                    } else {
                                                        if (totalLeido.length() == 11){ // > 10^9 -> Gb
                                                            totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+"." +
                                                                    totalLeido.charAt(2)+""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+" Gb";
                                                        } else {
                                                            if (totalLeido.length() == 12){ // > 10^9 -> Gb
                                                                totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"." +
                                                                        totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Gb";
                                                            } else {
                                                                totalLeido = "0";
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    if (totalLeido.length() <= 15){
                                                        if (totalLeido.length() == 13){ // > 10^12 -> Tb
                                                            totalLeido = totalLeido.charAt(0)+"."+totalLeido.charAt(1)+""+totalLeido.charAt(2)+""
                                                                    +totalLeido.charAt(3)+" Tb";
                                                        } else {
                                                            if (totalLeido.length() == 14){ // > 10^12 -> Tb
                                                                totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1) + "." + totalLeido.charAt(2)
                                                                        +""+totalLeido.charAt(3)+""+totalLeido.charAt(4)+"Tb";
                                                            } else {
                                                                if (totalLeido.length() == 15){ // > 10^12 -> Tb
                                                                    totalLeido = totalLeido.charAt(0)+""+totalLeido.charAt(1)+""+totalLeido.charAt(2)+"." +
                                                                            totalLeido.charAt(3)+""+totalLeido.charAt(4)+""+totalLeido.charAt(5)+" Tb";
                                                                } else {
                                                                    totalLeido = "0";
                                                                }
                                                            }

                                                        }
                                                    } else {
                                                        totalLeido = "0";
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        totalLeido = totalLeido + "B";
                                    }

                                    traficoDatoNotificationLayout.setTextViewText(R.id.textView137atotaldatos,totalLeido);
                                }
                            }

                        }
                    }
                }
                // The icon follows the direction chosen by PollingTask: upload draws value over
                // unit, download draws unit over value with the wide paints; API 23 and below keep
                // the static drawable.
                if (downloadShown==false){
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                        traficoDatoNotificationBuilder.setSmallIcon(R.drawable.bagdata_logo_notificasion);
                    }else {
                        initSpeedPaints();
                        Icon icon = buildSpeedIcon(titlePrueba, speedValue);
                        traficoDatoNotificationBuilder
                                .setSmallIcon(icon)
                                .setContentTitle("Tráfico de Datos")
                                .setContentText("Actualización cada segundo");
                        // The drawing objects are dropped after each use and recreated by the init
                        // call on the next update.
                        speedBitmap = null;
                        speedCanvas = null;
                        smallTextPaint = null;
                        largeTextPaint = null;
                    }

                }else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                        traficoDatoNotificationBuilder.setSmallIcon(R.drawable.bagdata_logo_notificasion);
                    }else {
                        initSpeedPaintsWide();
                        Icon icon = buildSpeedIconAlt(speedValue, titlePrueba);
                        traficoDatoNotificationBuilder
                                .setSmallIcon(icon)
                                .setContentTitle("Tráfico de Datos")
                                .setContentText("Actualización cada segundo");
                        speedBitmap = null;
                        speedCanvas = null;
                        smallTextPaint = null;
                        largeTextPaint = null;
                    }

                }
                // Notifying id 7 again replaces the shown notification in place rather than adding
                // another.
                traficoDatoNotificationManager.notify(traficoDatoNotificationID, traficoDatoNotificationBuilder.build() );

                // Cleared so the next call starts from a new layout.
                traficoDatoNotificationLayout=null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
