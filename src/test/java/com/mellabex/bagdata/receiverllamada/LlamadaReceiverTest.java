/*
 * Sends the broadcasts the system uses for phone state and outgoing calls to the app's call
 * receiver under Robolectric, and checks what follows. It covers whether a ringing call starts the
 * Textoavos service or is blocked by the share_llamdasabloquear rules and the allowed and blocked
 * contact tables. It also covers what that service shows and speaks, how
 * ServiciodeGrabaciondellamada records a call and stores its row, and what LLamando and
 * IniggggPrimerp do on creation. CallStateReceiver.lastState and Textoavos.ringing are static and
 * outlive a broadcast, so they are reset before each test and each ring.
 */
package com.mellabex.bagdata.receiverllamada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import app.model.CallRecording;
import app.raltara.AllowedContactsDb;
import app.raltara.BlockedContactsDb;
import app.raltara.CallStateReceiver;
import app.storage.RecordedCallStore;
import com.mellabex.bagdata.FakeContactsProvider;
import com.mellabex.bagdata.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The call receiver as the host drives it: PHONE_STATE / NEW_OUTGOING_CALL broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LlamadaReceiverTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CallStateReceiver.lastState = 0;
        Textoavos.ringing = false;
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        // Ana's 51234567 is the contact that the contact rule and the allowed table below are
        // matched against.
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"},
                new Object[]{"Ana", "51234567", 1L});
    }

    void state(String state, String number) {
        Intent intent = new Intent("android.intent.action.PHONE_STATE").putExtra("state", state);
        if (number != null) intent.putExtra("incoming_number", number);
        app.sendBroadcast(intent);
        // The 500 ms advance lets delayed work posted by the receiver run before a test reads what
        // was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Rings with the number and tells whether the overlay service was started (false = blocked). */
    boolean rings(String number) {
        CallStateReceiver.lastState = 0;
        Textoavos.ringing = false;
        // Drains services started earlier so that the lookup below sees only what this ring
        // started.
        while (shadowOf(app).getNextStartedService() != null) { }
        state(TelephonyManager.EXTRA_STATE_RINGING, number);
        Intent started = shadowOf(app).getNextStartedService();
        // Any other outcome, no service or a different one, counts as blocked.
        return started != null && started.getComponent().getClassName().equals(Textoavos.class.getName());
    }

    void rule(String key, String value) {
        // clear() leaves only the one given rule on, and commit() writes it before the next
        // broadcast reads it.
        app.getSharedPreferences("share_llamdasabloquear", Context.MODE_PRIVATE).edit().clear().putString(key, value).commit();
    }

    @Test
    public void blockingRulesEndMatchingCalls() {
        assertTrue(rings("+5351234567"));
        rule("share_llamdasabloquear99", "si");
        // With the share_llamdasabloquear99 rule, 995351234567 is refused while +5351234567 still
        // rings.
        assertTrue(!rings("995351234567") && rings("+5351234567"));
        rule("share_llamdasabloquearfijos", "si");
        // The share_llamdasabloquearfijos rule refuses 72345678 and still lets +5351234567
        // through.
        assertTrue(!rings("72345678") && rings("+5351234567"));
        rule("share_llamdasabloquearcontacto", "si");
        // The share_llamdasabloquearcontacto rule refuses +5359999999, which no contact has, and
        // lets Ana's 51234567 ring.
        assertTrue(!rings("+5359999999") && rings("51234567"));
        rule("share_llamdasabloqueartodas", "si");
        assertTrue(!rings("+5351234567"));
        ContentValues allowed = new ContentValues();
        allowed.put("NAME", "51234567");
        new AllowedContactsDb(app).getWritableDatabase().insert("Contactospermitidos_table", null, allowed);
        // A row in the allowed table holding 51234567 lets +5351234567 ring despite the
        // share_llamdasabloqueartodas rule, so the match tolerates the +53 in front.
        assertTrue(rings("+5351234567"));
        // After clear(), a key that no rule uses leaves every rule off.
        rule("nada", "");
        ContentValues blocked = new ContentValues();
        blocked.put("NAME", "5277");
        new BlockedContactsDb(app).getWritableDatabase().insert("Contactosbloqueados_table", null, blocked);
        // With the blocked table holding 5277, +5352771111 is refused, since its digits after +53
        // start with 5277, while +5358881111 rings.
        assertTrue(!rings("+5352771111") && rings("+5358881111"));
    }

    @Test
    public void incomingCallIsAnnouncedAndShownInTheOverlay() {
        app.getSharedPreferences("share_voz_hablante", Context.MODE_PRIVATE).edit().putString("keyvozzabla", "si").commit();
        app.getSharedPreferences("share_notificasion_llamada", Context.MODE_PRIVATE).edit().putString("keyvnotillama", "si").commit();
        ShadowSettings.setCanDrawOverlays(true);
        // Set directly in place of a ring. The 99 in front is what produces the "LLamada con 99"
        // label and the "Llamada de cobro invertido de" speech checked below.
        Textoavos.phoneNumber = "995351234567";
        Robolectric.buildService(Textoavos.class).create();
        // Robolectric's speech engine keeps the init listener; the real engine calls it when ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) Textoavos.mViewLlamada.findViewById(R.id.tipodellamada)).getText().toString().startsWith("LLamada con 99"));
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().startsWith("Llamada de cobro invertido de"));
        Textoavos.mViewLlamada.findViewById(R.id.imageViewllamar).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        // The call button dials the number with the 99 dropped and a + added, so 995351234567
        // becomes +5351234567.
        assertEquals("tel:+5351234567", call.getDataString());
    }

    @Test
    public void callerSavedWithPrefixAndDashesIsShownAndSpokenByName() {
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"},
                new Object[]{"Beto", "+53 5876-5432", 2L});
        app.getSharedPreferences("share_voz_hablante", Context.MODE_PRIVATE).edit().putString("keyvozzabla", "si").commit();
        app.getSharedPreferences("share_notificasion_llamada", Context.MODE_PRIVATE).edit().putString("keyvnotillama", "si").commit();
        ShadowSettings.setCanDrawOverlays(true);
        // Unlike the test above, no field is written directly here, so the ring is what gives the
        // service created next its caller.
        assertTrue(rings("+5358765432"));
        Robolectric.buildService(Textoavos.class).create();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beto", ((TextView) Textoavos.mViewLlamada.findViewById(R.id.textViewNombredeuellama)).getText().toString());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().endsWith("Beto"));
    }

    /** Runs the recording service the call started, ends the call and returns its stored row. */
    CallRecording recordUntilIdle() {
        Intent started;
        // Skips other started services until the recording one appears. If none was started, the
        // lookup returns null and the loop throws.
        do started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(ServiciodeGrabaciondellamada.class.getName()));
        Robolectric.buildService(ServiciodeGrabaciondellamada.class, started).create();
        // Read before the call ends, because ending it clears currentRecording, as the outgoing
        // test asserts.
        String path = ServiciodeGrabaciondellamada.currentRecording.filePath;
        // The IDLE broadcast ends the call, which stops the recording and writes the row looked up
        // below by file path.
        state(TelephonyManager.EXTRA_STATE_IDLE, null);
        RecordedCallStore store = new RecordedCallStore(app);
        store.openDatabase();
        return store.getRecording(path);
    }

    @Test
    public void answeredCallsAreRecordedAndStoredUnderTheirNumbers() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.getSharedPreferences("share_rec_call", Context.MODE_PRIVATE).edit().putString("keyreccall", "si").commit();
        app.getSharedPreferences("share_borrar_llamadas", Context.MODE_PRIVATE).edit().putString("keyborrarllamdasgrabadas", "Semanalmente").commit();
        Robolectric.setupContentProvider(FakeContactsProvider.class, "call_log");
        // In Android's CallLog, type 2 is an outgoing call. Its duration "42" is what the stored
        // row takes.
        FakeContactsProvider.put("call_log", new String[]{"type", "number", "date", "duration"}, new Object[]{2, "51234567", 0L, "42"});
        String folder = new File(Environment.getExternalStorageDirectory(), "BAGData/Grabaciones/").getPath();

        // The outgoing broadcast supplies the number, and OFFHOOK then starts the call and its
        // recording.
        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, "51234567"));
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        CallRecording outgoing = recordUntilIdle();
        assertTrue(outgoing.filePath.startsWith(folder + "/CALL_51234567_"));
        // Worked row: number 51234567, duration 42 from the call log, type Saliente, and
        // deleteAfter 7 from the Semanalmente setting.
        assertEquals("51234567 42 Saliente 7", outgoing.number + " " + outgoing.duration + " " + outgoing.callType + " " + outgoing.deleteAfter);
        assertNull(ServiciodeGrabaciondellamada.currentRecording);

        // RINGING with a number followed by OFFHOOK makes an answered incoming call, stored as
        // Entrante under 52223333.
        state(TelephonyManager.EXTRA_STATE_RINGING, "52223333");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        CallRecording incoming = recordUntilIdle();
        assertTrue(incoming.filePath.startsWith(folder + "/CALL_52223333_"));
        assertEquals("52223333 Entrante", incoming.number + " " + incoming.callType);
    }

    @Test
    public void aCallMissingFromTheCallLogStillEndsTheRecording() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.getSharedPreferences("share_rec_call", Context.MODE_PRIVATE).edit().putString("keyreccall", "si").commit();
        Robolectric.setupContentProvider(FakeContactsProvider.class, "call_log");
        // Column names with no rows, so the ended call finds nothing in the call log.
        FakeContactsProvider.put("call_log", new String[]{"type", "number", "date", "duration"});

        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, "51234567"));
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        recordUntilIdle();
        assertTrue(!ServiciodeGrabaciondellamada.recording && ServiciodeGrabaciondellamada.currentRecording == null);
        // Even so, the recording service is still stopped.
        assertEquals(ServiciodeGrabaciondellamada.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void callScreensReshowTheOverlayAndCloseTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        LLamando calling = Robolectric.buildActivity(LLamando.class,
                new Intent(app, LLamando.class).putExtra("numero", "51234567")).create().get();
        assertEquals("51234567", Textoavos.phoneNumber);
        // Both a stop and a start of Textoavos are recorded, so that service is relaunched with
        // the new number rather than left as it was.
        assertEquals(Textoavos.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Textoavos.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(calling.isFinishing());

        assertTrue(Robolectric.buildActivity(IniggggPrimerp.class).create().get().isFinishing());
    }
}
