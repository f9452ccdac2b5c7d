package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.MisWebs;

import java.util.Objects;

/**
 * Click handler for one WebsAdapter row. An ordinary row passes its label and position to
 * WebsAdapter.openInCustomTab. The row labelled "mis web" instead shows the main loading dialog
 * and then opens MisWebs when the share_licencia preference reads "comprada"; otherwise it toasts
 * and opens the licence screen.
 */
public final class MisWebsClickListener implements View.OnClickListener {

    public final WebsAdapter owner;
    public final DataRecord item;
    public final int position;

    @Override
    public final void onClick(View v) {
        WebsAdapter adapter = owner;
        DataRecord currentItem = item;
        if (!currentItem.label.equals("mis web")) {
            WebsAdapter.openInCustomTab(adapter, currentItem.label, position);
        } else {
            try {
                // Any failure to show the shared loading dialog is ignored, so the licence check
                // and navigation below still run.
                MainActivity.loadingDialog.show();
            } catch (Exception ex) {
            }
            if (Objects.equals(adapter.context.getSharedPreferences("share_licencia", 0).getString("keylicencia", ""), "comprada")) {
                adapter.context.startActivity(new Intent(adapter.context, MisWebs.class));
            } else {
                Toast.makeText(adapter.context, "Se necesita de una licencia para este apartado", Toast.LENGTH_SHORT).show();
                adapter.context.startActivity(new Intent(adapter.context, Escoja_licencia.class));
            }
        }
    }

    public MisWebsClickListener(WebsAdapter owner, DataRecord item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
}
