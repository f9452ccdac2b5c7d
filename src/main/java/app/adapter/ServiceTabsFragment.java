/*
 * Parses the navigation section of DataNotifier.serviceData and turns it into a tabbed pager. Each
 * key's "perfil" object becomes a ServiceEntry, and each entry under "operaciones" becomes an
 * Operation. Both are stored in this class's own static lists, separate from
 * AccountTabsFragment's. A tab named after each parsed service is added, and the pager shows one
 * NavigationContentFragment per tab, matched by index.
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
import app.model.Operation;
import app.model.ServiceEntry;

public class ServiceTabsFragment extends Fragment implements View.OnClickListener {

    public Gson jsonMapper;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Read by index from the pager adapter. It is rebuilt on every onCreateView.
     */
    public static ArrayList<ServiceEntry> services;
    /**
     * Operations from every service, in parse order, not grouped by service.
     */
    public static ArrayList<Operation> operations;

    public ServiceTabsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragmemovilesnautanuevo, container, false);

        jsonMapper = new Gson();

        tabLayout = rootView.findViewById(R.id.tabs);
        JSONObject object = DataNotifier.serviceData.user.services.navigation;
        services = new ArrayList<ServiceEntry>();
        operations =new ArrayList<Operation>();
        // Tab order follows the key order returned by JSONObject.keys().
        Iterator<?> keys0 = object.keys();

        while (keys0.hasNext()) {
            String key = (String)keys0.next();
            // A JSONException ends only the current service. A service with "perfil" but no
            // "operaciones" keeps its tab with no operations. One without "perfil" gets no tab.
            try {
                ServiceEntry serv = new ServiceEntry();
                serv = (ServiceEntry) jsonMapper.fromJson(object.getJSONObject(key).getJSONObject("perfil").toString(), ServiceEntry.class);
                services.add(serv);
                JSONObject operationsTotal=object.getJSONObject(key).getJSONObject("operaciones");
                Iterator<?> keys1= operationsTotal.keys();
                while( keys1.hasNext() ){
                    String key1 = (String)keys1.next();
                    JSONObject operation=operationsTotal.getJSONObject(key1);
                    Operation oper = (Operation) jsonMapper.fromJson(operation.toString(), Operation.class);
                    operations.add(oper);
                }
            } catch (JSONException e) {
                // Something went wrong!
                e.printStackTrace();
            }
        }

        // Tabs come from the parsed services. For example, four keys with one lacking "perfil"
        // give three tabs.
        for (int i = 0; i < services.size(); i++) {
            TabLayout.Tab tab= tabLayout.newTab();
            tab.setText(services.get(i).name);
            tabLayout.addTab(tab);
        }
        viewPager = rootView.findViewById(R.id.container);
        // The page count is fixed from the tab count just built, so it equals services.size().
        final ServiceTabsPagerAdapter adapter = new ServiceTabsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping syncs the tab indicator. The tab-selected listener below syncs the pager.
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
     * Creates a new NavigationContentFragment per position, passing that position under "posi".
     */
    public final static class ServiceTabsPagerAdapter extends FragmentStatePagerAdapter {

        public int pageCount;

        public ServiceTabsPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;

        }

        @Override
        public Fragment getItem(int position) {
            NavigationContentFragment fragment = new NavigationContentFragment();
            Bundle args = new Bundle();
            args.putInt("posi", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            // The tabs were added by hand, so only callers that ask the adapter see this title. It
            // uses id, while the tab text uses name.
            String title = (services.get(position).id);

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
        // tabLayout was set in onCreateView, which precedes onStart. The background is reapplied
        // on each start.
        tabLayout.setBackground(d);
    }

}
