// Stand-in for the AChartEngine charting library (no registry serves it): only the members the
// app calls, written from its callers.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * How a whole chart is drawn: one renderer per series (in series order), the Y range, margins
 * (top, left, bottom, right, in pixels), and which of legend, axes, labels and grid show.
 */
public class XYMultipleSeriesRenderer {
    final List<XYSeriesRenderer> renderers = new ArrayList<>();
    double yMin = Double.NaN;
    double yMax = Double.NaN;
    int xLabels = 5;
    int yLabels = 5;
    boolean showLegend = true;
    boolean showAxes = true;
    boolean showLabels = true;
    boolean showGrid;
    float pointSize = 3;
    int marginsColor = Color.TRANSPARENT;
    int backgroundColor = Color.TRANSPARENT;
    int[] margins = {20, 30, 10, 20};

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    /** The scale argument picks the Y axis; this stand-in has one, scale 0. */
    public void setYAxisMax(double max, int scale) {
        yMax = max;
    }

    /**
     * As with setYAxisMax, the scale argument is ignored and the single Y range is set;
     * AChartEngine keeps a separate range for each scale.
     */
    public void setYAxisMin(double min, int scale) {
        yMin = min;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setShowAxes(boolean show) {
        showAxes = show;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /**
     * Draws the dataset into a width x height area: background, margins, optional grid, axes and
     * labels, then each series as a line (series i with renderer i). X runs over the points' X
     * range; Y over the set range, or the points' range where none was set.
     */
    public void draw(Canvas canvas, int width, int height, XYMultipleSeriesDataset dataset) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(marginsColor);
        canvas.drawRect(0, 0, width, height, paint);
        float left = margins[1], top = margins[0];
        float right = width - margins[3], bottom = height - margins[2];
        // The background colour is painted on every draw; in AChartEngine it is painted only after
        // setApplyBackgroundColor(true), a setter this stub does not have.
        paint.setColor(backgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);

        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) return;
        if (!Double.isNaN(yMin)) minY = yMin;
        if (!Double.isNaN(yMax)) maxY = yMax;
        double spanX = maxX > minX ? maxX - minX : 1;
        double spanY = maxY > minY ? maxY - minY : 1;

        paint.setStrokeWidth(1);
        paint.setTextSize(12);
        paint.setColor(Color.LTGRAY);
        // Labels fall at exactly xLabels equal steps of the data span, whereas AChartEngine treats
        // the count as approximate and rounds label values to even steps.
        for (int i = 0; i <= xLabels; i++) {
            float x = xLabels == 0 ? left : left + (right - left) * i / xLabels;
            if (showGrid && xLabels > 0) canvas.drawLine(x, top, x, bottom, paint);
            if (showLabels && xLabels > 0) canvas.drawText(format(minX + spanX * i / xLabels), x, bottom + 14, paint);
        }
        for (int i = 0; i <= yLabels; i++) {
            float y = yLabels == 0 ? bottom : bottom - (bottom - top) * i / yLabels;
            if (showGrid && yLabels > 0) canvas.drawLine(left, y, right, y, paint);
            if (showLabels && yLabels > 0) canvas.drawText(format(minY + spanY * i / yLabels), 0, y, paint);
        }
        if (showAxes) {
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        for (int s = 0; s < dataset.getSeriesCount() && s < renderers.size(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer renderer = renderers.get(s);
            paint.setColor(renderer.color);
            paint.setStrokeWidth(renderer.lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - minX) / spanX * (right - left));
                float y = (float) (bottom - (series.getY(i) - minY) / spanY * (bottom - top));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - minX) / spanX * (right - left));
                float y = (float) (bottom - (series.getY(i) - minY) / spanY * (bottom - top));
                if (renderer.fillPoints) canvas.drawCircle(x, y, pointSize, paint);
                if (renderer.displayChartValues) canvas.drawText(format(series.getY(i)), x, y - pointSize - 2, paint);
            }
            if (showLegend && series.getTitle() != null) {
                canvas.drawText(series.getTitle(), left + 4 + s * 80, height - 2, paint);
            }
        }
    }

    static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
