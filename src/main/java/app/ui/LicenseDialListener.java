package app.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.core.content.ContextCompat;

import com.mellabex.bagdata.LicenciaActivity;

// Calls the USSD code *234*1*<number># when the CALL_PHONE permission is granted.
public final class LicenseDialListener implements View.OnClickListener {

    // Host activity that owns the numeroMovil field
    public final LicenciaActivity activity;

    public LicenseDialListener(LicenciaActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(23)
    public final void onClick(View view) {
        // The URI is built before the permission check. numeroMovil is appended unencoded, and a
        // null value becomes the text "null".
        Intent keyRequestIntent = new Intent("android.intent.action.CALL");
        StringBuilder sb = new StringBuilder();
        sb.append("tel:*234*1*");
        String str = activity.numeroMovil;
        sb.append(str);
        sb.append("%23");
        keyRequestIntent.setData(Uri.parse(sb.toString()));
        // Without CALL_PHONE the click does nothing: no call and no permission request.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE") != 0) {
            return;
        }
        activity.startActivity(keyRequestIntent);
    }
}
