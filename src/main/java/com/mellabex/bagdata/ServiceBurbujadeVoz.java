/*
 * Runs a hands-free Spanish voice assistant in a floating overlay bubble owned by a started
 * service. onCreate shows the bubble, creates the recognizer and text-to-speech engine, and starts
 * listening. RecognitionCallback.onResults passes the first hypothesis to processCommand, a state
 * machine on commandState. State 0 parses a new command; the other states read a yes/no reply or a
 * list number, then dial, open SMS, WhatsApp or an app, or stop the service. speak and
 * scheduleListen form the prompt-then-listen cycle, and findContacts and the app list fill shared
 * lists that the numbered-choice states index into.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.LevenshteinSimilarity;
import app.ui.TextUtils2;
import app.qr.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import androidx.core.content.ContextCompat;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Must be started with startService, because onBind throws and binding fails. Dialog state lives
 * in instance fields that processCommand reads and writes between utterances. speechSynth,
 * statusText and lastSpoken are static so that the static speak and TtsInitListener can reach
 * them.
 */
public class ServiceBurbujadeVoz extends Service {
    public WindowManager windowManager;
    public View           bubbleView;
    /**
     * Set in onCreate and cleared in onDestroy. speak wraps its use in a try because the field is
     * null before the bubble is inflated and after the service ends.
     */
    public static TextView statusText;

