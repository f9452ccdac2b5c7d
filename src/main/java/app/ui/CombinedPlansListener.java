/*
 * Opens the PlanesCombinados screen from PaquetesActivity when the bound view is tapped, using an
 * explicit Intent that carries no extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.PaquetesActivity;
import com.mellabex.bagdata.PlanesCombinados;

// Click listener that opens the combined-plans (Planes Combinados) screen.
public final class CombinedPlansListener implements View.OnClickListener {

    /**
     * Serves as both the Context for the intent and the caller of startActivity.
     */
    public final PaquetesActivity activity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PlanesCombinados.class);
        activity.startActivity(intent);
    }

    public CombinedPlansListener(PaquetesActivity activity) {
        this.activity = activity;
    }
}
