/*
 * Swipe-to-refresh handler for CallLogActivity. After a 2000 ms delay posted on the static
 * refreshLayout, it empties the activity's CallRegisterAdapter and asks it to reload calls.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.birthdays.CallRegisterAdapter;

public final class WebsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CallLogActivity host;
    public WebsRefreshListener(CallLogActivity activity) {
        host = activity;
    }
    @Override
    public final void onRefresh() {
        CallLogActivity.refreshLayout.postDelayed(new Runnable() {
            public final void run() {
                CallRegisterAdapter adapter = host.adapter;
                adapter.sourceItems.clear();
                adapter.visibleItems.clear();
                // The count is reset alongside both lists, so reloadCalls runs with the adapter
                // fully emptied and the view already notified.
                adapter.loadedCount = 0;
                adapter.notifyDataSetChanged();
                host.adapter.reloadCalls();
            }
        }, 2000L);
    }
}
