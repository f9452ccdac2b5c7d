/*
 * Static wrapper over ContextCompat's self-permission check. The private constructor keeps the
 * class from being instantiated.
 */
package permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Self-permission check: PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
