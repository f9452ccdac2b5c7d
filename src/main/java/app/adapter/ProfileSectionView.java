/*
 * Binds one account page of AccountTabsFragment. The constructor fills id, sale date and currency
 * from AccountTabsFragment.profiles at this page's position, and starts the page on the profile
 * section. It installs the two header click listeners, which toggle this object's fields, and
 * fills the recycler with an OperationsAdapter over the shared operations list. All of this sits
 * in one try block: any exception, such as a position outside profiles, stops binding at that step
 * and is only logged.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;


public final class ProfileSectionView {

    public RecyclerView operationsList;
    public Context context;
    public int position;
    public View rootView;
    /**
     * These fields and the ones below are read by ProfileTabClickListener and
     * PlansTabClickListener, so they must be assigned before those listeners are installed.
     */
    public LinearLayout profileLayout, plansLayout;
    public LinearLayout profileContentLayout,plansContentLayout;
    public TextView profileTab, plansTab;

    public ProfileSectionView(androidx.fragment.app.FragmentActivity context, View view, int position) {

            this.context= context;
            this.rootView= view;
            this.position=position;
            try{
            TextView id = rootView.findViewById(R.id.id);
            TextView fechaventa = rootView.findViewById(R.id.fechaventa);
            TextView moneda = rootView.findViewById(R.id.moneda);
            // String.valueOf shows "null" for a field Gson left unset.
            id.setText(String.valueOf(AccountTabsFragment.profiles.get(this.position).id));
            fechaventa.setText(String.valueOf(AccountTabsFragment.profiles.get(this.position).saleDate));
            moneda.setText(String.valueOf(AccountTabsFragment.profiles.get(this.position).currency));
            profileLayout = rootView.findViewById(R.id.linearperfil);
            plansLayout = rootView.findViewById(R.id.linearplanes);
            profileContentLayout = rootView.findViewById(R.id.linearcontentperil);
            plansContentLayout = rootView.findViewById(R.id.linearcontentplanes);
            profileTab = rootView.findViewById(R.id.textperfil);
            plansTab = rootView.findViewById(R.id.textplanes);

            // This starting state is the same one ProfileTabClickListener restores.
            profileTab.setVisibility(View.VISIBLE);
            plansTab.setVisibility(View.GONE);
            // we set the acitvated tab layout
            profileContentLayout.setVisibility(View.VISIBLE);
            plansContentLayout.setVisibility(View.GONE);
            profileLayout.setBackgroundResource(R.drawable.shapetabladatos);
            plansLayout.setBackgroundResource(R.drawable.shapetabladatosmasclaro);

            // The listeners are created after the fields are set, so a click never sees null
            // views.
            profileLayout.setOnClickListener(new ProfileTabClickListener(this));
            plansLayout.setOnClickListener(new PlansTabClickListener(this));

            operationsList = this.rootView.findViewById(R.id.reciclerplanes);
            LinearLayoutManager llm = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            operationsList.setLayoutManager(llm);

            // The operations of every account are shown here, whatever this page's position.
            OperationsAdapter plansAdapter = new OperationsAdapter(this.context,AccountTabsFragment.operations);
            operationsList.setAdapter(plansAdapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            operationsList.setLayoutManager(layoutManager);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
