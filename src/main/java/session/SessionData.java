package session;

import android.os.Bundle;

/**
 * What the Nauta Wi-Fi screens and the time bubble share while a session is open: the login's
 * extras, the session's time left as the running countdown gives it ("" when no session is
 * counted), and the last message.
 */
public final class SessionData {
    public static Bundle loginBundle;
    public static String message = "";
    public static String remainingTime = "";
}
