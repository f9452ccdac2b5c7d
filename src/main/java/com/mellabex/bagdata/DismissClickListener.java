/*
 * Dialog click handler whose body is empty, so a click adds no action of its own.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
