/*
 * Shows a "Cargando datos" progress dialog that a touch outside cannot close, then starts TestGL
 * for a result and waits. When TestGL answers RESULT_OK, the renderer and vendor strings it
 * returned are stored in static fields. The OpenGL ES version read from the device configuration
 * is stored the same way. All three are then passed as extras to MiMovil before this activity
 * finishes. A cancelled result only closes the dialog and the activity, and onCreate must run
 * first because it creates the dialog that onActivityResult dismisses.
 */
package com.mellabex.bagdata.mi_movil;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;

import com.mellabex.bagdata.R;

import androidx.appcompat.app.AppCompatActivity;


public class CargarMiMovil extends AppCompatActivity {
    public static String renderer = "";
    public static String vendor = "";
    public static String openGlVersion = "";
    public ProgressDialog progressDialog;

    /**
     * The device reports its required GL ES version with the major number in the high 16 bits and
     * the minor in the low 16, so 0x00030002 gives "OpenGL ES 3.2". A null configuration or a zero
     * value falls back to "OpenGL ES 1.0".
     */
    public static String queryOpenGlVersion(Context context) {
        String defaultVersion = "OpenGL ES 1.0";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();
        if (configInfo != null && configInfo.reqGlEsVersion != 0) {
            String sb = "OpenGL ES " +
                    ((configInfo.reqGlEsVersion & 0xffff0000) >> 16) +
                    "." +
                    (configInfo.reqGlEsVersion & 0x0000ffff);
            return sb;
        }
        return defaultVersion;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is examined, not the request code; any other result code leaves the
        // dialog showing and the activity open.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                progressDialog.dismiss();
                finish();
                break;
            case Activity.RESULT_OK:
                try {
                    // A null data intent throws here and is caught as NOT_AVAILABLE, while a
                    // missing extra yields null instead.
                    renderer = data.getStringExtra("renderer");
                } catch (Exception e) {
                    renderer = "NOT_AVAILABLE";
                }

                try {
                    vendor = data.getStringExtra("vendor");
                } catch (Exception e) {
                    vendor = "NOT_AVAILABLE";

                }

                try {
                    openGlVersion = queryOpenGlVersion(this);
                } catch (Exception e) {
                    openGlVersion = "NOT_AVAILABLE";
                }


                // These three extra keys must match the ones MiMovil.onCreate reads.
                Intent intent = new Intent(CargarMiMovil.this, MiMovil.class);
                intent.putExtra("Renderizador", renderer);
                intent.putExtra("Proveedor", vendor);
                intent.putExtra("Versionopengel", openGlVersion);
                startActivity(intent);
                progressDialog.dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargar_mi_movil);
        setTitle("Mi Móvil");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Cargando datos");
        progressDialog.setCanceledOnTouchOutside(false);
        // A failure to show the dialog is ignored so the GL probe below still starts.
        try {
            progressDialog.show();
        } catch (Exception ignored) {

        }

        Intent testGLIntent = new Intent(this, TestGL.class);
        testGLIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(testGLIntent, 1320);
    }
}
