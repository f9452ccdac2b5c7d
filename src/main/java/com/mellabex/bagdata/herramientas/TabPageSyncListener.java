package com.mellabex.bagdata.herramientas;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPageSyncListener implements TabLayout.d {


    public final ViewPager pager;

    @Override
    public final void a() {

    }

    @Override
    public final void b() {

    }

    @Override
    public final void c(TabLayout.Tab tab) {

        // Moves the pager to the page numbered by the selected tab's d; a() and b() are left
        // empty.
        pager.setCurrentItem(tab.d);

    }

    public TabPageSyncListener(ViewPager pager) {
        this.pager = pager;
    }
}
