/*
 * Displays an image with crop rectangles laid over it and lets the user move or resize them by
 * touch. Each CropRect in p keeps its own matrix, which postTranslate, zoomTo and onLayout keep in
 * step with the image, plus a cached drawRect that onDraw and hit-testing read. A touch grabs one
 * rect into q with edge flags in u, and later moves reshape its image-space bounds within limit.
 * On release, i zooms and pans so the rect sits well in view.
 */
package com.soundcloud.android.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import cropping.CropRect;
import cropping.ZoomRunnable;

public class CropImageView extends ImageViewTouchBase {
    /**
     * Rects are tested in list order on ACTION_DOWN, so where they overlap the earliest in the
     * list wins.
     */
    public ArrayList<CropRect> p = new ArrayList<>();
    public CropImageActivity r;
    /**
     * The rect being dragged: set on ACTION_DOWN and cleared on ACTION_UP. While it is null, moves
     * are ignored.
     */
    public CropRect q;
    /**
     * Grab flags from ACTION_DOWN: 32 for a move, otherwise 1 combined with edge bits.
     */
    public int u;
    /**
     * Last touch x. Together with t, it is updated after each move, so every delta is relative to
     * the previous event.
     */
    public float s;
    public float t;
    /**
     * Pointer id of the grabbing touch; moves reported for other pointers are skipped.
     */
    public int v;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void postTranslate(float dx, float dy) {
        super.postTranslate(dx, dy);
        // Each rect's matrix gets the same translation, so its frame stays over the same part of
        // the image. drawRect is recomputed because drawing reads the cached value.
        for (CropRect rect : p) {
            rect.matrix.postTranslate(dx, dy);
            rect.drawRect = rect.computeDrawRect();
        }
    }

