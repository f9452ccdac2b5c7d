/*
 * Fills one balance card view with the plan at a given index of PlanTabsFragment.plans and sets up
 * its three tabs: profile, plans and bonos. The constructor writes the plan's fields to text views
 * and shows the profile tab first. It then attaches BalanceProfileTabListener,
 * BalancePlansTabListener and BalanceBonosTabListener, which later toggle visibility through this
 * holder's public fields. Last, it parses the plan's "Planes" and "Bonos" JSON sections into
 * PlanItem lists, each shown through its own PlanAdapter in a vertical RecyclerView. The plans
 * entry must exist before construction, and the shown code only reads it.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import app.model.PlanItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceCardHolder {

    public View rootView;
    /**
     * Tab headers and their content panels. The three tab listeners read these, so they must be
     * assigned before any listener is attached.
     */
    public LinearLayout profileTab, plansTab, bonosTab, profileContent, plansContent, bonosContent;
    public TextView profileTitle, plansTitle, bonosTitle;

    public RecyclerView plansList, bonosList;
    /**
     * Index into PlanTabsFragment.plans of the plan this card shows.
     */
    public int position;

    public BalanceCardHolder(FragmentActivity fragment, View rootView, int posicion) {

        this.rootView = rootView;
        this.position = posicion;

        // Any exception is only logged. A position outside plans fails at the first setText, so the
        // tab fields stay null and no listener or adapter is set.
        try {
            TextView saldo = this.rootView.findViewById(R.id.saldo);
            TextView estado = this.rootView.findViewById(R.id.estado);
            TextView fechaventa = this.rootView.findViewById(R.id.fechaventa);
            TextView fechabloqueo = this.rootView.findViewById(R.id.fechabloqueo);
            TextView fechaeliminacion = this.rootView.findViewById(R.id.fechaelimicacion);
            TextView tipoacceso = this.rootView.findViewById(R.id.tipoacceso);
            TextView horasbonificacion = this.rootView.findViewById(R.id.horasbonificacion);
            TextView bonificaciondisfrutar = this.rootView.findViewById(R.id.bonificaciondisfrutar);
            TextView tarifaconsumo = this.rootView.findViewById(R.id.tarifaconsumo);
            TextView moneda = this.rootView.findViewById(R.id.moneda);

            // Each field goes through String.valueOf, so a null field shows as the text "null"
            // rather than failing.
            saldo.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).balance));
            estado.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).status));
            fechaventa.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).saleDate));
            fechabloqueo.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).lockDate));
            fechaeliminacion.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).deletionDate));
            tipoacceso.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).accessType));
            horasbonificacion.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).bonusHours));
            bonificaciondisfrutar.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).bonusToEnjoy));
            tarifaconsumo.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).consumptionRate));
            moneda.setText(String.valueOf(PlanTabsFragment.plans.get(this.position).currency));

            profileTab = this.rootView.findViewById(R.id.linearperfil);
            plansTab = (LinearLayout) this.rootView.findViewById(R.id.linearplanes);
            bonosTab = (LinearLayout) this.rootView.findViewById(R.id.linearbonos);
            profileContent = (LinearLayout) this.rootView.findViewById(R.id.linearcontentperil);
            plansContent = (LinearLayout) this.rootView.findViewById(R.id.linearcontentplanes);
            bonosContent = (LinearLayout) this.rootView.findViewById(R.id.linearcontentbonos);
            profileTitle = this.rootView.findViewById(R.id.textperfil);
            plansTitle = (TextView) this.rootView.findViewById(R.id.textplanes);
            bonosTitle = (TextView) this.rootView.findViewById(R.id.textbonos);

            // The starting state matches what the profile tab listener sets: profile title and
            // content visible, the other two hidden, and the profile tab with the shapetabladatos
            // background.
            profileTitle.setVisibility(View.VISIBLE);
            plansTitle.setVisibility(View.GONE);
            bonosTitle.setVisibility(View.GONE);

            profileContent.setVisibility(View.VISIBLE);
            plansContent.setVisibility(View.GONE);
            bonosContent.setVisibility(View.GONE);

            profileTab.setBackgroundResource(R.drawable.shapetabladatos);
            plansTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);
            bonosTab.setBackgroundResource(R.drawable.shapetabladatosmasclaro);


            // Listeners are attached only here, after all six layouts and three titles are found,
            // so a click never reaches a tab field left null by an earlier failure.
            profileTab.setOnClickListener(new BalanceProfileTabListener(this));
            plansTab.setOnClickListener(new BalancePlansTabListener(this));
            bonosTab.setOnClickListener(new BalanceBonosTabListener(this));

            plansList = this.rootView.findViewById(R.id.reciclerplanes);
            LinearLayoutManager llm = new LinearLayoutManager(fragment, LinearLayoutManager.VERTICAL, false);
            plansList.setLayoutManager(llm);

            bonosList = (RecyclerView) this.rootView.findViewById(R.id.reciclerbonos);
            LinearLayoutManager llm2 = new LinearLayoutManager(fragment, LinearLayoutManager.VERTICAL, false);
            bonosList.setLayoutManager(llm2);

            // Both lists start empty. A plan without a "Planes" or "Bonos" key still gets an
            // adapter, just with no items.
            ArrayList<PlanItem> planes = new ArrayList<>();
            ArrayList<PlanItem> bonos = new ArrayList<>();

            // Split the "Planes" and "Bonos" sections of the details into separate lists
            Iterator<String> key = PlanTabsFragment.plans.get(this.position).lists.keys();
            // Keys other than "Planes" and "Bonos" are skipped. Each section is read at most once,
            // because a JSON object holds a key only once.
            while (key.hasNext()) {
                String key1 = key.next();

                if (key1.equals("Planes")) {
                    try {
                        // Each value inside the section must itself be an object. The first one
                        // that is not raises JSONException, which ends this section but keeps the
                        // items already added.
                        JSONObject u = PlanTabsFragment.plans.get(this.position).lists.getJSONObject("Planes");
                        Iterator<String> keys = u.keys();

                        while (keys.hasNext()) {
                            String keyOperation = keys.next();
                            Gson mapp = new Gson();
                            // Gson maps each entry's JSON text to a PlanItem. A Gson parse error
                            // is not a JSONException, so it falls through to the outer catch and
                            // no adapter is set.
                            PlanItem plans = mapp.fromJson(u.getJSONObject(keyOperation).toString(), PlanItem.class);
                            planes.add(plans);
                        }

                    } catch (JSONException f) {
                        f.printStackTrace();
                    }
                }

                if (key1.equals("Bonos")) {
                    try {
                        // Same parsing as the "Planes" branch, filling the bonos list instead.
                        JSONObject u = PlanTabsFragment.plans.get(this.position).lists.getJSONObject("Bonos");
                        Iterator<String> keys = u.keys();

                        while (keys.hasNext()) {
                            String keyOperation = keys.next();
                            Gson mapp = new Gson();
                            PlanItem operaciones = mapp.fromJson(u.getJSONObject(keyOperation).toString(), PlanItem.class);
                            bonos.add(operaciones);
                        }

                    } catch (JSONException f) {
                        f.printStackTrace();
                    }
                }
            }

            // Adapters are set only after both sections are parsed, so each list shows its whole
            // section at once.
            PlanAdapter planes1Adapter = new PlanAdapter(planes);
            plansList.setAdapter(planes1Adapter);

            PlanAdapter bonosAdapter = new PlanAdapter(bonos);
            bonosList.setAdapter(bonosAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
