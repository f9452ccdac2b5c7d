/*
 * Launches the system package installer for an APK at a path and offers two checks of whether a
 * file location can be written. On API 26 and later installApk first requires the
 * install-unknown-apps grant, asking the user to open settings if it is missing; below that it
 * starts the installer in a new task and finishes the calling activity two seconds later through
 * DelayedRunner.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class ApkInstaller {
    public static String pendingName = "";

    public static final class DelayedRunner {
        public DelayedRunner(Runnable task) {
            // The no-argument Handler binds to the constructing thread's Looper, so construction
            // must happen on a thread that has one, and the task then runs on that thread.
            final Handler handler = new Handler();
            handler.postDelayed(task, 2000);
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static void installApk(final Activity activity, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without the grant no install is attempted; after granting it in settings,
                // installApk has to be called again.
                if (!(activity.getPackageManager().canRequestPackageInstalls())) {//Aqui verificamos si tengo el permiso de instalar apliaciones

                    new AlertDialog.Builder(activity)
                            .setTitle("Se requiere permisos")
                            .setMessage("Se requiere permisos de intalacion de APK de origenes desconocidos" +
                                    " para poner instalar la actualización de forma atomática desde la app")
                            .setNegativeButton("Conceder", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    // The settings result returns to the activity's
                                    // onActivityResult under request code 4231; nothing here waits
                                    // for it.
                                    activity.startActivityForResult(intent, 4231);
                                }
                            }).setNeutralButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The read grant lets the installer open this app's content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    File file = new File(path);
                    Uri uri = FileProvider.getUriForFile(activity,
                            "com.mellabex.bagdata.provider", file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // If no activity can handle the intent, nothing happens.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }

        } else {
            // Below API 26 the APK is passed in a new task, as a content URI on API 24 and 25
            // and as a plain file URI below that.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, "com.mellabex.bagdata.provider", new File(path))
                    : Uri.fromFile(new File(path));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            // Only this branch finishes the calling activity.
            Runnable runnable = activity::finish;
            new DelayedRunner(runnable);

        }
    }
    /**
     * True only for an existing, writable path; a missing file gives false even inside a writable
     * folder.
     */
    public static boolean canWrite(String filepath) {
        File filepat = new File(filepath);
        if (filepat.exists()) {
            if (filepat.canWrite()) return true;
            else return false;
        } else return false;
    }

    public static boolean writeTestFile(String path) {
        // Creates or overwrites the file and leaves it in place; any IOException, including one on
        // close, makes the method return false.
        try (Writer writer = new FileWriter(path)) {
            writer.write("Prueba de escritura.");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public static String pendingPath="";



}
