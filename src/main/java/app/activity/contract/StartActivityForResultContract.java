/*
 * Launches the caller's own Intent unchanged and wraps whatever result code and Intent come back
 * into an ActivityResult, without the synchronous shortcut.
 */
package app.activity.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResultContract
    extends ActivityResultContract<Intent, ActivityResult> {
    
    @Override
    public Intent createIntent(ComponentActivity context, Object input) {
        Intent intent = (Intent)input;
        Intrinsics.checkNotNullParameter(context, "context");
        return intent;
    }

    @Override
    public Object parseResult(Intent intent, int resultCode) {
        // Every result code, including cancellation, is kept, leaving its interpretation to the
        // caller.
        return new ActivityResult(resultCode, intent);
    }
}
