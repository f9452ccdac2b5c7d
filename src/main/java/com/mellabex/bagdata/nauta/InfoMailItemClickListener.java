/*
 * Item listener owned directly by the InfoMailNauta activity. It passes the tapped position, user
 * name and password to a new LoadMessageBodyTask on the thread pool.
 */
package com.mellabex.bagdata.nauta;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

public final class InfoMailItemClickListener implements AdapterView.OnItemClickListener {
    public final InfoMailNauta owner;

    public InfoMailItemClickListener(final InfoMailNauta owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // Credentials are read from the activity fields at tap time, not when the listener was
        // created.
        this.owner.new LoadMessageBodyTask(this.owner.userName, this.owner.password, n).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
