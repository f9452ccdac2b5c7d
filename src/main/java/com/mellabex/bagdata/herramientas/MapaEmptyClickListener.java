package com.mellabex.bagdata.herramientas;

/**
 * Listener for those who do not wish to receive callbacks on some interface
 */
public final class MapaEmptyClickListener implements android.view.View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(android.view.View v) {

    }
}
