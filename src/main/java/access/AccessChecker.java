package access;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Access gate the screens run in onCreate, onStart or onResume, closing or opening another screen
 * when it fails. It passes once the phone permissions the app asks for at start (CALL_PHONE and
 * READ_PHONE_STATE, request 1000 in MainActivity and BienvenidaActivity) are granted. It does not
 * look at the licence.
 */
public final class AccessChecker {
    public static boolean isAllowed(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
