package a0;

import android.content.Context;

import app.model.CallRecording;
import app.storage.RecordedCallStore;

import java.io.File;

/**
 * Cleaner for recorded calls, built by BienvenidaActivity.onStart when
 * share_borrar_llamadas/keyborrarllamdasgrabadas is not "Nunca". Each stored recording keeps its
 * deletion period in days (deletionPeriod once the settings screen set it, else the deleteAfter
 * the recorder stored) counted from periodStart (else the end of the call); a recording past it
 * loses its file and its row.
 */
public final class ExpiredRecordingCleaner {
    public ExpiredRecordingCleaner(Context context) {
        RecordedCallStore store = new RecordedCallStore(context);
        store.openDatabase();
        if (!store.isDatabaseOpen()) return;
        long now = System.currentTimeMillis();
        for (CallRecording rec : store.getRecordings()) {
            String period = rec.deletionPeriod != null ? rec.deletionPeriod : rec.deleteAfter;
            String start = rec.periodStart != null ? rec.periodStart : rec.timestamp;
            try {
                if (now > Long.parseLong(start) + Long.parseLong(period) * 86400000L) {
                    new File(rec.filePath).delete();
                    store.deleteRecording(rec.filePath);
                }
            } catch (NumberFormatException e) {
                // "Nunca" or a missing value: kept.
            }
        }
        store.database.close();
    }
}
