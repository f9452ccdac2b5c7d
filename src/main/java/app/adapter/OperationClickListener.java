/*
 * Handles a click on one row of OperationsAdapter. It creates a Dialog on the adapter's context
 * and stores it in the adapter's shared dialog field. It then inflates the operation dialog layout
 * into that dialog with a transparent window background, looks up the title, parameter area and
 * the two buttons, and sets the title from the operation's name.
 */
package app.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.Operation;

public final class OperationClickListener implements View.OnClickListener {
   /**
    * The operation bound to the row when the listener was created in onBindViewHolder.
    */
   public final Operation operation;
   public final OperationsAdapter adapter;

   @Override
   public void onClick(View view) {
      OperationsAdapter adapter=this.adapter;
      final Operation operation=this.operation;

      // Each click replaces the adapter's dialog field, so the field always refers to the dialog
      // built most recently.
      adapter.dialog = new Dialog(adapter.context);
      LayoutInflater inflater = LayoutInflater.from(adapter.context);
      // With a null root, the layout's own root layout parameters are not applied. The dialog
      // window sizes the view instead.
      View dialogView=inflater.inflate(R.layout.dialog_operacion,null);
      adapter.dialog.setContentView(dialogView);
      // A transparent window background means only the inflated layout's own background is drawn.
      adapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

      final TextView title = dialogView.findViewById(R.id.tituloDialogo);
      final LinearLayout content = dialogView.findViewById(R.id.layoutParametros);
      TextView cancel = dialogView.findViewById(R.id.btnCancelar);
      TextView executeBtn = dialogView.findViewById(R.id.btnEjecutar);

      // String.valueOf shows the text "null" when the operation has no name.
      title.setText(String.valueOf(operation.name));
      Map<String,String> required = new HashMap<String, String>();
      Map<String,List<String>> optional=new HashMap<String, List<String>>();

      throw null;
   }

   public OperationClickListener(OperationsAdapter adapter, Operation operation) {
      this.adapter = adapter;
      this.operation = operation;
      return;
   }

}
