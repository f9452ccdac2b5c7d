/*
 * Handles the "No" button of the promotion delete dialog by doing nothing.
 */
package app.adapter2;

import android.content.DialogInterface;

public final class CancelPromotionDeleteListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
