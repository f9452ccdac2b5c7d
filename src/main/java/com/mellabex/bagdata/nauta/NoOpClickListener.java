/*
 * Dialog button listener whose body is empty; pressing its button runs no code of its own.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
