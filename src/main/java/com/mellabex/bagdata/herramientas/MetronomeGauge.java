/*
 * A square dial view that draws a drawable face, a needle rotated according to a value, and a
 * short text label. The constructor reads optional XML attributes through parseAttributes, loads
 * the face drawable, and builds the paints and a needle path in unit coordinates. onDraw scales
 * the canvas by the view's smaller side, so every shape is laid out in a 0..1 square. setValue
 * clamps the value, marks the dial as initialized and triggers a redraw, and the needle appears
 * only after that first call. setBeat replaces the label, and the dial's state is saved to and
 * restored from a Bundle.
 */
package com.mellabex.bagdata.herramientas;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.mellabex.bagdata.R;

public final class MetronomeGauge extends View {
    public Paint labelPaint;
    public Paint needlePaint;
    public Paint ringPaint;
    public Paint hubPaint;
    public Paint redPaint;
    /**
     * These defaults stay in effect unless parseAttributes finds a matching styled attribute when
     * the view is inflated.
     */
    public int sweepAngle = 178;
    public int markerAngle = 45;
    public int markerSpacing = 45;
    public int minorTicks = 2;
    public int majorTicks = 10;
    public int tickLength = 80;

    public int needleColor = 0x9fff0000;
    public int tickColor = 0x9fff8800;
    public int dialRadius = 120;
    public int needleAngle = 130;
    public int centerColor;
    public int faceColor = 0x9f00ff00;
    public int bezelColor;
    public int highlightColor = 0x9f004d0f;

    public boolean dialInitializedFlag = false;
    public float dialVelocity = 0.0f;
    public float dialAcceleration = 0.0f;
    public long lastDialMoveTime = -1;
    /**
     * setValue sets currentValue and targetValue to the same clamped value. onDraw clamps
     * currentValue again, but it rotates the needle using targetValue.
     */
    public float currentValue = 0;
    public double targetValue = 0;
    public boolean dialEnabled = true;
    public boolean dialInitialized = false;
    public int minValue = 0;
    public int maxValue = 260;
    public boolean needleVisible = true;

    public Drawable dialDrawable;
    public String beatLabel = "1";
    public Bitmap backBitmap;
    public Path needlePath;

    public MetronomeGauge(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are parsed only when both context and attrs are present, for example during
        // XML inflation; otherwise the field defaults remain.
        if (context != null && attrs != null) {
            // Get the styled attributes
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, GaugeAttributes.attributeIndices);
            parseAttributes(attributeArray);
            // The TypedArray is returned to the pool once parsing finishes, so it must not be read
            // after this point.
            attributeArray.recycle();
        }

        // Load resources
        dialDrawable = getResources().getDrawable(R.drawable.pitch_gauge);

