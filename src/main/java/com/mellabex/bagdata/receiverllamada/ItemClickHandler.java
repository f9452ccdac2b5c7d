/*
 * Item click listener with an empty handler, so tapping a row has no effect.
 */
package com.mellabex.bagdata.receiverllamada;

import android.view.View;
import android.widget.AdapterView;

public  final class ItemClickHandler implements AdapterView.OnItemClickListener {
    @Override
    public  final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
