/*
 * Runs once per incoming call. It reads the caller number from the static phoneNumber, decides
 * from stored settings whether to show a floating call panel, and announces the caller through
 * text-to-speech. onCreate loads the preferences and database and starts the speech engine, whose
 * ready callback classifies, names and speaks the number. It then applies the notify filter, which
 * may call showTelephonicCall. showTelephonicCall inflates the panel, fills in the call-type label
 * and contact name, wires the answer, hang-up, close, call, *99 and SMS buttons, and adds the
 * panel as an overlay window. The panel view, window manager and speech engine are static so the
 * static endCall3 and onDestroy can tear them down; endCall3 also sets audioManager, which
 * EndCallTimer needs when it finishes.
 */
package com.mellabex.bagdata.receiverllamada;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;
import com.mellabex.bagdata.R;

import compat.TelecomCompat;

import app.birthdays.BagDatabase;
import app.birthdays.ContactLookup;

import java.lang.reflect.Method;
import java.util.Locale;

public class Textoavos extends Service {
    /**
     * Fallback name shown and spoken when the contact lookup yields nothing. It is empty by
     * default, in which case the panel keeps its layout text.
     */
    public String nombreson = "";
    /**
     * Static so the static endCall3 can remove the panel that showTelephonicCall added. Each
     * showTelephonicCall call replaces it with a newly inflated view, so only the latest panel is
     * reachable here.
     */
    public static View mViewLlamada;
    public static WindowManager mWindowManagerLlamada;
    public WindowManager.LayoutParams mParamsLlamadas;

    public TextView mtipodellamada,mnumerollama,mnombrecontacto;

    /**
     * Panel buttons and labels, bound in showTelephonicCall; they stay null for as long as the
     * panel has not been built.
     */
    public CardView mcardViewcolgar,mcardViewcogerenllamada;

    public ImageView mimgCerrarMenuLLamada,mimgLlamar,mimgLlamar99,mimgSMS;

    public CheckBox mcheckcolgarllamda;
    /**
     * Created in onCreate. The answer button and onDestroy stop it and shut it down; both leave
     * the reference itself non-null.
     */
    public static TextToSpeech textToSpeech;
    public SharedPreferences share_voz_hablante,
    share_notificasion_llamada,
    share_llamdasanotificar;
    public AudioManager audioManager;
    public BagDatabase helper;
    /**
     * Window position captured on ACTION_DOWN. Dragging adds the finger's vertical offset to
     * savedY; only y is changed while dragging.
     */
    public int savedX, savedY;

    /**
     * Read when onCreate runs and again in the speech callback and showTelephonicCall, so it must
     * hold the number before the service is created. Numbers shorter than four characters make the
     * prefix checks throw, and each check falls into its catch block.
     */
    public static String phoneNumber = "";
    /**
     * Static call-state flags. This class only writes them, resetting both to false when the
     * answer button is pressed.
     */
    public static boolean ringing, callActive;
    /**
     * Multiplied by 100 to give the EndCallTimer length in milliseconds: 40 × 100 = 4000 ms.
     */
    public int timerDelayUnits = 40;

    public Textoavos() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused by throwing, so the service can only work when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // share_voz_hablante holds the speech toggle and the choice of what to speak.
        // share_notificasion_llamada holds the switch that allows the overlay to be added.
        share_voz_hablante = getSharedPreferences("share_voz_hablante", Context.MODE_PRIVATE);
        share_notificasion_llamada = getSharedPreferences("share_notificasion_llamada", Context.MODE_PRIVATE);

        // Holds which calls trigger the panel: empty or "0" means every call, "1" only numbers
        // starting 9953, and "2" only numbers not found in contacts.
        share_llamdasanotificar = getSharedPreferences("share_llamdasanotificar",
                Context.MODE_PRIVATE);
        helper = new BagDatabase(Textoavos.this);

