package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.f0_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.x;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mellabex.bagdata.R;

import java.util.Objects;

/**
 * Two-tab call screen. Its background follows the dark flag or the stored colour, the same way as
 * the home menu.
 */
public class CallTabsFragment extends n_2 {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FrameLayout backgroundLayout;



    @Override
    public final View u(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_llamada2, viewGroup, false);
        this.f();
        this.backgroundLayout = (FrameLayout) inflate.findViewById(R.id.fondofragme);
        this.tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        // Tabs are added in the order Útiles, then Registro. The adapter's titles and fragments
        // rely on these same positions, 0 and 1.
        TabLayout.g_2 tab = this.tabLayout.i();
        tab.a("Útiles");
        this.tabLayout.b(tab);
        tab = this.tabLayout.i();
        tab.a("Registro");
        this.tabLayout.b(tab);
        this.viewPager = (ViewPager) inflate.findViewById(R.id.container);
        // The page count is read from the tab bar, so the adapter must be created only after both
        // tabs are added.
        this.viewPager.setAdapter(new TabsPagerAdapter(this.t, this.tabLayout.getTabCount()));
        this.viewPager.b(new TabLayout.h_2(this.tabLayout));
        this.tabLayout.a(new TabLayout.d() {
            @Override
            public final void a() {
            }

            @Override
            public final void b() {
            }

            @Override
            public final void c(TabLayout.g_2 selectedTab) {
                viewPager.setCurrentItem(selectedTab.d);
            }
        });
        // A stored "1" under key "a" in prefs "f" picks the dark background instead of the colour
        // theme.
        String darkFlag = this.L().getSharedPreferences("f", 0).getString("a", "");
        if (Objects.equals(darkFlag, "1")) {
            Drawable drawableDark = m().getDrawable(R.drawable.fondonuevooscuro);
            this.backgroundLayout.setBackground(drawableDark);
        } else {
            // Apply color from preferences
            String colorKey = this.f().getSharedPreferences("color_share", 0).getString("colorkey", "");
            // An empty or literal "null" colour falls back to "defecto". Like any unknown name,
            // that ends at fondonuevoazul.
            String theme = "defecto";
            if (!colorKey.equals("") && !colorKey.equals("null")) {
                theme = colorKey;
            }

            boolean isRed = theme.equals("red");
            boolean isPurple = theme.equals("purple");
            boolean isOrange = theme.equals("orange");
            boolean isPink = theme.equals("pink");
            boolean isGreen = theme.equals("green");
            // Each step keeps the previous pick unless theme names its own colour, so "green" is
            // checked last.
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
    public final void t(Bundle bundle) {
        super.t(bundle);
    }

    public static final class TabsPagerAdapter extends f0_2 {
        public int tabCount;

        public TabsPagerAdapter(x fragmentManager, int tabCount) {
            super(fragmentManager);
            this.tabCount = tabCount;
        }

        @Override
        public final int c() {
            return this.tabCount;
        }

        @Override
        public final n_2 k(int position) {
            // Only positions 0 and 1 get a fragment, created as numbers 1 and 2. Any other
            // position returns null, so tabCount has to stay at 2.
            if (position == 0 || position == 1) {
                return TelephonyFragment.newInstance(position + 1);
            }
            return null;
        }

        @Override
        public final String d(int position) {
            // Titles must match the labels given to the tab bar at the same positions.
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
