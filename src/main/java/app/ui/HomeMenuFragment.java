/*
 * Shows a home menu of five rows, each of which opens a different activity when tapped, and themes
 * its background from saved preferences. onCreateView inflates the layout, keeps the root
 * FrameLayout in background and makes the fragment itself the click listener for every row.
 * onClick maps the tapped row's id to the activity it starts. onStart applies the background, so
 * it relies on onCreateView having already set background, which the fragment lifecycle order
 * provides.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mellabex.bagdata.MiLineaActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.cortafuegos.CortafuegosActivity;
import com.mellabex.bagdata.herramientas.Herramientas;
import com.mellabex.bagdata.mi_movil.CargarMiMovil;
import com.mellabex.bagdata.nauta.Login_Nauta;

import java.util.Objects;

public class HomeMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read in onStart to apply the theme drawable.
     */
    public FrameLayout background;



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home2, viewGroup, false);
        FrameLayout frameLayout = inflate.findViewById(R.id.fragmefondo);
        background = (FrameLayout) frameLayout;
        inflate.findViewById(R.id.textView140loginnautadetalle).setSelected(true);
        inflate.findViewById(R.id.textView140milineadetalle).setSelected(true);
        inflate.findViewById(R.id.textView140mimovildetalle).setSelected(true);
        inflate.findViewById(R.id.textView140cortafuegosdetalle).setSelected(true);
        inflate.findViewById(R.id.textView140herramientasdetalle).setSelected(true);
        ((LinearLayout) inflate.findViewById(R.id.linearloginnauta)).setOnClickListener(this);
        ((LinearLayout) inflate.findViewById(R.id.linearmilinea)).setOnClickListener(this);
        ((LinearLayout) inflate.findViewById(R.id.linearmimovil)).setOnClickListener(this);
        ((LinearLayout) inflate.findViewById(R.id.linearcortafuegos)).setOnClickListener(this);
        ((LinearLayout) inflate.findViewById(R.id.linearherramientas)).setOnClickListener(this);
        return inflate;
    }

    @Override
    public final void onStart() {
        // Because this runs in onStart, the preferences are read again each time the fragment
        // becomes visible, so a theme change made elsewhere shows on return.
        super.onStart();
        String darkFlag = requireContext().getSharedPreferences("f", Context.MODE_PRIVATE).getString("a", "");
        if (Objects.equals(darkFlag, "1")) {
            Drawable drawable = getResources().getDrawable(R.drawable.fondonuevooscuro);
            this.background.setBackground(drawable);
            return;
        }
        String colorKey = getActivity().getSharedPreferences("color_share", Context.MODE_PRIVATE).getString("colorkey", "");
        // an empty or "null" stored colour falls back to the default theme
        String theme = !Objects.equals(colorKey, "") ? null : "defecto";
        // When colorKey is non-empty, theme is null at this point, so this line copies colorKey
        // into theme and tests it for the text "null". When colorKey is empty, the first test
        // fails and theme keeps "defecto". For example, "" gives "defecto", "green" stays "green",
        // and "null" is reset to "defecto" just below.
        boolean isNullText = theme == null && (theme = colorKey) != null && theme.equals("null");
        if (isNullText) {
            theme = "defecto";
        }
        boolean isRed = theme.equals("red");
        boolean isPurple = theme.equals("purple");
        boolean isOrange = theme.equals("orange");
        boolean isPink = theme.equals("pink");
        boolean isGreen = theme.equals("green");
        // Later tests override earlier ones, but at most one can match. Any value that matches
        // none, such as "defecto", ends on fondonuevoazul; "pink" ends on fondonuevopink.
        int redChoice = theme.equals("red") ? R.drawable.fondonuevorojo : R.drawable.fondonuevoazul;
        int purpleChoice = theme.equals("purple") ? R.drawable.fondonuevovioleta : redChoice;
        int orangeChoice = theme.equals("orange") ? R.drawable.fondonuevonaranja : purpleChoice;
        int pinkChoice = theme.equals("pink") ? R.drawable.fondonuevopink : orangeChoice;
        int backgroundRes = theme.equals("green") ? R.drawable.fondonuevoverde : pinkChoice;
        this.background.setBackgroundResource(backgroundRes);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onClick(View view) {
        Class<?> targetClass;

        // Each recognised row either sets targetClass and breaks to the shared launch below, or,
        // for the login row, starts its own intent and returns. An unknown id returns without
        // starting anything.
        switch (view.getId()) {
            case R.id.linearcortafuegos:
                targetClass = CortafuegosActivity.class;
                break;
            case R.id.linearherramientas:
                targetClass = Herramientas.class;
                break;
            case R.id.linearloginnauta: {
                // The login intent is built through AppUtils with the VIEW action, and then an
                // explicit class is set, so the Login_Nauta screen is started whatever the action.
                Intent loginIntent = app.qr.AppUtils.intentWithAction("android.intent.action.VIEW");
                loginIntent.setClass(requireContext(), Login_Nauta.class);
                startActivity(loginIntent, (Bundle) null);
                return;
            }
            case R.id.linearmilinea:
                targetClass = MiLineaActivity.class;
                break;
            case R.id.linearmimovil:
                targetClass = CargarMiMovil.class;
                break;
            default:
                return;
        }

        // An explicit intent created from the host activity and started with no options bundle.
        Intent targetIntent = new Intent(getActivity(), targetClass);
        startActivity(targetIntent, (Bundle) null);
    }
}
