/*
 * One navigation-service page created by ServiceTabsFragment's pager. It inflates the navigation
 * content layout and passes the activity, the root view and the page index from "posi" to
 * PrepaidCardHolder.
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
public class NavigationContentFragment extends Fragment {

    public static final int defaultPosition = 0;

    public NavigationContentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // requireArguments throws IllegalStateException without arguments. ServiceTabsPagerAdapter
        // always sets "posi".
        String position = "" + requireArguments().getInt("posi") + "";

        View rootView = inflater.inflate(R.layout.contentfragmenavegacion, container, false);

        // The index passed here matches the tab position in ServiceTabsFragment's services list.
        PrepaidCardHolder prepaidCardHolder = new PrepaidCardHolder(getActivity(),rootView,Integer.parseInt(position));

        return rootView;
    }

}
