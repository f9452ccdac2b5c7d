/*
 * Dialog button in the Login_Nauta login flow that starts a new LogoutTask on the thread pool.
 * Unlike the retry listener, it does not cancel the dialog itself.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.os.AsyncTask;

public final class RetryLoginClickListener implements DialogInterface.OnClickListener {
    public final Login_Nauta.LoginTask owner;

    public RetryLoginClickListener(final Login_Nauta.LoginTask loginTask) {
        this.owner = loginTask;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog and the button index are ignored.
        owner.outer.new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
