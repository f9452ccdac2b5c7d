/*
 * Shows a short-duration toast with the given message in the given context, building a new Toast
 * on each call.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
