/*
 * Shows a floating overlay that counts down the session time left, but only while the connected
 * flag in shared preferences reads "si". onCreate works out the time left: the stored available
 * time minus the time elapsed since the stored connection time. It publishes that to
 * SessionData.remainingTime and, when time remains, starts a CountdownThread for that many
 * milliseconds. It then adds a draggable bubble and a bottom close target to the WindowManager. A
 * Handler loop copies SessionData.remainingTime into the bubble each second and saves it back to
 * preferences. Dropping the bubble on the close target opens WifiNautaTime, and onDestroy stops
 * the loop and removes both views.
 */
package com.mellabex.bagdata.nauta;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellabex.bagdata.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import timer.CountdownThread;
import session.SessionData;

/**
 * State is shared between onCreate, the per-second runnable and the touch listener. The runnable
 * and listener both read views and layout params that onCreate assigns, so neither may run before
 * onCreate has built the overlay.
 */
public class service_timer_burbuja extends Service {
    /**
     * Remaining time in whole seconds, kept as a string. It is set only when the remaining-time
     * string passes the digit and separator checks; otherwise it keeps its earlier value, "0" on
     * first use, before being parsed into totalMillis.
     */
    public String totalSeconds = "0";
    /**
     * The 60000 default lasts only until the countdown branch of onCreate replaces it with
     * totalSeconds times 1000.
     */
    public long totalMillis = 60000;
    public TextView timerText;
    public LinearLayout colorLayout;
    public LinearLayout backgroundLayout;
    public CardView closeCard;
    /**
     * Created in the constructor with the no-argument Handler, so it is bound to the looper of the
     * thread that builds the service (the main thread for services). That lets updateRunnable
     * touch timerText directly.
     */
    public final Handler handler;
    public service_timer_burbuja(){
        new ArrayList<>();
        handler = new Handler();
        nearCloseX = false;
        nearCloseY = false;
        // Each tick shows SessionData.remainingTime in the bubble and stores the same text under
        // keyshare_timpowifiiiihora. It then schedules itself one second later only while
        // keyconectadowifi still reads "si", so changing that flag ends the loop after the current
        // tick.
        updateRunnable = new Runnable(){
            @Override
            public void run() {
                String tiempo = SessionData.remainingTime;
                timerText.setText(tiempo);

                // The value saved here is what the next onCreate checks: the countdown branch runs
                // only when it is at least 8 characters long, as in "00:00:00".
                timePrefs.edit().putString("keyshare_timpowifiiiihora",SessionData.remainingTime).apply();

                //validamos si el usuario sigue conectado para seguir actualizando cada segundo
                if (connectedPrefs.getString("keyconectadowifi", "").equals("si")){
                    handler.postDelayed(this, 1000); }
            }
        };
    }
    /**
     * Set only after onCreate passes the connected check, so it stays null when onCreate returns
     * early.
     */
    public WindowManager windowManager;
    public View bubbleView;
    public View closeView;
    public WindowManager.LayoutParams bubbleParams;
    public WindowManager.LayoutParams closeParams;
    public int screenWidth;
    public int screenHeight;
    /**
     * initialX and initialY hold the bubble's layout position at ACTION_DOWN; each ACTION_MOVE
     * adds the finger's offset to them rather than to the current position.
     */
    public int initialX;
    public int initialY;

    /**
     * Assigned at the top of onCreate; updateRunnable reads both, so the runnable must not be
     * posted before they are set.
     */
    public SharedPreferences timePrefs;
    public SharedPreferences connectedPrefs;

    /**
     * Splits millis into hours, the minutes left over after whole hours, and the seconds left over
     * after whole minutes, each printed with at least two digits. Hours are not wrapped at 24.
     * Example: 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05".
     */
    public static String formatMillis(service_timer_burbuja timer_burbuja, long millis) {
        String r = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return r;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Throwing here means the service can only be started, never bound; a bind attempt ends in
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("time");
    }