        // The database is opened only when external-storage write permission is granted; otherwise
        // helper stays unopened.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            helper.openDatabase();
        }
        // The engine initialises asynchronously. Everything that classifies, names and speaks the
        // caller lives in this ready callback, while the notify filter further down proceeds
        // without waiting for it.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready, so all the work below is skipped
                // only if the engine reports failure.
                if (status != TextToSpeech.ERROR) {
                    Locale loc = Locale.getDefault();
                    Locale loc2 = new Locale("es", "ES");
                    // Voice language setting: "0" is the device default, "1" UK English, "2" Spain
                    // Spanish. Any other value leaves the engine's language unchanged.
                    String idioma = getSharedPreferences("share_idiomadevoz",
                            Context.MODE_PRIVATE).getString("keyshare_idiomadevoz",
                            "0");
                    if (idioma.equals("0")) {
                        textToSpeech.setLanguage(Locale.getDefault());
                    }
                    else if (idioma.equals("1")) {
                        textToSpeech.setLanguage(Locale.UK);
                    }
                    else if (idioma.equals("2")) {
                        textToSpeech.setLanguage(loc2);
                    }
                    // so starts as the raw number and is rewritten to the +53 form when it begins
                    // with 9953. nrollama holds the spoken call-type prefix.
                    String nrollama = "", so = phoneNumber;

                    try {
                        String llamda9 = so + "";
                        String s = "";
                        String s1 = "";
                        String s2 = "";
                        String s3 = "";

                        // charAt throws for numbers under four characters, which lands in the
                        // catch and picks the free-call label.
                        s = llamda9.charAt(0) + "";
                        s1 = llamda9.charAt(1) + "";
                        s2 = llamda9.charAt(2) + "";
                        s3 = llamda9.charAt(3) + ""; //ordenar el numero de telefono

                        // Example: for 995351234567, the characters at positions 4 to 11 are
                        // 51234567, giving so = +5351234567. Any characters past position 11 are
                        // dropped.
                        if (s.equals("9") && s1.equals("9") && s2.equals("5") && s3.equals("3") ) {
                            // Prefijo 9953: el número real es +53 seguido de los dígitos 4 a 11
                            String nr = "";
                            for (int i = 0; i < llamda9.length(); i++) {
                                if (i >= 4 && i <= 11) {
                                    nr += llamda9.charAt(i);
                                }
                            }
                            so = "+53"+nr;

                            nrollama = "Llamada de cobro invertido de ";
                        } else {
                            nrollama = "LLamada gratis de ";
                        }

                    } catch (Exception ex) {
                        // The failure is only printed; the label falls back to the free-call
                        // wording.
                        ex.getMessage();
                        ex.printStackTrace();
                        nrollama = "LLamada gratis de ";
                    }

                    // This second check sets the label that is actually spoken, replacing the
                    // first result. Only numbers starting +535 are announced as free; any other
                    // number of four or more characters, including 9953 ones, is announced as
                    // reverse-charge. A shorter number throws here and keeps the first block's
                    // label.
                    try {
                        String llamda9 = phoneNumber + "";
                        String s = "";
                        String s1 = "";
                        String s2 = "";
                        String s3 = ""; //ordenar el numero de telefono

                        s = llamda9.charAt(0) + "";
                        s1 = llamda9.charAt(1) + "";
                        s2 = llamda9.charAt(2) + "";
                        s3 = llamda9.charAt(3) + "";
                        if (s.equals("+") && s1.equals("5") && s2.equals("3") && s3.equals("5")) {
                            nrollama = "LLamada gratis de ";
                        } else {
                            nrollama = "Llamada de cobro invertido de ";

                        }
                    } catch (Exception ex) {
                    }
                    String nameContacto;
                    String nombreEncontrado;
                    // Without contacts permission no lookup is done, and the raw number stands in
                    // as the found name.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        // nrtodo is so with its first three characters removed when it contains
                        // +53 (for example +5351234567 → 51234567); otherwise it is so itself.
                        String nrtodo;
                        if (so.contains("+53")) {
                            nrtodo = "";
                            for (int i = 0; i < so.length(); i++) {
                                if (i >= 3) {
                                    nrtodo += so.charAt(i);
                                }
                            }
                        } else {
                            nrtodo = so;
                        }

                        // A match on either the full or the shortened form counts, but the name is
                        // then fetched with the shortened form nrtodo.
                        if (ContactLookup.hasContact(getApplicationContext(), so)==true||
                                ContactLookup.hasContact(getApplicationContext(), nrtodo)==true) {
                            nameContacto = ContactLookup.findContactName(getApplicationContext(), nrtodo);
                            nombreEncontrado = nameContacto;
                        }
                        else{
                            nameContacto = "";
                            nombreEncontrado = phoneNumber;
                        }

                    } else {
                        nameContacto = "";
                        nombreEncontrado = phoneNumber;
                    }

                    if (so.contains("+53")) {
                        String nrtodo = "";
                        String nr = "";
                        for (int i = 0; i < so.length(); i++) {
                            if (i >= 3) {
                                nr += so.charAt(i);
                                nrtodo = nr;
                            }

                        }
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            if (nameContacto.equals("")) {
                            }
                        }

                    }

                    // Choosing the final name. When so equals the found value (no match and so not
                    // rewritten), an empty name falls back to nombreson. Otherwise the found value
                    // wins: the contact name, or the raw phoneNumber for an unmatched rewritten
                    // number.
                    if (so.equals(nombreEncontrado)) {
                        if (nameContacto.equals("")) {
                            nameContacto = nombreson;
                        }
                    } else {
                        nameContacto = nombreEncontrado;
                    }
                    try {
                        // Writes the panel label only when the name is the raw number. Any
                        // exception, such as when showTelephonicCall has not run and the view
                        // fields are null, is ignored.
                        if (nameContacto.equals(phoneNumber)) {
                            mnombrecontacto.setText(nameContacto);
                        }
                    } catch (Exception ex) {
                    }

                    String sb = "";
                    // keyvozzablaajuste picks the spoken text: "0" gives number and name, "1"
                    // number only, "2" name only, and any other value both.
                    if (share_voz_hablante.getString("keyvozzablaajuste", "0").equals("0")) {
                        sb = sb + so + " " + nameContacto;
                    } else if (share_voz_hablante.getString("keyvozzablaajuste", "0").equals("1")) {
                        sb = sb + so + " ";
                    } else if (share_voz_hablante.getString("keyvozzablaajuste", "0").equals("2")) {
                        sb = sb + nameContacto + "";
                    } else {
                        sb = sb + so + " " + nameContacto;
                    }
                    // Removes the literal text null left over from concatenating a null name or
                    // number.
                    if(sb.contains("null")){
                       sb = sb.replaceAll("null","");
                    }
                    // Speech happens only for a non-empty number other than the text null, and
                    // only when keyvozzabla is "si".
                    if (!so.equals("null")) {
                        if (!so.equals("")) {
                            try {
                                if (share_voz_hablante.getString("keyvozzabla", "").equals("si")) {
                                    // The language is read and applied again here, just before
                                    // speaking.
                                    String idioma22 =
                                            getSharedPreferences("share_idiomadevoz",
                                                    Context.MODE_PRIVATE).getString("keyshare_idiomadevoz",
                                                    "0");

                                    if (idioma22.equals("0")) {
                                        textToSpeech.setLanguage(Locale.getDefault());
                                    }
                                    else if (idioma22.equals("1")) {
                                        textToSpeech.setLanguage(Locale.UK);
                                    }
                                    else if (idioma22.equals("2")) {
                                        Locale loc3 = new Locale("es", "ES");
                                        textToSpeech.setLanguage(loc3);
                                    }
                                    // For any language other than Spain Spanish, the spoken text
                                    // is rebuilt from keyvozzablaajuste with the same choices as
                                    // above.
                                    if(!idioma22.equals("2")) {
                                        String llamda = "" + so;

                                        sb = "";
                                        for (int i = 0; i < llamda.length(); i++) {

                                            sb = sb + digitalASonido("" + llamda.charAt(i));
                                        }
                                        if (share_voz_hablante.getString("keyvozzablaajuste", "0").equals("0")) {
                                            sb = "" + so + " " + nameContacto;
                                        } else if (share_voz_hablante.getString("keyvozzablaajuste", "0").equals("1")) {
                                            sb = "" + so + " ";
                                        } else if (share_voz_hablante.getString("keyvozzablaajuste", "0").equals("2")) {
                                            sb = "" + nameContacto + "";
                                        } else {
                                            sb = "" + so + " " + nameContacto;
                                        }

                                        if(sb.contains("null")){
                                            sb = sb.replaceAll("null","");
                                        }


                                    }

                                    // The label and text are joined twice with a gap of spaces, so
                                    // the announcement repeats. Example with setting "1": "Llamada
                                    // de cobro invertido de +5351234567 " is said two times.
                                    String nameReal = "" + nrollama + "" + sb+"       "+nrollama+sb;

                                    // QUEUE_FLUSH drops anything still queued, so only this
                                    // announcement plays.
                                    textToSpeech.speak(nameReal, TextToSpeech.QUEUE_FLUSH, null);

                                    for (int v = 0; v < 1000; v++) {

                                    }

                                }
                            } catch (Exception ex) {
                                ex.getMessage();
                                ex.printStackTrace();
                            }

                        }

                    }

                }

            }
        });

        // Notify filter: an empty setting or "0" shows the panel unconditionally, "1" and "2"
        // apply the checks below, and any other value shows nothing.
        if (!share_llamdasanotificar.getString("keyshare_llamdasanotificar", "").equals("")) {
            String llanottipo = share_llamdasanotificar.getString("keyshare_llamdasanotificar", "");
            if (!llanottipo.equals("0")) {
                if (llanottipo.equals("1")) {

                    // Mode 1 shows the panel only for numbers beginning 9953; shorter numbers
                    // throw in charAt and show nothing.
                    String llamda9 = phoneNumber;
                    try {
                        String s = "";
                        String s1 = "";
                        String s2 = "";
                        String s3 = "";
                        s = llamda9.charAt(0) + "";
                        s1 = llamda9.charAt(1) + "";
                        s2 = llamda9.charAt(2) + "";
                        s3 = llamda9.charAt(3) + "";
                        if (s.equals("9") && s1.equals("9") && s2.equals("5") && s3.equals("3")) {

                            showTelephonicCall();
                        }
                    }
                    catch (Exception ex) {
                        ex.getMessage();
                    }
                }
                else if (llanottipo.equals("2")) {

                    String numero = phoneNumber;

                    // Mode 2 needs contacts permission; without it no panel is shown.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                        try {
                            String s = "";
                            String s1 = "";
                            String s2 = "";
                            String s3 = "";
                            String llamda9 = numero;
                            s = llamda9.charAt(0) + "";
                            s1 = llamda9.charAt(1) + "";
                            s2 = llamda9.charAt(2) + "";
                            s3 = llamda9.charAt(3) + "";
                            if (s.equals("9") && s1.equals("9") && s2.equals("5") && s3.equals("3")) {

                                String nr = "";
                                for (int i = 0; i < llamda9.length(); i++) {
                                    if (i >= 4 && i <= 11) {
                                        nr += llamda9.charAt(i);
                                    }
                                }
                                // Same rewrite as in the speech callback: 995351234567 becomes
                                // +5351234567.
                                numero = "+53" + nr;
                            }
                        }
                        catch (Exception ex) {
                        }

                        // Solo se notifica si el número no está entre los contactos
                        String numeroSinPrefijo = (numero != null && numero.contains("+53"))
                                ? numero.substring(3) : numero;
                        // numeroSinPrefijo drops the first three characters whenever +53 appears
                        // anywhere in the number (+5351234567 → 51234567). The panel shows only if
                        // neither form matches a contact.
                        if (!ContactLookup.hasContact(getApplicationContext(), numero)
                                && !ContactLookup.hasContact(getApplicationContext(), numeroSinPrefijo)) {
                            showTelephonicCall();
                        }

                    }

                }
            }
            else {
                showTelephonicCall();
            }

        }
        else {
            showTelephonicCall();
        }

    }

    /**
     * Adds nothing to the default behaviour. All the work happens once in onCreate, so starting an
     * already running service again does not repeat it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Turns a one-digit string into a space-padded Spanish word with stretched spelling for
     * speech, for example "7" → " siiieette ". Anything else, such as "+", is returned unchanged.
     */
    public static String digitalASonido(String r) {
        String resul = "";

        if (r.equals("0")) {
            resul = " cero ";
        }
        else if (r.equals("1")) {
            resul = " uno ";
        }
        else if (r.equals("2")) {
            resul = " dos ";
        }
        else if (r.equals("3")) {
            resul = " tres ";
        }
        else if (r.equals("4")) {
            resul = " cuatro ";
        }
        else if (r.equals("5")) {
            resul = " cinco ";
        }
        else if (r.equals("6")) {
            resul = " seeiis ";
        }
        else if (r.equals("7")) {
            resul = " siiieette ";
        }
        else if (r.equals("8")) {
            resul = " oocho ";
        }
        else if (r.equals("9")) {
            resul = " nueeve ";
        }
        else {
            resul = r;
        }

        return resul;
    }



    /**
     * endCall3 starts this after a hang-up attempt. It ticks every second and acts only when it
     * finishes. Because it is an inner class, it must be created through a Textoavos instance,
     * whose audioManager it uses.
     */
    public final class EndCallTimer extends CountDownTimer {

        public EndCallTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            try {
                // audioManager is set by endCall3 before any timer starts; any failure while
                // setting the volume is ignored.
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 101, AudioManager.FLAG_PLAY_SOUND);
            }
            catch (Exception ex) {

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long milisRestantes = (millisUntilFinished/1000);
        }
    }

    // METODO PARA PONER EL PRIMER Y SEGUNDO PLANO DE LA LLAMADA
    public void showTelephonicCall() {
        // so is the number used for contact lookup, calling and SMS: the raw phoneNumber, or its
        // +53 form when the number starts with 9953.
        String so = phoneNumber;

        final WindowManager.LayoutParams mParams;
        mWindowManagerLlamada = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater;
        inflater = LayoutInflater.from(this);
        // Inflated without a parent; the window manager becomes its parent when addView runs.
        mViewLlamada = inflater.inflate(R.layout.llamadaentrante, null);

        // Before Android 8 the system-error window type is used; from Android 8 on, apps must use
        // TYPE_APPLICATION_OVERLAY. Both windows never take focus, let touches outside pass to
        // what lies below, report outside touches and show over the lock screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT);
        }

        else {
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT);


        }
        // The panel sits at the left edge, offset 100 px, at y 0 unless a saved position replaces
        // it below.
        mParams.gravity = Gravity.LEFT;
        mParams.x = 100;
        mParams.y = 0;

        // mParamsLlamadas refers to the same object, so the drag handler's changes to y apply to
        // this window.
        mParamsLlamadas = mParams;
        mtipodellamada = mViewLlamada.findViewById(R.id.tipodellamada);
        mnumerollama = mViewLlamada.findViewById(R.id.textViewnumerodelqllama);
        mnombrecontacto = mViewLlamada.findViewById(R.id.textViewNombredeuellama);
        mcardViewcolgar = mViewLlamada.findViewById(R.id.colgarllamda);
        mcardViewcogerenllamada = mViewLlamada.findViewById(R.id.lebantarllamdar);
        mcheckcolgarllamda = mViewLlamada.findViewById(R.id.checkBoxcolgaralllamar);
        mimgCerrarMenuLLamada = mViewLlamada.findViewById(R.id.imageViewcerrarbuuu);
        mimgLlamar = mViewLlamada.findViewById(R.id.imageViewllamar);
        mimgLlamar99 = mViewLlamada.findViewById(R.id.imageViewllmar99);
        mimgSMS = mViewLlamada.findViewById(R.id.imageViewenviarsms);

        String keycerraralllamda = "keycerraralllamar";

        // Mode 0 is MODE_PRIVATE. Any non-empty keycerraralllamar value checks the box, and
        // CheckChangeListener writes "si" or an empty string back to the same preferences on every
        // change.
        final SharedPreferences sharedcerralmaldarllamda = getSharedPreferences("share_cerralalcolgar",
                0);
        if (sharedcerralmaldarllamda.getString(keycerraralllamda, "").equals("")) {
            mcheckcolgarllamda.setChecked(false);
        }
        else {
            mcheckcolgarllamda.setChecked(true);
        }

        mcheckcolgarllamda.setOnCheckedChangeListener(new CheckChangeListener(sharedcerralmaldarllamda));

        final SharedPreferences sharedPreferencesLLAmda = getSharedPreferences("share_ubicacionburbuja",
                Context.MODE_PRIVATE);
        // A saved y is applied only if it is neither empty nor the text null. The value must be an
        // integer string, as the drag handler writes, for parseInt to succeed.
        if (!sharedPreferencesLLAmda.getString("ubicasionYkeyllamda",
                "").equals("")) {
            if (!sharedPreferencesLLAmda.getString("ubicasionYkeyllamda",
                    "").equals("null")) {
                int yLastPostion = Integer.parseInt(sharedPreferencesLLAmda.getString("ubicasionYkeyllamda", ""));
                mParams.y = yLastPostion;
            }

        }


        // Permite arrastrar la ventana en vertical y guarda la última posición
        mViewLlamada.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen Y of the finger at ACTION_DOWN; each move is measured from it.
            private float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        savedX = mParamsLlamadas.x;
                        savedY = mParamsLlamadas.y;
                        startY = event.getRawY();

                        return true;

                    // On release, the last dragged y is stored. If no move has happened yet in
                    // this service, positionText is still null; putString with null removes the
                    // key, so the next panel falls back to y 0.
                    case MotionEvent.ACTION_UP:
                        sharedPreferencesLLAmda.edit().putString("ubicasionYkeyllamda",
                                positionText).apply();

                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Drag example: window y 200, finger down at raw Y 500 and now at 560
                        // gives y = 200 + 60 = 260, and the window moves at once.
                        int yLast = savedY + (int) (event.getRawY() - startY);
                        mParamsLlamadas.y = yLast;
                        positionText = "" + yLast;
                        mWindowManagerLlamada.updateViewLayout(mViewLlamada, mParamsLlamadas);
                        return true;
                    // Other events are not consumed.
                    default:
                        return false;
                }
            }

        });

        // First pass: a 9953 number gets the red 99 warning and so is rewritten (995351234567 →
        // +5351234567). Short numbers throw and leave so unchanged.
        try {
            String s = "";
            String s1 = "";

            String s2 = "";
            String s3 = "";
            String llamda9 = phoneNumber;

            s = llamda9.charAt(0) + "";
            s1 = llamda9.charAt(1) + "";
            s2 = llamda9.charAt(2) + "";
            s3 = llamda9.charAt(3) + "";
            if (s.equals("9") && s1.equals("9") && s2.equals("5") && s3.equals("3") ) {
                mtipodellamada.setText("LLamada con 99 \nCuidado pagas tú");
                mtipodellamada.setTextColor(Color.parseColor("#FF0004"));
                // Prefijo 9953: el número real es +53 seguido de los dígitos 4 a 11
                String nr = "";
                for (int i = 0; i < llamda9.length(); i++) {
                    if (i >= 4 && i <= 11) {
                        nr += llamda9.charAt(i);
                    }
                }
                so = "+53" + nr;


            }

        }
        catch (Exception ex) {
            ex.getMessage();

            ex.printStackTrace();
        }

        // Second pass sets the final label: +535 or +5363 prefixes show green free-call text, 9953
        // shows the red 99 warning, and anything else shows the red fixed-line warning with the
        // *99 and SMS buttons hidden. charAt(4) needs five characters, so a four-character number
        // throws and keeps the first pass's label.
        try{
            String llamda9 = phoneNumber + "";
            String s = "",s1 = "",s2="",s3="",s4="";

            s = llamda9.charAt(0) + "";
            s1 = llamda9.charAt(1) + "";
            s2 = llamda9.charAt(2) + "";
            s3 = llamda9.charAt(3) + ""; //ordenar el numero de telefono
            s4 = llamda9.charAt(4) + ""; //ordenar el numero de telefono
            // && binds tighter than ||, so this condition reads as either +535 or +5363.
            if (s.equals("+") && s1.equals("5") && s2.equals("3") && s3.equals("5") ||
                    s.equals("+") && s1.equals("5") && s2.equals("3") && s3.equals("6")
                            && s4.equals("3") ) {
                mtipodellamada.setText("LLamada Gratuita");
                mtipodellamada.setTextColor(Color.parseColor("#2fe900"));

            }

            else if (s.equals("9") && s1.equals("9") && s2.equals("5") && s3.equals("3")) {
                mtipodellamada.setText("LLamada con 99 \nCuidado pagas tú");
                mtipodellamada.setTextColor(Color.parseColor("#FF0004"));

            } else {
                mtipodellamada.setText("LLamada desde un fijo \nCuidado pagas tú ");
                mtipodellamada.setTextColor(Color.parseColor("#FF0004"));
                mimgLlamar99.setVisibility(View.GONE);
                mimgSMS.setVisibility(View.GONE);

            }


        }
        catch(Exception ex){
            ex.getMessage();
            ex.printStackTrace();
        }

        // The raw number is shown, not the rewritten one.
        mnumerollama.setText(phoneNumber);

        String nameContacto;
        // The name is looked up only by so with its first three characters dropped when it
        // contains +53, or by so unchanged otherwise. The speech callback also tries the full
        // form.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            String nrtodo = "";
            String nr = "";
            if (so.contains("+53")) {
                for (int i = 0; i < so.length(); i++) {
                    if (i >= 3) {
                        nr += so.charAt(i);
                    }
                    nrtodo = nr;
                }

            }
            else {
                nrtodo = so;
            }
            if (ContactLookup.hasContact(getApplicationContext(), nrtodo) == true) {
                nameContacto = ContactLookup.findContactName(getApplicationContext(), nrtodo);

            } else {
                nameContacto = "";
            }
        } else {
            nameContacto = "";
        }
        if (so.contains("+53")) {
           String nrtodo= "";
            String nr="";
            for (int i = 0; i < so.length(); i++) {
                if (i >= 3) {
                    nr += so.charAt(i);
                    nrtodo = nr;
                }

            }
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (nameContacto.equals("")) {
                }


            }
        }
        // Shows the contact name, else nombreson; when both are empty the label keeps its layout
        // text.
        if (!nameContacto.equals("")) {
            mnombrecontacto.setText(nameContacto);
        } else if (!nombreson.equals("")) {
            mnombrecontacto.setText(nombreson);
        }
        mcardViewcolgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // endCall3 also removes this panel before ending the call.
                    endCall3(Textoavos.this);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });
        mcardViewcogerenllamada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = Textoavos.this;
                Context applicationContext = context.getApplicationContext();
                TelephonyManager telephonyManager =
                        (TelephonyManager) applicationContext.getSystemService(
                        Context.TELEPHONY_SERVICE);
                try {
                    // Android 9 and later answer through TelecomManager, but only when
                    // ANSWER_PHONE_CALLS is granted; otherwise nothing is answered. Older versions
                    // reach the hidden getITelephony method by reflection. Failures are only
                    // printed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        TelecomManager telecomManager =
                                (TelecomManager) applicationContext.getSystemService(Context.TELECOM_SERVICE);
                        if (telecomManager != null) {
                            if (ContextCompat.checkSelfPermission(context,
                                    Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                                telecomManager.acceptRingingCall();
                            }
                        }
                    } else if (telephonyManager != null) {
                        Method m =
                                Class.forName(telephonyManager.getClass().getName())
                                        .getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        com.android.internal.telephony.ITelephony telephonyService =
                                (com.android.internal.telephony.ITelephony) m.invoke(telephonyManager);
                        ITelephony.class.getMethod("answerRingingCall").invoke(telephonyService);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Whether or not answering worked, speech stops and the engine is shut down, so it
                // cannot speak again in this service.
                if (textToSpeech != null) {
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                }
                callActive = false;
                ringing = false;

            }
        });
        mimgCerrarMenuLLamada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only removes the panel; the call itself is not touched.
                try {
                    if (mViewLlamada != null)
                        mWindowManagerLlamada.removeView(mViewLlamada);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        // Captured after the rewrite, so the call, *99 and SMS buttons all use the +53 form for
        // 9953 numbers.
        final String numeroMarcar = so;
        mimgLlamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials directly and needs the CALL_PHONE permission.
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
                Intent in = new Intent(Intent.ACTION_CALL);
                in.setData(Uri.parse("tel:" + numeroMarcar));
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
            }
        });
        mimgLlamar99.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_CALL);
                SharedPreferences sharepref = getSharedPreferences("share_99",
                        Context.MODE_PRIVATE);
                // nrtodoo is the part after the first three characters when +53 appears, otherwise
                // empty; for example +5351234567 → 51234567.
                String nrtodoo = "";
                String nraa = "";
                if (numeroMarcar.contains("+53")) {

                    for (int i = 3; i < numeroMarcar.length(); i++) {
                        nraa += numeroMarcar.charAt(i);
                        nrtodoo = nraa;

                    }

                }
                else {
                    nrtodoo = "";
                }
                // key99 chooses the dial prefix: empty, "null" or "1" gives *99, "2" gives *+99,
                // and "3" gives +539953. Any other value leaves the intent without data. Example:
                // +5351234567 with an empty key99 dials *9951234567.
                if (sharepref.getString("key99", "").equals("")  || sharepref.getString("key99", "")
                        .equals("null")) {
                    in.setData(Uri.parse("tel:*99" + nrtodoo));
                }
                else if (sharepref.getString("key99", "").equals("1")) {
                    in.setData(Uri.parse("tel:*99" + nrtodoo));

                }
                else if (sharepref.getString("key99", "").equals("2")) {
                    in.setData(Uri.parse("tel:*+99" + nrtodoo));

                }
                else if (sharepref.getString("key99", "").equals("3")) {
                    in.setData(Uri.parse("tel:+539953" + nrtodoo));

                }
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
            }
        });

        mimgSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a messaging app addressed to numeroMarcar; nothing is sent automatically.
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("sms:" + numeroMarcar));
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
            }
        });
        // From Android 6 the overlay needs the draw-over-apps permission. Without it only a toast
        // is shown and the panel is never added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(Textoavos.this)) {
            Toast.makeText(getApplicationContext(), "BAGData: no hay permisos "
                            + "de superposición de pantalla", Toast.LENGTH_LONG)
                    .show();
        } else {
            // The panel is added only for a non-empty number and when keyvnotillama is "si";
            // errors from addView are ignored.
            try {
                if (!so.equals("")) {
                    if (share_notificasion_llamada.getString("keyvnotillama", "").equals("si")) {
                        mWindowManagerLlamada.addView(mViewLlamada, mParamsLlamadas);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Removes the panel first, then ends the call by Android version. It starts an EndCallTimer in
     * every path except when Android 9+ returns no TelecomManager. audioManager is set first
     * because the timer's onFinish uses it.
     */
    public static void endCall3(Textoavos textoavos) {
        textoavos.audioManager = (AudioManager) textoavos.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            if (mViewLlamada != null) mWindowManagerLlamada.removeView(mViewLlamada);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        Context applicationContext = textoavos.getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager =
                        (TelecomManager) applicationContext.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager == null) {
                    return;
                }
                // Without ANSWER_PHONE_CALLS the call is not ended on Android 9+, but the timer
                // still starts.
                if (ContextCompat.checkSelfPermission(textoavos,
                        Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                    textoavos.new EndCallTimer(textoavos.timerDelayUnits * 100).start();
                } else {
                    TelecomCompat.endCall(telecomManager);
                    textoavos.new EndCallTimer(textoavos.timerDelayUnits * 100).start();
                }
            } else {
                // Antes de Android 9 se cuelga mediante la interfaz interna ITelephony
                Method m =
                        Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                // Reflection reaches the hidden getITelephony on the runtime TelephonyManager
                // class, and endCall is then invoked on the returned ITelephony.
                m.setAccessible(true);
                com.android.internal.telephony.ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager);
                ITelephony.class.getMethod("endCall").invoke(telephonyService);
                textoavos.new EndCallTimer(textoavos.timerDelayUnits * 100).start();
            }

        } catch (Exception exception) {
            // A reflection or telecom failure still starts the timer.
            textoavos.new EndCallTimer(textoavos.timerDelayUnits * 100).start();
            exception.printStackTrace();
        }

    }

    /**
     * Last y written during a drag, as a decimal string; null until the first ACTION_MOVE.
     */
    public String positionText;

    @Override
    public void onDestroy() {
        // Releases the speech engine and removes the panel. removeView on a panel already removed
        // by the close or hang-up button throws, and that exception is ignored.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        try {
            if (mViewLlamada != null) mWindowManagerLlamada.removeView(mViewLlamada);
        } catch (Exception e) {

        }

        super.onDestroy();
    }
}
