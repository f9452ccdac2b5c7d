/*
 * Parses the landline section of DataNotifier.serviceData and turns it into a tabbed pager. Each
 * top-level key becomes a tab and an entry in sectionKeys. Every key/value pair inside that key's
 * "perfil" object is flattened into one shared ProfileField list, with fields from all sections
 * mixed together in parse order. The pager shows one FixedContentFragment per tab.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import app.model.ProfileField;

public class SimpleTabsFragment extends Fragment implements View.OnClickListener {


    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds fields from all sections together. Nothing here records which section each field came
     * from.
     */
    public static ArrayList<ProfileField> profileFields;
    /** Section keys in tab order, rebuilt with profileFields. */
    private static ArrayList<String> sectionKeys;

    public SimpleTabsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unlike the other tab fragments, this one keeps its Gson local, since values are read
        // with getString rather than mapped.
        View view = inflater.inflate(R.layout.fragmemovilesnautanuevo, container, false);

        Gson jsonMapper = new Gson();

        tabLayout = view.findViewById(R.id.tabs);
        JSONObject object = DataNotifier.serviceData.user.services.landlinePhone;
        profileFields = new ArrayList<ProfileField>();
        sectionKeys = new ArrayList<String>();
        // Handled at three levels: the inner catch skips a single field, the middle one skips a
        // section's fields, and this outer one stops the whole walk. For example, a missing
        // landline object makes keys() throw here, which leaves zero tabs.
        try{
            Iterator<?> keys1 = object.keys();
            while( keys1.hasNext() ){
                String key = (String)keys1.next();
                // The tab is added before "perfil" is read, so a section is listed even when none
                // of its fields can be read.
                TabLayout.Tab tab= tabLayout.newTab();
                tab.setText(key);
                tabLayout.addTab(tab);
                // Added in the same step as the tab, so sectionKeys[i] always names tab i.
                sectionKeys.add(key);
                try {
                JSONObject field =object.getJSONObject(key).getJSONObject("perfil");
                Iterator<?> keys2= field.keys();
                while( keys2.hasNext() ) {
                    String key2 = (String)keys2.next();
                    try {
                        ProfileField profile= new ProfileField();
                        profile.key=key2;
                        profile.value=field.getString(key2);
                        profileFields.add(profile);
                    } catch (JSONException e) {
                        // Something went wrong!
                        e.printStackTrace();
                    }
                }
                } catch (JSONException e) {
                    // A section whose "perfil" cannot be read keeps its tab; later sections go on.
                    e.printStackTrace();
                }
            }
        }catch (Exception  e){
            e.printStackTrace();

        }

        viewPager = view.findViewById(R.id.container);
        // The page count equals the tab count, which includes sections whose "perfil" failed.
        final SimpleTabsPagerAdapter adapter = new SimpleTabsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping moves the tab indicator. The listener below moves the pager on tab taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

        });
        return view;
    }

    /**
     * Creates a new FixedContentFragment per position, passing that position under "posi".
     */
    public static final class SimpleTabsPagerAdapter extends FragmentStatePagerAdapter {

        public int pageCount;

        public SimpleTabsPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);

            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            FixedContentFragment fragment = new FixedContentFragment();
            Bundle args = new Bundle();
            args.putInt("posi", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            // Indexes sectionKeys, which stays the same length as the tab list. Every valid page
            // position therefore has a key.
            String title = ( sectionKeys.get(position));

            return title;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences spf = requireContext().getSharedPreferences("f", Context.MODE_PRIVATE);
        Drawable d = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        // tabLayout was assigned in onCreateView, which runs before onStart. The background is
        // reapplied on every start.
        tabLayout.setBackground(d);
    }

}
