/*
 * Carries out a confirmed delete of a call recording. It deletes the audio file, then the store
 * record keyed by its path, and then the adapter item. It rebuilds the static
 * LlamadasGrabadas.recordings list by scanning the recordings folder and looking up each .3gp file
 * in a RecordedCallStore. It then sorts that list by date with LlamadasGrabadas.sortByDate and
 * uses the static counter to insert the next recording into the freed slot. The adapter, the
 * recordings list and the counter are shared state with LlamadasGrabadas.
 */
package app.adapter2;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import app.model.CallRecording;
import app.storage.RecordedCallStore;
import com.mellabex.bagdata.LlamadasGrabadas;

import java.io.File;
import java.util.ArrayList;

public final class ConfirmRecordingDeleteListener implements DialogInterface.OnClickListener {
    public final RecordingDeleteListener listener;

    public ConfirmRecordingDeleteListener(RecordingDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The path is read before anything changes, because the item is removed from the list
        // further down.
        File audioFile = new File(((CallRecording) this.listener.adapter.items.get(this.listener.position)).filePath);
        RecordedCallStore store = new RecordedCallStore(this.listener.adapter.context);
        store.openDatabase();
        // If the database cannot be opened, nothing is deleted and the dialog is closed at once.
        if (!store.isDatabaseOpen()) {
            Toast.makeText(this.listener.adapter.context, "No se pudo eliminar", Toast.LENGTH_SHORT).show();
            dialogInterface.dismiss();
            dialogInterface.cancel();
            return;
        }
        // The store record and the list item are removed only when the file delete succeeds.
        // Otherwise the database is closed and an error toast is shown.
        if (audioFile.delete()) {
            store.deleteRecording(((CallRecording) this.listener.adapter.items.get(this.listener.position)).filePath);
            this.listener.holder.swipeLayout.removeAllViews();
            this.listener.adapter.items.remove(this.listener.position);
            this.listener.adapter.notifyItemRemoved(this.listener.position);
            Toast.makeText(this.listener.adapter.context, "Se eliminó con éxito", Toast.LENGTH_SHORT).show();
            if (audioFile.exists()) {
                audioFile.delete();
            }
            RecordingAdapter adapter = LlamadasGrabadas.adapter;
            // Rebuild the recordings list from the recordings folder
            LlamadasGrabadas.recordings = new ArrayList();
            try {
                // Scans the external storage root plus "/BAGData/Grabaciones/". listFiles returns
                // null when the folder is missing or unreadable, and then the list stays empty.
                StringBuilder rootPath = new StringBuilder();
                rootPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                rootPath.append(File.separator);
                rootPath.append("BAGData/Grabaciones/");
                File[] files = new File(rootPath.toString()).listFiles();
                if (files != null) {
                    for (File file : files) {
                        StringBuilder fileStringBuilder = new StringBuilder();
                        fileStringBuilder.append(rootPath.toString()).append(file.getName());
                        file.getName();
                        // Only names containing ".3gp" are considered. Each file opens its own
                        // store, and a file with no stored record (getRecording returns null) is
                        // left out of the list.
                        if (file.getName().contains(".3gp")) {
                            RecordedCallStore store2 = new RecordedCallStore(LlamadasGrabadas.instance);
                            store2.openDatabase();
                            if (store2.isDatabaseOpen()) {
                                CallRecording recording = store2.getRecording(fileStringBuilder.toString());
                                if (recording != null) {
                                    LlamadasGrabadas.recordings.add(recording);
                                }
                                store2.database.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The rebuilt list is copied and the copy is sorted. The copy then replaces the static
            // list, so the original is cleared first.
            ArrayList sortedCopy = new ArrayList(LlamadasGrabadas.recordings);
            sortedCopy.size();
            LlamadasGrabadas.recordings.clear();
            LlamadasGrabadas.sortByDate(sortedCopy);
            LlamadasGrabadas.recordings = sortedCopy;
            // Same refill rule as for promotions. Example: with counter 10 and 12 recordings, the
            // counter goes to 9. recordings.get(9) is inserted at index 9, and the counter returns
            // to 10.
            if (LlamadasGrabadas.counter >= 1) {
                LlamadasGrabadas.counter -= 1;
            }
            // Pull the next stored recording into the list to fill the freed slot
            if (LlamadasGrabadas.recordings.size() > LlamadasGrabadas.counter) {
                CallRecording newItem = LlamadasGrabadas.recordings.get(LlamadasGrabadas.counter);
                RecordingAdapter adapter2 = this.listener.adapter;
                try {
                    adapter2.items.add(LlamadasGrabadas.counter, newItem);
                    adapter2.notifyItemInserted(LlamadasGrabadas.counter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LlamadasGrabadas.counter += 1;
            }
            if (store.isDatabaseOpen()) {
                store.database.close();
            }
        } else {
            store.database.close();
            Toast.makeText(this.listener.adapter.context, "No se pudo eliminar", Toast.LENGTH_SHORT).show();
        }
        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
