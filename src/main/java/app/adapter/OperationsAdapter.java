/*
 * RecyclerView adapter that lists operations by name. Each bound row gets an
 * OperationClickListener holding that row's Operation and this adapter; the listener then uses
 * this adapter's context and writes its dialog field. Constructing the adapter also reassigns two
 * static preference handles on DataNotifier.
 */
package app.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

import app.model.Operation;

public final class OperationsAdapter extends RecyclerView.Adapter {
   /**
    * Held by reference as passed in. ProfileSectionView passes AccountTabsFragment.operations
    * directly.
    */
   public ArrayList<Operation> operations;
   public android.content.Context context;
   /**
    * Written by OperationClickListener on each row click.
    */
   public Dialog dialog;

   public OperationsAdapter(android.content.Context context, ArrayList<Operation> operations){
      this.context=context;
      this.operations=operations;
      // Every new adapter also reassigns these static preference handles on DataNotifier.
      DataNotifier.credentialsPrefs = context.getSharedPreferences("credenciales",context.MODE_PRIVATE );
      DataNotifier.tokenPrefs = context.getSharedPreferences("tokenminauta",context.MODE_PRIVATE);
   }

   @Override
   public int getItemCount() {
      return this.operations.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
      // This cast holds because onCreateViewHolder only ever creates OperationViewHolder
      // instances.
      OperationViewHolder holder = (OperationViewHolder) viewHolder;
      Operation objOperacion=this.operations.get(i);
      holder.title.setText(String.valueOf(objOperacion.name));
      // A new listener is set on every bind. A recycled row therefore opens the operation it
      // currently shows, not the one it showed before.
      holder.itemView.setOnClickListener(new OperationClickListener(this,objOperacion));

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
      // Passing parent gives the row correct layout parameters. attachToRoot is false because
      // RecyclerView adds the view itself.
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_operacion, parent, false);
      return new OperationViewHolder(view);
   }


   /**
    * An inner (non-static) class, so each holder keeps a reference to its adapter.
    */
   public final class OperationViewHolder extends RecyclerView.ViewHolder {
      public TextView title;

      public OperationViewHolder(View v) {
         super(v);
         this.title = v.findViewById(R.id.txtTituloOperacion);
      }
   }
}
