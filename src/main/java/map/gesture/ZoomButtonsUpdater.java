/*
 * Captures a zoom level when built and applies it to the holder's buttons when run.
 */
package map.gesture;

// Enables or disables the zoom buttons for the given zoom level
public final class ZoomButtonsUpdater implements Runnable {

    public final ZoomButtonsHolder zoomControls;
    public final int zoomLevel;

    public ZoomButtonsUpdater(ZoomButtonsHolder zoomControls, int zoomLevel) {
        this.zoomControls = zoomControls;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public final void run() {
        // The comparisons are strict: with max 20, level 20 disables zoom-in while 19 keeps it
        // enabled, and the min check works the same way.
        zoomControls.zoomInButton.setEnabled(zoomLevel < zoomControls.zoomLevelMax);
        zoomControls.zoomOutButton.setEnabled(zoomLevel > zoomControls.zoomLevelMin);
    }
}
