package com.soundcloud.android.crop;

import android.graphics.Bitmap;

/**
 * Implements ImageViewTouchBase.Recycler: frees each bitmap the view lets go of.
 */
public final class a_2 implements ImageViewTouchBase.Recycler {
    @Override
    public void recycle(Bitmap bitmap) {
        bitmap.recycle();
    }
}