    /**
     * Set during ACTION_MOVE and read at ACTION_UP. The bubble counts as dropped on the close
     * target only when both are true.
     */
    public boolean nearCloseX = false;
    public boolean nearCloseY = false;

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SimpleDateFormat", "InflateParams", "RtlHardcoded"})
    public final void onCreate() {
        super.onCreate();

        timePrefs = getSharedPreferences("share_timpowifiiiihora", MODE_PRIVATE);
        connectedPrefs = getSharedPreferences ("share_conectadowifi", 0);

        // Without the "si" flag onCreate returns before any overlay is added or the update loop is
        // posted. The service then runs with no views, and onDestroy finds bubbleView and
        // closeView null.
        if (!connectedPrefs.getString ("keyconectadowifi", "").equals ("si")) {
            return;
        } else {
            if (connectedPrefs.getString ("keyconectadowifi", "").equals ("si")) {
                //CODIGO DE CUENTA REGRESIVA
                if (timePrefs.getString ("keyshare_timpowifiiiihora", "").length () >= 8) {
                    // The defaults "00:00:00" and "0" apply when nothing was saved. With them the
                    // elapsed time is measured from midnight and the available time parses as
                    // zero.
                    SharedPreferences share_timpodisponible = getSharedPreferences("share_timpodisponibleyhoraconectado", MODE_PRIVATE);

                    String timpodisponible = share_timpodisponible.getString("timpodisponible", "00:00:00");
                    String horadeconexion = share_timpodisponible.getString("horadeconexion", "00:00:00");
                    String diadeconexion = share_timpodisponible.getString("diadeconexion", "0");

                    //Obtenemos la fecha actual en tiempo real con el reloj del celular
                    Calendar calendar = Calendar.getInstance();
                    // "HH" is the 24-hour field, always two digits, so the string always has the
                    // fixed layout HH:mm:ss that the charAt calls below depend on.
                    SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
                    String strDate = mdformat.format(Calendar.getInstance().getTime());
                    int diaactualrm = calendar.get(Calendar.DATE);

                    String srrrrrrCurrentTime = strDate;
                    // Veriables para guardar la hora de la aplicacion, formato h,m,s
                    int hora_inicio_hora = 0, hora_inicio_min = 0, hora_inicio_seg = 0;
                    int hora_actual_hora = 0, hora_actual_min = 0, hora_actual_seg = 0;

                    // Reads fixed positions: for "14:05:09", characters 0-1 give 14, 3-4 give 5
                    // and 6-7 give 9.
                    hora_actual_hora = Integer.parseInt(""+srrrrrrCurrentTime.charAt (0)+srrrrrrCurrentTime.charAt(1)+"");
                    hora_actual_min = Integer.parseInt(""+srrrrrrCurrentTime.charAt (3)+srrrrrrCurrentTime.charAt(4)+"");
                    hora_actual_seg = Integer.parseInt(""+srrrrrrCurrentTime.charAt (6)+srrrrrrCurrentTime.charAt(7)+"");

                    // horadeconexion must follow the same HH:mm:ss layout. A shorter string throws
                    // StringIndexOutOfBoundsException and a non-digit throws
                    // NumberFormatException; neither is caught in onCreate.
                    hora_inicio_hora = Integer.parseInt(""+horadeconexion.charAt(0)+horadeconexion.charAt(1));
                    hora_inicio_min = Integer.parseInt(""+horadeconexion.charAt(3)+horadeconexion.charAt(4));
                    hora_inicio_seg = Integer.parseInt(""+horadeconexion.charAt(6)+horadeconexion.charAt(7));

                    int op1,op2,op3 = 0;
                    Boolean nuevaop1 = false;

                    // The elapsed time is current minus connection time, field by field, with
                    // borrows. Example: connected 23:50:30, now 00:10:15 gives -23, -40, -15.
                    // Seconds borrow: 45 and -41. Minutes borrow: 19 and -24 hours, and the wrap
                    // gives 0, so 00:19:45 has elapsed. Only the clock is compared, so an elapsed
                    // span of 24 hours or more wraps around.
                    op1 = hora_actual_hora -  hora_inicio_hora;
                    op2 = hora_actual_min -  hora_inicio_min;
                    op3 = hora_actual_seg -  hora_inicio_seg;

                    // A negative seconds difference borrows one minute: 15 - 30 = -15 becomes 45 s
                    // with one minute taken from op2.
                    if (op3 < 0){
                        op3 = op3 + 60;
                        op2 = op2 - 1;
                    }
                    if (op2 < 0){
                        op2 = op2 + 60;
                        nuevaop1 = true;
                        // When minutes borrow, the borrowed hour is taken off before the 24-hour
                        // wrap is applied, as in the example above.
                        op1 = op1 - 1;
                        if (op1 < 0) {
                            op1 = op1 + 24;
                        }
                    }
                    // With no minute borrow, a negative hour difference means the connection began
                    // before midnight. Example: connected 22:00:00, now 01:30:00 gives -21 h,
                    // which becomes 3, so 03:30:00 has elapsed.
                    if (!nuevaop1){
                        if(op1 < 0){
                            op1 = op1 + 24;
                        }
                    }

                    (""+diaactualrm).equals(diadeconexion);
                    // The stored available time is read in one of two fixed layouts chosen by
                    // length. Length 8 is HH:MM:SS and length 9 is HHH:MM:SS. Any other length
                    // leaves hours, minutes and seconds at 0.
                    final int longitudcadenaconexiondetienpo = timpodisponible.length();
                    int horas_disponibles = 0,minutos_disponibles = 0,segundos_disponibles = 0;
                    // Two-digit hours layout: separators at positions 2 and 5, digits at 0, 1, 3,
                    // 4, 6 and 7.
                    if (longitudcadenaconexiondetienpo == 8){
                        Boolean ene_hs,dos_hs,cuatro_hs,cinco_hs,siete_hs,ocho_hs,sep_uno,sep_dos;
                        String sep_1,sep_2;
                        // Each separator is cut out as a one-character string so it can be
                        // compared with ":" below.
                        sep_1 = ""+timpodisponible.charAt(2)+"";
                        sep_2 = ""+timpodisponible.charAt(5)+"";

                        // validacion de caracteres hs, ms, segundos
                        ene_hs = new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("9");

                        dos_hs = new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("9");

                        cuatro_hs = new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(3)).append("").toString().equals("9");

                        cinco_hs = new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("9");

                        siete_hs = new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(6)).append("").toString().equals("9");

                        ocho_hs = new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("9");

                        // Both separators must be ":" and every digit position must pass.
                        // Otherwise the parse is skipped and the available time stays at zero.
                        sep_uno = sep_1.equals(":");
                        sep_dos = sep_2.equals(":");

                        if (sep_uno && sep_dos) {
                            if (ene_hs && dos_hs && cuatro_hs && cinco_hs && siete_hs && ocho_hs){
                                // Example: "02:10:05" parses to 2 h, 10 min, 5 s. Minutes and
                                // seconds are not range-checked, so "00:75:00" is accepted as 75
                                // minutes.
                                horas_disponibles = Integer.parseInt("" + timpodisponible.charAt(0) + "" + timpodisponible.charAt(1) + "");
                                minutos_disponibles = Integer.parseInt("" + timpodisponible.charAt(3) + "" + timpodisponible.charAt(4) + "");
                                segundos_disponibles = Integer.parseInt("" + timpodisponible.charAt(6) + "" + timpodisponible.charAt(7) + "");
                            }
                        }
                    }
                    // 3 digitos para las horas y los 2 :
                    else if (longitudcadenaconexiondetienpo == 9){

                        // Three-digit hours layout, which allows up to 999 hours: separators at
                        // positions 3 and 6, digits at 0-2, 4-5 and 7-8.
                        Boolean ene_hs,dos_hs,tres_hs,cuatro_hs,cinco_hs,ocho_hs,nueve_hs,sep_uno,sep_dos;
                        String sep_1,sep_2;
                        sep_1 = ""+timpodisponible.charAt(3)+"";
                        sep_2 = ""+timpodisponible.charAt(6)+"";

                        // validacion de caracteres hs, ms, segundos
                        ene_hs = new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(0)).append("").toString().equals("9");

                        dos_hs = new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(1)).append("").toString().equals("9");

                        // Position 2 is the third hour digit, checked only in this layout.
                        tres_hs = new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(2)).append("").toString().equals("9");

