// Stand-in for the AChartEngine charting library (no registry serves it): only the members the
// app calls, written from its callers.
package org.achartengine.renderer;

import android.graphics.Color;

/** How one series is drawn: line colour and width, point marks and value labels. */
public class XYSeriesRenderer {
    int color = Color.BLUE;
    float lineWidth = 1;
    boolean displayChartValues;
    boolean fillPoints;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public void setFillPoints(boolean fill) {
        this.fillPoints = fill;
    }
}
