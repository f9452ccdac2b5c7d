package app.ui;

import android.content.DialogInterface;

import com.mellabex.bagdata.UrlsActivity;

// Listener that requests the WRITE_EXTERNAL_STORAGE permission (request code 1234) when the user confirms.
public final class StoragePermissionListener implements DialogInterface.OnClickListener {

    // The hosting activity on which requestPermissions is invoked
    public final UrlsActivity activity;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            // Code 1234 arrives in the activity's onRequestPermissionsResult and must match there.
            // The button index is ignored, and Activity.requestPermissions exists only from API
            // 23.
            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1234);
    }
    
    public StoragePermissionListener(UrlsActivity activity) {
        this.activity = activity;
    }
}
