/*
 * Dialog button handler that, on any click, starts a new LogoutTask of the owner's enclosing
 * WifiNautaTime on the shared thread-pool executor, not the serial one.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.os.AsyncTask;

public final class ConfirmDownloadListener implements DialogInterface.OnClickListener {

    public final WifiNautaTime.LogoutTask owner;

    public ConfirmDownloadListener(WifiNautaTime.LogoutTask owner) { this.owner = owner; }

    @Override public void onClick(DialogInterface d, int w) {
        owner.outer.new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
