/*
 * Robolectric tests of ServiceBurbujadeVoz, the voice bubble. Spoken commands are fed in as
 * recognition results, and each test checks which activity the service starts. The setup step
 * registers a recognition service so a SpeechRecognizer can be created, serves one contact through
 * FakeContactsProvider, and creates the service. say then delivers results to the latest
 * recognizer, and a command takes effect only after the confirming answer.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceBubbleTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void recognizerAndContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        // The component exists only as a registration with the RecognitionService action, which
        // the platform looks up to decide that a recognizer is available.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter("android.speech.RecognitionService"));
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        // One contact row holding a name, a number and a contact id.
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"},
                new Object[]{"Ana", "+53 5123-4567", 1L});
        Robolectric.buildService(ServiceBurbujadeVoz.class).create();
    }

    static void say(String... candidates) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(candidates)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void spokenCommandsDialAfterConfirmation() {
        say("consultar saldo");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        say("sí");
        Intent query = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:*222%23", query.getAction() + " " + query.getDataString());

        Robolectric.buildService(ServiceBurbujadeVoz.class).create(); // the "sí" stopped the last one
        say("llamar a ana");
        // After the contact is named, a second answer is needed. The expected URI has *99 followed
        // by the stored number without its +53 prefix, space and dash.
        say("dos");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:*9951234567", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void aNegativeAnswerPlacesNoCall() {
        say("consultar saldo");
        // "así no" contains "sí" but must still count as a refusal.
        say("así no");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void smsByVoiceOpensTheMessagesScreen() {
        say("sms a ana");
        say("sí");
        // With a contact, the messages screen opens addressed to its number; with plain "sms" it
        // opens with no recipient.
        assertEquals("sms:51234567", shadowOf(app).getNextStartedActivity().getDataString());
        Robolectric.buildService(ServiceBurbujadeVoz.class).create();
        say("sms");
        say("sí");
        assertEquals("sms:", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void longSilenceOpensTheSupportScreenWhoseLinksWork() {
        // Two hundred RMS updates at level 10 with no result count as a long silence and open the
        // help screen.
        for (int i = 0; i < 200; i++) {
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnRmsChanged(10f);
        }
        Intent support = shadowOf(app).getNextStartedActivity();
        assertEquals(ComandoDeVoz.class.getName(), support.getComponent().getClassName());

        ComandoDeVoz screen = Robolectric.buildActivity(ComandoDeVoz.class, support).setup().get();
        // The mail link on that screen starts a mailto: intent.
        screen.findViewById(R.id.fmcorreo).performClick();
        assertEquals("mailto:soporte@correo.example", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
