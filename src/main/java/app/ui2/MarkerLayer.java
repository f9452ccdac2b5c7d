/*
 * Shows a place as a mapsforge Marker whose bitmap is raised so its bottom edge rests on the
 * coordinate. A tap inside the bitmap shows its title and text in a short toast.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.overlay.Marker;

/**
 * A place on the map: the pin stands on the point, and a tap on it shows its title and text.
 */
public final class MarkerLayer extends Marker {
    public final Context context;
    public final MapView mapView;
    public final boolean ownPosition;
    public final String title;
    public final String description;

    public MarkerLayer(Context context, MapView mapView, boolean ownPosition, String title, String description,
                       LatLong latLong, Bitmap bitmap) {
        // Moving the bitmap up by half its height puts its bottom on the point. For example, a
        // 40-pixel bitmap is drawn 20 pixels higher than centred.
        super(latLong, bitmap, 0, -bitmap.getHeight() / 2);
        this.context = context;
        this.mapView = mapView;
        this.ownPosition = ownPosition;
        this.title = title;
        this.description = description;
    }

    @Override
    public boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {
        // A tap outside the bitmap returns false, so other layers can still handle it.
        if (!contains(layerXY, tapXY)) {
            return false;
        }
        // A null or empty description shows only the title. Otherwise the description follows the
        // title on a new line.
        String text = description == null || description.isEmpty() ? title : title + "\n" + description;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        return true;
    }
}
