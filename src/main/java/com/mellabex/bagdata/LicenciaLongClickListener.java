/*
 * Long-click handler for the tap target view that passes the press to the view's listener only
 * when the last touch point lies inside the target's center bounds.
 */
package com.mellabex.bagdata;

import android.view.View;

/**
 * Usamos un onlongClickListener
 */

public final class LicenciaLongClickListener implements View.OnLongClickListener {
    public final LicenciaActivity.TapTargetView holder ;
    public LicenciaLongClickListener (final LicenciaActivity.TapTargetView _ctrl) { holder=_ctrl; }
    @Override
    public final boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed: there is no listener, or the touch
        // fell outside the bounds.
        if (holder.listener==null) { return false; }
        if (!holder.centerBounds.contains((int) holder.touchX, (int) holder.touchY)) {
            return false;
        }

        holder.listener.onTargetLongClick(holder);
        return true;
    }

}
