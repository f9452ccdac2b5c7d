/*
 * Parses the mobile-services section of DataNotifier.serviceData and turns it into a tabbed pager.
 * Each key's "perfil" object becomes a LineInfo, and its raw "Listas" object is attached as lists.
 * The LineInfo goes into the static plans list. A tab labelled with the line number is added per
 * parsed line, and the pager has the same number of MobileContentFragment pages, matched by index.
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
import app.model.LineInfo;

public class PlanTabsFragment extends Fragment implements View.OnClickListener {

    public Gson jsonMapper;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Read by index from the pager adapter. It is rebuilt on every onCreateView.
     */
    public static ArrayList<LineInfo> plans;

    public PlanTabsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragmemovilesnautanuevo, container, false);
        jsonMapper = new Gson();

        tabLayout = rootView.findViewById(R.id.tabs);
        JSONObject planJson = DataNotifier.serviceData.user.services.mobileServices;
        plans= new ArrayList<LineInfo>();
        // A missing mobile-services object leaves plans empty, which gives zero tabs and zero
        // pages.
        if (planJson!=null)
            {
            Iterator<?> keys = planJson.keys();
            while (keys.hasNext()) {
                String key = (String)keys.next();

                // The line is added only after both "perfil" and its "Listas" child are read. A
                // section missing either one is skipped entirely and gets no tab.
                try {
                    LineInfo linea = new LineInfo();
                    linea = (LineInfo) jsonMapper.fromJson(planJson.getJSONObject(key).getJSONObject("perfil").toString(), LineInfo.class);
                    // "Listas" is kept as an org.json object, separate from the fields Gson
                    // mapped.
                    linea.lists = planJson.getJSONObject(key).getJSONObject("perfil").getJSONObject("Listas");
                    plans.add(linea);

                } catch (JSONException e) {
                    // Something went wrong!
                    e.printStackTrace();
                }
            }
        }

        // Tab text is the line number, the same value getPageTitle returns.
        for (int i = 0; i < plans.size(); i++) {
            TabLayout.Tab tab= tabLayout.newTab();
            tab.setText(plans.get(i).number);
            tabLayout.addTab(tab);
        }

        viewPager = rootView.findViewById(R.id.container);

        // The page count is fixed here from the tab count, which equals plans.size().
        final PlanTabsPagerAdapter adapter = new PlanTabsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping moves the tab indicator. The listener below moves the pager when a tab is
        // tapped.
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
        return rootView;
    }

    /**
     * Creates a new MobileContentFragment for each requested position, passing that position under
     * "posi".
     */
    public static final class PlanTabsPagerAdapter extends FragmentStatePagerAdapter {

        public int pageCount;

        public PlanTabsPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;

        }

        @Override
        public Fragment getItem(int position) {
            MobileContentFragment fragment = new MobileContentFragment();
            Bundle args = new Bundle();
            args.putInt("posi", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            // The tabs were added by hand, so this title is only seen by callers that ask the
            // adapter. It matches the tab text.
            String title = (plans.get(position).number);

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

        // tabLayout was set in onCreateView, which runs before onStart. The background is
        // reapplied on each start.
        tabLayout.setBackground(d);
    }

}
