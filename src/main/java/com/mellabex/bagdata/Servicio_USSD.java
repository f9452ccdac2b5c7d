/*
 * Reads the text of USSD reply windows shown by the phone app and works out which kind of reply it
 * is from its opening words. It cuts out the balance, plan, package and bonus figures, saves each
 * one under a key in its own SharedPreferences file, and broadcasts ACTION_APPWIDGET_UPDATE so the
 * widget classes redraw. onServiceConnected limits the service to window-state and window-content
 * events from com.android.phone and records "activado"; onDestroy records "desactivado" and starts
 * a repeating Toast. For each event, onAccessibilityEvent stores the first text in the static
 * ussdText and builds a one-character-per-entry array from it. The first matching branch then
 * writes its keys: the SMS-plan, voice-plan, "Saldo" and "Voz" branches return early, while
 * "Tarifa", "Bono" and unmatched texts reach one shared broadcast at the end.
 */
package com.mellabex.bagdata;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

/**
 * Every event reassigns the Prefs fields, and each Text field keeps only the value parsed from the
 * latest reply that set it.
 */
public class Servicio_USSD extends AccessibilityService {

    /**
     * Public and static, so every instance shares it; each event that passes the filters
     * overwrites it, even when the new value is empty and the method returns without saving
     * anything.
     */
    public static String ussdText = "";

    public SharedPreferences saldoPrefs, saldoNumeroPrefs, correoPrefs, paquetePrefs, bonoSaldoPrefs, bonoNacionalPrefs, bonoLtePrefs, bonoSmsPrefs, bonoPaquetePrefs, bonoMinPrefs, planVozPrefs, planSmsPrefs, bolsaDiariaPrefs, saldoCorporativoPrefs, paqueteCorporativoPrefs, planSmsCorporativoPrefs;
    public String saldoText = "", correoText = "", paqueteText = "", bonoSaldoText = "", bonoNacionalText = "", bonoLteText = "", bonoSmsText = "", bonoPaqueteText = "",bonoMinText = "", planVozText = "", planSmsText = "", bolsaDiariaText = "";

