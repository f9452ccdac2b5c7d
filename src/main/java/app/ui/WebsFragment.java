package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import app.qr.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows a fixed list of web links grouped under section headers. The list is rebuilt every time
 * the view is created, so nothing here depends on saved state.
 */
public class WebsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fragmentweb, container, false);
        // Throws NullPointerException if getActivity() yields null, so setup stops before any rows are
        // built. The preferences object is not kept.
        Objects.requireNonNull(getActivity()).getSharedPreferences("f", Context.MODE_PRIVATE);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Assigned only after the whole list is built, so the adapter receives every row at once.
        WebsAdapter adapter;

        FragmentActivity activity = this.getActivity();
        // The order of rows in this list is the order on screen, so a header must be added
        // directly before the entries of its section.
        ArrayList<DataRecord> list = new ArrayList<>();
        // Section header rows use the text layout and only set title, layout and icon
        DataRecord item = new DataRecord();
        item.title = "Mis Webs";
        // Layout and drawable ids come from R, so a row naming a missing resource fails at compile
        // time rather than at runtime.
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.masweb;
        item.subtitle = "Añade tus propias webs";
        // This row's url is a plain label rather than an address, unlike every other entry row.
        // Whatever reads url for this row receives that label.
        item.url = "mis web";
        // Entry rows set extraUrl to the empty string; only the RadioCubana row below gives it a
        // value.
        item.extraUrl = "";
        // addItem takes the list and the filled record. The record it returns is the one the
        // following lines fill. Every row goes through this call except the last.
        item = AppUtils.addItem(list, item);
        item.title = "WEB LIBRES DE COSTO";
        item.layoutId = R.layout.adpterwebtexto;
        // A header's icon is a small integer rather than a drawable id. Headers use 1, except the
        // one header that uses 2.
        item.icon = 1;
        item = AppUtils.addItem(list, item);
        item.title = "Etecsa";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.etecsa;
        // subtitle is display text set separately from url. Neither is derived from the other, and
        // for some rows they name different hosts.
        item.subtitle = "www.etecsa.cu";
        item.url = "http://www.etecsa.cu";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Páginas Amarillas";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.pamarillas;
        item.subtitle = "www.pamarillas.cu";
        item.url = "http://www.pamarillas.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "toDus";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.todus;
        item.subtitle = "www.todus.cu";
        item.url = "http://www.todus.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        // Another header follows this one directly, so this section has no entries of its own. It
        // is the only header with icon 2.
        item.title = "OTRAS WEB NACIONALES (con costo)";
        item.layoutId = R.layout.adpterwebtexto;
        item.icon = 2;
        item = AppUtils.addItem(list, item);
        item.title = "EDUCACIÓN";
        item.layoutId = R.layout.adpterwebtexto;
        item.icon = 1;
        item = AppUtils.addItem(list, item);
        item.title = "Cubaeduca";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.cubaeduca;
        item.subtitle = "www.cubaeduca.cu";
        item.url = "http://www.cubaeduca.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "MINED";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.mined;
        item.subtitle = "www.mined.gob.cu";
        item.url = "http://www.mined.gob.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "APRENDIENDO";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.aprendiaendo;
        item.subtitle = "www.aprendiendo.cu";
        item.url = "http://www.aprendiendo.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "SALUD";
        item.layoutId = R.layout.adpterwebtexto;
        item.icon = 1;
        item = AppUtils.addItem(list, item);
        item.title = "Ministerio de Salud Pública";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.minsap;
        item.subtitle = "salud.mps.gob.cu";
        item.url = "http://salud.msp.gob.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Infomed";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.informed;
        item.subtitle = "www.sld.cu";
        item.url = "http://www.sld.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Pesquisador Virtual";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.minsap;
        item.subtitle = "autoposquisa.sld.cu";
        item.url = "http://autopesquisa.sld.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "INFORMATIVAS";
        item.layoutId = R.layout.adpterwebtexto;
        item.icon = 1;
        item = AppUtils.addItem(list, item);
        item.title = "Granma";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.granma_cu;
        item.subtitle = "www.granma.cu";
        item.url = "http://www.granma.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Cubadebate";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.cubadebate;
        item.subtitle = "www.cubadebate.cu";
        item.url = "http://www.cubadebate.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Juventud Rebelde";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.juventudrebelde;
        item.subtitle = "www.juventudrebelde.cu";
        item.url = "http://www.juventudrebelde.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Trabajadores";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.trabajadores;
        item.subtitle = "www.trabajadores.cu";
        item.url = "http://www.trabajadores.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "CubaSi";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.cubasi_logo;
        item.subtitle = "www.cubasi.cu";
        item.url = "http://www.cubasi.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "BANCOS";
        item.layoutId = R.layout.adpterwebtexto;
        item.icon = 1;
        item = AppUtils.addItem(list, item);
        item.title = "Bandec";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.bandec;
        item.subtitle = "www.bandec.cu";
        item.url = "http://portal.bandec.cu";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Bpa";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.bpa1;
        item.subtitle = "www.bpa.cu";
        item.url = "http://www.bpa.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Metropolitano";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.metropolitano;
        item.subtitle = "www.banco-metropolitano.com.cu";
        item.url = "http://www.banco-metropolitano.com.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Banco Central de Cuba";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.bancocentralcuba;
        item.subtitle = "www.bc.gob.cu";
        item.url = "http://www.bc.gob.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "EnZona";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.enzona;
        item.subtitle = "www.enzona.net";
        item.url = "http://www.enzona.net/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "CULTURALES";
        item.layoutId = R.layout.adpterwebtexto;
        item.icon = 1;
        item = AppUtils.addItem(list, item);
        item.title = "Ministerio de Cultura";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.cultura;
        item.subtitle = "www.ministeriodecultura.gob.cu";
        item.url = "http://www.ministeriodecultura.gob.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "La Papeleta";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.lapapeleta;
        item.subtitle = "www.lapapeleta.cult.cu";
        item.url = "http://www.lapapeleta.cult.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "CubaCine";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.cubacine;
        item.subtitle = "www.cubacine.cult.cu";
        item.url = "http://www.cubacine.cult.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Otras Web Culturales";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.otraswebcultura;
        item.subtitle = "www.sitiosculturales.cult.cu";
        item.url = "http://www.sitiosculturales.cult.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "OTRAS WEB DE INTERÉS";
        item.layoutId = R.layout.adpterwebtexto;
        item.icon = 1;
        item = AppUtils.addItem(list, item);
        item.title = "Apklis";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.web_apklis;
        item.subtitle = "www.apklis.cu";
        // Each url carries its own scheme: some rows use https and most use http. Nothing here
        // rewrites it.
        item.url = "https://www.apklis.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Correo nauta";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.ic_webmail;
        item.subtitle = "webmail.nauta.cu";
        item.url = "https://webmail.nauta.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Enciclopedia colaborativa";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.ecured;
        item.subtitle = "www.ecured.cu";
        item.url = "https://www.ecured.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Picta";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.picta;
        item.subtitle = "www.picta.cu";
        item.url = "http://www.picta.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Redcuba";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.redcuba;
        item.subtitle = "www.redcuba.cu";
        item.url = "http://www.redcuba.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "La Mochila";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.lamochila;
        item.subtitle = "mochila.cubava.cu";
        item.url = "https://mochila.cubava.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Bohemia";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.bohemia_logo;
        item.subtitle = "www.bohemia.cu";
        item.url = "http://www.bohemia.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Televisión Cubana";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.tvcubana_logo;
        item.subtitle = "www.tvcubana.icrt.cu";
        item.url = "http://www.tvcubana.icrt.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "TuEnvío";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.tuenvio;
        item.subtitle = "www.tuenvio.cu";
        item.url = "http://www.tuenvio.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "SuperFácil.cu";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.superfacil;
        item.subtitle = "www.superfacil.cu";
        item.url = "http://www.superfacil.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        // The rows after this header form the last section. Its final entry is added outside
        // addItem.
        item.title = "WEBs RECOMENDADAS POR LOS USUARIOS";
        item.layoutId = R.layout.adpterwebtexto;
        item.icon = 1;
        item = AppUtils.addItem(list, item);
        item.title = "RadioCubana.cu";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.radiocubana;
        // This subtitle has a prefix before the host text, kept as written. Together with its
        // non-empty extraUrl, this makes it the one row with a second address.
        item.subtitle = "sursiva123www.radiocubana.cu/emisoras";
        item.url = "http://www.radiocubana.cu/";
        item.extraUrl = "http://www.radiocubana.cu/emisoras/";
        item = AppUtils.addItem(list, item);
        item.title = "Ministerio de Finanzas y Precios";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.mfp;
        item.subtitle = "www.mfp.gob.cu";
        item.url = "http://www.mfp.gob.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Ministerio de Economía y Planificación";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.mep;
        item.subtitle = "www.mep.gob.cu";
        item.url = "http://www.mep.gob.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Gacetas oficiales";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.gacetaoficial;
        item.subtitle = "www.gacetaoficial.gob.cu";
        item.url = "http://www.gacetaoficial.gob.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Asociación Nacional de Economistas y Contadores";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.eleconomista;
        item.subtitle = "www.eleconomista.cu";
        item.url = "http://www.eleconomista.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Ministerio de la Industria Alimentaria";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.minal;
        item.subtitle = "www.minal.gob.cu";
        item.url = "http://www.minal.gob.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "ThePowerMusicStereo";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.thepowermusictereo;
        item.subtitle = "www.thepowermusicstereo.cubava.cu";
        item.url = "https://www.thepowermusicstereo.cubava.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Sitio del campesino cubano";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.anap;
        item.subtitle = "www.revista.anap.cu";
        item.url = "http://www.revista.anap.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Meteorología";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.meteorologia;
        item.subtitle = "www.insmet.cu";
        item.url = "http://www.insmet.cu/";
        item.extraUrl = "";
        item = AppUtils.addItem(list, item);
        item.title = "Cubadefensa";
        item.layoutId = R.layout.adpterweb;
        item.icon = R.drawable.cubadefenza;
        item.subtitle = "www.cubadefensa.cu";
        item.url = "http://www.cubadefensa.cu/";
        item.extraUrl = "";
        // The last record is added with list.add directly, since no further record needs to be
        // returned for filling.
        list.add(item);

        // The adapter is built only after the list is complete, with the activity obtained from
        // getActivity().
        adapter = new WebsAdapter(activity, list);

        this.getActivity();
        // recyclerView comes from the inflated view. If fragment_fragmentweb has no recycler_view
        // id, findViewById returns null and this line throws NullPointerException.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        recyclerView.setAdapter(adapter);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
