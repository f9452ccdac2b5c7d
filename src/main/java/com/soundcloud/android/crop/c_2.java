/*
 * Adds the default crop rectangle to o when n is present, then focuses it if it is the only one.
 * The rect starts centred and square at four fifths of the image's shorter side, or is reshaped to
 * the d_3:e ratio when both are non-zero. Its movement limit is the whole image, and its paint
 * sizes are scaled by screen density.
 */
package com.soundcloud.android.crop;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cropping.CropRect;

public final class c_2 implements Runnable {
    public final CropImageActivity.Cropper b;

    public c_2(CropImageActivity.Cropper callback) {
        this.b = callback;
    }

    @Override
    public final void run() {
        if (b.outer.n != null) {

            CropRect cropRect = new CropRect(this.b.outer.o);

            int width = this.b.outer.n.b();
            int height = this.b.outer.n.a();

            // Example: a 1000 x 800 image gives a 640 square at (180, 80).
            int initialWidth = Math.min(width, height) * 4 / 5;
            int initialHeight = initialWidth;

            Rect imageRect = new Rect(0, 0, width, height);

            int previousX = b.outer.d_3;
            int previousY = b.outer.e;

            if (b.outer.d_3 != 0 && b.outer.e != 0) {
                // The side belonging to the larger ratio term keeps its size: with d_3 = 16 and e
                // = 9, the height becomes 640 * 9 / 16 = 360, and integer division truncates.
                if (b.outer.d_3 > b.outer.e) {
                    initialHeight = initialWidth * previousY / previousX;
                } else {
                    initialWidth = initialHeight * previousX / previousY;
                }
            }

            int x = (width - initialWidth) / 2;
            int y = (height - initialHeight) / 2;
            RectF cropRectF = new RectF(x, y, x + initialWidth, y + initialHeight);

            Matrix unrotatedMatrix = b.outer.o.getUnrotatedMatrix();

            boolean useAspectRatio = b.outer.d_3 != 0 && b.outer.e != 0;

            cropRect.matrix = new Matrix(unrotatedMatrix);
            cropRect.bounds = cropRectF;
            cropRect.limit = new RectF(imageRect);
            cropRect.fixedAspect = useAspectRatio;
            // The ratio is taken from the bounds just built, so it equals d_3/e up to integer
            // rounding, or 1 for the square default.
            cropRect.aspectRatio = cropRect.bounds.width() / cropRect.bounds.height();
            cropRect.drawRect = cropRect.computeDrawRect();

            cropRect.dimPaint.setARGB(125, 50, 50, 50);

            cropRect.framePaint.setStyle(Paint.Style.STROKE);
            cropRect.framePaint.setAntiAlias(true);
            // The frame stroke is 2 dp and the handle radius 12 dp, converted to pixels by display
            // density.
            cropRect.strokeWidth = cropRect.view.getResources().getDisplayMetrics().density * 2.0f;

            cropRect.handlePaint.setColor(cropRect.highlightColor);
            cropRect.handlePaint.setStyle(Paint.Style.FILL);
            cropRect.handlePaint.setAntiAlias(true);
            cropRect.handleRadius = cropRect.view.getResources().getDisplayMetrics().density * 12.0f;

            cropRect.mode = 1;

            b.outer.o.p.add(cropRect);
            b.outer.o.invalidate();
        }

        this.b.outer.o.invalidate();

        // This step runs even when n is null. Focus is set only when exactly one rect exists, and
        // that rect is also stored in outer.p.
        if (this.b.outer.o.p.size() == 1) {
            this.b.outer.p = this.b.outer.o.p.get(0);
            this.b.outer.p.focused = true;
        }
    }
}