    public WindowManager.LayoutParams bubbleParams;
    /**
     * Only the "tamano" key is read, as a text size in sp for statusText.
     */
    public SharedPreferences sizePrefs;
    public SharedPreferences colorPrefs;
    public LinearLayout colorLayout;
    public LinearLayout backgroundLayout;
    public Intent   recognizerIntent;
    public SpeechRecognizer speechRecognizer;
    /**
     * Created in onCreate with TtsInitListener, which sets its language once the engine is ready.
     * onDestroy shuts it down and nulls it, after which speak and scheduleListen skip it.
     */
    public static TextToSpeech speechSynth;
    /**
     * Counts consecutive onRmsChanged callbacks whose level was exactly 10. Any other level, and
     * every onResults, resets it to 0; reaching 200 hands over to ComandoDeVoz.
     */
    public int silenceCount = 0;
    public Locale spanishLocale = new Locale("es_ES");
    /**
     * Holds every hypothesis from the latest onResults, in the recognizer's order. Element 0 is
     * what processCommand receives; the rest serve as alternates for app search, contact search
     * and number parsing.
     */
    public ArrayList<String> recognitionResults;
    /**
     * Parallel with contactNumbers, so the same index means the same contact. Each findContacts
     * call rebuilds both, and states 12, 17 and 19 read them.
     */
    public ArrayList<String> contactNames;
    public ArrayList<String> contactNumbers;
    /**
     * Launcher labels and their package names, parallel by index. The first open-app command fills
     * them once, and they are kept for the life of the service.
     */
    public ArrayList<String> appLabels;
    public ArrayList<String> appPackages;
    /**
     * Incremented on every add in findContacts, so it equals contactNames.size() after a search.
     */
    public int contactMatchCount = 0;
    /**
     * Carries the dial or message target from a question to its confirming reply: a contact number
     * for states 13, 16 and 20, or a code for state 8.
     */
    public String pendingNumber = "";
    /**
     * Picks which lists states 14 and 15 index. True means appLabels and appPackages; false means
     * matchedAppLabels and matchedAppPackages.
     */
    public boolean allAppsMode = true;
    public ArrayList<String> matchedAppLabels;
    public ArrayList<String> matchedAppPackages;
    /**
     * Index into the list chosen by allAppsMode, set on entering state 15.
     */
    public int selectedAppIndex;
    /**
     * Set while the app list loads. While true, onResults ignores results and scheduleListen does
     * not restart recognition.
     */
    public boolean listeningPaused;
    /**
     * Dialog state read by processCommand. 0 waits for a command and 3 follows the help list. 5 to
     * 8, 13, 15, 16, 18 and 20 wait for a confirmation, 11 waits for what to query, and 12, 14, 17
     * and 19 wait for a list number.
     */
    public int commandState = 0;
    /**
     * Last text passed to the synthesizer, so speak can skip saying the same prompt twice in a
     * row.
     */
    public static String lastSpoken="";

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public final void onCreate() {
        super.onCreate();
        // A value other than 0 means RECORD_AUDIO is not granted, since PERMISSION_GRANTED is 0.
        // The service asks itself to stop and returns before any field is set, which is why
        // onDestroy checks every resource for null.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)!= 0 ) {
            Toast.makeText(getApplicationContext(),"Se necesitan los permisos para usaar el micrófono",Toast.LENGTH_LONG).show();
            Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
            getApplicationContext().stopService(intentserv);
            return;

        }else
        if (SpeechRecognizer.isRecognitionAvailable(getApplicationContext())){
                speechRecognizer=SpeechRecognizer.createSpeechRecognizer(ServiceBurbujadeVoz.this);
                sizePrefs=getSharedPreferences("share_tamano_burbuja", MODE_PRIVATE);
                colorPrefs=getSharedPreferences("color_share",MODE_PRIVATE);
                windowManager=(WindowManager)getSystemService(WINDOW_SERVICE);
                bubbleView=LayoutInflater.from(this).inflate(R.layout.bubble_layout_voz,null);
                new TextView(ServiceBurbujadeVoz.this);
                // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 on; older releases use
                // TYPE_PHONE.
                int layoutType = Build.VERSION.SDK_INT < 26 ? WindowManager.LayoutParams.TYPE_PHONE :WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                // FLAG_NOT_FOCUSABLE keeps key input and focus with the app under the bubble.
                // TRANSLUCENT allows see-through backgrounds.
                bubbleParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,layoutType,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the
                // bubble starts at the top, 100 pixels right of the left edge.
                bubbleParams.gravity=Gravity.LEFT|Gravity.TOP;
                bubbleParams.x=100;
                bubbleParams.y=0;
                // Static so that the static speak can write prompts into it.
                statusText = bubbleView.findViewById(R.id.text_timer);
                colorLayout = bubbleView.findViewById(R.id.linear_color);
                backgroundLayout = bubbleView.findViewById(R.id.linear_fondo);
                ImageView imagecerrar=bubbleView.findViewById(R.id.imageViewcerrarvoz);
                // The close icon ends the whole service, which runs onDestroy and removes the
                // bubble.
                imagecerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                        getApplicationContext().stopService(intentserv);
                    }
                });

                // If the stored size is not a number, parseInt throws and the empty catch skips
                // the remaining styling, but the bubble is still added. Example: a stored "18"
                // sets the status text to 18 sp. The string "null" is treated like an empty
                // setting.
                try{
                    String sizekey=sizePrefs.getString("tamano","");
                    String colorkey=colorPrefs.getString("colorkey","");
                    colorLayout.setElevation(2f);
                    backgroundLayout.setElevation(2f);
                    if (!sizekey.equals("")&&!sizekey.equals("null")){
                        int size = Integer.parseInt(sizekey);
                        statusText.setTextSize(size);

                    }
                    colorkey=colorPrefs.getString("colorkey", "");
                    if(colorkey.equals("")||colorkey.equals("null")){
                        colorkey="defecto";
                    }
                    backgroundLayout.setPadding(0,1,5,5);
                    colorLayout.setPadding(0,0,0,0);
                }catch(Exception e){}
                // Any failure of addView is swallowed, so recognition still starts even if no
                // bubble appears.
                try{windowManager.addView(bubbleView, bubbleParams);}catch(Exception e){}
                recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // Free-form model with Spanish (Spain) as the language tag. The same intent is
                // reused for every later startListening call.
                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-ES");
                RecognitionCallback textListener = new RecognitionCallback() ;
                // The listener must be set before the first startListening below so that the first
                // results are delivered.
                speechRecognizer.setRecognitionListener(textListener);
                commandState = 0;
                // Initialisation is asynchronous. TtsInitListener sets the language later, so the
                // engine is not set to Spanish until then.
                speechSynth = new TextToSpeech(getApplicationContext(), new TtsInitListener());
                try {
                    statusText.setText("Diga un comando");
                } catch(Exception e) {
                    e.printStackTrace();
                }
                // Starts the first listening round. Later rounds are started by onError, by
                // scheduleListen or by the direct startListening calls in processCommand.
                speechRecognizer.startListening(recognizerIntent);

            }else{
                Toast.makeText(getApplicationContext(),"No tiene ningún servicio de voz instalado",Toast.LENGTH_SHORT).show();
                Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(intentserv);
            }

    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops any prompt in progress and releases the engine. Nulling the static field makes
        // speak and scheduleListen do nothing afterwards.
        if (speechSynth!=null){
            speechSynth.stop();
            speechSynth.shutdown();
            speechSynth = null;
        }
        // bubbleView stays null when onCreate returned early, and removeView throws if the view
        // was never added, so both cases are covered.
        try{if(bubbleView!=null){
            windowManager.removeView(bubbleView);
        }}catch(Exception e){}
        // Cleared so that the static field keeps no reference to the destroyed view.
        statusText = null;
        // Releases the recognizer; it is null when onCreate returned before creating it.
        if(speechRecognizer!=null)
            speechRecognizer.destroy();

    }
    /* Recognition Listener */

    public final class RecognitionCallback implements RecognitionListener {
        /**
         * Only onRmsChanged, onError and onResults act; the other callbacks are left empty.
         */
        @Override
        public void onReadyForSpeech(Bundle params) {
        }
        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            String text = String.valueOf(silenceCount);
            // Any level other than exactly 10 breaks the run. Trace: 200 callbacks in a row at 10
            // take silenceCount from 0 to 200, while one reading of 9.5 in between starts it over
            // from 0.
            if(rmsdB != 10) silenceCount = 0;

            // The upper bound stops the count at 200, so it never passes the launch threshold.
            if(silenceCount > -1 && silenceCount < 200 && rmsdB == 10){
                silenceCount++;
            }
            // At 200 the service opens ComandoDeVoz in a new task, which a service context needs
            // because it has no task of its own. It then asks itself to stop.
            if(silenceCount == 200 ){
                Intent intent = new Intent(getApplicationContext(), ComandoDeVoz.class);
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                intentserv.addFlags(FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().stopService(intentserv);
            }
        }
        @Override
        public void onBufferReceived(byte[] buffer) {
        }
        @Override
        public void onEndOfSpeech() {
        }
        @Override
        public void onError(int error) {
            // Every error, such as no match or a timeout, starts a new listening round at once.
            // This keeps the loop alive without going through scheduleListen.
            speechRecognizer.startListening(recognizerIntent);
        }
        @Override
        public void onResults(Bundle results) {
            // A final result ends any silent run.
            silenceCount = 0;
            ArrayList<String> matches = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            recognitionResults=new ArrayList<String>();
            recognitionResults=matches;
            // All hypotheses are shown one per line in a bubble toast, so the user sees what was
            // heard.
            String text = "";
            for (int i = 0; i < matches.size(); i++) {
                text += "\n"+matches.get(i);
            }
            AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,text, 0);
            // Only the first hypothesis becomes the command. onResults does not restart listening
            // itself, so every processCommand path that wants more input must call scheduleListen
            // or startListening.
            if (!listeningPaused)
                processCommand(matches.get(0));
        }
        @Override
        public void onPartialResults(Bundle partialResults) {
        }
        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }

    /* Send to the speech Synth*/

    public static void speak(String what,String sound){
        // what is the text shown in the bubble and sound is the text spoken aloud. setText sits in
        // a try because statusText is null outside the service's life.
        try {
            statusText.setText(what);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // A repeat of the previous spoken text is only shown, not spoken. Example: two "Repita su
        // comando" prompts in a row are said once.
        if (!sound.equals(lastSpoken)){
            if(speechSynth != null) {
                // stop cuts off the current utterance, and QUEUE_FLUSH drops anything still
                // queued.
                if (speechSynth.isSpeaking()) speechSynth.stop();
                speechSynth.speak(sound, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
        // Updated even when no synthesizer exists, so the next identical prompt is still skipped.
        lastSpoken=sound;
    }

    /* Listen Default Schedule */

    public final void scheduleListen(){
        // Polls every 400 ms and restarts recognition only once the synthesizer is silent, so the
        // recognizer does not pick up the app's own prompt. Trace: a prompt lasting 1.5 s is seen
        // speaking at 400, 800 and 1200 ms, and listening starts at 1600 ms. The Handler binds to
        // the calling thread's looper.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the service has been destroyed, speechSynth is null and the poll ends
                // without restarting anything.
                if(speechSynth!=null){
                    if (speechSynth.isSpeaking()) {

                        handler.postDelayed(this, 400);
                    } else if (!listeningPaused) {
                        speechRecognizer.startListening(recognizerIntent);
                    }
                }
            }
        }, 400);
    }


    /* Word to Number Transformer */

    public static String singleWordToDigit(String wordData){
        // Exact match only. A digit word from "cero" to "nueve" becomes its digit; anything else,
        // including extra spaces or capitals, gives "".
        String number="";

        switch (wordData){
            case "cero": return "0";
            case "uno": return "1";
            case "dos": return "2";
            case "tres": return "3";
            case "cuatro": return "4";
            case "cinco": return "5";
            case "seis": return "6";
            case "siete": return "7";
            case "ocho": return "8";
            case "nueve": return "9";
            default: return number;
        }
    }
    /**
     * Turns a Spanish number word from 0 to 99 into digits, or returns "" when nothing is
     * recognized. Callers pass the result to Integer.parseInt, so "" raises NumberFormatException,
     * which they treat as not a number.
     */
    public static String wordToNumber(String wordData){
        String number="";
        // Single digits are checked first, so "dos" returns "2" before any tens test.
        if(!singleWordToDigit(wordData).equals("")){
            return singleWordToDigit(wordData);
        }
        // Ten to nineteen are single words and must match exactly.
        switch (wordData){
            case "once": return "11";
            case "doce": return "12";
            case "trece": return "13";
            case "catorce": return "14";
            case "quince": return "15";
            case "dieciseis": return "16";
            case "diecisiete": return "17";
            case "dieciocho": return "18";
            case "diecinueve": return "19";
            case "diez": return "10";
        }

        // Later matches take precedence over earlier ones
        if (wordData.contains("noventa")) {
            // For a compound, the tens phrase is removed and the rest, without spaces, must be a
            // digit word. Trace: "noventa y dos" becomes " dos", then "dos", then "2", giving
            // "92". If the rest is not a digit word, only the tens digit remains.
            if (wordData.contains("y")) {
                String decena = "9";
                String unidad = singleWordToDigit(wordData.replace("noventa y", "").replace(" ", ""));
                number = decena + unidad;
            } else
                number = "90";
        }

        if (wordData.contains("ochenta")) {
            if (wordData.contains("y")) {
                String decena = "8";
                String unidad = singleWordToDigit(wordData.replace("ochenta y", "").replace(" ", ""));
                number = decena + unidad;
            } else
                number = "80";
        }
        if (wordData.contains("setenta")) {
            if (wordData.contains("y")) {
                String decena = "7";
                String unidad = singleWordToDigit(wordData.replace("setenta y", "").replace(" ", ""));
                number = decena + unidad;
            } else
                number = "70";
        }
        if (wordData.contains("sesenta")) {
            if (wordData.contains("y")) {
                String decena = "6";
                String unidad = singleWordToDigit(wordData.replace("sesenta y", "").replace(" ", ""));
                number = decena + unidad;
            } else
                number = "60";
        }
        if (wordData.contains("cincuenta")) {
            if (wordData.contains("y")) {
                String decena = "5";
                String unidad = singleWordToDigit(wordData.replace("cincuenta y", "").replace(" ", ""));
                number = decena + unidad;
            } else
                number = "50";
        }
        if (wordData.contains("cuarenta")) {
            if (wordData.contains("y")) {
                String decena = "4";
                String unidad = singleWordToDigit(wordData.replace("cuarenta y", "").replace(" ", ""));
                number = decena + unidad;
            } else
                number = "40";
        }
        // Also accepts the spelling "tranta", which is removed the same way.
        if (wordData.contains("treinta") || wordData.contains("tranta")) {
            if (wordData.contains("y")) {
                String decena = "3";
                String unidad = singleWordToDigit(wordData.replace("treinta y", "").replace("tranta y", "").replace(" ", ""));
                number = decena + unidad;
            } else
                number = "30";
        }
        // The same goes for "vente". One-word forms such as "veintidos" contain neither "veinte"
        // nor "vente", so they give "".
        if (wordData.contains("veinte") || wordData.contains("vente")) {
            if (wordData.contains("y")) {
                String decena = "2";
                String unidad = singleWordToDigit(wordData.replace("veinte y", "").replace("vente y", "").replace(" ", ""));
                number = decena + unidad;
            } else
                number = "20";
        }

        // "" means no number word was found.
        return number;
    }
    /* Recoginition Command Processors */

    /** Only a whole word "si" or "sí" counts as yes, so a reply such as "así no" is no yes. */
    static boolean isAffirmative(String reply) {
        // Splitting on whitespace and punctuation, including the inverted marks, isolates whole
        // words. Example: "¿sí?" splits into "" and "sí" and counts as yes, while "sino" does not.
        // processCommand lowercases first, so "Sí" also matches.
        for (String word : reply.split("[\\s.,;:!?¡¿]+")) {
            if (word.equals("si") || word.equals("sí")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles one recognized utterance. The exit words and "comando" are checked in every state;
     * otherwise commandState selects a branch. Most branches end by speaking a prompt and calling
     * scheduleListen. Branches without a return fall through to the final lines, which stop the
     * service, so a confirmed action such as placing a call also ends the session.
     */
    public final void processCommand(String command) {
        // Lowercased once, so every keyword test below compares against lowercase text.
        command=command.toLowerCase();
        // Processing of this command ends with the stop request.
        if (command.contains("salir")|| command.contains("cerrar")) {
            Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
            getApplicationContext().stopService(intentserv);
            return;
        }
        // "comando" anywhere shows the help list. State 3 then makes the next utterance only reset
        // the state to 0 instead of running as a command.
        if (command.contains("comando")) {
            commandState = 3;
            speak("-Salir o Cerrar (Cierra el reconociminto de voz)\n\n" +
                    "-Consultar saldo.\n\n" +
                    "-Consultar bono.\n\n" +
                    "-Consultar datos.\n\n" +
                    "-Consultar plan voz(minutos) .\n\n" +
                    "-Consultar plan sms(mensajes) .\n\n" +
                    "-Llamar (Seleciona manual un contacto para llamar)\n\n" +
                    "-Llamar a @Nombre de su contacto. (Despues elija como deseas realizar la llamada)\n\n" +
                    "-Llamar con 99. (Seleciona manual un contacto para llamar con 99) \n\n" +
                    "-Llamar con número oculto. (Seleciona manual un contacto para número privado) \n\n" +
                    "-Abrir  @Nombre de alguna apk (Para abrir culquier aplicasion intalada en su móvil)\n\n" +
                    "-WhatsApp @Nombre de su contacto (Para abrir el WhatsApp directo dealguno desus contactos)\n\n" +
                    "-Enviar sms a @Nombre de su contacto","Estos son los comandos disponibles por ahora");
            scheduleListen();
            return;
        }
        if (commandState == 3) {
            commandState = 0;
            scheduleListen();
            return;
        }
        if (commandState == 0) {
            // "llama" also matches "llamar" and "llamada". The tests run in order: *99, then
            // hidden number, then a named contact, then a plain call confirmation. Example:
            // "llamar a ana con 99" contains "99" and goes to state 5 without a contact search.
            if (command.contains("llama")) {
                boolean llamar = false;
                if (command.contains("llama a") || command.contains("llamar a") || command.contains("llamada a")) {
                    llamar = true;
                }
                // Removing the phrase leaves the name. Trace: "llamar a juan" does not contain
                // "llama a", so only "llamar a" is removed, giving " juan"; findContacts then
                // strips the space.
                String callTarget = command.replace("llama a", "").replace("llamar a", "").replace("llamada a", "");
                if (command.contains("llama") && command.contains("99")) {
                    speak("Deseas llamar con *99 \n Si o No ?","Deseas llamar con *99?");
                    try {
                        commandState = 5;
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();
                    return;
                }
                if (command.contains("llama") && (command.contains("oculto") || command.contains("privado"))) {
                    speak("Deseas llamar con número oculto\n Si o No ?","Deseas llamar con número oculto?");
                    try {
                        commandState = 6;
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();
                    return;
                }
                // One match asks for confirmation and moves to state 13 with the number stored.
                // Several matches are listed from 1, with 0 meaning a wrong search, and the dialog
                // moves to state 12.
                if (llamar && findContacts(getApplicationContext(), callTarget)) {
                    if (contactMatchCount == 1) {
                        speak("Deseas realizar una llamada a " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n" + " Si o No ?","Deseas realizar una llamada a " + contactNames.get(0) + "?");
                        commandState = 13;
                        pendingNumber = contactNumbers.get(0);
                    } else {
                        commandState = 12;
                        String options = "0. Busqueda erronea\n";
                        for (int i = 0; i < contactNames.size(); i++) {
                            options += (i + 1) + ". " + contactNames.get(i) + " (" + contactNumbers.get(i) + ")\n";
                        }
                        speak("A que contacto deseas llamar? o Repita el nombre\n" + options, "A que contacto deseas llamar?");
                    }
                    scheduleListen();
                    return;
                }
                // Reached when no target phrase was said or no contact matched; state 7 then
                // confirms a plain call.
                speak("Deseas realizar una llamada\n Si o No ?","Deseas realizar una llamada?");
                try {
                    commandState = 7;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                }
                scheduleListen();
                return;
            }
            if(command.contains("sms")||command.contains("mensaje")){
                boolean SMS = false;
                // SMS is set only when a target phrase was said. smsTarget below is the command
                // with those phrases removed.
                if (command.contains("sms a")||command.contains("mesnaje a") || command.contains("enviar mesnsaje a") || command.contains("enviar sms a") || command.contains("escibir sms a") || command.contains("mensaje a")) {
                    SMS = true;
                }
                String smsTarget = command.replace("enviar mensaje a", "").replace("mensaje a", "").replace("sms a", "").replace("mesnaje a", "").replace("enviar mesnsaje a", "").replace("enviar sms a", "").replace("escibir sms a","");
                if(SMS){
                    // When a target was said but no contact matches, control leaves this block and
                    // continues to the later keyword tests.
                    if (findContacts(getApplicationContext(), smsTarget)) {
                        if (contactMatchCount == 1) {
                            speak("Deseas enviar una sms a " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n" + " Si o No ?","Deseas enviar una sms a " + contactNames.get(0) + "?");
                            commandState = 20;
                            pendingNumber = contactNumbers.get(0);
                        }
                        else {
                            commandState = 19;
                            String options = "0. Busqueda erronea\n";
                            for (int i = 0; i < contactNames.size(); i++) {
                                options += (i + 1) + ". " + contactNames.get(i) + " (" + contactNumbers.get(i) + ")\n";
                            }
                            speak("A que contacto deseas enviar un sms? o Repita el nombre\n" + options,"A que contacto deseas enviar un sms? o Repita el nombre");
                        }
                        // Unlike most branches, the sms branches start listening directly rather
                        // than through scheduleListen. Listening can therefore begin while the
                        // prompt is still being spoken.
                        if (!listeningPaused)
                            speechRecognizer.startListening(recognizerIntent);
                        return;
                    }
                }else{
                    speak("Deseas enviar un sms \n Si o No ?","Deseas enviar un sms?");
                    try {
                        commandState = 18;
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    if (!listeningPaused)
                        speechRecognizer.startListening(recognizerIntent);
                    return;
                }
            }


            // The first keyword found picks the query. Each one sets state 8 and stores the dial
            // code paired with its prompt. Without a known keyword the user is asked which one,
            // and state 11 waits for it.
            if (command.contains("consultar")||command.contains("comprovar")) {
                if (command.contains("saldo")) {
                    speak("Deseas consultar su saldo \n Si o No ?","Deseas consultar su saldo?");
                    try {
                        commandState = 8;
                        // %23 is percent-encoding, which Uri.parse in state 8 keeps as part of the
                        // tel: number instead of starting a fragment.
                        pendingNumber = "*222%23";
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();

                } else if (command.contains("datos")) {
                    speak("Deseas consultar los megas de datos \n Si o No ?","Deseas consultar los megas de datos?");
                    try {
                        commandState = 8;
                        pendingNumber = "*222*328%23";
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();

                } else if (command.contains("bono")) {
                    speak("Deseas consultar sus bonos \n Si o No ?","Deseas consultar sus bonos?");
                    try {
                        commandState = 8;
                        pendingNumber = "*222*266%23";
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();

                } else if (command.contains("minutos")||command.contains("voz")) {
                    speak("Deseas consultar su plan de voz \n Si o No ?","Deseas consultar su plan de voz?");
                    try {
                        commandState = 8;
                        pendingNumber = "*222*869%23";
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();

                } else if (command.contains("sms")||command.contains("mensajes")) {
                    speak("Deseas consultar su plan de sms \n Si o No ?","Deseas consultar su plan de sms?");
                    try {
                        commandState = 8;
                        pendingNumber = "*222*767%23";
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();

                } else {
                    speak("Diga que quiere consultar \n *Saldo\n*Datos\n*Bono\n" +
                            "Plan Voz\n" +
                            "PLan SMS","Diga que quiere consultar?");
                    try {
                        commandState = 11;
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();
                }
                return;
            }
            if (command.contains("abrir") || command.contains("abre")) {
                // The flag is set while the app list loads, so onResults and scheduleListen hold
                // off. It is cleared again before the search.
                listeningPaused = true;
                if (appLabels == null || appLabels.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Espere...Cargando aplicasiones ", Toast.LENGTH_LONG).show();
                    appLabels = new ArrayList<String>();
                    appPackages = new ArrayList<String>();
                    // Every activity matching ACTION_MAIN with CATEGORY_LAUNCHER is listed, so an
                    // app with two launcher entries appears twice. Labels and packages are added
                    // in pairs to stay aligned.
                    Intent intent3 = new Intent(Intent.ACTION_MAIN, null);
                    intent3.addCategory(Intent.CATEGORY_LAUNCHER);
                    for (ResolveInfo ri : getApplicationContext().getPackageManager().queryIntentActivities(intent3, 0)) {
                        appLabels.add("" + ri.activityInfo.applicationInfo.loadLabel(getApplicationContext().getPackageManager()).toString() + "");
                        appPackages.add("" + ri.activityInfo.packageName + "");
                    }

                }
                listeningPaused = false;
                // A bare "abrir" or "abre" lists every app numbered from 1 and waits in state 14
                // with allAppsMode on.
                if (command.equals("abrir") || command.equals("abre")) {
                    String options = "0. Busqueda erronea\n";
                    for (int i = 0; i < appLabels.size(); i++) {
                        options += (i + 1) + ". " + appLabels.get(i) + "\n";
                    }
                    allAppsMode=true;
                    speak("Diga el número de su apk o repita el nombre para minimizar la busqueda\n" + options,"Diga el número de su apk");
                    try {
                        commandState = 14;
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                    }
                    scheduleListen();
                    return;
                } else if (command.contains("abrir") || command.contains("abre")) {
                    // Strips the verb and the acute accents from lowercase vowels, so the target
                    // compares with labels treated the same way. Example: "abrir cámara" becomes
                    // "camara".
                    String commandTarget = command.replace("abrir ", "").replace("abre ", "").replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u");
                    String alternateTarget = "";
                    // The second hypothesis is kept as an alternate and used only when the first
                    // finds nothing. With a single hypothesis it stays "".
                    if (recognitionResults.size()>1) {
                        alternateTarget = recognitionResults.get(1).replace("abrir ", "").replace("abre ", "").replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u");
                    }
                    matchedAppLabels = new ArrayList<String>();
                    matchedAppPackages = new ArrayList<String>();
                    for (int i = 0; i < appLabels.size(); i++) {
                        String label = appLabels.get(i).replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u");
                        // An app matches when either string contains the other. Failing that, it
                        // matches when LevenshteinSimilarity's similarity times 100 reaches 50.
                        if (label.contains(commandTarget) || commandTarget.contains(label)) {
                            matchedAppLabels.add(appLabels.get(i));
                            matchedAppPackages.add(appPackages.get(i));
                        } else {
                            LevenshteinSimilarity lvs = new LevenshteinSimilarity();
                            lvs.computeDistance(commandTarget, label);
                            float percentage = lvs.similarity() * 100;
                            if (percentage >= 50) {
                                matchedAppLabels.add(appLabels.get(i));
                                matchedAppPackages.add(appPackages.get(i));
                            }
                        }
                    }
                    // Second pass with the alternate target. Because any label contains "", an
                    // empty alternate makes this pass match every app.
                    if (matchedAppLabels.size() == 0) {
                        for (int i = 0; i < appLabels.size(); i++) {
                            String label = appLabels.get(i).replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u");
                            if (label.contains(alternateTarget) || alternateTarget.contains(label)) {
                                matchedAppLabels.add(appLabels.get(i));
                                matchedAppPackages.add(appPackages.get(i));
                            } else {
                                LevenshteinSimilarity lvs = new LevenshteinSimilarity();
                                lvs.computeDistance(alternateTarget, label);
                                float percentage = lvs.similarity() * 100;
                                if (percentage >= 50) {
                                    matchedAppLabels.add(appLabels.get(i));
                                    matchedAppPackages.add(appPackages.get(i));
                                }
                            }
                        }
                    }
                    // A single match is confirmed directly in state 15 at index 0. Anything else,
                    // including no match, becomes a numbered list for state 14, drawn from the
                    // matched lists.
                    if (matchedAppLabels.size() == 1) {
                        speak("Deseas abrir " + matchedAppLabels.get(0) + "?\n Si o No",
                                "Deseas abrir " + matchedAppLabels.get(0) + "?");
                        allAppsMode = false;
                        selectedAppIndex = 0;
                        try {
                            commandState = 15;
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                        }
                        scheduleListen();
                        return;
                    } else {
                        String options = "0. Busqueda erronea\n";
                        for (int i = 0; i < matchedAppLabels.size(); i++) {
                            options += (i + 1) + ". " + matchedAppLabels.get(i) + "\n";
                        }
                        allAppsMode = false;
                        speak("Diga el número de su apk o repita el nombre \n" + options,"Diga el número de su apk");
                        try {
                            commandState = 14;
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);
                        }
                        scheduleListen();
                        return;
                    }

                }

            }
            // The word "whatsapp" is removed and the rest is searched as a contact name; one match
            // waits in state 16, several in state 17. If no contact is found, the command falls to
            // the unrecognized prompt below.
            if(command.toLowerCase().contains("whatsapp")){
                command=command.toLowerCase().replace("whatsapp", "");
                if (findContacts(getApplicationContext(), command)) {
                    if (contactMatchCount == 1) {
                        speak("Deseas abrir el WhatsApp de " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n" + " Si o No ?","Deseas abrir el WhatsApp de " + contactNames.get(0) + "?");
                        commandState = 16;
                        pendingNumber = contactNumbers.get(0);
                    } else {
                        commandState = 17;
                        String options = "0. Busqueda erronea\n";
                        for (int i = 0; i < contactNames.size(); i++) {
                            options += (i + 1) + ". " + contactNames.get(i) + " (" + contactNumbers.get(i) + ")\n";
                        }
                        speak("A que contacto deseas abrir en WhatsApp o Repita el nombre\n" + options,"A que contacto deseas abrir en WhatsApp?");
                    }
                    scheduleListen();
                    return;
                }
            }
            // Nothing matched, so the state stays 0 and the user is asked again.
            speak("No se reconocio ningún comando\n Repita su comando","Repita su comando");
            try {
                commandState=0;
            } catch (ActivityNotFoundException e) {
                AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

            }
            scheduleListen();
            return;
        }
        // Yes is tested before no in every confirm state.
        boolean afirmative = isAffirmative(command);
        // A yes opens Llamada_99Activity and then falls through to the final stop; a no stops at
        // once.
        if (commandState == 5) {
            if (afirmative) {
                Intent intent = new Intent(getApplicationContext(), Llamada_99Activity.class);
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else {
                if (command.contains("No") || command.contains("no")) {
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                } else
                    scheduleListen();
                return;

            }

        }
        // Same pattern as state 5, opening LlamadaOcultoActivity on yes.
        if (commandState == 6) {
            if (afirmative) {
                Intent intent = new Intent(getApplicationContext(), LlamadaOcultoActivity.class);
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else {
                if (command.contains("no")) {
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                } else
                    scheduleListen();
                return;

            }
        }
        // Same pattern, opening llamadanormal on yes.
        if (commandState == 7) {
            if (afirmative) {
                Intent intent = new Intent(getApplicationContext(), llamadanormal.class);
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else {
                if (command.contains("no")||command.contains("No")) {
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                } else
                    scheduleListen();
                return;

            }
        }
        // A yes dials pendingNumber with ACTION_CALL, which places the call directly rather than
        // opening the dialer. The service then stops at the end.
        if (commandState == 8) {
            if (afirmative) {
                Intent intent = AppUtils.intentWithAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + pendingNumber));
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else {
                if (command.contains("no")||command.contains("No")) {
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                } else
                    scheduleListen();
                return;

            }
        }
        // Same keyword table as the query branch of state 0, now without needing "consultar". A
        // reply with none of the keywords falls through to the final stop.
        if (commandState == 11) {
            if (command.contains("saldo")) {
                speak("Deseas consultar su saldo \n Si o No ?","Deseas consultar su saldo?");
                try {
                    commandState = 8;
                    pendingNumber = "*222%23";
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;

            } else if (command.contains("datos")) {
                speak("Deseas consultar los megas de datos \n Si o No ?","Deseas consultar los megas de datos?");
                try {
                    commandState = 8;
                    pendingNumber = "*222*328%23";
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;

            } else if (command.contains("bono")) {
                speak("Deseas consultar sus bonos \n Si o No ?","Deseas consultar sus bonos?");
                try {
                    commandState = 8;
                    pendingNumber = "*222*266%23";
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;

            } else if (command.contains("minutos")||command.contains("voz")) {
                speak("Deseas consultar su plan de voz \n Si o No ?","Deseas consultar su plan de voz?");
                try {
                    commandState = 8;
                    pendingNumber = "*222*869%23";
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;

            } else if (command.contains("sms")||command.contains("mensajes")) {
                speak("Deseas consultar su plan de sms \n Si o No ?","Deseas consultar su plan de sms?");
                try {
                    commandState = 8;
                    pendingNumber = "*222*767%23";
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;

            }
        }

        // Number choice for a call. The reply is tried as digits, then as a number word, then
        // every hypothesis is tried the same way. The last hypothesis that parses sets unitChoice,
        // and any success sets isNumber. Example: hypotheses "dose", "2" and "tos" give unitChoice
        // 2. If nothing parses, unitChoice stays -1.
        if (commandState == 12) {
            boolean isNumber = false;
            int unitChoice = -1;
            try {
                unitChoice = Integer.parseInt(command);
                isNumber = true;
            } catch (Exception e) {
            }
            if (!isNumber) {
                try {
                    unitChoice = Integer.parseInt(wordToNumber(command));
                    isNumber=true;
                } catch (Exception e) {
                }
                if (!isNumber)
                    try {
                        // Each slot records whether hypothesis i parsed; isNumber becomes true if
                        // any did.
                        boolean isErrorMode[] = new boolean[recognitionResults.size()];
                        for (int i = 0; i < recognitionResults.size(); i++) {
                            isErrorMode[i] = true;
                            try {
                                unitChoice = Integer.parseInt(recognitionResults.get(i));
                            } catch (Exception e_0) {
                                try {
                                    unitChoice = Integer.parseInt(wordToNumber(recognitionResults.get(i)));
                                } catch (Exception e) {
                                    isErrorMode[i] = false;
                                }
                            }
                        }
                        for (int i = 0; i < recognitionResults.size(); i++) {
                            if (isErrorMode[i]) {
                                isNumber = true;
                            }
                            String nmbr = recognitionResults.get(i);
                        }
                    }catch (Exception e){}
            }
            // Choice 0 is the "Busqueda erronea" entry, so the dialog returns to state 0.
            if (unitChoice == 0) {
                speak("Repita su comando","Repita su comando?");
                try {
                    commandState=0;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;
            }
            // Choices run from 1 to the list size and map to index choice-1. Example: with three
            // contacts listed, "dos" selects index 1. The prompt then asks for a call mode in
            // state 13.
            if (isNumber && unitChoice > 0 && unitChoice <= contactNames.size()) {
                speak("Deseas llamar a " + contactNames.get(unitChoice-1) + " (" + contactNumbers.get(unitChoice-1) + ")\n" +
                        " 0. No\n1. Normal \n2. Con *99 \n 3. Número oculto ?","Escoja modo de llamada");
                pendingNumber =contactNumbers.get(unitChoice-1);
                try {
                    commandState=13;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
            }else if(contactMatchCount == 1){
                speak("Deseas realizar una llamada a " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n" +
                        " 0. No\n1. Normal \n2. Con *99 \n 3. Número oculto ?","Escoja modo de llamada");
                commandState=13;
                pendingNumber =contactNumbers.get(0);
            }else {
                // Otherwise the reply is treated as a new name. The state is reset to 0 and
                // processCommand reruns with "llamar a" plus the reply, which searches the
                // contacts again.
                commandState = 0;
                speak("A que contacto deseas llamar ? o Repita el nombre \n","A que contacto deseas llamar?");
                processCommand("llamar a " + command);
            }

            scheduleListen();

            return;
        }
        if (commandState == 13) {
            // Picks the call mode for pendingNumber; "normal", "1" or "uno" places a plain call
            // and stops. Because contains is a substring test, the checks run in this order and
            // the first match wins.
            if (command.toLowerCase().contains("normal")||command.contains("1")||command.contains("uno")) {

                Intent callIntent = AppUtils.intentWithAction(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + pendingNumber));
                callIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(callIntent);
                Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(intentserv);
            }
            else{
                // key99 chooses the prefix for the *99 mode. Empty, "null" and "1" share one
                // prefix, while "2" and "3" each use their own.
                SharedPreferences share_99=getSharedPreferences ("share_99", MODE_PRIVATE);
                if (command.contains("9")||command.contains("2")||command.contains("dos")) {

                    Intent callIntent = AppUtils.intentWithAction(Intent.ACTION_CALL);
                    // TextUtils2 normalizes the number first. An empty result means the number
                    // cannot be used, so the user is told and the dialog returns to state 0.
                    String number_c = TextUtils2.normalizeNumber(pendingNumber);
                    if(!number_c.equals("")){
                        if(share_99.getString("key99","").equals("")){
                            callIntent.setData(Uri.parse("tel:" + "*99"+number_c));
                        }else if(share_99.getString("key99","").equals("null")){
                            callIntent.setData(Uri.parse("tel:" + "*99"+number_c));
                        }else if(share_99.getString("key99","").equals("1")){
                            callIntent.setData(Uri.parse("tel:" + "*99"+number_c));
                        }else if(share_99.getString("key99","").equals("2")){
                            callIntent.setData(Uri.parse("tel:" + "*+99"+number_c));
                        }else if(share_99.getString("key99","").equals("3")){
                            callIntent.setData(Uri.parse("tel:" + "+539953"+number_c));
                        }
                        callIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(callIntent);
                        Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                        getApplicationContext().stopService(intentserv);
                        return;
                    }else{
                        speak("Número no válido para llamar con 99\n" +
                                "Diga un comando","Número no válido para llamar con 99");
                        commandState=0;
                        scheduleListen();
                        return;
                    }
                }
                // Hidden-number mode puts a fixed percent-encoded code in front of the normalized
                // number before dialing.
                if (command.toLowerCase().contains("oculto")||command.contains("3")||command.contains("tres")) {

                    Intent callIntent = AppUtils.intentWithAction(Intent.ACTION_CALL);
                    String number_c = TextUtils2.normalizeNumber(pendingNumber);
                    if(!number_c.equals("")){

                        callIntent.setData(Uri.parse("tel:" + "%2331%23"+number_c));

                        callIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(callIntent);
                        Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                        getApplicationContext().stopService(intentserv);
                        return;
                    }else{
                        speak("Número no válido para llamar con id oculto\n" +
                                "Diga un comando","Número no válido para llamar con id oculto");
                        commandState=0;
                        scheduleListen();
                        return;
                    }
                }
                // Reached when no mode matched. "no" stops the service; anything else waits for
                // another reply in state 13.
                if (command.contains("no")) {
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);

                } else
                    scheduleListen();
            }

            return;
        }
        // Number choice for an app, parsed exactly as in state 12. The valid range depends on
        // allAppsMode: the full app list after a bare "abrir", or the matched list after a search.
        if (commandState == 14) {
            boolean isNumber = false;
            int unitChoice = -1;
            try{
                unitChoice = Integer.parseInt(command);
                isNumber = true;
            }catch (Exception e){
            }
            if(!isNumber){
                try{
                    unitChoice = Integer.parseInt(wordToNumber(command));
                    isNumber=true;
                }catch (Exception e){
                }
                if(!isNumber)
                    try {
                        boolean isErrorMode[] = new boolean[recognitionResults.size()];
                        for (int i = 0; i < recognitionResults.size(); i++) {
                            isErrorMode[i] = true;
                            try {
                                unitChoice = Integer.parseInt(recognitionResults.get(i));
                            } catch (Exception e_0) {
                                try {
                                    unitChoice = Integer.parseInt(wordToNumber(recognitionResults.get(i)));
                                } catch (Exception e) {
                                    isErrorMode[i] = false;
                                }
                            }
                        }
                        for (int i = 0; i < recognitionResults.size(); i++) {
                            if (isErrorMode[i]) {
                                isNumber = true;
                            }
                            String nmbr = recognitionResults.get(i);
                        }
                    }catch (Exception e){}
            }
            if(unitChoice == 0){
                speak("Repita su comando","Repita su comando");
                try {
                    commandState=0;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;
            }
            if (isNumber && unitChoice > 0 && unitChoice <= (allAppsMode ? appLabels : matchedAppLabels).size()) {
                if (allAppsMode) {
                    speak("Deseas abrir " + appLabels.get(unitChoice-1) + "\n Si o No",
                            "Deseas abrir " + appLabels.get(unitChoice-1) + "?");
                } else {
                    speak("Deseas abrir " + matchedAppLabels.get(unitChoice-1) + "\n Si o No",
                            "Deseas abrir " + matchedAppLabels.get(unitChoice-1) + "?");
                }
                // Stored for state 15, which reads the package at this index from the same list.
                selectedAppIndex = unitChoice-1;
                try {
                    commandState=15;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
            } else {
                // Not a valid choice, so the reply is searched again as "abrir" plus the reply,
                // which narrows the list from state 0.
                commandState=0;
                speak("Que apk deseas abrir ? o Repita el nombre \n","Que apk deseas abrir?");
                processCommand("abrir "+command);
            }

            scheduleListen();
            return;
        }
        // A yes launches the package's launch intent. getLaunchIntentForPackage returns null when
        // the package has no launcher entry; the resulting exception is caught, shows "Aplicasión
        // no instalada" and stops. A successful launch falls through to the final stop.
        if (commandState == 15){
            if (afirmative) {
                Intent LaunchIntent=null;
                try {

                    Intent Myintent = new Intent(Intent.ACTION_MAIN);
                    LaunchIntent = getPackageManager().getLaunchIntentForPackage((allAppsMode?appPackages:matchedAppPackages).get(selectedAppIndex));
                    LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(LaunchIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Aplicasión no instalada", Toast.LENGTH_SHORT).show();
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                    return;
                }
            }else{
                if (command.contains("no") || command.contains("No")) {
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                    return;
                } else
                    scheduleListen();
                return;
            }
        }
        // A yes opens a WhatsApp chat link for the number, restricted to the com.whatsapp package.
        // Either way, the service then stops at the end.
        if (commandState == 16) {
            if (afirmative) {
                String number=pendingNumber;
                // An eight-character number gets "53" in front. Example: "12345678" becomes
                // "5312345678".
                if(number.length()==8){
                    number= "53" + number;
                }
                if (isWhatsAppInstalled()) {
                    Intent wsp_intent = new Intent(Intent.ACTION_VIEW);
                    wsp_intent.setData(Uri.parse("http://wa.me/" + number));
                    wsp_intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                    wsp_intent.setPackage("com.whatsapp");
                    startActivity(wsp_intent);
                } else {
                    Toast.makeText(this, "No tiene WhatsApp instalado", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (command.contains("no") || command.contains("No")) {
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                } else
                    scheduleListen();
                return;
            }
        }
        // Number choice for a WhatsApp contact, parsed as in state 12; a valid choice moves to
        // state 16.
        if (commandState == 17) {
            boolean isNumber = false;
            int unitChoice = -1;
            try{
                unitChoice = Integer.parseInt(command);
                isNumber = true;
            }catch (Exception e){
            }
            if(!isNumber){
                try{
                    unitChoice = Integer.parseInt(wordToNumber(command));
                    isNumber=true;
                }catch (Exception e){
                }
                if(!isNumber)
                    try {
                        boolean isErrorMode[] = new boolean[recognitionResults.size()];
                        for (int i = 0; i < recognitionResults.size(); i++) {
                            isErrorMode[i] = true;
                            try {
                                unitChoice = Integer.parseInt(recognitionResults.get(i));
                            } catch (Exception e_0) {
                                try {
                                    unitChoice = Integer.parseInt(wordToNumber(recognitionResults.get(i)));
                                } catch (Exception e) {
                                    isErrorMode[i] = false;
                                }
                            }
                        }
                        for (int i = 0; i < recognitionResults.size(); i++) {
                            if (isErrorMode[i]) {
                                isNumber = true;
                            }
                            String nmbr = recognitionResults.get(i);
                        }
                    }catch (Exception e){}
            }
            if(unitChoice == 0){
                speak("Repita su comando","Repita su comando");
                try {
                    commandState=0;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;
            }
            if (isNumber && unitChoice > 0 && unitChoice <= contactNames.size()) {
                speak("Deseas abrir el WhatsApp de " + contactNames.get(unitChoice-1) + " (" + contactNumbers.get(unitChoice-1) + ") Si o No?","Deseas abrir el WhatsApp de " + contactNames.get(unitChoice-1) + "?");
                pendingNumber =contactNumbers.get(unitChoice-1);
                try {
                    commandState=16;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
            }else if(contactMatchCount == 1){
                speak("Deseas abrir WhatsApp de " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")Si o No?","Deseas abrir WhatsApp de " + contactNames.get(0) + "?");
                commandState=16;
                pendingNumber =contactNumbers.get(0);
            }else {
                // Otherwise the reply is searched as a new WhatsApp name. "WhatsApp" has no
                // trailing space, but processCommand lowercases it and removes "whatsapp", leaving
                // just the reply. This branch returns at once because the nested call schedules
                // listening itself.
                commandState=0;
                speak("A que contacto deseas abrir en WhatsApp ? o Repita el nombre \n","A que contacto deseas abrir en WhatsApp?");
                processCommand("WhatsApp" + command);
                return;
            }
            scheduleListen();

            return;
        }
        // A yes opens the messaging app through an "sms:" URI with no recipient; the service stops
        // at the end.
        if (commandState == 18) {
            if (afirmative) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);
            }else{
                if(command.contains("no")){
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                }else
                    scheduleListen();
                return;
            }
        }
        // Number choice for an SMS contact, parsed as in state 12; a valid choice moves to state
        // 20.
        if (commandState == 19) {
            boolean isNumber = false;
            int unitChoice = -1;
            try{
                unitChoice = Integer.parseInt(command);
                isNumber = true;
            }catch (Exception e){
            }
            if(!isNumber){
                try{
                    unitChoice = Integer.parseInt(wordToNumber(command));
                    isNumber=true;
                }catch (Exception e){
                }
                if(!isNumber)
                    try {
                        boolean isErrorMode[] = new boolean[recognitionResults.size()];
                        for (int i = 0; i < recognitionResults.size(); i++) {
                            isErrorMode[i] = true;
                            try {
                                unitChoice = Integer.parseInt(recognitionResults.get(i));
                            } catch (Exception e_0) {
                                try {
                                    unitChoice = Integer.parseInt(wordToNumber(recognitionResults.get(i)));
                                } catch (Exception e) {
                                    isErrorMode[i] = false;
                                }
                            }
                        }
                        for (int i = 0; i < recognitionResults.size(); i++) {
                            if (isErrorMode[i]) {
                                isNumber = true;
                            }
                            String nmbr = recognitionResults.get(i);
                        }
                    }catch (Exception e){}
            }
            if(unitChoice == 0){
                speak("Repita su comando","Repita su comando?");
                try {
                    commandState=0;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
                scheduleListen();
                return;
            }
            if (isNumber && unitChoice > 0 && unitChoice <= contactNames.size()) {
                speak("Deseas enviar un sms a " + contactNames.get(unitChoice-1) + " (" + contactNumbers.get(unitChoice-1) + ")\n"+" Si o No?","Deseas enviar un sms a"+contactNames.get(unitChoice-1));
                pendingNumber =contactNumbers.get(unitChoice-1);
                try {
                    commandState=20;
                } catch (ActivityNotFoundException e) {
                    AppUtils.showBubbleToast(ServiceBurbujadeVoz.this,"Su dispositivo no es compatible con el reconocimiento de voz", 0);

                }
            }else if(contactMatchCount == 1){
                speak("Deseas enviar un sms  a " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n"+"Si o no?","Deseas enviar un sms  a " + contactNames.get(0));
                commandState=20;
                pendingNumber =contactNumbers.get(0);
            }else {
                // Otherwise the reply is searched again as "sms a" plus the reply.
                commandState = 0;
                speak("A que contacto deseas enviar un sms ? o Repita el nombre \n", "A que contacto deseas enviar un sms?");
                processCommand("sms a " + command);
                return;
            }
            scheduleListen();

            return;
        }
        // A yes opens a message to pendingNumber through an "sms:" URI, then the service stops.
        if (commandState == 20) {
            if (afirmative) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:" + pendingNumber));
                sendIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);
            }else{
                if(command.contains("no")){
                    Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(intentserv);
                }else
                    scheduleListen();
                return;
            }
        }
        // Every path without a return ends here and stops the service. That covers confirmed
        // actions, state 11 without a keyword, and any state not handled above.
        Intent intentserv=new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
        getApplicationContext().stopService(intentserv);
    }

    /* Find Contact Procedure */

    public final boolean findContacts(Context context, String name) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                if (context instanceof Activity)
                ActivityCompat.requestPermissions((Activity)context,
                        new String[]{android.Manifest.permission.READ_CONTACTS},
                        9845);
                return false;
            }
        }
        ContentResolver cr = context.getContentResolver();
        // No projection, selection or sort order, so every phone row of every contact is read.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        contactNames = new ArrayList<String>();
        contactNumbers = new ArrayList<String>();
        contactMatchCount = 0;
        while (cur.moveToNext()) {
            int phone = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int displayname = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int CONTACT_ID = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            // For comparison only, the name is lowercased and stripped of spaces and of acute
            // accents on vowels; the list keeps the displayed name. The number loses "+53",
            // spaces, dashes and parentheses. Example: "(+53) 12-34 5678" becomes "12345678".
            String contactName = cur.getString(displayname).toLowerCase().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace(" ", "");
            String phoneName = cur.getString(phone).replace("+53", "").replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
            // The search name gets the same treatment. Repeating it on each row leaves it
            // unchanged after the first.
            name = name.toLowerCase().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace(" ", "");
            boolean contineName = false;
            // A row whose cleaned number is already in the matched list is skipped. A number
            // therefore appears once even when several rows or contacts carry it.
            for (int i = 0; i < contactNumbers.size(); i++) {
                if (phoneName.equals(contactNumbers.get(i))) {
                    contineName = true;
                }
            }
            boolean match = false;
            if (!contineName) {
                // A row matches when either string contains the other, or failing that when the
                // similarity times 100 reaches 50. An empty search name matches every contact,
                // since any string contains "".
                if (contactName.contains(name)) {
                    contactNames.add(cur.getString(displayname));
                    contactNumbers.add(phoneName);
                    contactMatchCount++;
                    match = true;
                } else if (name.contains(contactName)){
                    contactNames.add(cur.getString(displayname));
                    contactNumbers.add(phoneName);
                    contactMatchCount++;
                    match = true;
                } else {
                    LevenshteinSimilarity lvs = new LevenshteinSimilarity();
                    lvs.computeDistance(name,contactName);
                    float percentage = lvs.similarity() * 100;
                    if (percentage >= 50) {
                        contactNames.add(cur.getString(displayname));
                        contactNumbers.add(phoneName);
                        contactMatchCount++;
                        match = true;
                    }
                }
                if (!match) {
                    // Fall back to the alternative recognition results; only the first hit counts
                    try {
                        // These strings keep the recognizer's case, accents and spaces, and only
                        // the call phrases are removed. For SMS or WhatsApp commands, the verb
                        // therefore stays in the compared text.
                        String[] targets = new String[recognitionResults.size()];
                        boolean filter = true;
                        for (int j=0; j<recognitionResults.size(); j++) {
                            String investigatedName = targets[j] = recognitionResults.get(j).replace("llama a", "").replace("llamar a", "").replace("llamada a", "");
                            if (filter) {
                                if (contactName.contains(investigatedName)) {
                                    contactNames.add(cur.getString(displayname));
                                    contactNumbers.add(phoneName);
                                    contactMatchCount++;
                                    match = true;
                                    filter = false;
                                } else if (targets[j].contains(contactName)){
                                    contactNames.add(cur.getString(displayname));
                                    contactNumbers.add(phoneName);
                                    contactMatchCount++;
                                    match = true;
                                    filter = false;
                                } else {
                                    try {
                                        LevenshteinSimilarity lvs = new LevenshteinSimilarity();
                                        lvs.computeDistance(targets[j], contactName);
                                        float percentage = lvs.similarity() * 100;
                                        if (percentage >= 50) {
                                            contactNames.add(cur.getString(displayname));
                                            contactNumbers.add(phoneName);
                                            contactMatchCount++;
                                            match = true;
                                            filter = false;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        // Closes the cursor after all rows are read.
        cur.close();
        // Equivalent to contactMatchCount > 0, since each add also increments the count.
        return contactNames.size() > 0;
    }

    /* Auxiliares */

    public final boolean isWhatsAppInstalled() {
        // getPackageInfo throws when the package is not found, which is read as not installed.
        PackageManager packageManager = getPackageManager();
        boolean whatsappInstalled;
        try {
            packageManager.getPackageInfo("com.whatsapp", 0);
            whatsappInstalled = true;
        } catch (Exception e) {
            whatsappInstalled = false;
        }
        return whatsappInstalled;
    }

}
