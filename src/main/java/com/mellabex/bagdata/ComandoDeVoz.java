/*
 * Turns one recognized Spanish utterance at a time into phone actions: dialing contacts or dial
 * codes, launching installed apps and opening a chat for a contact. handleCommand is a state
 * machine on commandState. State 0 reads a fresh command, asks a question through
 * ServiceBurbujadeVoz.speak and moves to a state that reads the next utterance as a yes/no answer,
 * a list number or a call mode. findContacts and the cached app list fill parallel lists that
 * later states index by the spoken number, and targetNumber and selectedIndex carry the chosen
 * item from one call to the next. onActivityResult feeds the first recognition result into
 * handleCommand, and several paths stop ServiceBurbujadeVoz once an action starts or is declined.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.ui.TextUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the dialog state shared between successive handleCommand calls in public fields, so each
 * utterance is read against what the previous one left behind.
 */
public class ComandoDeVoz extends AppCompatActivity {
    /**
     * Number of matches from the last findContacts call, always equal to contactNames.size(); a
     * value of 1 sends the dialog straight to a confirm question instead of a numbered list.
     */
    public int contactCount;
    /**
     * Parallel lists filled by findContacts: index i of each is one match, with the name kept as
     * displayed and the number already stripped of formatting, and a spoken list number n reads
     * index n - 1.
     */
    public ArrayList<String> contactNames, contactNumbers;
    /**
     * Set true when the full app list has been spoken; states 14 and 15 check it before indexing
     * the app lists.
     */
    public boolean appsListed = true;
    /**
     * Number for the pending action, either a contact number from findContacts or a fixed dial
     * code written with %23 percent-encoding; states 8, 13 and 16 build their URIs from it.
     */
    public String targetNumber = "";
    /**
     * Dialog state read at entry to handleCommand and set before returning, so the next utterance
     * is read in context. Values used: 0 fresh command, 3 after the command list, 5/6/7 confirm
     * one of three call activities, 8 confirm dialing targetNumber, 11 choose a query topic, 12
     * and 17 pick a contact by number, 13 pick a call mode, 14 pick an app, 15 confirm opening it,
     * 16 confirm opening a chat, 18 set for an SMS request without a name.
     */
    public int commandState = 0;
    /**
     * Parallel to appPackages: the application label of each launcher activity, filled on the
     * first open-app command and reused while the list is non-empty.
     */
    public ArrayList<String> appNames;
    public ArrayList<String> appPackages;
    /**
     * Tested on most return paths of handleCommand; it starts true and the open-app branch sets it
     * true again.
     */
    public boolean appsLoading = true;
    /**
     * Index into appNames and appPackages chosen in state 14 and read by state 15 to launch that
     * package.
     */
    public int selectedIndex;

    public ComandoDeVoz() {
        new Locale("es_ES");
    }

