package compat;

import android.annotation.SuppressLint;
import android.telecom.TelecomManager;

/** Ends the current call through TelecomManager (API 28+, needs ANSWER_PHONE_CALLS). */
public final class TelecomCompat {
    @SuppressLint("MissingPermission")
    public static boolean endCall(TelecomManager telecomManager) {
        return telecomManager.endCall();
    }
}
