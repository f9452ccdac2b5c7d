/*
 * One landline page created by SimpleTabsFragment's pager. It inflates the fixed-line content
 * layout and passes the hosting activity and the root view to ProfilePlansHolder, which works on
 * that view.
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
public class FixedContentFragment extends Fragment {

    public static final int defaultPosition = 0;

    public FixedContentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // requireArguments throws IllegalStateException if the fragment was made without
        // arguments. SimpleTabsPagerAdapter always supplies "posi".
        String position = "" + requireArguments().getInt("posi") + "";

        View rootView = inflater.inflate(R.layout.contentfragmefijo, container, false);

        androidx.fragment.app.FragmentActivity activity= this.getActivity();
        Integer.parseInt(position);

        // Only the activity and root view are handed over here, unlike the email, mobile and
        // navigation pages, which also pass their index.
        ProfilePlansHolder profilePlansHolder= new ProfilePlansHolder(activity, rootView);
        return rootView;
    }

}
