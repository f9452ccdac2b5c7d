/*
 * One mobile-line page created by PlanTabsFragment's pager. It inflates the mobile content layout
 * and passes the activity, the root view and the page index from "posi" to BalanceCardHolder.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mellabex.bagdata.R;

@SuppressLint("ValidFragment")
public class MobileContentFragment extends Fragment {

    public static final int defaultPosition = 0;

    public MobileContentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // requireArguments throws IllegalStateException without arguments. The index is turned
        // into text and parsed back unchanged when passed on below.
        String position = "" + requireArguments().getInt("posi") + "";

        // Inflate the layout
        View rootView = inflater.inflate(R.layout.contentfragmemovil, container, false);

        // BalanceCardHolder is given the index of the matching tab in PlanTabsFragment.
        BalanceCardHolder balanceCardHolder = new BalanceCardHolder(getActivity(), rootView,Integer.parseInt(position));
        return rootView;
    }

}