    @Override
    public final void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (CropRect rect : p) {
            // The matrix is copied from the view's unrotated matrix rather than scaled step by
            // step, so each rect matches the image exactly after a zoom.
            rect.matrix.set(getUnrotatedMatrix());
            rect.drawRect = rect.computeDrawRect();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only runs while a bitmap is displayed. Focused rects are re-fitted through i after layout.
        if (this.bitmapDisplayed.getBitmap() != null) {
            for (CropRect rect : p) {
                rect.matrix.set(getUnrotatedMatrix());
                rect.drawRect = rect.computeDrawRect();
                if (rect.focused) {
                    i(rect);
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropRect rect : p) {
            canvas.save();
            Path path = new Path();

            rect.framePaint.setStrokeWidth(rect.strokeWidth);

            // Unfocused rects get only a black frame, with no dimming, thirds, circle or handles.
            if (!rect.focused) {
                rect.framePaint.setColor(Color.BLACK);
                canvas.drawRect(rect.drawRect, rect.framePaint);
                continue;
            }

            Rect bounds = new Rect();
            rect.view.getDrawingRect(bounds);

            path.addRect(new RectF(rect.drawRect), Path.Direction.CW);
            rect.framePaint.setColor(rect.highlightColor);
            // DIFFERENCE clipping lets dimPaint cover the whole view except the crop area.
            // Restoring the canvas before the frame is drawn keeps the frame itself unclipped.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(bounds, rect.dimPaint);
            canvas.restore();
            canvas.drawPath(path, rect.framePaint);

            if (rect.showThirds) {
                rect.framePaint.setStrokeWidth(1f);

                int width = rect.drawRect.right - rect.drawRect.left;
                // Thirds use integer division: a width of 300 puts the vertical lines at left +
                // 100 and left + 200, and a width of 301 gives the same, leaving one pixel over.
                int thirdWidth = width / 3;
                int height = rect.drawRect.bottom - rect.drawRect.top;
                int thirdHeight = height / 3;

                float left = rect.drawRect.left + thirdWidth;
                float top = rect.drawRect.top;
                float right = rect.drawRect.left + thirdWidth;
                float bottom = rect.drawRect.bottom;

                canvas.drawLine(left, top, right, bottom, rect.framePaint);

                left += thirdWidth;
                right += thirdWidth;
                canvas.drawLine(left, top, right, bottom, rect.framePaint);

                left = rect.drawRect.left;
                top = rect.drawRect.top + thirdHeight;
                right = rect.drawRect.right;
                bottom = rect.drawRect.top + thirdHeight;

                canvas.drawLine(left, top, right, bottom, rect.framePaint);

                top += thirdHeight;
                bottom += thirdHeight;
                canvas.drawLine(left, top, right, bottom, rect.framePaint);
            }

            if (rect.showCircle) {
                rect.framePaint.setStrokeWidth(1f);
                canvas.drawOval(new RectF(rect.drawRect), rect.framePaint);
            }

            // Handles are drawn always (handleMode 2) or only while resizing (handleMode 1, mode 3)
            if (rect.handleMode == 2 ||
                    rect.handleMode == 1 && rect.mode == 3) {

                // Handles sit at the midpoints of the four edges. A rect from (0,0) to (200,100)
                // gets circles at (0,50), (100,0), (200,50) and (100,100).
                float left = rect.drawRect.left;
                int dx = (rect.drawRect.right - rect.drawRect.left) / 2;
                float midX = left + dx;
                float top = rect.drawRect.top;
                int dy = (rect.drawRect.bottom - rect.drawRect.top) / 2;
                float midY = top + dy;

                canvas.drawCircle(left, midY, rect.handleRadius, rect.handlePaint);
                canvas.drawCircle(midX, rect.drawRect.top, rect.handleRadius, rect.handlePaint);
                canvas.drawCircle(rect.drawRect.right, midY, rect.handleRadius, rect.handlePaint);
                canvas.drawCircle(midX, rect.drawRect.bottom, rect.handleRadius, rect.handlePaint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While r is saving, touches are not consumed.
        if (r.isSaving()) return false;

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            for (CropRect cropRect : p) {
                float x = event.getX();
                float y = event.getY();
                Rect r = cropRect.computeDrawRect();
                // An edge is hit within 20 px, and it counts only when the touch also lies along
                // that edge's extent, widened by the same margin.
                boolean verticalCheck = y >= r.top - 20.0f && y < r.bottom + 20.0f;
                boolean horizontCheck = x >= r.left - 20.0f && x < r.right + 20.0f;

                // Edge flags: 2 left, 4 right, 8 top, 16 bottom; 1 means nothing was hit
                int touchHandle = 1;
                // Example: with left at 100 and x at 110, and y in range, the flags become 1 | 2 =
                // 3. Near a corner two edge bits are set, and both edges move.
                if (Math.abs(r.left - x) < 20.0f && verticalCheck)
                    touchHandle |= 2;
                if (Math.abs(r.right - x) < 20.0f && verticalCheck)
                    touchHandle |= 4;
                if (Math.abs(r.top - y) < 20.0f && horizontCheck)
                    touchHandle |= 8;
                if (Math.abs(r.bottom - y) < 20.0f && horizontCheck)
                    touchHandle |= 16;

                // A touch inside the rectangle away from the edges moves it
                if (touchHandle == 1 && r.contains((int) x, (int) y)) {
                    touchHandle = 32;
                }

                // Only the first rect hit is grabbed. Its mode becomes 2 for a move and 3 for a
                // resize, and the view is redrawn only when the mode changes.
                if (touchHandle != 1) {
                    this.u = touchHandle;
                    q = cropRect;

                    s = event.getX();
                    t = event.getY();
                    v = event.getPointerId(event.getActionIndex());

                    int mode = this.u == 32 ? 2 : 3;
                    if (mode != q.mode) {
                        q.mode = mode;
                        q.view.invalidate();
                    }
                    break;
                }
            }
            // ACTION_DOWN is consumed even when no rect was hit, so the later events of the
            // gesture still arrive here.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (q != null) {
                i(q);
                if (1 != q.mode) {
                    q.mode = 1;
                    q.view.invalidate();
                }
            }
            q = null;
        } else if (action == MotionEvent.ACTION_MOVE &&
                   q != null && event.getPointerId(event.getActionIndex()) == v) {

            CropRect cropRect = q;
            int touchHandle = this.u;

            float dx = event.getX() - s;
            float dy = event.getY() - t;

            Rect r = cropRect.computeDrawRect();

            if (touchHandle == 32) {
                // Screen deltas become image deltas through the ratio of bounds to drawRect.
                // Bounds 1000 wide drawn 500 wide turn a 10 px drag into 20.
                float fdx = cropRect.bounds.width() / r.width() * dx;
                float fdy = cropRect.bounds.height() / r.height() * dy;
                Rect invalRect = new Rect(cropRect.drawRect);
                cropRect.bounds.offset(fdx, fdy);
                // The first offset pushes the rect right or down if it crossed limit's left or
                // top. The second pushes it left or up if it crossed the right or bottom.
                cropRect.bounds.offset(
                        Math.max(0, cropRect.limit.left - cropRect.bounds.left),
                        Math.max(0, cropRect.limit.top - cropRect.bounds.top));
                cropRect.bounds.offset(
                        Math.min(0, cropRect.limit.right - cropRect.bounds.right),
                        Math.min(0, cropRect.limit.bottom - cropRect.bounds.bottom));
                cropRect.drawRect = cropRect.computeDrawRect();
                invalRect.union(cropRect.drawRect);
                // The repaint area covers both the old and new positions, widened by the handle
                // radius so the edge handles are repainted too.
                invalRect.inset(-(int) cropRect.handleRadius, -(int) cropRect.handleRadius);
                cropRect.view.invalidate(invalRect);
            } else {
                // 6 is left | right and 24 is top | bottom; a drag with no grabbed edge on an axis
                // leaves that axis unchanged.
                if ((touchHandle & 6) == 0) {
                    dx = 0;
                }

                if ((touchHandle & 24) == 0) {
                    dy = 0;
                }

                // Convert to image space
                float fdx = cropRect.bounds.width() / r.width() * dx;
                float fdy = cropRect.bounds.height() / r.height() * dy;

                // The delta is negated for the left and top edges, so dragging either edge outward
                // gives a positive delta that grows the rect.
                float deltaX = ((touchHandle & 2) != 0 ? -1 : 1) * fdx;
                float deltaY = ((touchHandle & 8) == 0 ? 1 : -1) * fdy;
                if (cropRect.fixedAspect) {
                    if (deltaX != 0.0f) {
                        deltaY = deltaX / cropRect.aspectRatio;
                    } else if (deltaY != 0.0f) {
                        deltaX = deltaY * cropRect.aspectRatio;
                    }
                }

                RectF b = new RectF(cropRect.bounds);

                // Because the later inset grows both sides, the width grows by 2 * deltaX, and
                // growth is capped at the limit. Example: a limit of 1000, a width of 900 and a
                // deltaX of 80 would need 1060, so deltaX becomes 50.
                if (deltaX > 0 && b.width() + 2 * deltaX > cropRect.limit.width()) {
                    float origWidth = b.width();
                    deltaX = (cropRect.limit.width() - origWidth) / 2;
                    if (cropRect.fixedAspect) {
                        deltaY = deltaX / cropRect.aspectRatio;
                    }
                }

                if (deltaY > 0 && b.height() + 2 * deltaY > cropRect.limit.height()) {
                    float origHeight = b.height();
                    deltaY = (cropRect.limit.height() - origHeight) / 2;
                    if (cropRect.fixedAspect) {
                        deltaX = deltaY * cropRect.aspectRatio;
                    }
                }

                // Resizing is symmetric around the centre: a right-edge drag of 10 image pixels
                // moves both the left and right edges outward by 10.
                b.inset(-deltaX, -deltaY);

                // Enforce a minimum size.
                float minWidth = 25f;

                if (b.width() < minWidth) {
                    float adjWidth = minWidth - b.width();
                    b.inset(-adjWidth / 2f, 0f);
                }

                // With a fixed aspect, the minimum height follows the ratio; at aspect 2 it is
                // 12.5.
                float minHeight = cropRect.fixedAspect ? minWidth / cropRect.aspectRatio : minWidth;

                if (b.height() < minHeight) {
                    float adjHeight = minHeight - b.height();
                    b.inset(0f, -adjHeight / 2f);
                }

                // Put the cropRect into the image rectangle.
                if (b.left < cropRect.limit.left) {
                    b.offset(cropRect.limit.left - b.left, 0);
                } else if (b.right > cropRect.limit.right) {
                    b.offset(-(b.right - cropRect.limit.right), 0);
                }

                if (b.top < cropRect.limit.top) {
                    b.offset(0, cropRect.limit.top - b.top);
                } else if (b.bottom > cropRect.limit.bottom) {
                    b.offset(0, -(b.bottom - cropRect.limit.bottom));
                }

                cropRect.bounds.set(b);
                cropRect.drawRect = cropRect.computeDrawRect();
                cropRect.view.invalidate();
            }

            s = event.getX();
            t = event.getY();
        }

        // && binds tighter than ||, so center runs on every release, but on moves only while the
        // scale is exactly 1.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE && getScale() == 1.0f) {
            center();
        }

        return true;
    }

    /**
     * Refits the view around cropRect. It zooms so the rect fills about 60% of the view along its
     * tighter axis, never going below scale 1, then pans any edge that lies outside the view back
     * in.
     */
    public final void i(CropRect cropRect) {
        float aspectWidth = cropRect.drawRect.width();
        float aspectHeight = cropRect.drawRect.height();

        // Example: a 1000 x 1000 view and a 300 x 200 drawRect give min(2.0, 3.0) = 2.0, so scale
        // 1 becomes 2. That 50% change passes the 10% threshold, and a ZoomRunnable is posted with
        // the rect centre mapped into view coordinates.
        float scale = Math.min(getWidth() / aspectWidth * 0.6f,
                getHeight() / aspectHeight * 0.6f);
        float newScale = getScale() * scale;
        newScale = Math.max(1.0f, newScale);
        if (Math.abs(newScale - getScale()) / newScale > 0.1) {
            float[] coords = new float[]{ cropRect.bounds.centerX(),
                                          cropRect.bounds.centerY() };
            getUnrotatedMatrix().mapPoints(coords);
            ZoomRunnable zoomRunnable = new ZoomRunnable(this, System.currentTimeMillis(), getScale(),
                                        (newScale - getScale()) / 300.0f, coords[0], coords[1]);
            handler.post(zoomRunnable);
        }

        int deltaX;
        int deltaY;
        Rect r = cropRect.drawRect;
        // The pan uses drawRect as it is now, before the posted zoom has run. A left overflow is
        // corrected first, and the right side is checked only when the left needs no correction;
        // top and bottom work the same way.
        deltaX = Math.max(0, getLeft() - r.left);
        deltaX = deltaX != 0 ? deltaX : Math.min(0, getRight() - r.right);
        deltaY = Math.max(0, getTop() - r.top);
        deltaY = deltaY != 0 ? deltaY : Math.min(0, getBottom() - r.bottom);
        if (deltaX != 0 || deltaY != 0) {
            panBy(deltaX, deltaY);
        }
    }
}
