/*
 * One account page inside AccountTabsFragment's pager. It reads its index from the "posi"
 * argument, inflates the email content layout, and hands the activity, view and index to
 * ProfileSectionView, which binds the page.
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
public class EmailContentFragment extends Fragment {

    public static final int defaultPosition = 0;

    public EmailContentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // requireArguments throws IllegalStateException if no arguments were set. The pager always
        // sets them. The int is turned into text here and parsed back below, unchanged.
        String position = "" + requireArguments().getInt("posi") + "";
        View rootView = inflater.inflate(R.layout.contentfragmecorreo, container, false);

        // The object is not kept here. Its constructor does all the binding, and the click
        // listeners it installs hold on to it.
        ProfileSectionView profile =new ProfileSectionView(getActivity(), rootView,Integer.parseInt(position));

        return rootView;
    }

}
