/*
 * Builds a GET_CONTENT request for openable content of the MIME type given as input, and reads the
 * chosen item's Uri from the returned Intent's data.
 */
package app.activity.contract;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GetContentContract
    extends ActivityResultContract<String, Uri> {
    
    @Override
    public Intent createIntent(ComponentActivity context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The input is cast to String, so any other input type throws ClassCastException before
        // the Intent is built.
        Intent intent = new Intent("android.intent.action.GET_CONTENT").addCategory("android.intent.category.OPENABLE").setType((String)input);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_GET\u2026          .setType(input)");
        return intent;
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Picking content always needs the other activity, so no immediate result is offered.
        return null;
    }

    @Override
    public Object parseResult(Intent intent, int resultCode) {
        boolean success = resultCode == Activity.RESULT_OK;
        // Any result code other than RESULT_OK discards the Intent, so a cancelled pick and a
        // missing Intent both end as a null Uri.
        intent = success ? intent : null;
        return intent != null ? intent.getData() : null;
    }
}
