/*
 * Handles a click in a dialog that names a place picked on the map. Empty text only prompts for
 * input. Otherwise the place is drawn as a MarkerLayer on the owner's map view, then written
 * through MapMarkerStore as a MapMarker keyed by its coordinates, with a toast if saving fails.
 * The owner supplies the mapa used for context, resources and the map view.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.model.MapMarker;
import app.qr.AppUtils;
import app.storage.MapMarkerStore;

import com.mellabex.bagdata.R;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.Layers;

public final class SavePlaceDialogListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final LatLong location;
    public final BirthdayDatabase owner;

    public SavePlaceDialogListener(BirthdayDatabase owner, EditText editText, LatLong point) {
        this.owner = owner;
        this.input = editText;
        this.location = point;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast toast;
        // With empty text nothing is drawn or saved; the prompt toast is shown at the end.
        if (AppUtils.textEquals(this.input, "")) {
            toast = Toast.makeText(this.owner.mapa, "Escriba una informaci\u00f3n ", Toast.LENGTH_SHORT);
        } else {
            String title = this.input.getText().toString();
            // The overlay's text is the input, and its second string joins latitude and longitude with ";".
            MarkerLayer placeOverlayItem = new MarkerLayer(this.owner.mapa, this.owner.mapa.mapView, false, title, "" + this.location.latitude + ";" + this.location.longitude + "", new LatLong(this.location.latitude, this.location.longitude), AndroidGraphicFactory.convertToBitmap(this.owner.mapa.getResources().getDrawable(R.drawable.ic_action_place_azul)));
            Layers layers = this.owner.mapa.mapView.getLayerManager().getLayers();
            // Adding under the Layers lock keeps this insertion from interleaving with other code
            // synchronized on the same list.
            synchronized (layers) {
                layers.add(placeOverlayItem);
            }
            // The marker is drawn before saving, so it stays on the map even if the database fails
            // to open or the save fails.
            MapMarkerStore store;
            try {
                store = new MapMarkerStore(this.owner.mapa);
                store.openDatabase();
                // If the database did not open, the method returns with no message.
                if (store.isDatabaseOpen()) {
                    MapMarker place = new MapMarker();
                    // The id comes from the coordinates: latitude 23.1 and longitude -82.3 give
                    // "23.1;-82.3".
                    place.id = this.location.latitude + ";" + this.location.longitude;
                    place.info = this.input.getText().toString();
                    place.latitude = this.location.latitude;
                    place.longitude = this.location.longitude;
                    // A false return means the marker was not stored; the error toast is shown and
                    // the method returns at once.
                    if (!store.saveMarker(place)) {
                        Toast.makeText(this.owner.mapa, "Error al guardar", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception e2) {
                // Any exception while opening or saving ends with the same error toast, which is
                // shown below.
                toast = Toast.makeText(this.owner.mapa, "Error al guardar", Toast.LENGTH_SHORT);
            }
        }
        // Reached only from the empty-input and exception branches; successful saves return
        // earlier.
        toast.show();
    }
}
