/*
 * Parses the email section of DataNotifier.serviceData and turns it into a tabbed pager.
 * onCreateView walks each account key: its "perfil" object becomes an AccountEntry and each entry
 * under "operaciones" becomes an Operation. Both kinds go into static lists that later fragments
 * read. A tab is added for each parsed profile, and the pager's page count is taken from the tab
 * count, so tab i, page i and profiles[i] belong to the same account. Selecting a tab moves the
 * pager, and swiping the pager moves the tab indicator.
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
import app.model.AccountEntry;
import app.model.Operation;

/**
 * Shows one tab per account found in the email section of DataNotifier.serviceData. Page content
 * is built by EmailContentFragment from the static lists filled here.
 */
public class AccountTabsFragment extends Fragment implements View.OnClickListener {

    public Gson jsonMapper;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Read by index from the pager adapter and ProfileSectionView, so its order must match tab
     * order. It is replaced with a new list on every onCreateView.
     */
    public static ArrayList<AccountEntry> profiles;
    /**
     * Operations of all accounts, flattened into one list in parse order. ProfileSectionView shows
     * this whole list on every account page.
     */
    public static ArrayList<Operation> operations;

    public AccountTabsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragmemovilesnautanuevo, container, false);

        jsonMapper = new Gson();

        tabLayout = rootView.findViewById(R.id.tabs);
        // Tab order follows the key order returned by JSONObject.keys().
        JSONObject object = DataNotifier.serviceData.user.services.corporateMail;
        profiles = new ArrayList<AccountEntry>();
        operations = new ArrayList<Operation>();
        Iterator<?> keys0 = object.keys();
        while (keys0.hasNext()) {
            String key = (String)keys0.next();

            // A JSONException ends only the current account. If "perfil" parsed but "operaciones"
            // is missing, the profile is already added, so the account gets a tab with no
            // operations. If "perfil" is missing, the account gets no tab at all.
            try {
                AccountEntry profile = new AccountEntry();
                profile = (AccountEntry) jsonMapper.fromJson(object.getJSONObject(key).getJSONObject("perfil").toString(), AccountEntry.class);
                profiles.add(profile);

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

        // Tabs come from the profiles list, not from the raw keys. For example, three accounts
        // with one lacking "perfil" give two tabs.
        for (int i = 0; i < profiles.size(); i++) {
            TabLayout.Tab tab= tabLayout.newTab();
            tab.setText(profiles.get(i).title);
            tabLayout.addTab(tab);
        }

        viewPager = rootView.findViewById(R.id.container);

        // The page count is fixed when the adapter is built, from the tab count just added. This
        // keeps the page count equal to profiles.size().
        final AccountTabsPagerAdapter adapter = new AccountTabsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener syncs the pager to the tab indicator. The tab-selected listener below does
        // the opposite direction.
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
     * Creates a fresh EmailContentFragment for each position it is asked for.
     * FragmentStatePagerAdapter may destroy and recreate pages as the user swipes.
     */
    public static final class AccountTabsPagerAdapter extends FragmentStatePagerAdapter {

        public int pageCount;

        public AccountTabsPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            EmailContentFragment fragment = new EmailContentFragment();
            Bundle args = new Bundle();
            // EmailContentFragment reads this same "posi" key back, so both places must use the
            // same key.
            args.putInt("posi", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            // The tabs were added by hand above, not pulled from the adapter. This title is only
            // seen by callers that ask the adapter for it, and it uses id while the tab text uses
            // title.
            String title = ( profiles.get(position).id);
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
        // onCreateView has already assigned tabLayout before onStart runs, so the background is
        // reapplied on every start.
        Drawable d = getResources().getDrawable(R.drawable.fondonavegationoscuro);
        tabLayout.setBackground(d);
    }

}