        // Initialize all paints
        initializePaints();
    }

    public static final class GaugeAttributes {
        /**
         * Each entry is passed to obtainStyledAttributes as an attribute id. The resulting
         * TypedArray is indexed by position in this array, which is how parseAttributes reads it.
         */
        public static final int[] attributeIndices = {
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21
        };
    }

    /**
     * Reads each setting by its position in attributeIndices and passes the field's current value
     * as the fallback, so an attribute that is absent leaves the default unchanged.
     */
    private void parseAttributes(TypedArray typedArray) {
        dialInitializedFlag = typedArray.getBoolean(19, dialInitializedFlag);
        dialEnabled = typedArray.getBoolean(21, dialEnabled);
        needleVisible = typedArray.getBoolean(20, needleVisible);

        sweepAngle = typedArray.getInt(0, sweepAngle);
        majorTicks = typedArray.getInt(1, majorTicks);
        minorTicks = typedArray.getInt(2, minorTicks);
        needleAngle = typedArray.getInt(4, needleAngle);
        highlightColor = typedArray.getInt(3, highlightColor);
        minValue = typedArray.getInt(5, minValue);
        maxValue = typedArray.getInt(6, maxValue);
        faceColor = typedArray.getInt(7, faceColor);
        bezelColor = typedArray.getInt(8, bezelColor);
        markerAngle = typedArray.getInt(9, markerAngle);
        tickColor = typedArray.getInt(10, tickColor);
        markerSpacing = typedArray.getInt(11, markerSpacing);
        tickLength = typedArray.getInt(12, tickLength);
        needleColor = typedArray.getInt(13, needleColor);
        centerColor = typedArray.getInt(14, centerColor);
        dialRadius = typedArray.getInt(15, dialRadius);
    }

    /**
     * Sizes are in unit space, because onDraw scales the canvas by the view's side. A text size of
     * 0.16 on a 250 px gauge renders at 40 px.
     */
    private void initializePaints() {
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xffaaaaaa);
        labelPaint.setTextSize(0.16f);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setColor(0xffaaaaaa);
        needlePaint.setStyle(Paint.Style.FILL);

        hubPaint = new Paint();
        hubPaint.setAntiAlias(true);
        hubPaint.setColor(0xffaaaaaa);
        hubPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0xffaaaaaa);
        ringPaint.setStyle(Paint.Style.STROKE);

        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(0xffff2f2c);
        redPaint.setStyle(Paint.Style.FILL);

        // Traces a thin rectangle 0.01 wide that runs from the centre (0.5, 0.5) straight up to y
        // 0.12, giving a needle 0.38 of the side long. Rotation happens in onDraw around the same
        // centre.
        needlePath = new Path();
        needlePath.moveTo(0.5f, 0.5f);
        needlePath.lineTo(0.495f, 0.5f);
        needlePath.lineTo(0.495f, 0.120000005f);
        needlePath.lineTo(0.505f, 0.120000005f);
        needlePath.lineTo(0.505f, 0.5f);
        needlePath.lineTo(0.5f, 0.5f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Scaling by the smaller side maps the unit square onto the largest square that fits from
        // the top-left corner.
        float minDimension = (float) Math.min(getHeight(), getWidth());

        canvas.save();
        canvas.scale(minDimension, minDimension);

        // A bounds rectangle of 0..1 fills that scaled square exactly.
        dialDrawable.setBounds(0, 0, 1, 1);
        dialDrawable.draw(canvas);

        if (currentValue < minValue) {
            currentValue = minValue;
        }
        if (currentValue > maxValue) {
            currentValue = maxValue;
        }

        // Draw needle
        if (needleVisible && dialInitialized) {
            // A positive angle rotates clockwise. A value of 130 gives −5°, 170 gives +35°, and 90
            // gives −45°.
            float angle = (float) (targetValue - 135);
            canvas.save();
            canvas.rotate(angle, 0.5f, 0.5f);
            canvas.drawPath(needlePath, needlePaint);
            canvas.restore();
            // The hub is filled and then outlined at the same 0.05 radius. The ring paint keeps
            // the default stroke width of 0, which draws a hairline.
            canvas.drawCircle(0.5f, 0.5f, 0.05f, hubPaint);
            canvas.drawCircle(0.5f, 0.5f, 0.05f, ringPaint);
        }

        // The label is drawn along a horizontal segment at y 0.8 running from x 0.3 to x 0.7,
        // using the centre-aligned label paint.
        Path path = new Path();
        path.moveTo(0.3f, 0.8f);
        path.lineTo(0.7f, 0.8f);

        canvas.drawTextOnPath(beatLabel, path, 0, 0, labelPaint);

        // Restores the save made before scaling, so later drawing on this canvas is back in pixel
        // units.
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and AT_MOST both use the offered size, while UNSPECIFIED falls back to 250. The
        // smaller result becomes both sides, so AT_MOST 400 wide with an UNSPECIFIED height
        // measures 250×250.
        int size = Math.min(
                widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST ? widthValue : getPreferredSize(),
                heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST ? heightValue : getPreferredSize()
        );

        setMeasuredDimension(size, size);
    }

    private int getPreferredSize() {
        return 250;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle produced by onSaveInstanceState below, and the keys read
        // here must match those written there.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("superState");
        super.onRestoreInstanceState(superState);

        dialInitialized = bundle.getBoolean("dialInitialized");
        currentValue = bundle.getFloat("currentValue");
        targetValue = bundle.getDouble("targetValue");
        dialVelocity = bundle.getFloat("dialVelocity");
        dialAcceleration = bundle.getFloat("dialAcceleration");
        lastDialMoveTime = bundle.getLong("lastDialMoveTime");
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The superclass state is nested under "superState" so onRestoreInstanceState can hand it
        // back to View.
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", superState);

        bundle.putBoolean("dialInitialized", dialInitialized);
        bundle.putFloat("currentValue", currentValue);
        bundle.putDouble("targetValue", targetValue);
        bundle.putFloat("dialVelocity", dialVelocity);
        bundle.putFloat("dialAcceleration", dialAcceleration);
        bundle.putLong("lastDialMoveTime", lastDialMoveTime);
        return bundle;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldW, int oldH) {
        // Any previous bitmap is recycled before a replacement is allocated at the new smaller
        // side.
        if (backBitmap != null) {
            backBitmap.recycle();
        }

        int minDim = Math.min(getHeight(), getWidth());
        backBitmap = Bitmap.createBitmap(minDim, minDim, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(backBitmap);
        float scale = Math.min(getHeight(), getWidth());
        // Applies the same unit-square scaling that onDraw uses.
        canvas.scale(scale, scale);
    }

    /**
     * The label is only stored, not redrawn; it appears on the next draw, which in the activity
     * comes from the ticker's next setValue call.
     */
    public void setBeat(String label) {
        beatLabel = label;
    }

    /**
     * Clamps the value to the range minValue..maxValue, so with the defaults an input of 300
     * becomes 260 and −5 becomes 0.
     */
    public void setValue(double value) {
        if (value < minValue) {
            value = minValue;
        } else if (value > maxValue) {
            value = maxValue;
        }

        dialInitialized = true;
        targetValue = value;
        currentValue = (float) value;
        invalidate();
    }
}
