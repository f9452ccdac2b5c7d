/*
 * Uses kind only on the error path: kind 1 expects a MiCubacel target and re-enables its
 * refreshImage control, and any other kind expects a ProgressDialog and dismisses it.
 * onActivityResult always treats the target as a Mapa and accepts only files whose name ends in
 * ".bagdata". For such a file it saves the Uri under "keyrutamapa" in routePrefs, then loads the
 * map layers from the resolved file.
 */
package app.ui2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Toast;

import com.mellabex.bagdata.herramientas.Mapa;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * One callback serving two roles. onErrorResponse reports errors and onActivityResult receives a picked Uri. The target's type
 * depends on which role and kind is used.
 */
public final class DispatchingCallback implements androidx.activity.result.ActivityResultCallback, Response.ErrorListener {
    public final int kind;
    public final Object target;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (kind) {
            default:
                // A target of the wrong type for the kind throws ClassCastException here.
                Dialog dialog = (ProgressDialog) this.target;
                dialog.dismiss();
                error.printStackTrace();
                error.getMessage();
                return;
            case 1:
                MiCubacel cubacel = (MiCubacel) this.target;
                String message = error.getMessage();
                if (message == null || message.equals("null")) {
                    error.toString();
                }

                error.printStackTrace();
                // The error path re-enables refreshImage.
                cubacel.refreshImage.setEnabled(true);
        }

    }

    @Override
    public void onActivityResult(Object uri) {
        // The cast runs before the null check, so the target must be a Mapa even when no file was
        // picked.
        Mapa map = (Mapa) this.target;
        if (uri != null) {
            String s = uri.toString();

            try {
                String fileName = map.getFileName((Uri) uri);

                // A null name counts as a wrong file type and only shows the prompt toast.
                if (fileName != null && fileName.endsWith(".bagdata")) {
                    // The Uri is stored before loading, so it stays saved even if loading the map
                    // fails.
                    map.routePrefs.edit().putString("keyrutamapa", uri.toString()).apply();
                    try {
                        map.setupLayers(new org.mapsforge.map.reader.MapFile(map.resolveMapFile()));
                    } catch (Exception ee) {
                        Toast.makeText(map, "Error al cargar el mapa", Toast.LENGTH_SHORT).show();
                        ee.printStackTrace();
                    }
                } else {
                    Toast.makeText(map, "Por favor, seleccione un archivo de mapa .bagdata", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
