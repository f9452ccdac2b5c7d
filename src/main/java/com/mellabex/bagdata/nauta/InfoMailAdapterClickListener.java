/*
 * When a message row is tapped, loads that message's body. A new LoadMessageBodyTask is started on
 * the thread pool with the outer activity's stored user name and password and the tapped position.
 */
package com.mellabex.bagdata.nauta;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

public final class InfoMailAdapterClickListener implements AdapterView.OnItemClickListener {
    public final InfoMailNauta.LoadMessagesTask owner;

    public InfoMailAdapterClickListener(final InfoMailNauta.LoadMessagesTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long n2) {
        // The adapter position is passed through as the message index. The row id argument is
        // ignored.
        owner.outer.new LoadMessageBodyTask(owner.outer.userName, owner.outer.password, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
