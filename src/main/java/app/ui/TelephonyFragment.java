/*
 * Shows one of two telephony pages, chosen by the index stored in its arguments: the call tools
 * page driven by a CallPanel, or the call log page driven by a CallLogActivity.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellabex.bagdata.R;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class TelephonyFragment extends androidx.fragment.app.Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance. The int becomes a string, so 1 selects the first page and 2 the second; for
        // any other value, null is returned.
        String id = getArguments().getInt("posi") + "";
        View rootView = null;
        if (id.equals("1")) {
            rootView = inflater.inflate(
                    R.layout.fragment_telefoniaultil2, container, false);

            CallPanel TelHomeVieww = new CallPanel(this.getActivity(), rootView);

        } else if (id.equals("2")) {

            rootView = inflater.inflate(R.layout.fragment_telefoniaultil2_registros, container, false);
            CallLogActivity callLoggsActivity = new CallLogActivity(this.getActivity(), rootView);
            new CallLogActivity(this.getActivity());

        }

        Objects.toString(rootView);
        return rootView;

    }

    public static TelephonyFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("posi", index);
        TelephonyFragment fragment = new TelephonyFragment();

        fragment.setArguments(args);
        return fragment;
    }
}
