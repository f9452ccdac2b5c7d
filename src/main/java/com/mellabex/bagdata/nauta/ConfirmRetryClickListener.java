/*
 * Retry button of a Login_Nauta logout dialog. It starts a fresh LogoutTask on the thread pool and
 * then cancels the dialog.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.os.AsyncTask;

public final class ConfirmRetryClickListener implements DialogInterface.OnClickListener {
    public final Login_Nauta.LogoutTask owner;

    public ConfirmRetryClickListener(final Login_Nauta.LogoutTask logoutTask) {
        this.owner = logoutTask;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // A new task instance is required because an AsyncTask can be executed only once.
        owner.outer.new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        dialog.cancel();
    }
}
