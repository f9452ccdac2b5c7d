/*
 * Builds the list of recorded calls for LlamadasGrabadas and attaches it to that screen's
 * RecyclerView. It scans the BAGData/Grabaciones folder on external storage, looks up each .3gp
 * file by full path in RecordedCallStore, and collects the matches in the static recordings list.
 * It then sorts them by date and copies them into items before creating the adapter. Any exception
 * is printed, and the adapter is then not set.
 */
package app.ui;

import android.os.Environment;

import app.adapter2.RecordingAdapter;
import app.model.CallRecording;
import com.mellabex.bagdata.LlamadasGrabadas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RecordingsLoader implements Runnable {

    public final LlamadasGrabadas activity;
    public final List items;

    public RecordingsLoader(LlamadasGrabadas activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        LlamadasGrabadas activity = this.activity;
        List items = this.items;
        try {

            StringBuilder ubicacion = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BAGData/Grabaciones/");
            File file = new File(ubicacion.toString());
            File[] listFiles = file.listFiles();

            // listFiles is null when the folder is missing or unreadable; the scan is then
            // skipped, but whatever recordings already holds is still sorted and shown.
            if (listFiles != null) {
                app.storage.RecordedCallStore CallStore = new app.storage.RecordedCallStore(activity);
                CallStore.openDatabase();

                for (File f : listFiles) {

                    String filepath = ubicacion.toString() + f.getName();
                    f.getName();
                    if (f.getName().contains(".3gp")) {
                        if (CallStore.isDatabaseOpen()) {
                            // Files with no matching database entry are left out.
                            CallRecording CallRecording = CallStore.getRecording(filepath);
                            if (CallRecording != null) {
                                LlamadasGrabadas.recordings.add(CallRecording);
                                LlamadasGrabadas.counter++;
                            }
                        }
                    }
                }
            }

            ArrayList<CallRecording> newMp3 = new ArrayList<>();
            newMp3.addAll(LlamadasGrabadas.recordings);
            newMp3.size();
            LlamadasGrabadas.recordings.clear();

            LlamadasGrabadas.sortByDate(newMp3);

            LlamadasGrabadas.recordings = newMp3;
            // counter is reset to 0 and reused as the index, so items receives the sorted
            // recordings in order.
            LlamadasGrabadas.counter = 0;
            String.valueOf(newMp3.size());
            for (int i = 0; i < LlamadasGrabadas.recordings.size(); i++) {
                items.add(LlamadasGrabadas.recordings.get(LlamadasGrabadas.counter));
                LlamadasGrabadas.counter++;
            }
            items.size();
            LlamadasGrabadas.adapter = new RecordingAdapter(activity, items);
            // The adapter is set through runOnUiThread because views may only be changed on the
            // main thread.
            activity.runOnUiThread(() -> activity.recyclerView.setAdapter(LlamadasGrabadas.adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
