/*
 * Global-layout callback that positions a LicenciaActivity tap-target overlay on each layout pass
 * until the overlay starts dismissing. It rebuilds the text layouts for the current width, then
 * ViewSnapshotRunnable records the target's screen bounds and calls back here synchronously. The
 * callback converts those bounds to overlay coordinates, reads the clipping limits and tints the
 * icon once. It then places the text, picks the outer circle's center and radius, and starts the
 * expand animation on the first pass only.
 */
package com.mellabex.bagdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LicenciaActivity.TapTargetView popup;
    public final LicenciaActivity.TargetConfig target;
    /**
     * May be null, in which case clipTop and clipBottom keep whatever values they already had.
     */
    public final ViewGroup parent;
    public final Context context;

    public final void onGlobalLayout() {
        LicenciaActivity.TapTargetView overlayView = this.popup;
        // Layout passes after dismissal starts are ignored, so the geometry stops changing while
        // the overlay closes.
        if (!overlayView.isDismissing) {
            // Text width is the overlay width capped at maxTextWidth, minus innerPadding on both
            // sides. For example, width 1080, maxTextWidth 800 and padding 40 give 800 - 80 = 720.
            // If the result is zero or less, the previous layouts are kept.
            int stableWidth = Math.min(overlayView.getWidth(), popup.maxTextWidth) - (popup.innerPadding * 2);
            if (stableWidth > 0) {
                popup.titleLayout = new StaticLayout(popup.title, popup.titlePaint, stableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                if (popup.description != null) {
                    popup.descriptionLayout = new StaticLayout(popup.description, popup.descriptionPaint, stableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                } else {
                    popup.descriptionLayout = null;
                }
            }

            // Snapshot the target view first, then place the text and circles around it.
            new ViewSnapshotRunnable((LicenciaActivity.TapTarget) target, new Runnable() {
                // This runs synchronously inside ViewSnapshotRunnable.run(), after targetBounds
                // has been set from the view's screen position. The cast to TapTarget holds
                // because the constructor only accepts one.
                public void run() {
                    int[] location = new int[2];
                    Rect targetBounds = target.targetBounds;
                    if (targetBounds == null) {
                        throw new IllegalStateException("Requesting bounds that are not set! Make sure your target is ready");
                    }
                    popup.centerBounds.set(targetBounds);
                    // targetBounds is in screen coordinates; subtracting the overlay's own screen
                    // position makes it local. For example, a target at (300, 900) on screen with
                    // the overlay at (0, 63) gives a box at (300, 837).
                    popup.getLocationOnScreen(location);
                    popup.centerBounds.offset(-location[0], -location[1]);
                    if (parent != null) {
                        WindowManager wm = (WindowManager) context.getSystemService("window");
                        DisplayMetrics dm = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(dm);
                        Rect drawable = new Rect();
                        PopupLayoutListener.this.parent.getWindowVisibleDisplayFrame(drawable);
                        // The vertical limits come from the visible window frame, clamped to 0 and
                        // the display height, so areas outside that frame are kept free of text.
                        popup.clipTop = Math.max(0, drawable.top);
                        popup.clipBottom = Math.min(drawable.bottom, dm.heightPixels);
                    }

                    Drawable iconDrawable = popup.config.icon;
                    // The tinted bitmap is built only once, when tinting is on and a config icon
                    // exists; otherwise icon is cleared.
                    if (!popup.tinted || iconDrawable == null) {
                        popup.icon = null;
                    } else if (popup.icon == null) {
                        popup.icon = Bitmap.createBitmap(
                                iconDrawable.getIntrinsicWidth(),
                                iconDrawable.getIntrinsicHeight(),
                                Bitmap.Config.ARGB_8888
                        );
                        Canvas canvas = new Canvas(popup.icon);
                        // SRC_ATOP paints the circle color only where the drawable is opaque. The
                        // filter is removed afterwards so the drawable is left unchanged.
                        iconDrawable.setColorFilter(new PorterDuffColorFilter(popup.circlePaint.getColor(), PorterDuff.Mode.SRC_ATOP));
                        iconDrawable.draw(canvas);
                        iconDrawable.setColorFilter(null);
                    }

                    popup.requestFocus();

                    int calcContentHeight = popup.getContentHeight();
                    int calcContentWidth = popup.titleLayout == null ? 0 :
                            (popup.descriptionLayout == null ?
                                    popup.titleLayout.getWidth() :
                                    Math.max(popup.titleLayout.getWidth(), popup.descriptionLayout.getWidth()));

                    // Text goes above the target, clear of the target circle and the outer ring;
                    // if its top would reach clipTop, it moves below. For example, with centerY
                    // 300, radius 44, outerRadius 96 and content height 200: 300 - 44 - 96 - 200 =
                    // -40 <= 0, so textTop becomes 300 + 44 + 96 = 440.
                    int textTop = popup.centerBounds.centerY() - popup.targetCircleRadius
                            - popup.outerRadius - calcContentHeight;

                    if (textTop <= popup.clipTop) {
                        textTop = popup.centerBounds.centerY() + popup.targetCircleRadius + popup.outerRadius;
                    }

                    // The sign of textMargin depends on which half of the overlay holds the
                    // target. For example, with width 1080, centerX 900, margin 40, content 720
                    // and padding 40: 540 - 900 < 0, so the offset is -40; textLeft = max(40, 220)
                    // = 220 and textRight = min(1040, 940) = 940.
                    int textOffset = (popup.getWidth() / 2) - popup.centerBounds.centerX() < 0 ?
                            -popup.textMargin : popup.textMargin;

                    int textLeft = Math.max(popup.innerPadding,
                            popup.centerBounds.centerX() - textOffset - calcContentWidth);
                    int textRight = Math.min(popup.getWidth() - popup.innerPadding,
                            textLeft + calcContentWidth);

                    popup.textBounds = new Rect(textLeft, textTop, textRight, textTop + calcContentHeight);

                    boolean outsideBounds;
                    int targetExtent;

                    // The target counts as near an edge when its center is within maxRadius of the
                    // top or of the bottom limit. The bottom limit is clipBottom when set and the
                    // overlay height otherwise.
                    outsideBounds = popup.clipBottom > 0 ?
                            (popup.centerBounds.centerY() < popup.maxRadius ||
                                    popup.centerBounds.centerY() > popup.clipBottom - popup.maxRadius) :
                            (popup.centerBounds.centerY() < popup.maxRadius ||
                            popup.centerBounds.centerY() > popup.getHeight() - popup.maxRadius);

                    // Near an edge, the outer circle centers on the target itself; otherwise it
                    // centers between the text and the target.
                    if (outsideBounds) {
                        popup.center = new int[]{popup.centerBounds.centerX(), popup.centerBounds.centerY()};
                    } else {
                        // targetExtent is half the target's larger side plus outerRadius.
                        // textCenterX is the midpoint of the horizontal span covering both the
                        // text and that extended target.
                        targetExtent = Math.max(popup.centerBounds.width(), popup.centerBounds.height())
                                / 2 + popup.outerRadius;
                        int contentHeight1 = popup.getContentHeight();
                        // This above-or-below test compares against 0, not clipTop. In either case
                        // the Y center sits one title height below the text top.
                        boolean showTextAbove = popup.centerBounds.centerY() -
                                popup.targetCircleRadius - popup.outerRadius - contentHeight1 > 0;
                        int textCenterX = (Math.min(popup.textBounds.left,
                                popup.centerBounds.left - targetExtent) +
                                Math.max(popup.textBounds.right,
                                        popup.centerBounds.right + targetExtent)) / 2;
                        int titleHeight = popup.titleLayout == null ? 0 : popup.titleLayout.getHeight();
                        int textCenterY = showTextAbove ?
                                (popup.centerBounds.centerY() - popup.targetCircleRadius
                                        - popup.outerRadius - contentHeight1 + titleHeight) :
                                (popup.centerBounds.centerY() + popup.targetCircleRadius
                                        + popup.outerRadius + titleHeight);
                        popup.center = new int[]{textCenterX, textCenterY};
                    }

                    int centerX = popup.center[0];
                    int centerY = popup.center[1];
                    Rect textRect = popup.textBounds;
                    Rect targetRect = popup.centerBounds;
                    int targetCenterX = targetRect.centerX();
                    int targetCenterY = targetRect.centerY();
                    // The target is padded to a square of 1.1 times its circle radius, truncated
                    // (for example, 44 becomes 48 from 48.4). The larger calculateMaxRadius result
                    // from the text and the target is then widened by pulseSpread.
                    int adjustedRadius = (int) ((float) popup.targetCircleRadius * 1.1f);
                    Rect expandedTarget = new Rect(targetCenterX, targetCenterY, targetCenterX, targetCenterY);
                    expandedTarget.inset(-adjustedRadius, -adjustedRadius);
                    popup.targetRadius = Math.max(
                            LicenciaActivity.TapTargetView.calculateMaxRadius(centerX, centerY, textRect),
                            LicenciaActivity.TapTargetView.calculateMaxRadius(centerX, centerY, expandedTarget)
                    ) + popup.pulseSpread;
                    // Only the first completed pass starts expandAnimator. interactive stays true
                    // afterwards, so later passes only recompute geometry.
                    if (!popup.interactive) {
                        popup.readyToDismiss = false;
                        popup.expandAnimator.start();
                        popup.interactive = true;
                    }
                }
            }).run();
        }
    }

    public PopupLayoutListener(LicenciaActivity.TapTargetView popup, LicenciaActivity.TapTarget target,
                               ViewGroup parent, Context context) {
        this.popup = popup;
        this.target = target;
        this.parent = parent;
        this.context = context;
    }
}
