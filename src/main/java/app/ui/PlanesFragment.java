/*
 * Shows a menu of plan categories and opens the matching activity when a row is tapped.
 * onCreateView inflates the layout, makes this fragment the click listener of five rows and keeps
 * the background frame. onStart repaints that frame each time the fragment becomes visible. The
 * frame takes the dark background when preferences "f" say so, and otherwise a colour chosen by
 * name from "color_share".
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mellabex.bagdata.PaquetesActivity;
import com.mellabex.bagdata.PlanamigoActivity;
import com.mellabex.bagdata.PlanesCombinados;
import com.mellabex.bagdata.PlansmsActivity;
import com.mellabex.bagdata.PlanvozActivity;
import com.mellabex.bagdata.R;

import java.util.Objects;

public class PlanesFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView and read in onStart, which relies on the view existing before the
     * fragment starts.
     */
    public FrameLayout fondoLayout;

    @Override
    public final void onStart() {
        super.onStart();
        // When key "a" in preferences "f" holds "1", the dark background is used and the colour
        // choice is ignored.
        if (Objects.equals(this.requireContext().getSharedPreferences("f", Context.MODE_PRIVATE).getString("a", ""), "1")) {
            fondoLayout.setBackground(getResources().getDrawable(R.drawable.fondonuevooscuro));
            return;
        }
        String color = this.getActivity().getSharedPreferences("color_share", Context.MODE_PRIVATE).getString("colorkey", "");
        // An empty value and the text "null" both become "defecto". That name matches none of the
        // colours below, so the blue default stays.
        if (color.equals("")) {
            color = "defecto";
        }
        if (color.equals("null")) {
            color = "defecto";
        }
        color.equals("red");
        color.equals("purple");
        color.equals("orange");
        color.equals("pink");
        color.equals("green");
        // Blue is the default and each known name replaces it; "green" gives the green drawable,
        // while any unknown name keeps blue.
        int background = R.drawable.fondonuevoazul;
        if (color.equals("red")) {
            background = R.drawable.fondonuevorojo;
        }
        if (color.equals("purple")) {
            background = R.drawable.fondonuevovioleta;
        }
        if (color.equals("orange")) {
            background = R.drawable.fondonuevonaranja;
        }
        if (color.equals("pink")) {
            background = R.drawable.fondonuevopink;
        }
        if (color.equals("green")) {
            background = R.drawable.fondonuevoverde;
        }
        fondoLayout.setBackgroundResource(background);
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public final void onClick(View view) {
        Intent intent;
        // Each row id maps to an activity. The data row opens with a zoom animation and returns
        // early. The other rows fall through to a plain start, and an unknown id does nothing.
        switch (view.getId()) {
            case R.id.linearplanamigo:
                intent = new Intent(this.getActivity(), PlanamigoActivity.class);
                break;
            case R.id.linearplancombinado:
                intent = new Intent(this.getActivity(), PlanesCombinados.class);
                break;
            case R.id.linearplandatos:
                startActivity(new Intent(this.getActivity(), PaquetesActivity.class), ActivityOptions.makeCustomAnimation(this.getActivity(), R.anim.zoom_enter, R.anim.zoom_enter).toBundle());
                return;
            case R.id.linearplansms:
                intent = new Intent(this.getActivity(), PlansmsActivity.class);
                break;
            case R.id.linearplanvoz:
                intent = new Intent(this.getActivity(), PlanvozActivity.class);
                break;
            default:
                return;
        }
        // Null options start the activity with the default transition.
        startActivity(intent, null);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without being attached, because the fragment framework attaches it.
        View inflate = inflater.inflate(R.layout.fragment_planes2, container, false);
        ((LinearLayout) inflate.findViewById(R.id.linearplandatos)).setOnClickListener(this);
        ImageView imageView = inflate.findViewById(R.id.imageViewplandatos2);
        ((LinearLayout) inflate.findViewById(R.id.linearplanvoz)).setOnClickListener(this);
        ImageView imageView2 = inflate.findViewById(R.id.imageViewplanvoz2);
        ((LinearLayout) inflate.findViewById(R.id.linearplansms)).setOnClickListener(this);
        ((LinearLayout) inflate.findViewById(R.id.linearplancombinado)).setOnClickListener(this);
        ImageView imageView3 = inflate.findViewById(R.id.imageViewplansms2);
        ImageView imageView4 = inflate.findViewById(R.id.imageViewplanscombinado);
        ((LinearLayout) inflate.findViewById(R.id.linearplanamigo)).setOnClickListener(this);
        ImageView imageView5 = inflate.findViewById(R.id.imageViewplanamigo2);
        // The frame is kept so that onStart can set its background.
        fondoLayout = inflate.findViewById(R.id.fragmeeeeefondo);
        return inflate;
    }
}
