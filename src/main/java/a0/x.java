package a0;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cleaner for recorded calls, built by BienvenidaActivity.onStart when
 * share_borrar_llamadas/keyborrarllamdasgrabadas is not "Nunca". It deletes the recorder's .3gp
 * files in BAGData/Grabaciones that are older than the chosen period, in the days LlamadaReceiver
 * stores for each value.
 */
public final class x {
    public x(Context context) {
        String period = context.getSharedPreferences("share_borrar_llamadas", Context.MODE_PRIVATE)
                .getString("keyborrarllamdasgrabadas", "Nunca");
        int days;
        switch (period) {
            case "Diariamente": days = 1; break;
            case "Semanalmente": days = 7; break;
            case "Mensualmente": days = 31; break;
            case "Trimestralmente": days = 92; break;
            case "Anualmente": days = 365; break;
            default: return;
        }
        File[] files = new File(Environment.getExternalStorageDirectory(), "BAGData/Grabaciones").listFiles();
        if (files == null) return;
        long oldest = System.currentTimeMillis() - days * 86400000L;
        for (File file : files) {
            if (file.getName().endsWith(".3gp") && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
