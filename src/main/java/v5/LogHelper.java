/*
 * Logs one Info line under the tag "Cortafuegos" with the action, the data string and each extra
 * as key=value, all separated by spaces. A null intent logs nothing.
 */
package v5;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** Writes a received intent (action, data and extras) to the log. */
public final class LogHelper {
    public static void logIntent(Intent intent) {
        if (intent == null) return;
        // StringBuilder appends "null" for a missing action or data string, so the line keeps its
        // shape.
        StringBuilder text = new StringBuilder().append(intent.getAction()).append(' ').append(intent.getDataString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) text.append(' ').append(key).append('=').append(extras.get(key));
        }
        Log.i("Cortafuegos", text.toString());
    }
}
