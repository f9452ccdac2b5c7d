package com.mellabex.bagdata.herramientas;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPageSyncListener implements TabLayout.OnTabSelectedListener {


    public final ViewPager pager;

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {

        // Moves the pager to the page numbered by the selected tab's position; the other two
        // callbacks are left empty.
        pager.setCurrentItem(tab.getPosition());

    }

    public TabPageSyncListener(ViewPager pager) {
        this.pager = pager;
    }
}
