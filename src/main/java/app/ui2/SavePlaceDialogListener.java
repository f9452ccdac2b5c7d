package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.model.MapMarker;
import app.qr.AppUtils;
import app.storage.MapMarkerStore;

import com.mellabex.bagdata.R;

public final class SavePlaceDialogListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final l7.c_2 location;
    public final BirthdayDatabase owner;

    public SavePlaceDialogListener(BirthdayDatabase owner, EditText editText, l7.c_2 point) {
        this.owner = owner;
        this.input = editText;
        this.location = point;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast toast;
        // Empty input only shows a prompt; nothing is added or saved.
        if (AppUtils.textEquals(this.input, "")) {
            toast = Toast.makeText(this.owner.mapa, "Escriba una informaci\u00f3n ", Toast.LENGTH_SHORT);
        } else {
            String obj = this.input.getText().toString();
            // The overlay's text is the input, and its second string joins b and c with ";".
            PlaceOverlayItem placeOverlayItem = new PlaceOverlayItem(this.owner.mapa, this.owner.mapa.mapView, false, obj, "" + this.location.b + ";" + this.location.c + "", new l7.c_2(this.location.b, this.location.c), n7.c_2.a(this.owner.mapa.getResources().getDrawable(R.drawable.ic_action_place_azul)));
            s7.c_2 layers = this.owner.mapa.mapView.getLayerManager().e;
            // Locks the layer collection so this add does not interleave with other code
            // synchronized on it.
            synchronized (layers) {
                // The marker is shown on the map before saving, so it stays visible even when
                // saving fails.
                layers.a(placeOverlayItem);
            }
            MapMarkerStore store;
            try {
                store = new MapMarkerStore(this.owner.mapa);
                store.openDatabase();
                if (store.isDatabaseOpen()) {
                    MapMarker place = new MapMarker();
                    // The id comes from the coordinates: b=23.1 and c=-82.3 give "23.1;-82.3". b
                    // is stored as latitude and c as longitude.
                    place.id = this.location.b + ";" + this.location.c;
                    place.info = this.input.getText().toString();
                    place.latitude = this.location.b;
                    place.longitude = this.location.c;
                    // A failed save shows its own toast and returns, skipping the shared
                    // toast.show.
                    if (!store.saveMarker(place)) {
                        Toast.makeText(this.owner.mapa, "Error al guardar", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                // If the database did not open, this returns without any message.
                return;
            } catch (Exception e2) {
                // An exception while opening or saving falls through to the shared toast.show
                // below.
                toast = Toast.makeText(this.owner.mapa, "Error al guardar", Toast.LENGTH_SHORT);
            }
        }
        toast.show();
    }
}
