/*
 * Draws the map tiles as a mapsforge TileRendererLayer and turns a long press into a save-place
 * prompt. The prompt is a dialog with a text field, and its Guardar button hands this layer, the
 * field and the pressed coordinates to SavePlaceDialogListener. Cancelar goes to
 * CancelDialogListener.
 */
package app.ui2;

import android.app.AlertDialog;
import android.widget.EditText;

import com.mellabex.bagdata.herramientas.Mapa;

import org.mapsforge.core.graphics.GraphicFactory;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.datastore.MapDataStore;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.model.IMapViewPosition;

/**
 * The map's tile layer; a long press on the map asks for a name and saves the place there.
 */
public final class BirthdayDatabase extends TileRendererLayer {
    public final Mapa mapa;

    public BirthdayDatabase(Mapa mapa, TileCache tileCache, MapDataStore mapDataStore,
                            IMapViewPosition mapViewPosition, GraphicFactory graphicFactory) {
        super(tileCache, mapDataStore, mapViewPosition, graphicFactory);
        // mapa serves as the context for the dialog and its text field.
        this.mapa = mapa;
    }

    @Override
    public boolean onLongPress(LatLong tapLatLong, Point layerXY, Point tapXY) {
        EditText input = new EditText(mapa);
        new AlertDialog.Builder(mapa)
                .setTitle("Guardar lugar")
                .setView(input)
                .setPositiveButton("Guardar", new SavePlaceDialogListener(this, input, tapLatLong))
                .setNegativeButton("Cancelar", new CancelDialogListener())
                .show();
        // Returning true marks the long press as handled by this layer, so mapsforge does not
        // offer it to the other layers.
        return true;
    }
}
