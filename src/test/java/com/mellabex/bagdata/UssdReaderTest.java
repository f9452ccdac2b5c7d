/*
 * Robolectric tests that hand USSD answer texts to Servicio_USSD and check what it stores in
 * shared preferences and shows in the MiWidget widget. answer wraps a text in an accessibility
 * event shaped like a phone dialog, and pref reads a stored string back. The widget tests also
 * take the update broadcast the service sends and run it through MiWidget.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The phone app's USSD answer, handed to Servicio_USSD as an accessibility event. */
@RunWith(RobolectricTestRunner.class)
public class UssdReaderTest {

    static void answer(String text) {
        // The event is a window-state change from android.app.AlertDialog whose text list holds
        // the answer.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName("android.app.AlertDialog");
        event.getText().add(text);
        Robolectric.setupService(Servicio_USSD.class).onAccessibilityEvent(event);
    }

    static String pref(String file, String key) {
        // getString gives null when the key was never written, so a missing value fails the
        // comparison instead of reading as empty.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void balanceAnswerShowsInTheWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(MiWidget.class, R.layout.mi_widget);
        answer("Saldo: 125.50 CUP. Voz: 00:10:00. SMS: 20. Datos: 0 MB. Linea activa hasta 2026-01-01 vence 2026-02-01.");
        // From the full answer only the amount and the text from vence onward are kept, and the
        // voice time keeps its leading space.
        assertEquals("125.50 CUP vence 2026-02-01.", pref("share_saldo", "keysaldo"));
        assertEquals(" 00:10:00", pref("share_saldo", "keysaldovoz"));

        // The service asks MiWidget to update; the update shows the balance, and the voice and SMS
        // parts stay behind the licence.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the service's update request addressed to MiWidget.
        Intent update = sent.get(sent.size() - 1);
        assertEquals(MiWidget.class.getName(), update.getComponent().getClassName());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        // onUpdate is called directly with the widget id created above, so the views the shadow
        // manager holds for that id can be read.
        new MiWidget().onUpdate(RuntimeEnvironment.getApplication(), AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()), new int[]{id});
        View widget = widgets.getViewFor(id);
        assertEquals("Saldo: 125.50 CUP vence 2026-02-01.\nVoz: Sin Licencia\nSMS: Sin Licencia",
                ((TextView) widget.findViewById(R.id.text_saldow)).getText().toString());
    }

    @Test
    public void balanceUpdateBroadcastRedrawsTheWidgetWithoutCallPermission() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(MiWidget.class, R.layout.mi_widget);
        answer("Saldo: 125.50 CUP. Linea activa hasta 2026-01-01 vence 2026-02-01.");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Here MiWidget gets the update broadcast through onReceive. CALL_PHONE is never granted
        // in this class, and the widget still shows the balance line.
        new MiWidget().onReceive(RuntimeEnvironment.getApplication(), sent.get(sent.size() - 1));
        assertEquals("Saldo: 125.50 CUP vence 2026-02-01.",
                ((TextView) widgets.getViewFor(id).findViewById(R.id.text_saldow)).getText().toString());
    }

    @Test
    public void balanceAnswerWithoutExpiryKeepsTheLastBalance() {
        answer("Saldo: 125.50 CUP. Voz: 00:10:00. SMS: 20. Datos: 0 MB. Linea activa hasta 2026-01-01 vence 2026-02-01.");
        // The second answer has no vence part, and the stored balance stays at the first answer's
        // value instead of becoming 80.00.
        answer("Saldo: 80.00 CUP. Linea activa hasta 2026-01-01.");
        assertEquals("125.50 CUP vence 2026-02-01.", pref("share_saldo", "keysaldo"));
    }

    @Test
    public void planAnswersGoToTheirKeys() {
        answer("Usted dispone de 25 SMS validos por 30 dias.");
        answer("Usted dispone de 15 MIN validos por 30 dias.");
        // SMS and MIN answers of the same form land in separate preference files.
        assertEquals("25 SMS validos por 30 dias.", pref("share_plan_sms", "keyplansms"));
        assertEquals("15 MIN validos por 30 dias.", pref("share_plan_voz", "keyplanvoz"));
    }

    @Test
    public void megasAndBonusAnswersAreParsed() {
        answer("Tarifa: No activa. Paquetes: 1.5 GB + 300 MB LTE validos 20 dias. Diaria: 200 MB validos 1 dias. Correo: 50 MB validos 10 dias.");
        answer("Bono->vence: 2026-03-01. Saldo: 10.00 CUP. Datos: 1 GB. Datos.cu: 300 MB.");
        // The expected strings keep the parser's exact spacing, such as the double space before
        // validos and the leading spaces, so any trimming change breaks these assertions.
        assertEquals("1.5 GB + 300 MB LTE  validos 20 dias", pref("share_pakete", "keypakete"));
        assertEquals(" 200 MB validos 1 dias", pref("share_bolsa_diaria", "keybolsadiaria"));
        assertEquals("50 MB validos 10 dias.", pref("share_correo", "keycorreo"));
        assertEquals("2026-03-01", pref("share_bono_saldo", "keybonosaldo"));
        assertEquals(" 300 MB.", pref("share_bono_nacional", "keybononacional"));
    }
}
