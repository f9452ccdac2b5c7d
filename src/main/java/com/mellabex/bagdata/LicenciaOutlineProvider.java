/*
 * Gives the tap target view an oval outline around its center at the current radius, so the view's
 * shadow follows the circle's size, alpha and offset.
 */
package com.mellabex.bagdata;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlineprovider usado en tapTarget View */

public final class LicenciaOutlineProvider extends ViewOutlineProvider
{
    public final LicenciaActivity.TapTargetView holder ;
    public LicenciaOutlineProvider(final LicenciaActivity.TapTargetView _host){holder=_host;}
    @Override
    public final void getOutline(View view, Outline outline) {
        // Without a center the outline is left as it is.
        if (holder.center == null) {
            return;
        }
        float cx = holder.center[0];
        float cy = holder.center[1];
        float radius = holder.currentRadius;
        // The circle's square bounds: center 100,100 with radius 40 gives 60,60 to 140,140, and
        // the int casts drop any fraction.
        outline.setOval(
                (int) (cx - radius),
                (int) (cy - radius),
                (int) (cx + radius),
                (int) (cy + radius));
        // outerAlpha is on the 0–255 scale, so 255 gives 1.0 and 128 about 0.5.
        outline.setAlpha(holder.outerAlpha / 255f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            outline.offset(0, holder.shadowOffset);
        }
    }
}
