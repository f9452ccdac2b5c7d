/*
 * Opens a yes/no confirmation dialog when a promotion row's delete button is pressed. It passes
 * itself to ConfirmPromotionDeleteListener, which reads the adapter, position and holder from it.
 */
package app.adapter2;

import android.app.AlertDialog;
import android.view.View;

public final class PromotionDeleteListener implements View.OnClickListener {
    public final PromotionAdapter adapter;
    public final int position;
    public final PromotionAdapter.PromotionViewHolder holder;

    /**
     * position is the adapter position at bind time, and the confirm listener uses it as the list
     * index.
     */
    public PromotionDeleteListener(PromotionAdapter adapter, int position, PromotionAdapter.PromotionViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.adapter.context);
        dialog.setTitle("!Se eliminara");
        dialog.setMessage("Deceas eliminar promoción");
        dialog.setPositiveButton("Si", new ConfirmPromotionDeleteListener(this));
        dialog.setNeutralButton("No", new CancelPromotionDeleteListener());
        dialog.create().show();
    }
}