    @Override
    public final void onAccessibilityEvent(final AccessibilityEvent event) {
        // The preference files are reopened on every event, before any filtering, so these fields
        // are set even for events that are then ignored.
        saldoPrefs = getSharedPreferences("share_saldo", Context.MODE_PRIVATE);
        saldoNumeroPrefs = getSharedPreferences("share_saldo_numero", Context.MODE_PRIVATE);
        correoPrefs = getSharedPreferences("share_correo", Context.MODE_PRIVATE);
        paquetePrefs = getSharedPreferences("share_pakete", Context.MODE_PRIVATE);
        bonoSaldoPrefs = getSharedPreferences("share_bono_saldo", Context.MODE_PRIVATE);
        bonoNacionalPrefs = getSharedPreferences("share_bono_nacional", Context.MODE_PRIVATE);
        bonoLtePrefs = getSharedPreferences("share_bono_lte", Context.MODE_PRIVATE);
        planVozPrefs = getSharedPreferences("share_plan_voz", Context.MODE_PRIVATE);
        planSmsPrefs = getSharedPreferences("share_plan_sms", Context.MODE_PRIVATE);
        bonoPaquetePrefs = getSharedPreferences("share_bono_internet", Context.MODE_PRIVATE);
        bonoSmsPrefs = getSharedPreferences("share_bono_sms", Context.MODE_PRIVATE);
        bonoMinPrefs = getSharedPreferences("share_bono_min", Context.MODE_PRIVATE);
        bolsaDiariaPrefs = getSharedPreferences("share_bolsa_diaria", Context.MODE_PRIVATE);
        getSharedPreferences("share_servicos", Context.MODE_PRIVATE);
        saldoCorporativoPrefs = getSharedPreferences("share_saldo_corporativo", Context.MODE_PRIVATE);
        paqueteCorporativoPrefs = getSharedPreferences("share_pakete_corporativo", Context.MODE_PRIVATE);
        planSmsCorporativoPrefs = getSharedPreferences("share_plan_sms_corporativo", Context.MODE_PRIVATE);
        // Can be null; the content-change path checks for null before using it.
        AccessibilityNodeInfo nodeInfo = event.getSource();
        // A window-state event passes only when its class name contains "AlertDialog"; every other
        // event type passes this test.
        if (!(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) || String.valueOf(event.getClassName()).contains("AlertDialog")) {
            // A content-change event passes only when its source node is a TextView; other event
            // types pass this test.
            if (!(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) || (nodeInfo != null && nodeInfo.getClassName().equals("android.widget.TextView"))) {
                String eventText;
                eventText = "";
                // Drops content-change events whose node has no text. nodeInfo is only read here
                // for content changes, where the test above has already ruled out null.
                if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || !TextUtils.isEmpty(nodeInfo.getText())) {
                    String smsStr = "", vozStr = "";
                    // A state-change event uses its own text list, and a content change uses the
                    // node text wrapped in a one-item list, so firstText handles both cases.
                    eventText = Servicio_USSD.ussdText = firstText((event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
                            ? event.getText()
                            : Collections.singletonList(nodeInfo.getText()));
                    if (TextUtils.isEmpty(eventText)) {
                        return;
                    }
                    boolean startsWithSaldo        = eventText.startsWith("Saldo");
                    boolean startsWithTarifa       = eventText.startsWith("Tarifa");
                    boolean startsWithBono         = eventText.startsWith("Bono");
                    boolean startsWithUsted        = eventText.startsWith("Usted dispone de ");
                    boolean startsWithVoz          = eventText.startsWith("Voz: ");
                    // Checks the same prefix as startsWithUsted, and the step below narrows it to
                    // texts that also contain "MIN", so a reply holding both "SMS" and "MIN" is
                    // handled by the SMS branch, which runs first.
                    boolean containsNuevo          = eventText.startsWith("Usted dispone de ");

                    // A reply starting with "Datos.cu" is also parsed by the bonus branch.
                    if (!startsWithBono) {
                        startsWithBono = eventText.startsWith("Datos.cu");
                    }
                    if (startsWithUsted) {
                        startsWithUsted = (eventText).contains("SMS");
                    }
                    if (containsNuevo) {
                        containsNuevo = (eventText).contains("MIN");
                    }
                    // Cada caracter del mensaje USSD por separado
                    String[] mensaje = new String[eventText.length()];
                    // One String per character lets the later loops compare with equals and join
                    // pieces. The indexes match ussdText, because eventText and ussdText are the
                    // same string.
                    for (int indice = 0; indice < eventText.length(); indice++) {
                        mensaje[indice] = "";
                        mensaje[indice] = mensaje[indice] + String.valueOf(eventText.charAt(indice));
                    }
                    planSmsText = "";
                    // "Usted dispone de " is 17 characters, so copying from index 17 keeps only
                    // what follows it: "Usted dispone de 20 SMS." gives "20 SMS.". At length 16 or
                    // 17 the loop runs zero times and an empty value is stored.
                    if (startsWithUsted) {
                        if (ussdText.length() >= 16) {
                            for (int j = 17; j < ussdText.length(); j++) {
                                planSmsText = planSmsText + "" + mensaje[j];
                            }
                        }
                        planSmsPrefs.edit().putString("keyplansms", planSmsText).apply();
                        // Sends an explicit update intent to MiWidget carrying all of its widget
                        // ids; any exception is swallowed, so a widget failure never stops the
                        // service.
                        try {
                            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
                            final Intent widgetIntent = new Intent(this.getApplicationContext(), MiWidget.class);
                            widgetIntent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            final int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), MiWidget.class));
                            widgetIntent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                            this.sendBroadcast(widgetIntent);
                        } catch (final Exception ignore) {
                        }
                        // Returning here skips every later branch and the shared broadcast at the
                        // end.
                        return;
                    }
                    planVozText = "";
                    // Same 17-character cut as the SMS branch, stored under the voice-plan key.
                    if (containsNuevo) {
                        if (ussdText.length() >= 16) {
                            for (int j = 17; j < ussdText.length(); j++) {
                                planVozText = planVozText + "" + mensaje[j];
                            }
                        }
                        planVozPrefs.edit().putString("keyplanvoz", planVozText).apply();
                        try {
                            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
                            final Intent widgetIntent = new Intent(this.getApplicationContext(), MiWidget.class);
                            widgetIntent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            final int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), MiWidget.class));
                            widgetIntent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                            this.sendBroadcast(widgetIntent);
                        } catch (final Exception ignore) {
                        }
                        return;
                    }
                    if (ussdText.length() >= 15 && startsWithSaldo) {
                        // "Saldo: " is 7 characters, so the amount runs from after it through
                        // "CUP", followed by everything from "vence". A text without "Saldo:",
                        // "CUP" and "vence" in that shape is skipped and nothing is saved.
                        try {
                            saldoText = (ussdText.substring(ussdText.indexOf("Saldo:") + 7, ussdText.indexOf("CUP") + 3)) + " " + ussdText.substring(ussdText.indexOf("vence"));
                            // Takes the text after "Voz:" up to the next ".", or "" when "Voz:" is
                            // absent. When the label is present without a following ".", the
                            // reply is skipped.
                            vozStr = ussdText.contains("Voz:") ? ussdText.substring(ussdText.indexOf("Voz:") + 4, ussdText.indexOf(".", ussdText.indexOf("Voz:") + 4)) : "";
                            // As for "Voz:", the copy starts right after the four-character label,
                            // so "SMS: 15." gives " 15" with its leading space.
                            smsStr =ussdText.contains("SMS:") ? ussdText.substring(ussdText.indexOf("SMS:") + 4, ussdText.indexOf(".", ussdText.indexOf("SMS:") + 4)) : "";
                        } catch (StringIndexOutOfBoundsException e) {
                            return;
                        }
                        // The balance text goes to two files under different keys, and the voice
                        // and SMS parts are stored even when they are "".
                        saldoPrefs.edit().putString("keysaldo", saldoText).apply();
                        saldoPrefs.edit().putString("keysaldovoz", vozStr).apply();
                        saldoPrefs.edit().putString("keysaldosms", smsStr).apply();
                        saldoNumeroPrefs.edit().putString("keysaldonu", saldoText).apply();
                        try {
                            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
                            final Intent widgetIntent;
                            widgetIntent = new Intent(this.getApplicationContext(), MiWidget.class);
                            widgetIntent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            final int[] widgetIds =
                                    appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), MiWidget.class));
                            widgetIntent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                            this.sendBroadcast(widgetIntent);
                        } catch (final Exception e) {
                        }
                        return;
                    }
                    // Splits a reply that starts with "Voz: " into three parts: text before "SMS:"
                    // is the balance, text from "SMS:" up to "Datos:" is the SMS plan, and text
                    // from "Datos:" to the end is the package. "Voz: 10 MIN. SMS: 5. Datos: 1 GB"
                    // gives "Voz: 10 MIN. ", "SMS: 5. " and "Datos: 1 GB".
                    if (ussdText.length() >= 15 && startsWithVoz) {
                        /*Muestra información cuando se trata de consultar saldo de usuario corporativo*/
                        saldoText = "";
                        paqueteText = "";
                        planSmsText = "";
                        int i = 0, j = 0;
                        Integer par;
                        i = ussdText.indexOf("SMS:");
                        par = ussdText.indexOf("Datos:");
                        // Without "SMS:", i is -1, so this loop and the SMS loop below copy
                        // nothing and both values stay empty.
                        for (j = 0; j < i; j++) {
                            saldoText = saldoText + "" + mensaje[j];
                        }
                        // Without "Datos:", the end of the text is used, so the SMS part runs to
                        // the end and the package stays empty.
                        if (par < 0) {
                            par = ussdText.length();
                        }
                        if (i >= 0) {
                            for (j = i; j < par; j++) {
                                planSmsText = planSmsText + "" + mensaje[j];
                            }
                        }
                        if (par >= 0) {
                            for (j = par; j < ussdText.length(); j++) {
                                paqueteText = paqueteText + "" + mensaje[j];
                            }
                        }
                        saldoCorporativoPrefs.edit().putString("keysaldo_corporativo", saldoText).apply();
                        paqueteCorporativoPrefs.edit().putString("keypakete_corporativo", paqueteText).apply();
                        planSmsCorporativoPrefs.edit().putString("keyplansms_corporativo", planSmsText).apply();
                        // Corporate replies update MiWidgetCorporativo, not MiWidget.
                        try {
                            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
                            final Intent widgetIntent = new Intent(this.getApplicationContext(), MiWidgetCorporativo.class);
                            widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            final int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), MiWidgetCorporativo.class));
                            widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                            this.sendBroadcast(widgetIntent);
                        } catch (final Exception e) {

                        }
                        return;
                    }
                    // Fills three values (daily bag, package and mail bag) and does not return, so
                    // it ends at the shared broadcast below.
                    if (startsWithTarifa) {
                        SharedPreferences.Editor bolsaDiariaEditor;
                        // "Diaria:" is 7 characters, so copying starts right after it.
                        Integer indexStr = ussdText.indexOf("Diaria:");
                        if (indexStr != -1) {
                            indexStr = indexStr + 7;
                            bolsaDiariaText = "";
                            Boolean noDebeSerAgregado = false;
                            Integer j = indexStr;
                            // Copies up to the first "." whose previous character is not a digit,
                            // so decimal points stay: "Diaria: 1.5 GB. Otro" gives " 1.5 GB". Once
                            // the flag is set, the loop keeps running but adds nothing.
                            while (j < ussdText.length()) {
                                if (mensaje[j].equals(".") && !isDigit(mensaje[j-1])) {
                                    noDebeSerAgregado = true;
                                }
                                if (!noDebeSerAgregado) {
                                    bolsaDiariaText = (bolsaDiariaText) + "" + mensaje[j];
                                }
                                j++;
                            }
                            bolsaDiariaEditor = bolsaDiariaPrefs.edit().putString("keybolsadiaria", bolsaDiariaText);
                        } else {
                            // Without the label, an empty value is stored, which clears any
                            // earlier one.
                            bolsaDiariaEditor = bolsaDiariaPrefs.edit().putString("keybolsadiaria", "");
                        }
                        bolsaDiariaEditor.apply();
                        SharedPreferences.Editor paqueteEditor;
                        Integer i = eventText.indexOf("Paquetes:");
                        if (i != -1) {
                            String paqueteEventText = eventText;
                            String aux;
                            // When the reply has a parenthesised "solo LTE" part, it is cut out
                            // from one character before "(" to one after ")", so the spaces around
                            // it go too. It is removed from the working copy and appended at the
                            // end.
                            if (paqueteEventText.contains("(") && eventText.contains(")") && eventText.contains("solo LTE")) {
                                Integer auxi = eventText.indexOf("(");
                                Integer offi = eventText.indexOf(")");
                                aux = "";
                                for (Integer p = auxi -1; p <= offi + 1; p++){
                                    aux = aux + "" + String.valueOf(eventText.charAt(p));
                                }
                                paqueteEventText = paqueteEventText.replace(aux, "");
                            } else {
                                aux = "";
                            }
                            // Copying starts after "Paquetes: ", label and space, as for "Correo: ".
                            i = i + 10;
                            // Takes a window of 29 characters after the label, shrinking to 28,
                            // then 27, then whatever remains when the text is shorter. With
                            // exactly 28 characters left, the window is 28.
                            int l = (i) + 29;
                            if (!(l <= paqueteEventText.length())){
                                l = (i) + 28;
                                if (!(l <= paqueteEventText.length())){
                                    l = (i) + 27;
                                    if (!(l <= paqueteEventText.length())){
                                        l = (i) + (paqueteEventText.length() - i);
                                    }
                                }
                            }
                            paqueteText = "";
                            Boolean noDebeSerAgregado = false;
                            // Stops copying at the first "v", where "validos" or "vence" begins.
                            for (; i < l; i++) {
                                if(String.valueOf(paqueteEventText.charAt(i)).equals("v")){
                                    noDebeSerAgregado = true;
                                }
                                if (!noDebeSerAgregado) {
                                    paqueteText = paqueteText + "" + paqueteEventText.charAt(i);
                                }
                            }
                            if (!aux.equals("")) {
                                paqueteText = paqueteText + "\n +" + aux;
                            }
                            // Removes "validos" and its leading pieces, and every remaining "v",
                            // including any inside the appended LTE part.
                            paqueteText = paqueteText.toString().replace("validos", "");
                            paqueteText = paqueteText.toString().replace("valido", "");
                            paqueteText = paqueteText.toString().replace("v", "");
                            paqueteText = paqueteText.toString().replace("va", "");
                            paqueteText = paqueteText.toString().replace("val", "");
                            paqueteText = paqueteText.toString().replace("vali", "");
                            paqueteText = paqueteText.toString().replace("valid", "");
                            // Appends the span from "validos" through the end of "dias". When
                            // either word is missing, substring throws, the trace is printed and
                            // the span is left off.
                            try {
                                paqueteText = paqueteText + " " + eventText.substring(eventText.indexOf("validos"), eventText.indexOf("dias") + 4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            paqueteText = paqueteText.replace("(", "").replace(")", "");
                            paqueteEditor = paquetePrefs.edit().putString("keypakete", paqueteText);
                        } else {
                            // With no "Paquetes:", a fixed message telling the user to buy a new
                            // package is stored instead.
                            paqueteEditor = paquetePrefs.edit().putString("keypakete", "No posee megas de Internet, realice una nueva compra");
                        }
                        paqueteEditor.apply();
                        SharedPreferences.Editor correoEditor;
                        i = eventText.indexOf("Correo:");
                        if (i != -1) {
                            // Skips "Correo:" plus the following space, 8 characters in all.
                            i = i + 8;
                            // Window of 26 characters, falling back to 25 and then to the rest of
                            // the text.
                            int l = (i) + 26;
                            if (!(l <= eventText.length())) {
                                l = (i) + 25;
                                if (!(l <= eventText.length())) {
                                    l = (i) + (eventText.length() - i);
                                }
                            }
                            correoText = "";
                            Boolean esCorreo = false;
                            for (; i < l; i++) {
                                // Stops just after the first "as." in the copied text, so a window
                                // reading "10 MB en 3 dias. resto" keeps "10 MB en 3 dias." with
                                // its period.
                                if (mensaje[i - 3].equals("a") && mensaje[i - 2].equals("s") && mensaje[i - 1].equals(".")) {
                                    esCorreo = true;
                                }
                                if (!esCorreo) {
                                    correoText = correoText + "" + mensaje[i];
                                }
                            }
                            correoEditor = correoPrefs.edit().putString("keycorreo", correoText);
                        } else {
                            correoEditor = correoPrefs.edit().putString("keycorreo", "No posee bolsa correo, realice una nueva compra");
                        }
                        correoEditor.apply();
                    }
                    // Six parallel sections follow. Each one finds its label, skips past it,
                    // copies until its stop marker, turns "->" into " vence " and saves the
                    // result; it stores "-" when the label is absent.
                    if(startsWithBono){
                        SharedPreferences.Editor bonoSLTEEditor;
                        // "Bono->vence: " is 13 characters, so copying starts right after it.
                        int indexBono = ussdText.indexOf("Bono->vence: ");
                        boolean bonoSaldoGuardado = false;
                        if (indexBono != -1) {
                            indexBono += 13;
                            bonoSaldoText = "";
                            Boolean isCorreo = false;
                            try{
                                // Parses the first character after the label; if it is not a
                                // digit, the exception skips this section and "-" is stored below.
                                Integer.parseInt(mensaje[indexBono]);
                                for (int j = indexBono; j < ussdText.length(); j++) {
                                    // Copying stops once the sixth and third characters back are
                                    // both "-", which is right after a group shaped like ab-cd-ef.
                                    if (mensaje[j - 6].equals("-") && mensaje[j - 3].equals("-")) {
                                        isCorreo = true;
                                    }
                                    if (!isCorreo) {
                                        bonoSaldoText = bonoSaldoText + "" + mensaje[j];
                                    }
                                }
                                bonoSaldoText = bonoSaldoText.toString().replaceAll("->", " vence ");
                                bonoSLTEEditor = bonoSaldoPrefs.edit().putString("keybonosaldo", bonoSaldoText);
                                bonoSLTEEditor.apply();
                                bonoSaldoGuardado = true;
                            }catch (Exception e){
                                //no hago nada
                            }
                        }
                        // Also covers the case where the label was found but parsing failed.
                        if (!bonoSaldoGuardado) {
                            bonoSLTEEditor = bonoSaldoPrefs.edit().putString("keybonosaldo", "-");
                            bonoSLTEEditor.apply();
                        }

                        SharedPreferences.Editor bonoNacionalEditor;
                        indexBono = ussdText.indexOf("Datos.cu");
                        if (indexBono != -1) {
                            // "Datos.cu" is 8 characters; adding 9 also skips the separator after
                            // it.
                            indexBono += 9;
                            bonoNacionalText = "";
                            Boolean isCorreo = false;
                            for (int j = indexBono; j < ussdText.length(); j++) {
                                if (mensaje[j - 6].equals("-") && mensaje[j - 3].equals("-")) {
                                    isCorreo = true;
                                }
                                if (!isCorreo) {
                                    bonoNacionalText = bonoNacionalText + "" + mensaje[j];
                                }
                            }
                            bonoNacionalText = bonoNacionalText.toString().replaceAll("->", " vence ");
                            bonoNacionalEditor = bonoNacionalPrefs.edit().putString("keybononacional", bonoNacionalText);
                        } else {
                            bonoNacionalEditor = bonoNacionalPrefs.edit().putString("keybononacional", "-");
                        }
                        bonoNacionalEditor.apply();

                        SharedPreferences.Editor bonoLteEditor;
                        // Uses the first "LTE" anywhere in the reply; adding 4 skips the label and
                        // one character after it. The SMS and MIN sections below work the same
                        // way.
                        indexBono = ussdText.indexOf("LTE");
                        if (indexBono != -1) {
                            indexBono += 4;
                            bonoLteText = "";
                            Boolean isCorreo = false;
                            for (int j = indexBono; j < ussdText.length(); j++) {
                                if (mensaje[j - 6].equals("-") && mensaje[j - 3].equals("-")) {
                                    isCorreo = true;
                                }
                                if (!isCorreo) {
                                    bonoLteText = bonoLteText + "" + mensaje[j];
                                }
                            }
                            bonoLteText = bonoLteText.toString().replaceAll("->", " vence ");
                            bonoLteEditor = bonoLtePrefs.edit().putString("keybonolte", bonoLteText);
                        } else {
                            bonoLteEditor = bonoLtePrefs.edit().putString("keybonolte", "-");
                        }
                        bonoLteEditor.apply();

                        SharedPreferences.Editor bonoSmsEditor;
                        indexBono = ussdText.indexOf("SMS");
                        if (indexBono != -1) {
                            indexBono += 4;
                            bonoSmsText = "";
                            Boolean isCorreo = false;
                            for (int j = indexBono; j < ussdText.length(); j++) {
                                if (mensaje[j - 6].equals("-") && mensaje[j - 3].equals("-")) {
                                    isCorreo = true;
                                }
                                if (!isCorreo) {
                                    bonoSmsText = bonoSmsText + "" + mensaje[j];
                                }
                            }
                            bonoSmsText = bonoSmsText.toString().replaceAll("->", " vence ");
                            bonoSmsEditor = bonoSmsPrefs.edit().putString("keybonosms", bonoSmsText);
                        } else {
                            bonoSmsEditor = bonoSmsPrefs.edit().putString("keybonosms", "-");
                        }
                        bonoSmsEditor.apply();

                        SharedPreferences.Editor bonoPaqueteEditor;
                        // The search includes the trailing space, so it does not match "Datos.cu";
                        // adding 5 skips only "Datos", so the copied text begins with that space.
                        indexBono = ussdText.indexOf("Datos ");
                        if (indexBono != -1) {
                            indexBono = indexBono + 5;
                            bonoPaqueteText = "";
                            Boolean isCorreo = false;
                            for (int j = indexBono; j < ussdText.length(); j++) {
                                if (mensaje[j - 6].equals("-") && mensaje[j - 3].equals("-")) {
                                    isCorreo = true;
                                }
                                if (!isCorreo) {
                                    bonoPaqueteText = bonoPaqueteText + "" + mensaje[j];
                                }
                            }
                            bonoPaqueteText = bonoPaqueteText.toString().replaceAll("->", " vence ");
                            bonoPaqueteEditor = bonoPaquetePrefs.edit().putString("keybonopakete", bonoPaqueteText);
                        } else {
                            bonoPaqueteEditor = bonoPaquetePrefs.edit().putString("keybonopakete", "-");
                        }
                        bonoPaqueteEditor.apply();
                        SharedPreferences.Editor bonoMinEditor;
                        indexBono = ussdText.indexOf("MIN");
                        if (indexBono != -1) {
                            indexBono += 4;
                            bonoMinText = "";
                            Boolean isCorreo = false;
                            for (int j = indexBono; j < ussdText.length(); j++) {
                                if (mensaje[j - 6].equals("-") && mensaje[j - 3].equals("-")) {
                                    isCorreo = true;
                                }
                                if (!isCorreo) {
                                    bonoMinText = bonoMinText + "" + mensaje[j];
                                }
                            }
                            bonoMinText = bonoMinText.toString().replaceAll("->", " vence ");
                            bonoMinEditor = bonoMinPrefs.edit().putString("keybonomin", bonoMinText);
                        } else {
                            bonoMinEditor = bonoMinPrefs.edit().putString("keybonomin", "-");
                        }
                        bonoMinEditor.apply();
                    }

                    // Reached by the "Tarifa" and "Bono" branches, and by texts that match no
                    // branch.
                    try {
                        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
                        final Intent widgetIntent = new Intent(this.getApplicationContext(), MiWidget.class);
                        widgetIntent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        final int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), MiWidget.class));
                        widgetIntent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                        this.sendBroadcast(widgetIntent);
                    } catch (final Exception ignore) {
                    }
                }
            }
        }
    }

    /**
     * True only for a one-character string holding an ASCII digit 0 to 9; it is used to keep
     * decimal points in the daily-bag value.
     */
    public static boolean isDigit(String text){
        if(text.equals("0") || text.equals("1") || text.equals("2") || text.equals("3") || text.equals("4") || text.equals("5") || text.equals("6") || text.equals("7") || text.equals("8") || text.equals("9") ) return true;
        return false;
    }

    /**
     * Returns the first item as a String, or null for an empty list, which the caller treats as
     * empty. A null item becomes the text "null" through String.valueOf(Object).
     */
    public static String firstText(final List<CharSequence> eventTextList) {
        for (final CharSequence charSequence : eventTextList) {
            return String.valueOf(charSequence);
        }
        return null;
    }

    /*
     * Marca el servicio como desactivado y avisa al usuario
     * repitiendo el Toast durante 15 segundos
     */
    @Override
    public final void onDestroy(){
        super.onDestroy();
        SharedPreferences servicoPrefs = getSharedPreferences("share_servicos", Context.MODE_PRIVATE);
        // Same key and file that onServiceConnected sets to "activado".
        servicoPrefs.edit().putString("keyservicio", "desactivado").apply();
        Toast toast = Toast.makeText(getApplicationContext(), "Los servicios para optener el resultado de sus consultas USSD se han desactivado,\nla aplicasión BagData no podrá capturar sus Consultas de saldo o megas", Toast.LENGTH_SHORT);
        toast.show();
        // The countdown re-shows this Toast every second, so the short Toast stays visible for
        // about 15 seconds.
        ToastCountdown countdown = new ToastCountdown(toast);
        countdown.start();
    }

    @Override
    public final void onInterrupt() {
        Toast.makeText(getApplicationContext(), "onInterrupt", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();

        getApplicationContext().getPackageName();
        SharedPreferences servicoPrefs = getSharedPreferences("share_servicos", Context.MODE_PRIVATE);
        servicoPrefs.edit().putString("keyservicio", "activado").apply();
        final AccessibilityServiceInfo mAccessibilityServiceInfo = new AccessibilityServiceInfo();

        // setServiceInfo replaces the service configuration, so only these two window event types,
        // and only from com.android.phone, reach onAccessibilityEvent.
        mAccessibilityServiceInfo.flags = AccessibilityServiceInfo.DEFAULT;
        mAccessibilityServiceInfo.packageNames = new String[]{"com.android.phone"};
        mAccessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED |
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        mAccessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

        setServiceInfo(mAccessibilityServiceInfo);
    }
}
