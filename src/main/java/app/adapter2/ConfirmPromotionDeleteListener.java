/*
 * Carries out a confirmed promotion delete for the row captured by a PromotionDeleteListener. It
 * opens a PromotionStore and deletes the image file, if there is one. It then deletes the
 * "misPromociones" row, takes the item out of the adapter and tells the RecyclerView. Finally it
 * tops the visible list back up from PromocionesActivity's static songs list, using the static
 * loadedCount as the index of the next item. It reads songs only after calling
 * PromocionesActivity.reloadSongs. Every path ends by dismissing and cancelling the dialog.
 */
package app.adapter2;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.PromoData;
import app.storage.PromotionStore;
import com.mellabex.bagdata.PromocionesActivity;

import java.io.File;

public final class ConfirmPromotionDeleteListener implements DialogInterface.OnClickListener {
    public final PromotionDeleteListener listener;

    public ConfirmPromotionDeleteListener(PromotionDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A fresh store is opened for each click, and it is closed before the method returns
        // whenever it is still open.
        PromotionStore store = new PromotionStore(this.listener.adapter.context);
        store.openDatabase();
        if (store.isDatabaseOpen()) {
            try {
                // An empty imagePath means the promotion has no image. A failed file delete only
                // shows a warning, and the database row is still deleted.
                if (!this.listener.adapter.items.get(this.listener.position).imagePath.equals("")) {
                    File image = new File(this.listener.adapter.items.get(this.listener.position).imagePath);
                    if (!image.delete()) {
                        Toast.makeText(this.listener.adapter.context, "No se pudo eliminar la imagen", Toast.LENGTH_SHORT).show();
                    }
                }
                if (!store.isDatabaseOpen()) {
                    Toast.makeText(this.listener.adapter.context, "No se pudo eliminar", Toast.LENGTH_SHORT).show();
                    return;
                }
                String promoId = this.listener.adapter.items.get(this.listener.position).id;
                if (store.isDatabaseOpen()) {
                    store.database.delete("misPromociones", "id = ?", new String[]{String.valueOf(promoId)});
                }
                // Clears the swiped row's views before its item leaves the list. The row and the
                // list index both come from the position captured when the row was bound.
                this.listener.holder.swipeLayout.removeAllViews();
                this.listener.adapter.items.remove(this.listener.position);
                this.listener.adapter.notifyItemRemoved(this.listener.position);
                Toast.makeText(this.listener.adapter.context, "Se eliminó con éxito", Toast.LENGTH_SHORT).show();
                PromocionesActivity.reloadSongs();
                // One shown item is gone, so the count of loaded items drops by one but never
                // below zero. Example: with loadedCount 5 and 8 stored promotions after reload,
                // the count goes to 4. songs.get(4) is then inserted at index 4, and the count
                // returns to 5.
                if (PromocionesActivity.loadedCount >= 1) {
                    PromocionesActivity.loadedCount -= 1;
                }
                // Pull the next stored promotion into the list to fill the freed slot
                if (PromocionesActivity.songs.size() > PromocionesActivity.loadedCount) {
                    PromoData promo = PromocionesActivity.songs.get(PromocionesActivity.loadedCount);
                    PromotionAdapter adapter = this.listener.adapter;
                    // A failed insert is only logged, and loadedCount is still advanced.
                    try {
                        adapter.items.add(PromocionesActivity.loadedCount, promo);
                        adapter.notifyItemInserted(PromocionesActivity.loadedCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PromocionesActivity.loadedCount += 1;
                }
            } catch (Exception e) {
                // Any failure in the steps above ends here with the exception message in a toast.
                // The store is still closed below.
                Toast.makeText(this.listener.adapter.context, "No se pudo eliminar: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            if (store.isDatabaseOpen()) {
                store.database.close();
            }
        } else {
            Toast.makeText(this.listener.adapter.context, "No se pudo eliminar", Toast.LENGTH_SHORT).show();
        }
        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