                        cuatro_hs = new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(4)).append("").toString().equals("9");

                        cinco_hs = new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(5)).append("").toString().equals("9");

                        ocho_hs = new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(7)).append("").toString().equals("9");

                        nueve_hs = new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("0") ||
                                new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("1")
                                ||new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("2")
                                ||new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("3")
                                ||new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("4")
                                ||new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("5")
                                ||new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("6")
                                ||new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("7")
                                ||new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("8")
                                ||new StringBuilder().append(timpodisponible.charAt(8)).append("").toString().equals("9");

                        sep_uno = sep_1.equals(":");
                        sep_dos = sep_2.equals(":");

                        if (sep_uno && sep_dos) {
                            if (ene_hs && dos_hs && tres_hs && cuatro_hs && cinco_hs && ocho_hs && nueve_hs){
                                // Example: "105:20:00" parses to 105 h, 20 min, 0 s.
                                horas_disponibles = Integer.parseInt("" + timpodisponible.charAt(0) + "" + timpodisponible.charAt(1) + "" + timpodisponible.charAt(2) + "");
                                minutos_disponibles = Integer.parseInt("" + timpodisponible.charAt(4) + "" + timpodisponible.charAt(5) + "");
                                segundos_disponibles = Integer.parseInt("" + timpodisponible.charAt(7) + "" + timpodisponible.charAt(8) + "");
                            }
                        }
                    }

                    // The remaining time is the available time minus the elapsed time, with
                    // borrows. Example: 02:10:05 minus 00:19:45 gives 2, -9, -40. Seconds borrow:
                    // 20 and -10 minutes. Minutes borrow: 50 and 1 hour, so 01:50:20 remains.
                    horas_disponibles = horas_disponibles - op1;
                    minutos_disponibles = minutos_disponibles - op2;
                    segundos_disponibles = segundos_disponibles - op3;

                    if (segundos_disponibles < 0){
                        segundos_disponibles = segundos_disponibles + 60;
                        minutos_disponibles = minutos_disponibles - 1;
                    }
                    if (minutos_disponibles < 0){
                        minutos_disponibles = minutos_disponibles + 60;
                        horas_disponibles = horas_disponibles - 1;
                    }
                    // Negative hours after the borrows mean the elapsed time exceeds the available
                    // time, so the result is clamped to 00:00:00 instead of going negative.
                    if (horas_disponibles < 0){
                        horas_disponibles = 0;
                        minutos_disponibles = 0;
                        segundos_disponibles = 0;
                    }

                    String horas = "";
                    String minutos = "";
                    String segundos = "";

                    // Each field is zero-padded to two digits. Hours of 100 or more keep three
                    // digits, so the result has length 8 or 9, matching the two layouts parsed
                    // again below.
                    if (horas_disponibles < 10){
                        horas = horas + "0"+horas_disponibles+"";
                    }else{
                        horas = horas + ""+horas_disponibles+"";
                    }
                    if (minutos_disponibles < 10){
                        minutos = minutos + "0"+minutos_disponibles+"";
                    }else{
                        minutos = minutos + ""+minutos_disponibles+"";
                    }
                    if (segundos_disponibles < 10){
                        segundos = segundos + "0"+segundos_disponibles+"";
                    }else{
                        segundos = segundos + ""+segundos_disponibles+"";
                    }
                    // Publishing here gives updateRunnable its first value to show. onDestroy
                    // resets this shared field to an empty string.
                    SessionData.remainingTime = horas + ":" + minutos + ":" + segundos;
                    // With no time left onCreate returns here, so no countdown starts and no
                    // bubble, close view or update loop is created.
                    if (SessionData.remainingTime.equals("00:00:00")) {
                        return;
                    } else {
                        String cccccTextt = SessionData.remainingTime;
                        int cccccTextt_longitud;
                        cccccTextt_longitud = cccccTextt.length();
                        String cccc_hora = "";
                        /////hora
                        String cccc_hora_one;
                        String cccc_hora_two;
                        Boolean ooooneNN,ooooneNN2;
                        /////minuto
                        String cccc_min_one;
                        String cccc_min_two;
                        Boolean tttooooNN,minuto_dos_ok;
                        ///////segundo
                        String cccc_seg_one;
                        String cccc_seg_two;
                        Boolean tttt0000,segundo_uno_ok;

                        // The published remaining time is parsed back into a total of seconds,
                        // choosing the layout by length just as for the available time.
                        if(cccccTextt_longitud == 8){

                            String finn = "",finnn = "";
                            int nmns = 0,nmnss = 0,horas_time = 0;

                            finnn = ""+cccccTextt.charAt(2)+"";
                            finn = ""+cccccTextt.charAt(5)+"";
                            cccc_hora_one = ""+cccccTextt.charAt(0);
                            cccc_hora_two = ""+cccccTextt.charAt(1);
                            cccc_min_one = ""+cccccTextt.charAt(3);
                            cccc_min_two = ""+cccccTextt.charAt(4);
                            cccc_seg_one = ""+cccccTextt.charAt(6);
                            cccc_seg_two = ""+cccccTextt.charAt(7);
                            ooooneNN = cccc_hora_one.equals("0") || cccc_hora_one.equals("1") || cccc_hora_one.equals("2") || cccc_hora_one.equals("3") || cccc_hora_one.equals("4") || cccc_hora_one.equals("5") || cccc_hora_one.equals("6") || cccc_hora_one.equals("7") || cccc_hora_one.equals("8") || cccc_hora_one.equals("9");
                            ooooneNN2 = cccc_hora_two.equals("0") || cccc_hora_two.equals("1") || cccc_hora_two.equals("2") || cccc_hora_two.equals("3") || cccc_hora_two.equals("4") || cccc_hora_two.equals("5") || cccc_hora_two.equals("6") || cccc_hora_two.equals("7") || cccc_hora_two.equals("8") || cccc_hora_two.equals("9");
                            tttooooNN = cccc_min_one.equals("0") || cccc_min_one.equals("1")
                                    || cccc_min_one.equals("2")
                                    || cccc_min_one.equals("3")
                                    || cccc_min_one.equals("4")
                                    || cccc_min_one.equals("5")
                                    || cccc_min_one.equals("6")
                                    || cccc_min_one.equals("7")
                                    || cccc_min_one.equals("8")
                                    || cccc_min_one.equals("9");
                            minuto_dos_ok = cccc_min_two.equals("0") || cccc_min_two.equals("1")
                                    || cccc_min_two.equals("2")
                                    || cccc_min_two.equals("3")
                                    || cccc_min_two.equals("4")
                                    || cccc_min_two.equals("5")
                                    || cccc_min_two.equals("6")
                                    || cccc_min_two.equals("7")
                                    || cccc_min_two.equals("8")
                                    || cccc_min_two.equals("9");
                            segundo_uno_ok = cccc_seg_one.equals("0")
                                    || cccc_seg_one.equals("1")
                                    || cccc_seg_one.equals("2")
                                    || cccc_seg_one.equals("3")
                                    || cccc_seg_one.equals("4")
                                    || cccc_seg_one.equals("5")
                                    || cccc_seg_one.equals("6")
                                    || cccc_seg_one.equals("7")
                                    || cccc_seg_one.equals("8")
                                    || cccc_seg_one.equals("9");
                            tttt0000 = cccc_seg_two.equals("0")
                                    || cccc_seg_two.equals("1")
                                    || cccc_seg_two.equals("2")
                                    || cccc_seg_two.equals("3")
                                    || cccc_seg_two.equals("4")
                                    || cccc_seg_two.equals("5")
                                    || cccc_seg_two.equals("6")
                                    || cccc_seg_two.equals("7")
                                    || cccc_seg_two.equals("8")
                                    || cccc_seg_two.equals("9");
                            // totalSeconds changes only when both separators are ":" and all six
                            // digit positions pass; otherwise it keeps its previous value.
                            if (finnn.equals(":") && finn.equals(":")){
                                if (ooooneNN && ooooneNN2 && tttooooNN && minuto_dos_ok && segundo_uno_ok && tttt0000) {
                                    String g1 = ""+cccccTextt.charAt(0)+""+cccccTextt.charAt(1)+"";
                                    String g2 = ""+cccccTextt.charAt(3)+""+cccccTextt.charAt(4)+"";
                                    String g3 = ""+cccccTextt.charAt(6)+""+cccccTextt.charAt(7)+"";
                                    // Example: "01:50:20" gives 1*60*60 = 3600, plus 50*60 = 3000,
                                    // giving 6600, then plus 20 = 6620, so totalSeconds becomes
                                    // "6620".
                                    nmns = (Integer.parseInt(g1)*60)*60;
                                    nmns = nmns + (Integer.parseInt(g2)*60);
                                    nmnss = Integer.parseInt(g3);
                                    horas_time = nmns + nmnss;
                                    totalSeconds = ""+horas_time+"";
                                }
                            }
                        }
                        // horas de 3 caracteres
                        else{
                            // Reached for any length other than 8. Because the remaining-time
                            // string built above has length 8 or 9, this handles the HHH:MM:SS
                            // form with separators at 3 and 6.
                            String finn = "",finnn = "";
                            int nmns = 0,nmnss = 0,horas_time = 0;
                            finnn = ""+cccccTextt.charAt(3)+"";
                            finn = ""+cccccTextt.charAt(6)+"";

                            cccc_hora_one = ""+cccccTextt.charAt(0);
                            cccc_hora_two = ""+cccccTextt.charAt(1);
                            cccc_hora = cccc_hora+""+cccccTextt.charAt(2)+"";
                            cccc_min_one = ""+cccccTextt.charAt(4);
                            cccc_min_two = ""+cccccTextt.charAt(5);
                            cccc_seg_one = ""+cccccTextt.charAt(7);
                            cccc_seg_two = ""+cccccTextt.charAt(8);

                            ooooneNN = cccc_hora_one.equals("0") || cccc_hora_one.equals("1") || cccc_hora_one.equals("2") || cccc_hora_one.equals("3") || cccc_hora_one.equals("4") || cccc_hora_one.equals("5") || cccc_hora_one.equals("6") || cccc_hora_one.equals("7") || cccc_hora_one.equals("8") || cccc_hora_one.equals("9");
                            ooooneNN2 = cccc_hora_two.equals("0") || cccc_hora_two.equals("1") || cccc_hora_two.equals("2") || cccc_hora_two.equals("3") || cccc_hora_two.equals("4") || cccc_hora_two.equals("5") || cccc_hora_two.equals("6") || cccc_hora_two.equals("7") || cccc_hora_two.equals("8") || cccc_hora_two.equals("9");
                            // tttooooNN checks the third hour digit in this layout, while tttt0000
                            // checks the first minute digit.
                            tttooooNN = cccc_hora.equals("0") || cccc_hora.equals("1") || cccc_hora.equals("2") || cccc_hora.equals("3") || cccc_hora.equals("4") || cccc_hora.equals("5") || cccc_hora.equals("6") || cccc_hora.equals("7") || cccc_hora.equals("8") || cccc_hora.equals("9");
                            tttt0000 = cccc_min_one.equals("0")
                                    || cccc_min_one.equals("1")
                                    || cccc_min_one.equals("2")
                                    || cccc_min_one.equals("3")
                                    || cccc_min_one.equals("4")
                                    || cccc_min_one.equals("5")
                                    || cccc_min_one.equals("6")
                                    || cccc_min_one.equals("7")
                                    || cccc_min_one.equals("8")
                                    || cccc_min_one.equals("9");
                            minuto_dos_ok = cccc_min_two.equals("0")
                                    || cccc_min_two.equals("1")
                                    || cccc_min_two.equals("2")
                                    || cccc_min_two.equals("3")
                                    || cccc_min_two.equals("4")
                                    || cccc_min_two.equals("5")
                                    || cccc_min_two.equals("6")
                                    || cccc_min_two.equals("7")
                                    || cccc_min_two.equals("8")
                                    || cccc_min_two.equals("9");
                            segundo_uno_ok = cccc_seg_one.equals("0")
                                    || cccc_seg_one.equals("1")
                                    || cccc_seg_one.equals("2")
                                    || cccc_seg_one.equals("3")
                                    || cccc_seg_one.equals("4")
                                    || cccc_seg_one.equals("5")
                                    || cccc_seg_one.equals("6")
                                    || cccc_seg_one.equals("7")
                                    || cccc_seg_one.equals("8")
                                    || cccc_seg_one.equals("9");
                            Boolean nmkns = cccc_seg_two.equals("0")
                                    || cccc_seg_two.equals("1")
                                    || cccc_seg_two.equals("2")
                                    || cccc_seg_two.equals("3")
                                    || cccc_seg_two.equals("4")
                                    || cccc_seg_two.equals("5")
                                    || cccc_seg_two.equals("6")
                                    || cccc_seg_two.equals("7")
                                    || cccc_seg_two.equals("8")
                                    || cccc_seg_two.equals("9");
                            if (finnn.equals(":") && finn.equals(":")){
                                if (ooooneNN && ooooneNN2 && tttooooNN && tttt0000 && minuto_dos_ok && segundo_uno_ok && nmkns) {
                                    // Example: "105:20:00" gives 105*3600 = 378000, plus 20*60 =
                                    // 1200, giving 379200 seconds.
                                    String g1 = ""+cccccTextt.charAt(0)+""+cccccTextt.charAt(1)+""+cccccTextt.charAt(2)+"";
                                    String g2 = ""+cccccTextt.charAt(4)+""+cccccTextt.charAt(5)+"";
                                    String g3 = ""+cccccTextt.charAt(7)+""+cccccTextt.charAt(8)+"";
                                    nmns = (Integer.parseInt(g1)*60)*60;
                                    nmns = nmns + (Integer.parseInt(g2)*60);
                                    nmnss = Integer.parseInt(g3);
                                    horas_time = nmns + nmnss;
                                    totalSeconds = ""+horas_time+"";
                                }
                            }

                        }
                        // trim removes surrounding whitespace before parsing. Continuing the
                        // example, "6620" becomes 6,620,000 ms.
                        totalMillis = (Long.parseLong (totalSeconds.trim ())*1000);
                        // Hands this service and totalMillis to a new CountdownThread and starts
                        // it before any overlay view is built.
                        new CountdownThread(service_timer_burbuja.this, totalMillis).start().start();
                    }
                }

                // Styling preferences for the bubble: "tamano" holds a text size and "colorkey" a
                // colour name. Both are read inside the try block below.
                SharedPreferences share_tamano_burbuja = getSharedPreferences("share_tamano_burbuja",MODE_PRIVATE);
                SimpleDateFormat mdformat3 = new SimpleDateFormat("HH:mm:ss");
                SharedPreferences color_share = getSharedPreferences("color_share",MODE_PRIVATE);

                // Obtenemos una referencia al servicio WindowManager

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // The layouts are inflated with a null parent, so they are only attached when
                // addView places them as overlay windows.
                bubbleView = LayoutInflater.from(this).inflate(R.layout.bubble_layout_timer, null);
                closeView = LayoutInflater.from(this).inflate(R.layout.cerrar_sesion_layout, null);

                TextView infoTextView = new TextView(this);

                // The two version checks are complementary, so exactly one pair of params is
                // built: TYPE_PHONE below API 26 and TYPE_APPLICATION_OVERLAY from 26 on.
                // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
                if (Build.VERSION.SDK_INT < 26) {
                    bubbleParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT
                    );
                    closeParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT
                    );
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    bubbleParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT
                    );
                    closeParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT
                    );
                }
                // Especificamos la posición inicial del botón flotante
                bubbleParams.gravity = Gravity.TOP | Gravity.LEFT;
                // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner. The
                // bubble starts 100 px from the left at the top, and the drop handler returns it
                // there.
                bubbleParams.x = 100;
                bubbleParams.y = 0;
                // Especificamos la posición inicial de la vista para cerrar
                closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                // Zero offsets with BOTTOM|CENTER gravity put the close target at the bottom
                // centre of the screen.
                closeParams.x = 0;
                closeParams.y = 0;

                // timerText is the view updateRunnable writes to. colorLayout receives the drag
                // listener, so touches on other parts of the bubble do not move it.
                timerText = (TextView) bubbleView.findViewById(R.id.text_timer);
                colorLayout = bubbleView.findViewById(R.id.linear_color);
                backgroundLayout = bubbleView.findViewById(R.id.linear_fondo);
                closeCard = closeView.findViewById(R.id.cvcerrarassecion);
                // The close target stays hidden until a drag starts, and is hidden again on
                // release.
                closeCard.setVisibility(View.GONE);

                // Any exception in this styling block is swallowed. A failure part way through
                // skips the remaining steps, but the bubble is still added.
                try {
                    String tamano = share_tamano_burbuja.getString("tamano", "");
                    String color = color_share.getString("colorkey", "");
                    colorLayout.setElevation(2);
                    backgroundLayout.setElevation(2);

                    GradientDrawable shape = new GradientDrawable();

                    GradientDrawable shapeFondo = new GradientDrawable();
                    // An empty or "null" size keeps the layout's text size. Otherwise it is parsed
                    // as an int and passed to setTextSize, which treats it as sp. A non-integer
                    // throws NumberFormatException, which the catch below absorbs, also skipping
                    // the corner and padding steps.
                    if (tamano.equals("") || tamano.equals("null")) {
                    } else {
                        int getttamno = Integer.parseInt(tamano);//toma el getttamno size
                        timerText.setTextSize(getttamno);
                    }
                    // An empty or literal "null" colour preference is mapped to "defecto" before
                    // the name is compared.
                    if (color.equals("") || color.equals("null")) {
                        color = "defecto";
                    }
                    if ("defecto".equals(color)) {
                    } else if ("red".equals(color)) {
                    } else if ("purple".equals(color)) {
                    } else if ("orange".equals(color)) {
                    } else if ("pink".equals(color)) {
                    } else if ("green".equals(color)) {
                    }
                    shape.setCornerRadius(10);
                    shapeFondo.setCornerRadius(10);
                    backgroundLayout.setPadding(0, 1, 4, 4);
                    colorLayout.setPadding(0, 0, 0, 0);
                } catch (Exception rrr) {
                }
                // The drag handler returns true for down, move and up, so it keeps receiving the
                // whole gesture. Other actions return false and are left to the view.
                colorLayout.setOnTouchListener(new View.OnTouchListener() {
                    public float initialTouchX;
                    public float initialTouchY;
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Guardamos la posición actual del botón flotante
                                screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                                screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
                                Calendar.getInstance().getTimeInMillis();

                                // Saving both the window position and the raw touch point lets
                                // each move apply only the finger's offset, so the bubble does not
                                // jump under the finger.
                                initialX = bubbleParams.x;
                                initialY = bubbleParams.y;
                                initialTouchX = motionEvent.getRawX();
                                initialTouchY = motionEvent.getRawY();
                                motionEvent.getAction();
                                closeCard.setVisibility(View.VISIBLE);
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                                screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
                                // The new position is the start position plus the raw finger
                                // offset. Example: start x 100, touch from 300 to 420 gives x 220.
                                // updateViewLayout applies it right away.
                                bubbleParams.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                bubbleParams.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                                motionEvent.getRawX();
                                motionEvent.getRawY();
                                windowManager.updateViewLayout(bubbleView, bubbleParams);
                                motionEvent.getAction();

                                int paddingX;
                                int paddingY;

                                // The reference point for the close target is screenWidth/2 - 150
                                // across and screenHeight - 100 down. Example: 1080x2220 pixels
                                // gives 390 and 2120.
                                paddingY = (screenHeight)-100;
                                paddingX = (screenWidth/2)-150;

                                // comprobamos si la burbuja está a menos de 100px de la vista para cerrar
                                nearCloseX = false;
                                nearCloseY = false;

                                // The two range checks together make nearCloseX true when -100 < x
                                // - paddingX < 100. Example: with paddingX 390, x 450 gives 60
                                // (near) and x 250 gives -140 (not near). The y test below works
                                // the same way.
                                int centerTrash34 = (bubbleParams.x)-paddingX;
                                if (centerTrash34 < 100 && centerTrash34 >= 0) {  nearCloseX = true;
                                } if (centerTrash34 < 0 && centerTrash34 > -100) {  nearCloseX = true;
                                }


                                int centerTrash35 = (bubbleParams.y)-paddingY;
                                if (centerTrash35 < 100 && centerTrash35 >= 0) {  nearCloseY = true;
                                } if (centerTrash35 < 0 && centerTrash35 > -100) {  nearCloseY = true;
                                }

                                closeCard.setVisibility(View.VISIBLE);

                                // The close card takes one colour while the bubble is over the
                                // target and another otherwise, telling the user a release will
                                // count as a drop.
                                if (nearCloseX && nearCloseY){
                                    closeCard.setCardBackgroundColor(-58340);
                                }else {
                                    try {
                                        closeCard.setCardBackgroundColor(-1334834539);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Calendar.getInstance().getTimeInMillis();
                                return true;
                            case MotionEvent.ACTION_UP:

                                screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                                screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
                                Calendar.getInstance().getTimeInMillis();

                                // The flags set by the last ACTION_MOVE decide whether the release
                                // is a drop on the close target.
                                if (nearCloseX && nearCloseY) {
                                    Intent intentnot1 = new Intent (getApplicationContext (), WifiNautaTime.class);
                                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity
                                    // from a non-activity context such as this service.
                                    intentnot1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intentnot1.setAction(Intent.ACTION_VIEW);

                                    // The bubble is moved back to its start position before the
                                    // activity opens, so it no longer sits over the close area.
                                    bubbleParams.x = 100;
                                    bubbleParams.y = 0;
                                    windowManager.updateViewLayout(bubbleView, bubbleParams);
                                    closeCard.setVisibility(View.GONE);

                                    getApplicationContext().startActivity(intentnot1);
                                } else {

                                    closeCard.setVisibility(View.GONE);
                                }

                                motionEvent.getAction();
                                return true;
                        }
                        return false;
                    }
                });

                try {
                    // A failing addView, for example without overlay permission, is swallowed, and
                    // that view is then simply not shown. The close view is added before the
                    // bubble.
                    windowManager.addView(closeView, closeParams);
                } catch (Exception s) {
                }

                try {
                    windowManager.addView(bubbleView, bubbleParams);
                } catch (Exception ee) {
                }
                // Posts the first tick one second after the overlay is set up; from then on
                // updateRunnable reschedules itself while the flag holds.
                handler.postDelayed(updateRunnable, 1000);
            }
        }
    }

    /**
     * Final and assigned in the constructor, so the same instance is both posted in onCreate and
     * removed in onDestroy.
     */
    public final Runnable updateRunnable;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the views go away, so no tick runs against a removed
        // view.
        handler.removeCallbacks(updateRunnable);
        // Null checks cover the early return in onCreate. The catch covers removeView on a view
        // that was never attached, for example after a failed addView.
        try {
            if (bubbleView != null) windowManager.removeView(bubbleView);
            if (closeView != null) windowManager.removeView(closeView);
        } catch (Exception ex) {
        }

        // Clearing the shared value means a later reader does not see the previous session's time.
        SessionData.remainingTime = "";
    }

    /**
     * Returns true only when str is exactly one character from "0" to "9". Longer strings such as
     * "12" and the empty string both give false.
     */
    public static boolean isDigit(String str) {
        if (str.equals("0") ||
                str.equals("1") ||
                str.equals("2") ||
                str.equals("3") ||
                str.equals("4") ||
                str.equals("5") ||
                str.equals("6") ||
                str.equals("7") ||
                str.equals("8") ||
                str.equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to the platform default, so the restart behaviour is Service's standard one.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Appends the character at index, then targetTitle, to the caller's builder, changing it. It
     * then checks the whole builder content with isDigit, so the result is true only if the
     * builder ends up holding exactly one digit character.
     */
    public static Boolean appendCharAndCheck(String targetName, int index, StringBuilder sb, String targetTitle) {
        sb.append(targetName.charAt(index));
        sb.append(targetTitle);
        return service_timer_burbuja.isDigit(sb.toString());
    }
}
