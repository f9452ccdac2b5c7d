/*
 * Restores a row removed by the adapter's swipe-delete when the Snackbar's undo action is tapped.
 * It puts the captured entry back at its old index in the adapter's shared webs list, notifies the
 * RecyclerView and saves the entry again through WebsDatabase. The adapter's clickLocked flag is
 * cleared by each delete and set here, so the restore runs once per deletion.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;

import app.ui.DataRecord;
import app.ui.WebsDatabase;

public final class UndoClickListener implements View.OnClickListener {
    public final WebAdapter adapter;
    public final int position;
    public final DataRecord entry;

    public UndoClickListener(WebAdapter adapter, int position, DataRecord entry) {
        this.adapter = adapter;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        WebAdapter adapter = this.adapter;
        // A second tap on the same Snackbar returns here, so the entry is not inserted or saved
        // twice.
        if (adapter.clickLocked) {
            return;
        }
        adapter.clickLocked = true;
        int position = this.position;
        DataRecord entry = this.entry;
        try {
            // ArrayList.add throws if position is beyond the current size. The exception is only
            // printed, and the database save below still runs.
            adapter.webs.add(position, entry);
            adapter.notifyItemInserted(position);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        final Context mContext = this.adapter.context;

        final DataRecord entryRecord = this.entry;

        final WebsDatabase dataBase = new WebsDatabase(mContext);
        dataBase.openDatabase();
        // If the database does not open, the row is back in the list but is not saved again.
        if(dataBase.isOpen()) {
            try {
                dataBase.saveWeb(entryRecord);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                dataBase.closeDatabase();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
