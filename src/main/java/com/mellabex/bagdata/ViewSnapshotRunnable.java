/*
 * Measures a tap target's view, then hands control to a follow-up action on the same thread. It
 * stores the view's screen rectangle in targetBounds, snapshots the view into target.icon if none
 * exists, and runs action last.
 */
package com.mellabex.bagdata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public final class ViewSnapshotRunnable implements Runnable {
    public final LicenciaActivity.TapTarget target;
    public final Runnable action;

    public ViewSnapshotRunnable(LicenciaActivity.TapTarget target, Runnable action) {
        this.target = target;
        this.action = action;
    }

    public final void run() {
        int[] location = new int[2];
        target.targetView.getLocationOnScreen(location);
        target.targetBounds = new Rect(location[0], location[1],
                location[0] + target.targetView.getWidth(), location[1] + target.targetView.getHeight());

        // The snapshot is taken only once, and only for a view with nonzero size, since
        // createBitmap rejects zero dimensions.
        if (target.icon == null && target.targetView.getWidth() > 0 && target.targetView.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(target.targetView.getWidth(), target.targetView.getHeight(), Bitmap.Config.ARGB_8888);
            target.targetView.draw(new Canvas(bitmap));
            target.icon = new BitmapDrawable(target.targetView.getContext().getResources(), bitmap);
            target.icon.setBounds(0, 0, target.icon.getIntrinsicWidth(), target.icon.getIntrinsicHeight());
        }

        // Runs after targetBounds is set, which the PopupLayoutListener callback relies on.
        action.run();
    }
}
