package map.gesture;

import android.view.View;

/**
 * The map's two zoom buttons and the zoom range they work in; ZoomButtonsUpdater enables them.
 */
public final class ZoomButtonsHolder {
    public View zoomInButton;
    public View zoomOutButton;
    public int zoomLevelMax;
    public int zoomLevelMin;
}