    /**
     * Turns a spoken number word from zero to ninety-nine into digits, or returns an empty string.
     * Units go through unitWordToDigit, ten to nineteen match exact unaccented words, and tens are
     * found by substring and joined to a unit after 'y'. Examples: 'cuarenta y dos' gives '42',
     * 'treinta' gives '30', 'veinte y' gives '2' because the empty unit adds nothing, and
     * 'veintiuno' gives '' since it contains neither 'veinte' nor 'vente'. Callers pass the result
     * to Integer.parseInt, so '' ends in a NumberFormatException they catch.
     */
    public static String parseSpokenNumber(String textInput) {
        String validNumber = "";
        // unitWordToDigit returns '' for anything that is not exactly one unit word, which sends
        // the input on to the switch below.
        if (!unitWordToDigit(textInput).equals("")) {
            return unitWordToDigit(textInput);
        } else {
            switch (textInput) {
                case "diez":
                    return "10";

                case "once":
                    return "11";

                case "quince":
                    return "15";

                case "doce":
                    return "12";

                case "trece":
                    return "13";

                case "catorce":
                    return "14";

                case "dieciseis":
                    return "16";

                case "diecisiete":
                    return "17";

                case "dieciocho":
                    return "18";

                case "diecinueve":
                    return "19";

                default:
                    // Tens are matched with contains in this fixed order and the first tens word
                    // found wins; the unit is what remains after removing '<tens> y' and all
                    // spaces, so 'veinte y tres' leaves 'tres' and gives '23'.
                    if (textInput.contains("veinte") || textInput.contains("vente")) {
                        if (textInput.contains("y")) {
                            return "2" + unitWordToDigit(textInput.replace("veinte y", "").replace("vente y", "").replace(" ", "")) + "";
                        } else {
                            return "20";
                        }
                    }

                    if (textInput.contains("treinta") || textInput.contains("tranta")) {
                        if (textInput.contains("y")) {
                            return "3" + unitWordToDigit(textInput.replace("treinta y", "").replace("tranta y", "").replace(" ", "")) + "";
                        } else {
                            return "30";
                        }
                    }

                    if (textInput.contains("cuarenta")) {
                        if (textInput.contains("y")) {
                            return "4" + unitWordToDigit(textInput.replace("cuarenta y", "").replace(" ", "")) + "";
                        } else {
                            return "40";
                        }
                    }

                    if (textInput.contains("cincuenta")) {
                        if (textInput.contains("y")) {
                            return "5" + unitWordToDigit(textInput.replace("cincuenta y", "").replace(" ", "")) + "";
                        } else {
                            return "50";
                        }
                    }

                    if (textInput.contains("sesenta")) {
                        if (textInput.contains("y")) {
                            return "6" + unitWordToDigit(textInput.replace("sesenta y", "").replace(" ", "")) + "";
                        } else {
                            return "60";
                        }
                    }

                    if (textInput.contains("setenta")) {
                        if (textInput.contains("y")) {
                            return "7" + unitWordToDigit(textInput.replace("setenta y", "").replace(" ", "")) + "";
                        } else {
                            return "70";
                        }
                    }

                    if (textInput.contains("ochenta")) {
                        if (textInput.contains("y")) {
                            return "8" + unitWordToDigit(textInput.replace("ochenta y", "").replace(" ", "")) + "";
                        } else {
                            return "80";
                        }
                    }

                    if (textInput.contains("noventa")) {
                        if (textInput.contains("y")) {
                            return "9" + unitWordToDigit(textInput.replace("noventa y", "").replace(" ", "")) + "";
                        } else {
                            return "90";
                        }
                    }
                    // Input with no tens word ends here and yields the empty string.
                    break;
            }
        }
        return validNumber;
    }
    /**
     * Maps one exact lowercase word from 'cero' to 'nueve' to its digit; anything else, including
     * text with surrounding spaces, returns ''.
     */
    public static String unitWordToDigit(String unitWord) {
        switch (unitWord) {
            case "uno":
                return "1";

            case "dos":
                return "2";
            case "tres":
                return "3";

            case "cuatro":
                return "4";

            case "cinco":
                return "5";

            case "seis":
                return "6";

            case "siete":
                return "7";

            case "ocho":
                return "8";

            case "nueve":
                return "9";

            case "cero":
                return "0";

            default:
                return "";
        }
    }
    /**
     * Rebuilds contactNames, contactNumbers and contactCount from every phone row whose name
     * matches, and returns whether any matched. Names are compared lowercase with the five
     * accented vowels spelled plainly and spaces removed, and a row matches when either string
     * contains the other. For the query 'quiero ana' the key becomes 'quieroana', so a contact
     * 'Ana' matches through the second test; an empty query matches every row. Without
     * READ_CONTACTS on Android 6.0 or later it requests the permission and returns false, leaving
     * the old lists in place.
     */
    public final boolean findContacts(Context context, String name) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)) != PackageManager.PERMISSION_GRANTED && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 9845);
                return false;
            }
        }
        // Queries every phone-number row of every contact; a contact with several numbers yields
        // several rows, and each row is matched on its own.
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        contactNames = new ArrayList<>();
        contactNumbers = new ArrayList<>();
        contactCount = 0;
        while (phones.moveToNext()) {
            int phoneDataIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int displayNameIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int contactIDIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            // The normalized name is used only for comparison; the list stores the raw display
            // name read from the same row.
            String currentContactName = phones.getString(displayNameIndex).toLowerCase().replace("á", "a").
                    replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace(" ", "");
            // Numbers are stored with the '+53' text, spaces, dashes and parentheses removed, so
            // '+53 5-123 4567' is kept as '51234567'.
            String currentContactNumber = phones.getString(phoneDataIndex).replace("+53", "")
                    .replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
            // The query is normalized the same way on every row; after the first pass the result
            // no longer changes.
            name = name.toLowerCase().replace("á", "a").
                    replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace(" ", "");
            // A row whose normalized number is already listed is skipped, so the first name seen
            // for a number wins and duplicate rows are dropped.
            boolean isCurrentNumberOkToAdd = true;
            for (int i = 0; i < contactNumbers.size(); i++) {
                if (currentContactNumber.equals(contactNumbers.get(i))) {
                    isCurrentNumberOkToAdd = false;
                }
            }
            if (isCurrentNumberOkToAdd) {
                // Two-way containment: the query 'juan' matches 'Juan Perez', and the query
                // 'juanperez' also matches a contact named just 'Juan'.
                if (currentContactName.contains(name)) {
                    contactNames.add(phones.getString(displayNameIndex));
                    contactNumbers.add(currentContactNumber);
                    contactCount++;
                } else if (name.contains(currentContactName)) {
                    contactNames.add(phones.getString(displayNameIndex));
                    contactNumbers.add(currentContactNumber);
                    contactCount++;
                }
            }
        }
        phones.close();
        // True when at least one row matched; callers then read contactCount to choose between a
        // confirm question and a numbered list.
        if (contactNames.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Handles one utterance against commandState. It either asks a follow-up question and returns,
     * or starts an action. Paths that start an action without returning run on to the stopService
     * call at the end, so the voice service stops after the action, while answering 'no' stops it
     * at once. Some states reset commandState to 0 and recurse with a rebuilt command string.
     */
    public final void handleCommand(String mResult) {
        // Lowercased once so every contains test below matches lowercase keywords; accents are
        // kept, except in the open-app branch.
        mResult = mResult.toLowerCase();
        // Only a whole word "si" or "sí" counts as yes in the confirm states.
        boolean afirmative = ServiceBurbujadeVoz.isAffirmative(mResult);
        // Stopping the service does not return, so the same utterance is still read by the
        // branches below.
        if (mResult.contains("salir") || mResult.contains("cerrar")) {
            Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
            getApplicationContext().stopService(ServiceBurbuja);
        }
        // Checked before any state, so 'comando' in any state speaks the command list and moves to
        // state 3.
        if (mResult.contains("comando")) {
            commandState = 3;
            ServiceBurbujadeVoz.speak("-Salir o Cerrar (Cierra el reconociminto de voz)\n\n" +
                            "-Consultar saldo.\n\n" +
                            "-Consultar bono.\n\n" +
                            "-Consultar datos.\n\n" +
                            "-Consultar plan voz(minutos) .\n\n" +
                            "-Consultar plan sms(mensajes) .\n\n" +
                            "-Llamar (Seleciona manual un contacto para llamar)\n\n" +
                            "-Llamar a @Nombre de su contacto. (Despues elija como deseas realizar la llamada)\n\n" +
                            "-Llamar con 99. (Seleciona manual un contacto para llamar con 99) \n\n" +
                            "-Llamar con número oculto. (Seleciona manual un contacto para número privado) \n\n"
                            + "-Abrir  @Nombre de alguna apk (Para abrir culquier aplicasion intalada en su móvil)\n\n"
                            + "-Whatsapp @Nombre de su contacto (Para abrir el whatsapp directo dealguno desus contactos)"
                    , "Estos son los comandos disponibles por ahora");
            if (!appsLoading) {
                throw new NullPointerException();
            }
            return;
        } else if (commandState == 3) {
            commandState = 0;
            if (!appsLoading) {
                throw new NullPointerException();
            }
            return;
        } else if (commandState == 0) {
            // Any utterance containing 'llama' lands here, including 'llamar' and 'llamada'. The
            // *99 and hidden-number checks run before the contact search, so 'llama a ana con 99'
            // asks about a *99 call and ignores the name.
            if (mResult.contains("llama")) {
                boolean foundNameToCall = false;
                if (mResult.contains("llama a") || mResult.contains("llamar a") || mResult.contains("llamada a")) {
                    foundNameToCall = true;
                }
                // Strips the call phrases to leave the name; any other words stay, and the two-way
                // containment in findContacts can still find a shorter contact name inside them.
                String targetName = mResult.replace("llama a", "").replace("llamar a", "").replace("llamada a", "");
                if (mResult.contains("llama") && mResult.contains("99")) {
                    ServiceBurbujadeVoz.speak("Deseas llamar con *99 \n Si o No ?", "Deseas llamar con *99?");
                    try {
                        commandState = 5;

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else if (mResult.contains("llama") && (mResult.contains("oculto") || mResult.contains("privado"))) {
                    // 'oculto' or 'privado' asks about a hidden-number call, which state 6
                    // confirms.
                    ServiceBurbujadeVoz.speak("Deseas llamar con número oculto\n Si o No ?", "Deseas llamar con número oculto?");
                    try {
                        commandState = 6;

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else if (foundNameToCall && findContacts(getApplicationContext(), targetName)) {
                    // One match asks a yes/no question but moves to state 13, where the answer is
                    // read as a call mode ('normal', '1', '2', 'oculto' and so on) rather than
                    // through isAffirmative.
                    if (contactCount == 1) {
                        ServiceBurbujadeVoz.speak("Deseas realizar una llamada a " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n Si o No ?"
                                , "Deseas realizar una llamada a " + contactNames.get(0) + "?");
                        commandState = 13;
                        targetNumber = contactNumbers.get(0);
                    } else {
                        commandState = 12;
                        // Option 0 is always listed first, and spoken numbers 1 to n map to
                        // contactNames index n - 1 in state 12.
                        String speech = "0. Busqueda erronea\n";

                        for (int i = 0; i < contactNames.size(); i++) {
                            speech = speech + "" + (i + 1) + ". " + contactNames.get(i) + " (" + contactNumbers.get(i) + ")\n";
                        }

                        ServiceBurbujadeVoz.speak("A que contacto deseas llamar? o Repita el nombre\n" + speech, "A que contacto deseas llamar? o Repita el nombre");
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else {

                    // A plain call request with no name: confirming in state 7 opens the
                    // llamadanormal activity.
                    ServiceBurbujadeVoz.speak("Deseas realizar una llamada\n Si o No ?", "Deseas realizar una llamada?");
                    try {
                        commandState = 7;

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                }
            } else if (mResult.contains("consultar") || mResult.contains("comprovar")) {
                if (mResult.contains("saldo")) {
                    ServiceBurbujadeVoz.speak("Deseas consultar su saldo \n Si o No ?", "Deseas consultar su saldo?");
                    try {
                        commandState = 8;
                        targetNumber = "*222%23";

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else if (mResult.contains("datos")) {
                    ServiceBurbujadeVoz.speak("Deseas consultar los megas de datos \n Si o No ?", "Deseas consultar los megas de datos?");
                    try {
                        commandState = 8;
                        targetNumber = "*222*328%23";

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else if (mResult.contains("bono")) {
                    ServiceBurbujadeVoz.speak("Deseas consultar sus bonos \n Si o No ?", "Deseas consultar sus bonos?");
                    try {
                        commandState = 8;
                        targetNumber = "*222*266%23";

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else if (mResult.contains("minutos") || mResult.contains("voz")) {
                    ServiceBurbujadeVoz.speak("Deseas consultar su plan de voz \n Si o No ?", "Deseas consultar su plan de voz?");
                    try {
                        commandState = 8;
                        targetNumber = "*222*869%23";

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else if (mResult.contains("sms") || mResult.contains("mensajes")) {
                    ServiceBurbujadeVoz.speak("Deseas consultar su plan de sms \n Si o No ?", "Deseas consultar su plan de sms?");
                    try {
                        commandState = 8;
                        targetNumber = "*222*767%23";

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else {
                    ServiceBurbujadeVoz.speak("Diga que quiere consultar \n *Saldo\n*Datos\n*Bono\n*Plan Voz\n*PLan SMS", "Diga que quiere consultar?");
                    try {
                        commandState = 11;

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                }
            } else if (mResult.contains("abrir") || mResult.contains("abre")) {
                appsLoading = true;
                if (appNames == null || appNames.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Espere...Cargando aplicasiones ", Toast.LENGTH_LONG).show();
                    appNames = new ArrayList<>();
                    appPackages = new ArrayList<>();
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Each launcher activity becomes one entry, so an app with two launcher
                    // activities appears twice; the label comes from the application, not from the
                    // activity.
                    List<ResolveInfo> appList = getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0);
                    for (ResolveInfo ri : appList) {
                        appNames.add("" + ri.activityInfo.applicationInfo.loadLabel(getApplicationContext().getPackageManager()).toString() + "");
                        appPackages.add("" + ri.activityInfo.packageName + "");
                    }
                }
                appsLoading = true;

                // Only the bare word lists every app by number, and state 14 then reads the
                // choice.
                if (mResult.equals("abrir") || mResult.equals("abre")) {

                    String speech = "0. Busqueda erronea\n";
                    for (int i = 0; i < appNames.size(); i++) {
                        speech = speech + "" + (i + 1) + ". " + appNames.get(i) + "\n";
                    }
                    appsListed = true;
                    ServiceBurbujadeVoz.speak("Diga el número de su apk o repita el nombre para minimizar la busqueda\n" + speech , "Diga el número de su apk o repita el nombre?");
                    try {
                        commandState = 14;

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                    }
                    if (!appsLoading) {
                        throw new NullPointerException();
                    }
                    return;
                } else if (mResult.contains("abrir") || mResult.contains("abre")) {

                    mResult = mResult.replace("abrir ", "").replace("abre ", "").replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u");
                    throw new NullPointerException();
                }
            } else {
                // Reached only when no earlier keyword matched; an SMS or chat request that finds
                // no contact falls through to the 'not recognized' reply at the end.
                if (mResult.contains("sms") || mResult.contains("mensaje")) {
                    boolean foundNameToCall = false;
                    if (mResult.contains("sms a") || mResult.contains("mensaje a") || mResult.contains("enviar mensaje a") || mResult.contains("enviar sms a") || mResult.contains("escribir sms a")) {
                        foundNameToCall = true;
                    }
                    // The longer phrases are replaced after 'sms a' and 'mensaje a', so 'enviar
                    // mensaje a ana' becomes 'enviar  ana', and the two-way match in findContacts
                    // still finds 'ana'.
                    String targetName = mResult.replace("sms a", "").replace("mensaje a", "").replace("enviar mensaje a", "").replace("enviar sms a", "").replace("escribir sms a", "");
                    if (!foundNameToCall) {

                        ServiceBurbujadeVoz.speak("Deseas enviar un sms \n Si o No ?", "Deseas enviar un sms?");
                        try {
                            commandState = 18;

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                        }
                        if (!appsLoading) {
                            throw new NullPointerException();
                        }
                        return;
                    }
                    if (findContacts(getApplicationContext(), targetName)) {
                        if (contactCount == 1) {
                            ServiceBurbujadeVoz.speak("Deseas enviar una sms a " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n Si o No ?"
                                    , "Deseas enviar una sms a " + contactNames.get(0) + "?");
                            commandState = 13;
                            targetNumber = contactNumbers.get(0);
                        } else {
                            commandState = 12;
                            String speech = "0. Busqueda erronea\n";

                            for (int i = 0; i < contactNames.size(); i++) {
                                speech = speech + "" + (i + 1) + ". " + contactNames.get(i) + " (" + contactNumbers.get(i) + ")\n";
                            }

                            ServiceBurbujadeVoz.speak("A que contacto deseas llamar? o Repita el nombre\n" + speech, "A que contacto deseas llamar? o Repita el nombre");
                        }
                        if (!appsLoading) {
                            throw new NullPointerException();
                        }
                        return;
                    }
                }
                // Everything except the word 'whatsapp' is taken as the name; matches lead to
                // state 16 for one contact or state 17 for a numbered list.
                if (mResult.contains("whatsapp")) {
                    String targetName = mResult.replace("whatsapp", "");
                    if ((findContacts(getApplicationContext(), targetName))) {
                        if (contactCount == 1) {
                            ServiceBurbujadeVoz.speak("Deseas abrir el whatsapp de " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n Si o No ?"
                                    , "Deseas abrir el whatsapp de " + contactNames.get(0) + "?");
                            commandState = 16;
                            targetNumber = contactNumbers.get(0);
                        } else {
                            commandState = 17;
                            String speech = "0. Busqueda erronea\n";

                            for (int i = 0; i < contactNames.size(); i++) {
                                speech = speech + "" + (i + 1) + ". " + contactNames.get(i) + " (" + contactNumbers.get(i) + ")\n";
                            }

                            ServiceBurbujadeVoz.speak("A que contacto deseas de abrir en whatsapp o Repita el nombre\n" + speech, "A que contacto deseas de abrir en whatsapp? o Repita el nombre");
                        }
                        if (!appsLoading) {
                            throw new NullPointerException();
                        }
                        return;
                    }
                }

                // Unrecognized input stays in state 0, so the next utterance is read as a new
                // command.
                ServiceBurbujadeVoz.speak("No se reconocio ningún comando\n Repita su comando", "Repita su comando");
                try {
                    commandState = 0;

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }

        } else if (commandState == 5) {
            // The yes test is checked before "no". After the activity starts, control falls to the
            // final stopService.
            if (afirmative) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity.
                Intent IntentRecordarEnviar = new Intent(getApplicationContext(), Llamada_99Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(IntentRecordarEnviar);
            } else if (mResult.contains("no")) {
                Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(ServiceBurbuja);
                return;
            } else {
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }
        }
        // This is a separate if, but reaching it means commandState still holds its entry value,
        // so in practice only one of these state blocks handles a given call.
        if (commandState == 6) {
            if (afirmative) {
                Intent IntentRecordarEnviar = new Intent(getApplicationContext(), LlamadaOcultoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(IntentRecordarEnviar);
            } else if (mResult.contains("no")) {
                Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(ServiceBurbuja);
                return;
            } else {
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }

        }
        if (commandState == 7) {
            if (afirmative) {
                Intent IntentRecordarEnviar = new Intent(getApplicationContext(), llamadanormal.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(IntentRecordarEnviar);
            } else if (mResult.contains("no")) {
                Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(ServiceBurbuja);
                return;
            } else {
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }

        }
        // ACTION_CALL places the call on targetNumber without a dialer step and needs the
        // CALL_PHONE permission; here it is started through the activity itself.
        if (commandState == 8) {
            if (afirmative) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + targetNumber));
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);

            } else if (mResult.contains("no")) {
                Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(ServiceBurbuja);
                return;
            } else {
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }
        }
        // Reads the topic named after the list spoken in state 0; an answer that names no topic
        // matches none of these and drops through to the final stopService.
        if (commandState == 11) {
            if (mResult.contains("saldo")) {
                ServiceBurbujadeVoz.speak("Deseas consultar su saldo \n Si o No ?", "Deseas consultar su saldo?");
                try {
                    commandState = 8;
                    targetNumber = "*222%23";

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            } else if (mResult.contains("datos")) {
                ServiceBurbujadeVoz.speak("Deseas consultar los megas de datos \n Si o No ?", "Deseas consultar los megas de datos?");
                try {
                    commandState = 8;
                    targetNumber = "*222*328%23";

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            } else if (mResult.contains("bono")) {
                ServiceBurbujadeVoz.speak("Deseas consultar sus bonos \n Si o No ?", "Deseas consultar sus bonos?");
                try {
                    commandState = 8;
                    targetNumber = "*222*266%23";

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            } else if (mResult.contains("minutos") || mResult.contains("voz")) {
                ServiceBurbujadeVoz.speak("Deseas consultar su plan de voz \n Si o No ?", "Deseas consultar su plan de voz?");
                try {
                    commandState = 8;
                    targetNumber = "*222*869%23";

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            } else if (mResult.contains("sms") || mResult.contains("mensajes")) {
                ServiceBurbujadeVoz.speak("Deseas consultar su plan de sms \n Si o No ?", "Deseas consultar su plan de sms?");
                try {
                    commandState = 8;
                    targetNumber = "*222*767%23";

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }
        } else if (commandState == 12) {
            // Tries digits first ('2'), then a spoken word ('dos' through parseSpokenNumber); if
            // both fail, selectedCommand stays -1 and validSelection is false.
            int selectedCommand = -1;
            boolean validSelection;
            try {
                selectedCommand = Integer.parseInt(mResult);
                validSelection = true;
            } catch (Exception e) {
                try {
                    selectedCommand = Integer.parseInt(parseSpokenNumber(mResult));
                    validSelection = true;
                } catch (Exception e2) {
                    validSelection = false;
                }
            }
            // 0 is the 'Busqueda erronea' entry of the spoken list and restarts the dialog.
            if (selectedCommand == 0) {
                ServiceBurbujadeVoz.speak(" Repita su comando", " Repita su comando?");
                try {
                    commandState = 0;

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }
            // Checks the number against the list just spoken; the chosen number is copied into
            // targetNumber before the move to state 13, which offers the call modes.
            if (validSelection && selectedCommand >= 1 && selectedCommand <= contactNames.size()) {
                ServiceBurbujadeVoz.speak("Deseas llamar a " + contactNames.get(selectedCommand - 1) + " (" + contactNumbers.get((selectedCommand) - 1) + ")\n 0. No\n1. Normal \n2. Con *99 \n 3. Número oculto ?", "Escoja modo de llamda");
                targetNumber = contactNumbers.get((selectedCommand) - 1);
                try {
                    commandState = 13;

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            } else if (contactCount == 1) {
                ServiceBurbujadeVoz.speak("Deseas realizar una llamada a " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")\n 0. No\n1. Normal \n2. Con *99 \n 3. Número oculto ?"
                        , "Escoja modo de llamada");
                commandState = 13;
                targetNumber = contactNumbers.get(0);
            } else {
                commandState = 0;
                ServiceBurbujadeVoz.speak("A que contacto deseas llamar ? o Repita el nombre \n", "A que contacto deseas llamar? o Repita el nombre ");
                handleCommand("llamar a " + mResult);
            }
            if (!appsLoading) {
                throw new NullPointerException();
            }
            return;

        } else if (commandState == 13) {
            // Modes are tested in the order normal, *99, hidden, then 'no', each by substring, so
            // an answer like '12' takes the normal mode because it contains '1'.
            if (mResult.contains("normal") || mResult.contains("1") || mResult.contains("uno")) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + targetNumber));
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // After a normal call nothing returns, so control also reaches the final
                // stopService at the end of the method.
                getApplicationContext().startActivity(callIntent);
                Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(ServiceBurbuja);

            } else {
                // The 'share_99' preferences hold the prefix style under key99, which is read here
                // for the *99 mode.
                SharedPreferences prefsSh = getSharedPreferences("share_99", Context.MODE_PRIVATE);
                if (mResult.contains("9") || mResult.contains("2") || mResult.contains("dos")) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // An empty result from TextUtils2.normalizeNumber means the number cannot take
                    // the prefix, and the dialog goes back to state 0.
                    String target99Number = TextUtils2.normalizeNumber(targetNumber);
                    if (target99Number.equals("")) {
                        commandState = 0;
                        ServiceBurbujadeVoz.speak("Numero no valido para llamar con 99\nDiga un comando", "Numero no valido para llamar con 99");
                        if (!appsLoading) {
                            throw new NullPointerException();
                        }
                        return;
                    }
                    // An unset key, the text 'null' and '1' all give the '*99' prefix, while '2'
                    // and '3' select the other two prefixes written below.
                    if (prefsSh.getString("key99", "").equals("") || prefsSh.getString("key99", "").equals("null")) {

                        callIntent.setData(Uri.parse("tel:" + "*99" + target99Number));
                    } else if (prefsSh.getString("key99", "").equals("1")) {

                        callIntent.setData(Uri.parse("tel:" + "*99" + target99Number));
                    } else if (prefsSh.getString("key99", "").equals("2")) {

                        callIntent.setData(Uri.parse("tel:" + "*+99" + target99Number));
                    } else if (prefsSh.getString("key99", "").equals("3")) {

                        callIntent.setData(Uri.parse("tel:" + "+539953" + target99Number));
                    }
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(callIntent);
                    Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(ServiceBurbuja);
                    return;
                } else if (mResult.contains("oculto") || mResult.contains("3") || mResult.contains("tres")) {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    String target99Number = TextUtils2.normalizeNumber(targetNumber);
                    if (target99Number.equals("")) {
                        commandState = 0;
                        ServiceBurbujadeVoz.speak("Numero no valido para llamar con id oculto\nDiga un comando", "Numero no valido para llamar con id oculto");
                        if (!appsLoading) {
                            throw new NullPointerException();
                        }
                        return;
                    }
                    // The hidden-number mode dials targetNumber after the fixed prefix on this
                    // line; this path does not return and ends at the final stopService.
                    callIntent.setData(Uri.parse("tel:" + "%2331%23" + target99Number));
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(callIntent);
                    Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(ServiceBurbuja);
                }
                // Reached after the hidden-number call or when no mode matched; an answer
                // containing 'no' stops the service here, and anything else ends at the final
                // stopService.
                if (mResult.contains("no")) {
                    Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(ServiceBurbuja);
                    return;
                }
            }
        }
        // App choice by number, parsed the same way as the contact choice in state 12.
        if (commandState == 14) {
            int selectedCommand = -1;
            boolean validSelection;
            try {
                selectedCommand = Integer.parseInt(mResult);
                validSelection = true;
            } catch (Exception e) {
                try {
                    selectedCommand = Integer.parseInt(parseSpokenNumber(mResult));
                    validSelection = true;
                } catch (Exception e2) {
                    validSelection = false;
                }
            }
            if (selectedCommand == 0) {
                ServiceBurbujadeVoz.speak(" Repita su comando", " Repita su comando");
                try {
                    commandState = 0;

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }
            // Checks the number against appNames, which state 0 filled before speaking it; index n
            // - 1 is saved in selectedIndex for state 15.
            if (validSelection && selectedCommand >= 1 && selectedCommand <= appNames.size()) {
                if (!appsListed) {
                    throw new NullPointerException();
                }
                ServiceBurbujadeVoz.speak(new StringBuilder("Deseas abrir ").append(appNames.get((selectedCommand) - 1)).append("\n Si o No").toString(), new StringBuilder("Deseas abrir ").append(appNames.get(selectedCommand - 1)).append("?").toString());
                selectedIndex = (selectedCommand - 1);
                try {
                    commandState = 15;

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            } else {
                commandState = 0;
                ServiceBurbujadeVoz.speak("Que apk deseas abrir ? o Repita el nombre \n", "Que apk deseas abrir? o Repita el nombre");
                handleCommand("abrir" + mResult);
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }
        }
        // Launches the package stored at selectedIndex. getLaunchIntentForPackage returns null for
        // a package without a launcher activity, so addCategory then throws and the catch shows
        // the not-installed toast and stops the service.
        if (commandState == 15) {
            if (afirmative) {

                try {
                    Intent LaunchIntent = new Intent(Intent.ACTION_MAIN);
                    PackageManager packageManager = getPackageManager();
                    if (!appsListed) {
                        throw new NullPointerException();
                    }
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(appPackages.get(selectedIndex));
                    launchIntent.addCategory(
                            Intent.CATEGORY_LAUNCHER);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Aplicasión no instalada", Toast.LENGTH_SHORT).show();
                    Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                    getApplicationContext().stopService(ServiceBurbuja);
                    return;
                }
            } else if (mResult.contains("no")) {
                Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(ServiceBurbuja);
                return;
            } else {
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }

        }
        // getPackageInfo throws PackageManager.NameNotFoundException when com.whatsapp is absent,
        // which is how installation is detected.
        if (commandState == 16) {
            if (afirmative) {
                boolean flag = false;
                try {
                    getPackageManager().getPackageInfo("com.whatsapp", 0);
                    flag = true;
                } catch (Exception e) {
                    flag = false;
                }
                if (flag == true) {
                    String telephoneNo = targetNumber;
                    // An 8-digit stored number gets '53' in front before it goes into the link, so
                    // '51234567' becomes '5351234567'; numbers of other lengths are used as
                    // stored.
                    if (telephoneNo.length() == 8) {
                        telephoneNo = "53" + telephoneNo;
                    }
                    Intent InenWhatsapp = new Intent(Intent.ACTION_VIEW);
                    InenWhatsapp.setData(Uri.parse("http://wa.me/" + telephoneNo));
                    InenWhatsapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setPackage limits the view intent to com.whatsapp, so no browser or chooser
                    // handles the link.
                    InenWhatsapp.setPackage("com.whatsapp");
                    startActivity(InenWhatsapp);
                } else {
                    Toast.makeText(this, "No tiene Whatsapp instalado", Toast.LENGTH_SHORT).show();
                }
            } else if (mResult.contains("no")) {
                Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
                getApplicationContext().stopService(ServiceBurbuja);
                return;
            } else {
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }

        }
        // Same selection rules as state 12, but a valid choice moves to the chat confirmation in
        // state 16.
        if (commandState == 17) {
            int selectedCommand = -1;
            boolean validSelection;
            try {
                selectedCommand = Integer.parseInt(mResult);
                validSelection = true;
            } catch (Exception e) {
                try {
                    selectedCommand = Integer.parseInt(parseSpokenNumber(mResult));
                    validSelection = true;
                } catch (Exception e2) {
                    validSelection = false;
                }
            }
            if (selectedCommand == 0) {
                ServiceBurbujadeVoz.speak(" Repita su comando", "Repita su comando");
                try {
                    commandState = 0;

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            }
            if (validSelection && selectedCommand >= 1 && selectedCommand <= contactNames.size()) {
                ServiceBurbujadeVoz.speak("Deseas abrir el whatsapp de " + contactNames.get((selectedCommand) - 1) + " (" + contactNumbers.get((selectedCommand) - 1) + ") Si o No?"
                        , "Deseas abrir el whatsapp de " + contactNames.get((selectedCommand) - 1) + "?");
                targetNumber = contactNumbers.get((selectedCommand) - 1);
                try {
                    commandState = 16;

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ComandoDeVoz.this, "Su dispositivo no es compatible con el reconocimiento de voz", Toast.LENGTH_SHORT).show();
                }
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            } else if (contactCount == 1) {
                ServiceBurbujadeVoz.speak("Deseas abrir whatsapp de " + contactNames.get(0) + " (" + contactNumbers.get(0) + ")Si o No?"
                        , "Deseas abrir whatsapp de " + contactNames.get(0) + "?");
                commandState = 16;
                targetNumber = contactNumbers.get(0);
                if (!appsLoading) {
                    throw new NullPointerException();
                }
                return;
            } else {
                commandState = 0;
                ServiceBurbujadeVoz.speak("A que deceas abrir en Whatsapp ? o Repita el nombre \n", "A que deceas abrir en Whatsapp? o Repita el nombre");
                handleCommand("whatsapp" + mResult);
                return;
            }
        }

        // Paths that ended an action without returning, and states that matched no block above,
        // all stop the voice service here.
        Intent ServiceBurbuja = new Intent(getApplicationContext(), ServiceBurbujadeVoz.class);
        getApplicationContext().stopService(ServiceBurbuja);
    }
    /**
     * Request 3456 carries speech recognizer results: the first and most likely alternative
     * becomes the next command, while a cancel or missing data stops the service and closes the
     * activity. Request 7598 carries a picked contact, whose number is dialed directly when it is
     * non-empty.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3456) {
            if (resultCode == RESULT_OK && data != null) {

                ArrayList<String> mResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                handleCommand("" + mResult.get(0) + "");
            } else {
                Intent intentstop = new Intent(this, ServiceBurbujadeVoz.class);
                stopService(intentstop);
                finish();
            }
        } else if (requestCode == 7598) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                // The returned URI is queried with all columns, and the name and number are read
                // from the first row only.
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    int id = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int columnaTelefln = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String contactName = c.getString(id);
                    String contactNumber = c.getString(columnaTelefln);
                    if (!contactNumber.equals("")) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + contactNumber));
                        startActivity(callIntent);
                    }
                }
                c.close();

            }
        }
    }
    /**
     * Inflates the layout and wires three frames to outside targets: a mail composer, a web link,
     * and a chat with a fixed number when com.whatsapp is installed.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comando_de_voz);

        FrameLayout fmcorreo = findViewById(R.id.fmcorreo);
        FrameLayout fmtelegram = findViewById(R.id.fmtelegram);
        FrameLayout fmwhatsappSecondary = findViewById(R.id.fmwhatsapperik);
        FrameLayout fmwhatsapp = findViewById(R.id.fmwhatsappedro);

        fmcorreo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_VIEW with a mailto URI lets the system choose an email app.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:soporte@correo.example");
                intent.setData(data);
                startActivity(intent);

            }

        });



        fmtelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("http://t.me/canal_ejemplo");
                intent.setData(data);
                startActivity(intent);

            }
        });


        fmwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same installed check as state 16; the empty catch leaves installed false.
                boolean installed = false;
                try {
                    getPackageManager().getPackageInfo("com.whatsapp", 0);
                    installed = true;
                } catch (Exception e) {
                }
                if (installed == false) {
                    Toast.makeText(ComandoDeVoz.this, "Whatsapp no esta instalado", Toast.LENGTH_SHORT).show();
                } else {

                    Intent InenWhatsapp = new Intent(Intent.ACTION_VIEW);
                    InenWhatsapp.setData(Uri.parse("http://wa.me/+5300000000"));
                    InenWhatsapp.setPackage("com.whatsapp");
                    startActivity(InenWhatsapp);
                }
            }
        });



    }
    /**
     * Stops ServiceBurbujadeVoz whenever the activity leaves the foreground, including when one of
     * its own intents opens another app.
     */
    @Override
    public final void onStop() {
        super.onStop();
        stopService(new Intent(this, ServiceBurbujadeVoz.class));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }
    /**
     * Only forwards to the superclass; a grant that follows the request in findContacts does not
     * rerun the search here.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
