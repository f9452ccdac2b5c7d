/*
 * Sets the static ServiceBurbujadeVoz.speechSynth to Spanish as spoken in Spain whenever onInit
 * reports any status other than ERROR.
 */
package com.mellabex.bagdata;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/* Text2Speech Initialisiation Listener*/

public final class TtsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public final void onInit(int status) {
            if(status != TextToSpeech.ERROR) {
                Locale locale = new Locale("es", "ES");
                ServiceBurbujadeVoz.speechSynth.setLanguage(locale);
            }
        }
    }
