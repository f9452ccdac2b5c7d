/*
 * Builds a screen with two tabs, "Útiles" and "Registro", whose pages are TelephonyFragment
 * instances shown in a ViewPager. The tab strip and the pager stay in step both ways: swiping the
 * pager selects the matching tab through TabLayoutOnPageChangeListener, and tapping a tab moves
 * the pager through the OnTabSelectedListener. After the views are found, the root background is
 * picked from two SharedPreferences files. A dark drawable is used when key "a" in "f" holds "1";
 * otherwise a colour drawable is chosen from "colorkey".
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mellabex.bagdata.R;

import java.util.Objects;

public class CallTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FrameLayout backgroundLayout;



    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_llamada2, viewGroup, false);
        this.getActivity();
        this.backgroundLayout = inflate.findViewById(R.id.fondofragme);
        this.tabLayout = inflate.findViewById(R.id.tabs);
        // The tabs are added by hand, and their count (two) sizes the adapter below, so a new tab
        // here also needs a matching page in TabsPagerAdapter.
        TabLayout.Tab tab = this.tabLayout.newTab();
        tab.setText("Útiles");
        this.tabLayout.addTab(tab);
        tab = this.tabLayout.newTab();
        tab.setText("Registro");
        this.tabLayout.addTab(tab);
        this.viewPager = inflate.findViewById(R.id.container);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        this.viewPager.setAdapter(new TabsPagerAdapter(this.getChildFragmentManager(), this.tabLayout.getTabCount()));
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // Only selection matters here; reselecting or leaving a tab does nothing.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabSelected(TabLayout.Tab selectedTab) {
                viewPager.setCurrentItem(selectedTab.getPosition());
            }
        });
        // The background is read during onCreateView, so a preference change made later shows only
        // once the view is created again.
        String darkFlag = this.requireContext().getSharedPreferences("f", Context.MODE_PRIVATE).getString("a", "");
        if (Objects.equals(darkFlag, "1")) {
            Drawable drawableDark = getResources().getDrawable(R.drawable.fondonuevooscuro);
            this.backgroundLayout.setBackground(drawableDark);
        } else {
            // Apply color from preferences
            String colorKey = this.getActivity().getSharedPreferences("color_share", Context.MODE_PRIVATE).getString("colorkey", "");
            // An unset key returns "", and the literal text "null" is treated the same way; both
            // keep "defecto", which matches none of the colours below.
            String theme = "defecto";
            if (!colorKey.equals("") && !colorKey.equals("null")) {
                theme = colorKey;
            }

            boolean isRed = theme.equals("red");
            boolean isPurple = theme.equals("purple");
            boolean isOrange = theme.equals("orange");
            boolean isPink = theme.equals("pink");
            boolean isGreen = theme.equals("green");
            // Each later test overrides the earlier ones, but at most one can match. For example
            // "purple" gives fondonuevoazul, then fondonuevovioleta, which the remaining tests
            // keep. Any other value, including "defecto", ends on fondonuevoazul.
            int redChoice = theme.equals("red") ? R.drawable.fondonuevorojo : R.drawable.fondonuevoazul;
            int purpleChoice = theme.equals("purple") ? R.drawable.fondonuevovioleta : redChoice;
            int orangeChoice = theme.equals("orange") ? R.drawable.fondonuevonaranja : purpleChoice;
            int pinkChoice = theme.equals("pink") ? R.drawable.fondonuevopink : orangeChoice;
            int backgroundRes = theme.equals("green") ? R.drawable.fondonuevoverde : pinkChoice;
            this.backgroundLayout.setBackgroundResource(backgroundRes);
        }
        return inflate;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public static final class TabsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Page count reported to the pager; getItem builds pages only for positions 0 and 1.
         */
        public int tabCount;

        public TabsPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            super(fragmentManager);
            this.tabCount = tabCount;
        }

        @Override
        public final int getCount() {
            return this.tabCount;
        }

        @Override
        public final Fragment getItem(int position) {
            if (position == 0 || position == 1) {
                // Position 0 becomes TelephonyFragment.newInstance(1) and position 1 becomes
                // newInstance(2).
                return TelephonyFragment.newInstance(position + 1);
            }
            return null;
        }

        @Override
        public final String getPageTitle(int position) {
            // These titles match the texts set on the tabs in onCreateView.
            switch (position) {
                case 0:
                    return "Útiles";
                case 1:
                    return "Registro";
                default:
                    return null;
            }
        }

    }
}
