/*
 * Abstract base for a round trip to another activity: createIntent turns an untyped input into the
 * launch Intent, parseResult turns the returned Intent and result code into the output, and
 * getSynchronousResult may answer without launching anything.
 */
package app.activity.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract<I, O> {
    public static final class SynchronousResult<T> {
        
        public final T value;
        public SynchronousResult(T value) {
            super();
            this.value = value;
        }
        
    }

    public abstract Intent createIntent(ComponentActivity context, Object input);

    public SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Null here means no result is known ahead of time; subclasses override this to return a
        // ready answer.
        return null;
    }

    public abstract Object parseResult(Intent intent, int resultCode);
}
