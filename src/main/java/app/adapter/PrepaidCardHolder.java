/*
 * Fills one prepaid card view with the service at a given index of ServiceTabsFragment.services
 * and sets up its two tabs, profile and plans. The constructor writes the service's fields to text
 * views and shows the profile tab. It attaches CardProfileTabListener and CardPlansTabListener,
 * which toggle visibility through this holder's public fields. It then fills the plans
 * RecyclerView from ServiceTabsFragment.operations through an OperationsAdapter. The services
 * entry must exist before construction.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;


public final class PrepaidCardHolder {

    public LinearLayout profileTab, plansTab, profileContent, plansContent;
    public TextView profileTitle, plansTitle;
    public View rootView;

    public RecyclerView plansList;
    public int position;
    /**
     * The activity passed in, kept as the Context that OperationsAdapter receives.
     */
    public Context context;

    public PrepaidCardHolder(FragmentActivity fragment, View rootView, int posicion) {

        this.context = fragment;
        this.rootView = rootView;
        this.position = posicion;

        // Any exception is discarded without a log. A bad position or a missing view leaves the
        // card partly filled with no sign of it, and fields assigned after the failing step stay
        // null.
        try {
            TextView saldo1 = this.rootView.findViewById(R.id.saldo);
            TextView estado = this.rootView.findViewById(R.id.estado);
            TextView fechaventa = this.rootView.findViewById(R.id.fechaventa);
            TextView fechabloqueo = this.rootView.findViewById(R.id.fechabloqueo);
            TextView fechaeliminacion = this.rootView.findViewById(R.id.fechaelimicacion);
            TextView tipoacceso = this.rootView.findViewById(R.id.tipoacceso);
            TextView horasbonificacion = this.rootView.findViewById(R.id.horasbonificacion);
            TextView bonificaciondisfrutar = this.rootView.findViewById(R.id.bonificaciondisfrutar);
            TextView id = this.rootView.findViewById(R.id.id);
            TextView moneda = this.rootView.findViewById(R.id.moneda);

            // String.valueOf shows a null field as the text "null". This card has an id field
            // where the balance card has a consumption rate.
            saldo1.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).balance));
            estado.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).status));
            fechaventa.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).saleDate));
            fechabloqueo.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).lockDate));
            fechaeliminacion.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).deletionDate));
            tipoacceso.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).accessType));
            horasbonificacion.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).bonusHours));
            bonificaciondisfrutar.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).bonusToEnjoy));
            id.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).id));
            moneda.setText(String.valueOf(ServiceTabsFragment.services.get(this.position).currency));

            profileTab = this.rootView.findViewById(R.id.linearperfil);
            plansTab = this.rootView.findViewById(R.id.linearplanes);
            profileContent = this.rootView.findViewById(R.id.linearcontentperil);
            plansContent = this.rootView.findViewById(R.id.linearcontentplanes);
            profileTitle = this.rootView.findViewById(R.id.textperfil);
            plansTitle = this.rootView.findViewById(R.id.textplanes);

            profileTitle.setVisibility(View.VISIBLE);
            plansTitle.setVisibility(View.GONE);

            profileContent.setVisibility(View.VISIBLE);
            plansContent.setVisibility(View.GONE);

            profileTab.setBackgroundResource(R.drawable.shapetabladatos);
            plansTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);

            // Listeners are attached only after all tab views are found, so a click always finds
            // them assigned.
            profileTab.setOnClickListener(new CardProfileTabListener(this));
            plansTab.setOnClickListener(new CardPlansTabListener(this));

            plansList = this.rootView.findViewById(R.id.reciclerplanes);
            LinearLayoutManager llm = new LinearLayoutManager(fragment, LinearLayoutManager.VERTICAL, false);
            plansList.setLayoutManager(llm);

            // The operations list is the same static list for every position; it is not taken from
            // the service at this index.
            OperationsAdapter plansAdapter = new OperationsAdapter(this.context, ServiceTabsFragment.operations);
            plansList.setAdapter(plansAdapter);

            // A new vertical manager replaces the one set above, and the list keeps this one.
            RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(fragment, LinearLayoutManager.VERTICAL, false);

            plansList.setLayoutManager(layoutManager1);
        } catch (Exception e) {

        }

    }

}
