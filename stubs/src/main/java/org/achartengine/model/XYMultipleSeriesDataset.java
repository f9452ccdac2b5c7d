// Stand-in for the AChartEngine charting library (no registry serves it): only the members the
// app calls, written from its callers.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series one chart draws. */
public class XYMultipleSeriesDataset {
    final List<XYSeries> series = new ArrayList<>();

    public synchronized void addSeries(XYSeries item) {
        series.add(item);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
