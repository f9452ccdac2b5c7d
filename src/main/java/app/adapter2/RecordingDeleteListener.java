/*
 * Opens a yes/no confirmation dialog when a recording row's delete button is pressed. It passes
 * itself to ConfirmRecordingDeleteListener, which reads the adapter, position and holder from it.
 */
package app.adapter2;

import android.app.AlertDialog;
import android.view.View;

public final class RecordingDeleteListener implements View.OnClickListener {
    public final RecordingAdapter adapter;
    public final int position;
    public final RecordingAdapter.RecordingViewHolder holder;

    /**
     * position is the bind-time adapter position, and the confirm step uses it for both the file
     * path and the list removal.
     */
    public RecordingDeleteListener(RecordingAdapter adapter, int position, RecordingAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.adapter.context);
        dialog.setTitle("!Se eliminara");
        dialog.setMessage("Deceas eliminar esta grabación");
        dialog.setPositiveButton("Si", new ConfirmRecordingDeleteListener(this));
        dialog.setNeutralButton("No", new CancelRecordingDeleteListener());
        dialog.create().show();
    }
}
