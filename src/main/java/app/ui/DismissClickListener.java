/*
 * Click listener that closes the dialog it was built with, letting any view act as that dialog's
 * close button.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public DismissClickListener(Dialog dialog) { this.dialog = dialog; }
    @Override public final void onClick(View v) {
        dialog.dismiss();
    }
}
