/*
 * Posts work to c that calls o.center() when o's scale is 1, and blocks the calling thread on a
 * latch until that work has run. It then posts a c_2 wrapping a new Cropper to c, so the crop rect
 * is built only after the centring step. An interrupted wait is rethrown as a RuntimeException.
 */
package com.soundcloud.android.crop;

import java.util.concurrent.CountDownLatch;

public final class b_2 implements Runnable {
    public final CropImageActivity b;

    public b_2(CropImageActivity activity) {
        this.b = activity;
    }

    @Override
    public final void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        b.c.post(new Runnable() {
            public void run() {
                if (b.o.getScale() == 1F) {
                    b.o.center();
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        CropImageActivity.Cropper callback = b.new Cropper();
        b.c.post(new c_2(callback));
    }
}
