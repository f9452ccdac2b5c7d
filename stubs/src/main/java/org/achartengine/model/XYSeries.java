// Stand-in for the AChartEngine charting library (no registry serves it): only the members the
// app calls, written from its callers.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** One line of a chart: a title and its points in the order they were added. */
public class XYSeries {
    String title;
    final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
