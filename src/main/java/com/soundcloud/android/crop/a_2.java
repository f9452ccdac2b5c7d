package com.soundcloud.android.crop;

/**
 * Implements ImageViewTouchBase.Recycler while declaring no members of its own.
 */
public final class a_2 implements ImageViewTouchBase.Recycler {
}
