/*
 * Scroll listener whose onScrolled callback does nothing, so attaching it changes no behaviour.
 */
package com.mellabex.bagdata;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {  }
}
