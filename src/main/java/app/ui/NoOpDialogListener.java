package app.ui;

import android.content.DialogInterface;

// Dialog click listener that does nothing.
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    /**
     * Used where a button should only close the dialog, since AlertDialog buttons dismiss after
     * their listener runs.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
