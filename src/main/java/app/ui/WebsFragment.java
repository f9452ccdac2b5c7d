/*
 * Builds a fixed directory of web sites from string literals and shows it in a vertical
 * RecyclerView. onCreateView inflates the fragment layout and fills DataRecord objects one after
 * another. Each filled record is passed through AppUtils.addItem, which returns the record the
 * following lines fill. The finished list then goes to WebsAdapter together with the host
 * activity. Records take one of two shapes, chosen by status: section headers with the
 * adpterwebtexto layout, and link rows with the adpterweb layout, which also carry an R.drawable
 * id, display text and addresses. Nothing is read from storage or the network, so the list is
 * rebuilt from these literals every time the view is created.
 */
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
 * Holds no fields: every record, the list and the adapter are created afresh inside onCreateView
 * and are reachable afterwards only through the RecyclerView.
 */
public class WebsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself. Attaching it here as well would give the view a parent before that step, and
        // adding it a second time fails.
        View view = inflater.inflate(R.layout.fragment_fragmentweb, container, false);
        // Throws NullPointerException if getActivity() yields null, so setup stops before any rows are
        // built. The preferences object is not kept.
        Objects.requireNonNull(getActivity()).getSharedPreferences("f", Context.MODE_PRIVATE);
        // The RecyclerView is looked up in the freshly inflated view rather than through the
        // activity, because that view is not yet attached to the activity's hierarchy while
        // onCreateView runs.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        WebsAdapter adapter;

        // This is the same host that was checked for null above. It serves as the context for both
        // WebsAdapter and the layout manager.
        FragmentActivity activity = this.getActivity();
        // Rows appear in the order they are added, and each header sits directly before the link
        // rows it introduces. Moving a site to another section therefore means moving its whole
        // block of field assignments to just after the right header.
        ArrayList<DataRecord> list = new ArrayList<>();
        // Section header rows use the text layout and only set name, status (layout) and kind (icon)
        DataRecord item = new DataRecord();
        item.name = "Mis Webs";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.masweb;
        item.code = "Añade tus propias webs";
        // This row's label (its url) is a plain label rather than an address, unlike every other entry row.
        // Whatever reads label for this row receives that label.
        item.label = "mis web";
        // Entry rows set value (a second address) to the empty string; only the RadioCubana row below gives it a
        // value.
        item.value = "";
        // Every block ends by reassigning item to what addItem returns. Dropping that reassignment
        // would make the next block write its fields into the record that was just handed over.
        item = AppUtils.addItem(list, item);
        // Header rows assign only name, status and kind. Their code, label and value are whatever
        // the record returned by addItem already holds.
        item.name = "WEB LIBRES DE COSTO";
        item.status = R.layout.adpterwebtexto;
        // For headers, kind holds a small plain number (1 here) instead of the R.drawable id that
        // link rows store in the same field. Code reading kind therefore cannot treat every value
        // as a drawable id.
        item.kind = 1;
        item = AppUtils.addItem(list, item);
        item.name = "Etecsa";
        item.status = R.layout.adpterweb;
        // For link rows, kind holds an R.drawable id. Ids may repeat across rows, as the
        // Pesquisador Virtual row further down shows.
        item.kind = R.drawable.etecsa;
        // code is display text set separately from label, the url. Neither is derived from the other, and
        // for some rows they name different hosts.
        item.code = "www.etecsa.cu";
        item.label = "http://www.etecsa.cu";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Páginas Amarillas";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.pamarillas;
        item.code = "www.pamarillas.cu";
        item.label = "http://www.pamarillas.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "toDus";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.todus;
        item.code = "www.todus.cu";
        item.label = "http://www.todus.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        // This header sets kind to 2, the only header that does; every other header uses 1.
        item.name = "OTRAS WEB NACIONALES (con costo)";
        item.status = R.layout.adpterwebtexto;
        // The EDUCACIÓN header follows at once, so this header introduces no link rows of its own.
        item.kind = 2;
        item = AppUtils.addItem(list, item);
        item.name = "EDUCACIÓN";
        item.status = R.layout.adpterwebtexto;
        item.kind = 1;
        item = AppUtils.addItem(list, item);
        item.name = "Cubaeduca";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.cubaeduca;
        item.code = "www.cubaeduca.cu";
        item.label = "http://www.cubaeduca.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "MINED";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.mined;
        item.code = "www.mined.gob.cu";
        item.label = "http://www.mined.gob.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "APRENDIENDO";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.aprendiaendo;
        item.code = "www.aprendiendo.cu";
        item.label = "http://www.aprendiendo.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "SALUD";
        item.status = R.layout.adpterwebtexto;
        item.kind = 1;
        item = AppUtils.addItem(list, item);
        item.name = "Ministerio de Salud Pública";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.minsap;
        item.code = "salud.msp.gob.cu";
        item.label = "http://salud.msp.gob.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Infomed";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.informed;
        item.code = "www.sld.cu";
        item.label = "http://www.sld.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Pesquisador Virtual";
        item.status = R.layout.adpterweb;
        // This reuses R.drawable.minsap, the same drawable as the Ministerio de Salud Pública row,
        // so two rows share one kind value.
        item.kind = R.drawable.minsap;
        item.code = "autopesquisa.sld.cu";
        item.label = "http://autopesquisa.sld.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "INFORMATIVAS";
        item.status = R.layout.adpterwebtexto;
        item.kind = 1;
        item = AppUtils.addItem(list, item);
        item.name = "Granma";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.granma_cu;
        item.code = "www.granma.cu";
        item.label = "http://www.granma.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Cubadebate";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.cubadebate;
        item.code = "www.cubadebate.cu";
        item.label = "http://www.cubadebate.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Juventud Rebelde";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.juventudrebelde;
        item.code = "www.juventudrebelde.cu";
        item.label = "http://www.juventudrebelde.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Trabajadores";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.trabajadores;
        item.code = "www.trabajadores.cu";
        item.label = "http://www.trabajadores.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "CubaSi";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.cubasi_logo;
        item.code = "www.cubasi.cu";
        item.label = "http://www.cubasi.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "BANCOS";
        item.status = R.layout.adpterwebtexto;
        item.kind = 1;
        item = AppUtils.addItem(list, item);
        item.name = "Bandec";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.bandec;
        item.code = "www.bandec.cu";
        item.label = "http://portal.bandec.cu";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Bpa";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.bpa1;
        item.code = "www.bpa.cu";
        item.label = "http://www.bpa.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Metropolitano";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.metropolitano;
        item.code = "www.banco-metropolitano.com.cu";
        item.label = "http://www.banco-metropolitano.com.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Banco Central de Cuba";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.bancocentralcuba;
        item.code = "www.bc.gob.cu";
        item.label = "http://www.bc.gob.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "EnZona";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.enzona;
        item.code = "www.enzona.net";
        item.label = "http://www.enzona.net/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "CULTURALES";
        item.status = R.layout.adpterwebtexto;
        item.kind = 1;
        item = AppUtils.addItem(list, item);
        item.name = "Ministerio de Cultura";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.cultura;
        item.code = "www.ministeriodecultura.gob.cu";
        item.label = "http://www.ministeriodecultura.gob.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "La Papeleta";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.lapapeleta;
        item.code = "www.lapapeleta.cult.cu";
        item.label = "http://www.lapapeleta.cult.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "CubaCine";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.cubacine;
        item.code = "www.cubacine.cult.cu";
        item.label = "http://www.cubacine.cult.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Otras Web Culturales";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.otraswebcultura;
        item.code = "www.sitiosculturales.cult.cu";
        item.label = "http://www.sitiosculturales.cult.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "OTRAS WEB DE INTERÉS";
        item.status = R.layout.adpterwebtexto;
        item.kind = 1;
        item = AppUtils.addItem(list, item);
        item.name = "Apklis";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.web_apklis;
        item.code = "www.apklis.cu";
        // This is the first label in the list that uses https. The code text still omits the
        // scheme, exactly as it does for the http rows.
        item.label = "https://www.apklis.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Correo nauta";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.ic_webmail;
        item.code = "webmail.nauta.cu";
        // The https scheme appears only in label, not in code.
        item.label = "https://webmail.nauta.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Enciclopedia colaborativa";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.ecured;
        item.code = "www.ecured.cu";
        item.label = "https://www.ecured.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Picta";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.picta;
        item.code = "www.picta.cu";
        item.label = "http://www.picta.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Redcuba";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.redcuba;
        item.code = "www.redcuba.cu";
        item.label = "http://www.redcuba.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "La Mochila";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.lamochila;
        item.code = "mochila.cubava.cu";
        // This label also uses https while the display text has no scheme.
        item.label = "https://mochila.cubava.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Bohemia";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.bohemia_logo;
        item.code = "www.bohemia.cu";
        item.label = "http://www.bohemia.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Televisión Cubana";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.tvcubana_logo;
        item.code = "www.tvcubana.icrt.cu";
        item.label = "http://www.tvcubana.icrt.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "TuEnvío";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.tuenvio;
        item.code = "www.tuenvio.cu";
        item.label = "http://www.tuenvio.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "SuperFácil.cu";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.superfacil;
        item.code = "www.superfacil.cu";
        item.label = "http://www.superfacil.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "WEBs RECOMENDADAS POR LOS USUARIOS";
        item.status = R.layout.adpterwebtexto;
        item.kind = 1;
        item = AppUtils.addItem(list, item);
        item.name = "RadioCubana.cu";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.radiocubana;
        // This code has a prefix before the host text, kept as written. Together with its
        // non-empty value, this makes it the one row with a second address.
        item.code = "sursiva123www.radiocubana.cu/emisoras";
        item.label = "http://www.radiocubana.cu/";
        // value adds the emisoras path to the same host as label, so this row carries both the
        // site root and a deeper page.
        item.value = "http://www.radiocubana.cu/emisoras/";
        item = AppUtils.addItem(list, item);
        item.name = "Ministerio de Finanzas y Precios";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.mfp;
        item.code = "www.mfp.gob.cu";
        item.label = "http://www.mfp.gob.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Ministerio de Economía y Planificación";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.mep;
        item.code = "www.mep.gob.cu";
        item.label = "http://www.mep.gob.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Gacetas oficiales";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.gacetaoficial;
        item.code = "www.gacetaoficial.gob.cu";
        item.label = "http://www.gacetaoficial.gob.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Asociación Nacional de Economistas y Contadores";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.eleconomista;
        item.code = "www.eleconomista.cu";
        item.label = "http://www.eleconomista.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Ministerio de la Industria Alimentaria";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.minal;
        item.code = "www.minal.gob.cu";
        item.label = "http://www.minal.gob.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "ThePowerMusicStereo";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.thepowermusictereo;
        item.code = "www.thepowermusicstereo.cubava.cu";
        // This is the last https label in the list; every entry row after it uses http.
        item.label = "https://www.thepowermusicstereo.cubava.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Sitio del campesino cubano";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.anap;
        item.code = "www.revista.anap.cu";
        item.label = "http://www.revista.anap.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Meteorología";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.meteorologia;
        item.code = "www.insmet.cu";
        item.label = "http://www.insmet.cu/";
        item.value = "";
        item = AppUtils.addItem(list, item);
        item.name = "Cubadefensa";
        item.status = R.layout.adpterweb;
        item.kind = R.drawable.cubadefenza;
        item.code = "www.cubadefensa.cu";
        item.label = "http://www.cubadefensa.cu/";
        item.value = "";
        // The final record is added with list.add directly rather than through addItem, so no
        // further record is requested once Cubadefensa is in place. The list therefore ends with
        // this row.
        list.add(item);

        // The adapter is built only after the list is complete, with the activity obtained from
        // getActivity().
        adapter = new WebsAdapter(activity, list);

        this.getActivity();
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the order is not
        // reversed. The Mis Webs row is therefore at the top and rows follow in the order they
        // were added.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        // The layout manager is set before the adapter. A RecyclerView lays out no rows until it
        // has a layout manager.
        recyclerView.setAdapter(adapter);
        // The returned view holds the populated RecyclerView. The fragment machinery attaches it
        // to the container.
        return view;
    }
    /**
     * onStart and onCreate only delegate to Fragment. All list setup lives in onCreateView, so it
     * runs again each time the fragment's view is recreated.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
